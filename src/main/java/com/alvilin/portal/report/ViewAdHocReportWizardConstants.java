package com.alvilin.portal.report;

/**
 * The values the ad hoc report wizard offers beside its localized names, as the chart servlet reads
 * them back from the request: chart types (each the name of its chart layout), sort orders, the
 * functions over the y axis and the conversions of durations in milliseconds (the divisor).
 */
public interface ViewAdHocReportWizardConstants {

    String[] CHART_TYPES = {"Dial", "MultiColorBar", "Radar", "SideBySideBar", "SimpleCombo", "SimpleLine", "SimplePie", "StockBar", "XY"};

    String[] SORTING_ORDER_VALUES = {"NONE", "ASC", "DESC"};

    String[] FUNCTION_TYPE_VALUES = {"COUNT", "SUM", "AVG", "MIN", "MAX"};

    String[] CONVERSION_TYPE_VALUES = {"", "1000", "60000", "3600000", "86400000"};
}
