/*
 * Renders page navigation for a Paginator. refreshWidget rebuilds links to the first, previous,
 * next and last pages around a label built from the shown element range and the total count, and
 * it reads the range and the last page number from the paginator itself. Clicking a link only
 * calls paginator.setPage with that page number. The widget shows the new state only when
 * refreshWidget is called again.
 */
package com.alvilin.gwtcommon.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.SimplePanel;

public class PaginatorWidget extends Composite {

    private ListPanel panel;
    private SimplePanel parent;

    private Paginator paginator;

    private FlowPanel root = new FlowPanel();

    public PaginatorWidget(Paginator paginator) {
        root.addStyleName("pagingWidget");
        // Stays hidden until a refresh finds more than one page.
        root.setVisible(false);

        parent = new SimplePanel();
        parent.addStyleName("pagingParent");
        root.add(parent);

        panel = new ListPanel();
        panel.setStyleName("paging");
        parent.add(panel);

        initWidget(root);
        this.paginator = paginator;
    }

    public void refreshWidget(int pageCount, int currentPage) {
        assert pageCount >= currentPage : "Current page number should be less or equal to page count.";

        // Clearing, and rebuilding panel.
        panel.clear();

        if (pageCount > 1) {
            // The first-page link appears only from page 3 on, because on page 2 the previous link
            // already leads to page 1.
            if (currentPage > 2) {
                HTML newest = getPageLink(1, CommonUtils.getCommonMessages().getString("paginatorFirst", "&laquo; "));
                panel.add(newest);
            }

            if (currentPage > 1) {
                HTML newer = getPageLink(currentPage - 1, CommonUtils.getCommonMessages().getString("paginatorPrev", "&#8249; "));
                panel.add(newer);
            }

            // Adding one to the paginator's first element index gives the displayed start.
            // Example: first element 20, page size 10 and 25 elements give start 21 and an
            // expected end of 30, which is clamped to 25.
            int rangeStart = paginator.getFirstElementOnCurrentPage() + 1;
            int expectedEnd = rangeStart + paginator.getPageSize() - 1;
            int rangeEnd = expectedEnd > paginator.getElementCount() ? paginator.getElementCount() : expectedEnd;
            Label viewing = new HTML(CommonUtils.getCommonMessages().getString("paginatorViewingLabel", rangeStart, rangeEnd, paginator.getElementCount()));
            viewing.addStyleName("viewing");
            panel.add(viewing);

            // The last page comes from the paginator, not from the pageCount argument.
            int lastPage = paginator.getPageCount();
            if (currentPage < lastPage) {
                HTML older = getPageLink(currentPage + 1, CommonUtils.getCommonMessages().getString("paginatorNext", " &#8250;"));
                panel.add(older);
            }

            // Mirrors the first-page rule: on the second-to-last page the next link already
            // reaches the last page.
            if (currentPage < lastPage - 1) {
                HTML oldest = getPageLink(lastPage, CommonUtils.getCommonMessages().getString("paginatorLast", " &raquo;"));
                panel.add(oldest);
            }

            root.setVisible(true);
        }else{
            root.setVisible(false);
        }


    }

    private HTML getPageLink(int pageNumber, String text){
        HTML link = new HTML(text);
        link.addClickHandler(new PageClickHandler(pageNumber));
        link.addStyleName("pageLink");
        return link;
    }

    /**
     * Remembers the page its link jumps to.
     */
    private class PageClickHandler implements ClickHandler {
        private int pageNumber;

        private PageClickHandler(int pageNumber) {
            this.pageNumber = pageNumber;
        }

        public void onClick(ClickEvent event) {
            paginator.setPage(pageNumber);
            GWT.log("Jumping to page #" + pageNumber, null);
        }
    }
}
