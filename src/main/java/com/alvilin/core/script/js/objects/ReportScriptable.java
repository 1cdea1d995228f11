/*
 * Exposes a stored report to Rhino scripts as the "TWReport" object, created through the static
 * getByName or getByReference functions. displayPage is the core path: it pushes a page onto a
 * stack and binds this object as the thread runner's "report" property. It then runs the page's
 * cached script, restores the previous binding and pops the page, so nested calls share the stack
 * and the list of filters already shown. The other methods use the report set on the object to
 * build page URLs and links (which depend on embedded mode), read and apply user filter values,
 * build date constants and hold a per-instance key/value store. Static helpers look up the BPDs
 * exposed for process performance reporting.
 */
package com.alvilin.core.script.js.objects;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.i18n.UIMessages;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportChart;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.ReportDatasourceLayoutLink;
import com.alvilin.client.persistence.ReportFactory;
import com.alvilin.client.persistence.ReportPage;
import com.alvilin.client.persistence.ReportVariable;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWObject;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.chart.ChartUtils;
import com.alvilin.core.script.JavaScriptContext;
import com.alvilin.core.script.js.EmbededJScriptWithBuff;
import com.alvilin.core.script.js.JSExecutionContext;
import com.alvilin.core.script.js.JSHelper;
import com.alvilin.core.script.js.JSScript;
import com.alvilin.core.script.js.JavaScriptRunner;
import com.alvilin.core.script.js.Scope;
import com.alvilin.core.script.js.TWEpvNamespaceScriptable;
import com.alvilin.core.script.js.TWObjectScriptable;
import com.alvilin.core.script.js.AlraNoJavaScriptException;
import com.alvilin.core.script.js.objects.autogen.ReportScriptableAutoGen;
import com.alvilin.server.psapi.dao.BPDDAOImpl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * The base TWReport Scriptable object
 *
 */
public class ReportScriptable extends ReportScriptableAutoGen
{
	private static final Logger log = Logger.getLogger(ReportScriptable.class);
	
	// Stack of the report pages currently being rendered
	private Stack<ReportPage> reportPages = new Stack<ReportPage>();
	
	/**
	 * Starts true, and setNonEmbeddedMode is the only shown way to change it. While it is true,
	 * linkPageURL and createPageLink always produce links with a target window.
	 */
	private boolean embeddedMode = true;
	
	// If this report is in embedded mode, then the base URL will be to the reportDetails.lsw page
	// This variable stores what the base URL is.
	private String baseURL = "reportDetails.lsw?";
	
	/**
	 * Per-instance storage for jsFunction_store and jsFunction_retrieve. Each object created by
	 * getByName or getByReference starts with an empty map.
	 */
	private Map<String, ScriptableObject> store = CollectionsFactory.newHashMap();
	
	/**
	 * Portal counterpart of baseURL, used only by getLinkPortalPageURL. It is static and never
	 * reassigned here, so every instance shares the same value.
	 */
	private static String portalBaseURL = "viewReportPage.do?";
	
	public String getClassName()
	{
		return "TWReport";
	}

	public void setReportPage(ReportPage page)
	{
		// Pushes rather than replaces, so each push must be matched by a pop; displayPage does
		// this through its pageDepth check.
		reportPages.push(page);
	}

	public void setReportPage(ID<POType.ReportPage> pageid)
	{
		// Pushes whatever the ID lookup returns, and that lookup returns null when no page has the
		// ID.
		setReportPage(getReportPage(pageid));
	}

	public ReportPage getReportPage()
	{
		// Precondition: call this only while a page is on the stack, as during displayPage;
		// Stack.peek on an empty stack throws EmptyStackException instead of returning null.
		return reportPages.peek();
	}

	public boolean inEmbeddedMode()
	{
		return embeddedMode;
	}

	public void setNonEmbeddedMode()
	{
		this.embeddedMode = false;
	}
	
	public Report getReport()
	{
		return report;
	}
	
	/**
	 * Retrieve a Report by name
	 * @param context
	 * @param name
	 * @return
	 */
	private static Report getReportByName(VersioningContext context, String name)
	{
		try {
			
            // Resolves the name to a reference in the given versioning context, then loads the
            // full Report through the factory. AlraNoException from either step becomes a Rhino
            // runtime error with the original as its cause, so scripts see a JavaScript error.
            Reference<POType.Report> report = ReferenceHelper.findByName(context, POType.Report, name);
			Report result = ReportFactory.getInstance().
				findByPrimaryKey(context, report);
			return result;
		}
		catch (AlraNoException e) {
			RuntimeException e1 = Context.reportRuntimeError(
					"Error trying to retrieve reports from server (Reason: " + e + ")");
			e1.initCause(e);
			throw e1;
		}
	}
    
