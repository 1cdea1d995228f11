/*
 * Shows one label for each string in the entry's whereUsed list, under the participant group's
 * name as the title, with an OK button that only closes the popup.
 */
package com.alvilin.processadmin.client.snapshotConfig;

import com.alvilin.gwtcommon.client.AbstractRepositoryPopup;
import com.alvilin.gwtcommon.client.LibraryButton;
import com.alvilin.processadmin.client.AdminConsoleUtils;
import com.alvilin.processadmin.client.clientObjects.ClientRoleBindingEntry;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every item that uses a participant group (the role binding panel shows only the first).
 */
public class ViewAllRolesPopup extends AbstractRepositoryPopup
{
    private final ClientRoleBindingEntry entry;

    public ViewAllRolesPopup(Widget parent, ClientRoleBindingEntry entry)
    {
        super(parent);
        this.entry = entry;
        // Builds the panel only after entry is set, since getTitleText and getContents read it and
        // constructor assignments run only after super returns.
        rebuildPanel();
    }

    protected String getTitleText()
    {
        return entry.getGroupName();
    }

    protected Widget getContents()
    {
        FlowPanel contents = new FlowPanel();
        // An empty whereUsed list leaves the contents empty; the labels follow the order of the
        // list.
        for (String used : entry.getWhereUsed())
            contents.add(new Label(used));
        return contents;
    }

    protected List<LibraryButton> getButtons()
    {
        List<LibraryButton> buttons = new ArrayList<LibraryButton>();
        LibraryButton ok = new LibraryButton(AdminConsoleUtils.getMessages().getString("okButton"));
        ok.addClickListener(new ClickListener()
        {
            public void onClick(Widget sender)
            {
                close();
            }
        });
        buttons.add(ok);
        return buttons;
    }
}
