/*
 * Edits a table cell that holds a participant name. The cell shows the name as a hyperlink;
 * releasing the mouse on it opens a library query popup for participants. The popup's first
 * selected library item is committed by its name, and anything else closes the editor without
 * committing.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.qry.LibraryQuery;
import com.alvilin.client.ae.library.views.browser.popup.LibraryQueryPopup;
import com.alvilin.client.persistence.common.POType;

import de.kupzog.ktable.KTable;
import de.kupzog.ktable.KTableCellEditor;

import java.util.Collections;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * A cell editor of a participant: the cell's name as a link that opens the library's participants;
 * the one chosen is handed on by its name.
 */
public class KTableCellEditorSelectParticipant extends KTableCellEditor
{
    /**
     * setToolkit must be called before createControl, which builds the link with this toolkit.
     */
    private TWToolkit toolkit;

    public void setToolkit(TWToolkit toolkit)
    {
        this.toolkit = toolkit;
    }

    protected Control createControl(KTable parent)
    {
        // The link is created with empty text; setContent fills it in.
        final Hyperlink link = toolkit.createHyperlink(parent, "", SWT.NONE);
        link.addListener(SWT.MouseUp, new Listener()
        {
            public void handleEvent(Event e)
            {
                LibraryQueryPopup popup = new LibraryQueryPopup(
                    new LibraryQuery(POType.Participant, Collections.EMPTY_LIST, null), true, true);
                IStructuredSelection selection = popup.open(link, true, true);
                // Only a library item as the first selected element is accepted; a cancelled popup
                // or another kind of element closes the editor, so the cell keeps its old value.
                if (selection != null && selection.getFirstElement() instanceof TWLibraryItem)
                {
                    commit(((TWLibraryItem) selection.getFirstElement()).getName());
                }
                else
                {
                    close();
                }
            }
        });
        return link;
    }

    protected void setContent(Object content, char typed)
    {
        ((Hyperlink) control).setText(content == null ? "" : content.toString());
    }
}
