/*
 * Static date helpers for the scheduler: one shifts a remote time by the difference between two
 * clocks, the other rereads a date's wall-clock fields in another time zone.
 */
package com.alvilin.server.scheduler;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateUtils {

	private DateUtils() {
	}

	public static Date translateDate(Date remote, long localReference, long remoteReference) {
		long clockSkew = localReference - remoteReference;
		// The skew is cut to whole seconds, toward zero; a skew of 2,750 ms shifts the date by
		// 2,000 ms.
		long secondsSkew = clockSkew / 1000;
		return new Date(remote.getTime() + (secondsSkew * 1000));
	}

	public static Date getDateInTimeZone(Date date, TimeZone timeZone) {
		if (null == date) {
			return null;
		}
		// Reads the wall-clock fields as seen in timeZone and sets them in a calendar for the
		// default zone, so 10:00 in timeZone becomes 10:00 local; the result is a different
		// instant unless the two zones agree.
		Calendar calendar = new GregorianCalendar(timeZone);
		calendar.setTimeInMillis(date.getTime());

		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
		cal.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
		cal.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
		cal.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
		cal.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
		cal.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
		cal.set(Calendar.MILLISECOND, calendar.get(Calendar.MILLISECOND));

		return cal.getTime();
	}
}
