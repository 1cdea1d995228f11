package com.alvilin.client.ae.forms.inspector;

import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.IPage;
import org.eclipse.ui.part.IPageBookViewPage;
import org.eclipse.ui.part.PageBook;
import org.eclipse.ui.part.PageBookView;

/**
 * The inspector's execution state: the page an instance list gives as its IExecutionStatePage
 * adapter (the state of the instance selected there), else 009's EmptyExecutionStatePage.
 */
public class ExecutionStateView extends PageBookView
{
    protected IPage createDefaultPage(PageBook book)
    {
        EmptyExecutionStatePage page = new EmptyExecutionStatePage();
        initPage(page);
        page.createControl(book);
        return page;
    }

    protected PageRec doCreatePage(IWorkbenchPart part)
    {
        IPageBookViewPage page = (IPageBookViewPage) part.getAdapter(IExecutionStatePage.class);
        if (page == null)
            return null;
        initPage(page);
        page.createControl(getPageBook());
        return new PageRec(part, page);
    }

    protected void doDestroyPage(IWorkbenchPart part, PageRec pageRecord)
    {
        pageRecord.page.dispose();
        pageRecord.dispose();
    }

    protected IWorkbenchPart getBootstrapPart()
    {
        return getSite().getPage().getActivePart();
    }

    /** A part whose adapter gives a page; not this view, whose adapter is the page it shows (made a second time, it would hide the new rows). */
    protected boolean isImportant(IWorkbenchPart part)
    {
        return part != this && part.getAdapter(IExecutionStatePage.class) != null;
    }

    /** The page shown now. */
    public IPage getShownPage()
    {
        return getCurrentPage();
    }
}
