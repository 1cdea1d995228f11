/*
 * Builds a two-column admin console: the left column holds a navigation tree loaded asynchronously
 * from the process admin service, and the right column holds a display box that starts on a
 * welcome frame. refresh rebuilds both columns through createConsole and createDisplayPanel. The
 * tree is built through createTree, then buildTopLevel, then the recursive buildSubTree, which
 * creates head panels for folders and clickable node panels for items. Clicking a node highlights
 * it through the shared subTreeItemPanels list and calls setDisplayedPage. setDisplayedPage swaps
 * between a URL frame and a tool panel inside displayParent, keeping only one of them attached.
 * updateDimensions then stretches the frame and the nav box to the bottom of the client area.
 */
package com.alvilin.processadmin.client;

import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.DecoratorPanel;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Frame;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.Tree;
import com.google.gwt.user.client.ui.TreeItem;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AbstractRepositoryPanel;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.RefreshablePanel;
import com.alvilin.gwtcommon.client.Span;
import com.alvilin.processadmin.client.clientObjects.ClientFolder;
import com.alvilin.processadmin.client.clientObjects.ClientFolderItem;
import com.alvilin.processadmin.client.clientObjects.ClientFolderNode;
import com.alvilin.processadmin.client.tools.ToolPanel;
import com.alvilin.processadmin.client.tools.ToolPanelFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the Admin Console panel
 */
public class AdminConsoleDisplayPanel extends AbstractRepositoryPanel {

    public static final String className = "com.alvilin.processadmin.client.AdminConsoleDisplayPanel";

    // Server names longer than MAX_SYMBOLS_NUM are cut to AVRG_SYMBOLS_NUM characters
    private static final int MAX_SYMBOLS_NUM = 18;
    /**
     * Example: a 20-character name becomes its first 15 characters plus "...", which is 18
     * characters. An 18-character name is shown unchanged.
     */
    private static final int AVRG_SYMBOLS_NUM = 15;

    /**
     * The innermost i3 container of the display box; setDisplayedPage adds the frame or tool panel
     * here and removes it from here.
     */
    private FlowPanel displayParent = null;
    /**
     * Non-null only while a URL frame is attached to displayParent; it is cleared whenever a tool
     * panel replaces the frame.
     */
    private Frame displayFrame = null;
    /**
     * Non-null only while a tool panel is attached; it is compared by id so clicking the same tool
     * again keeps the existing instance.
     */
    private ToolPanel toolPanel = null;
    private FlowPanel leftPanel = new FlowPanel();
    private FlowPanel rightPanel = new FlowPanel();
    private FlowPanel outerPanel = new FlowPanel();
    /**
     * Every clickable leaf decorator built by createNodePanel; buildTopLevel empties it before
     * each rebuild, and selectSubTreeItemPanel walks it to move the highlight.
     */
    private List<Panel> subTreeItemPanels = new ArrayList<>();
    /**
     * Assigned in createConsole and resized in updateDimensions; it stays null until the console
     * is first built.
     */
    private FlowPanel navPanel;

    public AdminConsoleDisplayPanel() {
        // The whole layout is built at construction, so the service calls for the server name and
        // the tree start immediately.
        refresh();
    }

    /* (non-Javadoc)
    * @see com.alvilin.gwtcommon.client.AbstractRepositoryPanel#refresh(boolean, boolean)
    */
    public void refresh(boolean animate, boolean debug) {
        // Removes the previous outer panel so repeated refreshes do not stack copies of the
        // console.
        if (getWidgetCount() > 0) {
            clear();
        }

        outerPanel.setStyleName("outerPanel");
        outerPanel.clear();
        add(outerPanel);

        leftPanel.clear();
        // Each refresh replaces the left and right panels with freshly built ones, so the tree is
        // reloaded and the display resets to the welcome frame.
        leftPanel = createConsole();
        CommonUtils.addAutomationId(leftPanel, "repository.client.adminConsoleDisplayPanel.flowPanel_leftPanel");
        leftPanel.addStyleName("inline");
        outerPanel.add(leftPanel);

        rightPanel.clear();
        rightPanel = createDisplayPanel();
        CommonUtils.addAutomationId(rightPanel, "repository.client.adminConsoleDisplayPanel.flowPanel_rightPanel");
        outerPanel.add(rightPanel);

        // Heights depend on getAbsoluteTop, which is only meaningful after the browser has laid
        // out the new widgets, hence the deferred update.
        updateDimensionsDeferred();
    }

