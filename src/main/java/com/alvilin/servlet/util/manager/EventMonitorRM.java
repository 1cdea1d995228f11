/*
 * Applies pause or resume commands to the event schedulers and then renders the scheduler status
 * page. The commands and the status report run together inside one TXCommand, so the report
 * reflects the state after the changes. The report element is put into the request's page variable
 * map under em-status-report. The request is then forwarded to the cs_monitor page with no-cache
 * headers, and the returned result marks the response as already sent.
 */
package com.alvilin.servlet.util.manager;

import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.server.core.TXCommand;
import com.alvilin.server.ejb.eventmgr.SchedulerManager;
import com.alvilin.server.ejb.eventmgr.SchedulerStatusReportBuilder;
import com.alvilin.servlet.exceptions.LswServletException;
import com.alvilin.servlet.util.LswRequestWrapper;
import com.alvilin.servlet.util.Utility;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.jdom.Element;

public class EventMonitorRM extends RequestManager
{
	public final static String fileVersion = "#%#Id#%#";

	public static final Category logCat = Logger.getLogger( EventMonitorRM.class.getName() );

	/**
	 * Set by the constructor, but execute uses its own context parameter for dispatching.
	 */
	private ServletContext context = null;



	/**
	 * Returns the static key to use for this cache.
	 * 
	 * @return The String cache key.
	 */
	public static String getCacheKey()
	{
		return "Event.Monitor";
	}
	
    public EventMonitorRM( ServletContext context )
    {
        this.context = context;
    }

    /**
     * Implementation of the execute method for the
     * <code>RequestManager</code>.
     *
     * @param context The servlet context.
     * @param wrapper The request object.
     * @param response The response object.
     * @return <code>RequestManager.Result</code>
     */
    public RequestManager.Result execute(
    	ServletContext context,
    	final LswRequestWrapper wrapper,
    	HttpServletResponse response )
    	throws LswServletException
    {
		String msg = null;
    	try
    	{
    		TXCommand command = new TXCommand()
			{
				protected Object doInTransaction() throws AlraNoException
				{
					try
					{
						SchedulerManager manager = SchedulerManager.getInstance();
						
			        	// Pause all takes precedence over resume all, and both take precedence
			        	// over per-scheduler actions. Without either, only the ids in zScheduler
			        	// are acted on, and zPause wins if both buttons are present.
			        	if( wrapper.getParameter( "zPauseAll" ) != null )
			        	{
			        		manager.pauseAllSchedulers();
			        	}
			        	else if (wrapper.getParameter( "zResumeAll" ) != null )
			        	{
			        		manager.resumeAllSchedulers();
			        	}	        	
			        	else
			        	{
			        		String[] schedulers = wrapper.getParameterValues("zScheduler");
			        		if(schedulers != null && schedulers.length > 0)
			        		{
			        			String zPause = wrapper.getParameter("zPause");
			        			String zResume = wrapper.getParameter("zResume");
			        			for( int i = 0; i < schedulers.length; i++ )
			        			{
			        				String scheduler = schedulers[ i ];
			        				if ( zPause != null )
			        				{
			        					// Scheduler ids arrive as strings; a non-numeric id throws
			        					// NumberFormatException, which the catch below rethrows as
			        					// an AlraNoException.
			        					manager.pauseScheduler( Integer.parseInt( scheduler ) );
			        				}
			        				else if ( zResume != null )
			        				{
			        					manager.resumeScheduler( Integer.parseInt( scheduler ));
			        				}
			        			}
			        		}
			        	}
			        	
			        	SchedulerStatusReportBuilder srb = new SchedulerStatusReportBuilder();
			        	// The status is read after the actions above, so the page shows their
			        	// effect; with no action parameters it is just the current status.
			        	Element report = srb.buildStatusReport( SchedulerManager.getInstance().getCurrentStatus() );
		        		if (logCat.isDebugEnabled())
		        		{
		        			logCat.debug("Event Manager status:\n" + XMLUtilities.getXMLAsString(report));
		        		}			        	  
						return report;
					}
					catch ( AlraNoException twe )
					{
						throw twe;
					}
					catch ( Exception e )
					{
						throw AlraNoException.asAlraNoException( e );
					}					
				}
			};
			Element report = (Element)command.execute();
	    	// Make the status report available to the jsp through the page
	        // variables map in the request, creating the map if needed.
	        HttpServletRequest request = wrapper.getRequest();
	        // Other code may already have created the map for this request, so it is reused and
	        // only created when it is absent.
	        Map variableMap = (Map)request.getAttribute( "com.alvilin.PAGE_VARIABLES" );
	        if ( variableMap == null )
	        {
	            variableMap = new HashMap();
	            request.setAttribute( "com.alvilin.PAGE_VARIABLES", variableMap );
	        }
	        variableMap.put( "em-status-report", report );

			// Tell the browser not to cache this page if the back button is pressed...
            response.setHeader("Cache-Control", "no-cache");
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "0");
			//	Now, dispatch the result and indicate it's been handled by the rm
		    StringBuffer page = Utility.getPageRoot( wrapper.getRequest(), "cs_monitor.lsw" );
		    page.append( ".jsp" );
		    // The JSP path is the request's page root plus cs_monitor.lsw.jsp. Forwarding writes
		    // the response here, which is why Result(true) tells the caller not to render another
		    // page.
		    context.getRequestDispatcher( page.toString() ).forward(wrapper.getRequest(), response);
			return new RequestManager.Result( true );
    	}
    	catch ( Exception e )
    	{
    		// Any failure, whether from the transaction, the forward or the headers, reaches the
    		// caller as a single LswServletException.
    		throw new LswServletException( logCat, e );
    	}
	}
}
