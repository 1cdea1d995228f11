/*
 * A popup that lets the user pick a second snapshot to compare against a base snapshot. Setup runs
 * as a chain of asynchronous calls. It looks up the base snapshot's branch by id, then lists every
 * branch of that branch's project. If there are several, it shows a branch selector; if there is
 * one, it loads that branch's snapshots directly. SnapshotCallback lists each snapshot except the
 * base one as a clickable panel. A click records selectedSnapshot and then asks every panel to
 * redraw its highlight. The Compare button hands the selected and base snapshots to
 * CompareSnapshotsPopup.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ChangeListener;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.ClickListenerCollection;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.RadioButton;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AbstractRepositoryPopup;
import com.alvilin.gwtcommon.client.ClearFloatsDiv;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.LibraryButton;
import com.alvilin.gwtcommon.client.Span;
import com.alvilin.gwtcommon.client.clientObjects.ComplexResult;
import com.alvilin.gwtcommon.client.clientObjects.Filter;
import com.alvilin.gwtcommon.client.clientObjects.Sorter;
import com.alvilin.repository.client.clientObjects.ClientBranch;
import com.alvilin.repository.client.clientObjects.ClientSnapshot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CompareSnapshotSelectionPopup extends AbstractRepositoryPopup {
    /**
     * Passed as the result limit to every getData call in this class.
     */
    public static final int MAX_RESULTS = -1;

    private ClientSnapshot baseSnapshot;

    /**
     * Remains empty until BranchCallback fills it. BranchCallback checks for emptiness so it fills
     * the list and builds the selector only once.
     */
    private List<ClientBranch> branches = new ArrayList<ClientBranch>();
    private List<RadioButton> snapshotRadioButtons = new ArrayList<RadioButton>();
    private List<ClientSnapshot> snapshots = new ArrayList<ClientSnapshot>();
    private Panel snapshotsListPanel = new FlowPanel();

    private LibraryButton compareButton = new LibraryButton();
    private Panel branchPanel = new FlowPanel();
    private ListBox branchSelect = new ListBox();

    /**
     * Shared with SnapshotClickPanel. A click sets it, clicking the already selected panel clears
     * it, and each snapshot reload resets it to null.
     */
    private ClientSnapshot selectedSnapshot;

    public CompareSnapshotSelectionPopup(Widget relatedWidget, ClientSnapshot baseSnapshot) {
        super(relatedWidget);
        this.baseSnapshot = baseSnapshot;
        initialize();
        rebuildPanel();
    }

    private void initialize() {
        // Empties the snapshot list before the first query. The branch object carries only the
        // base snapshot's branch id, so the lookup matches that branch alone.
        resetSnapshotList();
        ClientBranch branch = new ClientBranch();
        branch.setId(baseSnapshot.getBranchId());
        RepoUtils.getObjectManagementService().getData(branch, 0, MAX_RESULTS, Filter.ALL, new Sorter(2, true), new BranchLookupCallback());
    }

    protected String getTitleText() {
        return RepoUtils.getMessages().getString("popupCompareSnapshotSelectionTitle");
    }

    @Override
    protected String getContainerStyle() {
        return "white_wrapper_snapshot_compare";
    }

    @Override
    protected String getContentStyle() {
        return "white_content_snapshot_compare";
    }

    protected List<LibraryButton> getButtons() {
        compareButton.setText(RepoUtils.getMessages().getString("popupCompareSnapshotSelectionButton"));
        compareButton.addClickListener(new ClickListener() {
            public void onClick(Widget sender) {
                // With no panel selected, the user is warned and the popup stays open.
                if (selectedSnapshot == null) {
                    Window.alert(RepoUtils.getMessages().getString("pleaseSelectSnapshot"));
                } else {
                    // Closes this popup first, then opens the comparison anchored to the same
                    // parent widget.
                    close();
                    new CompareSnapshotsPopup(parent, selectedSnapshot, baseSnapshot).showCentered();
                }
            }
        });
        return CommonUtils.singletonList(compareButton);
    }

    protected Widget getContents() {
        FlowPanel container = new FlowPanel();

        // The snapshot name is escaped because HTMLPanel parses its text as markup. A name such as
        // "<b>v1" is therefore shown literally and does not add elements.
        HTMLPanel instructionText = new HTMLPanel(RepoUtils.getMessages().getString("popupCompareSnapshotSelectionInstructions", new Object[]{escapeHtml(baseSnapshot.getName())}));
        instructionText.setStylePrimaryName("snapshot_compare_instructions");
        container.add(instructionText);

        branchPanel.setStylePrimaryName("snapshot_branch_select");
        container.add(branchPanel);

        container.add(new ClearFloatsDiv());

        snapshotsListPanel.setStylePrimaryName("snapshot_list");
        container.add(snapshotsListPanel);

        return container;
    }

    /**
     * Escapes the five HTML-special characters one char at a time, so "&" from an inserted entity
     * is never escaped again. For example, "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;". Null
     * input returns null.
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private void branchChanged() {
        // The selected option's value is a branch id (see buildPanelForBranches). It filters the
        // snapshot query, and SnapshotCallback replaces the list shown.
        ClientSnapshot snapshot = new ClientSnapshot();
        snapshot.setBranchId(branchSelect.getValue(branchSelect.getSelectedIndex()));
        RepoUtils.getObjectManagementService().getData(snapshot, 0, MAX_RESULTS, Filter.ALL, new Sorter(3, false), new SnapshotCallback());
    }

    /**
     * Runs only when the project has more than one branch.
     */
    private void buildPanelForBranches() {
        Span branchLabel = new Span(RepoUtils.getMessages().getString("popupCompareSnapshotSelectionBranchLabel"), true);
        branchLabel.addStyleName("branch_label");
        branchPanel.add(branchLabel);

        branchSelect.addStyleName("branch_selection");
        branchSelect.addChangeListener(new ChangeListener() {
            public void onChange(Widget sender) {
                branchChanged();
            }
        });
        // Preselects the base snapshot's own branch. With branches [A, B, C] and the base on B,
        // index 1 is selected.
        for (int i = 0; i < branches.size(); i++) {
            ClientBranch branch = branches.get(i);
            branchSelect.addItem(branch.getName(), branch.getId());
            if (branch.getId().equals(baseSnapshot.getBranchId())) {
                branchSelect.setSelectedIndex(i);
            }
        }
        // Loads the snapshots of the preselected branch straight away, because setSelectedIndex
        // does not fire the change listener.
        branchChanged();//force the list
        branchPanel.add(branchSelect);

    }

    /**
     * Runs after onBrowserEvent has already set selectedSnapshot, so each panel compares against
     * the new value and only the clicked one ends up highlighted.
     */
    private void click() {
        for (Iterator it = snapshotsListPanel.iterator(); it.hasNext(); ) {
            SnapshotClickPanel panel = (SnapshotClickPanel) it.next();
            panel.selectionChanged();
        }
    }

    private void resetSnapshotList() {
        snapshotsListPanel.clear();
    }

    /**
     * Expects the id query to return exactly one branch. If it returns more, it alerts and stops;
     * otherwise it uses that branch's project id to request all sibling branches.
     */
    public class BranchLookupCallback implements AsyncCallback<ComplexResult<ClientBranch>> {

        public void onFailure(Throwable caught) {
            Window.alert(CommonUtils.getCommonMessages().getString("generalError"));
        }

        @SuppressWarnings({"unchecked"})
        public void onSuccess(ComplexResult<ClientBranch> result) {
            List<ClientBranch> branches = result.getList();
            if (branches.size() > 1) {
                Window.alert(RepoUtils.getMessages().getString("popupCompareSnapshotsTooManyBranches"));
            } else {
                ClientBranch clientBranch = branches.get(0);
                ClientBranch branch = new ClientBranch();
                branch.setProjectId(clientBranch.getProjectId());
                RepoUtils.getObjectManagementService().getData(branch, 0, MAX_RESULTS, Filter.ALL, new Sorter(2, true), new BranchCallback());
            }
        }
    }

    private class BranchCallback implements AsyncCallback<ComplexResult<ClientBranch>> {

        public void onFailure(Throwable caught) {
            Window.alert(CommonUtils.getCommonMessages().getString("generalError"));
        }

        @SuppressWarnings({"unchecked"})
        public void onSuccess(ComplexResult<ClientBranch> result) {
            // If the list is already filled, a repeated callback is ignored, so the selector and
            // listeners are not added twice.
            if (branches.isEmpty()) {
                branches = result.getList();
                if (branches.size() > 1) {
                    buildPanelForBranches();
                } else if (branches.size() == 1) {
                    ClientSnapshot snapshot = new ClientSnapshot();
                    ClientBranch branch = branches.get(0);
                    snapshot.setBranchId(branch.getId());
                    RepoUtils.getObjectManagementService().getData(snapshot, 0, MAX_RESULTS, Filter.ALL, new Sorter(3, false), new SnapshotCallback());
                } else {
                    Window.alert(CommonUtils.getCommonMessages().getString("noBranches"));
                }
            }
        }
    }

    private class SnapshotCallback implements AsyncCallback<ComplexResult<ClientSnapshot>> {
        public void onFailure(Throwable caught) {
            Window.alert(CommonUtils.getCommonMessages().getString("generalError"));
        }

        public void onSuccess(ComplexResult<ClientSnapshot> result) {
            List<ClientSnapshot> items = result.getList();
            // Clears the old panels and the selection together, so selectedSnapshot never points
            // at a snapshot that is no longer listed.
            resetSnapshotList();
            selectedSnapshot = null;
            snapshots.clear();
            snapshotRadioButtons.clear();
            for (ClientSnapshot snapshot : items) {
                // The base snapshot is left out because it cannot be compared with itself. Unnamed
                // snapshots are skipped, which also keeps drawSnapshotDetails from building a
                // StringBuffer from a null name.
                if (!snapshot.getId().equals(baseSnapshot.getId()) && snapshot.getName() != null) {
                    SnapshotClickPanel clickPanel = new SnapshotClickPanel(snapshot);
                    snapshotsListPanel.add(clickPanel);
                    clickPanel.addClickListener(new ClickListener() {
                        public void onClick(Widget sender) {
                            click();
                        }
                    });
                }
            }
        }
    }

    /**
     * One selectable row per snapshot. It tracks its own highlight state in isSelected and reports
     * clicks to its listeners.
     */
    private class SnapshotClickPanel extends OptionDecoratorPanel {
        private final ClientSnapshot snapshot;
        private ClickListenerCollection clickListeners = new ClickListenerCollection();

        private FlowPanel selectButton;
        private FlowPanel content;
        private boolean isSelected;

        public SnapshotClickPanel(ClientSnapshot snapshot) {
            this.snapshot = snapshot;
            this.content = new FlowPanel();
            this.content.setStyleName("serverClickPanel");
            // Without sinking ONCLICK, onBrowserEvent would never receive clicks on this panel.
            sinkEvents(Event.ONCLICK);
            drawSnapshotDetails();
            isSelected = false;
        }

        @Override
        public void onBrowserEvent(Event event) {
            super.onBrowserEvent(event);
            int type = DOM.eventGetType(event);
            if (type == Event.ONCLICK) {
                // The selection is recorded before listeners fire, since click() reads it to
                // redraw all panels.
                selectedSnapshot = snapshot;
                clickListeners.fireClick(this);
            }
        }

        private void drawSnapshotDetails() {
            selectButton = new FlowPanel();
            selectButton.setStyleName("selectOff");
            content.add(selectButton);

            FlowPanel icon = new FlowPanel();
            content.add(icon);
            icon.setStyleName("snapshotIcon");
            icon.addStyleName("floatLeft");

            FlowPanel serverInfo = new FlowPanel();
            serverInfo.setStyleName("serverDetails");
            StringBuffer serverName = new StringBuffer(snapshot.getName());
            Label nameLabel = new Label(serverName.toString());
            serverInfo.add(nameLabel);
            nameLabel.setStyleName("itemTitle");
            Label statusLabel = null;

            statusLabel = new Label(RepoUtils.getMessages().getString("popupCompareSnapshotSelectionSubText",
                    new Object[]{RepoUtils.formatDate(snapshot.getCreatedOn()), snapshot.getCreatedByUserName()}));
            serverInfo.add(statusLabel);
            statusLabel.setStyleName("subText");
            content.add(serverInfo);
            content.add(new ClearFloatsDiv());
            add(content);
        }

        public void addClickListener(ClickListener listener) {
            clickListeners.add(listener);
        }

        public void removeClickListener(ClickListener listener) {
            clickListeners.remove(listener);
        }

        /**
         * For example, clicking unselected panel A sets selectedSnapshot to A, so A selects itself
         * and every other panel deselects. Clicking A again finds A selected and matching, so A
         * clears selectedSnapshot and deselects, and nothing remains chosen.
         */
        private void selectionChanged() {
            if (!isSelected && selectedSnapshot != null &&
                    snapshot.getId().equals(selectedSnapshot.getId())) {
                select();
            } else {
                if (isSelected && selectedSnapshot != null &&
                        snapshot.getId().equals(selectedSnapshot.getId())) {
                    selectedSnapshot = null;
                }
                deselect();
            }
        }

        /**
         * Resets the flag, the row highlight and the radio-style indicator together so they cannot
         * disagree.
         */
        private void deselect() {
            this.isSelected = false;
            removeStyleName("optionDecoratorPanel-selected");
            selectButton.setStyleName("selectOff");
        }

        private void select() {
            this.isSelected = true;
            addStyleName("optionDecoratorPanel-selected");
            selectButton.setStyleName("selectOn");
        }
    }
}
