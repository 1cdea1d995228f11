/*
 * A modal popup that clones a project from a given snapshot. The constructor stores the snapshot
 * and the template project and then builds the panel. The panel shows an EditLibraryPanel bound to
 * that project, and the title depends on whether the template is a shared library. The Clone
 * button and the Enter key both lead to submit(), which sends only the snapshot to the object
 * management service. The popup closes when that call succeeds.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AbstractRepositoryPopup;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.ExceptionPopup;
import com.alvilin.gwtcommon.client.LibraryButton;
import com.alvilin.repository.client.clientObjects.ClientProject;
import com.alvilin.repository.client.clientObjects.ClientSnapshot;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup for cloning a project from a snapshot.
 */
@Deprecated
public class CloneProjectPopup extends AbstractRepositoryPopup {

    private ClientProject project = null;
    private ClientSnapshot snapshot = null;

    /**
     * Derived once in the constructor from the template, and pushed back into the project in
     * getContents so the flag and the title stay consistent.
     */
    private boolean isProcessApp;
    private EditLibraryPanel libraryPanel;
    /**
     * Guards against double submission: set before the remote call and cleared only on failure, so
     * a failed clone can be retried.
     */
    private boolean isSubmitting = false;

    public CloneProjectPopup(Widget relatedWidget, ClientSnapshot snapshot, ClientProject projectTemplate) {
        super(relatedWidget);
        isProcessApp = !projectTemplate.isSharedLibrary();
        this.snapshot = snapshot;
        project = projectTemplate;
        rebuildPanel();
    }

    @Override
    protected List<LibraryButton> getButtons() {
        List<LibraryButton> buttons = new ArrayList<LibraryButton>();

        LibraryButton save = new LibraryButton(RepoUtils.getMessages().getString("popupCloneButtonLabel"));
        CommonUtils.addAutomationId(save, "repository.client.createLibraryPopup.btn_0");

        save.addClickListener(new ClickListener() {
            public void onClick(Widget sender) {
                if (isSubmitting == false) {
                    isSubmitting = true;
                    submit();
                }
            }
        });
        buttons.add(save);

        return buttons;
    }

    protected Widget getContents() {
        // A null template is replaced by an empty project, since EditLibraryPanel is bound to it
        // on the next line.
        if (project == null) {
            project = new ClientProject();
        }
        project.setSharedLibrary(!isProcessApp);

        FlowPanel contents = new FlowPanel();
        libraryPanel = new EditLibraryPanel(project);
        contents.add(libraryPanel);
        return contents;
    }

    protected String getTitleText() {
        if (isProcessApp) {
            return RepoUtils.getMessages().getString("popupCreateProcessAppTitle");
        } else {
            return RepoUtils.getMessages().getString("popupCreateToolkitTitle");
        }
    }

    @Override
    protected void onEnterKey() {
        super.onEnterKey();
        if (isSubmitting == false) {
            isSubmitting = true;
            submit();
        }
    }

    @Override
    protected void focusOnDefault() {
        this.libraryPanel.setDefaultFocus();
    }

    protected void submit() {
        RepoUtils.getObjectManagementService().cloneProject(snapshot, new AsyncCallback() {
            public void onFailure(Throwable caught) {
                ExceptionPopup.showException(caught, RepoUtils.getMessages().getString("errorCloneProject"));
                // Re-enables the button and Enter key. On success the flag stays set because the
                // popup closes.
                isSubmitting = false;
            }

            public void onSuccess(Object o) {
                close();
            }
        });
    }
}
