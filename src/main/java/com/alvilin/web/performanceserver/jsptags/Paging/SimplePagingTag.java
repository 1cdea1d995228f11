package com.alvilin.web.performanceserver.jsptags.Paging;

import com.alvilin.web.performanceserver.jsptags.common.BaseTag;
import com.alvilin.web.performanceserver.jsptags.common.BaseTagException;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

/*
 * A tag implementing a simple paging region. Assumes all layout can be done with markup
 * and styles in the text tags.
 * <p>
 * Contains
 * <ul>
 * <li>Link to the previous page</li>
 * <li>Link to the next page</li>
 * <li>A window of links to pages adjacent to the current page</li>
 * <li>Links to the first and last pages</li>
 * </ul>
 * CONSTRAINT: Only displays a complete window of pages. It also assumes the window size
 * will generally be considerably smaller than the number of pages.
 */
public class SimplePagingTag extends BaseTag {

/* =========================================================================
   Attributes
   ========================================================================= */
   private int pageSize;
   private int pageNumber;
   private int totalRows;
   private int windowSize;
   private String action;

   // rows per page
   public int getPageSize() {
      return pageSize;
   }
   public void setPageSize(int pageSize) {
      this.pageSize = pageSize;
   }

   // Zero-relative page number that is current
   public int getPageNumber() {
      return pageNumber;
   }
   public void setPageNumber(int pageNumber) {
      this.pageNumber = pageNumber;
   }

   // Total rows across all pages
   public int getTotalRows() {
      return totalRows;
   }
   public void setTotalRows(int totalRows) {
      this.totalRows = totalRows;
   }

   // Number of pages left and right of the current page
   public int getWindowSize() {
      return windowSize;
   }
   public void setWindowSize(int windowSize) {
      this.windowSize = windowSize;
   }


   public String getAction() {
      return action;
   }
   public void setAction(String action) {
      this.action = action;
   }

/* =========================================================================
   Body Tag Interface Implementation
   ========================================================================= */
   public int doStartTag() throws JspException {

      // The window covers the current page plus windowSize pages on each side: windowSize 2 gives
      // 5 pages.
      int totalWindow = 2 * getWindowSize() + 1;
      int pageIndex = getPageNumber();  // Zero-relative index of current page

      // Rounds up so a partial last page counts: 95 rows at 10 per page gives 10 pages.
      int numberOfPages = (int)Math.ceil((double)getTotalRows() / getPageSize());
      int startPageIndex ;
      int endPageIndex ;
      // When all pages fit in the window, every page is listed and the first/last links and
      // ellipses never appear.
      if( numberOfPages <= totalWindow ) {
         startPageIndex = 0;
         endPageIndex = numberOfPages-1 ;
      }
      else {
         // CONSTRAINT: the paging region at least as wide as the window

         // Center the window on the current page
         startPageIndex = pageIndex - getWindowSize();
         endPageIndex = pageIndex + getWindowSize() ;

         // If either side is trimmed, shift the other side to include the trimmed page offsets
         if( startPageIndex < 0 ) {
            // Ensure that the start is positive.
            endPageIndex -= startPageIndex; // Un trim from below
            // Example with windowSize 2 on page index 1: start -1 and end 3 become pages 0 to 4,
            // still 5 wide.
            startPageIndex = 0;
         }
         else if( endPageIndex >= numberOfPages ) {
            // Ensure that the end of the window is inside the result pages.
            endPageIndex = numberOfPages-1;
            // Example with windowSize 2 on page index 9 of 10: end 11 is clamped to 9 and start
            // becomes 10-5=5, keeping the window 5 wide. Only one side can be trimmed, because
            // numberOfPages is larger than the window here.
            startPageIndex = numberOfPages-totalWindow;
         }
      }

      JspWriter writer = pageContext.getOut();
      try {
         // Pre button
         if( pageIndex > 0 ) {
            // The previous link targets the zero-relative index just below the current one.
            writeLink( pageIndex-1, getText("simplePaging.pre") );
         }
         else {
            writer.print( getText("simplePaging.pre") + " ");
         }

         // 1 (if necessary)
         if( startPageIndex > 0 ) {
            // The link to page index 0 appears only when the window does not already start there.
            writeLink( 0, "1" );
         }

         // ... (if necessary)
         if( startPageIndex > 1 ) {
            // An ellipsis appears only when at least one page lies between page 0 and the window
            // start.
            writer.print( "... " ) ;
         }

         // window pages with current page (in page index)
         for( int i=startPageIndex; i<=endPageIndex; i++ ) {
            // The current page is printed as plain text, not as a link.
            if( i == pageIndex ) {
               // When in the current position, write as text, instead of link
               writer.print( i+1 );  // one-relative labeling
               writer.print( " " );
            }
            else {
               // Other pages are written as links
               writeLink( i, Integer.toString(i+1) );
            }
         }

         // ... (if necessary)
         if( endPageIndex < numberOfPages-2 ) {
            // An ellipsis appears only when at least one page lies between the window end and the
            // last page.
            writer.print( "... " ) ;
         }

         // last (if necessary)
         if( endPageIndex < numberOfPages-1 ) {
            // The last page's label is the one-relative page count, while its link uses index
            // numberOfPages-1.
            writeLink( numberOfPages-1, Integer.toString(numberOfPages) );
         }
         // Next button
         if( pageIndex < numberOfPages-1 ) {
            writeLink( pageIndex+1, getText("paging-context.next") );
         }
         else {
            writer.print( getText("paging-context.next") + " ");
         }
      } catch( IOException ioe ) {
         throw new BaseTagException("IO_EXCEPTION", new String[] { this.getClass().getName() }, ioe);
      }

      return SKIP_BODY;
   }

   /**
    * Links carry the zero-relative page index and the page size; getAction() is printed directly
    * before "pageNumber=", so the action must already end with its query separator.
    */
   private void writeLink( int pageIndex, String text ) throws IOException {
      JspWriter writer = pageContext.getOut();
      writer.print("<a href=\"");
      writer.print(getAction());
      writer.print("pageNumber=");
      writer.print(pageIndex);
      writer.print("&pageSize=");
      writer.print(getPageSize());
      writer.print("\">");
      writer.print(text);
      writer.print("</a> ");
   }
}
