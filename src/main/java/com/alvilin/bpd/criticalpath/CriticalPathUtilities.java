/*
 * Works out how much working time remains between a base date and a due date. The answer is a
 * whole count of days, or a count of hours when less than a day is left, or an overdue marker. A
 * rough count from the clock difference is refined by repeatedly asking MultiCalendarUtils where
 * that many units from the base date land under the given time schedule, holiday schedule and time
 * zone. The count shrinks until that point no longer passes the due date. getWorkSchedule picks
 * the three schedule names from a task activity, its diagram or the defaults, in the form the
 * name-based calculateAmountLeft takes.
 */
package com.alvilin.bpd.criticalpath;

import com.gartaro.langutil.collections.Triple;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.persistence.HolidaySchedule;
import com.alvilin.client.persistence.TimeSchedule;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.calendar.MultiCalendarUtils;

import java.util.Calendar;

import org.apache.log4j.Logger;

public class CriticalPathUtilities
{
	private static final Logger log = Logger.getLogger(CriticalPath.class);

	////////////////////////////////////////////////////////////////////////////////
	// Calculating Amount Left
	////////////////////////////////////////////////////////////////////////////////

	public static class AmountLeftData
	{
		/**
		 * Put in amountLeft when the base date is past the due date; amountType is then "ald", the
		 * same code used for a day count.
		 */
		public static int OVERDUE = -1;
		public int amountLeft;
		public String amountType;
	}

    /**
     * Take the various input args and calculate amount left and amount type (days, hours, or overdue).
     */
	public static AmountLeftData calculateAmountLeft (String timeScheduleName,
    												  String timeZoneName,
    											      String holidayScheduleName,
    											      Calendar dueDate,
    											      Calendar baseDate)
    	throws AlraNoException
    {
		// Resolves the names to schedule objects, then hands off to the object-based overload
		// below, which does all of the calculation.
		TimeSchedule timeSchedule = MultiCalendarUtils.findTimeScheduleByName (timeScheduleName);
		HolidaySchedule holidaySchedule = MultiCalendarUtils.findHolidayByName (holidayScheduleName);
		return calculateAmountLeft (timeSchedule, timeZoneName, holidaySchedule, dueDate, baseDate);
    }

    public static AmountLeftData calculateAmountLeft (TimeSchedule timeSchedule,
                                                      String timeZone,
                                                      HolidaySchedule holidaySchedule,
                                                      Calendar dueDate,
                                                      Calendar baseDate)
        throws AlraNoException
    {
    	AmountLeftData data = new AmountLeftData();
    	// Clones so that zeroing seconds and milliseconds below leaves the caller's Calendars
    	// unchanged; every comparison after this works to the minute.
    	Calendar startDate = (Calendar) baseDate.clone ();
    	Calendar localDueDate = (Calendar) dueDate.clone ();

    	// zero out milliseconds.
        startDate.set (Calendar.MILLISECOND, 0);
        localDueDate.set (Calendar.MILLISECOND, 0);
        // also zero out seconds.
        startDate.set (Calendar.SECOND, 0);
        localDueDate.set (Calendar.SECOND, 0);

        if (log.isDebugEnabled ())
        {
	        log.debug (
	        	"calculateAmountLeft(): timeSchedule=" + timeSchedule.getName () + " timeZone=" + timeZone +
	        	" holidaySchedule=" + holidaySchedule.getName () + " localDueDate=" + localDueDate.getTime () +
	            " baseDate=" + startDate.getTime () +
	            " localDueDate cal=" + localDueDate + " baseDate cal=" + startDate);
        }
		// Strictly after: a due date equal to the base date, to the minute, is not overdue and
		// ends up reported as one hour.
		if (startDate.after (localDueDate))
        {
			data.amountLeft = AmountLeftData.OVERDUE;
			data.amountType = "ald";
        }
		else
		{
			// Each instant is shifted by its own zone offset at that moment, so the difference is
			// in local wall-clock time and a daylight-saving change inside the span does not skew
			// the count.
			long endL = localDueDate.getTimeInMillis () + localDueDate.getTimeZone ().getOffset (localDueDate.getTimeInMillis ());
			long startL = startDate.getTimeInMillis () + startDate.getTimeZone ().getOffset (startDate.getTimeInMillis ());
			// Rounded to the nearest day: base Monday 09:00 and due Wednesday 09:00 give 172800000
			// ms, so days = 2; a gap of 5.5 hours gives 0 and goes straight to the hours branch.
			int days = Math.round ( (float) ( (endL - startL) / 86400000.0)); // num days
			if (log.isDebugEnabled ())
	        {
		        log.debug (
		        	"calculateAmountLeft(): days=" + days + " startL=" + startL + " endL=" + endL);
	        }
			if (days > 0)
			{
				for (;;)
				{
					// Finds where days units from startDate land under the schedules; while that
					// point passes the due date, days drops by one and is tried again, so the
					// result is the largest count tried whose landing point is not after the due
					// date, or zero.
					Calendar curDate = MultiCalendarUtils.doCalculateNoDateChange (timeSchedule,
	                		                                 holidaySchedule,
	                		                                 timeZone,
	                		                                 startDate,
	                		                                 "2",
	                		                                 days);
					// days check keeps days from going negative.
					if (curDate.after (localDueDate) && days > 0)
					{
						days--;
					}
					else
					{
						break;
					}
				}
			}
			if (log.isDebugEnabled ())
	        {
		        log.debug ("calculateAmountLeft(): days after=" + days);
	        }
			// Reached both when the rough day count was zero and when the loop above drove it down
			// to zero.
			if (days <= 0) // days = 0, if due date is today; but need HOURS; not 0.
			{
				// calculate hours
				int curHours = Math.round ( (float) ( (endL - startL) / 3600000.0)); // num hours
				if (log.isDebugEnabled ())
	            {
	            	log.debug ("calculateAmountLeft(): curHours=" + curHours);
	            }
				if (curHours > 0)
				{
					for (;;)
					{
						// Decrements before the first lookup, so the rough hour count itself is
						// never tried; starting from 6, the first call uses 5, and lowering goes
						// on while the landing point passes the due date and the count stays above
						// zero.
						curHours--;
						Calendar curDate = MultiCalendarUtils.doCalculateNoDateChange (timeSchedule,
		                		                                 holidaySchedule,
		                		                                 timeZone,
		                		                                 startDate,
		                		                                 "3",
		                		                                 curHours);
						if (curDate.after (localDueDate) && curHours > 0)
						{
							continue;
						}
						else
						{
							break;
						}
					}
				}
				// Covers zero rough hours and a loop that stopped at zero: both report 1, so a
				// result in hours is never below one.
				if (curHours <= 0) // due date is within the hour; report at least one hour.
				{
					curHours++;
				}
				data.amountLeft = curHours;
				data.amountType = "alh";
			}
			else
			{
				data.amountLeft = days;
				data.amountType = "ald";
			}
    	}
		if (log.isDebugEnabled ())
        {
        	log.debug ("calculateAmountLeft(): amountLeft=" + data.amountLeft + " amountType=" + data.amountType);
        }
    	return data;
    }

