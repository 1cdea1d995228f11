package com.alvilin.server.eai.soap.axis;

import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.WebServiceOperation;

import java.lang.reflect.Method;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.providers.java.RPCProvider;

/**
 * Runs the operations of an inbound web service: the method of the generated class that Axis
 * calls names the operation, whose service runs with the method's arguments as its inputs.
 */
public class TWRPCProvider extends RPCProvider
{
    /** The service option that holds the WebService (set by TWURLMapper). */
    public static final String WEB_SERVICE_OBJECT = TWRPCProvider.class.getName() + ".WEB_SERVICE_OBJECT";

    @Override
    protected Object invokeMethod(MessageContext msgContext, Method method, Object obj, Object[] argValues) throws Exception
    {
        WebService webService = (WebService) msgContext.getService().getOption(WEB_SERVICE_OBJECT);
        WebServiceOperation operation = null;
        for (WebServiceOperation current : webService.getOperations())
        {
            if (current.getName().equals(method.getName()))
                operation = current;
        }
        if (operation == null)
            throw new AxisFault("Web service " + webService.getName() + " has no operation " + method.getName());
        TWProcess process = TWProcessFactory.getInstance().findByPrimaryKey(webService.getVersioningContext(), operation.getProcessRef());
        // Running the service (EJBWorkflowManager) comes with the service runtime.
        throw new AxisFault("Operation " + operation.getName() + " of web service " + webService.getName()
            + " cannot run service " + process.getName() + ": the service runtime is not in the build yet");
    }
}
