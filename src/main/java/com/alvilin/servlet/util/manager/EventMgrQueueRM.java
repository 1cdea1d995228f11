/*
 * Applies a bulk action chosen on the event queue page to queued messages and reports how many
 * were handled. A one-time action token from the session guards the work: it is killed before any
 * delegate call, so a resubmitted form with the same token does nothing and gets an empty result.
 * The first of zDelete, zReprocess, zDeleteAll or zReprocessAll that is present picks the delegate
 * call. The count that call returns goes into a message parameter, together with the paging
 * settings.
 */
package com.alvilin.servlet.util.manager;

import com.alvilin.client.delegate.EventQueueManagerDelegateFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.servlet.exceptions.LswServletException;
import com.alvilin.servlet.util.ActionTokens;
import com.alvilin.servlet.util.LswRequestWrapper;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class EventMgrQueueRM extends RequestManager
{
    private static final Logger log = Logger.getLogger(EventMgrQueueRM.class);
    
    public static String getCacheKey()
    {
        return "EventMgr.UpdateQueue";
    }

    public EventMgrQueueRM( ServletContext context )
    {
    }

    public Result execute(ServletContext context, LswRequestWrapper request, HttpServletResponse response) throws LswServletException
    {
        // A null page and a null message; the parameters added below are the only output.
        Result result = new Result( null, null );

        String actionToken = request.getParameter( "zActionToken" );
        if (log.isDebugEnabled())
        {
            log.debug("EXECUTING EventMgrQueueRM actionToken="+actionToken);
        }
        if (ActionTokens.get(request.getRequest().getSession()).isTokenLive(actionToken))
        {
            // destroy the token...
            ActionTokens.get(request.getRequest().getSession()).killToken(actionToken);

            // then process the messages
            String[] messageIds = request.getParameterValues("zMessageId");
            // Stays 0 if no action parameter matches, so the message then reports zero processed.
            int processedCount = 0;
            try
            {
                if ( request.getParameter( "zDelete" ) != null )
                {
                    processedCount = EventQueueManagerDelegateFactory.getInstance().newInstance().removeMessages(messageIds);
                }
                else if ( request.getParameter( "zReprocess" ) != null )
                {
                    processedCount = EventQueueManagerDelegateFactory.getInstance().newInstance().requeueMessages(messageIds);
                }
                else if ( request.getParameter( "zDeleteAll" ) != null )
                {
                    processedCount = EventQueueManagerDelegateFactory.getInstance().newInstance().removeAllMessages();
                }
                else if ( request.getParameter( "zReprocessAll" ) != null )
                {
                    processedCount = EventQueueManagerDelegateFactory.getInstance().newInstance().requeueAllMessages();
                }

                // lets the user know what we did...
                if (messageIds != null)
                {
                    // With selected ids the message shows the processed count against the number
                    // sent, for example 3 and 5 when five ids were sent and the delegate returned
                    // 3. The all-message actions need no ids and normally get the count-only
                    // message.
                    result.addparam.put( "zMessage", getStrutsMessage(request.getRequest(),
                        "EventMgrQueueRM.processedMessagesOf", new Integer(processedCount), new Integer(messageIds.length)));
                }
                else
                {
                    result.addparam.put( "zMessage", getStrutsMessage(request.getRequest(),
                        "EventMgrQueueRM.processedMessages", new Integer[]{new Integer(processedCount)}));
                }

                // keeps the same display settings
                result.addparam.put( "zPageNumber", request.getParameter( "zPageNumber" ) );
                // Echoing the paging parameters brings the user back to the same page of the queue
                // listing.
                result.addparam.put( "zPageSize", request.getParameter( "zPageSize" ) );

            }
            catch (AlraNoException e)
            {
                // Only AlraNoException is caught here, and it is wrapped with this method's name
                // for the log.
                throw new LswServletException(log, "execute(...)", e);
            }
        }
        return result;
    }



}
