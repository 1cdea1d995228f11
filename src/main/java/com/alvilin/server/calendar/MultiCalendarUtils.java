/*
 * Computes work-calendar due dates and working durations from time schedules, holiday schedules
 * and time zones, and resolves which schedule and zone apply to a process task. Time schedules are
 * weekly working periods, and holiday schedules are comma-separated yyyyMMdd strings. Due dates
 * flow from calculateDuedate or calcSystemDefaultDueDate into doCalculate, which steps whole days
 * for months and business days and walks the PeriodNode chain for hours and minutes; buildCalendar
 * builds that chain and caches it on each schedule. calculateDuration walks the same chain to add
 * up working milliseconds. The task-level resolvers try the task's setting, then the root
 * diagram's, then the server defaults, using evaluate* helpers and an Evaluator callback for
 * script expressions. Two lazy holders supply a 24x7 schedule and an empty holiday schedule, used
 * wherever nothing usable is configured.
 */
package com.alvilin.server.calendar;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.component.flowcomponent.common.worker.BPDFlowComponentWorkerContext;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.calendar.PeriodNode;
import com.alvilin.client.delegate.RuntimeServicesDelegate;
import com.alvilin.client.delegate.RuntimeServicesDelegateFactory;
import com.alvilin.client.persistence.HolidaySchedule;
import com.alvilin.client.persistence.HolidayScheduleFactory;
import com.alvilin.client.persistence.TimePeriod;
import com.alvilin.client.persistence.TimePeriodFactory;
import com.alvilin.client.persistence.TimeSchedule;
import com.alvilin.client.persistence.TimeScheduleFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWObject;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.ServerConfig;
import com.alvilin.core.util.DateFormatRegistry;
import com.alvilin.server.core.Messages;
import com.alvilin.server.taskservices.CalendarSpecification;
import com.alvilin.server.taskservices.DueDateSpecification;
import com.alvilin.utility.ThunderdomeMarker;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.log4j.Logger;

import alrano.TWObjectFactory;

public class MultiCalendarUtils {

    private static final Logger log = Logger.getLogger(MultiCalendarUtils.class);

    /**
     * Lazily holds a time schedule covering every day around the clock
     */
    static class TimeScheduleHolder {

        /**
         * Built once, on first access to this holder class, so the factory is not touched until a
         * 24x7 schedule is needed; every caller shares the same instance, and buildCalendar later
         * caches its period chain on it.
         */
        final static TimeSchedule timeSchedule24x7 = generate24x7TimeSchedule();

        /**
         * A single period from 0000 to 2359 on all seven days passes isValidTimeSchedule, because
         * its start and end differ and its days are set, so it can stand in for unusable
         * schedules. Its name "24x7" is also what findTimeScheduleByName matches when the factory
         * has no schedule under that name.
         */
        private static TimeSchedule generate24x7TimeSchedule() {
            TimeSchedule timeSchedule = TimeScheduleFactory.getInstance().createTimeSchedule();
            timeSchedule.setName("24x7");
            TimePeriod period = TimePeriodFactory.getInstance().createTimePeriod();
            period.setName("24x7");
            period.setStartTime("0000");
            period.setEndTime("2359");
            period.setEffectiveDays("mon,tue,wed,thu,fri,sat,sun");
            List<TimePeriod> periodList = new ArrayList<TimePeriod>(1);
            periodList.add(period);
            timeSchedule.setTimePeriodList(periodList);
            return timeSchedule;
        }
    }

    /**
     * Returns the shared instance, so a caller that changes it changes it for every later
     * calculation that falls back to 24x7.
     */
    public static TimeSchedule get24x7TimeSchedule() {
        return TimeScheduleHolder.timeSchedule24x7;
    }

    /**
     * Same lazy holder pattern as TimeScheduleHolder, applied to a holiday schedule whose list
     * holds no dates.
     */
    public static class HolidayScheduleHolder {

        final static HolidaySchedule emptyHolidaySchedule = generateEmptyHoliday();

        private static HolidaySchedule generateEmptyHoliday() {
            HolidaySchedule holidaySchedule = HolidayScheduleFactory.getInstance().createHolidaySchedule();
            holidaySchedule.setName("empty holiday");
            // With no dates in the list, the substring search in isHoliday finds nothing, so every
            // date counts as a working day.
            holidaySchedule.setHolidayList("");
            return holidaySchedule;
        }
    }

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since SUNDAY is 1, so getDay(int) maps 1 to "sun"
     * and 7 to "sat".
     */
    static final private String[] weekdays = { "sun", "mon", "tue", "wed", "thu", "fri", "sat" };

    /**
     * Cache for getDefaultTimezone, where empty means not yet resolved. Once set, it is kept for
     * the life of the class, so later configuration changes are not seen.
     */
    private static String defaultTimeZone = "";

    public static HolidaySchedule getEmptyHoliday() {
        return HolidayScheduleHolder.emptyHolidaySchedule;
    }

    /**
     * The configured work-schedule zone is checked against TimeZone.getAvailableIDs(), because
     * TimeZone.getTimeZone quietly returns GMT for an unknown ID. An unknown or missing ID falls
     * back to the JVM default zone, and the match is exact and case-sensitive.
     */
    public static String getDefaultTimezone() {
        ServerConfig serverConfig = TWConfiguration.getInstance().getServer();
        String defaultTZ = serverConfig.getDefaultWorkSchedule().getTimeZone();
        // The cached value wins, so the configuration read above only affects the first call.
        if (defaultTimeZone.length() > 0) {
            return defaultTimeZone;
        }
        String[] validIds = TimeZone.getAvailableIDs();
        boolean valid = false;
        for (int i = 0; i < validIds.length; i++) {
            if (validIds[i].equals(defaultTZ)) {
                valid = true;
                break;
            }
        }
        defaultTimeZone = valid ? defaultTZ : TimeZone.getDefault().getID();
        return defaultTimeZone;
    }

    /**
     * Looks up the server's configured default schedule by name; findTimeScheduleByName logs a
     * warning when it does not exist.
     */
    public static TimeSchedule getDefaultTimeSchedule() throws AlraNoException {
        ServerConfig serverConfig = TWConfiguration.getInstance().getServer();
        String defaultName = serverConfig.getDefaultWorkSchedule().getTimeSchedule();
        TimeSchedule defaultTimeSchedule = findTimeScheduleByName(defaultName);
        if (defaultTimeSchedule == null) { // return 24x7 when not found
            defaultTimeSchedule = TimeScheduleHolder.timeSchedule24x7;
        }
        return defaultTimeSchedule;
    }

    /**
     * Mirrors getDefaultTimeSchedule, using the empty holiday schedule as the fallback.
     */
    public static HolidaySchedule getDefaultHolidaySchedule() throws AlraNoException {
        ServerConfig serverConfig = TWConfiguration.getInstance().getServer();
        String defaultName = serverConfig.getDefaultWorkSchedule().getHolidaySchedule();
        HolidaySchedule defaultHolidaySchedule = findHolidayByName(defaultName);
        if (defaultHolidaySchedule == null) {
            defaultHolidaySchedule = HolidayScheduleHolder.emptyHolidaySchedule;
        }
        return defaultHolidaySchedule;
    }

