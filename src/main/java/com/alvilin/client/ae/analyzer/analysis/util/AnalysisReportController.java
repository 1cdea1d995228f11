package com.alvilin.client.ae.analyzer.analysis.util;

/**
 * Holds the designer's analysis report model: analyses add their reports to it, and the analysis
 * reports view shows the selected one.
 */
public class AnalysisReportController
{
    private static final AnalysisReportController instance = new AnalysisReportController();

    private final AnalysisReportModel model = new AnalysisReportModel();

    public static AnalysisReportController getInstance()
    {
        return instance;
    }

    public AnalysisReportModel getModel()
    {
        return model;
    }
}
