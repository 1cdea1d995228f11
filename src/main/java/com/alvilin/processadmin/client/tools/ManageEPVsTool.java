/*
 * Lets the user drill down from an installed snapshot, to one of its EPVs, to that EPV's variables
 * and then to one variable's value history. The constructor builds the widgets and calls
 * populateSnapshotSelector. Its async callback fills the snapshot list and calls
 * updateEpvsForSnapshot, whose callback fills the EPV list and calls updateEpvStuff. That call
 * loads one full EPV into currentEPV and fills the variables grid, and a click on a variable row
 * then fills the values grid from currentEPV. A change in either list box restarts the chain from
 * that level, and every step waits on its own service call.
 */
package com.alvilin.processadmin.client.tools;

import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ChangeListener;
import com.google.gwt.user.client.ui.ComplexPanel;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.SourcesTableEvents;
import com.google.gwt.user.client.ui.TableListener;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.clientObjects.ComplexResult;
import com.alvilin.gwtcommon.client.clientObjects.Filter;
import com.alvilin.gwtcommon.client.clientObjects.Sorter;
import com.alvilin.processadmin.client.AdminConsoleUtils;
import com.alvilin.processadmin.client.clientObjects.ClientEPV;
import com.alvilin.processadmin.client.clientObjects.ClientEPVVarValue;
import com.alvilin.processadmin.client.clientObjects.ClientEPVVariable;
import com.alvilin.processadmin.client.clientObjects.ClientInstalledSnapshot;

import java.util.List;

public class ManageEPVsTool extends ToolPanel {

    /**
     * The class name doubles as the tool id handed to ToolPanel.
     */
    public static final String ID = ManageEPVsTool.class.getName();

    private ListBox snapshotList = null;
    private ListBox epvList = null;
    private TextBox descriptionText = null;
    private ComplexPanel variablesPanel = null;
    private Grid variablesGrid = null;
    private ComplexPanel valuesPanel = null;
    private Grid valuesGrid = null;
    /**
     * Set only when updateEpvStuff succeeds; the variables-grid click handler indexes into its
     * variable list, so it must be the same EPV whose variables are on screen.
     */
    private ClientEPV currentEPV = null;
    /**
     * Holds the id of the EPV picked automatically after a snapshot's EPV list loads.
     */
    private String currentEPVId = null;
    /**
     * Sent with every EPV query, so it must be set before an EPV is chosen; both the change
     * listener and the snapshot callback assign it before loading EPVs.
     */
    private String currentSnapshotId = null;