    /**
     * Retrieve a Report by Reference
     */
    private static Report getReportByReference(VersioningContext context, Reference<POType.Report> reportRef)
    {
        try {
            // Same loading and error wrapping as getReportByName, but starts from an existing
            // reference instead of a name lookup.
            Report result = ReportFactory.getInstance().
                findByPrimaryKey(context, reportRef);
            return result;
        }
        catch (AlraNoException e) {
            RuntimeException e1 = Context.reportRuntimeError(
                    "Error trying to retrieve reports from server (Reason: " + e + ")");
            e1.initCause(e);
            throw e1;
        }
    }

	/**
	 * This function uses the name of a report to instantiate this object (from the database)
	 */
	public static Scriptable jsStaticFunction_getByName(Context cx,
			Scriptable thisObj, Object[] args, Function funObj)
	{
		// Exactly one argument is accepted; Context.toString turns any script value into the name,
		// so a number such as 5 is looked up as "5".
		if (args.length != 1) {
			throw Context.reportRuntimeError(
					"TWReport.getByName() requires one argument.");
		}

		VersioningContext context = JavaScriptRunner.getCurrentVersioningContext();
		Report report;
		try {
			String name = Context.toString(args[0]);
			report = getReportByName(context, name);
		}
		catch (Exception e) {
			RuntimeException e1 = Context.reportRuntimeError("TWReport.getByName() failed reason: " + e);
			e1.initCause(e);
			throw e1;
		}
		
		// A lookup that succeeds but finds nothing gives null. This is reported apart from lookup
		// failures so the script sees the missing name.
		if (report == null) {
			throw Context.reportRuntimeError("TWReport.getByName() failed reason: Cannot find Report \"" + Context.toString(args[0]) + "\"");
		}
		
		ReportScriptable ret = new ReportScriptable();
		ret.setReport(report);
		ret.setParentScope(thisObj);
		// The prototype is taken from the registered "TWReport" class in the caller's scope so the
		// new object's jsFunction_ and jsGet_ members are reachable from script; without it the
		// object would have no methods.
		ret.setPrototype(ScriptableObject.getClassPrototype(thisObj, ret.getClassName()));

		return ret;
	}

	/**
	 * This function uses the external reference string of a report to instantiate this object (from the database)
	 */
    public static Scriptable jsStaticFunction_getByReference(Context cx, 
            Scriptable thisObj, Object[] args, Function funObj)
    {
        if (args.length != 1) {
            throw Context.reportRuntimeError(
                    "TWReport.getByName() requires one argument.");
        }

        VersioningContext context = JavaScriptRunner.getCurrentVersioningContext();
        Report report;
        try {
            String ref = Context.toString(args[0]);
            // The argument must be an external reference string; Reference.fromExternalString
            // parses it, and a parse or cast failure is caught below like any lookup error.
            Reference<POType.Report> reportRef = POType.Report.cast(Reference.fromExternalString(ref));
            report = getReportByReference(context, reportRef);
        }
        catch (Exception e) {
            RuntimeException e1 = Context.reportRuntimeError("TWReport.getByName() failed reason: " + e);
            e1.initCause(e);
            throw e1;
        }
        
        if (report == null) {
            throw Context.reportRuntimeError("TWReport.getByName() failed reason: Cannot find Report \"" + Context.toString(args[0]) + "\"");
        }
        
        ReportScriptable ret = new ReportScriptable();
        ret.setReport(report);
        ret.setParentScope(thisObj);
        ret.setPrototype(ScriptableObject.getClassPrototype(thisObj, ret.getClassName()));

        return ret;
    }

	/**
	 * Returns the name of the page that is currently being rendered
	 */
	public String jsGet_pageName()
	{
		// Returns an empty string instead of null when the top of the stack holds a null page,
		// which can happen after a page was pushed by an unknown ID.
		if (getReportPage() != null) {
			return getReportPage().getName();
		}
		else {
			return "";
		}
	}
	
