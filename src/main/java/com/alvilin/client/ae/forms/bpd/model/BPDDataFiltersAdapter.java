/*
 * Exposes an AnalysisParameters filter for one process diagram as editable bean-style properties:
 * name, a time range chosen by display label, custom start and end dates, an overdue threshold
 * chosen by label, instance ids as comma-separated text, and business-data constraints. Static
 * maps translate between display labels and time-range, granularity and overdue objects. Each edit
 * of the search constraints builds a new list and hands it back to the filter. Property changes go
 * to this object's own listeners and also to the diagram's global change support. Business-data
 * constraints are cached as BusinessDataConstraint wrappers that this adapter listens to, so an
 * edited one is re-encoded into the filter.
 */
package com.alvilin.client.ae.forms.bpd.model;

import com.alvilin.analysis.AnalysisParameters;
import com.alvilin.analysis.BPDScenario;
import com.alvilin.analysis.HistoricalDataType;
import com.alvilin.analysis.constraints.BpdInstanceConstraintData;
import com.alvilin.analysis.constraints.OverdueConstraintData;
import com.alvilin.analysis.constraints.SearchConstraintData;
import com.alvilin.analysis.time.AbsoluteTimeRange;
import com.alvilin.analysis.time.RelativeTimeRange;
import com.alvilin.analysis.time.TimeGranularity;
import com.alvilin.analysis.time.TimeRange;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.persistence.common.EventSwitch;
import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.utility.collections.CollectionBuilder;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.eclipse.ui.IActionFilter;

public class BPDDataFiltersAdapter extends TWModelObjectImpl implements BPDScenario, IActionFilter, PropertyChangeListener {

    /**
     * Used to warn about a relative range with no granularity entry and about instance-id tokens
     * that are not numbers.
     */
    private static final Logger logger = Logger.getLogger(BPDDataFiltersAdapter.class);

    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_RELATIVE_TIME_RANGE = "relativeTimeRange";
    public static final String PROPERTY_ABSOLUTE_TIME_START = "absoluteTimeStart";
    public static final String PROPERTY_ABSOLUTE_TIME_END = "absoluteTimeEnd";
    public static final String PROPERTY_OVERDUE_LABEL = "overdueLabel";
    public static final String PROPERTY_INSTANCE_IDS = "instanceIds";
    public static final String PROPERTY_BUSINESS_DATA_CONSTRAINTS = "businessDataConstraints";

    /**
     * Lists the property names this class adds, in the order getPropertyNames appends them to the
     * inherited names; getPropertyValue answers each one.
     */
    public static final List ALL_PROPERTIES = Collections.unmodifiableList(Arrays.asList(new String[]{
        PROPERTY_NAME,
        PROPERTY_RELATIVE_TIME_RANGE,
        PROPERTY_ABSOLUTE_TIME_START,
        PROPERTY_ABSOLUTE_TIME_END,
        PROPERTY_OVERDUE_LABEL,
        PROPERTY_INSTANCE_IDS,
        PROPERTY_BUSINESS_DATA_CONSTRAINTS
    }));


    /**
     * The custom and all-time labels have no entry in the label maps; getRelativeTimeRange and
     * getTimeRangeFromRelative test for them before any map lookup.
     */
    public static final String CUSTOM_TIME_RANGE_LABEL = Messages.BPDDataFiltersAdapter_label_1;
    public static final String ALL_TIME_RANGE_LABEL = Messages.BPDDataFiltersAdapter_label_2;

    /**
     * Maps each RelativeTimeRange constant to its display label; timeRanges holds the reverse,
     * label to range, for lookups from UI text.
     */
    private static final Map timeRangeLabels = new HashMap(23);
    private static final Map timeRanges = new HashMap(23);
    /**
     * Default chart granularity for each relative range: weeks for year spans, days for quarter
     * and month spans, four-hour buckets for week spans.
     */
    private static final Map timeGranularities;

