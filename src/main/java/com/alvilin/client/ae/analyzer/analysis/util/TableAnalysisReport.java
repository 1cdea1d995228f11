/*
 * Collects rows of text under fixed column titles and presents them in three ways: as an SWT table
 * in the reports view, as CSV text and as an HTML page. The columns array and each row array are
 * kept as passed, not copied. createControls and disposeControls pair up around the table field.
 * The exports read only the columns and rows, so they work whether or not controls exist.
 */
package com.alvilin.client.ae.analyzer.analysis.util;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * An analysis report of rows under named columns (the figures of an analysis): shown as a table,
 * exported as CSV (fields quoted where they hold a comma, quote or line break) and as an HTML
 * table (text escaped).
 */
public class TableAnalysisReport implements ITWAnalysisReport
{
    private final String name;
    private final String description;
    private final String[] columns;
    private final List<String[]> rows = new ArrayList<String[]>();
    private final Date creationDate = new Date();
    private Table table;

    public TableAnalysisReport(String name, String description, String... columns)
    {
        this.name = name;
        this.description = description;
        this.columns = columns;
    }

    public void addRow(String... values)
    {
        rows.add(values);
    }

    public String getName()
    {
        return name;
    }

    public Date getCreationDate()
    {
        return creationDate;
    }

    public String getContentDescription()
    {
        return description;
    }

    public void createControls(Composite parent)
    {
        table = new Table(parent, SWT.BORDER | SWT.FULL_SELECTION);
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        for (String column : columns)
        {
            new TableColumn(table, SWT.LEFT).setText(column);
        }
        for (String[] row : rows)
        {
            new TableItem(table, SWT.NONE).setText(row);
        }
        // Packing after the items are added sizes each column to its widest title or cell.
        for (TableColumn column : table.getColumns())
        {
            column.pack();
        }
    }

    public void disposeControls()
    {
        if (table != null)
        {
            table.dispose();
            // Clearing the field makes a second dispose call do nothing.
            table = null;
        }
    }

    public boolean canExportToExcel()
    {
        return true;
    }

    public void exportToExcel(Writer out) throws IOException
    {
        writeCsvLine(out, columns);
        for (String[] row : rows)
        {
            writeCsvLine(out, row);
        }
    }

    private static void writeCsvLine(Writer out, String[] values) throws IOException
    {
        for (int i = 0; i < values.length; i++)
        {
            String value = values[i] == null ? "" : values[i];
            if (value.indexOf(',') >= 0 || value.indexOf('"') >= 0 || value.indexOf('\n') >= 0 || value.indexOf('\r') >= 0)
            {
                // Inner quotes are doubled and the field is wrapped in quotes: a"b becomes "a""b",
                // and 3,5 becomes "3,5". Fields without those characters are written bare, and a
                // null field is written as empty.
                value = '"' + value.replace("\"", "\"\"") + '"';
            }
            out.write(i == 0 ? value : "," + value);
        }
        // Each record ends in CRLF, as CSV readers expect, whatever the platform's line separator.
        out.write("\r\n");
    }

    public boolean canExportToHtml()
    {
        return true;
    }

    public void exportToHtml(Writer out) throws IOException
    {
        // The page declares UTF-8, so the writer passed in should encode its text that way.
        out.write("<html><head><meta charset=\"UTF-8\"><title>" + escape(name) + "</title></head><body>\n");
        out.write("<h1>" + escape(name) + "</h1>\n<table border=\"1\">\n<tr>");
        for (String column : columns)
        {
            out.write("<th>" + escape(column) + "</th>");
        }
        out.write("</tr>\n");
        for (String[] row : rows)
        {
            out.write("<tr>");
            for (String value : row)
            {
                out.write("<td>" + escape(value) + "</td>");
            }
            out.write("</tr>\n");
        }
        out.write("</table>\n</body></html>\n");
    }

    private static String escape(String text)
    {
        // The ampersand is replaced first so that the entities made after it are not escaped
        // again: < becomes &lt;, not &amp;lt;. A null value becomes empty text.
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
