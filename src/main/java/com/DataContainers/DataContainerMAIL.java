package com.DataContainers;

/**
 * One row of mail_table: rec, sub, body, time and date.
 */
public class DataContainerMAIL {
	public String recepient_dc;
	public String subject_dc;
	public String body_dc;
	public String time_dc;
	public String date_dc;
}