    protected ManageEPVsTool() {
        super(ID);

        add(new HTML(AdminConsoleUtils.getMessages().getString("manageEPVsTitle")));
        FlowPanel middle = new FlowPanel();
        middle.setStyleName("groupManagement");
        add(middle);

        VerticalPanel epvSelector = new VerticalPanel();
        add(epvSelector);

        HorizontalPanel snapshotSelector = new HorizontalPanel();
        epvSelector.add(snapshotSelector);
        snapshotSelector.add(new HTML(AdminConsoleUtils.getMessages().getString("epvSnapshotSelectorLabel")));
        snapshotList = new ListBox();
        snapshotSelector.add(snapshotList);
        populateSnapshotSelector();   // asynchronously fills the drop-down above
        snapshotList.addChangeListener(new ChangeListener() {
            public void onChange(Widget sender) {
                // Picking another snapshot reloads its EPV names and then the details of the
                // selected EPV.
                currentSnapshotId = snapshotList.getValue(snapshotList.getSelectedIndex());
                updateEpvsForSnapshot(currentSnapshotId);
            }
        });

        HorizontalPanel epvNameSelector = new HorizontalPanel();
        epvSelector.add(epvNameSelector);
        epvNameSelector.add(new HTML(AdminConsoleUtils.getMessages().getString("epvNameLabel")));
        epvList = new ListBox();
        epvNameSelector.add(epvList);
        epvList.addChangeListener(new ChangeListener() {
            public void onChange(Widget sender) {
                // The list item's value is the EPV id, looked up within currentSnapshotId.
                updateEpvStuff(epvList.getValue(epvList.getSelectedIndex()));
            }
        });

        HorizontalPanel descriptor = new HorizontalPanel();
        epvSelector.add(descriptor);
        descriptor.add(new HTML(AdminConsoleUtils.getMessages().getString("epvDescriptionLabel")));
        descriptionText = new TextBox();
        descriptionText.setReadOnly(true);
        descriptor.add(descriptionText);

        variablesPanel = new VerticalPanel();
        epvSelector.add(variablesPanel);

        variablesPanel.add(new HTML(AdminConsoleUtils.getMessages().getString("epvVariablePanelHeader")));

        // The headings live in a separate thead inserted before the grid's body, so resize in
        // populateVariablesTable changes only the body rows and leaves the headings in place.
        variablesGrid = new Grid(1, 3);
        Element thead = DOM.createTHead();
        Element headerRow = DOM.createTR();
        DOM.appendChild(thead, headerRow);
        Element thName = DOM.createTH();
        thName.setInnerText(AdminConsoleUtils.getMessages().getString("epvVariableTableNameHeader"));
        DOM.appendChild(headerRow, thName);
        Element thDescription = DOM.createTH();
        thDescription.setInnerText(AdminConsoleUtils.getMessages().getString("epvVariableTableDescriptionHeader"));
        DOM.appendChild(headerRow, thDescription);
        Element thCurrVal = DOM.createTH();
        thCurrVal.setInnerText(AdminConsoleUtils.getMessages().getString("epvVariableTableCurrentValueHeader"));
        DOM.appendChild(headerRow, thCurrVal);
        DOM.insertChild(variablesGrid.getElement(), thead, 0);
        variablesGrid.setBorderWidth(2);
        variablesGrid.addTableListener(new TableListener() {
            public void onCellClicked(SourcesTableEvents sender, int row, int cell) {
                // The clicked row number is used directly as a list index; this holds because
                // populateVariablesTable writes row i from variables.get(i) of the same
                // currentEPV.
                ClientEPVVariable epvVar = currentEPV.getVariables().get(row);
                populateValuesTable(epvVar.getValues());
                valuesPanel.setVisible(true);
            }
        });
        variablesPanel.add(variablesGrid);
        // Stays hidden until an EPV has loaded successfully.
        variablesPanel.setVisible(false);

        valuesPanel = new VerticalPanel();
        epvSelector.add(valuesPanel);
        valuesPanel.add(new HTML(AdminConsoleUtils.getMessages().getString("epvVarValuePanelHeader")));
        // Built the same way as the variables grid; the four header cells match the four columns
        // written by populateValuesTable.
        valuesGrid = new Grid(1, 4);
        Element valuesHead = DOM.createTHead();
        Element valuesHeaderRow = DOM.createTR();
        DOM.appendChild(valuesHead, valuesHeaderRow);
        Element valuesEffectiveDateHeader = DOM.createTH();
        valuesEffectiveDateHeader.setInnerText(AdminConsoleUtils.getMessages().getString("epvValuesTableEffectiveDateHeader"));
        DOM.appendChild(valuesHeaderRow, valuesEffectiveDateHeader);
        Element valuesValueHeader = DOM.createTH();
        valuesValueHeader.setInnerText(AdminConsoleUtils.getMessages().getString("epvValuesTableValueHeader"));
        DOM.appendChild(valuesHeaderRow, valuesValueHeader);
        Element modifiedByHeader = DOM.createTH();
        modifiedByHeader.setInnerText(AdminConsoleUtils.getMessages().getString("epvValuesTableModifiedByHeader"));
        DOM.appendChild(valuesHeaderRow, modifiedByHeader);
        Element modifiedDateHeader = DOM.createTH();
        modifiedDateHeader.setInnerText(AdminConsoleUtils.getMessages().getString("epvValuesTableModifiedDateHeader"));
        DOM.appendChild(valuesHeaderRow, modifiedDateHeader);
        DOM.insertChild(valuesGrid.getElement(), valuesHead, 0);
        valuesGrid.setBorderWidth(2);
        valuesPanel.add(valuesGrid);
        // Shown only after a variable row is clicked.
        valuesPanel.setVisible(false);
    }

    /**
     * Queries the service with a ClientEPV carrying both the EPV id and the current snapshot id,
     * and uses only the first entry of the result.
     */
    protected void updateEpvStuff(String epvId) {
        ClientEPV query = new ClientEPV();
        query.setId(epvId);
        query.setSnapshotId(currentSnapshotId);
        AdminConsoleUtils.getProcessAdminService().getData(query, 0, -1, Filter.ALL, new Sorter(2),
                new AsyncCallback<ComplexResult<ClientEPV>>() {

                     public void onFailure(Throwable caught) {
                         Window.alert(caught.toString());
                     }

                     public void onSuccess(ComplexResult<ClientEPV> result) {
                         // A null or empty result changes nothing, so the previous EPV,
                         // description and tables stay on screen.
                         if (result == null || result.getList().size() < 1) {

                         } else {
                             currentEPV = result.getList().get(0);
                             // The values grid is hidden because it may still show the history of
                             // a variable from the previously loaded EPV.
                             valuesPanel.setVisible(false);
                             descriptionText.setText(currentEPV.getEpvDescription());
                             populateVariablesTable(currentEPV.getVariables());
                             variablesPanel.setVisible(true);
                         }
                     }
                 }
        );
    }

