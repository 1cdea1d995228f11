/*
 * A confirmation popup for sending the tracking definitions of the snapshot held by the owner's
 * panel. It has one OK button, wired to an OK listener built with this popup. submit reads the
 * snapshot ID through owner.panel, starts the asynchronous service call and closes the popup at
 * once. It does not wait for the reply, which SendTrackingDefinitionsCallback handles after the
 * popup is gone.
 */
package com.alvilin.processadmin.client;

import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AbstractRepositoryPopup;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.LibraryButton;

import java.util.ArrayList;
import java.util.List;

class SendTrackingDefinitionsPopup extends AbstractRepositoryPopup {

    final SendTrackingDefinitionsClickListener owner;

    SendTrackingDefinitionsPopup(SendTrackingDefinitionsClickListener o) {
        super();
        this.owner = o;
    }

    @Override
    protected List<LibraryButton> getButtons() {
        List<LibraryButton> buttons = new ArrayList<LibraryButton>();

        // This list holds only the OK button; no cancel button is added here.
        LibraryButton ok = new LibraryButton(AdminConsoleUtils.getMessages().getString("okButton"));
        ok.addClickListener(new SendTrackingDefinitionsOkListener(this));
        buttons.add(ok);
        return buttons;
    }

    @Override
    public void showCentered() {
        // rebuildPanel runs before the base class shows the popup, so the contents are laid out
        // again on each display.
        rebuildPanel();
        super.showCentered();
    }

    @Override
    protected String getTitleText() {
        return AdminConsoleUtils.getMessages().getString("sendTrackingDefinitions");
    }

    @Override
    public Widget getContents() {
        FlowPanel contents = new FlowPanel();
        contents.setWidth("400px");
        CommonUtils.addAutomationId(contents, "processadmin.client.snapshotConfig.confirmPopup.flowPanel_1");

        Label descriptionLabel = new Label(AdminConsoleUtils.getMessages().getString("popupSendTrackingDefinitionsLabel"));
        contents.add(descriptionLabel);

        return contents;
    }

    protected void submit()
    {
        // The snapshot ID is read when submit runs, so it belongs to whatever snapshot the panel
        // holds at that moment. close follows straight after, before the asynchronous reply
        // arrives.
        AdminConsoleUtils.getProcessAdminService().sendTrackingDefinitions(owner.panel.thisSnapshot.getSnapshotID() , new SendTrackingDefinitionsCallback(this));
        close();
    }
}
