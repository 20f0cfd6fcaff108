/*
 * Fires the scheduled gift drop. For each entry in the config's "Dates" list, it compares that
 * entry with the current local time. On a match, it fills the chests and then switches their
 * signs. Matching is exact to the minute, or to the second when "Interval and Dates.Check seconds"
 * is on, so a call does something only if it lands inside that window.
 */
package com.solmetro.zaxuno.events;

import com.solmetro.zaxuno.files.Chests;
import com.solmetro.zaxuno.files.List;
import com.solmetro.zaxuno.files.Messages;

import java.util.Calendar;

public class OnCheckDates {

	public Messages messages = new Messages(Chests.plugin);
	public Chests chests = new Chests(Chests.plugin);
	public List list = new List(Chests.plugin);
	public OnItemCreate OnItemCreate = new OnItemCreate();
	public OnChangeSignStatus OnChangeSignStatus = new OnChangeSignStatus();
	
	public void CheckDates() {
		
		chests.reloadChestsConfig();
		list.reloadListConfig();

		String date = null;
		String hours = null;
		
		String month = null;
		String day = null;
		String year = null;
		
		String hour = null;
		String minute = null;
		String second = null;
		
		Calendar Current = Calendar.getInstance(); 
		
		int Y   = Current.get(Calendar.YEAR);
		int MO  = Current.get(Calendar.MONTH) + 1;
		int D   = Current.get(Calendar.DAY_OF_MONTH);
		int H   = Current.get(Calendar.HOUR_OF_DAY);
		int M   = Current.get(Calendar.MINUTE);
		int S   = Current.get(Calendar.SECOND);

		// Entries must read month/day/year hour:minute:second with one space between the two
		// parts. A missing part throws ArrayIndexOutOfBoundsException, and a non-number throws
		// NumberFormatException, either of which ends the whole loop.
		java.util.List<String> dateList = Chests.plugin.getConfig().getStringList("Dates");
		
		if (!dateList.isEmpty()) {
		for (String dat:dateList){
			String[] dates = dat.split(" ") ;
			date = dates[0];
			hours = dates[1];
			
			String[] fullDate = date.split("/");
			month = fullDate[0];
			day = fullDate[1];
			year = fullDate[2];
			
			String[] fullHour = hours.split(":");
			hour = fullHour[0];
			minute = fullHour[1];
			second = fullHour[2];
			
			// parseInt ignores leading zeros, so "05" and "5" both match minute 5.
			int nyear = Integer.parseInt(year);
			int nmonth = Integer.parseInt(month);
			int nday = Integer.parseInt(day);
			int nhour = Integer.parseInt(hour);
			int nminute = Integer.parseInt(minute);
			int nsecond = Integer.parseInt(second);
			
			// Year through minute must all match, and with Check seconds on the second too.
			if ( (nyear == (Y)) && (nmonth == (MO)) && (nday == (D)) && (nhour == (H)) && (nminute == (M))) {			
				if ( (nsecond == (S)) || !(Chests.plugin.getConfig().getBoolean("Interval and Dates.Check seconds"))) {
					OnItemCreate.CreateItem();
					OnChangeSignStatus.ChangeSignStatus();
				}
			}
		}
		} 
	}

}
