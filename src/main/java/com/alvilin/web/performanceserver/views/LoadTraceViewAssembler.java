/*
 * Converts a LoadTrace into a LoadTraceView. It copies the id, synchronization id and timestamps,
 * and turns the numeric load type and status codes into localized text through getText. Being a
 * ViewAssembler, it can be passed to PageOfResultsViewAssembler to build each row of a page.
 */
package com.alvilin.web.performanceserver.views;

import com.alvilin.client.persistence.tracking.LoadTrace;
import com.alvilin.web.performanceserver.util.PerformanceServerWebException;

import java.util.Locale;

import javax.servlet.jsp.JspException;

import org.apache.struts.util.MessageResources;

/**
 * This class builds the LoadTraceView from the LoadTrace.
 *
 */
public class LoadTraceViewAssembler extends ViewAssembler {

    public LoadTraceViewAssembler(MessageResources messageResources, Locale locale) {
        super(messageResources, locale);
    }

    /**
     * Build a displayable view for the given object
     *
     * @param obj the LoadTrace to display
     * @throws javax.servlet.jsp.JspException
     */
    public View assembleView(Object obj) throws JspException, PerformanceServerWebException {
        LoadTraceView view = new LoadTraceView();
        // The cast throws ClassCastException when the object is not a LoadTrace; the typed
        // overload does the field copying.
        assembleView((LoadTrace)obj, view);
        return view;
    }

    protected void assembleView(LoadTrace loadTrace, LoadTraceView view) throws JspException {  	
    	view.setLoadTraceId(loadTrace.getLoadTraceId());
    	view.setSynchronizationEuid(loadTrace.getSynchronizationEuid());
    	// Only the two known load types get text; any other code leaves the view's load type null
    	// instead of raising an error.
    	int loadType = loadTrace.getLoadType();
    	if (loadType == LoadTrace.DATA_LOAD_TYPE) {
    		view.setLoadType(getText("load-trace-view.data-message-type"));
    	} else if (loadType == LoadTrace.DEFINITION_LOAD_TYPE) {
    		view.setLoadType(getText("load-trace-view.definition-message-type"));
    	}
    	// Timestamps are passed through unchanged; no formatting is applied here.
    	view.setTimeReceived(loadTrace.getTimeReceived());
    	view.setTimeValidated(loadTrace.getTimeValidated());
    	view.setTimeLoaded(loadTrace.getTimeLoaded());
    	view.setTimeRequeued(loadTrace.getTimeRequeued());
    	view.setTimeDeleted(loadTrace.getTimeDeleted());
    	
    	// The status code is compared with the LoadTrace constants one by one, each with its own
    	// message key; an unmatched code leaves the status null.
    	int status = loadTrace.getStatus();
    	if(status == LoadTrace.RECEIVED_STATUS) {
    		view.setStatus(getText("load-trace-view.received-status"));
    	} else if (status == LoadTrace.VALIDATION_FAILED_STATUS) {
    		view.setStatus(getText("load-trace-view.validation-failed-status"));
    	} else if (status == LoadTrace.VALIDATION_FAILED_RECORD_DELETED_STATUS) {
    		view.setStatus(getText("load-trace-view.validation-failed-record-deleted-status"));
    	} else if (status == LoadTrace.VALIDATION_SUCCEEDED_STATUS) {
    		view.setStatus(getText("load-trace-view.validation-succeeded-status"));
    	} else if (status == LoadTrace.LOAD_FAILED_STATUS) {
    		view.setStatus(getText("load-trace-view.load-failed-status"));
    	} else if (status == LoadTrace.LOAD_FAILED_RECORD_DELETED_STATUS) {
    		view.setStatus(getText("load-trace-view.load-failed-record-deleted-status"));
    	} else if (status == LoadTrace.LOAD_SUCCEEDED_STATUS) {
    		view.setStatus(getText("load-trace-view.load-succeeded-status"));
    	} else if (status == LoadTrace.REQUEUED_STATUS) {
    		view.setStatus(getText("load-trace-view.requeued-status"));
    	}
    	
    }
}
