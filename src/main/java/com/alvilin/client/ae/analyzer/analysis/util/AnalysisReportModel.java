/*
 * Keeps the session's analysis reports and the selected one, and reports each change through
 * PropertyChangeSupport. Every list change goes through setReports, which stores a fresh copy so
 * that old and new values are different objects. addReport and removeReport copy the list, change
 * the copy and hand it to setReports.
 */
package com.alvilin.client.ae.analyzer.analysis.util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

/**
 * The analysis reports of the session and the one selected; listeners are told of changes of
 * "reports" and "selectedReport". A report that leaves the list is no longer selected.
 */
public class AnalysisReportModel
{
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private ArrayList reports = new ArrayList();
    private ITWAnalysisReport selectedReport;

    public ArrayList getReports()
    {
        return reports;
    }

    public void setReports(List reports)
    {
        ArrayList old = this.reports;
        this.reports = new ArrayList(reports);
        changeSupport.firePropertyChange("reports", old, this.reports);
        // This runs after the reports event, so listeners see the new list before the selection
        // drops to null.
        if (selectedReport != null && !this.reports.contains(selectedReport))
        {
            setSelectedReport(null);
        }
    }

    /** Adds the report and selects it. */
    public void addReport(ITWAnalysisReport report)
    {
        ArrayList all = new ArrayList(reports);
        all.add(report);
        // The list is set first, so the report is already in it when the selection event fires.
        setReports(all);
        setSelectedReport(report);
    }

    public void removeReport(ITWAnalysisReport report)
    {
        ArrayList all = new ArrayList(reports);
        all.remove(report);
        // PropertyChangeSupport fires nothing when old and new are equal, so removing a report
        // that is not in the list (equal contents) sends no event.
        setReports(all);
    }

    public ITWAnalysisReport getSelectedReport()
    {
        return selectedReport;
    }

    public void setSelectedReport(ITWAnalysisReport report)
    {
        ITWAnalysisReport old = selectedReport;
        selectedReport = report;
        changeSupport.firePropertyChange("selectedReport", old, report);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(listener);
    }
}
