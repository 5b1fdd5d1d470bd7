package com.scheduler.nativads;

import android.view.View;
import android.view.ViewGroup;

/**
 * A list item that stands for an ad. The list adapters hand it the recycled ad row, if any, and
 * show the view that it returns.
 */
public interface AdPlacement {
	View getView(View convertView, ViewGroup parent);
}
