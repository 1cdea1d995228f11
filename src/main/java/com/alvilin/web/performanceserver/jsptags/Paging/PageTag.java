package com.alvilin.web.performanceserver.jsptags.Paging;

import com.alvilin.web.performanceserver.jsptags.common.BaseTag;
import com.alvilin.web.performanceserver.jsptags.common.BaseTagException;

import java.io.IOException;

import javax.servlet.jsp.JspException;

import org.apache.log4j.Logger;

/**
 * Generic Paging infrastructure tag. Generates the HTML link based on the intuitive actual page
 * number (starting at zero), the requested page size and the specified action.
 * <p/>
 * If the link is disabled (i.e. the previous link when already displaying the first page), no
 * link is created, only the static text.
 * <p/>
 * Each paging tag builds its own URL for a link based on its own logic.
 */
public abstract class PageTag  extends BaseTag {
   private static final Logger log = Logger.getLogger(PageTag.class); 

   /**
    * Href and text are both built before any output, so a JspException from getText leaves no
    * half-written anchor.
    */
   public int doStartTag() throws JspException {

      PagingContext pagingContext = (PagingContext) findEnclosingContext(this, PagingContext.class);

      String href = createHref(pagingContext);
      String link = createLink(pagingContext);

      try {
         // A null href marks a disabled gadget: only the text is printed, with no anchor around
         // it.
         if (href != null) {
            pageContext.getOut().print("<a href=\"" + href + "\">");
         }
         pageContext.getOut().print(link);
         if (href != null) {
            pageContext.getOut().print("</a>");
         }
      } catch (IOException e) {
         // The concrete tag class name goes into the exception so the failing gadget can be told
         // apart.
         throw new BaseTagException("IO_EXCEPTION", new String[]{this.getClass().getName()}, e);
      }

      // Gadgets ignore any body content.
      return SKIP_BODY;
   }

   // Methods to implement in the subclasses

   /**
    * Creates the HREF portion of the anchor tag. This will contain information needed to display the
    * right page given the page specified in the view. Will return null if there should be no HTML
    * anchor tag (i.e. no link).
    *
    * @param pagingContext Contains the view and the requested page size and action.
    * @return non-null String if text should be enclosed in an HTML anchor tag; null otherwise
    */
   protected abstract String createHref(PagingContext pagingContext);

   /**
    * Creates the link text based on the provided PagingContext.
    *
    * @param pagingContext Contains the view and the requested page size and action.
    * @return String content of the gadget
    * @throws JspException
    */
   protected abstract String createLink(PagingContext pagingContext) throws JspException;
}