    //Resets the list that holds used filters on the page
	public void startDisplayPage()
	{
		if (log.isDebugEnabled()){
			log.debug("startDisplayPage()");
		}

		// Replaces any earlier list, so showFilter returns true again for every filter name during
		// the new display.
		shownFilters = new ArrayList<String>();
	}
	/**
	 * This is the main function for this class (presumably).  This function
	 * will display (or return) the report page.
	 */
	public String jsFunction_displayPage(String pageName)
	{
		if (log.isDebugEnabled()){
			log.debug("jsFunction_displayPage(" + pageName + ")");
		}
		
		ID<POType.ReportPage> pageId = null;
		try {
			// An argument that parses as an external page ID selects the page by ID; any other
			// string makes this throw, pageId stays null, and the string is used as a page name
			// below.
			pageId = POType.ReportPage.cast(ID.fromExternalString(pageName));
		}
		catch (IllegalArgumentException e) {
			// Not an external page ID; the argument is treated as a page name
		}
		
        
		Context cx = Context.getCurrentContext();
		boolean haveOldReport = false;
		// Recorded before anything is pushed, so the finally block pops only the page this call
		// added. If the page lookup throws before the push, the size is unchanged and nothing is
		// popped.
		int pageDepth = reportPages.size();
		
		try {
			if (pageName == null || pageId != null) {
				
				if (pageName != null) {
					setReportPage(pageId);
				}
				else {
					// A null argument selects the report's default start page, and pageName is
					// reassigned to that page's name. The script cache key below then uses the
					// same "page_<name>" key that a call by name would use.
					ID<POType.ReportPage> defaultId = getReport().getDefaultStartPageId();
					setReportPage(getReportPage(defaultId));
					pageName = getReportPage().getName();
				}
			}
			else {
				setReportPage(getReportPage(pageName));
			}
	
	
			JavaScriptRunner jsRunner = JavaScriptRunner.getThreadsCurrentRunner();
			// The previous binding is kept so it can be put back after this page runs; an outer
			// page that called displayPage keeps its own "report" once the inner page finishes.
			Object oldReport = jsRunner.getProperty("report");

            log.info("Oldreport is " + oldReport);
			jsRunner.putProperty("report", this);
			
	        // True only when a "report" was bound before this call. When none was bound, the
	        // filter list is reset here and cleared again in finally.
	        haveOldReport = oldReport != null;
	        if (!haveOldReport) {
	        	startDisplayPage();
	        }
	        
	        // Compiled page scripts are cached on the Report under "page_" plus the argument, so
	        // each page's source is wrapped only on first use. When the page was selected by ID
	        // the key holds the external ID string, not the page name.
	        Script embJScript = (Script)getReport().getScript("page_" + pageName);
	        if(embJScript == null){
	        	embJScript = new EmbededJScriptWithBuff(getReportPage().getData());
	        	getReport().setScript("page_" + pageName, embJScript);
	        }	
	        JSExecutionContext context = JSExecutionContext.ThreadExecutionContext.getContext();
	        // Only a FavoriteContext is told which report is running; other execution context
	        // types are left unchanged.
	        if (context instanceof JSExecutionContext.FavoriteContext)
	        {
	        	((JSExecutionContext.FavoriteContext)context).setReport(report);
	        }
			Object ret;
			try {
				ret = embJScript.exec(cx, jsRunner.getScope());
			}
			finally {
				// Restored in an inner finally so the earlier "report" binding comes back even
				// when the page script throws.
				jsRunner.putProperty("report", oldReport);
			}
			return JavaScriptContext.toString(ret);
		}
		catch (Exception e) {
			log.error("Failed to get content of '" + report.getName() + "/" + pageName + 
					"' (reason: " + e + ")", e);
			
			// Any failure is logged and turned into a small HTML paragraph with the localized
			// no-data message, so a broken page renders as text in the output instead of raising a
			// script error.
			return "<p><b>" + UIMessages.getMessage("core.script.js.objects.ReportScriptable.no_data_to_display_for_report", 
					LocaleUtils.getCurrentUserLocale(),(Object)null) 
					+ "</b></p>";
		}
        finally {
           if (!haveOldReport) {
                shownFilters = null;
           }
            
           // Pops only when this call pushed a page, keeping the stack depth equal to what it was
           // on entry.
           if (reportPages.size() > pageDepth) {
               reportPages.pop();
           }
        }
	}
	
