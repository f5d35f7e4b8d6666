/*
 * Lets a caller set the edit calendar to a given date and then refreshes the labels.
 */
package com.zenbetro.ui;

import com.zenbetro.swing.calendar.JCalendarPanel;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar panel.
 */
public class CalendarPanel extends JCalendarPanel {
	public void setTime(Date time) {
		Calendar calendar = getEditCalendar();
		calendar.setTime(time);
		initLabels();
	}
}
