/*
 * Hosts two admin sub-panels, user management and the import/export log, behind a tab menu, and
 * forwards content, help text, actions and resizing to whichever one is active. getTitleWidget
 * builds a PipesMenu whose links are stored on the Tab constants. Clicking a link runs
 * switchToTab, which changes activeTab, moves the menu selection and refreshes. Every delegating
 * getter reads activeTab at call time, so its answer follows the last switch. The title widget
 * must be built before any switch, because switchToTab uses the pipesMenu field and each Tab's
 * stored link.
 */
package com.alvilin.repository.client.tab.admin;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AbstractListPanel;
import com.alvilin.gwtcommon.client.PipesMenu;
import com.alvilin.gwtcommon.client.RefreshablePanel;
import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;
import com.alvilin.repository.client.RepoUtils;
import com.alvilin.repository.client.RepositoryListPanel;

import java.util.ArrayList;
import java.util.List;

public class AdminTabController extends RepositoryListPanel
{
    private PipesMenu pipesMenu;

    /**
     * Each constant owns one panel, created once when the enum is initialized, so both panels and
     * their state are shared by every controller instance.
     */
    private enum Tab
    {
        USER_MANAGEMENT(new ManageUsersPanel()),
        IMPORT_EXPORT_LOG (new ImportExportLogPanel());

        /**
         * Set by getTabButtonLinks; null until the title widget is first built, and replaced each
         * time it is rebuilt.
         */
        private PipesMenu.ActionLink link;
        private AbstractListPanel tabPanel;

        Tab(final AbstractListPanel tabPanel)
        {
            this.tabPanel = tabPanel;
        }

        public PipesMenu.ActionLink getActionLink()
        {
            return link;
        }

        public void setLink(final PipesMenu.ActionLink link)
        {
            this.link = link;
        }

        public AbstractListPanel getTabPanel()
        {
            return tabPanel;
        }
    }

    /**
     * Starts on user management, so that tab is selected and shown the first time the menu is
     * built.
     */
    private Tab activeTab = Tab.USER_MANAGEMENT;

    public AdminTabController()
    {
    }

    public RefreshablePanel getContentsWidget()
    {
        return activeTab.getTabPanel().getContentsWidget();
    }

    @Override protected Widget getTitleWidget()
    {
        FlowPanel proTitle = new FlowPanel();
        proTitle.setStyleName("proTitle");

        // Rebuilds the menu and replaces the pipesMenu field each time the title widget is
        // requested.
        Widget pipes = createTabButtons();
        if (pipes != null)
        {
            proTitle.add(pipes);
        }

        return proTitle;
    }

    protected Widget getTabsWidget()
    {
        return null;
    }

    private Widget createTabButtons()
    {

        pipesMenu = new PipesMenu(getTabButtonLinks());
        if(activeTab == null)
            activeTab = Tab.USER_MANAGEMENT;

        // getTabButtonLinks has just stored this menu's links on the Tab constants, so this
        // selects a link of the new menu rather than one from an earlier build.
        pipesMenu.select(activeTab.getActionLink());

        return pipesMenu ;

    }

    private List<PipesMenu.ActionLink> getTabButtonLinks()
    {
        List<PipesMenu.ActionLink> tabButtonLinks = new ArrayList<PipesMenu.ActionLink>();

        final PipesMenu.ActionLink userManagement = new PipesMenu.ActionLink(RepoUtils.getMessages().getString("userManagementTabName"), new ClickListener(){
            public void onClick(Widget sender) {
                switchToTab(Tab.USER_MANAGEMENT);
            }
        });
        Tab.USER_MANAGEMENT.setLink(userManagement);
        tabButtonLinks.add(userManagement);

        final PipesMenu.ActionLink importExportLogTab = new PipesMenu.ActionLink(RepoUtils.getMessages().getString("importExportLogTabName"), new ClickListener(){
            public void onClick(Widget sender) {
                switchToTab(Tab.IMPORT_EXPORT_LOG);
            }
        });
        Tab.IMPORT_EXPORT_LOG.setLink(importExportLogTab);
        tabButtonLinks.add(importExportLogTab);

        return tabButtonLinks;
    }

    private void switchToTab(Tab switchToTab)
    {
        // Assigned before refreshing so the delegating getters in this class answer for the new
        // tab while refresh() and refreshInformation() run.
        activeTab = switchToTab;
        pipesMenu.select(switchToTab.getActionLink());
        refresh();
        refreshInformation();
    }

    public String getInformationContent() {
        return activeTab.getTabPanel().getInformationContent();
    }

    public String getInformationURL() {
        return activeTab.getTabPanel().getInformationURL();
    }

    public String getInformationTitle() {
        return activeTab.getTabPanel().getInformationTitle();
    }

    @Override
    public String getHelpLink() {
        return activeTab.getTabPanel().getHelpLink();        
    }

    /**
     * The list hooks do nothing here; the visible content comes from the active tab's own panel
     * through getContentsWidget.
     */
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

    @Override public void updateDimensions(final int clientWidth, int clientHeight)
    {
        super.updateDimensions(clientWidth, clientHeight);

        // Only the active panel is resized, so the other panel keeps its old dimensions until it
        // is active and this method runs again.
        activeTab.getTabPanel().updateDimensions(clientWidth, clientHeight);
    }

    @Override
    public Widget getActionsWidget()
    {
        return activeTab.getTabPanel().getActionsWidget();
    }
}