    /* (non-Javadoc)
    * @see com.alvilin.gwtcommon.client.AbstractRepositoryPanel#refreshContents()
    */
    public void refreshContents() {
        refresh();
    }

    public void refreshInformation() {
        // nothing to refresh
    }

    /**
     * Console contents widget.
     *
     * @return FlowPanel, which contains console tree.
     */
    private FlowPanel createConsole() {
        FlowPanel leftPanel = new FlowPanel();
        leftPanel.setStyleName("twLeftAdminPanel");

        FlowPanel title = new FlowPanel();
        CommonUtils.addAutomationId(title, "repository.client.adminConsoleDisplayPanel.flowPanel_title");
        title.setStyleName("proTitle");
        leftPanel.add(title);

        FlowPanel proCrumb = new FlowPanel();
        CommonUtils.addAutomationId(proCrumb, "repository.client.projectDetailsPanel.flowPanel_proCrumb");
        proCrumb.setStyleName("proCrumb");

        Image serverImage = new Image("images/icons/server-16.png");
        serverImage.setStyleName("twProjectTitleIcon");
        proCrumb.add(serverImage);

        final Span serverSpan = new Span();
        proCrumb.add(serverSpan);

        // The span stays empty until the reply arrives; on failure it falls back to the literal
        // label "Server".
        AdminConsoleUtils.getProcessAdminService().getCurrentServerName(new AsyncCallback<String>() {

            public void onFailure(Throwable caught) {
                serverSpan.setHTML("Server");
            }

            public void onSuccess(String result) {
                String srvName = result;
                // The full name goes into the tooltip only when it is shortened. A null result
                // skips truncation and is passed on as it is.
                if (result != null && result.length() > MAX_SYMBOLS_NUM) {
                    serverSpan.setTitle(result);
                    String truncSrvName = result.substring(0, AVRG_SYMBOLS_NUM);
                    srvName = truncSrvName + "...";
                }

                serverSpan.setHTML(srvName);
            }
        });


        title.add(proCrumb);

        // Kept in a field rather than a local so updateDimensions can stretch it later.
        navPanel = new FlowPanel();
        CommonUtils.addAutomationId(navPanel, "repository.client.adminConsoleDisplayPanel.flowPanel_navPanel");
        navPanel.setStyleName("navBox");
        navPanel.addStyleName("twUnderTitle");

        // The bt, nested i1/i2/i3 and bb panels form a styled box frame; the tree goes into the
        // innermost i3.
        FlowPanel bt = new FlowPanel();
        CommonUtils.addAutomationId(bt, "repository.client.adminConsoleDisplayPanel.flowPanel_bt");
        bt.setStyleName("bt");
        bt.add(new FlowPanel());
        navPanel.add(bt);

        FlowPanel i1 = new FlowPanel();
        CommonUtils.addAutomationId(i1, "repository.client.adminConsoleDisplayPanel.flowPanel_i1");
        i1.setStyleName("i1");
        navPanel.add(i1);

        FlowPanel i2 = new FlowPanel();
        CommonUtils.addAutomationId(i2, "repository.client.adminConsoleDisplayPanel.flowPanel_i2");
        i2.setStyleName("i2");
        i1.add(i2);

        FlowPanel i3 = new FlowPanel();
        CommonUtils.addAutomationId(i3, "repository.client.adminConsoleDisplayPanel.flowPanel_i3");
        i3.setStyleName("navI3");
        i2.add(i3);

        // The tree is returned empty and filled later by the asynchronous callback in createTree.
        Tree treePanel = createTree();
        i3.add(treePanel);

        FlowPanel bb = new FlowPanel();
        CommonUtils.addAutomationId(bb, "repository.client.adminConsoleDisplayPanel.flowPanel_bb");
        bb.setStyleName("bb");
        bb.add(new FlowPanel());
        navPanel.add(bb);

        leftPanel.add(navPanel);

        return leftPanel;

    }