    protected void populateVariablesTable(List<ClientEPVVariable> variables) {
        // Resizing to exactly the list size drops stale rows. For example, going from 5 variables
        // to 2 leaves 2 rows, and an EPV with no variables leaves no body rows.
        variablesGrid.resize(variables.size(), 3);
        for (int i = 0; i < variables.size(); i++) {
            ClientEPVVariable var = variables.get(i);
            variablesGrid.setText(i, 0, var.getName());
            variablesGrid.setText(i, 1, var.getDescription());
            variablesGrid.setText(i, 2, var.getCurrentValue());
        }
    }

    protected void populateValuesTable(List<ClientEPVVarValue> values) {
        valuesGrid.resize(values.size(), 4);
        for (int i = 0; i < values.size(); i++) {
            ClientEPVVarValue value = values.get(i);
            // Both dates arrive as longs and are shown as date, a space, then time.
            valuesGrid.setText(i, 0, formatDateTime(value.getEffectiveDate()));
            valuesGrid.setText(i, 1, value.getValue());
            valuesGrid.setText(i, 2, value.getModifiedBy());
            valuesGrid.setText(i, 3, formatDateTime(value.getModifiedDate()));
        }
    }

    /**
     * Loads the installed snapshots into the drop-down, then starts the EPV load for the selected
     * one.
     */
    private void populateSnapshotSelector() {
        ClientInstalledSnapshot query = new ClientInstalledSnapshot();
        AdminConsoleUtils.getProcessAdminService().getData(query, 0, -1, Filter.ALL, new Sorter(2),
                new AsyncCallback<ComplexResult<ClientInstalledSnapshot>>() {
                     public void onFailure(Throwable caught) {
                         Window.alert(caught.toString());
                     }

                     public void onSuccess(ComplexResult<ClientInstalledSnapshot> result) {
                         // On a null result the existing entries are kept and no EPV load starts.
                         if (result == null) {
                             return;
                         }
                         // Each item shows the snapshot title, and its value is the snapshot id
                         // that the change listener and the line below read back.
                         snapshotList.clear();
                         for (ClientInstalledSnapshot snapshot : result.getList()) {
                             snapshotList.addItem(
                                     AdminConsoleUtils.getInstalledSnapshotTitle(snapshot),
                                     snapshot.getSnapshotID()
                             );
                         }
                         // After the refill the drop-down's selection is normally its first entry,
                         // so the EPV list follows that snapshot without any user action.
                         currentSnapshotId = snapshotList.getValue(snapshotList.getSelectedIndex());
                         updateEpvsForSnapshot(currentSnapshotId);
                     }
                 }
        );
    }

    /**
     * The query carries only a snapshot id and no EPV id, and each returned EPV becomes one list
     * item: the name as text and the id as value.
     */
    protected void updateEpvsForSnapshot(String snapshotId) {
        ClientEPV query = new ClientEPV();
        query.setSnapshotId(snapshotId);
        AdminConsoleUtils.getProcessAdminService().getData(query, 0, -1, Filter.ALL, new Sorter(2),
                new AsyncCallback<ComplexResult<ClientEPV>>() {

                     public void onFailure(Throwable caught) {
                         // On failure, everything below the snapshot level is cleared before the
                         // alert, so no details from the earlier snapshot remain visible.
                         epvList.clear();
                         descriptionText.setText("");
                         variablesPanel.setVisible(false);
                         valuesPanel.setVisible(false);
                         Window.alert(caught.toString());
                     }

                     public void onSuccess(ComplexResult<ClientEPV> result) {
                         if (result == null) {
                             return;
                         }
                         epvList.clear();
                         for (ClientEPV epv : result.getList()) {
                             epvList.addItem(
                                     epv.getEpvName(),
                                     epv.getId()
                             );
                         }
                         // A snapshot with no EPVs blanks the details and stops here, before any
                         // selection is read from the empty list.
                         if (epvList.getItemCount() == 0) {
                             descriptionText.setText("");
                             variablesPanel.setVisible(false);
                             valuesPanel.setVisible(false);
                             return;
                         }
                         // As with snapshots, the list's selected entry after the refill is loaded
                         // automatically.
                         currentEPVId = epvList.getValue(epvList.getSelectedIndex());
                         updateEpvStuff(currentEPVId);
                     }
                 }
        );
    }

    /**
     * Joins CommonUtils' date and time formats for the same instant with a single space.
     */
    private String formatDateTime(long d) {
        StringBuffer dateTime = new StringBuffer(CommonUtils.formatDate(d));
        dateTime.append(" ");
        dateTime.append(CommonUtils.formatTime(d, true));
        return dateTime.toString();
    }

}
