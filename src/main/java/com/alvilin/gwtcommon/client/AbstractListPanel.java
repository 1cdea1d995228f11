package com.alvilin.gwtcommon.client;

import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;
import com.alvilin.gwtcommon.client.clientObjects.Filter;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ChangeListener;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * A page that lists objects: its filters and sorts above the list, each object in a link panel,
 * and the pages of a long list. The page gets its objects, makes a panel for each and shows the
 * object in it.
 */
public abstract class AbstractListPanel extends AbstractRepositoryPanel
{
    /** A filter the user can choose: its label, an icon style (or null) and the filter. */
    public static class FilterItem
    {
        public final String label;
        public final String iconStyle;
        public final Filter filter;

        public FilterItem(String label, String iconStyle, Filter filter)
        {
            this.label = label;
            this.iconStyle = iconStyle;
            this.filter = filter;
        }
    }

    /** A sort the user can choose: its label and its key (such as "NAME"). */
    public static class SortItem
    {
        public final String label;
        public final String key;

        public SortItem(String label, String key)
        {
            this.label = label;
            this.key = key;
        }
    }

    protected List<FilterItem> available_filters = new ArrayList<FilterItem>();
    protected List<SortItem> available_sorts = new ArrayList<SortItem>();
    protected String selectedSort;
    protected Filter selectedFilter = Filter.ALL;
    protected FlowPanel links = new FlowPanel();
    protected Grid grid;
    protected ListBox sortMenu;

    private final Paginator paginator = new Paginator();
    private final FlowPanel filterPanel = new FlowPanel();

    protected AbstractListPanel()
    {
        links.setStyleName("linkList");
        filterPanel.setStyleName("filterPanel");
    }

    /** Hands the objects to list, as a List, to the callback. */
    protected abstract void getLinkObjects(AsyncCallback<?> callback);

    protected abstract Widget getLinkPanel(AbstractClientObject theObject);

    protected abstract void displayObject(AbstractClientObject theObject, Widget widget);

    public Paginator getPaginator()
    {
        return paginator;
    }

    protected String getSortLabel()
    {
        return CommonUtils.getCommonMessages().getString("sortSelectorLabel");
    }

    /** The list with its filters above it. */
    public RefreshablePanel getContentsWidget()
    {
        RefreshablePanel contents = new RefreshablePanel()
        {
            public void refresh()
            {
                rebuildLinks();
            }
        };
        rebuildFilterPanel();
        contents.add(filterPanel);
        initializeGrid();
        contents.add(links);
        contents.add(paginator.getWidget());
        rebuildLinks();
        return contents;
    }

    /** Prepares the list before its first objects are shown; by default nothing. */
    protected void initializeGrid()
    {
    }

    /** Gets the objects again and shows each in its link panel. */
    protected void rebuildLinks()
    {
        getLinkObjects(new AsyncCallback<List<AbstractClientObject>>()
        {
            public void onFailure(Throwable caught)
            {
                ExceptionPopup.showException(caught);
            }

            public void onSuccess(List<AbstractClientObject> objects)
            {
                links.clear();
                for (AbstractClientObject object : objects)
                {
                    Widget panel = getLinkPanel(object);
                    displayObject(object, panel);
                    links.add(panel);
                }
            }
        });
    }

    /** The filter links and the sort menu. */
    protected void rebuildFilterPanel()
    {
        filterPanel.clear();
        for (final FilterItem item : available_filters)
        {
            HTML link = new HTML();
            link.setText(item.label);
            link.setStyleName(item.filter == selectedFilter ? "filterSelected" : "filterLink");
            if (item.iconStyle != null)
                link.addStyleName(item.iconStyle);
            link.addClickListener(new ClickListener()
            {
                public void onClick(Widget sender)
                {
                    doFilterAction(item);
                }
            });
            filterPanel.add(link);
        }
        if (!available_sorts.isEmpty())
        {
            filterPanel.add(new Label(getSortLabel()));
            sortMenu = new ListBox();
            rebuildSortMenu(sortMenu);
            sortMenu.addChangeListener(new ChangeListener()
            {
                public void onChange(Widget sender)
                {
                    doSortAction((ListBox) sender);
                }
            });
            filterPanel.add(sortMenu);
        }
    }

    protected void rebuildSortMenu(ListBox menu)
    {
        for (SortItem item : available_sorts)
        {
            menu.addItem(item.label, item.key);
            if (item.key.equals(selectedSort))
                menu.setSelectedIndex(menu.getItemCount() - 1);
        }
    }

    protected void doFilterAction(FilterItem filterItem)
    {
        selectedFilter = filterItem.filter;
        paginator.setElementCount(0);
        rebuildFilterPanel();
        rebuildLinks();
    }

    protected void doSortAction(ListBox menu)
    {
        selectedSort = menu.getValue(menu.getSelectedIndex());
        rebuildLinks();
    }
}