    static {
        timeRangeLabels.put(RelativeTimeRange.LAST_YEAR, Messages.BPDDataFiltersAdapter_label_3);
        timeRangeLabels.put(RelativeTimeRange.THIS_YEAR, Messages.BPDDataFiltersAdapter_label_4);
        timeRangeLabels.put(RelativeTimeRange.LAST_QUARTER, Messages.BPDDataFiltersAdapter_label_5);
        timeRangeLabels.put(RelativeTimeRange.THIS_QUARTER, Messages.BPDDataFiltersAdapter_label_6);
        timeRangeLabels.put(RelativeTimeRange.LAST_MONTH, Messages.BPDDataFiltersAdapter_label_7);
        timeRangeLabels.put(RelativeTimeRange.THIS_MONTH, Messages.BPDDataFiltersAdapter_label_8);
        timeRangeLabels.put(RelativeTimeRange.LAST_WEEK, Messages.BPDDataFiltersAdapter_label_9);
        timeRangeLabels.put(RelativeTimeRange.THIS_WEEK, Messages.BPDDataFiltersAdapter_label_10);
        // Fills timeRanges with label-to-range entries; the loop below puts the same pairs again.
        CollectionBuilder.reverseMap(timeRangeLabels, timeRanges);
        for (Iterator it = timeRangeLabels.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            timeRanges.put(entry.getValue(), entry.getKey());
        }
        timeGranularities = new HashMap(23);
        timeGranularities.put(RelativeTimeRange.LAST_YEAR, TimeGranularity.WEEK);
        timeGranularities.put(RelativeTimeRange.THIS_YEAR, TimeGranularity.WEEK);
        timeGranularities.put(RelativeTimeRange.LAST_QUARTER, TimeGranularity.DAY);
        timeGranularities.put(RelativeTimeRange.THIS_QUARTER, TimeGranularity.DAY);
        timeGranularities.put(RelativeTimeRange.LAST_MONTH, TimeGranularity.DAY);
        timeGranularities.put(RelativeTimeRange.THIS_MONTH, TimeGranularity.DAY);
        timeGranularities.put(RelativeTimeRange.LAST_WEEK, TimeGranularity.FOUR_HOUR);
        timeGranularities.put(RelativeTimeRange.THIS_WEEK, TimeGranularity.FOUR_HOUR);
    }

    public static final String OVERDUE_LABEL_NONE = Messages.BPDDataFiltersAdapter_label_11;
    public static final String OVERDUE_LABEL_NOW = Messages.BPDDataFiltersAdapter_label_12;
    public static final String OVERDUE_LABEL_2_HR = Messages.BPDDataFiltersAdapter_label_13;
    public static final String OVERDUE_LABEL_6_HR = Messages.BPDDataFiltersAdapter_label_14;
    public static final String OVERDUE_LABEL_1_DAY = Messages.BPDDataFiltersAdapter_label_15;
    public static final String OVERDUE_LABEL_3_DAYS = Messages.BPDDataFiltersAdapter_label_16;
    public static final String OVERDUE_LABEL_7_DAYS = Messages.BPDDataFiltersAdapter_label_17;

    /**
     * Maps each overdue label except "none" to its constraint; overdueFiltersReverse maps a
     * constraint back to its label.
     */
    private static final Map overdueFilters;
    private static final Map overdueFiltersReverse;

    static {
        overdueFilters = new HashMap(23);
        overdueFiltersReverse = new HashMap(23);

        // Read as minutes, the offsets match the constant names: 120 = 2 h, 360 = 6 h, 1440 = 24
        // h, 4320 = 3 days, 10080 = 7 days.
        overdueFilters.put(OVERDUE_LABEL_NOW, new OverdueConstraintData(0));
        overdueFilters.put(OVERDUE_LABEL_2_HR, new OverdueConstraintData(-120));
        overdueFilters.put(OVERDUE_LABEL_6_HR, new OverdueConstraintData(-360));
        overdueFilters.put(OVERDUE_LABEL_1_DAY, new OverdueConstraintData(-1440));
        overdueFilters.put(OVERDUE_LABEL_3_DAYS, new OverdueConstraintData(-4320));
        overdueFilters.put(OVERDUE_LABEL_7_DAYS, new OverdueConstraintData(-10080));
        CollectionBuilder.reverseMap(overdueFilters, overdueFiltersReverse);
    }

