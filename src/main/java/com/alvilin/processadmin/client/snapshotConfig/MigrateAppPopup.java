/*
 * Popup for picking another installed snapshot of the same project and migrating to the snapshot
 * given to the constructor. getContents returns its content panel at once and starts an
 * asynchronous getData request for all installed snapshots. When the request succeeds, it adds one
 * clickable ManageSnapshotPanel for each snapshot with the same project ID and a different ID.
 * Clicking a row records it in selectedSnapshot and fires the row's listeners, which call click()
 * to restyle every row. The migrate button sends the selected snapshot's ID and the target ID to
 * the service and closes the popup.
 */
package com.alvilin.processadmin.client.snapshotConfig;

import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.ClickListenerCollection;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.SourcesClickEvents;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AbstractRepositoryPopup;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.LibraryButton;
import com.alvilin.gwtcommon.client.clientObjects.ComplexResult;
import com.alvilin.gwtcommon.client.clientObjects.Filter;
import com.alvilin.gwtcommon.client.clientObjects.Sorter;
import com.alvilin.processadmin.client.AdminConsoleUtils;
import com.alvilin.processadmin.client.clientObjects.ClientInstalledSnapshot;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MigrateAppPopup extends AbstractRepositoryPopup {

    /**
     * The migration target. It filters the candidates and is passed as the second argument to
     * migrate.
     */
    private ClientInstalledSnapshot snapshot;
    /**
     * Null until a row is clicked; migrate refuses to run while it is null. Rows write it
     * directly, because ManageSnapshotPanel is an inner class.
     */
    private ClientInstalledSnapshot selectedSnapshot;
    /**
     * Raw list holding ManageSnapshotPanel entries, filled in the getData callback and walked by
     * click().
     */
    private List snapshotPanels;

    private List<ClientInstalledSnapshot> allSnapshotsList = new ArrayList<ClientInstalledSnapshot>();
    private List<ClientInstalledSnapshot> possibleSnapshotsList = new ArrayList<ClientInstalledSnapshot>();

    public MigrateAppPopup(Widget parent, ClientInstalledSnapshot snapshotToMigrateTo){
        super(parent);
        snapshot = snapshotToMigrateTo;
        snapshotPanels = new ArrayList();

        addStyleName("migrateAppPopup");
        rebuildPanel();
    }


     protected Widget getContents() {
        FlowPanel content = new FlowPanel();
        CommonUtils.addAutomationId(content, "processadmin.client.snapshotConfig.migrateAppPopup.flowPanel_content");


        Label migrateInstructions = new Label(AdminConsoleUtils.getMessages().getString("popupMigrateInstruction"));
        content.add(migrateInstructions);


        FlowPanel deploySub = new FlowPanel();
        CommonUtils.addAutomationId(deploySub, "processadmin.client.snapshotConfig.migrateAppPopup.flowPanel_deploySub");
        content.add(deploySub);


        FlowPanel snapshotContainer = new FlowPanel();
        CommonUtils.addAutomationId(snapshotContainer, "processadmin.client.snapshotConfig.migrateAppPopup.flowPanel_snapshotContainer");
        ScrollPanel scroll = new ScrollPanel(snapshotContainer);
        CommonUtils.addAutomationId(scroll, "processadmin.client.snapshotConfig.migrateAppPopup.scrollPanel_0");
        scroll.setStyleName("migrateSnapshotListScroll");
        content.add(scroll);


        // The list is reset before the request. getContents returns before the callback runs, so
        // the scroll area starts empty and fills in later.
        possibleSnapshotsList = new ArrayList<ClientInstalledSnapshot>();
        ClientInstalledSnapshot object = new ClientInstalledSnapshot();
        AdminConsoleUtils.getProcessAdminService().getData(object, 0, -1, Filter.ALL, Sorter.getNoneSort(), new AsyncCallback<ComplexResult<ClientInstalledSnapshot>>() {

            public void onFailure(Throwable caught) {
                // Shows the failure text from the localized message plus the exception, and leaves
                // no candidates in the list.
                Window.alert(" " + AdminConsoleUtils.getMessages().getString("windowAlertFailure") + "  \n" + caught);
                possibleSnapshotsList = new ArrayList<ClientInstalledSnapshot>();
            }

            public void onSuccess(ComplexResult<ClientInstalledSnapshot> result) {
                allSnapshotsList = result.getList();
                for (int i = 0; i < allSnapshotsList.size(); i++){
                    ClientInstalledSnapshot app = allSnapshotsList.get(i);
                    // offer only other snapshots of the same project
                    if (app.getProjectID().equals(snapshot.getProjectID())
                            && !(app.getId() == null ? snapshot.getId() == null : app.getId().equals(snapshot.getId()))){
                        // The null-safe ID test treats two null IDs as the same snapshot. For
                        // example, a candidate and a target that both have a null ID are skipped.
                        possibleSnapshotsList.add(app);

                        // By the time this listener runs, onBrowserEvent has already set
                        // selectedSnapshot, so click() restyles the rows against the new choice.
                        ManageSnapshotPanel panel = new ManageSnapshotPanel(app);
                        snapshotPanels.add(panel);
                        panel.addClickListener(new ClickListener(){

                            public void onClick(Widget sender) {
                                click();
                            }
                        });
                        snapshotContainer.add(panel);


                    }
                }
            }
        });


        return content;
     }


     /**
      * Asks every row to restyle itself. The row whose ID matches selectedSnapshot is highlighted
      * and the rest are reset.
      */
     private void click(){
        Iterator it = snapshotPanels.iterator();
        while(it.hasNext()){
            ManageSnapshotPanel panel = (ManageSnapshotPanel) it.next();
            panel.selectionChanged();

        }

     }

     private void migrate(){

        // Nothing is sent until a row has been clicked; otherwise the user gets a localized alert.
        if (selectedSnapshot == null){
            Window.alert(AdminConsoleUtils.getMessages().getString("windowAlertSelectSnapshot"));
        } else {
            // Argument order is the selected snapshot's ID first, then the target's ID.
            AdminConsoleUtils.getProcessAdminService().migrate(selectedSnapshot.getId(), snapshot.getId(), new AsyncCallback(){

                    public void onFailure(Throwable caught) {
                        Window.alert(caught.toString());
                    }

                    public void onSuccess(Object result) {
                        close();
                    }
            });
            // Closes the popup right after sending the request, without waiting for the result.
            // onSuccess calls close again, and onFailure still shows an alert.
            this.close();
        }
     }


    protected List<LibraryButton> getButtons() {
        List<LibraryButton> buttons = new ArrayList<LibraryButton>();
        LibraryButton migrateButton = new LibraryButton(AdminConsoleUtils.getMessages().getString("popupMigrateButtonLabel"));
        CommonUtils.addAutomationId(migrateButton, "processadmin.client.snapshotConfig.migrateAppPopup.libraryButton_migrateButton");
        migrateButton.addClickListener(new ClickListener() {
                                        public void onClick(Widget sender) {
                                            // Any exception thrown while starting the migration is
                                            // shown as an alert instead of escaping the click
                                            // handler.
                                            try{
                                                migrate();
                                            } catch (Exception e){
                                                Window.alert(e.toString());
                                            }
                                        }
        });


        buttons.add(migrateButton);

        return buttons;
    }

    protected String getTitleText() {
       return AdminConsoleUtils.getMessages().getString("popupMigrateTitle");
    }




    /**
     * One clickable row per candidate snapshot, exposing GWT's old SourcesClickEvents API so the
     * popup can listen for selection.
     */
    private class ManageSnapshotPanel extends FlowPanel implements SourcesClickEvents{
        private final ClientInstalledSnapshot snapshot;
        private ClickListenerCollection clickListeners = new ClickListenerCollection();
        private FlowPanel select;

        public ManageSnapshotPanel(ClientInstalledSnapshot snapshot){
            this.snapshot = snapshot;
            // A FlowPanel gets no click events by default; sinking ONCLICK lets onBrowserEvent see
            // them.
            sinkEvents(Event.ONCLICK);
            drawSnapshotDetails();
            setStyleName("migrateSnapshotWrapper");
        }

        public void onBrowserEvent(Event event) {
            super.onBrowserEvent(event);
            int type = DOM.eventGetType(event);
            if (type == Event.ONCLICK){
                // Set before the listeners fire so that click() already sees the new selection.
                selectedSnapshot = this.snapshot;
                clickListeners.fireClick(this);
            }
        }

        private void drawSnapshotDetails(){

            select = new FlowPanel();
            CommonUtils.addAutomationId(select, "processadmin.client.snapshotConfig.migrateAppPopup.flowPanel_select");
            add(select);
            select.setStyleName("selectOff");

            FlowPanel icon = new FlowPanel();
            CommonUtils.addAutomationId(icon, "processadmin.client.snapshotConfig.migrateAppPopup.flowPanel_icon");
            add(icon);
            icon.setStyleName("migrateSnapshotIcon");



            // Builds a java.sql.Date from the creation time in milliseconds; its toString gives
            // the date as yyyy-mm-dd.
            Date createdOn = new Date(snapshot.getSnapshotCreatedOn());
            // The name is escaped because the message is rendered through an HTML widget. The date
            // string is inserted as it is.
            StringBuffer snapshotName = new StringBuffer(AdminConsoleUtils.getMessages().getString("popupMigrateSnapshotName", new Object[]{escapeHtml(snapshot.getSnapshotName())}));
            StringBuffer snapshotDate = new StringBuffer(AdminConsoleUtils.getMessages().getString("popupMigrateSnapshotDate", new Object[]{createdOn.toString()}));
            HTML nameLabel = new HTML(snapshotName.toString());
            HTML dateLabel = new HTML(snapshotDate.toString());

            CommonUtils.addAutomationId(nameLabel, "processadmin.client.snapshotConfig.migrateAppPopup.label_name");
            CommonUtils.addAutomationId(dateLabel, "processadmin.client.snapshotConfig.migrateAppPopup.label_date");


            add(nameLabel);
            nameLabel.setStyleName("migrateSnapshotName");
            add(dateLabel);
            dateLabel.setStyleName("migrateSnapshotDate");

        }


        /**
         * A null input is returned as null. "&" is replaced first so the entities added after it
         * are not escaped again. Example: "a<b" becomes "a&lt;b".
         */
        private String escapeHtml(String text) {
            if (text == null) {
                return null;
            }
            return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    .replace("\"", "&quot;").replace("'", "&#39;");
        }

        /**
         * The add and remove methods back the SourcesClickEvents contract; fireClick in
         * onBrowserEvent notifies every listener added here.
         */
        public void addClickListener(ClickListener listener) {
            clickListeners.add(listener);
        }

        public void removeClickListener(ClickListener listener) {
            clickListeners.remove(listener);
        }

        private void selectionChanged(){
            // Highlights the row only when a selection exists and its ID equals this row's ID;
            // every other row is reset to the unselected styles.
            if (selectedSnapshot != null && snapshot.getId().equals(selectedSnapshot.getId())){
                select();
            } else {
                deselect();
            }
        }

        private void deselect(){
            setStyleName("migrateSnapshotWrapper");
            select.setStyleName("selectOff");
        }
        private void select(){
            setStyleName("migrateSnapshotWrapperSelect");
            select.setStyleName("selectOn");
        }

    }

}
