/*
 * Logs whichever SOAP message is current, tagged with the label and web service name given at
 * construction.
 */
package com.alvilin.server.eai.soap.axis;

import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;

/**
 * Writes the SOAP request (on the request pass) or response (on the response pass) of a web
 * service to the log at FINE.
 */
public class TWSOAPLogger extends BasicHandler
{
    private static final Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

    private final String label;
    private final String webServiceName;

    public TWSOAPLogger(String label, String webServiceName)
    {
        this.label = label;
        this.webServiceName = webServiceName;
    }

    public void invoke(MessageContext msgContext) throws AxisFault
    {
        // Checked first so that the message is turned into text only when FINE output is enabled.
        if (logger.isLoggable(Level.FINE))
        {
            // Once a response exists it takes precedence, so the response pass logs the response;
            // with neither message present the text null is written.
            Message message = msgContext.getResponseMessage() != null ? msgContext.getResponseMessage() : msgContext.getRequestMessage();
            logger.logp(Level.FINE, TWSOAPLogger.class.getName(), "invoke",
                    label + " of " + webServiceName + ": " + (message == null ? null : message.getSOAPPartAsString()));
        }
    }
}
