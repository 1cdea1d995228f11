package com.alvilin.web.performanceserver.jsptags.Paging;

import com.alvilin.web.performanceserver.views.PageOfResultsView;

/**
 * Generic paging context. Contains the information needed to generate the various paging gadgets (in any
 * order). Any contained paging gadgets get the current view and action (base URL) by
 * asking for the PagingContext context.
 */
public interface PagingContext {
   /**
    * Gadgets call this from their own doStartTag, after the enclosing region has set up its view.
    */
   public PageOfResultsView getView();
   public String getAction();
}
