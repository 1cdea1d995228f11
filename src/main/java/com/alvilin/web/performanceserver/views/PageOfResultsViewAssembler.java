/*
 * Builds a PageOfResultsView from a PageOfResults by copying the paging fields and handing each
 * result to the item assembler given at construction, so one class serves any kind of row. The
 * item assembler must match the element type of the results, because each item assembler casts its
 * argument.
 */
package com.alvilin.web.performanceserver.views;

import com.alvilin.server.core.PageOfResults;
import com.alvilin.web.performanceserver.util.PerformanceServerWebException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.jsp.JspException;

import org.apache.struts.util.MessageResources;

/**
 * This class is used to build a PageOfResultsView from a PageOfResults and a
 * ViewAssembler <em>of the appropriate type.</em>
 */
public class PageOfResultsViewAssembler extends ViewAssembler {

    /**
     * Its assembleView is called once per result; a mismatched type fails with a cast error on the
     * first item.
     */
    private ViewAssembler listItemAssembler;

    public PageOfResultsViewAssembler(MessageResources messageResources, Locale locale, ViewAssembler listItemAssembler) {
        super(messageResources, locale);
        this.listItemAssembler = listItemAssembler;
    }

    public View assembleView(Object obj) throws JspException, PerformanceServerWebException {
        return assembleView((PageOfResults)obj);
    }

    public View assembleView(PageOfResults pageOfResults) throws JspException, PerformanceServerWebException {
        PageOfResultsView view = new PageOfResultsView();
        view.setRequestedPageNumber(pageOfResults.getRequestedPageNumber());
        view.setActualPageNumber(pageOfResults.getActualPageNumber());
        view.setRequestedPageSize(pageOfResults.getRequestedPageSize());
        // Counts the returned results instead of taking a size reported by PageOfResults; an empty
        // page gives 0.
        view.setActualPageSize(pageOfResults.getResults().size());
        view.setMorePages(pageOfResults.isMorePages());
        List results = pageOfResults.getResults();
        List viewResults = new ArrayList();
        // Keeps the order of the source list; an exception from any item stops the whole page.
        for (int i = 0; i < results.size(); i++) {
            Object listItem = results.get(i);
            viewResults.add(listItemAssembler.assembleView(listItem));
        }
        view.setResults(viewResults);
        return view;
    }


}