    /**
     * The diagram is the extra target for forwarded property changes; filter is the object every
     * getter reads and every setter rewrites.
     */
    private BPDBusinessProcessDiagram diagram;
    private AnalysisParameters filter;
    /**
     * Remembered custom dates, kept even while a relative or all-time range is selected, so
     * switching back to the custom label restores them; endDate is the exclusive end.
     */
    private Date startDate;
    private Date endDate;
    /**
     * Passed to BusinessDataConstraint.transform to turn search constraints into business-data
     * wrappers.
     */
    private Map trackedFieldsByEuid;
    /**
     * Lazily built cache of wrapper objects, each registered with this adapter as a property
     * listener; cleared only by unregisterBusinessDataListeners.
     */
    private List businessDataConstraints = new ArrayList();

    /**
     * A fixed 24 hours in milliseconds, not a calendar day, so across a daylight-saving change the
     * shift is still exactly 24 hours.
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;

    public BPDDataFiltersAdapter(BPDBusinessProcessDiagram diagram, AnalysisParameters filter, Map trackedFieldsByEuid) {
        this.diagram = diagram;
        this.filter = filter;
        this.trackedFieldsByEuid = trackedFieldsByEuid;
    }

    public BPDBusinessProcessDiagram getDiagram() {
        return diagram;
    }

    public AnalysisParameters getAnalysisParameters() {
        return filter;
    }

    public String getName() {
        return filter.getName();
    }

    public void setName(String name) {
        String old = getName();
        filter.setName(name);
        firePropertyChange(PROPERTY_NAME, old, name);
    }

    /**
     * An absolute range reads as the custom label and no range as all-time. A relative range is
     * looked up in timeRangeLabels, and one without an entry yields null.
     */
    public String getRelativeTimeRange() {
        TimeRange timeRange = filter.getTimeRange();
        if (timeRange instanceof AbsoluteTimeRange) {
            return CUSTOM_TIME_RANGE_LABEL;
        } else if (timeRange == null) {
            return ALL_TIME_RANGE_LABEL;
        }
        return getRelativeTimeRangeLabel((RelativeTimeRange) timeRange);
    }

    /**
     * The old value is read before the filter changes. Granularity is always reset to match the
     * new range, so an earlier granularity is not kept.
     */
    public void setRelativeTimeRange(String timeRangeLabel) {
        String old = getRelativeTimeRange();
        TimeRange timeRange = getTimeRangeFromRelative(timeRangeLabel);
        filter.setTimeRange(timeRange);
        filter.setGranularity(getGranularityFromTimeRange(timeRange));
        firePropertyChange(PROPERTY_RELATIVE_TIME_RANGE, old, timeRangeLabel);
    }

    /**
     * An unknown label is not in timeRanges, so it yields null and acts like the all-time choice.
     */
    private TimeRange getTimeRangeFromRelative(String timeRangeLabel) {
        TimeRange timeRange;
        if (CUSTOM_TIME_RANGE_LABEL.equals(timeRangeLabel)) {
            // The first switch to a custom range with no remembered dates covers today: midnight
            // today to an exclusive end at midnight tomorrow, in the default time zone.
            if (startDate == null) startDate = getDefaultStartDate();
            if (endDate == null) endDate = getDefaultEndDate();
            timeRange = new AbsoluteTimeRange(startDate, endDate);
        } else if (ALL_TIME_RANGE_LABEL.equals(timeRangeLabel)) {
            timeRange = null;
        } else {
            timeRange = getRelativeTimeRange(timeRangeLabel);
        }
        return timeRange;
    }

