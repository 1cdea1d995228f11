/*
 * Builds the admin console page once the server reports whether the current user is an
 * administrator. The page has a header with a logo, a navigation pipes menu, help, logout,
 * preferences and a logged-in user label. Below it come the current content panel, a dark overlay
 * and a footer pinned to the bottom of the window. init creates two container panels and keeps
 * them both in tabsList, by index, and in pageMap, by key; after init the field panel refers to
 * the one being shown. Navigation from the pipes menu or from the tab bar built by getTabsWidget
 * swaps panel and calls refresh, while footer styling follows the highlighted item and its
 * position is recomputed after layout and on each window resize.
 */
package com.alvilin.processadmin.client;

import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.DeferredCommand;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.WindowResizeListener;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.SourcesTabEvents;
import com.google.gwt.user.client.ui.TabListener;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AbstractContainerPanel;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.ExceptionPopup;
import com.alvilin.gwtcommon.client.PipesMenu;
import com.alvilin.gwtcommon.client.PipesMenu.ActionLink;
import com.alvilin.gwtcommon.client.RepositoryTabBar;
import com.alvilin.gwtcommon.client.RepositoryTabBar.Tab;
import com.alvilin.gwtcommon.client.Span;
import com.alvilin.gwtcommon.client.clientObjects.ClientPrincipal;
import com.alvilin.gwtcommon.client.preferences.PreferencesPopup;
import com.alvilin.processadmin.client.preferences.ProcessAdminPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is the Process Admin Console index for displaying installed snapshots.
 */
