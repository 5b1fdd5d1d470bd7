package com.dalroNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrovan.eapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ScheduleListsTest {
	final HomeScreen activity = Robolectric.buildActivity(HomeScreen.class).setup().get();

	void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Opens the list while its table is empty, then again with one row stored: that row's view. */
	View listRow(int button, String table, Object... row) {
		click(button);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tvData).getVisibility());
		click(R.id.btnback);
		try (SQLiteDatabase db = activity.openOrCreateDatabase("SchedulerDB", Context.MODE_PRIVATE, null)) {
			db.execSQL("INSERT INTO " + table + " VALUES(?" + ",?".repeat(row.length - 1) + ")", row);
		}
		click(button);
		assertEquals(View.GONE, activity.findViewById(R.id.tvData).getVisibility());
		ListView list = (ListView) activity.findViewById(R.id.lv);
		assertEquals(1, list.getCount());
		return list.getChildAt(0);
	}

	static String text(View row, int id) {
		TextView view = (TextView) row.findViewById(id);
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
	}

	@Test
	public void mailListShowsItsSchedules() {
		View row = listRow(R.id.btnMail, "mail_table", 1, "bob@example.com", "Report", "See attached", "10:00  AM", "15  Jan 2030", 0);
		assertEquals("To:bob@example.com", text(row, R.id.tvrecepient));
		assertEquals("Report", text(row, R.id.tvsubject));
		assertEquals("See attached", text(row, R.id.tvbody));
		assertEquals("15  Jan 2030", text(row, R.id.tvscheduled_date));
		assertEquals("10:00  AM", text(row, R.id.tvscheduled_time));
	}

	@Test
	public void wifiListShowsItsSchedules() {
		View row = listRow(R.id.btnWifi, "wifi_table", 1, "15  Jan 2030", "07:00  AM", 0, 0, 1, 1);
		assertEquals("15  Jan 2030", text(row, R.id.date));
		assertEquals("07:00  AM", text(row, R.id.ontime));
		assertEquals(null, text(row, R.id.tv_on_state));
		assertEquals("Wi-Fi off", text(row, R.id.tv_off_state));
	}

	@Test
	public void ringerListShowsItsSchedules() {
		View row = listRow(R.id.btnAudio, "audio_table", 1, "15  Jan 2030", "10:00  PM", 0, 1, 0, 0);
		assertEquals("15  Jan 2030", text(row, R.id.date));
		assertEquals("10:00  PM", text(row, R.id.ontime));
		assertEquals("Silent", text(row, R.id.tv_on_state));
		assertEquals(null, text(row, R.id.tv_off_state));
	}

	@Test
	public void wallpaperListShowsEachPicture() throws Exception {
		File picture = File.createTempFile("wallpaper", ".png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
		View row = listRow(R.id.btnWallpaper, "wallpaper_table", 1, picture.getPath(), "25  Dec 2030", "Christmas", 0);
		assertEquals("25  Dec 2030", text(row, R.id.tvdate));
		assertEquals("Christmas", text(row, R.id.tvfest));
		// The image loader decodes the file on its own threads and sets the picture on the main one.
		ImageView image = (ImageView) row.findViewById(R.id.ivWallpaper);
		for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(image.getDrawable());
	}
}
