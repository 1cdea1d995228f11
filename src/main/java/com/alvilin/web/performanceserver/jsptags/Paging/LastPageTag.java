package com.alvilin.web.performanceserver.jsptags.Paging;

import javax.servlet.jsp.JspException;

/**
 * Generates the last page link for a PagingTag. Must be enclosed in a Paging tag.
 */
public class LastPageTag extends PageTag {

   protected String createHref(PagingContext pagingContext) {
      // With no further pages, no link is made and PageTag prints only the text.
      if(!pagingContext.getView().isMorePages()) {
         return null;
      }
      String href = pagingContext.getAction()
                    + "?pageNumber=-1" // -1 requests the last page
                    + "&" + "pageSize=" +  pagingContext.getView().getRequestedPageSize();
      return href;                  

   }

   protected String createLink(PagingContext pagingContext) throws JspException {
      return getText("paging-context.last");
   }
}
