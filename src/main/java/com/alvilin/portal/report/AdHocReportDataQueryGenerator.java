/*
 * Builds one parameterized SQL query per call from an AdHocReportData and collects the bound
 * values alongside it; call getChartDataSQL first, then getChartDataParameters for the values in
 * placeholder order. Identifiers are double-quoted by column, while a function outside the
 * wizard's list becomes AVG and an unlisted conversion or sort order is left out.
 */
package com.alvilin.portal.report;

import com.alvilin.core.AlraNoException;
import com.alvilin.portal.utils.FavoriteUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The SQL of an ad hoc report's chart data over the performance server's view of the process's
 * auto-tracked data (named after the process, other characters than letters, digits and _ made _):
 * a label (the x axis field) and a value (the function over the y axis field, converted) a row,
 * within the time period, under the business data constraints, whose values are parameters.
 */
public class AdHocReportDataQueryGenerator implements ViewAdHocReportWizardConstants {

    private static final int AUTO_TRACKED = 0;
    /**
     * Indexed by period - 1; each unit appears twice, the odd period of the pair selecting the
     * whole previous unit and the even one the current unit so far.
     */
    private static final String[] PERIOD_UNITS = {"year", "year", "quarter", "quarter", "month", "month", "week", "week"};

    private final AdHocReportData reportData;
    private final List<Object> parameters = new ArrayList<Object>();

    public AdHocReportDataQueryGenerator(AdHocReportData reportData) {
        this.reportData = reportData;
    }

    public String getChartDataSQL() throws AlraNoException {
        if (reportData.getXAxisBindingType() != AUTO_TRACKED || reportData.getYAxisBindingType() != AUTO_TRACKED) {
            throw new AlraNoException("An ad hoc report reads auto-tracked data only");
        }
        // Cleared so a second call does not keep the first call's values.
        parameters.clear();
        String function = Arrays.asList(FUNCTION_TYPE_VALUES).contains(reportData.getYAxisFunction()) ? reportData.getYAxisFunction() : "AVG";
        String value = column(reportData.getYAxisBindingItem());
        if (reportData.getYAxisConversion().length() > 0 && Arrays.asList(CONVERSION_TYPE_VALUES).contains(reportData.getYAxisConversion())) {
            value = value + " / " + reportData.getYAxisConversion();
        }
        // Every non-word character becomes _, so a process named Order Entry-2 reads from the view
        // Order_Entry_2.
        String view = FavoriteUtils.getBPD(reportData.getFavBpdId()).getName().replaceAll("\\W", "_");
        // where 1 = 1 lets every later filter begin with and.
        StringBuilder sql = new StringBuilder("select ").append(column(reportData.getXAxisBindingItem())).append(" as LABEL, ")
            .append(function).append("(").append(value).append(") as VALUE from ").append(view).append(" where 1 = 1");
        int period = reportData.getTimePeriod();
        if (period >= 1 && period <= PERIOD_UNITS.length) {
            String start = "date_trunc('" + PERIOD_UNITS[period - 1] + "', now())";
            // Example: period 3 gives TIME_STAMP >= date_trunc('quarter', now()) - interval '1
            // quarter' and TIME_STAMP < date_trunc('quarter', now()), the previous quarter.
            if (period % 2 == 1) {
                sql.append(" and TIME_STAMP >= ").append(start).append(" - interval '1 ").append(PERIOD_UNITS[period - 1]).append("'");
                sql.append(" and TIME_STAMP < ").append(start);
            } else {
                sql.append(" and TIME_STAMP >= ").append(start);
            }
        } else if (period == 9) {
            // Adding a day to the end date makes rows anywhere on that date count.
            sql.append(" and TIME_STAMP >= ? and TIME_STAMP < ? + interval '1 day'");
            parameters.add(java.sql.Date.valueOf(reportData.getTimePeriodStartDate()));
            parameters.add(java.sql.Date.valueOf(reportData.getTimePeriodEndDate()));
        }
        for (AdHocReportUtils.BusinessDataConstraint constraint : reportData.getBusinessDataConstraints()) {
            if (!AdHocReportUtils.OPERATORS.contains(constraint.getOperator())) {
                throw new AlraNoException("Unknown comparison " + constraint.getOperator());
            }
            sql.append(" and ").append(column(constraint.getItem())).append(" ").append(constraint.getOperator()).append(" ?");
            // Values such as 42, -3 or 12.50 bind as BigDecimal; anything else, such as 1e3 or
            // abc, binds as a string.
            parameters.add(constraint.getValue().matches("-?\\d+(\\.\\d+)?") ? new BigDecimal(constraint.getValue()) : constraint.getValue());
        }
        sql.append(" group by ").append(column(reportData.getXAxisBindingItem()));
        if ("ASC".equals(reportData.getXAxisSortOrder()) || "DESC".equals(reportData.getXAxisSortOrder())) {
            sql.append(" order by ").append(column(reportData.getXAxisBindingItem())).append(" ").append(reportData.getXAxisSortOrder());
        }
        return sql.toString();
    }

    /** The values of the SQL's parameters, in their order (once getChartDataSQL has run). */
    public Object[] getChartDataParameters() {
        return parameters.toArray();
    }

    private static String column(String field) {
        // Doubles any embedded quote, so the field a"b becomes "a""b".
        return "\"" + field.replace("\"", "\"\"") + "\"";
    }
}
