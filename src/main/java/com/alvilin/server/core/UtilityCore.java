/*
 * Static helpers for the server core. They pad or cut strings to a fixed width, post a text
 * message to the configured event queue over JMS, and render the innermost cause of an exception
 * as XML through ExceptionMapper. They also turn Calendar values into SQL Timestamps, reschedule a
 * task's timer inside a running process instance, and build a stylesheet link tag for the current
 * process app. The methods share no state besides the logger; each reads configuration, factories
 * or the current versioning context when it is called.
 */
package com.alvilin.server.core;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventAction;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTimerEventActionImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.runtime.engine.BPDExecutionContext;
import com.alvilin.bpd.runtime.engine.BPDInstanceDAO;
import com.alvilin.bpd.runtime.engine.quartz.BPDSchedulerHelper;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.BPDInstanceFactory;
import com.alvilin.client.persistence.ProjectDefaults;
import com.alvilin.client.persistence.ProjectDefaultsFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.ExceptionHandler;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.common.JmsAuthConfig;
import com.alvilin.core.config.eventmanager.JNDIEnvConfig;
import com.alvilin.core.script.js.JavaScriptRunner;
import com.alvilin.server.ejb.repositoryservices.ManagedAssetsClientAPI;
import com.alvilin.utility.CipherHelper;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.TextMessage;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.jdom.Element;

public class UtilityCore
{
    private static final Category logCat = Logger.getLogger(UtilityCore.class.getName());

    /**
     * Returns a string of exactly size characters, truncating or padding with trailing spaces.
     * fit("abc", 5) gives "abc  " and fit("abcdef", 3) gives "abc". A null input or a size below 1
     * is returned unchanged.
     */
    public static String fit(String in, int size)
    {
        if(in != null && size >= 1)
        {
            StringBuffer sb = new StringBuffer(in);
            int len = sb.length();

            if(len > size)
                sb.delete(size, len);
            else
                for(int i = 0; i < (size - len); i++)
                    sb.append(" ");

            return sb.toString();
        }
        else
            return in;
    }


