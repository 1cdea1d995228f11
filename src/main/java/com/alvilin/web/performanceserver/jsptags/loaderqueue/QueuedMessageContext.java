package com.alvilin.web.performanceserver.jsptags.loaderqueue;

import com.alvilin.server.tracking.queue.QueuedMessage;

/**
 * Indicates that the tag provides a QueuedMessage to any enclosing tag.
 */
public interface QueuedMessageContext {
    /**
     * Returns the message for the implementing tag's current iteration.
     */
    QueuedMessage getQueuedMessage();
}
