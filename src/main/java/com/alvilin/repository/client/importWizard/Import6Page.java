/*
 * Collects the details of a new process app or toolkit for an upload that the server reported as
 * "6.X", then starts the import of that file. The constructor builds one ClientProject and hands
 * that same instance to the edit panel, and submit6X later sends it. On submit the input is
 * checked locally, then on the server, and only then does submit6X run. The project is flagged in
 * the projects panel while the asynchronous import runs and unflagged on success or failure. The
 * dialog closes as soon as the request is sent.
 */
package com.alvilin.repository.client.importWizard;

import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.repository.client.EditLibraryPanel;
import com.alvilin.repository.client.RepoUtils;
import com.alvilin.repository.client.clientObjects.ClientProject;

public class Import6Page extends ImportWizardPage {

    private ImportLibraryWizard controller;
    private WizardData data;
    private EditLibraryPanel projectDetailsPanel;
    private ClientProject project;

    /**
     * submit6X runs only through the command given to the server-side check, so it is reached only
     * after both checks pass.
     */
    public void onSubmit() {
        Command onValidInput = new Command() {
            public void execute() {
                submit6X();
            }
        };

        if (projectDetailsPanel.isValid())
            projectDetailsPanel.validateInputOnServer(onValidInput);
        else {
            // do nothing. Keep the dialog open until the user fixes the input
        }
    }

    private void submit6X() {

        project.setId(null);

        // Flagged before the call is sent, and each callback unflags it, so the projects panel
        // marks the pending import only until a result arrives.
        controller.getProjectsPanel().flagNewImport(project);

        // The file name and temp location were stored in WizardData by UploadFilePage when the
        // "6.X" response arrived.
        RepoUtils.getObjectManagementService().importPreThunderdomeObject(project, data.getOriginalImportName(), data.getServerTempFileLocation(), new AsyncCallback() {

            public void onFailure(Throwable caught) {

                controller.getProjectsPanel().unflagNewImport(project);

                showMessage(caught);
            }

            public void onSuccess(Object result) {

                controller.getProjectsPanel().unflagNewImport(project);
            }

        });

        // Runs right after the call is sent, not in a callback, so the callbacks still reach the
        // projects panel after the dialog is gone.
        controller.closeDialog();
    }

    private static void showMessage(Throwable caught) {

        // A non-null message gets a leading space, so "disk full" becomes " disk full"; a null
        // message becomes a single space.
        String errMsg = (caught.getMessage() != null) ?  " " + caught.getMessage() : " ";
        String message = RepoUtils.getMessages().getString("failedToImportProcessApp", new Object[] {errMsg});

        Window.alert(message);
    }

    public String getButtonText() {
        return RepoUtils.getMessages().getString("popupImportButtonLabel");
    }

    public void setData() {
        // nothing to do with incoming data
    }

    //************************************
    // constructor
    //************************************

    public Import6Page(final ImportLibraryWizard controller, final WizardData wizardData) {
        this.controller = controller;
        this.data = wizardData;

        FlowPanel root = new FlowPanel();
        root.setWidth("40em");

        Label TW6xLabel;

        if (data.isProcessApp())
            TW6xLabel = new Label(RepoUtils.getMessages().getString("popupPre7xProcessAppLabel"));
        else
            TW6xLabel = new Label(RepoUtils.getMessages().getString("popupPre7xToolkitLabel"));
        CommonUtils.addAutomationId(TW6xLabel, "repository.client.importLibraryPopup.label_TW6x");
        TW6xLabel.setStyleName("importPopupPre7XLabel");
        root.add(TW6xLabel);

        project = new ClientProject();
        // A toolkit import marks the project as a shared library, and a process app import leaves
        // it unmarked.
        project.setSharedLibrary(!data.isProcessApp());

        // This is the same project instance that submit6X sends to the server.
        projectDetailsPanel = new EditLibraryPanel(project);
        projectDetailsPanel.setStyleName("importPopupProcessAppSetup");
        CommonUtils.addAutomationId(projectDetailsPanel, "repository.client.importLibraryPopup.editLibrary");
        root.add(projectDetailsPanel);

        initWidget(root);
    }
}
