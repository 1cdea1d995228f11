package com.alvilin.server.core;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a longer list, with the page asked for and the page given (they differ when the page
 * asked for lies past the end).
 */
public class PageOfResults implements Serializable
{
    private static final long serialVersionUID = 1L;

    private int requestedPageNumber;
    private int requestedPageSize;
    private int actualPageNumber;
    private List results;
    private boolean morePages;

    public int getRequestedPageNumber()
    {
        return requestedPageNumber;
    }

    public void setRequestedPageNumber(int requestedPageNumber)
    {
        this.requestedPageNumber = requestedPageNumber;
    }

    public int getRequestedPageSize()
    {
        return requestedPageSize;
    }

    public void setRequestedPageSize(int requestedPageSize)
    {
        this.requestedPageSize = requestedPageSize;
    }

    public int getActualPageNumber()
    {
        return actualPageNumber;
    }

    public void setActualPageNumber(int actualPageNumber)
    {
        this.actualPageNumber = actualPageNumber;
    }

    public List getResults()
    {
        return results;
    }

    public void setResults(List results)
    {
        this.results = results;
    }

    /** Whether pages follow this one. */
    public boolean isMorePages()
    {
        return morePages;
    }

    public void setMorePages(boolean morePages)
    {
        this.morePages = morePages;
    }
}