	public String jsFunction_displayChart(String definition, int width, int height, String url)
	{
		// Always throws; scripts must use getChartInstance(name).display(...) instead.
		throw Context.reportRuntimeError("report.displayChart( ... ) is not longer availabe. " +
				"Use report.getChartInstance('chartName').display( .. )");
	}
	
	
	public Scriptable jsFunction_getChartInstance(String chartName)
    {
        try {     
            // getReportChartFromName throws a Rhino runtime error for an unknown chart name. That
            // error is neither of the two exception types checked below, so it is logged and
            // rethrown with the internal-error message.
            TWChartScriptable chart = JSHelper.newClass( TWChartScriptable.class, this);
            chart.setReportChartObject(getReportChartFromName(chartName), this);
            return chart;
        }
        catch (Exception e) {
        	// Chart script errors are wrapped with a generic message; a JavaScriptException that
        	// carries a AlraNoJavaScriptException is rethrown as that inner exception.
        	if (e instanceof AlraNoJavaScriptException) {
        		AlraNoJavaScriptException.setNestedException((AlraNoJavaScriptException)e);
        		RuntimeException e1 = Context.reportRuntimeError("Cannot get chart instance due to chart errors.");
        		e1.initCause(e);
        		throw e1;       			
        	}
        	if (e instanceof JavaScriptException) {
        		Object o = ((JavaScriptException)e).getValue();
        		if (o instanceof AlraNoJavaScriptException) {
        			throw ((AlraNoJavaScriptException)o);
        		}
        	}
        	log.error("Internal error getting chart instance", e);
        	RuntimeException e1 = Context.reportRuntimeError(
        	"Internal error getting chart instance. Look " + 
			"for more information in the logs. (Reason: " + e + ")");
        	e1.initCause(e);
        	throw e1;
        }

    }
	
	public String jsFunction_displayDefaultPage()
	{
		// A null page name makes displayPage use the report's default start page.
		return jsFunction_displayPage(null);
	}
	
	private String getLinkPageURL(String pageName)
	{
		// Throws a script error when no page has the given name, so every URL and link method
		// built on this needs an existing page name.
		ReportPage rPage = getReportPage(pageName);
		// With the default baseURL this gives
		// "reportDetails.lsw?zReportId=<id>&zPageId=<id>&zContext=<ctx>", using external string
		// forms of the report ID, the page ID and the thread's current versioning context.
		return baseURL + "zReportId=" + ID.toExternalString(report.getId()) + 
			"&zPageId=" + ID.toExternalString(rPage.getId()) + 
			"&zContext=" + VersioningContext.toExternalString(JSExecutionContext.ThreadExecutionContext.getThreadCurrentVersioningContext());
	}

    /**
     * Indexed by Calendar.MONTH, which runs from 0 for January to 11 for December.
     */
    private static String[] months = new String[]{
        "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
    };
    
    /**
     * Day and year are not zero-padded: day 5 in March gives "5-Mar-" followed by the year.
     */
    private String createCalendarString(Calendar cal)
    {
        //      dd-MMM-yyyy 
        return cal.get(Calendar.DAY_OF_MONTH) + "-" + months[cal.get(Calendar.MONTH)]
            + "-" + cal.get(Calendar.YEAR);
    }
    
    public String jsFunction_getPageURL(String pageName)
    {
        return getLinkPageURL(pageName);
    }
    
    private String getLinkPortalPageURL(String pageName)
    {
        // Same parameters as getLinkPageURL, but always on the shared portalBaseURL instead of
        // this object's baseURL.
        ReportPage rPage = getReportPage(pageName);
        return portalBaseURL + "zReportId=" + ID.toExternalString(report.getId()) + 
            "&zPageId=" + ID.toExternalString(rPage.getId()) + 
            "&zContext=" + VersioningContext.toExternalString(JSExecutionContext.ThreadExecutionContext.getThreadCurrentVersioningContext());
    }      
    
    public String jsFunction_getPortalPageURL(String pageName)
    {
        return getLinkPortalPageURL(pageName);
    }
    
    public String jsFunction_getId()
    {
        return ID.toExternalString(report.getId());
    }
	
    public String jsFunction_getPageId(String pageName)
    {
        // Throws a script error for an unknown page name rather than returning null.
        ReportPage rPage = getReportPage(pageName);
        return ID.toExternalString(rPage.getId());
    }
	
	public String jsFunction_linkPageURL(String pageName)
	{
		/*
		 * If we're in embedded mode, then we just want to return a URL in a new window.
		 */
		if (inEmbeddedMode()) {
			return jsFunction_linkPageInNewWindowURL(pageName);
		}

		// Returns an attribute fragment such as href="...", not a bare URL, so callers place it
		// inside an anchor tag.
		return "href=\"" + getLinkPageURL(pageName) + "\"";
	}
	