    /**
     * The date is formatted as yyyyMMdd in the date's own zone, so the same instant can be a
     * holiday in one zone and not in another.
     */
    public static boolean isHoliday(Calendar date, HolidaySchedule holidaySchedule) {
        if ((holidaySchedule == null) || (holidaySchedule.getHolidayList() == null)) {
            return false;
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        df.setTimeZone(date.getTimeZone());
        String d = df.format(date.getTime());
        String holidayList = holidaySchedule.getHolidayList();
        // A plain substring search on the list, so an entry is only matched when it is stored as
        // exactly the eight yyyyMMdd digits.
        return holidayList.indexOf(d) >= 0;
    }

    /**
     * A day counts as a weekend when no period lists its three-letter name in its effective days.
     * With a Mon–Fri schedule, Saturday and Sunday are weekends, and so would be any weekday
     * without a period. The test is a substring match on strings such as "mon,tue,wed".
     */
    public static boolean isWeekend(Calendar date, TimeSchedule timeSchedule) throws AlraNoException {
        String day = getShortEnglishDayName(date);
        List<TimePeriod> periodList = timeSchedule.getTimePeriodList();
        for (TimePeriod per : periodList) {
            if (per.getEffectiveDays().indexOf(day) >= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Formats only the hour and minute of the instant in the given zone, as a four-digit string
     * such as "0930"; this is the form PeriodNode.locate and getDiffInMinute work with.
     */
    public static String convertTZ(Calendar date, String timeZone) {
        SimpleDateFormat df = new SimpleDateFormat("HHmm");
        df.setTimeZone(TimeZone.getTimeZone(timeZone));
        return df.format(date.getTime());
    }

    /**
     * Locale.ENGLISH keeps the name matching the lowercase three-letter codes in effectiveDays
     * whatever the server locale is. The calendar's own zone is used, so the weekday follows that
     * calendar's wall clock.
     */
    public static String getShortEnglishDayName(Calendar date) {
        DateFormat df = new SimpleDateFormat("EEE", Locale.ENGLISH);
        df.setTimeZone(date.getTimeZone());
        String dayName = df.format(date.getTime());
        return dayName.toLowerCase();
    }

    /**
     * Get list of time periods applicable for a particular date
     * 
     * @param date
     * @param schedule
     * @return
     * @throws AlraNoException
     * @throws ParseException
     */
    public static List<TimePeriod> getAppliableTimePeriod(Calendar date, TimeSchedule schedule) throws AlraNoException,
            ParseException {
        String day = getShortEnglishDayName(date);
        return getAppliableTimePeriod(day, schedule);
    }

    /**
     * Keeps the schedule's list order. A period listed for several days is returned for each of
     * them, and the day argument must be one of the three-letter codes for the substring test to
     * work.
     */
    public static List<TimePeriod> getAppliableTimePeriod(String day, TimeSchedule schedule) throws AlraNoException,
            ParseException {
        List<TimePeriod> result = CollectionsFactory.newArrayList();
        for (TimePeriod period : schedule.getTimePeriodList()) {
            if (period.getEffectiveDays().indexOf(day) >= 0) {
                result.add(period);
            }
        }
        return result;
    }

    /**
     * Turns the weekly schedule into a chain of PeriodNode entries, day by day from mon to sun,
     * and stores it on the schedule so later calls return it at once. A cached chain is reused as
     * is, so changes made to the schedule's periods after the first call are not reflected.
     */
    public static PeriodNode buildCalendar(TimeSchedule schedule) throws AlraNoException, ParseException {

        if (schedule.getPeriodNode() != null) {
            return schedule.getPeriodNode();
        }
        new HashMap<String, PeriodNode>();
        String[] weeks = { "mon", "tue", "wed", "thu", "fri", "sat", "sun" };

        // The result of each add is assigned back to period, and the final value is what gets
        // cached.
        PeriodNode period = new PeriodNode();
        period.setEmpty(true);

        boolean isValid = false;

        for (int i = 0; i < weeks.length; i++) {
            String day = weeks[i];
            List<TimePeriod> timePeriodList = getAppliableTimePeriod(day, schedule);

            // A day without any period still gets a zero-length 0001–0001 node, so every weekday
            // has at least one node. doCalculate and calculateDuration rely on this: they move at
            // most one day per step to the next node, and a zero-length node adds no working time
            // while carrying the date on by one day.
            if (timePeriodList.size() == 0) {
                period = period.add(new PeriodNode("0001", "0001", day));
                continue;
            }

            for (TimePeriod per : timePeriodList) {
                String startTime = per.getStartTime();
                String endTime = per.getEndTime();
                // Zero-length periods do not count; the schedule is usable only if some period has
                // different start and end times.
                isValid = isValid || !startTime.equals(endTime);
                PeriodNode node = new PeriodNode(startTime, endTime, day);
                period = period.add(node);
            }
        }
        schedule.setPeriodNode(period);

        if (!isValid) {
            // With no usable period, the chain of the 24x7 schedule is cached and returned instead.
            PeriodNode fallback = buildCalendar(TimeScheduleHolder.timeSchedule24x7);
            schedule.setPeriodNode(fallback);
            return fallback;
        }
        return period;
    }

    /**
     * A null specification gives the current time. Type 2 computes from now using the
     * specification's schedule, holidays and zone, and any other type returns the specification's
     * fixed date. Type 2 with a missing schedule, holiday schedule or zone also gives the current
     * time, in the JVM default zone.
     */
    public static Calendar calculateDuedate(DueDateSpecification specification) throws AlraNoException {
        try {
            if (specification == null) {
                return new GregorianCalendar();
            } else if (specification.getType() == 2) {
                if (specification.getSchedule() != null && specification.getHoliday() != null && specification.getTimeZone() != null) {
                    TimeSchedule schedule = specification.getSchedule();
                    HolidaySchedule holidayList = specification.getHoliday();
                    GregorianCalendar startDate = new GregorianCalendar(TimeZone.getTimeZone(specification.getTimeZone()));
                    // Unit "2" is the business-day case of doCalculate. There, the start time is
                    // replaced by the specification's fixed hour and minute in the specification's
                    // zone, while seconds stay as they are now.
                    if ("2".equals(specification.getIncrementUnits())) {
                        Calendar hourAndMinute = specification.getIncrementFixedHourAndMinute();
                        startDate.set(Calendar.HOUR_OF_DAY, hourAndMinute.get(Calendar.HOUR_OF_DAY));
                        startDate.set(Calendar.MINUTE, hourAndMinute.get(Calendar.MINUTE));
                    }
                    return doCalculate(schedule, holidayList, specification.getTimeZone(), startDate, specification
                            .getIncrementUnits(), specification.getIncrement());
                } else {
                    return new GregorianCalendar();
                }
            } else {
                return specification.getSpecificDate();
            }
        } catch (ParseException e) {
            // Only doCalculate throws ParseException here, so the specification is non-null and
            // its zone was already checked; the fallback is the current time in that zone.
            log.error(" Parse Error in doCalculate: ", e);
            return new GregorianCalendar(TimeZone.getTimeZone(specification.getTimeZone()));
        }
    }

    /**
     * Copies startDate before calculating and turns a ParseException into a AlraNoException.
     */
    public static Calendar doCalculateNoDateChange(TimeSchedule schedule, HolidaySchedule holidayList, String timeZone, Calendar startDate,
            String incrType, int incrAmount) throws AlraNoException {
        try {
            Calendar baseDate = (Calendar) startDate.clone();
            return doCalculate(schedule, holidayList, timeZone, baseDate, incrType, incrAmount);
        } catch (ParseException pe) {
            // Only the message is carried over; the ParseException itself is not attached as a
            // cause.
            throw new AlraNoException(pe.getMessage());
        }
    }

    /**
     * With business days ("2") and a time of day ("HHmm"), the walk starts at that time on the start
     * date, as calculateDuedate does with a fixed hour and minute; otherwise as below.
     */
    public static Calendar doCalculate(TimeSchedule schedule, HolidaySchedule holidayList, String timeZone, Calendar startDate, String incrType,
            int incrAmount, String timeOfDay) throws AlraNoException, ParseException {
        Calendar baseDate = (Calendar) startDate.clone();
        // The hour and minute are set in startDate's own zone, before doCalculate moves to the
        // target zone. timeOfDay needs at least four digits in "HHmm" form, or parseHours and
        // parseMinutes throw.
        if ("2".equals(incrType) && timeOfDay != null && timeOfDay.length() > 0) {
            setTime(baseDate, timeOfDay);
        }
        return doCalculate(schedule, holidayList, timeZone, baseDate, incrType, incrAmount);
    }

    /**
     * incrType "1" adds calendar months, "2" counts business days, "3" counts hours as minutes,
     * and any other value is taken as minutes. Hours and minutes are counted only inside working
     * periods. The result is a new Calendar in the target zone, and a negative incrAmount walks
     * backwards.
     */
    public static Calendar doCalculate(TimeSchedule schedule, HolidaySchedule holidayList, String timeZone, Calendar startDate, String incrType,
            int incrAmount) throws AlraNoException, ParseException {
        Calendar dueDate = (Calendar) startDate.clone();
        // sign keeps the direction after incrAmount is made absolute further down; zero counts as
        // forward.
        int sign = incrAmount < 0 ? -1 : 1;

        // From here on, fields are read in the target zone; the instant itself is unchanged.
        // Setting the time again recomputes the fields in that zone, so the set calls below do not
        // work on the fields of the caller's zone.
        dueDate.setTimeZone(TimeZone.getTimeZone(timeZone));
        dueDate.setTimeInMillis(dueDate.getTimeInMillis());

        HolidaySchedule emptyHoliday = HolidayScheduleHolder.emptyHolidaySchedule;
        // Holidays are honoured only when the schedule asks to exclude them; otherwise the empty
        // holiday schedule makes every date a non-holiday.
        holidayList = schedule.getExcludeHoliday() ? holidayList : emptyHoliday;

        // replace a schedule without any usable period by the 24x7 schedule
        boolean isValidTimeSchedule = isValidTimeSchedule(schedule);
        if (!isValidTimeSchedule) {
            // The substitution is local to this call, so the caller's schedule is untouched and
            // the warning is logged on every such calculation.
            schedule = TimeScheduleHolder.timeSchedule24x7;
            log.warn("Unable to calculate a due date using the work schedule specified. Please check the work schedule");
        }

        if ("1".equals(incrType)) { // Months
            // Calendar clamps the day of month, so day 31 plus one month lands on the last day of
            // a shorter month. The date then steps in the increment's direction until it reaches a
            // working, non-holiday day, and the time of day is unchanged.
            dueDate.add(Calendar.MONTH, incrAmount);
            while (isWeekend(dueDate, schedule) || isHoliday(dueDate, holidayList)) {
                dueDate.add(Calendar.DATE, sign);
            }
            return dueDate;

        } else if ("2".equals(incrType)) { // Business days
            // Each working, non-holiday day passed uses one unit before the date moves, while
            // non-working days are skipped without counting. Trace with a Mon–Fri schedule, a
            // Friday start and incrAmount 1: Friday counts (0 left) and moves to Saturday,
            // Saturday and Sunday are skipped, and Monday ends the loop at the same time of day.
            // With incrAmount 0, a working start day is returned as is, and a weekend start moves
            // forward.
            while (isWeekend(dueDate, schedule) || isHoliday(dueDate, holidayList) || incrAmount != 0) {
                if (!isWeekend(dueDate, schedule) && !isHoliday(dueDate, holidayList)) {
                    if (incrAmount == 0) {
                        break;
                    }
                    incrAmount += (-1 * sign);
                }
                dueDate.add(Calendar.DATE, sign);
            }
            return dueDate;
        } else if ("3".equals(incrType)) { // Hours
            // Hours become minutes so the walk below only deals in minutes; 2 hours becomes 120.
            incrAmount *= 60;
        }

        // calculate from hrs / min
        PeriodNode node = buildCalendar(schedule);

        // get the time in original timeZone
        String time = convertTZ(dueDate, timeZone);
        DateFormat dfHHmm = new SimpleDateFormat("HHmm");
        // The day name and the time are both read in the target zone, since dueDate was moved
        // there above.
        String day = getShortEnglishDayName(dueDate);

        // A null second element means the time lies inside the first period, and the walk starts
        // right there. Otherwise the time falls between the first and second periods and must
        // first be moved to a period boundary.
        Pair<PeriodNode, PeriodNode> location = node.locate(time, day);

        PeriodNode adjustedPeriod;
        String adjustedTime;
        if (location.getSecond() == null) {
            adjustedTime = time;
            adjustedPeriod = location.getFirst();
        } else {
            // Going backwards, or with no increment, snaps to the end of the earlier period; going
            // forward snaps to the start of the later one. This way no minutes outside working
            // time are counted, and parsing "HHmm" sets the seconds to zero.
            if (incrAmount <= 0) {
                adjustedPeriod = location.getFirst();
                adjustedTime = adjustedPeriod.getEnd();
            } else {
                adjustedPeriod = location.getSecond();
                adjustedTime = adjustedPeriod.getStart();
            }
            Calendar tmpCal = Calendar.getInstance();
            tmpCal.setTime(dfHHmm.parse(adjustedTime));
            dueDate.set(Calendar.HOUR_OF_DAY, tmpCal.get(Calendar.HOUR_OF_DAY));
            dueDate.set(Calendar.MINUTE, tmpCal.get(Calendar.MINUTE));
            dueDate.set(Calendar.SECOND, tmpCal.get(Calendar.SECOND));

            // The boundary period may lie on another weekday, so the date is moved by that many
            // days toward that period.
            int diff = getDiffInDay(day, adjustedPeriod.getDay());

            // For a Monday evening time whose next period is on Tuesday, getDiffInDay gives 1 and
            // the date moves one day forward.
            dueDate.add(Calendar.DATE, (incrAmount <= 0 ? -1 : 1) * diff);
        }

        // From here on, incrAmount is the count of minutes still to go, and only sign carries the
        // direction.
        incrAmount = Math.abs(incrAmount);

        while (incrAmount > 0) {
            String tmpStart = adjustedPeriod.getStart();
            String tmpEnd = adjustedPeriod.getEnd();
            // These are the minutes left in the current period in the walking direction: to its
            // end going forward, or to its start going back. A holiday date gives 0, so that whole
            // period is skipped.
            long diff = isHoliday(dueDate, holidayList) ? 0 : getDiffInMinute(adjustedTime, sign < 0 ? tmpStart : tmpEnd);

            // Example with a 0900–1700 period, a Monday 16:00 start and 180 minutes forward. diff
            // is 60, less than 180, so 120 remain and the date moves to 17:00. If the next node is
            // Tuesday's 0900–1700, the weekday changes, so a day is added and the time is set to
            // 09:00. The next pass has diff 480 ≥ 120 and ends at Tuesday 11:00.
            if (diff >= incrAmount) {
                dueDate.add(Calendar.MINUTE, sign * incrAmount);
                incrAmount = 0;
            } else {
                incrAmount += -1 * diff;
                dueDate.add(Calendar.MINUTE, (int) diff * sign);
                if (sign < 0) {
                    String oldDay = adjustedPeriod.getDay();
                    adjustedPeriod = adjustedPeriod.getPreviousPeriod();
                    // Past the first node, the walk wraps to the chain's last node (getEndNode)
                    // and continues from that period's end time. The date goes back a day only
                    // when the weekday changes.
                    if (adjustedPeriod == null) {
                        adjustedPeriod = node.getEndNode();
                    }
                    String newDay = adjustedPeriod.getDay();
                    adjustedTime = adjustedPeriod.getEnd();
                    if (!oldDay.equals(newDay)) {
                        dueDate.add(Calendar.DATE, sign);
                    }
                } else {
                    String oldDay = adjustedPeriod.getDay();
                    adjustedPeriod = adjustedPeriod.getNextPeriod();
                    // Past the last node, the walk wraps to the chain's head, closing the week.
                    // One day per node step is enough, because buildCalendar gives every weekday a
                    // node.
                    if (adjustedPeriod == null) {
                        adjustedPeriod = node;
                    }
                    String newDay = adjustedPeriod.getDay();
                    adjustedTime = adjustedPeriod.getStart();
                    if (!oldDay.equals(newDay)) {
                        dueDate.add(Calendar.DATE, sign);
                    }
                }
                // The new boundary time is applied to the date in the target zone. The "HHmm"
                // parse supplies the hour and minute and zero seconds.
                Calendar tmpCal = Calendar.getInstance();
                tmpCal.setTime(dfHHmm.parse(adjustedTime));
                dueDate.set(Calendar.HOUR_OF_DAY, tmpCal.get(Calendar.HOUR_OF_DAY));
                dueDate.set(Calendar.MINUTE, tmpCal.get(Calendar.MINUTE));
                dueDate.set(Calendar.SECOND, tmpCal.get(Calendar.SECOND));
            }
        }
        return dueDate;
    }

    /**
     * A null specification or null parts leave nulls, which the other overload replaces with the
     * server defaults.
     */
    public static long calculateDuration(CalendarSpecification calendarSpec, Calendar startDate, Calendar endDate) throws AlraNoException {
        TimeSchedule timeSchedule = calendarSpec != null ? calendarSpec.getTimeSchedule() : null;
        HolidaySchedule holidaySchedule = calendarSpec != null ? calendarSpec.getHolidaySchedule() : null;
        TimeZone timeZone = calendarSpec != null && calendarSpec.getTimeZone() != null ? TimeZone.getTimeZone(calendarSpec.getTimeZone())
                : null;

        return calculateDuration(timeSchedule, holidaySchedule, timeZone, startDate, endDate);
    }

    /**
     * Returns the working time between two instants in milliseconds: only the parts of working
     * periods that lie between them on non-holiday days count. Both dates are first copied into
     * the target zone, so the callers' calendars are not changed.
     */
    public static long calculateDuration(TimeSchedule timeSchedule, HolidaySchedule holidaySchedule, TimeZone timeZone, Calendar startDate,
            Calendar endDate) throws AlraNoException {
        try {
            if (timeSchedule == null) {
                timeSchedule = getDefaultTimeSchedule();
            }
            if (timeZone == null) {
                // Resolved through getDefaultTimezone, so an invalid configured ID yields the JVM
                // zone.
                timeZone = TimeZone.getTimeZone(getDefaultTimezone());
            }
            if (holidaySchedule == null) {
                holidaySchedule = getDefaultHolidaySchedule();
            }

            startDate = convertDateToTimeZone(startDate, timeZone);
            endDate = convertDateToTimeZone(endDate, timeZone);

            // Checked only when the JVM runs with assertions enabled.
            assert startDate.before(endDate) || startDate.equals(endDate) : "Start date <= end date";
            long duration = 0;

            PeriodNode start = null;
            PeriodNode periodNode = buildCalendar(timeSchedule);
            Pair<PeriodNode, PeriodNode> startLocation = locatePeriod(periodNode, startDate);
            if (startLocation.getSecond() == null) { // first as start period since second is null
                start = startLocation.getFirst();
            } else { // the start date falls between two periods
                // When the start falls between periods, the later period is used if it is on the
                // start's own weekday, which happens when both periods share a day. Otherwise the
                // earlier period is used.
                int rightWeekday = getDay(startLocation.getSecond().getDay());
                if (startDate.get(Calendar.DAY_OF_WEEK) == rightWeekday) {
                    start = startLocation.getSecond();
                } else {
                    start = startLocation.getFirst();
                }
            }

            // The chosen period's start and end are put on the start date's calendar day, and the
            // start is clamped into that range. With a 0900–1700 period, 08:00 becomes 09:00 and
            // 18:00 becomes 17:00.
            Calendar periodStartDate = setTime((Calendar) startDate.clone(), start.getStart());
            Calendar periodEndDate = setTime((Calendar) startDate.clone(), start.getEnd());
            Calendar adjustedStartDate = (Calendar) startDate.clone();
            if (adjustedStartDate.before(periodStartDate)) {
                adjustedStartDate = periodStartDate;
            } else if (adjustedStartDate.after(periodEndDate)) {
                adjustedStartDate = periodEndDate;
            }

            PeriodNode node = start;
            // Each pass counts one node, from date to that node's end on the same day, cut off at
            // endDate and skipped on holidays. The loop ends once the next node's start lies after
            // endDate.
            for (Calendar date = adjustedStartDate; !date.after(endDate);) {
                Calendar currStartDate = (Calendar) date.clone();

                Calendar currEndDate;
                currEndDate = setTime((Calendar) date.clone(), node.getEnd());
                if (endDate.before(currEndDate)) {
                    currEndDate = endDate;
                }

                long diff;
                if (!isHoliday(currStartDate, holidaySchedule)) {
                    // Example with a 0900–1700 Mon–Fri schedule, from Monday 10:00 to Monday
                    // 15:00. One pass counts 10:00–15:00, which is 18,000,000 ms. If the next node
                    // is Tuesday's, the date becomes Tuesday 09:00, which is after the end, so the
                    // loop stops.
                    diff = getDiffInMillis(currStartDate, currEndDate);
                } else {
                    diff = 0;
                }

                duration += diff;

                PeriodNode next = node.getNextPeriod();
                if (next == null) {
                    next = periodNode;
                }

                // move to the start of the next period, on the following day if its weekday differs
                Calendar nextStartDate = (Calendar) currEndDate.clone();
                // Moving to the next node shifts the date by at most one day, and days without
                // periods are crossed one placeholder node at a time. Setting DATE one higher
                // relies on Calendar's default leniency to roll into the next month or year.
                int currWeekday = currEndDate.get(Calendar.DAY_OF_WEEK);
                int nextWeekday = getDay(next.getDay());
                if (currWeekday != nextWeekday) {
                    nextStartDate.set(Calendar.DATE, nextStartDate.get(Calendar.DATE) + 1);
                }

                date = setTime(nextStartDate, next.getStart());
                node = next;
            }
            assert duration >= 0 : "Duration >= 0";
            return duration;
        } catch (ParseException ex) {
            throw AlraNoException.asAlraNoException(ex);
        }
    }

    /**
     * Both "HHmm" times are parsed with the JVM default zone. The result is absolute, so argument
     * order does not matter: "0900" and "1730" give 510.
     */
    public static long getDiffInMinute(String time1, String time2) throws ParseException {
        DateFormat df = new SimpleDateFormat("HHmm");
        Date date1 = df.parse(time1);
        Date date2 = df.parse(time2);

        return Math.abs(date1.getTime() - date2.getTime()) / (1000 * 60);
    }

    /**
     * Counts the days between two weekday names as the distance between their getDay numbers, so
     * "mon" and "wed" give 2. Saturday and Sunday, in either order, give 1, the step across the
     * end of the week.
     */
    private static int getDiffInDay(String day1, String day2) {
        if ((day1.equalsIgnoreCase("sun") && day2.equalsIgnoreCase("sat")) || (day1.equalsIgnoreCase("sat") && day2.equalsIgnoreCase("sun"))) {
            return 1;
        }
        return Math.abs(getDay(day1) - getDay(day2));
    }

    /**
     * Each calendar's zone offset at its own instant is added, so the difference follows the local
     * clock. A span crossing a daylight-saving change is measured in wall-clock time, not elapsed
     * time.
     */
    private static long getDiffInMillis(Calendar startDate, Calendar endDate) {
        long startMillis = startDate.getTimeInMillis() + startDate.getTimeZone().getOffset(startDate.getTimeInMillis());
        long endMillis = endDate.getTimeInMillis() + endDate.getTimeZone().getOffset(endDate.getTimeInMillis());
        return endMillis - startMillis;
    }

    /**
     * Maps a three-letter name to Calendar's DAY_OF_WEEK number by its position in a '#'-separated
     * string with four characters per entry. "mon" is found at index 5, 5/4 is 1, and adding 1
     * gives 2 (Calendar.MONDAY). A name that is not found gives indexOf -1, which divides to 0, so
     * the result is 1.
     */
    public static int getDay(String day) {
        day = day.toLowerCase();
        String week = "#sun#mon#tue#wed#thu#fri#sat#";
        return (week.indexOf(day) / 4) + 1;
    }

    /**
     * Inverse of getDay(String) for 1 to 7; any other value throws ArrayIndexOutOfBoundsException.
     */
    public static String getDay(int day) {
        return weekdays[day - 1];
    }

    /**
     * Returns the resolved timeSchedule specified by BPDTaskActivity
     * 
     * @param context
     * @param taskActivity
     * @return timeSchedule
     * @throws AlraNoException
     */
    public static TimeSchedule getTimeScheduleFromBPDTaskActivity(final BPDFlowComponentWorkerContext context, BPDTaskActivity taskActivity)
            throws AlraNoException {
        BPDBusinessProcessDiagramImpl bpd = getRootDiagram(context);
        // Evaluation goes through the worker context, with a localized message that names the
        // time-schedule expression as the location in error reports.
        Evaluator evaluator = new Evaluator() { // the evaluator to use to evaluate the expression to get the timeSchedule
            @Override
            public Object evaluate(String expression) throws AlraNoException {
                String timeScheduleExpressionErrorLocation = Messages.getMessage(
                        "bpd.component.flowcomponent.activity.worker.BPDActivityWorker.jsLocation.timeScheduleExpression",
                        LocaleUtils.getCurrentUserLocale());
                return context.evaluateExpression(expression, timeScheduleExpressionErrorLocation);

            }
        };
        TimeSchedule result = null;
        // useDefault is false here, so "(use default)" on the task gives null and resolution moves
        // on to the diagram rather than straight to the server default.
        if (taskActivity.getTimeSchedule() != null || taskActivity.getTimeScheduleExpression() != null) {
            // first check for timeSchedule in taskActivity
            result = evaluateTimeSchedule(taskActivity.getTimeScheduleType(), taskActivity.getTimeSchedule(), taskActivity
                    .getTimeScheduleExpression(), evaluator, false);
        }

        if (result == null) {
            // value not specified on the task so use the one on the BPD
            result = getTimeScheduleFromBPD(evaluator, bpd);
        }
        return result;
    }

    /**
     * Returns the resolved timeSchedule specified by BPDBusinessProcessDiagram. If the BPD is specified with '(use default)', then the Alrano
     * default calendar will be returned.
     * 
     * @param evaluator
     * @param bpd
     * @return The resolved timeSchedule specified by BPDBusinessProcessDiagram. If the BPD is specified with '(use default)', then the Alrano
     *         default calendar will be returned.
     * @throws AlraNoException
     */
    public static TimeSchedule getTimeScheduleFromBPD(Evaluator evaluator, BPDBusinessProcessDiagramImpl bpd) throws AlraNoException {
        TimeSchedule result = null;
        if (bpd.getTimeScheduleName() != null || bpd.getTimeScheduleExpression() != null) {
            // With useDefault true, "(use default)" at diagram level returns the server default.
            result = evaluateTimeSchedule(bpd.getTimeScheduleType(), bpd.getTimeScheduleName(), bpd.getTimeScheduleExpression(), evaluator, true);
        }

        if (result == null) {
            // value not specified on the BPD so use the default
            result = getDefaultTimeSchedule();
        }
        return result;
    }

    /**
     * Find time schedule by name. Returns a time schedule.
     * 
     * @param timeScheduleName TimeSchedule name.
     * @return timeSchedule TimeSchedule.
     * @throws AlraNoException an error.
     */
    public static TimeSchedule findTimeScheduleByName(String timeScheduleName) throws AlraNoException {
        TimeSchedule timeSchedule = TimeScheduleFactory.getInstance().findByName(timeScheduleName);
        if (timeSchedule == null && TimeScheduleHolder.timeSchedule24x7.getName().equals(timeScheduleName)) {
            // the built-in default (getDefaultTimeSchedule) is found by its name too
            timeSchedule = TimeScheduleHolder.timeSchedule24x7;
        }
        // A warning is logged and null returned; callers such as getDefaultTimeSchedule supply
        // their own fallback.
        if (timeSchedule == null) {
            log.warn("TimeSchedule " + timeScheduleName + " doesn't exist");
        }
        return timeSchedule;
    }

    /**
     * Finds the timeSchedule corresponding to the specified timeScheduleName.
     * 
     * @param timeScheduleType
     * @param timeScheduleName
     * @param timeScheduleExpression
     * @param eval evaluator to use to evaluate the expression to obtain the calculation
     * @param useDefault if true, then if the timeScheduleName is '(use default)' then the Alrano default work schedule is returned. If false,
     *            then null is returned.
     * @return the time schedule with the specified timeScheduleName.
     * @throws AlraNoException
     */
    private static TimeSchedule evaluateTimeSchedule(Integer timeScheduleType, String timeScheduleName, String timeScheduleExpression,
            Evaluator eval, boolean useDefault) throws AlraNoException {

        // The default schedule is resolved on every call, before it is known to be needed. A
        // missing configured default therefore logs a warning even when a named schedule is found.
        TimeSchedule sysDefaultTimeSchedule = getDefaultTimeSchedule();

        // Any type other than the named-schedule constant, including null, goes to expression
        // evaluation.
        if (BPDTaskActivity.TIME_SCHEDULE_TYPE_USE_TIME_SCHEDULE.equals(timeScheduleType)) {
            // just resolve the schedule's name reference
            if ("(use default)".equals(timeScheduleName)) {
                // The "(use default)" comparison above is case-sensitive, unlike in
                // evaluateHolidaySchedule and evaluateTimezone.
                if (!useDefault) {
                    return null;
                }
                return sysDefaultTimeSchedule;
            }
            return findTimeScheduleByName(timeScheduleName);
        }

        // The expression may yield a TWTimeSchedule script object, which is converted, or a
        // schedule name. Every other result is logged and gives null.
        Object result = eval.evaluate(timeScheduleExpression);

        if (result != null) {
            if (result instanceof TWObject) {
                TWObject timeScheduleObject = (TWObject) result;
                if ("TWTimeSchedule".equals(timeScheduleObject.getTWClassName())) {
                    return convertTWObjectToTimeSchedule(timeScheduleObject);
                } else {
                    log.warn(timeScheduleExpression + " is neither a string nor evaluated to a TWTimeSchedule");
                }
            } else if (result instanceof String) {
                // A name produced by an expression goes straight to the factory, so
                // findTimeScheduleByName's built-in "24x7" fallback does not apply here.
                TimeSchedule sched = TimeScheduleFactory.getInstance().findByName((String) result);
                if (sched != null) {
                    return sched;
                }
                log.warn((String) result + " is not a valid time Schedule name");
            } else {
                log.warn(timeScheduleExpression + " evaluated to " + result.getClass().toString() + "."
                        + "\n TWObject of Type TWTimeSchedule or a string with the name of a TimeSchedule is expected ");
            }
        }
        return null;
    }

    /**
     * Returns The resolved HolidaySchedule specified by BPDTaskActivity
     * 
     * @param context
     * @param taskActivity
     * @return HolidaySchedule
     * @throws AlraNoException
     */
    public static HolidaySchedule getHolidayScheduleFromBPDTaskActivity(final BPDFlowComponentWorkerContext context,
            BPDTaskActivity taskActivity) throws AlraNoException {
        BPDBusinessProcessDiagramImpl bpd = getRootDiagram(context);
        // Same evaluator shape as for time schedules, with a holiday-schedule location message for
        // errors.
        Evaluator evaluator = new Evaluator() { // the evaluator to use to evaluate the expression to get the holidaySchedule
            @Override
            public Object evaluate(String expression) throws AlraNoException {
                String holidayScheduleExpressionErrorLocation = Messages.getMessage(
                        "bpd.component.flowcomponent.activity.worker.BPDActivityWorker.jsLocation.holidayScheduleExpression", LocaleUtils
                                .getCurrentUserLocale());
                return context.evaluateExpression(expression, holidayScheduleExpressionErrorLocation);

            }
        };

        HolidaySchedule schedule = null;
        if (taskActivity.getHolidaySchedule() != null || taskActivity.getHolidayScheduleExpression() != null) {
            // first check for holidayScheduleName in taskActivity

            Integer holidayScheduleType = taskActivity.getHolidayScheduleType();
            String holidayScheduleName = taskActivity.getHolidaySchedule();
            String holidayScheduleExpression = taskActivity.getHolidayScheduleExpression();

            // useDefault false lets "(use default)" on the task fall through to the diagram, and
            // then to the server default.
            schedule = evaluateHolidaySchedule(holidayScheduleType, holidayScheduleName, holidayScheduleExpression, evaluator, false);
        }

        if (schedule == null) {
            // value not specified on the Activity so use the one on the BPD
            schedule = getHolidayScheduleFromBPD(evaluator, bpd);
        }
        return schedule;
    }

    /**
     * 
     * Returns the Holiday Schedule with the specified name.
     * 
     * @param name holiday name
     * @return The Holiday Schedule with the specified name.
     * @throws AlraNoException if anything goes wrong
     */
    public static HolidaySchedule findHolidayByName(String name) throws AlraNoException {
        // Unlike findTimeScheduleByName, there is no built-in fallback: null comes back with a
        // warning, and getDefaultHolidaySchedule substitutes the empty schedule.
        HolidaySchedule holidaySchedule = HolidayScheduleFactory.getInstance().findByName(name);
        if (holidaySchedule == null) {
            log.warn("holiday schedule " + name + " doesn't exist");
        }
        return holidaySchedule;
    }

    /**
     * Returns the resolved HolidaySchedule specified by BPDBusinessProcessDiagram. If the the BPD is specified with '(use default)', then the
     * Alrano default HolidaySchedule will be returned.
     * 
     * @param evaluator
     * @param bpd
     * @return resolved HolidaySchedule
     * @throws AlraNoException
     */
    public static HolidaySchedule getHolidayScheduleFromBPD(Evaluator evaluator, BPDBusinessProcessDiagramImpl bpd) throws AlraNoException {
        HolidaySchedule result = null;
        if (bpd.getHolidayScheduleName() != null || bpd.getHolidayScheduleExpression() != null) {
            result = evaluateHolidaySchedule(bpd.getHolidayScheduleType(), bpd.getHolidayScheduleName(), bpd.getHolidayScheduleExpression(),
                    evaluator, true);
        }
        if (result == null) {
            result = getDefaultHolidaySchedule();
        }
        return result;
    }

    /**
     * 
     * @param holidayScheduleType
     * @param holidayScheduleName
     * @param holidayScheduleExpression
     * @param evaluator evaluate the expression to get the Holiday Schedule.
     * @param useDefault if true, then if the holidayScheduleName is '(use default)' then the Alrano default HolidaySchedule is returned. If
     *            false, then null is returned.
     * @return the evaluated holiday schedule
     * @throws AlraNoException
     */
    private static HolidaySchedule evaluateHolidaySchedule(Integer holidayScheduleType, String holidayScheduleName,
            String holidayScheduleExpression, Evaluator evaluator, boolean useDefault) throws AlraNoException {
        // Unlike evaluateTimeSchedule, the default is resolved only in the "(use default)" branch,
        // and that name is compared ignoring case.
        if (BPDTaskActivity.HOLIDAY_SCHEDULE_TYPE_USE_HOLIDAY_SCHEDULE.equals(holidayScheduleType)) {
            // just resolve the Holiday Schedule's names reference
            if ("(use default)".equalsIgnoreCase(holidayScheduleName)) {
                if (!useDefault) {
                    return null;
                }
                return getDefaultHolidaySchedule();
            }
            return findHolidayByName(holidayScheduleName);
        }

        // Accepts a TWHolidaySchedule object or the name of a stored holiday schedule; anything
        // else is logged and gives null.
        Object result = evaluator.evaluate(holidayScheduleExpression);

        if (result != null) {
            if (result instanceof TWObject) {
                TWObject holidayScheduleObject = (TWObject) result;
                if ("TWHolidaySchedule".equals(holidayScheduleObject.getTWClassName())) {
                    return convertTWObjectToHolidaySchedule(holidayScheduleObject);
                } else {
                    log.warn(holidayScheduleExpression + " is neither a string nor evaluated to a TWHolidaySchedule");
                }
            } else if (result instanceof String) {
                HolidaySchedule po = HolidayScheduleFactory.getInstance().findByName((String) result);
                if (po != null) {
                    return po;
                }
                log.warn("Invalid Name i.e. not a name of an actual Holiday schedule: " + (String) result);
            } else {
                log.warn(holidayScheduleExpression + " evaluated to " + result.getClass().toString() + "."
                        + "\n TWObject of Type TWHolidaySchedule or a string with the name of a HolidaySchedule is expected ");
            }
        }
        return null;
    }

    /**
     * Returns the timezone corresponding the taskActivity.
     * 
     * @param context
     * @param taskActivity
     * @return
     */
    public static String getTimezoneFromBPDTaskActivity(final BPDFlowComponentWorkerContext context, BPDTaskActivity taskActivity)
            throws AlraNoException {
        BPDBusinessProcessDiagramImpl bpd = getRootDiagram(context);
        Evaluator evaluator = new Evaluator() { // the evaluator to use to evaluate the expression to get the timezone
            @Override
            public Object evaluate(String expression) throws AlraNoException {
                String timeZoneExpressionErrorLocation = Messages.getMessage(
                        "bpd.component.flowcomponent.activity.worker.BPDActivityWorker.jsLocation.timezoneExpression", LocaleUtils
                                .getCurrentUserLocale());
                return context.evaluateExpression(expression, timeZoneExpressionErrorLocation);

            }
        };

        // The task's zone comes first. A null from evaluateTimezone, from a failed expression or
        // an unset runtime default, falls through to the diagram.
        if (taskActivity.getTimeZone() != null || taskActivity.getTimeZoneExpression() != null) {
            String temp = evaluateTimezone(taskActivity.getTimeZoneType(), taskActivity.getTimeZone(), taskActivity.getTimeZoneExpression(),
                    evaluator);
            if (temp != null) {
                return temp;
            }
        }

        return getTimezoneFromBPD(evaluator, bpd);
    }

    /**
     * Returns the timezone corresponding the bpd.
     * 
     * @param evaluator
     * @param bpd
     * @return
     */
    public static String getTimezoneFromBPD(Evaluator evaluator, BPDBusinessProcessDiagramImpl bpd) throws AlraNoException {
        // This default comes from the runtime services delegate, not from getDefaultTimezone's
        // server configuration. It is fetched before the diagram is checked, even when the
        // diagram's own zone is used.
        final RuntimeServicesDelegate runtimeServiceDelegate = RuntimeServicesDelegateFactory.getInstance().newInstance();
        String defaultTimezone = runtimeServiceDelegate.getDefaultTimeZone();
        if (bpd.getTimezone() != null || bpd.getTimezoneExpression() != null) {
            String temp = evaluateTimezone(bpd.getTimezoneType(), bpd.getTimezone(), bpd.getTimezoneExpression(), evaluator);
            if (temp != null) {
                return temp;
            }
        }
        if (defaultTimezone != null) {
            return defaultTimezone;
        }
        // if no default was set use the JVM default
        return TimeZone.getDefault().getID();
    }

    /**
     * 
     * @param timezoneType
     * @param timezone
     * @param timezoneExpression
     * @param evaluator evaluate the expression to get the timezone.
     * @return timezone
     * @throws AlraNoException
     */
    private static String evaluateTimezone(Integer timezoneType, String timezone, String timezoneExpression, Evaluator evaluator)
            throws AlraNoException {
        // A named zone is returned as written, without checking it against the available IDs.
        // "(use default)", in any letter case, is replaced by the runtime default, which may be
        // null.
        if (BPDTaskActivity.TIMEZONE_TYPE_USE_TIMEZONE.equals(timezoneType)) {
            if ("(use default)".equalsIgnoreCase(timezone)) {
                RuntimeServicesDelegate rsd = RuntimeServicesDelegateFactory.getInstance().newInstance();
                return rsd.getDefaultTimeZone();
            }
            return timezone;
        }

        try {
            // Any exception from evaluation is logged and turned into null so the caller can fall
            // back; a non-string result is handled the same way.
            Object result = evaluator.evaluate(timezoneExpression);
            if (result instanceof String) {
                return result.toString();
            }
            log.error(timezoneExpression + " is not a string");
            return null;
        } catch (Exception e) {
            log.error(e);
            return null;
        }
    }

    /**
     * Calculates the due date five business days from now, using the default time schedule, the default holiday schedule and the JVM
     * default time zone.
     * 
     * @throws AlraNoException
     */
    public static Calendar calcSystemDefaultDueDate() throws AlraNoException {
        try {
            TimeSchedule sched = getDefaultTimeSchedule();
            TimeZone tz = TimeZone.getDefault();
            HolidaySchedule holiday = getDefaultHolidaySchedule();

            Calendar cal = Calendar.getInstance(tz);
            // The current time of day is kept, and the current day counts as a unit when it is a
            // working day. With a Mon–Fri default schedule and no holidays, a Monday start gives
            // the next Monday at the same time.
            return doCalculate(sched, holiday, tz.getID(), cal, "2", 5);
        } catch (ParseException e) {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    /**
     * Converts a TWTimeSchedule object. A wrong class, missing periods or a bad period throws
     * AlraNoRuntimeException.
     */
    public static TimeSchedule convertTWObjectToTimeSchedule(TWObject timeScheduleObject) throws AlraNoException {

        if (!"TWTimeSchedule".equals(timeScheduleObject.getTWClassName())) {
            throw new AlraNoRuntimeException(timeScheduleObject + " is not of the type TWTimeSchedule object ");
        }
        String name = (String) timeScheduleObject.getPropertyValue("name");
        Boolean excludeHolidays = (Boolean) timeScheduleObject.getPropertyValue("excludeHolidays");
        TWObject periods = (TWObject) timeScheduleObject.getPropertyValue("periods");

        // A missing excludeHolidays counts as false, and doCalculate then ignores holidays for
        // this schedule.
        excludeHolidays = excludeHolidays == null ? false : excludeHolidays;

        if (periods == null) {
            throw new AlraNoRuntimeException("TWTimeSchedule object \n   " + timeScheduleObject + "\n with name " + name
                    + " does not define list of timePeriod objects as its properties");
        }

        List<TimePeriod> periodList = CollectionsFactory.newArrayList();
        final String twTimePeriodArrayClassName = "TWTimePeriod[]";
        // Only a "TWTimePeriod[]" value whose getType() is 2 is accepted; anything else reaches
        // the exception at the end.
        if (twTimePeriodArrayClassName.equals(periods.getTWClassName())) {
            if (2 == periods.getType()) {
                for (int i = 0; i < periods.getArraySize(); i++) {
                    ThunderdomeMarker.todoNeedsIssue("Are we allowing a list of of list of timePeriod. For now we are asumming that per will be a singleton");
                    TWObject per = (TWObject) periods.getArrayData(i);
                    if (!"TWTimePeriod".equals(per.getTWClassName())) {
                        throw new AlraNoRuntimeException("Invalid definition of TWTimePeriod: " + per.getTWClassName());
                    }
                    try {
                        TimePeriod timePeriod = new TimePeriod();
                        // Each period is named after the schedule and its index, such as
                        // "Office_period_0"; a null schedule name gives "_period_0".
                        timePeriod.setName((name == null ? "" : name) + "_period_" + i);
                        // The times are stored as "HHmm" strings taken from the Calendar values,
                        // and the days as a comma list such as "mon,wed,fri".
                        timePeriod.setStartTime(formatTime("HHmm", (Calendar) per.getPropertyValue("startTime")));
                        timePeriod.setEndTime(formatTime("HHmm", (Calendar) per.getPropertyValue("endTime")));
                        timePeriod.setEffectiveDays(getEffectiveDays(per));
                        periodList.add(timePeriod);
                    } catch (Exception e) {
                        log.error(e);
                        throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
                    }
                }

                // The schedule is built in memory rather than loaded through the factory, carrying
                // the name, the holiday flag and the converted periods.
                TimeSchedule schedule = new TimeSchedule();
                schedule.setName(name);
                schedule.setExcludeHoliday(excludeHolidays);
                schedule.setTimePeriodList(periodList);

                return schedule;
            }
        }
        throw new AlraNoRuntimeException("Invalid definition of TWTimePeriod: " + periods.getTWClassName());
    }

    public static TWObject convertTimeScheduleToTWObject(VersioningContext currentVersioningContext, TimeSchedule timeSchedule)
            throws AlraNoException {
        // The thread's versioning context is set before any object is created through
        // TWObjectFactory.
        TWObjectFactory.setThreadVersioningContext(currentVersioningContext);
        try {
            TWObject twObject = (TWObject) (Object) TWObjectFactory.createObject("TWTimeSchedule");

            // The id is written, in external string form, only when the schedule has one.
            if (timeSchedule.getId() != null) {
                twObject.setPropertyValue("id", ID.toExternalString(timeSchedule.getId()));
            }
            twObject.setPropertyValue("name", timeSchedule.getName());
            twObject.setPropertyValue("excludeHolidays", Boolean.valueOf(timeSchedule.getExcludeHoliday()));
            // The periods list is always set, and stays empty when the schedule has no periods.
            TWObject periods = (TWObject) (Object) TWObjectFactory.createList("TWTimePeriod");
            if (timeSchedule.getTimePeriodList() != null) {
                for (TimePeriod timePeriod : timeSchedule.getTimePeriodList()) {
                    periods.addArrayData(toTWObject(timePeriod));
                }
            }
            twObject.setPropertyValue("periods", periods);
            return twObject;
        } catch (Exception e) {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    /**
     * Reverses the period part of convertTWObjectToTimeSchedule: "HHmm" strings become Calendar
     * values, and each weekday flag becomes a Boolean property.
     */
    private static TWObject toTWObject(TimePeriod timePeriod) throws Exception {
        TWObject twObject = (TWObject) (Object) TWObjectFactory.createObject("TWTimePeriod");
        twObject.setPropertyValue("startTime", parseTime("HHmm", timePeriod.getStartTime()));
        twObject.setPropertyValue("endTime", parseTime("HHmm", timePeriod.getEndTime()));
        twObject.setPropertyValue("sunday", Boolean.valueOf(timePeriod.isEffectiveOnSunday()));
        twObject.setPropertyValue("monday", Boolean.valueOf(timePeriod.isEffectiveOnMonday()));
        twObject.setPropertyValue("tuesday", Boolean.valueOf(timePeriod.isEffectiveOnTuesday()));
        twObject.setPropertyValue("wednesday", Boolean.valueOf(timePeriod.isEffectiveOnWednesday()));
        twObject.setPropertyValue("thursday", Boolean.valueOf(timePeriod.isEffectiveOnThursday()));
        twObject.setPropertyValue("friday", Boolean.valueOf(timePeriod.isEffectiveOnFriday()));
        twObject.setPropertyValue("saturday", Boolean.valueOf(timePeriod.isEffectiveOnSaturday()));
        return twObject;
    }

    /**
     * Parses with the registry's format for the pattern and wraps the result in a Calendar of the
     * JVM default zone and locale. It is used for both "HHmm" times and "yyyyMMdd" dates.
     */
    private static Calendar parseTime(String format, String time) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        DateFormat dateFormat = DateFormatRegistry.getInstance().getDateFormat(format);
        calendar.setTime(dateFormat.parse(time));
        return calendar;
    }

    // expected: "HHmm"
    private static int parseHours(String time) {
        // "0930" gives 9. A shorter string throws StringIndexOutOfBoundsException, and non-digits
        // throw NumberFormatException.
        return Integer.parseInt(time.substring(0, 2));
    }

    // expected: "HHmm"
    private static int parseMinutes(String time) {
        // "0930" gives 30; the string needs at least four characters.
        return Integer.parseInt(time.substring(2, 4));
    }

    /**
     * DateFormat.format receives only the instant, so the result is in the registry format's time
     * zone, not the calendar's own zone.
     */
    private static String formatTime(String format, Calendar calendar) {
        DateFormat dateFormat = DateFormatRegistry.getInstance().getDateFormat(format);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Days are listed in mon..sun order as three-letter codes joined by commas, such as
     * "mon,tue,fri", and a missing flag counts as false. A period with no day set gives an empty
     * string, which isValidTimeSchedule treats as unusable.
     */
    private static String getEffectiveDays(TWObject twTimePeriod) throws AlraNoException {
        if (!"TWTimePeriod".equals(twTimePeriod.getTWClassName())) {
            throw new AlraNoRuntimeException("Illegal class name: " + twTimePeriod.getTWClassName());
        }

        StringBuilder effectiveDays = new StringBuilder();
        String[] days = { "monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday" };
        for (String day : days) {
            Boolean effectiveDay = (Boolean) twTimePeriod.getPropertyValue(day);
            effectiveDay = (effectiveDay == null ? Boolean.FALSE : effectiveDay);
            if (effectiveDay) {
                if (effectiveDays.length() > 0) {
                    effectiveDays.append(",");
                }
                effectiveDays.append(day.substring(0, 3));
            }
        }

        return effectiveDays.toString();
    }

    /**
     * converts the date value of the old TimeZone to new timeZone.
     * 
     * @return
     */
    public static Calendar convertDateToTimeZone(Calendar date, TimeZone timeZone) {
        // Keeps the instant and recomputes the fields in the new zone with the default locale. For
        // example, 12:00 UTC becomes 14:00 for a zone at UTC+2.
        Calendar newDate = Calendar.getInstance(timeZone);
        newDate.setTimeInMillis(date.getTimeInMillis());
        return newDate;
    }

    /**
     * Sets the time portion and not the date portion
     * 
     * @param date
     * @param time
     * @return
     */
    private static Calendar setTime(Calendar date, String time) {
        // Changes the given calendar in place and returns it, so callers clone first when the
        // original must survive. Seconds and milliseconds are cleared so that period boundaries
        // fall on exact minutes.
        date.set(Calendar.HOUR_OF_DAY, parseHours(time));
        date.set(Calendar.MINUTE, parseMinutes(time));
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        return date;
    }

    /**
     * Locates the period(s) for the time and weekday of the date
     * 
     * @param node
     * @param date
     * @return
     */
    private static Pair<PeriodNode, PeriodNode> locatePeriod(PeriodNode node, Calendar date) {
        // The time comes from formatTime, in the registry format's zone, while the weekday comes
        // from the calendar's own fields.
        String time = formatTime("HHmm", date);
        String weekday = getDay(date.get(Calendar.DAY_OF_WEEK));
        return node.locate(time, weekday);
    }

    /**
     * Converts a TWHolidaySchedule object, compared ignoring case, and throws
     * AlraNoRuntimeException for any other class.
     */
    public static HolidaySchedule convertTWObjectToHolidaySchedule(TWObject holidayScheduleObject) throws AlraNoException {
        if (!"TWHolidaySchedule".equalsIgnoreCase(holidayScheduleObject.getTWClassName())) {
            throw new AlraNoRuntimeException("twObject with name " + holidayScheduleObject + " is not of type TWHolidaySchedule");
        }

        String id = (String) holidayScheduleObject.getPropertyValue("id");
        String name = (String) holidayScheduleObject.getPropertyValue("name");
        // Each date becomes a "yyyyMMdd" string, and the strings are joined by commas, the form
        // isHoliday searches. A missing dates property gives an empty list.
        TWObject dates = (TWObject) holidayScheduleObject.getPropertyValue("dates");

        StringBuilder holidayList = new StringBuilder();
        if (dates != null) {
            for (int index = 0; index < dates.getArraySize(); index++) {
                if (holidayList.length() > 0) {
                    holidayList.append(",");
                }
                Calendar date = (Calendar) dates.getArrayData(index);
                holidayList.append(formatTime("yyyyMMdd", date));
            }
        }

        HolidaySchedule holidaySchedule = new HolidaySchedule();
        holidaySchedule.setName(name);
        holidaySchedule.setHolidayList(holidayList.toString());

        return holidaySchedule;
    }

    public static TWObject convertHolidayScheduleToTWObject(VersioningContext currentVersioningContext, HolidaySchedule holidaySchedule)
            throws AlraNoException {
        TWObjectFactory.setThreadVersioningContext(currentVersioningContext);
        try {
            TWObject twObject = (TWObject) (Object) TWObjectFactory.createObject("TWHolidaySchedule");
            if (holidaySchedule.getId() != null) {
                twObject.setPropertyValue("id", ID.toExternalString(holidaySchedule.getId()));
            }
            twObject.setPropertyValue("name", holidaySchedule.getName());
            TWObject dates = (TWObject) (Object) TWObjectFactory.createList("Date");
            String holidayList = holidaySchedule.getHolidayList();
            // A null or blank list gives an empty Date list instead of an attempt to parse an
            // empty entry.
            if (holidayList != null && !"".equals(holidayList.trim())) {
                // Each comma-separated entry is parsed as "yyyyMMdd"; one malformed entry makes
                // the whole conversion fail with AlraNoException.
                for (String date : holidaySchedule.getHolidayList().split(",")) {
                    dates.addArrayData(parseTime("yyyyMMdd", date));
                }
            }
            twObject.setPropertyValue("dates", dates);
            return twObject;
        } catch (Exception e) {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    private static BPDBusinessProcessDiagramImpl getRootDiagram(BPDFlowComponentWorkerContext context) throws AlraNoException {
        return (BPDBusinessProcessDiagramImpl) context.getBPDExecutionContext().getExecutionTree().getRoot().getDiagram();
    }

    private static boolean isValidTimeSchedule(TimeSchedule schedule) throws AlraNoException {
        // the time schedule is valid if at least one timePeriod has different
        // start and end times and non-empty effective days
      
        List<TimePeriod> periodList = schedule.getTimePeriodList();
        for (TimePeriod period : periodList) {
            String startTime = period.getStartTime();
            String endTime = period.getEndTime();
            String effectiveDays = period.getEffectiveDays();
            
            // A period such as 0900–0900, or one with no days, is skipped; a single 0900–1700
            // period on any one day is enough.
            if (!startTime.equals(endTime) && effectiveDays.length() != 0) {
                return true;
            }
        }
        return false;
    }
    
    
    /**
     * Callback the resolution methods use to evaluate a script expression. The task-level methods
     * wrap the worker context in one, and the diagram-level methods take it as a parameter so that
     * any caller can supply its own.
     */
    public static interface Evaluator {

        /**
         * Evaluate the expression
         * 
         * @param expression to evaluate
         * @return result of expression
         */
        public Object evaluate(String expression) throws AlraNoException;

    }
}
