/*
 * Carries one page of results to the view layer: the page number and size that were requested, the
 * ones actually returned, whether more pages follow, and the list of already-assembled item views.
 * The alias getters let pages read pageNumber and pageSize as the actual values.
 */
package com.alvilin.web.performanceserver.views;

import java.util.List;

/**
 * This class encapsulates the PageOfResults for presentation to the view layer.
 */
public class PageOfResultsView implements View {

    // Instance Data
    private int requestedPageNumber;
    /**
     * May differ from requestedPageNumber; the assembler copies both from the PageOfResults, so a
     * page can show which page was really returned.
     */
    private int actualPageNumber;
    private int requestedPageSize;
    /**
     * The assembler sets this from the number of results in the page, e.g. 12 results against a
     * requested size of 30 give 12.
     */
    private int actualPageSize;
    private boolean morePages;
    /**
     * Holds the View objects built by the item assembler, not the raw results.
     */
    private List results;
    
    // Accessors
    public int getRequestedPageNumber() {
		return requestedPageNumber;
	}
	public void setRequestedPageNumber(int requestedPageNumber) {
		this.requestedPageNumber = requestedPageNumber;
	}
	public int getActualPageNumber() {
		return actualPageNumber;
	}
	public void setActualPageNumber(int actualPageNumber) {
		this.actualPageNumber = actualPageNumber;
	}
	public int getRequestedPageSize() {
		return requestedPageSize;
	}
	public void setRequestedPageSize(int requestedPageSize) {
		this.requestedPageSize = requestedPageSize;
	}
	public int getActualPageSize() {
		return actualPageSize;
	}
	public void setActualPageSize(int actualPageSize) {
		this.actualPageSize = actualPageSize;
	}
	public boolean isMorePages() {
		return morePages;
	}
	public void setMorePages(boolean morePages) {
		this.morePages = morePages;
	}
	public List getResults() {
		return results;
	}
	public void setResults(List results) {
		this.results = results;
	}

	/**
     * Alias method for getActualPageNumber.
     */
    public int getPageNumber() {
    	return getActualPageNumber();
    	
    }
    
    /**
     * Alias method for getActualPageSize.
      */
    public int getPageSize() {
    	return getActualPageSize();
    }
	
}
