package com.alvilin.gwtcommon.client;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.MouseListenerAdapter;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.TabBar;
import com.google.gwt.user.client.ui.TabListener;
import com.google.gwt.user.client.ui.Widget;

import java.util.List;

/**
 * The consoles' tabs; a tab can have a popup that shows more about it while the pointer is over
 * it.
 */
public class RepositoryTabBar extends Composite
{
    /** A tab: its name and its popup, if any. */
    public static class Tab
    {
        private final String name;
        private final TabPopup popup;

        public Tab(String name, TabPopup popup)
        {
            this.name = name;
            this.popup = popup;
        }

        public String getName()
        {
            return name;
        }

        public TabPopup getPopup()
        {
            return popup;
        }
    }

    /**
     * The popup of a tab: its information (asked for each time it opens) above the tab's action
     * links.
     */
    public static class TabPopup extends PopupPanel
    {
        private final List actions;

        public TabPopup(List actions)
        {
            super(true);
            this.actions = actions;
            setStyleName("tabPopup");
        }

        /** Hands the information to show, as a widget, to the callback; by default none. */
        protected void getFlyoverInformation(AsyncCallback callback)
        {
            callback.onSuccess(null);
        }

        public void showUnder(final Widget tab)
        {
            final FlowPanel contents = new FlowPanel();
            getFlyoverInformation(new AsyncCallback()
            {
                public void onFailure(Throwable caught)
                {
                }

                public void onSuccess(Object result)
                {
                    if (result instanceof Widget)
                        contents.insert((Widget) result, 0);
                }
            });
            if (actions != null)
                contents.add(new PipesMenu(actions));
            setWidget(contents);
            setPopupPosition(tab.getAbsoluteLeft(), tab.getAbsoluteTop() + tab.getOffsetHeight());
            show();
        }
    }

    private final TabBar bar = new TabBar();

    public RepositoryTabBar(List<Tab> tabs)
    {
        bar.setStyleName("repositoryTabBar");
        for (final Tab tab : tabs)
        {
            final HTML label = new HTML();
            label.setText(tab.getName());
            if (tab.getPopup() != null)
            {
                label.addMouseListener(new MouseListenerAdapter()
                {
                    public void onMouseEnter(Widget sender)
                    {
                        tab.getPopup().showUnder(label);
                    }
                });
            }
            bar.addTab(label);
        }
        initWidget(bar);
    }

    public void addTabListener(TabListener listener)
    {
        bar.addTabListener(listener);
    }

    public void selectTab(int index)
    {
        bar.selectTab(index);
    }
}
