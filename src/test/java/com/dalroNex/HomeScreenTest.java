package com.dalroNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dorrovan.eapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	@Test
	public void smsEntryOpensTheSmsListAndBackReturnsHome() {
		HomeScreen activity = Robolectric.buildActivity(HomeScreen.class).setup().get();
		activity.findViewById(R.id.btnSMS).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SMSScreen").isVisible());
		assertEquals(View.GONE, activity.findViewById(R.id.home).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tvData).getVisibility());

		activity.findViewById(R.id.btnback).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.home).getVisibility());
		assertEquals(0, activity.getSupportFragmentManager().getFragments().size());
	}
}
