/*
 * Renders one installed snapshot as a card: a status line from its active and default flags, a
 * header with an icon and a name link, and a box with one entry per BPD. rebuildPanel creates
 * these pieces, while displayObject reuses the existing status and name divs and replaces only the
 * BPD box, so rebuildPanel must have run first. Clicking the name records the selection on the
 * owning InstalledAppsContainerPanel and switches it to its snapshot config page. Mouse events are
 * sunk so the card carries a "hover" style while the pointer is over it.
 */
package com.alvilin.processadmin.client;

import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Hyperlink;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.Span;
import com.alvilin.processadmin.client.clientObjects.ClientInstalledSnapshot;
import com.alvilin.processadmin.client.clientObjects.ClientSnapshotBPD;

import java.util.List;

/**
 * Card showing an installed snapshot with its status, name and BPDs.
 * Highlighted while the mouse is over it.
 */
public class AppPanel extends FlowPanel {
    /**
     * Created by rebuildSnapshot and refilled in place by the repopulate methods.
     */
    private FlowPanel nameDiv = null;
    private FlowPanel statusDiv = null;

    /**
     * Current BPD box; rebuildBPDsUI swaps in a new one on every call.
     */
    private FlowPanel bpdBox;
    private InstalledAppsContainerPanel parentHolder;
    
    private ClientInstalledSnapshot snapshotEntry = null;

    public AppPanel(final ClientInstalledSnapshot snapshotEntry, InstalledAppsContainerPanel parentHolder
            ) {
        this.snapshotEntry = snapshotEntry;
        this.parentHolder = parentHolder;
        
        // Without sinking mouse events, onBrowserEvent would not receive mouseover and mouseout.
        sinkEvents(Event.MOUSEEVENTS);

        rebuildPanel();
    }

    /**
     * clear removes every child, including the old bpdBox, and rebuildPanel then creates fresh
     * status, name and BPD parts. When rebuildBPDsUI later removes the old box, it is no longer a
     * child, so nothing changes.
     */
    public void refresh() {
        clear();
        rebuildPanel();
    }
    
    public void rebuildPanel() {
        setStyleName("processWrapper");

        rebuildSnapshot();
        rebuildBPDs();
    }

    /**
     * Populates the status div based on Active/Default settings on current snapshot.
     */
    private void repopulateStatusDiv() {
        // statusDiv must already exist: the null check guards only the clear, and the add at the
        // end is unguarded.
        String status = "";

        if (statusDiv != null) {
            statusDiv.clear();
        }

        // Builds the active tag, then ", " and the default tag when both flags are set. Either tag
        // appears alone when only one flag is set, and an empty span is added when neither is.
        if (snapshotEntry.getIsActive()) {
            status = AdminConsoleUtils.getMessages().getString("activeTag"); 
        }

        if (snapshotEntry.isDefault()) {
            if (!"".equals(status)) {
                status += ", ";
            }
            
            status += AdminConsoleUtils.getMessages().getString("defaultTag");
        }

        statusDiv.add(new Span(status));
    }

    /**
     * Populates the name div with a link that opens the snapshot's configuration.
     */
    private void repopulateNameDiv() {
        if (nameDiv != null) {
            nameDiv.clear();
        }

        String name = AdminConsoleUtils.getInstalledSnapshotTitle(snapshotEntry);

        // The link's target is "#"; the actual navigation happens in the click listener.
        Hyperlink nameLink = new Hyperlink(name, false, "#");
        nameLink.addClickListener(new ClickListener()  {

            // The selection is recorded first, then the current page is switched, and refresh
            // redraws the container last.
            public void onClick(Widget sender) {
                parentHolder.selectionChanged(snapshotEntry);
                parentHolder.setCurrent("SNAPSHOT_CONFIG_PANEL");
                parentHolder.refresh();
            }
        
        });
        nameLink.setStyleName("snapshotNameLink");
        nameDiv.add(nameLink);
    }

    /**
     * Construct the UI for the snapshot display.
     */
    private void rebuildSnapshot() {
        // Create the status and set the default text.
        statusDiv = new FlowPanel();
        CommonUtils.addAutomationId(statusDiv,
                                    "repository.client.appPanel.flowPanel_statusDiv");
        statusDiv.setStyleName("status");
        // The status is filled in before the "inline" style is added and the div is attached.
        repopulateStatusDiv();
        statusDiv.addStyleName("inline");
        add(statusDiv);

        // Create the top box with the icon and snapshot name.
        FlowPanel snapshotTop = new FlowPanel();
        CommonUtils.addAutomationId(snapshotTop,
                                    "repository.client.appPanel.flowPanel_snapshotTop");
        snapshotTop.setStyleName("topBox");
        
        // Create the icon.
        FlowPanel snapshotIcon = new FlowPanel();
        CommonUtils.addAutomationId(snapshotIcon,
                                    "repository.client.appPanel.flowPanel_snapshotIcon");
        snapshotIcon.setTitle(AdminConsoleUtils.getMessages().getString("installedAppTitle"));
        snapshotIcon.setStyleName("snapshotIcon");
        snapshotIcon.addStyleName("inline");
        snapshotTop.add(snapshotIcon);

        // Create the title.
        nameDiv = new FlowPanel();
        CommonUtils.addAutomationId(nameDiv,
                                    "repository.client.appPanel.flowPanel_nameDiv");
        nameDiv.setStyleName("appName");
        // nameDiv is assigned just above because repopulateNameDiv adds the link to it.
        repopulateNameDiv();
        snapshotTop.add(nameDiv);
        add(snapshotTop);

    }