    /**
     * Builds tree
     * @return  the tree
     */
    private Tree createTree() {
        // Declared final so the callback can fill this same instance after it has already been
        // returned and attached.
        final Tree navTree = new Tree(CommonUtils.COMMON_TREE_IMAGES, false);
        CommonUtils.addAutomationId(navTree, "repository.client.adminConsoleDisplayPanel.stackPanel_navTree");

        AdminConsoleUtils.getProcessAdminService().getNavTree(new AsyncCallback<ClientFolder>() {
            public void onFailure(Throwable caught) {
                Window.alert("Unable to build nav tree because of exception \n" + caught);
            }

            public void onSuccess(ClientFolder result) {
                // A null result leaves the tree empty without any message, while a failure alerts
                // the user with the exception text.
                if (result != null) {
                    buildTopLevel(navTree, result.getElements());
                }
            }

        });

        return navTree;
    }

    /**
     * Builds the top level tree collections
     * @param navTree         the nav tree object
     * @param topLevel         the top level object
     */
    private void buildTopLevel(final Tree navTree, List<ClientFolderNode> topLevel) {
        // Cleared so that leaf panels from an earlier build are no longer highlighted or tracked;
        // buildSubTree below re-adds the current ones.
        subTreeItemPanels.clear();
        for (ClientFolderNode node: topLevel) {
            // Localizable nodes use their name as a message key; the text is marked as trusted, so
            // any markup in it is rendered as HTML.
            TreeItem treeItem = new TreeItem(SafeHtmlUtils.fromTrustedString(node.isLocalizable() ? AdminConsoleUtils.getMessages().getString(node.getName()) : node.getName()));
            treeItem.setStyleName("twTopLevelTreeItem");
            navTree.addItem(treeItem);

            // A folder's entire content goes into a single child TreeItem holding one flow panel,
            // not one TreeItem per child. Passing level 1 stops a second header from repeating the
            // top item's name.
            if (node instanceof ClientFolder) {
                FlowPanel currentPanel = buildSubTree(node, 1);
                TreeItem subTreeItem = new TreeItem(currentPanel);
                treeItem.addItem(subTreeItem);
                // Setting the margin to zero and the padding to 3px lines the nested panel up
                // under its top-level item.
                subTreeItem.getElement().getStyle().setPropertyPx("marginLeft", 0);
                subTreeItem.getElement().getStyle().setPropertyPx("paddingLeft", 3);
            }
        }
    }

    /**
     * Recurses by node type. A folder adds a head panel unless it is at level 1, then recurses
     * into each element at level + 1, while an item yields a node panel at level + 1. Example: a
     * top folder at level 1 gets no head; a subfolder inside it is built at level 2 and gets a
     * head; an item inside the top folder is built at level 2, and its node panel receives level
     * 3.
     */
    private FlowPanel buildSubTree(ClientFolderNode item, int level) {
        FlowPanel subTree = new FlowPanel();

        CommonUtils.addAutomationId(subTree, "repository.client.adminConsoleDisplayPanel.flowPanel_subTree");

        int nextLevel = level + 1;
        if (item instanceof ClientFolder) {
            ClientFolder rootFolder = (ClientFolder) item;
            // the first level folder is already shown as the top level tree item
            if (level != 1) {
                subTree.add(createHeadPanel(rootFolder, level));
            }

            for (int i = 0; i < rootFolder.getElements().size(); i++) {
                subTree.add(buildSubTree(rootFolder.getElements().get(i), nextLevel));
            }
        } else {
            // Any node that is not a ClientFolder is cast to ClientFolderItem; another subtype
            // would throw ClassCastException here.
            subTree.add(createNodePanel((ClientFolderItem) item, nextLevel));
        }

        return subTree;
    }

    /**
     * returns panel, which contains Head panel of sub tree item
     * @param item
     * @param level
     * @return            the head panel
     */
    private FlowPanel createHeadPanel(final ClientFolder item, final int level) {
        FlowPanel panel = new FlowPanel();

        CommonUtils.addAutomationId(panel, "repository.client.adminConsoleDisplayPanel.flowPanel_panel");

        panel.setStyleName("headPanel");
        // The folder name is inserted into the localized "panelName" message, and the result is
        // rendered as HTML.
        panel.add(new HTML(AdminConsoleUtils.getMessages().getString("panelName", new Object[]{item.getName()})));

        return panel;
    }

