package com.DataContainers;

import java.io.Serializable;

/**
 * One row of sms_table, columns 0 to 6. Serializable, since SMSScreen hands its list to
 * UpdateSMSschedule in a Bundle.
 */
public class DataContainerSMS implements Serializable {
	public String id_prf;
	public String contact_name_dc;
	public String contact_number_dc;
	public String msg_dc;
	public String time_dc;
	public String date_dc;
	public long sms_mili_dc;
}
