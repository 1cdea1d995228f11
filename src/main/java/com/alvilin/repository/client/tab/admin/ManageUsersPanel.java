/*
 * Shows the repository user management screen. getContentsWidget builds a fresh
 * ManageRepositoryUsersWidget and refreshes it, and getActionsWidget adds an add-users button
 * wired to that widget. The contents must be built before the actions, because rebuildActions
 * reads manageUsersWidget. Resizing sets the member table height to fill the space below the
 * widget. Help texts come from the adminInformation_ message keys, and the parent class's list
 * hooks are left empty.
 */
package com.alvilin.repository.client.tab.admin;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.ImageButton;
import com.alvilin.gwtcommon.client.RefreshablePanel;
import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;
import com.alvilin.repository.client.RepoUtils;
import com.alvilin.repository.client.RepositoryListPanel;

public class ManageUsersPanel extends RepositoryListPanel
{
    protected FlowPanel actionContainer = new FlowPanel();
    /**
     * Assigned only in getContentsWidget, and replaced with a new widget each time that method is
     * called.
     */
    private ManageRepositoryUsersWidget manageUsersWidget;

    public String getInformationTitle()
    {
        return RepoUtils.getHelpMessages().getString("adminInformation_title");
    }

    public String getInformationContent()
    {
        return RepoUtils.getHelpMessages().getString("adminInformation_content");
    }

    public String getInformationURL()
    {
        return RepoUtils.getHelpMessages().getString("adminInformation_url");
    }

    public String getHelpLink()
    {
        return RepoUtils.getHelpMessages().getString("adminInformation_linkText");
    }

    public Widget getActionsWidget()
    {
        actionContainer.addStyleName("inline");
        rebuildActions();
        return actionContainer;
    }

    protected void rebuildActions()
    {
        // Cleared first so repeated calls leave a single add-users button.
        actionContainer.clear();

        ImageButton addUsersAction = new ImageButton(RepoUtils.getMessages().getString("addUsersActionText"), "createActionIcon");
        CommonUtils.addAutomationId(addUsersAction.getElement(), "repository.client.adminPanel.flexibleHyperlink_item");
        // Needs manageUsersWidget to have been set by getContentsWidget; if that has not run, the
        // field is null and this throws a NullPointerException.
        addUsersAction.addClickListener(manageUsersWidget.createAddListener());

        actionContainer.add(addUsersAction);
    }

    public RefreshablePanel getContentsWidget()
    {
        RefreshablePanel refreshablePanel = new RefreshablePanel()
        {
            public void refresh()
            {
                // Refreshing this panel only re-runs the layout, through the deferred dimension
                // update; it does not reload the members.
                ManageUsersPanel.this.updateDimensionsDeferred();
            }
        };
        CommonUtils.addAutomationId(refreshablePanel, "repository.client.adminPanel.RefreshablePanel_0");

        // main content area
        FlowPanel mainContent = new FlowPanel();
        CommonUtils.addAutomationId(mainContent, "repository.client.adminPanel.flowPanel_0");
        mainContent.addStyleName("userManagementMainContent");
        manageUsersWidget = new ManageRepositoryUsersWidget();
        // Refresh is requested right after creation, before the widget is added to the content.
        manageUsersWidget.refresh();
        mainContent.add(manageUsersWidget);

        refreshablePanel.add(mainContent);
        return refreshablePanel;
    }

    public void updateDimensions(final int clientWidth, int clientHeight)
    {
        super.updateDimensions(clientWidth, clientHeight);

        // Skipped until getContentsWidget has created the widget.
        if (manageUsersWidget != null)
        {
            // Height left below the widget's top, less another 60 pixels; for example,
            // clientHeight 800 with the widget's top at 150 gives 590px.
            int displayFrameHeight = clientHeight - manageUsersWidget.getAbsoluteTop() - 60;
            manageUsersWidget.setTableHeight(displayFrameHeight + "px");
        }
    }

    protected Widget getTitleWidget()
    {
        return null;
    }

    protected Widget getTabsWidget()
    {
        return null;
    }

    protected void getLinkObjects(AsyncCallback<?> callback)
    {
    }

    protected Widget getLinkPanel(AbstractClientObject theObject)
    {
        return null;
    }

    protected void displayObject(AbstractClientObject theObject, Widget widget)
    {
    }
}
