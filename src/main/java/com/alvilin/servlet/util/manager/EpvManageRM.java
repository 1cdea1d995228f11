/*
 * Handles the request that adds, updates or removes one value of an EPV variable, and picks the
 * page or script that follows. execute checks for zRemove: if it is present it calls
 * executeDelete, otherwise executeUpdate, and each of these returns null on success or a localized
 * message to show. A successful update ends in a script that reloads the opener window and closes
 * the popup. Every other outcome goes back to a page, with the request's EPV, context, variable,
 * value and mode parameters copied forward. The class holds no instance fields, so nothing carries
 * over from one request to the next.
 */
package com.alvilin.servlet.util.manager;

import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvFactory;
import com.alvilin.client.persistence.EpvVar;
import com.alvilin.client.persistence.EpvVarValue;
import com.alvilin.client.persistence.EpvVarValueFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.validation.Validator;
import com.alvilin.servlet.exceptions.LswServletException;
import com.alvilin.servlet.util.LswRequestWrapper;
import com.alvilin.servlet.util.PageInfo;
import com.alvilin.servlet.util.PageInfoCache;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * This request manager handles adding, updating and removing values of
 * EPV variables.
 */
public class EpvManageRM extends RequestManager
{
	public final static String fileVersion = "#%#Id#%#";
	
	// Log4J logger
	private static final Logger logger = Logger.getLogger(EpvManageRM.class.getName());
		
	/**
	 * returnn the static key for the cache 
	 * @return the key as a string
	 */
	public static String getCacheKey()
	{
		return "Epv.Manage";
	}
	
	public EpvManageRM( ServletContext context )
	{
	}

	/**
	 * This method executes the actual code of method. 
	 * @param context  The servlet context.
	 * @param request  The request object.
	 * @param response The response object.
	 * @return <code>RequestManager.Result</code> 
	 */
	public Result execute( 
		ServletContext context, 
		LswRequestWrapper request,
		javax.servlet.http.HttpServletResponse response )
		throws LswServletException
	{
		String msg = null;
		// zRemove only needs to be present; its value is never read.
		if ( request.getParameter( "zRemove" ) != null )
		{
			msg = executeDelete( context, request );
		}
		else
		{
			msg = executeUpdate( request );
			// A null message means the value was saved, so the popup is closed by script instead
			// of rendering a page, and Result(true) reports the response as already handled.
			if(msg == null)
			{
				String js = "window.opener.document.location.reload(true);window.close();";
				doWindowScript(request, response, null, js );
				return new Result(true);
			}
		}

		Result result = null;
		// Reached after any delete and after an update that returned a message; the zRemove test
		// is repeated to choose the page the user came from.
		if ( request.getParameter( "zRemove" ) != null )
		{
			result = new Result( "cs_epv.lsw",msg );
		}
		else
		{
			result = new Result("epv_variable_value.lsw",msg);
		}
		// Copying these parameters forward lets the target page show the same EPV, variable and
		// value again, with msg displayed when it is not null.
		result.addparam.put( "zEpvRef", request.getParameter( "zEpvRef" ) );			
		result.addparam.put( "zContext", request.getParameter( "zContext" ) );			
		result.addparam.put( "zEpvVarId", request.getParameter( "zEpvVarId" ));			
		result.addparam.put( "zEpvVarValueId", request.getParameter( "zEpvVarValueId" ));			
		result.addparam.put( "zMode", request.getParameter( "zMode" ));			
		return result;
	}
	