    /**
     * Midnight at the start of the current day in the default time zone and locale.
     */
    private static Date getDefaultStartDate() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Midnight at the start of the next day, the exclusive end of a one-day range that starts at
     * getDefaultStartDate.
     */
    private static Date getDefaultEndDate() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        return cal.getTime();
    }

    public static TimeRange getRelativeTimeRange(String timeRangeLabel) {
        return (TimeRange) timeRanges.get(timeRangeLabel);
    }

    public static String getRelativeTimeRangeLabel(RelativeTimeRange timeRange) {
        return (String) timeRangeLabels.get(timeRange);
    }

    /**
     * Relative ranges use the static table and fall back to MONTH with a warning. A null range or
     * any other type gives MONTH. Absolute ranges are sized by their length in whole hours.
     */
    public static TimeGranularity getGranularityFromTimeRange(TimeRange range) {
        if (range instanceof RelativeTimeRange) {
            TimeGranularity granularity = (TimeGranularity) timeGranularities.get(range);
            if (granularity != null) {
                return granularity;
            }
            logger.warn("Couldn't find granularity for RelativeTimeRange " + range);
            return TimeGranularity.MONTH;
        } else if (range instanceof AbsoluteTimeRange) {
            AbsoluteTimeRange atr = (AbsoluteTimeRange) range;
            if (atr.getStartDate() == null || atr.getEndDate() == null) {
                return TimeGranularity.MONTH;
            }
            // Worked cases: 3 days is 72 h, giving HOUR; 10 days is 240 h, giving FOUR_HOUR; 30
            // days is 720 h, 30 days, giving DAY; 365 days gives WEEK; 800 days gives MONTH.
            long diff = atr.getEndDate().getTime() - atr.getStartDate().getTime();
            long diffHours = diff / (60 * 60 * 1000L);
            if (diffHours < 100) { //about 4 days
                return TimeGranularity.HOUR;
            } else if (diffHours < 400) { //about 16 days
                return TimeGranularity.FOUR_HOUR;
            }
            // Reached only with at least 400 hours, so diffDays starts at 16 and this tier
            // actually covers 16 to 99 days as DAY.
            long diffDays = diffHours / 24;
            if (diffDays < 100) { //about 100 days
                return TimeGranularity.DAY;
            } else if (diffDays < 700) { //about 2 years
                return TimeGranularity.WEEK;
            }
            return TimeGranularity.MONTH;
        } else {
            return TimeGranularity.MONTH;
        }
    }

    /**
     * Returns the active absolute range's start, otherwise the remembered startDate, which may be
     * null before any custom date was chosen.
     */
    public Date getAbsoluteTimeStart() {
        Date start;
        TimeRange timeRange = this.filter.getTimeRange();
        if (timeRange instanceof AbsoluteTimeRange) {
            start = ((AbsoluteTimeRange) timeRange).getStartDate();
        } else {
            start = startDate;
        }
        return start;
    }

    /**
     * Changes the filter only while a custom range is active, rebuilding it with the new start and
     * a recomputed granularity. The date is remembered in either case for a later switch to
     * custom.
     */
    public void setAbsoluteTimeStart(Date d) {
        Date old = getAbsoluteTimeStart();
        TimeRange timeRange = this.filter.getTimeRange();
        if (timeRange instanceof AbsoluteTimeRange) {
            AbsoluteTimeRange range = new AbsoluteTimeRange(d, ((AbsoluteTimeRange) timeRange).getEndDate());
            this.filter.setTimeRange(range);
            this.filter.setGranularity(getGranularityFromTimeRange(range));
        }
        this.startDate = d;
        firePropertyChange(PROPERTY_ABSOLUTE_TIME_START, old, d);
    }

    /**
     * Stored ends are exclusive, so the shown end is one day earlier: the default range midnight
     * today to midnight tomorrow shows as today for both start and end.
     */
    public Date getAbsoluteTimeEnd() {
        Date end;
        TimeRange timeRange = this.filter.getTimeRange();
        if (timeRange instanceof AbsoluteTimeRange) {
            end = ((AbsoluteTimeRange) timeRange).getEndDate();
        } else {
            end = this.endDate;
        }
        return end == null ? null : new Date(end.getTime() - ONE_DAY);
    }

    /**
     * The chosen end day is made exclusive by adding a day: picking midnight on day X stores
     * midnight on day X+1. A null date throws here before anything changes. The event carries the
     * converted old value but the stored new value.
     */
    public void setAbsoluteTimeEnd(Date d) {
        d = new Date(d.getTime() + ONE_DAY);
        Date old = getAbsoluteTimeEnd();
        TimeRange timeRange = this.filter.getTimeRange();
        if (timeRange instanceof AbsoluteTimeRange) {
            AbsoluteTimeRange range = new AbsoluteTimeRange(((AbsoluteTimeRange) timeRange).getStartDate(), d);
            this.filter.setTimeRange(range);
            this.filter.setGranularity(getGranularityFromTimeRange(range));
        }
        this.endDate = d;
        firePropertyChange(PROPERTY_ABSOLUTE_TIME_END, old, d);
    }

    /**
     * With no overdue constraint the label is "none". Otherwise the constraint is used as a key in
     * the reverse map, and a value matching no key gives null.
     */
    public String getOverdueLabel() {
        OverdueConstraintData constraint = getOverdueConstraint();
        if (constraint == null) {
            return OVERDUE_LABEL_NONE;
        }
        return (String) overdueFiltersReverse.get(constraint);
    }

    /**
     * Returns the first OverdueConstraintData among the search constraints, or null when there are
     * none or the collection is null.
     */
    private OverdueConstraintData getOverdueConstraint() {
        Collection constraints = filter.getSearchConstraints();
        OverdueConstraintData constraint = null;
        if (constraints != null) {
            for (Iterator it = constraints.iterator(); it.hasNext();) {
                Object o = (Object) it.next();
                if (o instanceof OverdueConstraintData) {
                    constraint = (OverdueConstraintData) o;
                    break;
                }
            }
        }
        return constraint;
    }

    /**
     * Copies the collection and removes the first equal element, so a second overdue constraint,
     * if present, would stay.
     */
    private void removeOverdueConstraint() {
        Collection constraints = filter.getSearchConstraints();
        OverdueConstraintData constraint = getOverdueConstraint();
        if (constraint != null) {
            List newConstraints = new ArrayList(constraints);
            newConstraints.remove(constraint);
            filter.setSearchConstraints(newConstraints);
        }   
    }

    /**
     * Any existing overdue constraint is removed first, so the filter holds at most the one chosen
     * here. The new one is appended after the other constraints. No property change is fired.
     */
    public void setOverdueLabel(String label) {
        removeOverdueConstraint();
        OverdueConstraintData constraint = (OverdueConstraintData) overdueFilters.get(label);
        // labels without a filter (e.g. none) leave no overdue constraint
        if (constraint == null) {
            return;
        }
        Collection constraints = filter.getSearchConstraints();
        if (constraints == null) {
            // A null constraint collection becomes a new list holding only the overdue constraint.
            List newConstraints = new ArrayList(5);
            newConstraints.add(constraint);
            filter.setSearchConstraints(newConstraints);
        } else {
            List newConstraints = new ArrayList(constraints.size() + 1);
            newConstraints.addAll(constraints);
            newConstraints.add(constraint);
            filter.setSearchConstraints(newConstraints);
        }
    }

    /**
     * Joins the ids with a comma and space, for example [12, 7] gives "12, 7". No constraint and
     * an empty list both give "".
     */
    public String getInstanceIds() {
        List instanceIds = getInstanceIdsList();
        if (instanceIds == null || instanceIds.isEmpty()) {
            return "";
        }
        StringBuffer buf = new StringBuffer(50);
        for (Iterator it = instanceIds.iterator(); it.hasNext();) {
            Number n = (Number) it.next();
            buf.append(n);
            if (it.hasNext()) {
                buf.append(", ");
            }
        }
        return buf.toString();
    }

    /**
     * Returns null when no instance constraint exists. Otherwise it returns the list the
     * constraint itself hands back.
     */
    public List getInstanceIdsList() {
        BpdInstanceConstraintData bpdconstraint = getInstanceIdsConstraint();
        if (bpdconstraint == null) {
            return null;
        } else {
            return bpdconstraint.getInstanceIds();
        }
    }

    /**
     * Same first-match scan as getOverdueConstraint, but for the instance-id constraint.
     */
    private BpdInstanceConstraintData getInstanceIdsConstraint() {
        Collection constraints = filter.getSearchConstraints();
        BpdInstanceConstraintData constraint = null;
        if (constraints != null) {
            for (Iterator it = constraints.iterator(); it.hasNext();) {
                Object o = (Object) it.next();
                if (o instanceof BpdInstanceConstraintData) {
                    constraint = (BpdInstanceConstraintData) o;
                    break;
                }
            }
        }
        return constraint;
    }

    public void removeInstanceIdsConstraint() {
        Collection constraints = filter.getSearchConstraints();
        BpdInstanceConstraintData constraint = getInstanceIdsConstraint();
        if (constraint != null) {
            List newConstraints = new ArrayList(constraints);
            newConstraints.remove(constraint);
            filter.setSearchConstraints(newConstraints);
        }
    }

    /**
     * Splits on commas and trims each token. For example "12, abc, 7" keeps 12 and 7 and logs a
     * warning for "abc". An empty string still gives an empty list, which is stored as a
     * constraint with no ids.
     */
    public void setInstanceIds(String instanceIds) {
        List instanceIdsList = new ArrayList();
        StringTokenizer tok = new StringTokenizer(instanceIds, ",");
        while (tok.hasMoreTokens()) {
            String s = tok.nextToken().trim();
            try {
                instanceIdsList.add(Long.valueOf(s));
            } catch (Exception e) {
                logger.warn("Ignoring unrecognized instanceId: " + s, e);
            }
        }
        setInstanceIdsList(instanceIdsList);
    }

    /**
     * The old constraint is always removed. Null then leaves none, while any other list, empty
     * included, is copied into a new constraint appended at the end. No property change is fired.
     */
    public void setInstanceIdsList(List instanceIds) {
        removeInstanceIdsConstraint();
        if (instanceIds != null) {
            Collection constraints = filter.getSearchConstraints();
            List newConstraints;
            if (constraints == null) {
                newConstraints = new ArrayList(5);
            } else {
                newConstraints = new ArrayList(constraints.size() + 1);
                newConstraints.addAll(constraints);
            }
            newConstraints.add(new BpdInstanceConstraintData(new ArrayList(instanceIds)));
            filter.setSearchConstraints(newConstraints);
        }
    }

    /**
     * Builds the cache from the filter only while it is empty. A filter with no business-data
     * constraints is therefore scanned again on each call. Each constraint transform recognizes is
     * wrapped, listened to and cached, and callers get a copy of the cache.
     */
    public List getBusinessDataConstraints() {
        if (businessDataConstraints.isEmpty()) {
            Collection constraints = filter.getSearchConstraints();
            if (constraints != null) {
                for (Iterator it = constraints.iterator(); it.hasNext();) {
                    // Every search constraint is cast to SearchConstraintData, so the collection
                    // is expected to hold only that type.
                    SearchConstraintData constraint = (SearchConstraintData) it.next();
                    BusinessDataConstraint bdConstraint = BusinessDataConstraint.transform(constraint, trackedFieldsByEuid);
                    if (bdConstraint != null) {
                        bdConstraint.addPropertyChangeListener(this);
                        businessDataConstraints.add(bdConstraint);
                    }
                }
            }
        }
        return new ArrayList(businessDataConstraints);
    }

    /**
     * Replaces all of the business data constraints with the given list.
     * @param bdConstraints this is the new complete list of business data constraints  
     */
    public void setBusinessDataConstraints(List bdConstraints) {
        // Reading the old value first also fills the cache from the filter, so the wrappers that
        // unregisterBusinessDataListeners detaches include those never fetched before.
        List oldValue = getBusinessDataConstraints();
        unregisterBusinessDataListeners();
        Collection oldConstraints = filter.getSearchConstraints();
        List newConstraints;
        if (oldConstraints == null) {
            // Capacity is at least 1 even for a null or empty new list.
            newConstraints = new ArrayList(bdConstraints == null ? 1 : Math.max(1, bdConstraints.size()));
        } else {
            newConstraints = new ArrayList(oldConstraints);
            //remove current set of business data constraints
            for (Iterator it = newConstraints.iterator(); it.hasNext();) {
                SearchConstraintData constraint = (SearchConstraintData) it.next();
                // Any constraint that transform maps to a wrapper is treated as business data and
                // dropped. Constraints it returns null for, such as the overdue and instance ones
                // kept by the other setters, stay.
                if (BusinessDataConstraint.transform(constraint, trackedFieldsByEuid) != null) {
                    it.remove();
                }
            }
        }
        //now add everything in the new list
        if (bdConstraints != null) {
            // Walks a copy of the given list. Each wrapper gets this adapter as listener and goes
            // both into the cache and, re-encoded, into the filter's list.
            for (Iterator it = new ArrayList(bdConstraints).iterator(); it.hasNext();) {
                BusinessDataConstraint bdConstraint = (BusinessDataConstraint) it.next();
                bdConstraint.addPropertyChangeListener(this);
                newConstraints.add(bdConstraint.toSearchConstraintData());
                businessDataConstraints.add(bdConstraint);
            }
        }
        filter.setSearchConstraints(newConstraints);
        firePropertyChange(PROPERTY_BUSINESS_DATA_CONSTRAINTS, oldValue, bdConstraints);
    }

    /**
     * Besides the inherited listeners, the event is also sent to the diagram's global change
     * support when EventSwitch is on. That cast requires the diagram to be a
     * BPDBusinessProcessDiagramImpl.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        if (EventSwitch.isOn() && diagram != null) {
            ((BPDBusinessProcessDiagramImpl) diagram).getGlobalPropertyChangeSupport().firePropertyChange(new PropertyChangeEvent(this, propName, oldValue, newValue));
        }
    }

    /**
     * A wrapper already in the cache by equals is ignored. One whose toSearchConstraintData gives
     * null is neither cached nor listened to, and no event is fired.
     */
    public void addBusinessDataConstraint(BusinessDataConstraint bdConstraint) {
        if (businessDataConstraints.contains(bdConstraint)) {
            return;
        }
        SearchConstraintData constraint = bdConstraint.toSearchConstraintData();
        if (constraint != null) {
            bdConstraint.addPropertyChangeListener(this);
            businessDataConstraints.add(bdConstraint);
            Collection oldConstraints = filter.getSearchConstraints();
            Collection newConstraints;
            if (oldConstraints == null) {
                // An immutable singleton is enough, since every method here copies the
                // search-constraint collection before changing it.
                newConstraints = Collections.singletonList(constraint);
            } else {
                newConstraints = new ArrayList(oldConstraints);
                newConstraints.add(constraint);
            }
            filter.setSearchConstraints(newConstraints);

            fireObjectAdded(bdConstraint);
        }
    }

    /**
     * The listener is detached even if the wrapper is not cached. When it was cached, an
     * object-removed event fires and the full list is rewritten into the filter through
     * setBusinessDataConstraints, which fires its own property change.
     */
    public void removeBusinessDataConstraint(BusinessDataConstraint bdConstraint) {
        bdConstraint.removePropertyChangeListener(this);
        if (businessDataConstraints.remove(bdConstraint)) {
            fireObjectRemoved(bdConstraint);
            setBusinessDataConstraints(new ArrayList(businessDataConstraints));
        }
    }

    /**
     * Detaches this adapter from every cached wrapper and empties the cache; called before the
     * cache is rebuilt so no wrapper keeps a stale listener.
     */
    private void unregisterBusinessDataListeners()
    {
        for (Iterator it = businessDataConstraints.iterator(); it.hasNext(); ) {
            BusinessDataConstraint constraint = (BusinessDataConstraint) it.next();
            constraint.removePropertyChangeListener(this);
        }
        businessDataConstraints.clear();
    }

    /**
     * Only an operator, date or string value change re-encodes the wrapper. Removing then
     * re-adding replaces its old search data with fresh data appended at the end. Other property
     * names, and events from other sources, are ignored.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        String evtPropertyName = evt.getPropertyName();
        if (evt.getSource() instanceof BusinessDataConstraint &&
                ("operatorString".equals(evtPropertyName) ||
                        "dateValue".equals(evtPropertyName) ||
                        "stringValue".equals(evtPropertyName))) {
            removeBusinessDataConstraint((BusinessDataConstraint) evt.getSource());
            addBusinessDataConstraint((BusinessDataConstraint) evt.getSource());
        }
    }

    /**
     * Appends the names in ALL_PROPERTIES to the collection the superclass returns, adding them to
     * that collection itself.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> names = super.getPropertyNames();
        names.addAll(BPDDataFiltersAdapter.ALL_PROPERTIES);
        return names;
    }

    /**
     * Each name in ALL_PROPERTIES maps to its getter. Any other name goes to the superclass.
     */
    public Object getPropertyValue(String propertyName) {
        if (BPDDataFiltersAdapter.PROPERTY_NAME.equals(propertyName)) {
            return getName();
        } else if (BPDDataFiltersAdapter.PROPERTY_RELATIVE_TIME_RANGE.equals(propertyName)) {
            return getRelativeTimeRange();
        } else if (BPDDataFiltersAdapter.PROPERTY_ABSOLUTE_TIME_START.equals(propertyName)) {
            return getAbsoluteTimeStart();
        } else if (BPDDataFiltersAdapter.PROPERTY_ABSOLUTE_TIME_END.equals(propertyName)) {
            return getAbsoluteTimeEnd();
        } else if (BPDDataFiltersAdapter.PROPERTY_OVERDUE_LABEL.equals(propertyName)) {
            return getOverdueLabel();
        } else if (BPDDataFiltersAdapter.PROPERTY_INSTANCE_IDS.equals(propertyName)) {
            return getInstanceIds();
        } else if (BPDDataFiltersAdapter.PROPERTY_BUSINESS_DATA_CONSTRAINTS.equals(propertyName)) {
            return getBusinessDataConstraints();
        } else {
            return super.getPropertyValue(propertyName);
        }
    }

    //BPDScenario implementation: 2 is historical, 3 is in-flight
    public int getScenarioType() {
        // Only the COMPLETED history type counts as historical; every other value reports the
        // in-flight code.
        if (filter.getHistoryType().equals(HistoricalDataType.COMPLETED)) {
            return 2;
        }
        return 3;
    }

    //IActionFilter implementation
    public boolean testAttribute(Object target, String name, String value) {
        BPDDataFiltersAdapter targetAdapter = (BPDDataFiltersAdapter) target;
        if ("type".equals(name)) {
            if ("historical".equals(value)) {
                return (2 == targetAdapter.getScenarioType());
            } else if ("inflight".equals(value)) {
                return (3 == targetAdapter.getScenarioType());
            }
        }
        return false;
    }



}