    /**
     * Returns panel, which contains clickable sub tree item
     * @param item
     * @param level
     * @return
     */
    private FlowPanel createNodePanel(final ClientFolderItem item, final int level) {

        FlowPanel panel = new FlowPanel();

        CommonUtils.addAutomationId(panel, "repository.client.adminConsoleDisplayPanel.flowPanel_panel");

        panel.setStyleName("nodePanel");
        // Registered in subTreeItemPanels so that a later click elsewhere can remove this panel's
        // highlight.
        final DecoratorPanel subTreeItemPanel = new DecoratorPanel();
        subTreeItemPanel.setStyleName("twSubTreeItem");
        panel.add(subTreeItemPanel);
        subTreeItemPanels.add(subTreeItemPanel);

        // Uses the same localization rule as the top-level labels, and the label is rendered as
        // HTML.
        HTML pageOpener = new HTML(item.isLocalizable() ? AdminConsoleUtils.getMessages().getString(item.getName()) : item.getName());
        CommonUtils.addAutomationId(pageOpener, "repository.client.adminConsoleDisplayPanel.hyperlink_pageOpener");

        pageOpener.addClickListener(new ClickListener() {
            public void onClick(Widget sender) {
                // The highlight is moved before the page loads. JSP items pass their link as a
                // URL; other items pass their GWT class name, which the tool panel factory uses as
                // the id.
                selectSubTreeItemPanel(subTreeItemPanel);
                setDisplayedPage(item.isJsp() ? item.getLink() : item.getGwtClass(), item.isJsp());
            }
        });
        subTreeItemPanel.add(pageOpener);
        return panel;
    }

    private void selectSubTreeItemPanel(Panel selectedSubTreeItemPanel) {
        // Adds the "Selected" dependent style, so the class becomes "twSubTreeItem-Selected", to
        // the clicked panel only, and removes it from all the others.
        for (Panel nodePanel : subTreeItemPanels) {

            if (nodePanel == selectedSubTreeItemPanel) {
                nodePanel.addStyleDependentName("Selected");
            } else {
                nodePanel.removeStyleDependentName("Selected");
            }
        }
    }

    /**
     * Display panel widget.
     *
     * @return FlowPanel, which contains display box.
     */
    private FlowPanel createDisplayPanel() {
        FlowPanel displayPanel = new FlowPanel();

        CommonUtils.addAutomationId(displayPanel, "repository.client.adminConsoleDisplayPanel.flowPanel_displayPanel");

        displayPanel.setStyleName("displayBox");
        FlowPanel bt = new FlowPanel();

        CommonUtils.addAutomationId(bt, "repository.client.adminConsoleDisplayPanel.flowPanel_bt");

        bt.setStyleName("bt");
        bt.add(new FlowPanel());
        displayPanel.add(bt);

        FlowPanel i1 = new FlowPanel();

        CommonUtils.addAutomationId(i1, "repository.client.adminConsoleDisplayPanel.flowPanel_i1");

        i1.setStyleName("i1");
        displayPanel.add(i1);

        FlowPanel i2 = new FlowPanel();

        CommonUtils.addAutomationId(i2, "repository.client.adminConsoleDisplayPanel.flowPanel_i2");

        i2.setStyleName("i2");
        i1.add(i2);

        FlowPanel i3 = new FlowPanel();

        CommonUtils.addAutomationId(i3, "repository.client.adminConsoleDisplayPanel.flowPanel_i3");

        i3.setStyleName("i3");
        i2.add(i3);

        // The previous tool panel belonged to the discarded display box, so the reference is
        // dropped along with it.
        displayParent = i3;
        toolPanel = null;

        // populateDisplay also assigns displayFrame itself; this assignment keeps the field equal
        // to the returned welcome frame.
        displayFrame = populateDisplay();

        if (displayFrame != null) {
            i3.clear();
            i3.add(displayFrame);
        }
        FlowPanel bb = new FlowPanel();

        CommonUtils.addAutomationId(bb, "repository.client.adminConsoleDisplayPanel.flowPanel_bb");

        bb.setStyleName("bb");
        bb.add(new FlowPanel());
        displayPanel.add(bb);

        return displayPanel;
    }
    /**
     * Shows Main Jsp page
     *
     * @return Main Jsp
     */
    private Frame populateDisplay() {

        // The welcome page loaded into the initial frame before any tree node is clicked.
        final String jspPointer = "/alrano/cs_welcome.lsw";
        displayFrame = new Frame(jspPointer);

        CommonUtils.addAutomationId(displayFrame, "repository.client.adminConsoleDisplayPanel.frame_displayFrame");

        displayFrame.setStyleName("displayFrame");

        return displayFrame;
    }

