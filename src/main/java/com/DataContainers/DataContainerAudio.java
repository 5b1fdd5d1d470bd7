package com.DataContainers;

/**
 * One row of audio_table: Datewifi, Timeon, bool_on and bool_off.
 */
public class DataContainerAudio {
	public String date_audio;
	public String timeon_audio;
	public int bool_audio_on_dc;
	public int bool_audio_off_dc;
}