    /* send message to alrano event queue, via jms */
    public static void sendJMSMessage(String msg) throws AlraNoException {
        if (logCat.isDebugEnabled())
            logCat.debug("sendJMSMessage(" + msg + ")");

        // Each call builds its own JNDI context from the configured environment pairs, then opens
        // and closes its own connection. Any failure, including a lookup failure, is wrapped as a
        // AlraNoException.
        try
        {
            // The environment is rebuilt from the configured key/value pairs on every call, and a
            // repeated key keeps its last value. Hashtable refuses null keys or values with
            // NullPointerException, which the outer catch wraps.
            Hashtable p = new Hashtable();
            JNDIEnvConfig[] envConfig = TWConfiguration.getInstance().getEventManager().getJndi().getEnv();
            for (int i = 0; i < envConfig.length; i++) {
                p.put(envConfig[i].getKey(), envConfig[i].getValue());
            }            
            
            // The context is created before the inner try, so if this step fails nothing has been
            // opened and the cleanup block is not reached.
            final Context jndiContext = new InitialContext(p);
            QueueConnection queueConnection = null;
            QueueSession queueSession = null;
            QueueSender queueSender = null;
            try
            {
                final QueueConnectionFactory queueConnectionFactory = (QueueConnectionFactory) jndiContext.lookup(TWConfiguration.getInstance().getEventManager().getJmsConnectionFactory());
                JmsAuthConfig jmsAuth = TWConfiguration.getInstance().getCommon().getJmsAuth();
                // With no JMS auth configuration the factory's default credentials are used.
                // Otherwise the stored password is decrypted with CipherHelper just before
                // connecting.
                if (jmsAuth == null) {
                	queueConnection = queueConnectionFactory.createQueueConnection(); 
                } else {
                	queueConnection = queueConnectionFactory.createQueueConnection(jmsAuth.getUser(), CipherHelper.getAlranoInstance().decrypt(jmsAuth.getPassword()));
                }  
                
                String queueName = TWConfiguration.getInstance().getEventManager().getEventQueue(); 
                // The configured event-queue name is resolved as a JNDI name in the same context
                // as the factory.
                final Queue queue = (Queue) jndiContext.lookup(queueName); 

                // The session is non-transacted with auto-acknowledge, so send delivers the
                // message without a commit.
                queueSession = queueConnection.createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE);
                queueSender = queueSession.createSender(queue);

                TextMessage message = queueSession.createTextMessage();
                message.setText(msg);
                queueSender.send(message);
                }
            finally
            {
                // Resources close in reverse order of creation: sender, then session, then
                // connection, then naming context. Each close failure is logged, so the later
                // closes still run.
                if(queueSender != null)
                    try
                    {
                        queueSender.close();
                    }
                    catch(final JMSException e)
                    {
                        logCat.error("Could not close QueueSender", e);
                    }
                if(queueSession != null)
                {
                    try
                    {
                        // A failing commit is ignored without logging, so the session close after
                        // it still runs.
                        queueSession.commit();
                    }
                    catch(final JMSException je) {}
                    try
                    {
                        queueSession.close();
                    }
                    catch(final JMSException e)
                    {
                        logCat.error("Could not close QueueSession", e);
                    }
                }
                if(queueConnection != null)
                    try
                    {
                        queueConnection.close();
                    }
                    catch(final JMSException e)
                    {
                        logCat.error("Could not close QueueConnection", e);
                    }
                try
                {
                    jndiContext.close();
                }
                catch(final NamingException e)
                {
                    logCat.error("Could not close Context", e);
                }
            }
        }
        catch(final Exception e)
        {
            // Failures from configuration, lookup, decryption or sending all reach the caller as
            // AlraNoException, after the cleanup has already run.
            throw AlraNoException.asAlraNoException(e);
        }
    }


    public static String handleException(Throwable t)
    {
        // ExceptionHandler first picks the innermost throwable, so the XML describes the root
        // cause and not the wrapper. The Element overload below writes into the given element
        // instead of returning a string.
        return transformExceptionToXML(ExceptionHandler.findLowestThrowable(t));
    }

    public static void handleException(Throwable t, Element elem)
    {
        transformExceptionToXML(ExceptionHandler.findLowestThrowable(t), elem);
    }

    private static String transformExceptionToXML(Throwable t)
    {
        return ExceptionMapper.toXMLString(t);
    }

    private static void transformExceptionToXML(Throwable t, Element elem)
    {
        ExceptionMapper.toXML(t, elem);
    }

    public static Object toDBSupportedObject(Object inObject)
    {
      // A Calendar becomes a Timestamp with the same millisecond value. Any other object,
      // including null, passes through unchanged.
      if (inObject instanceof Calendar)
        inObject = new Timestamp(((Calendar) inObject).getTime().getTime());
    
      return inObject;
    }

    public static void rescheduleTimerByTaskId(BigDecimal taskId, String bpdId, ID<POType.BPDInstance> bpdInstanceId, String flowObjectId)
        throws AlraNoException
    {
        BPDInstance bpdInstance = BPDInstanceFactory.getInstance().findByPrimaryKey(bpdInstanceId);
        // The versioning context comes from the instance's snapshot and tip, so the diagram loaded
        // is the version that instance runs.
        VersioningContext versioningContext =
                VersioningContext.forRuntime(bpdInstance.getSnapshotId(), bpdInstance.getTip());
        BPDBusinessProcessDiagram diagram = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(versioningContext,
                ID.get(POType.BPD, bpdId));
        BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl) diagram.findFlowObjectById(new BPDObjectIdImpl(flowObjectId));

        // loop through the flowObject's attached events
        for (Iterator iter = flowObject.getAttachedEvents().iterator(); iter.hasNext();)
        {
            BPDFlowObject attachedEventFlowObject = (BPDFlowObject) iter.next();
            BPDFlowComponentModel model = attachedEventFlowObject.getComponent();

            // Only attached components whose type string is "Event" are inspected; other
            // attachments are skipped.
            if (model.getComponentType().equals("Event"))
            {
                BPDEvent bpdEvent = (BPDEvent) model;

                if (bpdEvent.hasTimerEventAction())
                {
                    // The first event action's implementation is cast to a timer action, after
                    // hasTimerEventAction has confirmed a timer is present.
                    BPDEventAction bpdEventAction = bpdEvent.getEventActions().get(0);
                    BPDTimerEventActionImpl timerEventAction = (BPDTimerEventActionImpl) bpdEventAction.getImplementation();

                    // only timers with date type 1 are rescheduled
                    if (timerEventAction.getDateType().intValue() == 1)
                    {
                        if (logCat.isDebugEnabled())
                            logCat.debug("rescheduleTimerByTaskId() Rescheduling timer by task id=" + taskId);

                        BPDExecutionContext execContext = BPDInstanceDAO.getBPDExecutionContext(bpdInstance);
                        try
                        {
                            // Only AlraNoException is caught and logged at debug level. Other
                            // exceptions stop the loop and reach the caller.
                            BPDSchedulerHelper.rescheduleTimerByTaskId(taskId, execContext);
                        }
                        catch(AlraNoException twe)
                        {
                            // an exception could occur if there is not a task associated with the timer
                            if (logCat.isDebugEnabled())
                                logCat.debug("rescheduleTimerByTaskId() No task associated with timer");
                        }
                    }
                }
            }
        }
    }
    
    public static String getProcessAppCssHtml() throws AlraNoException
    {
    	String html = "";
    	
        // The project defaults are looked up for the versioning context of the current script run.
        VersioningContext context = JavaScriptRunner.getCurrentVersioningContext();
        ProjectDefaults projectDefaults = ProjectDefaultsFactory.getInstance().find(context);

        // Missing project defaults or a missing default stylesheet reference both leave the result
        // as an empty string.
        if (projectDefaults != null)
        {
	        Reference<POType.ManagedAsset> assetRef = projectDefaults.getDefaultCssRef();
	
	        if (assetRef != null)
	        {
	        	//build LINK tag 
		    	html= "<LINK REL=\"stylesheet\" HREF=\""+
		    				ManagedAssetsClientAPI.getAssetUrl(true, context.getSnapshotId(), assetRef) + 
		    				"\" TYPE=\"text/css\">";
	        }
        }
        
    	
    	return html;
    }

}
