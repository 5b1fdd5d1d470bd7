package com.dalroNex;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.DataContainers.DataContainerSMS;

import java.util.ArrayList;

/**
 * Changes one SMS schedule: the Addsmschedule screen, filled with the schedule at position "data1"
 * of the list in "data". Set cancels that schedule's alarm and deletes its row, then Addsmschedule
 * sets the alarm and stores the row with the values on the screen.
 */
public class UpdateSMSschedule extends Addsmschedule {
	DataContainerSMS schedule;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		ArrayList<?> li = (ArrayList<?>) getArguments().getSerializable("data");
		schedule = (DataContainerSMS) li.get(getArguments().getInt("data1"));
		contactNumber = schedule.contact_number_dc;
		toRecipient.setText(schedule.contact_name_dc);
		etmsgBody.setText(schedule.msg_dc);
		tvSMSDate.setText(schedule.date_dc);
		tvSMStime.setText(schedule.time_dc);
		c.setTimeInMillis(schedule.sms_mili_dc);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Addsmschedule refuses a blank recipient or text; then the old schedule stays.
		if (v == btnSetSchedule && toRecipient.getText().length() != 0 && etmsgBody.getText().length() != 0) {
			Intent intent = new Intent(getActivity(), MyBroadcastReceiver.class);
			intent.setAction("com.scheduler.action.SMS_SEND");
			AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(PendingIntent.getBroadcast(getActivity(), Integer.parseInt(schedule.id_prf), intent, 0));
			db.delete("sms_table", "_ID=?", new String[] { schedule.id_prf });
		}
		super.onClick(v);
	}
}
