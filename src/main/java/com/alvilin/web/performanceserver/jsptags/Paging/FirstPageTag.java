package com.alvilin.web.performanceserver.jsptags.Paging;

import javax.servlet.jsp.JspException;

/**
 * Generates the first page link for a PagingTag. Must be enclosed in a Paging tag.
 */
public class FirstPageTag extends PageTag {
   protected String createHref(PagingContext pagingContext) {
      // Always a link, even on the first page; pageNumber 0 is the zero-relative first page, and
      // the requested page size is kept.
      String href = pagingContext.getAction()
                    + "?pageNumber=0"
                    + "&" + "pageSize=" + pagingContext.getView().getRequestedPageSize();
      return href;
   }

   protected String createLink(PagingContext pagingContext) throws JspException {
      return getText("paging-context.first");
   }
}
