package com.alvilin.web.performanceserver.jsptags.Paging;

import javax.servlet.jsp.JspException;

/**
 * Generates the next page link for a PagingTag. Must be enclosed in a Paging tag.
 */
public class NextPageTag extends PageTag {

   protected String createHref(PagingContext pagingContext) {
      // With no further pages, no link is made and PageTag prints only the text.
      if(!pagingContext.getView().isMorePages()) {
         return null;
      }
      // Page numbers are zero-relative: on actual page 0 the link asks for pageNumber=1.
      String href = pagingContext.getAction()
                    + "?pageNumber="
                    + (pagingContext.getView().getActualPageNumber()+1) // zero-relative page number
                    + "&" + "pageSize=" +  pagingContext.getView().getRequestedPageSize();
      return href;
   }

   protected String createLink(PagingContext pagingContext) throws JspException {
      return getText("paging-context.next");
   }

}
