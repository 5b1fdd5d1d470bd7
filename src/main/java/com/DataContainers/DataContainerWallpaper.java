package com.DataContainers;

/**
 * One row of wallpaper_table: imagepath, datewp and detailwp.
 */
public class DataContainerWallpaper {
	public String imagepath_dc;
	public String datewp_dc;
	public String detailwp_dc;
}
