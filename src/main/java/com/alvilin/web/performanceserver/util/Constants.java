package com.alvilin.web.performanceserver.util;

/**
 * This class contains the names of Attributes that are stored in the page
 * context, request, session and/or application scope
 */
public class Constants {
    //General
    public final static String LOADER_QUEUE_REQUEST_ATTRIBUTE_KEY = "loaderQueuePageOfResults";
    public final static String LOADER_QUEUE_MESSAGE_DETAILS = "loaderQueueMessage";
    public final static String LOAD_TRACE_VIEW = "loadTraceView";
    /**
     * SessionState.get stores and looks up the per-session bean under this key; changing it means
     * beans stored under the old key are no longer found.
     */
    public final static String SESSION_STATE = "sessionState";
    public final static String RECORD_COUNTS = "recordCounts";
    public final static String DATA_TRANSFER_ERRORS_REQUEST_ATTRIBUTE_KEY = "dataTransferErrors";
    public final static String PENDING_REPRESENTATION_ACTIONS_ATTRIBUTE_KEY = "pendingRepresentationActions";
}
