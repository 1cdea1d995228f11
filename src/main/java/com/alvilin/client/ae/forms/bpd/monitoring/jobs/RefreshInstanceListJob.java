/*
 * Fetches one page of BPD instances that match a search filter, with LIMIT results per page. It
 * asks the server for one result more than a page holds. If that extra row arrives, it trims the
 * list to LIMIT and records that another page follows, which getHasMorePages reports afterwards.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.jobs;

import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchFilter;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchResult;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.BPDEngineServicesDelegate;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Job to retrieve instance statuses.
 */
public class RefreshInstanceListJob extends TWServerJob<List<BPDInstanceSearchResult>>
{
    private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.resource.OriginalMessages");
    /**
     * Page size, and also the multiplier that turns a page index into a result offset.
     */
    public static final int LIMIT = 100;
    
    private BPDInstanceSearchFilter filter;
    private final int pageIndex;
    /**
     * Starts false and is set to true only when a fetch returns more than LIMIT rows.
     */
    private boolean hasMorePages;

    public RefreshInstanceListJob(BPDInstanceSearchFilter filter, int pageIndex)
    {
        super(messages.getString("RefreshInstanceListJob_jobName"));

        this.filter = filter;
        this.pageIndex = pageIndex;
    }

    @Override
    protected List<BPDInstanceSearchResult> doServerOperation(IProgressMonitor monitor)
            throws Exception
    {
        BPDEngineServicesDelegate delegate = AlraNoLibraryModel.getDebugServerNode()
                        .getBPDEngineServices();
        // fetch one extra result to detect whether another page exists
        List<BPDInstanceSearchResult> result = delegate.findBPDInstances(filter, LIMIT + 1,
                                                                         pageIndex * LIMIT);

        // For example, pageIndex 2 asks for 101 rows starting at offset 200. If 101 come back, the
        // first 100 are kept and hasMorePages becomes true. A result of 100 or fewer rows, or a
        // null result, is returned unchanged.
        if (result != null && result.size() > LIMIT)
        {
            List<BPDInstanceSearchResult> newList = new ArrayList<>(LIMIT);
            for (int i=0; i < LIMIT; ++i)
            {
                newList.add(result.get(i));
            }
            result = newList;
            hasMorePages = true;
        }
            
        return result;
    }

    @Override
    protected void doUpdateUI(List<BPDInstanceSearchResult> serverOperationObject)
    {
    }

    public boolean getHasMorePages()
    {
        return hasMorePages;
    }
}
