/*
 * Decodes cache notifications from JMS and applies them to the manager of the "cacheMessenger"
 * object held in the Registry. Text messages are split into a command and an argument and
 * dispatched to the manager's reset, turn-on, turn-off or update calls. Object messages carry a
 * RemoteCache that is added to the manager. Any other message type is only logged. A JMSException
 * raised while reading a message is rethrown as AlraNoException.
 */
package com.alvilin.server.ejb.cache;

import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.cache.RemoteCache;
import com.alvilin.server.CoreMessageBean;
import com.alvilin.server.core.Messages;
import com.alvilin.server.delegate.common.AbstractMessageListenerDelegate;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.TextMessage;

import org.apache.log4j.Logger;

/**
 * A message bean that listens for cache notifications.
 */
@CoreMessageBean(ejbImplClassName="com.alvilin.server.ejb.cache.CacheMessenger")
public class CacheMessengerCore implements AbstractMessageListenerDelegate {
	
	private static Logger log = Logger.getLogger(CacheMessengerCore.class);
	
	/**
	 * No field keeps this object, so it is fetched from the Registry again on each use.
	 */
	private com.alvilin.core.cache.CacheMessenger getCacheMessenger() {
		return Registry.getInstance().getObject("cacheMessenger", com.alvilin.core.cache.CacheMessenger.class);
	}

    /** Handles a cache message.
     *  <br>Text messages have the form <code>cmd:arg</code>, where anything up to an
     *  <code>@</code> in the argument is dropped; object messages carry a remote cache description.
     *  @param  message  the received <code>Message</code>
     */
    public void onMessage( final Message message ) throws AlraNoException {
        if ( log.isDebugEnabled() ) {
            log.debug("hashCode "+this.hashCode() + " Message Received : " + message );
        }
        
        try {
        	if(message instanceof TextMessage) {
        		String cmd = ((TextMessage)message).getText();
        		String arg=null;
        		// Trace of "reset:node1@region": the colon is at 5, so arg becomes "node1@region"
        		// and cmd becomes "reset". Because the test is idx>0, text starting with a colon
        		// or having no colon stays whole in cmd and leaves arg null.
        		int idx = cmd.indexOf(':');
        		if (idx>0) {
        			arg = cmd.substring(idx+1);
        			cmd = cmd.substring(0,idx);
        		}
        		if (arg!=null) {
        			idx = arg.indexOf('@');
        			// Only a '@' after the first character cuts the argument, so "node1@region"
        			// gives "region" while "@region" is kept unchanged.
        			if (idx>0) {
        				arg = arg.substring(idx+1);
        			}
        		}
        		
        		if (log.isDebugEnabled()) {
        			log.debug("cmd: " + cmd + " arg: " + arg);
        		}
        		
        		if ("resetAll".equals(cmd)) {
        			if (log.isDebugEnabled()) {
        				log.debug("doResetAll");
        			}
        			getCacheMessenger().getManager().doResetAll();
        		} else if ("reset".equals(cmd)) {
        			if (log.isDebugEnabled()) {
        				log.debug("doReset");
        			}
        			// With no colon in the text, arg is null here and is passed to the manager as
        			// null.
        			getCacheMessenger().getManager().doReset(arg);
        		} else if ("turnOn".equals(cmd)) {
        			if (log.isDebugEnabled()) {
        				log.debug("turnOn");
        			}
        			getCacheMessenger().getManager().turnOn(arg);
        		} else if ("turnOff".equals(cmd)) {
        			if (log.isDebugEnabled()) {
        				log.debug("turnOff");
        			}
        			getCacheMessenger().getManager().turnOff(arg);
        		} else if ("update".equals(cmd)) {
        			if (log.isDebugEnabled()) {
        				log.debug("updateRequest");
        			}
        			getCacheMessenger().getManager().updateRequest();
        		} else {
        			if (log.isDebugEnabled()) {
        				log.debug("Unknown");
        			}
        			// An unknown command is only logged and not thrown, so the message still
        			// counts as handled.
        			log.error(Messages.getMessage("server.ejb.cache.unknownMessage", cmd, arg));
        		}
        	} else if (message instanceof ObjectMessage) {
        		// The object payload is cast straight to RemoteCache before it is passed to the
        		// manager.
        		RemoteCache r = (RemoteCache) ((ObjectMessage)message).getObject();
        		getCacheMessenger().getManager().addRemoteInfo(r);
        		
        	} else {
        		log.error(Messages.getMessage("server.ejb.cache.unknownCacheMsg", message));
        	}
        } catch (JMSException e) {
        	throw AlraNoException.asAlraNoException(e);
        }
    }
	
}
