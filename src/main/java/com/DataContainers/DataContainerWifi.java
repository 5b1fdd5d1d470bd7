package com.DataContainers;

/**
 * One row of wifi_table: Datewifi, Timeon, bool_on, bool_off and bool_rptoff.
 */
public class DataContainerWifi {
	public String date_wifi;
	public String timeon_wifi;
	public int bool_on_dc;
	public int bool_off_dc;
	public int bool_rptoff_dc;
}
