package com.alvilin.web.performanceserver.jsptags.Paging;

import javax.servlet.jsp.JspException;

/**
 * Generates the previous page link for a PagingTag. Must be enclosed in a Paging tag.
 */
public class PreviousPageTag  extends PageTag {

   protected String createHref(PagingContext pagingContext) {
      int actualPageNumber = pagingContext.getView().getActualPageNumber();
      // On the first page (index 0) there is no link, only the text.
      if(actualPageNumber == 0) {
         return null;
      }
      // Page numbers are zero-relative: on page index 3 the link asks for pageNumber=2.
      String href = pagingContext.getAction()
                    + "?pageNumber="
                    + (actualPageNumber-1) // zero-relative page number
                    + "&" + "pageSize=" +  pagingContext.getView().getRequestedPageSize();
      return href;
   }

   protected String createLink(PagingContext pagingContext) throws JspException {
      return getText("paging-context.previous");
   }
}
