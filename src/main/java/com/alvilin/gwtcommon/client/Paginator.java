package com.alvilin.gwtcommon.client;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a list: how many elements there are, how many a page shows, and the current page
 * (counted from 1); page listeners are told when the page changes.
 */
public class Paginator
{
    public static final int DEFAULT_PAGE_SIZE = 20;

    /** Told the new page when the page changes. */
    public interface PageListener
    {
        void firePageChanged(int newPage);
    }

    private final List<PageListener> listeners = new ArrayList<PageListener>();
    private final int pageSize;
    private int elementCount;
    private int page = 1;

    public Paginator()
    {
        this(DEFAULT_PAGE_SIZE);
    }

    public Paginator(int pageSize)
    {
        this.pageSize = pageSize;
    }

    public void addPageListener(PageListener listener)
    {
        listeners.add(listener);
    }

    private PaginatorWidget widget;

    /** The widget that shows the pages and moves between them. */
    public PaginatorWidget getWidget()
    {
        if (widget == null)
            widget = new PaginatorWidget(this);
        return widget;
    }

    public int getPageSize()
    {
        return pageSize;
    }

    public int getElementCount()
    {
        return elementCount;
    }

    public void setElementCount(int elementCount)
    {
        this.elementCount = elementCount;
    }

    public int getPage()
    {
        return page;
    }

    public int getPageCount()
    {
        return Math.max(1, (elementCount + pageSize - 1) / pageSize);
    }

    /** The index of the current page's first element, from 0. */
    public int getFirstElementOnCurrentPage()
    {
        return (page - 1) * pageSize;
    }

    /** Goes to the page (kept within the pages there are) and tells the listeners. */
    public void setPage(int newPage)
    {
        page = Math.max(1, Math.min(newPage, getPageCount()));
        for (PageListener listener : listeners)
            listener.firePageChanged(page);
    }
}
