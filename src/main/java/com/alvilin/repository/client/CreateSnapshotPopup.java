/*
 * Popup that creates a snapshot on a given branch by sending a new snapshot object to the object
 * management service. The constructor keeps the branch, then builds the form. On submit, the
 * branch id is stamped onto the snapshot before the asynchronous create call. The popup closes
 * whether that call succeeds or fails.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.ExceptionPopup;
import com.alvilin.repository.client.clientObjects.ClientBranch;
import com.alvilin.repository.client.clientObjects.ClientSnapshot;

public class CreateSnapshotPopup extends AbstractSnapshotPopup {
    private ClientSnapshot snapshot = new ClientSnapshot();
    private ClientBranch branch = null;

    public CreateSnapshotPopup(Widget parent, final ClientBranch branch) {
        super(parent);
        this.branch = branch;
        initData();
        rebuildPanel();
    }

    /**
     * Each rebuild starts from a fresh empty snapshot, so values from an earlier form are not
     * carried over before the base class rebuilds the panel.
     */
    protected void rebuildPanel() {
        snapshot = new ClientSnapshot();
        super.rebuildPanel();
    }

    private void initData() {
    }

    protected ClientSnapshot getSnapshot() {
        return snapshot;
    }

    protected void submit() {
        // The branch id is set only at submit time, from the branch given to the constructor.
        getSnapshot().setBranchId(branch.getId());
        RepoUtils.getObjectManagementService().create(getSnapshot(), new AsyncCallback() {
            public void onFailure(Throwable caught) {
                // On failure the error is shown and the popup still closes, so the user must
                // reopen it to retry.
                ExceptionPopup.showException(caught);
                close();
            }

            public void onSuccess(Object o) {
                close();
            }
        });
    }

    protected String getTitleText() {
        return RepoUtils.getMessages().getString("popupCreateSnapshotTitle");
    }

    protected String getDefaultButtonName() {
        return RepoUtils.getMessages().getString("popupCreateButtonLabel");
    }
}