   /**
	* A method to add/update an EPV variable value.
	* 
	* @param request the http request
	* @return null on success, otherwise the message to show
	* @throws LswServletException
	*/
   private String executeUpdate( LswRequestWrapper request)
	  throws LswServletException
   {
	   // Any failure below, such as a parse or lookup error, is wrapped in LswServletException, so
	   // only the validation outcomes come back as messages.
	   try
	   {
			String zMode = request.getParameter("zMode");
			String zEffDate = request.getParameter("zEffDate");
			String zEffTime = request.getParameter("zEffTime");
			String zValue = request.getParameter("zValue");
			String zReason = request.getParameter("zReason");
			String refString = request.getParameter( "zEpvRef" );
			Reference<POType.Epv> epvRef = POType.Epv.cast( Reference.fromExternalString(refString) );
			
			VersioningContext context = VersioningContext.fromExternalString(request.getParameter("zContext") );
			
			// Exactly one of snapshotId and branchId is set. A tip context gives the branch and a
			// null snapshot, and any other context gives the snapshot and a null branch; both are
			// copied onto a newly created value.
			final boolean tip = context.isTip();
			final ID<POType.Snapshot> snapshotId = tip ? null : context.getSnapshotId();
			final ID<POType.Branch> branchId = tip ? context.getBranchId() : null;
			ID<POType.EpvVar> varId = POType.EpvVar.cast(ID.fromExternalString(request.getParameter( "zEpvVarId") ));
			
			Epv epv = EpvFactory.getInstance().findByPrimaryKey(context,epvRef,false);
			EpvVar epvVar = null;
			// The variable is matched on getEpvVarId against zEpvVarId; if none matches, epvVar
			// stays null and the else branch returns an error message.
			for(EpvVar current: epv.getEpvVars())
			{
				if(current.getEpvVarId().equals(varId))
				{
					epvVar = current;
					break;
				}
			}
			if(epvVar != null)
			{
				// The current page's own field validators convert the date and time strings, so
				// the accepted formats follow that page's field definitions.
				PageInfo pageInfo = PageInfoCache.getPageInfo(request.getRequest());
				Validator dateV = pageInfo.getFieldDefinition("zEffDate").getValidator();
				Validator timeV = pageInfo.getFieldDefinition("zEffTime").getValidator();
				
				Calendar cal0 = new GregorianCalendar();
				Calendar cal1 = new GregorianCalendar();
				cal0.setTime((Date) dateV.convert(zEffDate));
				cal1.setTime((Date) timeV.convert(zEffTime));
				// Year, month and day come from the date field, and hour, minute and second come
				// from the time field. A time of 14:30:05 puts the value at 14:30:05 on the chosen
				// day, whatever date part the time parse carried.
				Date effectiveDate = new GregorianCalendar(cal0.get(Calendar.YEAR), cal0.get(Calendar.MONTH), 
				cal0.get(Calendar.DATE), cal1.get(Calendar.HOUR_OF_DAY), cal1.get(Calendar.MINUTE), 
				cal1.get(Calendar.SECOND)).getTime();
				
				Timestamp effectiveTimestamp = new Timestamp(effectiveDate.getTime());	
				EpvVarValue value = null;
				
				// Mode A creates a new value bound to this variable and to the versioning context;
				// any other mode edits the existing value named by zEpvVarValueId.
				if(zMode.equals("A"))
				{
					value = EpvVarValueFactory.getInstance().create();
					value.setEpvVarId(epvVar.getId());
					value.setSnapshotId(snapshotId);
					value.setBranchId(branchId);
					value.setTip(tip);
				}
				else
				{	
					ID<POType.EpvVarValue> varValueId = POType.EpvVarValue.cast(ID.fromExternalString(request.getParameter("zEpvVarValueId")));		
			
					value = EpvVarValueFactory.getInstance().findByPrimaryKey(varValueId);
				}
				
				/* do a check of all effective dates. */
				for(EpvVarValue current: epvVar.getEpvVarValues(context))
				{
					/* skip if its the same record or the effective date is null */
					if(current.getId().equals(value.getId()) || current.getEffectiveOn() == null)
						continue;
					/* another value already has this effective date */
					if(!(((Object)value).equals(current)) && (current.getEffectiveOn().compareTo(effectiveTimestamp)==0))
					{
						if ( logger.isDebugEnabled() )
						{
							logger.debug("An EPV Variable Value with this Effective Date already exists...");
						}
						return getStrutsMessage( request.getRequest(), "EpvManageRM.EPV_value_exist");
					}
				}
				
				// The effective date is checked against the server's clock, not the web tier's,
				// and a date even one second earlier is refused for both adding and editing.
				if(effectiveDate.before(ClientServicesDelegateFactory.getInstance().newInstance().getServerTime()))
				{
					if ( logger.isDebugEnabled() )
					{
						logger.debug("Cannot Add/Update EPV variable with Effective Date in the past...");
					}
					return getStrutsMessage( request.getRequest(), "EpvManageRM.EPV_value.add_update.unable");
				}

				// drop the sub-second part of the effective date before saving
				effectiveTimestamp.setNanos(0);
				// Fields are set only after both checks pass, so a rejected request leaves value
				// unchanged and unsaved.
				value.setEffectiveOn(effectiveTimestamp);
				value.setValue(zValue);
				value.setReason(zReason);
				EpvVarValueFactory.getInstance().save(value);
			}
			else
			{
				if ( logger.isDebugEnabled() )
				{
					logger.debug("Cannot Add/Update EPV variable value. No EPV variable exists with ID = "+varId);
				}
				return getStrutsMessage( request.getRequest(), "EpvManageRM.EPV_value.add_update.unable_forID", varId);
			}
		}
		catch(Exception e)
		{
			throw new LswServletException(logger,e);
		}	
		return null;
   }     

		

     /**
      * A method to remove an EPV variable value whose effective date is in the future.
      * @param context
      * @param request the http request
      * @return null on success, otherwise the message to show
      * @throws LswServletException
      */
      public String executeDelete( ServletContext context, LswRequestWrapper request)
 	  throws LswServletException
      {
      	String msg = null;
      	try
      	{
      		Date serverTime = ClientServicesDelegateFactory.getInstance().newInstance().getServerTime();
			ID<POType.EpvVarValue> varValueId = POType.EpvVarValue.cast(ID.fromExternalString(request.getParameter("zEpvVarValueId")));		
			EpvVarValue value = EpvVarValueFactory.getInstance().findByPrimaryKey(varValueId);
			// A value is removed only if its effective date is after the server time. A past or
			// current date yields a message, and an id that finds no value leaves msg null, so the
			// caller treats it like a success.
			if(value != null)
			{
				if(value.getEffectiveOn().after(serverTime))
				{
					if ( logger.isDebugEnabled() ){logger.debug( "Deleting EPV variable value = "+ varValueId );}
					EpvVarValueFactory.getInstance().remove(value);
				}
				else
				{
					if ( logger.isDebugEnabled() ){logger.debug("Cannot delete EPV variable value with effective date in the past...");}
					msg = getStrutsMessage( request.getRequest(),"EpvManageRM.EPV_value.delete.unable");                 			}
			}
      	}
      	catch ( Exception e )
      	{
      		throw new LswServletException( logger, e.getMessage() );
      	}  
        return msg; 
      }     
}
