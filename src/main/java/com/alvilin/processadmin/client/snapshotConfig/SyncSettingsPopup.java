/*
 * Lets the administrator pick another installed snapshot of the same process app and copy chosen
 * settings from it onto the target. The constructor asks the service for every installed snapshot
 * and fills the source list when the answer arrives. OK sends the source's id, the target's id and
 * the three check box states to syncSnapshotSettings, and closes the popup once that succeeds.
 */
package com.alvilin.processadmin.client.snapshotConfig;

import com.alvilin.gwtcommon.client.AbstractRepositoryPopup;
import com.alvilin.gwtcommon.client.ExceptionPopup;
import com.alvilin.gwtcommon.client.LibraryButton;
import com.alvilin.gwtcommon.client.clientObjects.ComplexResult;
import com.alvilin.gwtcommon.client.clientObjects.Filter;
import com.alvilin.gwtcommon.client.clientObjects.Sorter;
import com.alvilin.processadmin.client.AdminConsoleUtils;
import com.alvilin.processadmin.client.clientObjects.ClientInstalledSnapshot;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies settings of another installed snapshot of the same process app onto this one: its
 * environment variables, participant groups and exposed process values, as chosen.
 */
public class SyncSettingsPopup extends AbstractRepositoryPopup
{
    private final ClientInstalledSnapshot target;
    /**
     * Each item carries the snapshot name as its text and the snapshot's external id as its value,
     * which OK sends as the source.
     */
    private final ListBox source = new ListBox();
    private final CheckBox environmentVariables = new CheckBox();
    private final CheckBox participantGroups = new CheckBox();
    private final CheckBox epvValues = new CheckBox();

    public SyncSettingsPopup(Widget parent, ClientInstalledSnapshot target)
    {
        super(parent);
        this.target = target;
        environmentVariables.setText(AdminConsoleUtils.getMessages().getString("syncEnvironmentVariables"));
        participantGroups.setText(AdminConsoleUtils.getMessages().getString("syncParticipantGroups"));
        epvValues.setText(AdminConsoleUtils.getMessages().getString("syncEPVValues"));
        // The service ignores start and end for installed snapshots; Filter.ALL keeps default and
        // non-default snapshots alike, and the name sort orders them. The answer arrives
        // asynchronously, after the constructor has returned.
        AdminConsoleUtils.getProcessAdminService().getData(new ClientInstalledSnapshot(), 0, -1, Filter.ALL, new Sorter(Sorter.NAME),
            new AsyncCallback<ComplexResult<ClientInstalledSnapshot>>()
            {
                public void onFailure(Throwable caught)
                {
                    ExceptionPopup.showException(caught);
                }

                public void onSuccess(ComplexResult<ClientInstalledSnapshot> result)
                {
                    for (ClientInstalledSnapshot installed : result.getList())
                    {
                        // Keeps the snapshots of the target's project except the target itself;
                        // with snapshots A, B and C of one app and target B, for example, the list
                        // offers A and C.
                        if (installed.getProjectID().equals(SyncSettingsPopup.this.target.getProjectID())
                            && !installed.getSnapshotID().equals(SyncSettingsPopup.this.target.getSnapshotID()))
                            source.addItem(installed.getSnapshotName(), installed.getSnapshotID());
                    }
                }
            });
        // Runs last, after target and the check box texts are set, because field initializers run
        // only after super returns and getContents reads these fields. The source list is added
        // while still empty and fills in place when the answer arrives.
        rebuildPanel();
    }

    protected String getTitleText()
    {
        return AdminConsoleUtils.getMessages().getString("syncSettings");
    }

    protected Widget getContents()
    {
        FlowPanel contents = new FlowPanel();
        contents.add(new Label(AdminConsoleUtils.getMessages().getString("syncSourceSnapshot")));
        contents.add(source);
        contents.add(environmentVariables);
        contents.add(participantGroups);
        contents.add(epvValues);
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
                // Nothing happens while no snapshot is selected, as when the list is still loading
                // or the app has no other installed snapshot.
                if (source.getSelectedIndex() < 0)
                    return;
                AdminConsoleUtils.getProcessAdminService().syncSnapshotSettings(source.getValue(source.getSelectedIndex()), target.getSnapshotID(),
                    environmentVariables.isChecked(), participantGroups.isChecked(), epvValues.isChecked(), new AsyncCallback<Void>()
                    {
                        // A failure shows the exception and leaves this popup open, so the same
                        // choice can be sent again.
                        public void onFailure(Throwable caught)
                        {
                            ExceptionPopup.showException(caught);
                        }

                        public void onSuccess(Void result)
                        {
                            close();
                        }
                    });
            }
        });
        buttons.add(ok);
        return buttons;
    }
}