    /**
     * Construct the contents related to the snapshot's BPDs.
     */
    private void rebuildBPDs() {
        rebuildBPDsUI(snapshotEntry.getBPDList());
    }

    /**
     * Build UI for BPDs, replacing any previously built BPD box.
     */
    private void rebuildBPDsUI(List<ClientSnapshotBPD> bpds) {
        
        // The new box is built completely before the old one is removed, and it is then appended
        // at the end of the card. An empty list still produces a box, only hidden, so bpdBox is
        // non-null after every call; bpds itself must not be null.
        FlowPanel newBPDBox = new FlowPanel();
        CommonUtils.addAutomationId(newBPDBox,
                                    "repository.client.appPanel.flowPanel_newBPDBox");

        newBPDBox.setStyleName("bpdBox");

        if (bpds.size() > 0) {
            newBPDBox.setVisible(true);
            populateBPDBox(newBPDBox, bpds);
        } else {
            newBPDBox.setVisible(false);
        }

        if (bpdBox != null) {
            remove(bpdBox);
        }
        
        bpdBox = newBPDBox;
        add(bpdBox);
    }
    
    private void populateBPDBox(FlowPanel box, List<ClientSnapshotBPD> bpds) {
        for (ClientSnapshotBPD bpd : bpds) {
            FlowPanel bpdInfoPanel = new FlowPanel();
            CommonUtils.addAutomationId(bpdInfoPanel,
                                        "repository.client.appPanel.flowPanel_deployPipes");

            bpdInfoPanel.setStyleName("bpdInfoPanel");
            box.add(bpdInfoPanel);
            
            // Create BPD icon.
            FlowPanel bpdIcon = new FlowPanel();
            CommonUtils.addAutomationId(bpdIcon,
                                        "repository.client.appPanel.flowPanel_bpdIcon");
            bpdIcon.setTitle("BPD");
            bpdIcon.setStyleName("bpdIcon");
            bpdInfoPanel.add(bpdIcon);
        
            FlowPanel bpdName = new FlowPanel();
            CommonUtils.addAutomationId(bpdName,
                                        "repository.client.appPanel.flowPanel_bpdName");
            bpdName.setStyleName("bpdName");

            // Use a simple span to hold the data.
            HTML infoSpan = new HTML();
            // The BPD name is escaped because the text goes into setHTML, while the counts are
            // numbers and are added as they are. The failed line is added only for a non-zero
            // count; for example, 3 running and 0 failed gives just the name and instance lines.
            String text = AdminConsoleUtils.getMessages().getString("bpdName", new Object[] { escapeHtml(bpd.getBPDName()) });

            text += AdminConsoleUtils.getMessages().getString("bpdInstances", new Object[] {bpd.getInstancesRunning()});

            // Only add failed instance count information if there are failures.
            if (bpd.getInstancesFailed() !=0) {
                text += AdminConsoleUtils.getMessages().getString("bpdFailed", new Object[] { bpd.getInstancesFailed() } );
            }
            
            infoSpan.setHTML(text);
            
            bpdName.add(infoSpan);
            bpdInfoPanel.add(bpdName);
        }
    }

    /**
     * Updates the card in place for a new snapshot: the status and name divs are reused and the
     * BPD box is replaced.
     */
    protected void displayObject(ClientInstalledSnapshot newSnapshot) {
        snapshotEntry = newSnapshot;

        repopulateStatusDiv();
        repopulateNameDiv();
        rebuildBPDs();
    }

    public void onBrowserEvent(Event event) {
        switch (event.getTypeInt()) {
        case Event.ONMOUSEOVER:
            onMouseOver();
            break;
        case Event.ONMOUSEOUT:
            onMouseOut();
            break;
        }

        // The super call still runs, so the base handling of the event is kept.
        super.onBrowserEvent(event);
    }

    private void onMouseOver() {
        addStyleName("hover");
    }

    private void onMouseOut() {
        removeStyleName("hover");
    }

    /**
     * Same escaping as in AdminConsolePanel: & is replaced first so that entities produced by the
     * later replacements are not escaped again, and null returns null.
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }
}
