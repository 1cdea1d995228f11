package com.alvilin.client.ae.analyzer.analysis.util;

import java.io.IOException;
import java.io.Writer;
import java.util.Date;

import org.eclipse.swt.widgets.Composite;

/**
 * A report of an analysis, as the analysis reports view shows and exports it: the report makes its
 * own controls in the view (and disposes them), and writes itself as a spreadsheet (CSV) or HTML.
 */
public interface ITWAnalysisReport
{
    String getName();

    Date getCreationDate();

    /** The line the view shows above the report. */
    String getContentDescription();

    void createControls(Composite parent);

    void disposeControls();

    boolean canExportToExcel();

    void exportToExcel(Writer out) throws IOException;

    boolean canExportToHtml();

    void exportToHtml(Writer out) throws IOException;
}
