/*
 * Fills in the queue read for BrowseQueueAction's shared paging and display flow by fetching a
 * page from the load queue through a new queue manager delegate.
 */
package com.alvilin.web.performanceserver.action;

import com.alvilin.client.delegate.QueueManagerDelegateFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.PageOfResults;

/**
 * Browses the load queue
 */
public class BrowseLoadQueueAction extends BrowseQueueAction {
    protected PageOfResults browseQueue(int pageNumber, int pageSize) throws AlraNoException {
        return QueueManagerDelegateFactory.getInstance().newInstance().browseQueue(pageNumber, pageSize);
    }
}
