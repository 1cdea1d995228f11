/*
 * Decides whether a time falls inside a blackout and finds when the next blackout starts or ends,
 * using fixed ranges and ranges that repeat every week. Ranges are kept in one list, and
 * isBlackedOutInternal tests a time against each of them. getNextTransitionPoint finds the
 * earliest range start or end strictly after a time, picked by one of the two selector functions.
 * getNextBlackoutStart and getNextBlackoutEnd build on it, skipping over overlapping ranges.
 * moveAfter shifts a weekly time to its next occurrence at or after a reference.
 */
package com.alvilin.server.scheduler;

import com.alvilin.utility.functions.UnaryFunction;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class BlackoutCalendar {

	public static final long ONE_WEEK = 7 * 24 * 60 * 60 * 1000;
	/**
	 * Selectors passed to getNextTransitionPoint, so one search serves both range starts and range
	 * ends.
	 */
	private static final UnaryFunction getStartDate = new UnaryFunction() {
		public Object execute(Object object) {
			return ((DateRange) object).getStart();
		}
	};
	private static final UnaryFunction getEndDate = new UnaryFunction() {
		public Object execute(Object object) {
			return ((DateRange) object).getEnd();
		}
	};
	private boolean markedBlackedOut = false;
	/**
	 * Holds both kinds of range in the order they were added; an empty list means no time is
	 * blacked out.
	 */
	private List dateRanges = new LinkedList();
	private static final int BLACKOUT_END_LOOP_MAX = 100;	// Prevent endless loops


	public void addWeekdayRange(Date start, Date end) {
		dateRanges.add(new WeekdayDateRange(start, end));
	}

	public void addDateRange(Date start, Date end) {
		dateRanges.add(new AbsoluteDateRange(start, end));
	}

    public boolean isBlackedOut(Date execTime) {
        if (markedBlackedOut) {
            return true;
        } else {
            return isBlackedOutInternal(execTime);
        }
    }

    private boolean isBlackedOutInternal(Date execTime) {
        for (Iterator iterator = dateRanges.iterator(); iterator.hasNext();) {
            DateRange dateRange = (DateRange) iterator.next();
            if (dateRange.includes(execTime)) {
                return true;
            }
        }
        return false;
    }

	public Date getNextBlackoutStart(Date d) {
		// If d is already inside a blackout, the next start is searched only after that blackout
		// ends; a null end means no later start can be found.
		if (isBlackedOutInternal(d)) {
			d = getNextBlackoutEnd(d);
		}
		if (d == null) {
			return null;
		}
		return getNextTransitionPoint(d, getStartDate);
	}

	public Date getNextBlackoutEnd(Date d) {
		int loopCount = 0;
		// Ranges can overlap, so an end that falls inside another range is not a real end; the
		// search moves on to the following end until it lands outside every range or 100 tries are
		// used, in which case the last end found is returned even if it is still blacked out.
		do {
			d = getNextTransitionPoint(d, getEndDate);
			loopCount++;
		} while ((d != null) && isBlackedOutInternal(d) && (loopCount < BLACKOUT_END_LOOP_MAX));
		return d;
	}

    private Date getNextTransitionPoint(Date d, UnaryFunction rangeToDate) {
		Date nextAbsolute = null;
		long nextWeekday = Long.MAX_VALUE;

		for (Iterator iterator = dateRanges.iterator(); iterator.hasNext();) {
            DateRange dateRange = (DateRange) iterator.next();

			if (dateRange instanceof AbsoluteDateRange) {
				AbsoluteDateRange absoluteDateRange = (AbsoluteDateRange) dateRange;
				Date testDate = (Date) rangeToDate.execute(absoluteDateRange);
				// Keeps the earliest start or end lying strictly after d.
				if (d.before(testDate) && ((nextAbsolute == null) || nextAbsolute.after(testDate))) {
					nextAbsolute = testDate;
				}
			}
		}

		for (Iterator iterator = dateRanges.iterator(); iterator.hasNext();) {
            DateRange dateRange = (DateRange) iterator.next();

			if (dateRange instanceof WeekdayDateRange) {
				WeekdayDateRange weekdayDateRange = (WeekdayDateRange) dateRange;

				long testDate = ((Date) rangeToDate.execute(weekdayDateRange)).getTime();
				// A weekly point is moved to its next occurrence at or after d; one exactly at d
				// gets a week added, so the result is always strictly after d.
				testDate = moveAfter(testDate, d.getTime());
				if (testDate == d.getTime()) {
					testDate += ONE_WEEK;
				}
				if (testDate < nextWeekday) {
					nextWeekday = testDate;
				}
			}
		}

		// Returns the earlier of the two candidates, or null when there are no ranges at all; on a
		// tie the weekly point is returned.
		if (nextAbsolute == null) {
			if (nextWeekday == Long.MAX_VALUE) {
				return null;
			}
			return new Date(nextWeekday);
		} else {
			if (nextAbsolute.getTime() < nextWeekday) {
				return nextAbsolute;
			}
			return new Date(nextWeekday);
		}
	}

	/**
	 * Move date forward to be after reference.  The time of day is preserved, but everything else is shifted.
	 * For example, if date is Tuesday 11am and reference is Wednesday noon, date will be moved to Tuesday 11am the
	 * following week.
	 */
	private static long moveAfter(long date, long reference) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(date);

		Calendar refCal = Calendar.getInstance();
		refCal.setTimeInMillis(reference);
		// Takes the reference's week and puts the date's weekday, hour and minute into it, with
		// seconds and milliseconds cleared; for example, date Thursday 09:30 and reference
		// Wednesday 12:00 give Thursday 09:30 of the same week when the week starts on Sunday or
		// Monday.
		refCal.set(Calendar.DAY_OF_WEEK, cal.get(Calendar.DAY_OF_WEEK));
		refCal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
		refCal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
		refCal.set(Calendar.MILLISECOND, 0);
		refCal.set(Calendar.SECOND, 0);

		// A result earlier than the reference is one week too early, so one week is added, giving
		// a result at or after the reference.
		if (refCal.getTimeInMillis() < reference) {
			refCal.add(Calendar.WEEK_OF_YEAR, 1);
		}
		return refCal.getTimeInMillis();
	}

	private interface DateRange {
          boolean includes(Date d);
          Date getStart();
          Date getEnd();
	}

	private static class AbsoluteDateRange implements DateRange {
		private Date start;
		private Date end;

		AbsoluteDateRange(Date start, Date end) {
			this.start = start;
			this.end = end;
		}

		public boolean includes(Date d) {
			// Both bounds are excluded, so a time exactly at start or end is not blacked out.
			return d.after(start) && d.before(end);
		}

		public Date getStart() {
			return start;
		}

		public Date getEnd() {
			return end;
		}
	}

    private static class WeekdayDateRange implements DateRange {
    	private Date start;
    	private long startMillis;
    	private Date end;
    	private long endMillis;

    	WeekdayDateRange(Date start, Date end) {
    		this.start = start;
    		startMillis = start.getTime();

    		long endMillis = end.getTime();
			// Only the end's weekday and time of day are kept, moved to their first occurrence at
			// or after start, so a range such as Friday 18:00 to Monday 06:00 keeps the end after
			// the start.
			endMillis = moveAfter(endMillis, startMillis);

			this.endMillis = endMillis;
			this.end = new Date(endMillis);
    	}

    	public boolean includes(Date d) {
			long millis = d.getTime();
			// Moves d to the same weekday and time at or after start, so one comparison covers
			// every week; for Friday 18:00 to Monday 06:00, any Saturday 10:00 lands on the
			// Saturday after start and is included.
			millis = moveAfter(millis, startMillis);
			return (startMillis < millis) && (endMillis > millis);
		}

		public Date getStart() {
			return start;
		}

		public Date getEnd() {
			return end;
		}
    }
}
