/*
 * Fills in the queue read for BrowseQueueAction's shared paging and display flow by fetching a
 * page from the error queue through a new queue manager delegate.
 */
package com.alvilin.web.performanceserver.action;

import com.alvilin.client.delegate.QueueManagerDelegateFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.PageOfResults;

/**
 * Browses the error queue
 */
public class BrowseErrorQueueAction extends BrowseQueueAction {
    protected PageOfResults browseQueue(int pageNumber, int pageSize) throws AlraNoException {
        return QueueManagerDelegateFactory.getInstance().newInstance().browseErrorQueue(pageNumber, pageSize);
    }
}