    /**
     * Sets the Page to be displayed
     * @param newValue                 the value of new page
     * @param isUrl                    true if is url, false otherwise
     */
    private void setDisplayedPage(String newValue, boolean isUrl) {
        // URL branch: drops any tool panel, then reuses the existing frame by changing its URL, or
        // creates and attaches a new frame if none is shown.
        if (isUrl) {
            if (toolPanel != null) {
                displayParent.remove(toolPanel);
                toolPanel = null;
            }

            if (displayFrame == null) {
                displayFrame = new Frame(newValue);
                CommonUtils.addAutomationId(displayFrame, "repository.client.adminConsoleDisplayPanel.frame_displayFrame");
                displayFrame.setStyleName("displayFrame");

                displayParent.add(displayFrame);
            } else {
                displayFrame.setUrl(newValue);
            }
        } else {
            // Tool branch: the frame is removed first so the tool panel never shows alongside it.
            if (displayFrame != null) {
                displayParent.remove(displayFrame);
                displayFrame = null;
            }

            // A tool panel with the same id is kept, so reselecting a tool does not rebuild it; a
            // different id replaces it through the factory.
            if (toolPanel != null && !toolPanel.getId().equals(newValue)) {
                displayParent.remove(toolPanel);
                toolPanel = null;
            }

            if (toolPanel == null) {
                toolPanel = ToolPanelFactory.createPanel(newValue);
                displayParent.add(toolPanel);
            }
        }
        // A newly attached frame needs its height recomputed from its position.
        updateDimensionsDeferred();
    }


    /* (non-Javadoc)
    * @see com.alvilin.gwtcommon.client.AbstractRepositoryPanel#getActionsWidget()
    */
    public Widget getActionsWidget() {
        // No actions widget is supplied; like the other widget getters and create methods below,
        // this returns null.
        return null;
    }

    /* (non-Javadoc)
    * @see com.alvilin.gwtcommon.client.AbstractRepositoryPanel#getInformationWidget()
    */
    public Widget getInformationWidget() {
        return null;
    }

    /* (non-Javadoc)
    * @see com.alvilin.gwtcommon.client.AbstractRepositoryPanel#getInformationLinkWidget()
    */
    public Widget getInformationLinkWidget() {
        return null;
    }

    /* (non-Javadoc)
    * @see com.alvilin.gwtcommon.client.AbstractRepositoryPanel#getContentsWidget()
    */
    public RefreshablePanel getContentsWidget() {
        return null;
    }

    /* (non-Javadoc)
    * @see com.alvilin.gwtcommon.client.AbstractRepositoryPanel#getTabsWidget()
    */
    public Widget getTabsWidget() {
        return null;
    }

    /* (non-Javadoc)
    * @see com.alvilin.gwtcommon.client.AbstractRepositoryPanel#getTitleWidget()
    */
    public Widget getTitleWidget() {
        return null;
    }

    /* (non-Javadoc)
    * @see com.alvilin.gwtcommon.client.AbstractRepositoryPanel#createContents()
    */
    protected Widget createContents() {
        return null;
    }

    /* (non-Javadoc)
    * @see com.alvilin.gwtcommon.client.AbstractRepositoryPanel#createRight()
    */
    protected Widget createRight() {
        return null;
    }

    @Override
    public void updateDimensions(int clientWidth, int clientHeight) {
        super.updateDimensions(clientWidth, clientHeight);
        // stretch the display frame and the nav box down to the bottom of the client area
        if (displayFrame != null) {
            // Example: with a clientHeight of 900 and a frame top of 120, the frame becomes 730px
            // tall, leaving 50px below it.
            int displayFrameHeight = clientHeight - displayFrame.getAbsoluteTop() - 50;
            displayFrame.setHeight(displayFrameHeight + "px");
        }
        if (navPanel != null) {
            // Example: with a clientHeight of 900 and a nav top of 100, the nav box becomes 795px
            // tall.
            int navPanelHeight = clientHeight - navPanel.getAbsoluteTop() - 5;
            navPanel.setHeight(navPanelHeight + "px");
        }
    }
}
