/*
 * Holds the settings of a timer event action and copies them to and from the action's XML element.
 * Each setting is a nullable field with a plain getter and setter. fromXML reads every child by
 * name into its field, and toXML writes the same seven children under the same names, so an action
 * written by toXML reads back with the same values.
 */
package com.alvilin.bpd.component.flowcomponent.event.model;

import org.jdom.Element;

/**
 * A timer action: when the event fires. The date type picks relative to now (0), relative to the
 * due date of the task it is attached to (1) or a custom date expression (2); a relative time is
 * an expression of the relative time resolution's unit, before (direction 0) or after, and a
 * tolerance interval may be added.
 */
public class BPDTimerEventActionImpl extends AbstractBPDEventActionImplementation {
    private static final long serialVersionUID = 1L;

    /**
     * Returned by getActionType; EventWorker does not read this string but picks its timer helper
     * by testing for this class.
     */
    public static final String ACTION_TYPE = "timer";

    /**
     * The three values dateType may hold; fromXML stores whatever number it reads without checking
     * it against them.
     */
    public static final int DATE_TYPE_RELATIVE_TO_NOW = 0;
    public static final int DATE_TYPE_RELATIVE_TO_DUE_DATE = 1;
    public static final int DATE_TYPE_CUSTOM = 2;

    /**
     * Boxed, so an unset date type stays null rather than 0, which would mean relative to now.
     */
    private Integer dateType;
    /**
     * Kept as expression text, not a number, in the unit that relativeTimeResolution gives; for
     * example "2" with direction 1 means two of those units after the base date.
     */
    private String relativeTime;
    private Integer relativeTimeResolution;
    private Integer relativeDirection;
    private String customDate;
    /**
     * Its unit is toleranceIntervalResolution, just as relativeTime's unit is
     * relativeTimeResolution.
     */
    private String toleranceInterval;
    private Integer toleranceIntervalResolution;

    public String getActionType() {
        return ACTION_TYPE;
    }

    public Integer getDateType() {
        return dateType;
    }

    public void setDateType(Integer dateType) {
        this.dateType = dateType;
    }

    public String getRelativeTime() {
        return relativeTime;
    }

    public void setRelativeTime(String relativeTime) {
        this.relativeTime = relativeTime;
    }

    public Integer getRelativeTimeResolution() {
        return relativeTimeResolution;
    }

    public void setRelativeTimeResolution(Integer relativeTimeResolution) {
        this.relativeTimeResolution = relativeTimeResolution;
    }

    public Integer getRelativeDirection() {
        return relativeDirection;
    }

    public void setRelativeDirection(Integer relativeDirection) {
        this.relativeDirection = relativeDirection;
    }

    public String getCustomDate() {
        return customDate;
    }

    public void setCustomDate(String customDate) {
        this.customDate = customDate;
    }

    public String getToleranceInterval() {
        return toleranceInterval;
    }

    public void setToleranceInterval(String toleranceInterval) {
        this.toleranceInterval = toleranceInterval;
    }

    public Integer getToleranceIntervalResolution() {
        return toleranceIntervalResolution;
    }

    public void setToleranceIntervalResolution(Integer toleranceIntervalResolution) {
        this.toleranceIntervalResolution = toleranceIntervalResolution;
    }

    void fromXML(Element element) {
        // Each child is looked up by name, so its place in the element does not matter, and every
        // field is assigned on each read rather than kept from before.
        dateType = integer(element, "dateType");
        relativeTime = text(element, "relativeTime");
        relativeTimeResolution = integer(element, "relativeTimeResolution");
        relativeDirection = integer(element, "relativeDirection");
        customDate = text(element, "customDate");
        toleranceInterval = text(element, "toleranceInterval");
        toleranceIntervalResolution = integer(element, "toleranceIntervalResolution");
    }

    public void toXML(Element element) {
        // Writes the children in field order under the names fromXML reads them back by.
        add(element, "dateType", dateType);
        add(element, "relativeTime", relativeTime);
        add(element, "relativeTimeResolution", relativeTimeResolution);
        add(element, "relativeDirection", relativeDirection);
        add(element, "customDate", customDate);
        add(element, "toleranceInterval", toleranceInterval);
        add(element, "toleranceIntervalResolution", toleranceIntervalResolution);
    }
}