	public boolean jsGet_isEmbedded()
	{
	    return inEmbeddedMode();
	}
	
	public String jsFunction_linkPageInNewWindowURL(String pageName)
	{
		return "href=\"" + getLinkPageURL(pageName) + "\" target=\"reportDetails\"";
	}

	public String jsFunction_createPageLink(String pageName, String link)
	{
		if (inEmbeddedMode()) {
			// Embedded mode always opens the page in the "reportDetails" window; otherwise the
			// anchor navigates in the current window.
			return jsFunction_createPageInNewWindowLink(pageName, link);
		}
		else {
			return "<A " + jsFunction_linkPageURL(pageName) + ">" + link + "</A>";
		}
	}
	public String jsFunction_createPageInNewWindowLink(String pageName, String link)
	{
		return "<A " + jsFunction_linkPageInNewWindowURL(pageName) + ">" + link + "</A>";
	}
	
	public String jsFunction_getConstant(String cname)
	{
		// Constants are the report's variables matched by exact name; when several share a name,
		// the first in the report's list wins.
		ReportVariable rvalue = getReportVariable(cname);
		if (rvalue == null) {
			throw Context.reportRuntimeError("Constant '" + cname + "' is not defined.");
		}
		return rvalue.getValue();
	}
	
	// We're importing the epv namespace into this object
	public Scriptable jsGet_epv()
	{
		try {
			// A new namespace object is made on every read of epv. On failure the script receives
			// null and the error is logged.
			TWEpvNamespaceScriptable epvspace = JSHelper.newClass(TWEpvNamespaceScriptable.class, this);
			epvspace.setReportObject(this);
			return epvspace;
		}
		catch (Exception e) {
			e.printStackTrace();
			log.error("Error getting epv namespace ", e);
			return null;
		}

	}
	
	public String jsGet_baseURL()
	{
		return baseURL;
	}
	
	public void jsPut_baseURL(String url)
	{
		baseURL = url;
	}
	
	public static BPDBusinessProcessDiagramImpl[] getProcessPerformanceBpds()
    {
        // Gets the BPDs that have been exposed for process performance reporting.
        
	    List<BPDBusinessProcessDiagramImpl> bpds = new ArrayList<BPDBusinessProcessDiagramImpl>();
        try
        {
        	// If loading fails, the empty list created above is kept, so callers get an empty
        	// array instead of an exception.
        	bpds = ClientServicesDelegateFactory.getInstance().newInstance().getExposedBPDProcessPerformance();
        	
        }
        catch (Exception e)
        {
        	log.error("Exception loading BPDs by name", e);
	    }
	    if (log.isDebugEnabled()){
	    	log.debug("Returning " + bpds.size() + " BPDs");
	    }
	    return bpds.toArray(new BPDBusinessProcessDiagramImpl[bpds.size()]);
	}
	
