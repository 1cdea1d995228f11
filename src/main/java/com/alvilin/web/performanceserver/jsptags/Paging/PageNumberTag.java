package com.alvilin.web.performanceserver.jsptags.Paging;

import com.alvilin.web.performanceserver.jsptags.common.BaseTag;
import com.alvilin.web.performanceserver.jsptags.common.BaseTagException;

import java.io.IOException;

import javax.servlet.jsp.JspException;

/**
 * Generates the current page number for a PagingTag. Must be enclosed in a Paging tag.
 */
public class PageNumberTag extends BaseTag {
   public int doStartTag() throws JspException {
      PagingContext pagingContext = (PagingContext) findEnclosingContext(this, PagingContext.class);

      try {
         // The view's page number is zero-relative, so the +1 makes actual page 0 display as "1".
         pageContext.getOut().print(pagingContext.getView().getActualPageNumber()+1);
      } catch(IOException e) {
         // The concrete tag class name goes into the exception so the failing gadget can be told
         // apart.
         throw new BaseTagException("IO_EXCEPTION", new String[] { this.getClass().getName() }, e);
      }
      return SKIP_BODY;
   }
}
