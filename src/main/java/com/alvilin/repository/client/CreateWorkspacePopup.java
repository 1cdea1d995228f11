/*
 * Popup that creates a workspace branch from an existing snapshot. The name and description are
 * read from the workspace object returned by getWorkspace. They are sent together with the source
 * snapshot to createBranchFromSnapshot. Success closes the popup. Failure shows the error and
 * re-enables saving, so the user can edit the fields and retry. The instruction text puts the
 * snapshot name into HTML after escaping it.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.ExceptionPopup;
import com.alvilin.repository.client.clientObjects.ClientBranch;
import com.alvilin.repository.client.clientObjects.ClientSnapshot;

public class CreateWorkspacePopup extends AbstractWorkspacePopup {
    /**
     * Holds the name and description that submit sends, and getWorkspace hands it to the base
     * form.
     */
    private ClientBranch workspace = new ClientBranch();
    private ClientSnapshot snapshot = null;

    public CreateWorkspacePopup(final Widget parent, final ClientSnapshot snapshot) {
        super(parent);
        this.snapshot = snapshot;
        // The snapshot is assigned before rebuildPanel, so the name is available to getInstruction
        // if the panel calls it while building.
        rebuildPanel();
    }

    protected String getDescriptionLabel() {
        return RepoUtils.getMessages().getString("popupDescriptionFieldLabel");
    }

    protected String getNameLabel() {
        return RepoUtils.getMessages().getString("popupWorkspaceNameFieldLabel");
    }

    protected String getDefaultButtonName() {
        return RepoUtils.getMessages().getString("popupCreateButtonLabel");
    }

    protected ClientBranch getWorkspace() {
        return workspace;
    }

    protected void submit() {
        RepoUtils.getObjectManagementService().
                createBranchFromSnapshot(
                        snapshot,
                        workspace.getName(),
                        workspace.getDescription(),
                        new AsyncCallback() {
                            public void onFailure(Throwable caught) {
                                // Saving is enabled again and the popup stays open, unlike on
                                // success.
                                enableSave();
                                ExceptionPopup.showException(caught, RepoUtils.getMessages().getString("errorSaveChanges"));
                            }

                            public void onSuccess(Object o) {
                                close();
                            }
                        });
    }

    protected String getTitleText() {
        return RepoUtils.getMessages().getString("popupCreateWorkspaceTitle");
    }

    protected HTML getInstruction() {
        // The snapshot name is escaped because the formatted message becomes HTML markup. A name
        // such as x<y shows as text rather than starting a tag.
        return new HTML(RepoUtils.getMessages().getString("popupWorkspaceInstructionText",
                                                          new Object[]{escapeHtml(snapshot.getName())}));
    }

    /**
     * Escapes the five HTML-special characters, and null stays null. For example, a<b & "c"
     * becomes a&lt;b &amp; &quot;c&quot;. The buffer starts at the input length and grows as
     * entities are added.
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                // Every '&' is escaped, including any that already begin an entity, so an input of
                // &amp; becomes &amp;amp;.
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

    protected HTML getTip() {
        // The tip message is passed to HTML without escaping, so any markup it contains is
        // rendered.
        return new HTML(RepoUtils.getMessages().getString("popupWorkspaceTipText"));

    }

}