	/**
	 * This gets the bpd (if the user has permission for it) based on the ID and version ID
	 * @param bpdId the (unversioned) business process diagram ID
	 * @param versionId the version ID (defaultVersionID, not deploymentVersionID)
	 * @return
	 */
	public static BPDBusinessProcessDiagramImpl getProcess(String bpdId, String versionId)
    {
	    BPDBusinessProcessDiagramImpl [] bpds = getProcessPerformanceBpds();
	    // IDs are compared by their toString forms against the two strings; the first diagram
	    // matching both is returned, or null when none matches.
	    for (BPDBusinessProcessDiagramImpl bpd : bpds)
	    {
	        if (bpd.getId().toString().equals(bpdId))
	        {
	            if (bpd.getBusinessProcessDiagramPo().getVersionId().toString().equals(versionId))
	            {
	                return bpd;
	            }
	        }
	    }
	    return null;
    }
	
	
/**
 * This method returns the BPDBusinessProcessDiagramImpl of the default version of each tracked BPD.
 * 
 * @return the default-version diagrams
 * @throws AlraNoException
 */
public static BPDBusinessProcessDiagramImpl[] getUnversionedProcessPerformanceBpds() throws AlraNoException
{
    BPDBusinessProcessDiagramImpl[] trackedBPDs = getProcessPerformanceBpds(); 
    if (log.isDebugEnabled()){
        log.debug("BPDBusinessProcessDiagramImpl[] size is:"+trackedBPDs.length);
    }
    // The set removes duplicate diagram IDs before asking for default versions. The map is keyed
    // by version ID, so a later diagram with the same version ID replaces an earlier one.
    Set<ID<POType.BPD>> diagramIds = new HashSet<ID<POType.BPD>>();
    Map<TWUUID, BPDBusinessProcessDiagramImpl> diagramByVersionId = new HashMap<TWUUID, BPDBusinessProcessDiagramImpl>();
    
    for (BPDBusinessProcessDiagramImpl bpd : trackedBPDs)
    {
        diagramIds.add(bpd.getId());
        if (log.isDebugEnabled()){
            log.debug("BPD  id: "+bpd.getId());
        }
        diagramByVersionId.put(bpd.getBusinessProcessDiagramPo().getVersionId(), bpd);
        if (log.isDebugEnabled()){
            log.debug("BPD version is: "+bpd.getBusinessProcessDiagramPo().getVersionId());
        }
    }
    List<Pair<ID<POType.BPD>,TWUUID>> defaultVersions = BPDDAOImpl.getDefaultVersions(new ArrayList<ID<POType.BPD>>(diagramIds));
    // Passing the pairs through a HashSet drops duplicate pairs but also loses their order, so the
    // result array has no set ordering.
    defaultVersions = new ArrayList<Pair<ID<POType.BPD>,TWUUID>>(new HashSet<Pair<ID<POType.BPD>,TWUUID>>(defaultVersions));
    if (log.isDebugEnabled()){
        log.debug("defaultVersion size is: "+defaultVersions.size());
    }

    List<BPDBusinessProcessDiagramImpl> result = new ArrayList<BPDBusinessProcessDiagramImpl>();
    for (Pair<ID<POType.BPD>, TWUUID> version : defaultVersions)
    {
        if (log.isDebugEnabled()){
            log.debug("defatultVersion is: "+version.getSecond());
        }
        // When a default version is not among the tracked diagrams, the map has no entry for it
        // and a null element is added to the result.
        result.add(diagramByVersionId.get(version.getSecond()));
    }
    return result.toArray(new BPDBusinessProcessDiagramImpl[0]);
}
	
	/***
	 * This function returns a container of date constants (such as startToday, startThisMonth,
	 * startThisWeek, startYesterday, startTomorrow, startLastWeek, etc.), each formatted as a
	 * quoted dd-MMM-yyyy string.
	 */
	
