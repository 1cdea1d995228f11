package com.alvilin.web.performanceserver.jsptags.Paging;

import com.alvilin.web.performanceserver.jsptags.common.BaseTag;
import com.alvilin.web.performanceserver.jsptags.common.BaseTagException;
import com.alvilin.web.performanceserver.views.PageOfResultsView;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;

/**
 * Wraps a paging region and writes out its body. Enclosed contexts (implementing PagingContext)
 * can ask for a pointer to this context to get the data objects needed to handle paging.
 * <p/>
 * Attributes
 *    pageOfResults (String) - name of the results object
 *    action (String) - base for URL of each paging gadget
 * <p/>
 * Paging Context Variables
 *    view (PageOfResultsView) - taken from the request attribute "loaderQueuePageOfResults"
 *    action (String) - set to the value in @action
 * 
 */
public class PagingTag extends BaseTag implements BodyTag, PagingContext{
/* =========================================================================
   Attributes
   ========================================================================= */
   private BodyContent bodyContent;
   private String pageOfResults;
   private String action;

/**
 * Defines the results object.
 */
   public String getPageOfResults() {
      return pageOfResults;
   }
   public void setPageOfResults(String pageOfResults) {
      this.pageOfResults = pageOfResults;
   }


   /**
    * Set per use in doStartTag, and cleared again in release.
    */
   private PageOfResultsView view;

   public PageOfResultsView getView() {
      return view;
   }

/**
 * Defines the starter for construction of the URL. This value will be passed to the enclosed
 * gadgets.
 */
   public String getAction() {
      return action;
   }
   public void setAction(String action) {
      this.action = action;
   }

/* =========================================================================
   BodyTag Interface Implementation
   ========================================================================= */
   public int doStartTag() throws JspException {
      // The BaseTag start logic runs first; its return value is ignored and this method decides
      // the body handling.
      super.doStartTag();

   // Pick up the view from the request.
      view = (PageOfResultsView) pageContext.getRequest().getAttribute("loaderQueuePageOfResults");
      // Failing here means enclosed gadgets never receive a null view.
      if(view == null) {
         throw new BaseTagException("NO_REQUEST_ATTRIBUTE", new String[]{this.getClass().getName(), "loaderQueuePageOfResults"});
      }

      // Buffered evaluation makes the container call setBodyContent before the body and
      // doAfterBody after it.
      return EVAL_BODY_BUFFERED;
   }

   public void doInitBody() throws JspException {
   }

   public int doAfterBody() throws JspException {
      try {
         // The buffered body reaches the page only through this copy to the enclosing writer;
         // without it the region renders nothing.
         bodyContent.writeOut(bodyContent.getEnclosingWriter());
         // The body is evaluated once.
         return SKIP_BODY;
      } catch(IOException e) {
         throw new BaseTagException("IO_EXCEPTION", new String[] { this.getClass().getName() }, e);
      }
   }
   public void setBodyContent(BodyContent bodyContent) {
      this.bodyContent = bodyContent;
   }

   /**
    * Clears per-use state so a reused tag instance does not keep the previous view or body buffer.
    */
   public void release() {
      super.release();
      this.bodyContent = null;
      view = null;
   }

}
