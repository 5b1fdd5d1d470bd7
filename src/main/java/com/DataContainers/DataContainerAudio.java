package com.DataContainers;

/**
 * One row of audio_table: Datewifi, Timeon, bool_on, bool_off and bool_rptoff.
 */
public class DataContainerAudio {
	public String date_audio;
	public String timeon_audio;
	public int bool_audio_on_dc;
	public int bool_audio_off_dc;
	public int bool_rptoff_audio_dc;
}
