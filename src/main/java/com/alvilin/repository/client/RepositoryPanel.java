/*
 * Builds the repository's main screen: a header with a tab navigation strip and a badge of user
 * actions, the currently shown content panel, a black overlay used for fading, and a footer kept
 * near the bottom of the window. init fills tabsList and pageMap with the same panels, adding
 * servers and admin only when the authorization policy allows them. It then builds one title/right
 * pair in nav per tab in the same order, so a tab's index in tabsList equals its pair index in
 * nav. Tab clicks and goToPage both go through fadeToNewPanel to swap the shown panel, then call
 * setHighlightedNavItem to restyle the strip. A deferred command after construction and every
 * window resize reposition the footer.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.DeferredCommand;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.WindowResizeListener;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AbstractContainerPanel;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.ExceptionPopup;
import com.alvilin.gwtcommon.client.FadeAnimation;
import com.alvilin.gwtcommon.client.FadeablePanel;
import com.alvilin.gwtcommon.client.ListPanel;
import com.alvilin.gwtcommon.client.Span;
import com.alvilin.gwtcommon.client.preferences.PreferencesPopup;
import com.alvilin.repository.client.preferences.RepositoryPrefs;
import com.alvilin.repository.client.tab.AdminContainerPanel;
import com.alvilin.repository.client.tab.LibrariesPanel;
import com.alvilin.repository.client.tab.ServersPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepositoryPanel extends Composite implements WindowResizeListener, FadeablePanel {

    public final static String className = "com.alvilin.repository.client.RepositoryPanel";

    private final static String REPOSITORY_TAB_STYLE = "twRepositoryHeaderTab";
    private final static String REPOSITORY_TAB_LINK_SUBSTYLE = "TitleLink";
    private final static String REPOSITORY_TAB_RIGHT_SUBSTYLE = "Right";
    /**
     * The *_INDEX values are positions in tabsList; servers sits at 2 only when it is shown, which
     * is why the admin tab looks up its own position instead of relying on a fixed number.
     */
    private final static int PROCESS_APPS_PANEL_INDEX = 0;
    /**
     * The *_KEY strings are the pageMap keys and the first tokens goToPage accepts.
     */
    public final static String PROCESS_APPS_PANEL_KEY = "PROJECTS";
    private final static int TOOLKITS_PANEL_INDEX = 1;
    public final static String TOOLKITS_PANEL_KEY = "TOOLKITS";
    private final static int SERVERS_PANEL_INDEX = 2;
    public final static String SERVERS_PANEL_KEY = "SERVERS";
    private final static int ADMIN_PANEL_INDEX = 3;
    public final static String ADMIN_PANEL_KEY = "ADMIN";

    /**
     * Each init() adds one per tab it creates.
     * setHighlightedNavItem walks this many title/right pairs, so it has to match the pairs
     * actually held in nav.
     */
    private int NAV_ITEM_COUNT = 0;

    /**
     * Overlay that fade shows and unFade hides.
     */
    private FlowPanel fader;
    /**
     * Tabs in nav order; the indices passed to setHighlightedNavItem refer to this list.
     */
    private List<AbstractContainerPanel> tabsList = new ArrayList<>();
    /**
     * Holds the same panel objects as tabsList, keyed by the *_KEY tokens, so goToPage can find a
     * tab by name.
     */
    private Map<String, AbstractContainerPanel> pageMap = new HashMap<>();
    private FlowPanel mainContainer;
    private ListPanel nav = new ListPanel();
    private FlowPanel footer;
    /**
     * The panel currently shown; after init only fadeToNewPanel replaces it.
     */
    private AbstractContainerPanel panel;
    private boolean initializing = false;
    private Panel adminTitle;

    public RepositoryPanel() {
        init();
    }

    private void init() {
        initializing = true;

        mainContainer = new FlowPanel();
        // The two LibrariesPanel tabs, differing only in the constructor flag, are always added
        // first, so they always hold indices 0 and 1.
        LibrariesPanel processAppsPanel = new LibrariesPanel(true);
        CommonUtils.addAutomationId(processAppsPanel,
                "repository.client.repositoryPanel.processAppsPanel_" + PROCESS_APPS_PANEL_INDEX);
        tabsList.add(processAppsPanel);
        pageMap.put(PROCESS_APPS_PANEL_KEY, processAppsPanel);

        LibrariesPanel toolkitsPanel =
                new LibrariesPanel(false);
        CommonUtils.addAutomationId(toolkitsPanel, "repository.client.repositoryPanel.toolkitsPanel_0");
        tabsList.add(toolkitsPanel);
        pageMap.put(TOOLKITS_PANEL_KEY, toolkitsPanel);

        // Servers and admin are added only when the policy allows, so tabsList holds two to four
        // panels; the same checks run again when the nav pairs are built, which keeps nav and
        // tabsList in the same order as long as the policy gives the same answers both times.
        if (RepoUtils.getAuthorizationPolicy().assertViewServers()) {
            ServersPanel serversPanel = new ServersPanel();
            CommonUtils.addAutomationId(serversPanel, "repository.client.repositoryPanel.serversPanel_servers");
            tabsList.add(serversPanel);
            pageMap.put(SERVERS_PANEL_KEY, serversPanel);
        }
        if (RepoUtils.getAuthorizationPolicy().assertViewAdmin()) {
            AdminContainerPanel adminPanel = new AdminContainerPanel();
            CommonUtils.addAutomationId(adminPanel, "repository.client.repositoryPanel.serversPanel_admin");
            tabsList.add(adminPanel);
            pageMap.put(ADMIN_PANEL_KEY, adminPanel);
        }

        // The first tab is the starting panel; it is refreshed and added to mainContainer further
        // down, after the header.
        panel = tabsList.get(PROCESS_APPS_PANEL_INDEX);

        FlowPanel header = new FlowPanel();
        CommonUtils.addAutomationId(header, "repository.client.repositoryPanel.flowPanel_header");
        header.getElement().setAttribute("id", "header");
        mainContainer.add(header);

        FlowPanel menu = new FlowPanel();
        CommonUtils.addAutomationId(menu, "repository.client.repositoryPanel.flowPanel_menu");
        menu.getElement().setAttribute("id", "menu");
        header.add(menu);

        // nav must hold only the title/right pairs added below, because setHighlightedNavItem
        // reads pair i at widgets i*2 and i*2+1.
        nav.clear();
        nav.getElement().setAttribute("id", "nav");

        menu.add(nav);

        {
            // Each tab adds two widgets to nav, a title holding the clickable link and a
            // right-hand piece holding an empty FlowPanel, then increments NAV_ITEM_COUNT; pair n
            // therefore sits at nav widgets 2n and 2n+1.
            Panel processAppsTitle = new FlowPanel();

            Span processAppsLink = new Span(RepoUtils.getMessages().getString("processAppsTabLabel"), false);
            CommonUtils.addAutomationId(processAppsLink, "repository.client.repositoryPanel.hyperlink_processApps");
            processAppsLink.addClickListener(new ClickListener() {
                // Each tab click clears the tab's selected object, fades the tab in and highlights
                // its pair; the fixed 0 matches PROCESS_APPS_PANEL_INDEX.
                public void onClick(Widget sender) {
                    AbstractContainerPanel newPanel = tabsList.get(0);
                    newPanel.setSelectedObject(null);
                    fadeToNewPanel(newPanel);
                    setHighlightedNavItem(0);
                }
            });
            processAppsTitle.add(processAppsLink);

            Panel processAppsRight = new FlowPanel();
            processAppsRight.add(new FlowPanel());

            processAppsTitle.setStyleName(REPOSITORY_TAB_STYLE);
            processAppsTitle.addStyleDependentName(REPOSITORY_TAB_LINK_SUBSTYLE);
            processAppsRight.setStyleName(REPOSITORY_TAB_STYLE);
            processAppsRight.addStyleDependentName(REPOSITORY_TAB_RIGHT_SUBSTYLE);

            nav.add(processAppsTitle);
            nav.add(processAppsRight);
            NAV_ITEM_COUNT++;
        }

        // Tracks the right-hand piece of the last pair added; the toolkits block always assigns
        // it, so it is set before its id is written even when servers and admin are hidden.
        Panel lastElement;
        {
            Panel toolkitsTitle = new FlowPanel();
            Span toolkitsLink = new Span(RepoUtils.getMessages().getString("toolkitsTabLabel"));
            CommonUtils.addAutomationId(toolkitsLink, "repository.client.repositoryPanel.hyperlink_toolkits");
            toolkitsLink.addClickListener(new ClickListener() {
                public void onClick(Widget sender) {
                    AbstractContainerPanel newPanel = tabsList.get(1);
                    newPanel.setSelectedObject(null);
                    fadeToNewPanel(newPanel);
                    setHighlightedNavItem(1);
                }
            });
            toolkitsTitle.add(toolkitsLink);

            Panel toolkitsRight = new FlowPanel();
            toolkitsRight.add(new FlowPanel());

            toolkitsTitle.setStyleName(REPOSITORY_TAB_STYLE);
            toolkitsTitle.addStyleDependentName(REPOSITORY_TAB_LINK_SUBSTYLE);
            toolkitsRight.setStyleName(REPOSITORY_TAB_STYLE);
            toolkitsRight.addStyleDependentName(REPOSITORY_TAB_RIGHT_SUBSTYLE);

            nav.add(toolkitsTitle);
            nav.add(toolkitsRight);
            NAV_ITEM_COUNT++;
            lastElement = toolkitsRight;
        }

        {
            if (RepoUtils.getAuthorizationPolicy().assertViewServers()) {
                Panel serversTitle = new FlowPanel();
                Span serversLink = new Span(RepoUtils.getMessages().getString("serversTabLabel"));
                CommonUtils.addAutomationId(serversLink, "repository.client.repositoryPanel.hyperlink_servers");
                serversLink.addClickListener(new ClickListener() {
                    public void onClick(Widget sender) {
                        // The fixed 2 holds because this listener exists only when servers was
                        // added to tabsList as its third entry.
                        AbstractContainerPanel newPanel = tabsList.get(2);
                        newPanel.setSelectedObject(null);
                        fadeToNewPanel(newPanel);
                        setHighlightedNavItem(2);
                    }
                });

                serversTitle.add(serversLink);

                Panel serversRight = new FlowPanel();
                serversRight.add(new FlowPanel());

                serversTitle.setStyleName(REPOSITORY_TAB_STYLE);
                serversTitle.addStyleDependentName(REPOSITORY_TAB_LINK_SUBSTYLE);
                serversRight.setStyleName(REPOSITORY_TAB_STYLE);
                serversRight.addStyleDependentName(REPOSITORY_TAB_RIGHT_SUBSTYLE);

                nav.add(serversTitle);
                nav.add(serversRight);
                NAV_ITEM_COUNT++;
                lastElement = serversRight;
            }
        }
        {
            if (RepoUtils.getAuthorizationPolicy().assertViewAdmin()) {
                adminTitle = new FlowPanel();

                Span adminLink = new Span(RepoUtils.getMessages().getString("adminTabLabel"));
                CommonUtils.addAutomationId(adminLink, "repository.client.repositoryPanel.hyperlink_admin");
                adminLink.addClickListener(new ClickListener() {
                    public void onClick(Widget sender) {
                        // Admin is the third tab when servers is hidden and the fourth otherwise,
                        // so its index comes from tabsList.indexOf; without servers it resolves to
                        // 2, with servers to 3.
                        AbstractContainerPanel newPanel = pageMap.get(ADMIN_PANEL_KEY);
                        newPanel.setSelectedObject(null);
                        fadeToNewPanel(newPanel);
                        setHighlightedNavItem(tabsList.indexOf(newPanel));
                    }
                });

                adminTitle.add(adminLink);

                Panel adminRight = new FlowPanel();
                adminRight.add(new FlowPanel());

                adminTitle.setStyleName(REPOSITORY_TAB_STYLE);
                adminTitle.addStyleDependentName(REPOSITORY_TAB_LINK_SUBSTYLE);
                adminRight.setStyleName(REPOSITORY_TAB_STYLE);
                adminRight.addStyleDependentName(REPOSITORY_TAB_RIGHT_SUBSTYLE);

                nav.add(adminTitle);
                nav.add(adminRight);
                NAV_ITEM_COUNT++;
                lastElement = adminRight;
            }
        }

        // Marks the final nav piece: adminRight when all four tabs show, toolkitsRight when only
        // the two library tabs do.
        lastElement.getElement().setId("LastMenuElement");

        // Highlights pair 0 to match panel, which starts as tabsList entry 0.
        setHighlightedNavItem(0);

        FlowPanel badge = new FlowPanel();

        CommonUtils.addAutomationId(badge, "repository.client.repositoryPanel.flowPanel_badge");
        badge.getElement().setAttribute("id", "idBadge");
        header.add(badge);

        FlowPanel helpButtonPanel = new FlowPanel();
        helpButtonPanel.setStyleName("twHelpIcon");

        PushButton helpButton;
        helpButton = new PushButton();
        helpButton.setTitle(RepoUtils.getMessages().getString("help"));
        CommonUtils.addAutomationId(helpButton, "repository.client.repositoryPanel.button_helpButton");
        ClickListener listener = new AutologinHelpListener(RepoUtils.getHelpMessages()
                .getString("contents_url"));
        helpButton.addClickListener(listener);
        helpButton.setStyleName("twIconButton");
        helpButtonPanel.add(helpButton);

        badge.add(helpButtonPanel);

        // When isRunningInAE is true the badge gets only help and a designer button; otherwise it
        // gets help, logout, preferences and the logged-in user, with "|" spans between them.
        if (RepoUtils.isRunningInAE()) {
            FlowPanel designerButtonPanel = new FlowPanel();
            designerButtonPanel.setStyleName("twDesignerIcon");

            PushButton goToDesignerButton;
            goToDesignerButton = new PushButton();
            goToDesignerButton.setTitle(RepoUtils.getMessages().getString("goToDesignerButtonLabel"));

            CommonUtils.addAutomationId(goToDesignerButton, "repository.client.repositoryPanel.button_goToDesigner");
            goToDesignerButton.addClickListener(new ClickListener() {
                public void onClick(Widget sender) {
                    RepoUtils.goToDesigner();
                }
            });
            goToDesignerButton.setStyleName("twIconButton");
            designerButtonPanel.add(goToDesignerButton);

            badge.add(designerButtonPanel);
        } else {
            Label logout = new Label(CommonUtils.getCommonMessages().getString("logout"));
            logout.setStyleName("logout");
            logout.addClickListener(new ClickListener() {
                public void onClick(Widget sender) {
                    RepoUtils.logout();
                }
            });
            badge.add(logout);

            Span spacer = new Span("|");
            spacer.setStyleName("spacer");
            badge.add(spacer);

            Label prefsLabel = new Label(CommonUtils.getCommonMessages().getString("preferences"));
            prefsLabel.setStyleName("logout");
            badge.add(prefsLabel);

            // The popup is built once here, and every click on the label just shows that same
            // instance.
            final PreferencesPopup prefsPopup = new PreferencesPopup(new RepositoryPrefs());
            prefsLabel.addClickListener(new ClickListener() {

                public void onClick(Widget sender) {
                    prefsPopup.show();
                }

            });

            Span spacer2 = new Span("|");
            spacer2.setStyleName("spacer");
            badge.add(spacer2);

            HTML userSpan = new HTML();
            userSpan.setStyleName("twLoggedInUser");
            CommonUtils.addAutomationId(userSpan, "repository.client.repositoryPanel.span_userSpan");
            // The loggedInAsLabel message is formatted with the current user's name as its one
            // argument.
            userSpan.setHTML(CommonUtils.getCommonMessages().getString("loggedInAsLabel",
                    new Object[] {Repository.getSecurityContext().getCurrentUser().getName()}));
            badge.add(userSpan);
        }

        // The starting panel is refreshed before it is added, so it has content when it appears
        // between the header and the fader.
        panel.refresh();

        mainContainer.add(panel);

        // The fader is added after the panel and before the footer; its style attribute alone
        // decides whether it is displayed.
        fader = new FlowPanel();
        CommonUtils.addAutomationId(fader, "repository.client.repositoryPanel.flowPanel_fader");
        fader.setStyleName("black_overlay");

        mainContainer.add(fader);

        footer = new FlowPanel();
        CommonUtils.addAutomationId(footer, "repository.client.repositoryPanel.flowPanel_footer");
        footer.getElement().setAttribute("id", "footer");
        footer.setStyleName("twFooter");

        FlowPanel footerRight = new FlowPanel();
        footerRight.setStyleName("twFooterRight");

        Image footerRightLogoImage = CommonUtils.COMMON_IMAGES.alranoProcessCenterFooterLogoWhite()
            .createImage();
        footerRightLogoImage.setStyleName("twFooterRight-Logo");
        footerRight.add(footerRightLogoImage);
        footer.add(footerRight);

        FlowPanel footerRightCurve = new FlowPanel();
        footerRightCurve.setStyleName("twFooterRight-Curve");
        footer.add(footerRightCurve);

        mainContainer.add(footer);

        // Deferred so the footer is placed after the widgets built above have been laid out; later
        // resizes move it again through onWindowResized.
        DeferredCommand.addCommand(new Command() {

            public void execute() {
                updateHeaderSizeFooterLocation();
            }

        });

        // All composites must call initWidget() in their constructors.
        initWidget(mainContainer);
        // Registers for resize events so onWindowResized can keep the footer in place.
        Window.addWindowResizeListener(this);
        initializing = false;
    }

    public void onWindowResized(int width, int height) {
        updateHeaderSizeFooterLocation();
    }

    /**
     * Puts the footer's top 42 pixels above the bottom of the client area: with a client height of
     * 800 its top becomes 758. Nothing happens while footer is null.
     */
    private void updateHeaderSizeFooterLocation() {
        Window.getClientWidth();
        int height = Window.getClientHeight();

        if (footer != null) {
            CommonUtils.setTop(footer, height - 42);
        }
    }

    /**
     * Sets a class on the parent element of both widgets in every pair: Selected on the pair at
     * index, BeforeSelected and AfterSelected on its neighbours, and an empty class on the rest.
     * With four tabs and index 2, pair 0 gets the empty class, pair 1 BeforeSelected, pair 2
     * Selected and pair 3 AfterSelected. Index 0 leaves no pair marked BeforeSelected, and the
     * last index leaves none marked AfterSelected.
     */
    protected void setHighlightedNavItem(int index) {
        for (int i = 0; i < NAV_ITEM_COUNT; i++) {
            Widget title = nav.getWidget(i * 2);
            Widget right = nav.getWidget(i * 2 + 1);

            if (i == index - 1) {
                title.getElement().getParentElement().setClassName("BeforeSelected");
                right.getElement().getParentElement().setClassName("BeforeSelected");
            } else if (i == index) {
                title.getElement().getParentElement().setClassName("Selected");
                right.getElement().getParentElement().setClassName("Selected");
            } else if (i == (index + 1)) {
                title.getElement().getParentElement().setClassName("AfterSelected");
                right.getElement().getParentElement().setClassName("AfterSelected");
            } else {
                title.getElement().getParentElement().setClassName("");
                right.getElement().getParentElement().setClassName("");
            }
        }
    }

    @Override
    protected void onAttach() {
        super.onAttach();
    }

    /**
     * Both methods replace the whole style attribute of the overlay, so any other inline style on
     * it is dropped.
     */
    public void fade() {
        DOM.setElementAttribute(fader.getElement(), "style", "display:block;");
    }

    public void unFade() {
        DOM.setElementAttribute(fader.getElement(), "style", "display:none;");
    }

    /**
     * refresh and refreshContents act only on the currently shown panel.
     */
    public void refresh() {
        panel.refresh();
    }

    public void refreshContents() {
        panel.refreshContents();
    }

    /**
     * The first token must be a *_KEY; an empty list does nothing, and an unknown key shows an
     * alert and leaves the view as it is. With more than two tokens, everything after the first is
     * handed to the chosen panel's goToPage, and the switch waits for its callback. With fewer,
     * the panel is opened straight away with no selected object.
     */
    public void goToPage(List<String> tokens) {
        if (tokens.size() == 0) {
            return;
        }

        String token = tokens.get(0);
        if (!pageMap.containsKey(token)) {
            Window.alert(CommonUtils.getCommonMessages().getString("unableToNavigateError"));
            return;
        }

        final AbstractContainerPanel newPanel = pageMap.get(token);
        AsyncCallback callback = new AsyncCallback() {
            public void onFailure(Throwable caught) {
                ExceptionPopup.showException(caught, CommonUtils.getCommonMessages().getString(
                        "unableToNavigateError"));
            }

            // fadeToNewPanel has just set panel to newPanel, so the loop finds its tabsList
            // position and highlights that pair; a token for admin with servers hidden ends the
            // loop at 2.
            public void onSuccess(Object result) {
                fadeToNewPanel(newPanel);
                for (int i = 0; i < tabsList.size(); i++) {
                    if (panel == tabsList.get(i)) {
                        setHighlightedNavItem(i);
                        return;
                    }
                }

            }
        };

        if (tokens.size() > 2) {
            newPanel.goToPage(CommonUtils.subList(tokens, 1, tokens.size()), callback);
        } else {
            newPanel.setSelectedObject(null);
            fadeToNewPanel(newPanel);
            setHighlightedNavItem(tabsList.indexOf(newPanel));
        }
    }

    /**
     * Choosing the panel already shown only refreshes it. Otherwise the old panel is made
     * absolutely positioned, which takes it out of normal flow while the new panel is refreshed,
     * added at opacity 0 and faded in. When the fade finishes, the old panel is removed and set
     * back to relative. When mainContainer has no widgets, there is no old panel to position or
     * remove.
     */
    private void fadeToNewPanel(AbstractContainerPanel newPanel) {
        final boolean isFirstTime = mainContainer.getWidgetCount() == 0;

        final boolean oldIsNew = panel == newPanel;

        if (oldIsNew && !isFirstTime) {
            panel.refresh();
            return;
        }

        final AbstractContainerPanel oldPanel = panel;
        if (!oldIsNew && !isFirstTime) {
            CommonUtils.setPosition(oldPanel, CommonUtils.StylePosition.Absolute);
        }

        panel = newPanel;
        newPanel.refresh();

        newPanel.setOpacity(0);

        mainContainer.add(newPanel);

        FadeAnimation fadeInNewPanelAnimation = new FadeAnimation(newPanel);
        // The fade runs to full opacity with duration 200, and the command runs once it finishes,
        // so the old panel stays in place until then.
        fadeInNewPanelAnimation.fadeTo(1, 200, new Command() {
            public void execute() {
                if (!oldIsNew && !isFirstTime) {
                    mainContainer.remove(oldPanel);
                    CommonUtils.setPosition(oldPanel, CommonUtils.StylePosition.Relative);
                }
            }
        });
    }

    public FlowPanel getFooter() {
        return footer;
    }

}