public class AdminConsolePanel extends FlowPanel implements
        WindowResizeListener {
    public static final String className = "com.alvilin.processadmin.client.AdminConsolePanel";

    /**
     * Labels for getTabsWidget, ordered so that position 0 is the admin tab and position 1 the
     * installed apps tab. This matches ADMIN_CONSOLE_INDEX, INSTALLED_APPS_INDEX and the tabIndex
     * test in onTabSelected. The labels are read once from the message bundle at class load.
     */
    private static final String[] TAB_ORDER = {
            AdminConsoleUtils.getMessages().getString("adminTabLabel"),
            AdminConsoleUtils.getMessages().getString("installedAppsTabLabel") };

    /**
     * Positions in tabsList and in the pipes menu. init adds the admin panel first, so index 1 is
     * a valid insertion point when the installed apps panel is added.
     */
    private static final int ADMIN_CONSOLE_INDEX = 0;
    private static final int INSTALLED_APPS_INDEX = 1;

    /**
     * Keys into pageMap. onTabSelected stores the chosen key in token, and getTabsWidget reads it
     * to preselect a tab.
     */
    public static final String ADMIN_CONSOLE_DISPLAY_PANEL_KEY = "ADMIN";
    public static final String INSTALLED_APPS_PANEL_KEY = "INSTALLED_APPS";

    private static final String TW_FOOTER_LEFT_STYLE = "twFooterLeft";
    private static final String TW_FOOTER_RIGHT_STYLE = "twFooterRight";

    /**
     * Key of the last page chosen in the tab bar. It is null until a tab is selected, and
     * getTabsWidget treats null as the admin tab.
     */
    private String token = null;

    private FlowPanel fader;

    private List<AbstractContainerPanel> tabsList = new ArrayList<AbstractContainerPanel>();
    private Map<String, AbstractContainerPanel> pageMap = new HashMap<String, AbstractContainerPanel>();
    private PipesMenu pipesMenu;

    private FlowPanel footer;

    private FlowPanel footerInner;
    private Image footerLogoImage;
    private FlowPanel footerCurve;

    /**
     * Content panel currently attached below the header. It is null until init runs, so refresh
     * and refreshContents depend on the isAdmin call having succeeded.
     */
    private AbstractContainerPanel panel = null;

    /**
     * Set to true only while init is building the page.
     */
    private boolean initializing = false;
    private boolean isAdmin;

    /**
     * The page is built asynchronously: init runs only when the isAdmin call succeeds, so right
     * after construction the panel has no children. On failure an error popup is shown and nothing
     * is built.
     */
    public AdminConsolePanel() {
        super();
        AdminConsoleUtils.getProcessAdminService().isAdmin(new AsyncCallback<Boolean>() {
            public void onFailure(Throwable caught) {
                ExceptionPopup.showException(caught, AdminConsoleUtils.getMessages().getString("cantContactServer"));
            }

            public void onSuccess(Boolean result) {
                init(result);
            }
        });
    }

    /**
     * Expects empty tabsList and pageMap, because the index-based adds place the admin panel at 0
     * and the installed apps panel at 1.
     */
    private void init(boolean isAdmin) {
        initializing = true;

        this.isAdmin = isAdmin;

        AbstractContainerPanel adminConsoleContainerPanel = new AdminConsoleContainerPanel();
        tabsList.add(ADMIN_CONSOLE_INDEX, adminConsoleContainerPanel);
        pageMap.put(ADMIN_CONSOLE_DISPLAY_PANEL_KEY,
                adminConsoleContainerPanel);

        AbstractContainerPanel installedAppsContainerPanel = new InstalledAppsContainerPanel();
        tabsList.add(INSTALLED_APPS_INDEX, installedAppsContainerPanel);
        pageMap.put(INSTALLED_APPS_PANEL_KEY,
                installedAppsContainerPanel);

        // The admin console panel is the first page shown, which matches adminConsole.selected and
        // the setHighlightedNavItem call at the end of init.
        panel = tabsList.get(0);

        // construct header
        FlowPanel header = new FlowPanel();
        header.getElement().setAttribute("id", "header");
        add(header);

        // Logo panel
        FlowPanel logo = new FlowPanel();
        logo.getElement().setAttribute("id", "processAdmin-logo");
        Image headerLogoImage = CommonUtils.COMMON_IMAGES.alranoProcessAdminLogo().createImage();
        logo.add(headerLogoImage);
        header.add(logo);

        // Menu pipes panel
        List<ActionLink> pipes = new ArrayList<ActionLink>();
        // Each link detaches the current panel, switches to its own panel and clears that panel's
        // selected object. refresh then reattaches the panel, and the menu highlight and footer
        // side follow the new index.
        ActionLink adminConsole = new ActionLink(AdminConsoleUtils.getMessages().getString("adminTabLabel"), new ClickListener() {
            public void onClick(Widget sender) {
                remove(panel);
                panel = tabsList.get(ADMIN_CONSOLE_INDEX);
                panel.setSelectedObject(null);
                refresh();
                setHighlightedNavItem(ADMIN_CONSOLE_INDEX);
            }
        });
        adminConsole.selected = true;
        pipes.add(adminConsole);

        ActionLink installedApps = new ActionLink(AdminConsoleUtils.getMessages().getString("installedAppsTabLabel"), new ClickListener() {
            public void onClick(Widget sender) {
                remove(panel);
                panel = tabsList.get(INSTALLED_APPS_INDEX);
                panel.setSelectedObject(null);
                refresh();
                setHighlightedNavItem(INSTALLED_APPS_INDEX);
            }
        });

        // Non-admins get only the admin console link, so their pipes menu has a single item and
        // index 1 is never selected from it.
        if (isAdmin) {
            pipes.add(installedApps);
        }

        pipesMenu = new PipesMenu(pipes);
        pipesMenu.setCurrentClickable(true);
        header.add(pipesMenu);

        // Pill menu panel
        FlowPanel menu = new FlowPanel();
        menu.getElement().setAttribute("id", "menu");
        header.add(menu);

        // Identity badge panel
        FlowPanel badge = new FlowPanel();
        badge.getElement().setAttribute("id", "idBadge");
        menu.add(badge);

        FlowPanel helpButtonPanel = new FlowPanel();
        helpButtonPanel.setStyleName("1");

        PushButton helpButton = new PushButton();
        helpButton.setTitle(AdminConsoleUtils.getMessages().getString(
                "helpButton"));
        CommonUtils
                .addAutomationId(helpButton,
                        "processAdmin.client.adminConsolePanel.button_helpButton");
        helpButton.addClickListener(new ClickListener() {
            public void onClick(Widget sender) {
                CommonUtils.displayHelpURL(AdminConsoleUtils.getHelpMessages()
                        .getString("contents_url"));
            }
        });
        helpButton.setStyleName("twIconButton");
        helpButtonPanel.add(helpButton);
        badge.add(helpButtonPanel);

        // Logout link and separator
        Label logout = new Label(AdminConsoleUtils.getMessages().getString(
                "logoutLabel"));
        logout.setStyleName("logout");
        badge.add(logout);

        Span spacer = new Span("|");
        spacer.setStyleName("spacer");
        badge.add(spacer);

        logout.addClickListener(new ClickListener() {
            public void onClick(Widget sender) {
                AdminConsoleUtils.logout();
            }
        });

        //preferences PopupPanel
        Label prefs = new Label(CommonUtils.getCommonMessages().getString("preferences"));
        prefs.setStyleName("logout");
        badge.add(prefs);

        Span spacer2 = new Span("|");
        spacer2.setStyleName("spacer");
        badge.add(spacer2);

        final PreferencesPopup prefsPopup = new PreferencesPopup(new ProcessAdminPrefs());

        prefs.addClickListener(new ClickListener() {
                public void onClick(Widget sender) {
                prefsPopup.show();
                }
            });

        // Empty until the getCurrentUser callback fills it in.
        HTML userSpan = new HTML();
        userSpan.setStyleName("twLoggedInUser");
        badge.add(userSpan);

        // The label is set in both outcomes: with an empty name on failure, and with the
        // HTML-escaped user name on success. Escaping means markup characters in the name show as
        // text once passed to setHTML.
        AdminConsoleUtils.getProcessAdminService().getCurrentUser(new AsyncCallback<ClientPrincipal>() {
            public void onFailure(Throwable caught) {
                userSpan.setHTML(AdminConsoleUtils.getMessages().getString("loggedInAsLabel",
                        new Object[] { "" }));
            }

            public void onSuccess(ClientPrincipal result) {
                userSpan.setHTML(AdminConsoleUtils.getMessages().getString("loggedInAsLabel",
                        new Object[] { escapeHtml(result.getUserName()) }));
            }
        });

        // The first page is refreshed and attached directly; later page switches go through
        // refresh().
        panel.refresh();
        add(panel);

        // Overlay shown by fade() and hidden by unFade().
        fader = new FlowPanel();
        fader.setStyleName("black_overlay");
        add(fader);

        // Footer with the logo and the colored curve.
        footer = new FlowPanel();
        CommonUtils
                .addAutomationId(footer,
                        "processAdmin.client.adminConsolePanel.flowPanel_footer");
        footer.getElement().setAttribute("id", "footer");
        footer.setStyleName("twFooter");

        footerInner = new FlowPanel();
        footerLogoImage = CommonUtils.COMMON_IMAGES.ibmLogo().createImage();
        footerInner.add(footerLogoImage);
        footer.add(footerInner);

        footerCurve = new FlowPanel();
        footer.add(footerCurve);

        add(footer);

        // Add repositioning commands.
        DeferredCommand.addCommand(new Command() {
            public void execute() {
                updateFooterLocation();
            }
        });
        Window.addWindowResizeListener(this);

        setHighlightedNavItem(ADMIN_CONSOLE_INDEX);
        initializing = false;
    }

    /**
     * The admin index selects the left style set and any other index the right one. All three
     * footer parts share the base name, for example "twFooterLeft", "twFooterLeft-Logo" and
     * "twFooterLeft-Curve".
     */
    protected void updateFooterStyles(boolean isLeft) {
        String styleBase = isLeft ? TW_FOOTER_LEFT_STYLE
                : TW_FOOTER_RIGHT_STYLE;
        footerInner.setStyleName(styleBase);
        footerLogoImage.setStyleName(styleBase + "-Logo");
        // The curve must be moved to the other side of the footer
        // when transitioning between panels.
        footerCurve.setStyleName(styleBase + "-Curve");
    }

    /**
     * Keeps the pipes menu highlight and the footer side in step; index must be a valid menu
     * position.
     */
    protected void setHighlightedNavItem(int index) {
        pipesMenu.select(index);
        updateFooterStyles(index == ADMIN_CONSOLE_INDEX);
    }

    public void onWindowResized(int width, int height) {
        updateFooterLocation();
    }

    /**
     * Runs from the deferred command and on every resize. The null check skips positioning if the
     * footer has not been created.
     */
    private void updateFooterLocation() {
        // Pin the footer to the bottom of the client area.
        int width = Window.getClientWidth();
        int height = Window.getClientHeight();

        if (footer != null) {
            // The top is set 42 pixels above the client height; for example, a window 900 pixels
            // high puts the footer at 858.
            CommonUtils.setTop(footer, height - 42);
        }
    }

    /**
     * Builds a tab bar that navigates through pageMap rather than tabsList. Admins get both labels
     * from TAB_ORDER, others only the admin label.
     */
    protected Widget getTabsWidget() {
        List<Tab> tabs = new ArrayList<Tab>();

        //only show installed apps tab if admin
        if (isAdmin) {
            for (int i = 0; i < TAB_ORDER.length; i++) {
                tabs.add(new Tab(TAB_ORDER[i], null));
            }
        } else {
            tabs.add(new Tab(AdminConsoleUtils.getMessages().getString("adminTabLabel"), null));
        }

        RepositoryTabBar result = new RepositoryTabBar(tabs);
        result.addTabListener(new TabListener() {

            // Index 1 maps to the installed apps key and any other index to the admin key. The key
            // is then looked up in pageMap, and an alert is shown if it is absent. Unlike the
            // pipes links, this path does not clear the selected object or change the menu
            // highlight or footer.
            public void onTabSelected(SourcesTabEvents sender, int tabIndex) {
                if (tabIndex == 1) {
                    token = INSTALLED_APPS_PANEL_KEY;
                } else {
                    token = ADMIN_CONSOLE_DISPLAY_PANEL_KEY;
                }
                if (pageMap.containsKey(token)) {
                    remove(panel);
                    panel = pageMap.get(token);
                    refresh();
                } else {
                    Window.alert(CommonUtils.getCommonMessages()
                            .getString("unableToNavigateError"));
                }
            }

            public boolean onBeforeTabSelected(SourcesTabEvents sender,
                                               int tabIndex) {
                return true;
            }

        });
        // Highlight the tab that will be fired.
        if (INSTALLED_APPS_PANEL_KEY.equals(token)) {
            result.selectTab(1);
        } else {
            result.selectTab(0);
        }
        return result;
    }

    protected void onAttach() {
        super.onAttach();
    }

    /**
     * fade and unFade replace the overlay's whole inline style attribute with a single display
     * rule, so any other inline style on it is overwritten.
     */
    public void fade() {
        DOM.setElementAttribute(fader.getElement(), "style", "display:block;");
    }

    public void unFade() {
        DOM.setElementAttribute(fader.getElement(), "style", "display:none;");
    }

    /**
     * Detaching and re-adding moves panel to the end of this FlowPanel's children, after the fader
     * and footer added in init.
     */
    public void refresh() {
        remove(panel);
        panel.refresh();
        add(panel);
    }

    /**
     * Delegates to the current panel without detaching or reattaching it, unlike refresh.
     */
    public void refreshContents() {
        panel.refreshContents();
    }

    /**
     * & is replaced first so entities produced by the later replacements are not escaped again.
     * For example, "<a&b>" becomes "&lt;a&amp;b&gt;". null returns null.
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

}
