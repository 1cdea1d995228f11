/*
 * Logs at WARNING, with its stack trace, the innermost cause of the fault Axis stored in the
 * message context. invoke does nothing, so the handler acts only when Axis calls onFault.
 */
package com.alvilin.server.eai.soap.axis;

import com.alvilin.core.ExceptionHandler;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;

/**
 * Logs the fault of a failed web service call: the innermost cause of the fault Axis reports.
 */
public class TWSOAPFaultHandler extends BasicHandler
{
    private static final Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

    public void invoke(MessageContext msgContext) throws AxisFault
    {
    }

    @Override
    public void onFault(MessageContext msgContext)
    {
        Object fault = msgContext.getProperty("org.apache.axis.fault");
        // The property may be absent or not a Throwable; in that case nothing is logged.
        if (fault instanceof Throwable)
        {
            Throwable cause = ExceptionHandler.findLowestThrowable((Throwable) fault);
            logger.log(Level.WARNING, "Web service fault: " + cause, cause);
        }
    }
}
