package com.dalroNex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches HomeScreen under Robolectric and prints what its screen shows, top to
 * bottom. Run by name only (mvn test -Dtest=ShowHomeScreen); it checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowHomeScreen {

	@Test
	public void show() {
		HomeScreen activity = Robolectric.buildActivity(HomeScreen.class).setup().get();
		System.out.println("---- HomeScreen ----");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof Button) {
			System.out.println("[ " + ((Button) view).getText() + " ]");
		} else if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ImageView && view.getContentDescription() != null) {
			System.out.println("[ " + view.getContentDescription() + " ]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
