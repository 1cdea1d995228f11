/*
 * Mutable bean for one ad hoc report: only the favorite id is fixed at construction, every other
 * setting keeps its Java default (0 or null) until set, and AdHocReportDataQueryGenerator reads
 * them to build the chart SQL.
 */
package com.alvilin.portal.report;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.util.List;

/**
 * What an ad hoc report shows: the exposed process (a favorite) whose tracked data it reads, the
 * item on each axis with its binding type, the function and conversion of the values, the sort
 * and grouping of the labels, the time period and the business data constraints.
 */
public class AdHocReportData {

    /**
     * AdHocReportDataQueryGenerator resolves the process, and so the view name, from this id
     * through FavoriteUtils.getBPD.
     */
    private final ID<POType.Favorite> favBpdId;
    /**
     * The generator accepts only 0, auto-tracked, here and in yAxisBindingType; any other value
     * makes it throw.
     */
    private int xAxisBindingType;
    private String xAxisBindingItem;
    /**
     * Only ASC or DESC add an order by on the label; NONE or null leave the rows unordered.
     */
    private String xAxisSortOrder;
    private int yAxisBindingType;
    private String yAxisBindingItem;
    /**
     * One of FUNCTION_TYPE_VALUES; anything else, null included, makes the generator use AVG.
     */
    private String yAxisFunction;
    /**
     * Divisor string from CONVERSION_TYPE_VALUES; it must be non-null for the generator, and empty
     * means no division.
     */
    private String yAxisConversion;
    /**
     * Values 1 to 8 select relative periods in the generator, 9 uses the start and end dates
     * below, and any other value adds no time filter.
     */
    private int timePeriod;
    /**
     * Parsed with java.sql.Date.valueOf, so both must be in yyyy-mm-dd form when the period is 9.
     */
    private String timePeriodStartDate;
    private String timePeriodEndDate;
    private String groupType;
    private String chartType;
    /**
     * Starts null, but the generator loops over it, so it must be set, possibly to an empty list,
     * before generating.
     */
    private List<AdHocReportUtils.BusinessDataConstraint> businessDataConstraints;

    public AdHocReportData(ID<POType.Favorite> favBpdId) {
        this.favBpdId = favBpdId;
    }

    public ID<POType.Favorite> getFavBpdId() { return favBpdId; }
    public int getXAxisBindingType() { return xAxisBindingType; }
    public void setXAxisBindingType(int xAxisBindingType) { this.xAxisBindingType = xAxisBindingType; }
    public String getXAxisBindingItem() { return xAxisBindingItem; }
    public void setXAxisBindingItem(String xAxisBindingItem) { this.xAxisBindingItem = xAxisBindingItem; }
    public String getXAxisSortOrder() { return xAxisSortOrder; }
    public void setXAxisSortOrder(String xAxisSortOrder) { this.xAxisSortOrder = xAxisSortOrder; }
    public int getYAxisBindingType() { return yAxisBindingType; }
    public void setYAxisBindingType(int yAxisBindingType) { this.yAxisBindingType = yAxisBindingType; }
    public String getYAxisBindingItem() { return yAxisBindingItem; }
    public void setYAxisBindingItem(String yAxisBindingItem) { this.yAxisBindingItem = yAxisBindingItem; }
    public String getYAxisFunction() { return yAxisFunction; }
    public void setYAxisFunction(String yAxisFunction) { this.yAxisFunction = yAxisFunction; }
    public String getYAxisConversion() { return yAxisConversion; }
    public void setYAxisConversion(String yAxisConversion) { this.yAxisConversion = yAxisConversion; }
    public int getTimePeriod() { return timePeriod; }
    public void setTimePeriod(int timePeriod) { this.timePeriod = timePeriod; }
    public String getTimePeriodStartDate() { return timePeriodStartDate; }
    public void setTimePeriodStartDate(String timePeriodStartDate) { this.timePeriodStartDate = timePeriodStartDate; }
    public String getTimePeriodEndDate() { return timePeriodEndDate; }
    public void setTimePeriodEndDate(String timePeriodEndDate) { this.timePeriodEndDate = timePeriodEndDate; }
    public String getGroupType() { return groupType; }
    public void setGroupType(String groupType) { this.groupType = groupType; }
    public String getChartType() { return chartType; }
    public void setChartType(String chartType) { this.chartType = chartType; }
    public List<AdHocReportUtils.BusinessDataConstraint> getBusinessDataConstraints() { return businessDataConstraints; }
    public void setBusinessDataConstraints(List<AdHocReportUtils.BusinessDataConstraint> businessDataConstraints) { this.businessDataConstraints = businessDataConstraints; }
}
