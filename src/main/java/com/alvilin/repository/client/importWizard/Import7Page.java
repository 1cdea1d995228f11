/*
 * Lists the projects found in a "7.X" upload, then imports the whole uploaded file in one request.
 * setData reads the pairs that UploadFilePage parsed into WizardData and builds up to two tree
 * groups. Snapshots marked releasable go under "to be imported" and the rest under "not to be
 * imported", each row showing a type icon and the escaped project and snapshot names. onSubmit
 * sends a request only if at least one releasable snapshot was listed. It closes the dialog either
 * way, without waiting for the result.
 */
package com.alvilin.repository.client.importWizard;

import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Tree;
import com.google.gwt.user.client.ui.TreeItem;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.util.Pair;
import com.alvilin.repository.client.RepoUtils;
import com.alvilin.repository.client.clientObjects.ClientProject;
import com.alvilin.repository.client.clientObjects.ClientSnapshot;

public class Import7Page extends ImportWizardPage {

    private ImportLibraryWizard controller;
    private WizardData data;
    private Tree displayTree;
    /**
     * Set by setData to whether any snapshot is releasable; onSubmit skips the import when it is
     * false.
     */
    private boolean haveAppsToImport;

    public Import7Page(ImportLibraryWizard controller, WizardData data) {
        this.controller = controller;
        this.data = data;

        displayTree = new Tree(CommonUtils.COMMON_TREE_IMAGES, false);
        displayTree.setWidth("40em");

        initWidget(displayTree);
    }

    public void setData() {
        CommonUtils.addAutomationId(displayTree, "repository.client.importLibraryPopup.stackPanel_displayTree");

        FlowPanel panel = new FlowPanel();
        boolean moreThanOne = false;

        for (Pair<ClientProject, ClientSnapshot> pair : data.getProjects()) {

            if (pair.getSecond().isReleasable()) {

                // Read before the add, so it turns true only when a second row is added. For flags
                // T, F, T it stays false at the first T and becomes true at the last one.
                moreThanOne = panel.getWidgetCount() > 0;

                panel.add(buildImportPanel(pair));
            }
        }

        // Recorded here because the panel variable is reused for the second group below.
        haveAppsToImport = panel.getWidgetCount() > 0;

        if (panel.getWidgetCount() > 0) {

            // The localized heading is passed in as markup with no escaping.
            TreeItem item = new TreeItem(SafeHtmlUtils.fromTrustedString(RepoUtils.getMessages().getString("popupToBeImported")));
            item.setStyleName("importTopLevelTreeItem");
            displayTree.addItem(item);
            TreeItem subItem = new TreeItem(panel);
            subItem.setStyleName("importSubLevelTreeItem");
            item.addItem(subItem);
            // With a single row, the sub-item's padding and margin are set to zero.
            if (!moreThanOne) {
                subItem.getElement().getStyle().setPropertyPx("paddingTop", 0);
                subItem.getElement().getStyle().setPropertyPx("paddingBottom", 0);
                subItem.getElement().getStyle().setPropertyPx("marginTop", 0);
                subItem.getElement().getStyle().setPropertyPx("marginBottom", 0);
            }
            // Opens the group so the rows show without a click.
            item.setState(true);
        }

        panel = new FlowPanel();
        moreThanOne = false;

        // Second pass in the same list order, this time for the snapshots that are not releasable.
        for (Pair<ClientProject, ClientSnapshot> pair : data.getProjects()) {

            if (!pair.getSecond().isReleasable()) {

                moreThanOne = panel.getWidgetCount() > 0;

                panel.add(buildImportPanel(pair));
            }
        }

        if (panel.getWidgetCount() > 0) {

            TreeItem item = new TreeItem(SafeHtmlUtils.fromTrustedString(RepoUtils.getMessages().getString("popupNotToBeImported")));
            item.setStyleName("importTopLevelTreeItem");
            displayTree.addItem(item);
            TreeItem subItem = new TreeItem(panel);
            subItem.setStyleName("importSubLevelTreeItem");
            item.addItem(subItem);
            // In this group only the padding is set to zero; the margins keep their styled values.
            if (!moreThanOne) {
                subItem.getElement().getStyle().setPropertyPx("paddingTop", 0);
                subItem.getElement().getStyle().setPropertyPx("paddingBottom", 0);
            }
            item.setState(true);
        }
    }

    /**
     * Builds the panel for a single snapshot in the import.
     * It consists of:
     * <ol>
     * <li>An icon for the project type (toolkit or process app)</li>
     * <li>A label, consisting of the project name and the snapshot name</li>
     * </ol>
     * @param pair the project and its snapshot
     * @return the panel showing the icon and the label
     */
    private static FlowPanel buildImportPanel(Pair<ClientProject, ClientSnapshot> pair) {
        ClientProject project = pair.getFirst();
        ClientSnapshot snapshot = pair.getSecond();

        FlowPanel panel = new FlowPanel();

        FlowPanel icon = new FlowPanel();
        CommonUtils.addAutomationId(icon, "repository.client.importLibraryPopup.flowPanel_icon");

        if (project.isSharedLibrary())
            icon.setStyleName("importToolkitIcon");
        else
            icon.setStyleName("importProcessAppIcon");

        panel.add(icon);

        // The names are escaped before they go into the HTML message, so a name like "A<B" shows
        // as text and is not read as a tag.
        HTML label = new HTML(
            RepoUtils.getMessages().getString(
                "popupImportSnapshotLabel",
                new Object[] { escapeHtml(project.getName()), escapeHtml(snapshot.getName()) }
        ));
        label.setStyleName("importSubLevelTreeText");
        panel.add(label);

        return panel;
    }

    /**
     * Replaces the five HTML-special characters with entities, and null comes back as null. For
     * example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
     */
    private static String escapeHtml(String text) {
        if (text == null)
            return null;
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

    public String getButtonText() {
        return RepoUtils.getMessages().getString("popupImportButtonLabel");
    }

    public void onSubmit() {

        if(haveAppsToImport)
        {
        	// This project is built only to flag and unflag the entry in the projects panel. Its
        	// name and short name come from the first parsed pair, whether or not that pair is
        	// releasable. The import call itself sends only the temp file location.
        	final ClientProject project = new ClientProject();
        	// Marked as a shared library for a toolkit import and not for a process app, as on the
        	// 6.X page.
        	project.setSharedLibrary(!data.isProcessApp());
        	project.setName(data.getProjects().get(0).getFirst().getName());
        	project.setShortName(data.getProjects().get(0).getFirst().getShortName());
        	project.setId(null);

        	controller.getProjectsPanel().flagNewImport(project);

        	RepoUtils.getObjectManagementService().importThunderdomeObject(data.getServerTempFileLocation(), new AsyncCallback() {

        		public void onFailure(Throwable caught) {

        			controller.getProjectsPanel().unflagNewImport(project);

                    showMessage(caught);
                }

                public void onSuccess(Object result) {

                	controller.getProjectsPanel().unflagNewImport(project);
                }

            });
        }

        // Reached whether or not a request was sent, and before any result arrives.
        controller.closeDialog();
    }

    private static void showMessage(Throwable caught) {

        // A non-null message gets a leading space, e.g. " timeout"; a null message becomes a
        // single space.
        String errMsg = (caught.getMessage() != null) ?  " " + caught.getMessage() : " ";
        String message = RepoUtils.getMessages().getString("failedToImportProcessApp", new Object[] {errMsg});

        Window.alert(message);
    }

}