	public Scriptable jsGet_constants()
	{
        // Builds a new object on every read, so the dates reflect the current time at each access.
        // Each value is wrapped in single quotes, for example "'5-Mar-'" plus the year.
        TWObjectScriptable consts = JSHelper.newClass(TWObjectScriptable.class, this);
        
        TWObject data = TWObject.newRecord(JavaScriptRunner.getCurrentVersioningContext());
        
        // Now lets create some objects:
        
        // startThisWeek, startLastWeek, startNextWeek
        
        Calendar cal = Calendar.getInstance();
        // Calendar.SUNDAY is 1, so this moves to the Sunday of the current week: on a Wednesday
        // the 10th, DAY_OF_WEEK is 4 and the day becomes 10 - 4 + 1 = 7. A result of zero or less
        // rolls back into the previous month because the default Calendar is lenient.
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - cal.get(Calendar.DAY_OF_WEEK) + 1); // get start of the week
        data.setPropertyValue("startThisWeek", "'" + createCalendarString(cal) + "'");
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 7);
        data.setPropertyValue("startLastWeek", "'" + createCalendarString(cal) + "'");
        // Adds 14 because cal now holds last week's start, so 14 days forward reaches next week's
        // start.
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 14);
        data.setPropertyValue("startNextWeek", "'" + createCalendarString(cal) + "'");
        
        cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1); // get start of the month
        data.setPropertyValue("startThisMonth", "'" + createCalendarString(cal) + "'");
        // In January this sets month -1, which the lenient Calendar turns into December of the
        // previous year; the +2 below then moves from last month to next month.
        cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - 1);
        data.setPropertyValue("startLastMonth", "'" + createCalendarString(cal) + "'");
        cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 2);
        data.setPropertyValue("startNextMonth", "'" + createCalendarString(cal) + "'");
        
        cal = Calendar.getInstance();
        cal.set(Calendar.MONTH, 0); // get start of the year
        cal.set(Calendar.DAY_OF_MONTH, 1);
        data.setPropertyValue("startThisYear", "'" + createCalendarString(cal) + "'");
        cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 1);
        data.setPropertyValue("startLastYear", "'" + createCalendarString(cal) + "'");
        // Adds 2 because cal now holds last year.
        cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 2);
        data.setPropertyValue("startNextYear", "'" + createCalendarString(cal) + "'");
        
        // startToday, startYesterday, startTomorrow
        cal = Calendar.getInstance();
        data.setPropertyValue("startToday", "'" + createCalendarString(cal) + "'");
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 1);
        data.setPropertyValue("startYesterday", "'" + createCalendarString(cal) + "'");
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 2);
        data.setPropertyValue("startTomorrow", "'" + createCalendarString(cal) + "'");

        consts.setTWObject(data);
        
        return consts;
	}
	
	private ReportVariable getReportVariable(String cname)
	{
		// Matches names exactly and returns the first match, or null for jsFunction_getConstant to
		// report.
		for (ReportVariable rv : report.getReportVariables()) {
			if (rv.getName().equals(cname)) {
				return rv;
			}
		}
		return null;
	}
	
	private ReportChart getReportChartFromName(String cname)
	{
		for (ReportChart rc : report.getReportCharts()) {
			if (rc.getName().equals(cname)) {
				return rc;
			}
		}
		// Unlike getReportVariable, a missing chart is reported here as a script error instead of
		// a null result.
		throw Context.reportRuntimeError("There are no chart named '" + cname + "' associated with this report");
	}
	
	public ReportPage getReportPage(String pageName)
    {
        for (ReportPage p : report.getReportPages())
        {
            if (p.getName().equals(pageName))
            {
                if (log.isDebugEnabled())
                    log.debug("ReportPage " + pageName + " == " + p);
                return p;
            }
        }
        log.warn("Cannot find reportpage with name '" + pageName + "'");
        throw Context.reportRuntimeError("There are no report page named '" + pageName + "'.");
    }
	
	/**
	 * Returns null for an unknown ID instead of throwing, unlike the name lookup above.
	 * setReportPage(ID) pushes that null unchanged.
	 */
	public ReportPage getReportPage(ID<POType.ReportPage> pageId)
    {
        for (ReportPage p : report.getReportPages())
        {
            if (p.getId().equals(pageId))
            {
                if (log.isDebugEnabled())
                    log.debug("ReportPage " + pageId + " == " + p);
                return p;
            }
        }
        log.warn("Cannot find reportpage with id '" + pageId + "'");
        return null;
    }
	
	/**
	 * Filter values set by scripts, keyed by filter name. They feed getFilterParams and are the
	 * fallback in applyFilter when no layout link has the name.
	 */
	private Map<String, String> userFilterValues = new HashMap<String, String>();
	
	ReportDatasourceLayoutLink findFilterFromName(String filter)
	{
	    List<ReportDatasource> reportDatasources = report.getReportDatasources();
	    // Searches every datasource in list order and returns the first layout link with the exact
	    // name, or null when none matches.
	    for (ReportDatasource reportDatasource : reportDatasources)
	    {
	        List<ReportDatasourceLayoutLink> reportDatasourceLayoutLinks = reportDatasource.getReportDatasourceLayoutLinks();
	        for (ReportDatasourceLayoutLink reportDatasourceLayoutLink : reportDatasourceLayoutLinks)
            {
                if(reportDatasourceLayoutLink.getName().equals(filter))
                {
                    return reportDatasourceLayoutLink;
                }
            }
        }
	    return null;
	}

    //This list holds used filters on the page
    private ArrayList<String> shownFilters;

	//Check if this filter was already shown in the report
    boolean showFilter(String name) {
      // Created here when needed so showFilter works even outside displayPage, where the list may
      // be null.
      if (shownFilters == null)
          shownFilters = new ArrayList<String>();

      // Returns true only the first time a name is seen in the current display, so a filter is
      // drawn at most once per page display.
      if (shownFilters.indexOf(name)>=0)
          return false;

      shownFilters.add(name);
      return true;
    }

    // Construct an URL parameters from the set of user filter values
	String getFilterParams()
	{
		StringBuilder sb = new StringBuilder();
		String separator = "";
		// Keys follow HashMap iteration order, not insertion order. For {region="North East"} the
		// result is "twrep_region=North+East", since URLEncoder turns spaces into '+'.
		for (String key : userFilterValues.keySet())
		{
			sb.append(separator);
			separator = "&";
			sb.append("twrep_").append(key);
			sb.append('=');
            try 
            {
            	sb.append(URLEncoder.encode(userFilterValues.get(key),"UTF-8"));
            } 
            catch (UnsupportedEncodingException e) 
            {
            	// If encoding fails, the "twrep_<key>=" prefix is already appended, so that
            	// parameter is left with an empty value.
            	log.error("Can't encode user value to UTF-8");
            }
		}
		return sb.toString();
	}
	
    public Map<String, String> getUserFilterMap()
    {
        // Returns the live map, so changes made by the caller are seen by getFilterValue and
        // getFilterParams.
        return userFilterValues;
    }
    
	public String jsFunction_getFilterValue(String filter)
	{
		return userFilterValues.get(filter);
	}
	
	public void jsFunction_setFilterValue(String filter, String value)
	{
		userFilterValues.put(filter, value);
	}
	
	public void jsFunction_removeFilterValue(String filter)
	{
		userFilterValues.remove(filter);
	}


	public String jsFunction_getFilterParams() {
  	  return getFilterParams();
    }
	
    public String jsFunction_applyFilter(String filter,String content)
    {
        ReportDatasourceLayoutLink reportFilter = findFilterFromName(filter);
        if (reportFilter != null)
        {
            // The compiled conversion script is cached on the layout under "script", so the
            // wrapper is built only once per layout.
            Object layoutScript = reportFilter.getLayout().getLayoutScript("script");            
            if(layoutScript == null){
                // The conversion script becomes the body of a function f that is then called, so a
                // return statement in it is allowed and its returned value is the result of the
                // evaluation.
                layoutScript = new JSScript("function f()\n{\n" + reportFilter.getConvertionScript() + "\n}\nf();\n");
                reportFilter.getLayout().setLayoutScript("script", layoutScript);
            }
            
            // Each call gets a fresh SCOREBOARD runner holding only "filter" and "report", which
            // is disposed in the finally block whether or not the script throws.
            JavaScriptRunner jsRunner = new JavaScriptRunner(Scope.Type.SCOREBOARD);
            try
            {
                Scriptable scope = jsRunner.getScope();
                ReportFilterScriptable filterScriptable = new ReportFilterScriptable(reportFilter,this,content);
                filterScriptable.setParentScope(scope);
                filterScriptable.setPrototype(ScriptableObject.getClassPrototype(scope, filterScriptable.getClassName()));
                jsRunner.putProperty("filter", filterScriptable);
                jsRunner.putProperty("report", this);
                
                JSExecutionContext execContext = JSExecutionContext.ThreadExecutionContext.getContext();
                
                return jsRunner.evalExpression(layoutScript, "<filter '" + filter + "', report: " + report.getName() + ">",execContext);
            }
            finally
            {
                jsRunner.dispose();
            }
        }
        else
        {
            // Without a matching layout link, the script-set user value takes precedence, and the
            // given content is returned unchanged only when no value is set.
            String value = jsFunction_getFilterValue(filter);
            if(value != null)
                return value;
            
            return content;
        }
    }
    
    /**
     * Helper function for runtime filter evaluations
     */
    public Map<String,String> getUserFilterParametersMap()
    {
        Map<String,String> userFilterParameters = CollectionsFactory.newHashMap();
        
        List<ReportDatasource> reportDatasources = report.getReportDatasources();
        for (ReportDatasource reportDatasource : reportDatasources)
        {
            List<ReportDatasourceLayoutLink> reportDatasourceLayoutLinks = reportDatasource.getReportDatasourceLayoutLinks();
            for (ReportDatasourceLayoutLink reportDatasourceLayoutLink : reportDatasourceLayoutLinks)
            {
                // Maps each layout link name to its default value; when two datasources have links
                // with the same name, the later one overwrites the earlier.
                userFilterParameters.put(reportDatasourceLayoutLink.getName(),reportDatasourceLayoutLink.getDefaultValue());
            }
        }
        
        return userFilterParameters;
    }
    

    public void jsFunction_store(String key, ScriptableObject jsObject)
    {
    	store.put(key, jsObject);
    }
    
    public ScriptableObject jsFunction_retrieve(String key)
    {
    	return store.get(key);
    }
    
    public static String jsStaticFunction_toChartCDLString(Context cx, Scriptable thisObj, Object[] args,
        Function funObj)
    {
        // Expects the first argument to already be a Java String; it is cast directly, without a
        // Context.toString conversion.
        String source = (String)args[0];
        return ChartUtils.toCDLString(source);
    }
}
