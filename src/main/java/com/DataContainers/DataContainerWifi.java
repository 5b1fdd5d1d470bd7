package com.DataContainers;

/**
 * One row of wifi_table: Datewifi, Timeon, bool_on and bool_off.
 */
public class DataContainerWifi {
	public String date_wifi;
	public String timeon_wifi;
	public int bool_on_dc;
	public int bool_off_dc;
}
