/*
 * Backs the scoreboard's report list editor with a one-column table over a list of
 * ScoreboardReportLink objects. setModelData supplies the list and each row shows its report's
 * library name. newElement builds a link for a report picked from the library, and listChanged
 * renumbers every link's seq in list order. Cells are not editable, and property change listeners
 * are not kept.
 */
package com.alvilin.client.ae.forms.scoreboard.helpers;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.common.lists.LibraryElementListEditor;
import com.alvilin.client.persistence.ScoreboardReportLink;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.swt.graphics.Image;

/**
 * The reports a scoreboard shows, in their order: one row a report, named as the library names it.
 */
public class ReportLinksTableModel implements LibraryElementListEditor.LibraryElementListModel
{
    private static final String[] columns = { Messages.Table_column_name };

    /**
     * A raw list set by setModelData; it is null until then, which getTableItems shows as an empty
     * table.
     */
    private List links;

    public Object[] getTableItems()
    {
        return links == null ? new Object[0] : links.toArray();
    }

    public String[] getColumns()
    {
        return columns;
    }

    public Image getColumnIcon(int column)
    {
        return null;
    }

    public Object getColumnWidth(int column)
    {
        // Weight 100, minimum width 70 pixels and resizable, the same for any column index.
        return new ColumnWeightData(100, 70, true);
    }

    public CellEditor getColumnEditor(int column)
    {
        return null;
    }

    /** The report's name; its reference when the library does not hold it. */
    public String getText(Object item, int column)
    {
        Reference<POType.Report> reportRef = ((ScoreboardReportLink) item).getReportRef();
        // A null reference skips the library lookup; otherwise the reference is looked up in the
        // repository server node's library.
        TWLibraryItem report = reportRef == null ? null : AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(null, reportRef);
        // When no item is found, the reference's string form is shown, which is the text null for
        // a missing reference.
        return report != null ? report.getName() : String.valueOf(reportRef);
    }

    public Object getValue(Object item, int column)
    {
        return getText(item, column);
    }

    public void setValue(int row, int column, Object value)
    {
    }

    public Image getImage(Object item, int column)
    {
        return null;
    }

    public void setModelData(Object modelData)
    {
        links = (List) modelData;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
    }

    public POType getLibraryType()
    {
        return POType.Report;
    }

    public Object newElement(Reference reference)
    {
        ScoreboardReportLink link = new ScoreboardReportLink();
        // Only the report reference is set here; the seq is assigned by listChanged.
        link.setReportRef(reference);
        return link;
    }

    /** Each link's seq is its place in the list, from 1. */
    public void listChanged(List members)
    {
        // For example, three links get seq 1, 2 and 3 in list order, so after a move the numbers
        // follow the new order.
        for (int i = 0; i < members.size(); i++)
        {
            ((ScoreboardReportLink) members.get(i)).setSeq(BigDecimal.valueOf(i + 1));
        }
    }
}
