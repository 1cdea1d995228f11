/*
 * Holds pages keyed by string, built once by the subclass's initPanels on first use, and shows one
 * of them inside itself. Until setCurrent picks a page, the current one is the page under
 * getDefaultPanelKey. A refresh clears the container, refreshes the current page and adds it, and
 * the actions, contents, help and size getters pass straight to the current page, so they follow
 * whichever page is shown. Selection listeners get each object handed to setSelectedObject.
 */
package com.alvilin.gwtcommon.client;

import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A tab of a console that holds several pages (such as a list and the details of its selected
 * object) and shows one of them; selection listeners are told which object is selected.
 */
public abstract class AbstractContainerPanel extends AbstractRepositoryPanel
{
    public static final String LIST_PANEL_KEY = "list panel key";

    private final List<ISelectionListener> listeners = new ArrayList<ISelectionListener>();
    /**
     * Null until panels() first runs; if initPanels returns null it is called again on the next
     * use.
     */
    private Map<String, AbstractRepositoryPanel> panels;
    private AbstractRepositoryPanel current;

    protected abstract Map<String, AbstractRepositoryPanel> initPanels();

    protected String getDefaultPanelKey()
    {
        return LIST_PANEL_KEY;
    }

    private Map<String, AbstractRepositoryPanel> panels()
    {
        if (panels == null)
            panels = initPanels();
        return panels;
    }

    public AbstractRepositoryPanel getCurrentPanel()
    {
        // When the default key has no page, current stays null and is looked up again on the next
        // call.
        if (current == null)
            current = panels().get(getDefaultPanelKey());
        return current;
    }

    /** Shows the page of that key. */
    public void setCurrent(String key)
    {
        AbstractRepositoryPanel panel = panels().get(key);
        // An unknown key is ignored: the page stays and nothing is refreshed.
        if (panel != null)
        {
            current = panel;
            // The base refresh() calls refresh(false, false), which this class overrides, so the
            // new page is swapped in.
            refresh();
        }
    }

    public void addSelectionListener(ISelectionListener listener)
    {
        listeners.add(listener);
    }

    public void setSelectedObject(AbstractClientObject theObject)
    {
        // Listeners are told in the order they were added; one added twice is told twice.
        for (ISelectionListener listener : listeners)
            listener.selectionChanged(theObject);
    }

    public void refresh(boolean animate, boolean debug)
    {
        // Removes the previous page first; the page rebuilds itself before it is added.
        clear();
        AbstractRepositoryPanel panel = getCurrentPanel();
        if (panel != null)
        {
            panel.refresh(animate, debug);
            add(panel);
        }
    }

    public void refreshContents()
    {
        if (getCurrentPanel() != null)
            getCurrentPanel().refreshContents();
    }

    public Widget getActionsWidget()
    {
        // Requires a current page, unlike refreshContents and updateDimensions, which check for
        // null.
        return getCurrentPanel().getActionsWidget();
    }

    protected Widget getTabsWidget()
    {
        // No tabs or title of its own; the shown page builds its own when it refreshes.
        return null;
    }

    protected Widget getTitleWidget()
    {
        return null;
    }

    public RefreshablePanel getContentsWidget()
    {
        return getCurrentPanel().getContentsWidget();
    }

    public String getInformationTitle()
    {
        return getCurrentPanel().getInformationTitle();
    }

    public String getInformationContent()
    {
        return getCurrentPanel().getInformationContent();
    }

    public String getInformationURL()
    {
        return getCurrentPanel().getInformationURL();
    }

    public String getHelpLink()
    {
        return getCurrentPanel().getHelpLink();
    }

    public void updateDimensions(int clientWidth, int clientHeight)
    {
        if (getCurrentPanel() != null)
            getCurrentPanel().updateDimensions(clientWidth, clientHeight);
    }
}