    /**
     * @return Triple<timeScheduleName, timeZoneName, holidayScheduleName>
     */
    public static Triple getWorkSchedule (BPDTaskActivity ta, BPDBusinessProcessDiagramImpl diagram)
    	throws AlraNoException
	{
		// Each default name is fetched before getScheduleName runs, even when the task or diagram
		// supplies its own.
		String timeScheduleName = getScheduleName (ta.getTimeSchedule (),
		                                  diagram.getTimeScheduleName (),
		                                  BPDTaskActivity.TIME_SCHEDULE_TYPE_USE_TIME_SCHEDULE,
		                                  ta.getTimeScheduleType (),
		                                  diagram.getTimeScheduleType (),
		                                  MultiCalendarUtils.getDefaultTimeSchedule ().getName ()
		                                  );
		String timeZoneName = getScheduleName (ta.getTimeZone (),
	    		                          diagram.getTimezone (),
	    		                          BPDTaskActivity.TIMEZONE_TYPE_USE_TIMEZONE,
	    		                          ta.getTimeZoneType (),
	    		                          diagram.getTimezoneType (),
	    		                          MultiCalendarUtils.getDefaultTimezone ()
	    		                          );
		String holidayScheduleName = getScheduleName (ta.getHolidaySchedule (),
	            	                                 diagram.getHolidayScheduleName (),
	            	                                 BPDTaskActivity.HOLIDAY_SCHEDULE_TYPE_USE_HOLIDAY_SCHEDULE,
	            	                                 ta.getHolidayScheduleType (),
	            	                                 diagram.getHolidayScheduleType (),
	            	                                 MultiCalendarUtils.getDefaultHolidaySchedule ().getName ()
	            	                                 );
		return Triple.create (timeScheduleName, timeZoneName, holidayScheduleName);
	}

	/**
	 * Returns curName1 when the task's type curType1 equals reqType, else curName2 when the
	 * diagram's type matches; a null result or the literal "(use default)" falls back to defName.
	 * A matching type with a null name falls through to the next source. reqType must not be null,
	 * since equals is called on it.
	 */
	private static String getScheduleName (String curName1, String curName2, Integer reqType, Integer curType1, Integer curType2, String defName)
    {
	   String name = null;
	   if (reqType.equals (curType1))
	   {
		   name = curName1;
	   }
	   if (name == null && reqType.equals (curType2))
	   {
		   name = curName2;
	   }
	   if (name == null || "(use default)".equals (name))
	   {
		   name = defName;
	   }
	   return name;
    }
}
