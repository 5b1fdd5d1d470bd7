package com.dalroNex;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The Universal Image Loader configuration of the wallpaper list: pictures kept in memory once
 * loaded, turned as their EXIF data says.
 */
public class GetOption {

	public static ImageLoaderConfiguration getConfig(Context context) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.considerExifParams(true).build();
		return new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(options)
				.build();
	}
}
