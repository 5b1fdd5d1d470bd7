package com.dalroNex;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;

import com.dorrovan.eapp.R;

/**
 * The launcher. Its home screen opens each schedule list into container_main, on the back stack
 * under the screen's class name, and hides itself while one is open. Started from the e-mail
 * notification (extras openEmail and id), it hands that mail_table row to a mail app.
 */
public class HomeScreen extends FragmentActivity implements View.OnClickListener,
		FragmentManager.OnBackStackChangedListener {
	View home;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_screen);
		home = findViewById(R.id.home);
		findViewById(R.id.btnSMS).setOnClickListener(this);
		findViewById(R.id.btnMail).setOnClickListener(this);
		findViewById(R.id.btnWifi).setOnClickListener(this);
		findViewById(R.id.btnAudio).setOnClickListener(this);
		findViewById(R.id.btnWallpaper).setOnClickListener(this);
		getSupportFragmentManager().addOnBackStackChangedListener(this);
		onBackStackChanged();

		if (getIntent().hasExtra("openEmail")) {
			SQLiteDatabase db = openOrCreateDatabase("SchedulerDB", Context.MODE_PRIVATE, null);
			Cursor c = db.rawQuery("SELECT rec, sub, body FROM mail_table WHERE _ID=?",
					new String[] { String.valueOf(getIntent().getIntExtra("id", 0)) });
			if (c.moveToFirst()) {
				Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", c.getString(0), null));
				mail.putExtra(Intent.EXTRA_SUBJECT, c.getString(1));
				mail.putExtra(Intent.EXTRA_TEXT, c.getString(2));
				startActivity(mail);
			}
			c.close();
		}
	}

	@Override
	public void onClick(View v) {
		Fragment fragment;
		if (v.getId() == R.id.btnSMS) {
			fragment = SMSScreen.newInstance();
		} else {
			// The other buttons carry their table as tag.
			fragment = ScheduleListScreen.newInstance((String) v.getTag(), ((Button) v).getText());
		}
		String tag = fragment.getClass().getSimpleName();
		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.back_slide_in, R.anim.back_slide_out)
				.replace(R.id.container_main, fragment, tag).addToBackStack(tag).commit();
	}

	@Override
	public void onBackStackChanged() {
		home.setVisibility(getSupportFragmentManager().getBackStackEntryCount() == 0 ? View.VISIBLE : View.GONE);
	}
}
