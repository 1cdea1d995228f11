/*
 * Adds script-facing behaviour to the generated scoreboard wrapper: an alias for the scoreboard
 * id, a getReports function that resolves the scoreboard's linked reports in seq order, and title
 * getters that return an empty string instead of null. getReports needs an active user, taken
 * first from the workflow execution context and otherwise from the current HTTP request. It
 * resolves each report in the thread's current versioning context and wraps it as a
 * ReportScriptable.
 */
package com.alvilin.core.script.js.objects;

import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportFactory;
import com.alvilin.client.persistence.ScoreboardReportLink;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.ExecutionContext;
import com.alvilin.component.common.workflow.ExecutionContextRegistry;
import com.alvilin.core.script.js.JSExecutionContext;
import com.alvilin.core.script.js.JSHelper;
import com.alvilin.core.script.js.objects.autogen.ScoreboardScriptableAutoGen;
import com.alvilin.data.HttpRequestModel;
import com.alvilin.servlet.WebComponentRegistry;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

public class ScoreboardScriptable extends ScoreboardScriptableAutoGen {
	private static final Logger log =  Logger.getLogger(ScoreboardScriptable.class);
	/**
	 * Script alias for the generated scoreboardId property.
	 */
	public String jsGet_scbdId() {
		return super.jsGet_scoreboardId();
	}
	
	public Scriptable jsFunction_getReports() {
		List<ReportScriptable> reports = new ArrayList<ReportScriptable>();
		try{
		    List<ScoreboardReportLink> scoreboardReportLinks = scoreboard.getScoreboardReportLinks();
		    // Sorts the list of links by ascending seq, so links with seq 3, 1, 2 yield their
		    // reports in the order 1, 2, 3; a null seq throws here and surfaces as a script error.
		    Collections.sort(scoreboardReportLinks, new Comparator<ScoreboardReportLink>() {
		        public int compare(ScoreboardReportLink o1, ScoreboardReportLink o2) {
		            return o1.getSeq().compareTo(o2.getSeq());
		        }
		    });

		    ID<POType.User> activeUserId = getActiveUserId();
            // Fails before any report is loaded when neither source gives a user; this error
            // passes through the catch below and is rethrown with the same message.
            if(activeUserId == null) {
                throw Context.reportRuntimeError("Can not determine active user. No ExecutionContext or HttpServletRequest");
            }
		    for (ScoreboardReportLink scoreboardReportLink : scoreboardReportLinks) {
		        Reference<POType.Report> reportRef = scoreboardReportLink.getReportRef();
		        // The versioning context is read for each link from the current thread, so reports
		        // resolve in whatever context the running script uses.
		        VersioningContext context = JSExecutionContext.ThreadExecutionContext.getThreadCurrentVersioningContext();
		        Report report = ReportFactory.getInstance().findByPrimaryKey(context, reportRef);
		        ReportScriptable reportScriptable = JSHelper.newClass(ReportScriptable.class, this);
		        reportScriptable.setReport(report);
		        reports.add(reportScriptable);
		    }
		}
		catch(Exception e) {
			// Any failure is logged and then rethrown as a script error that keeps the original
			// exception as cause.
			log.error("An Exception",e);
			RuntimeException e1 = Context.reportRuntimeError(e.getMessage());
			e1.initCause(e);
			throw e1;
		}

		return JSHelper.collectionToJSArray(reports, this);
	}

    /**
     * Prefers the user of the workflow execution context, and falls back to the session key of the
     * current HTTP request only when there is no such context. When neither exists, the null value
     * is passed to ID.get, and getReports treats a null result as no active user.
     */
    private ID<POType.User> getActiveUserId () {
        BigDecimal activeUserId = null;
        ExecutionContext ec = ExecutionContextRegistry.getExecutionContext();
        if (ec != null) {
            activeUserId = ec.getUserId();
       }
        else {
            HttpRequestModel request = WebComponentRegistry.getHttpRequest();
            if (request != null) {
                activeUserId = request.getSessionUidKey();
            }
        }
        return ID.get(POType.User, activeUserId);
    }
    
 
    
    
/* 
*    If title, reportTitle or alertTitle is null we return the empty string.
*/
 
    @Override
    public String jsGet_reportTitle() {
        String t = super.jsGet_reportTitle();
        if (t==null) return "";
        return t;
    }

    @Override
    public String jsGet_alertTitle() {
        String t = super.jsGet_alertTitle();
        if (t==null) return "";
        return t;
    }

    @Override
    public String jsGet_title() {
        String t = super.jsGet_title();
        if (t==null) return "";
        return t;
    }

}
