package com.alvilin.server.eai.soap.axis;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.WebServiceOperation;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.component.common.workflow.EJBWorkflowManagerDelegate;
import com.alvilin.component.common.workflow.EJBWorkflowManagerDelegateFactory;
import com.alvilin.component.common.workflow.EJBWorkflowManagerResult;
import com.alvilin.core.UserPreference;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.server.core.TWClassValidator;
import com.alvilin.server.eai.soap.WebServiceHelper;
import com.ibm.websphere.security.PasswordCheckFailedException;
import com.ibm.websphere.security.UserRegistry;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Principal;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.HashMap;
import java.util.Map;

import javax.naming.InitialContext;
import javax.security.auth.Subject;
import javax.xml.rpc.holders.Holder;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.providers.java.RPCProvider;
import org.apache.axis.utils.JavaUtils;

/**
 * Runs the operations of an inbound web service: the method of the generated class that Axis
 * calls names the operation, whose service runs (EJBWorkflowManager) with the method's input
 * arguments as its inputs, as the configured guest user (a protected web service: as its caller,
 * logged in through WebServiceHelper), once the inputs' simple types accept them; its outputs go
 * into the holders of the output arguments.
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

        // The arguments stand in the order TWURLMapper gave the parameters: inputs, then outputs,
        // and for a protected web service the caller's user name and password last.
        int credentials = webService.getIsProtected() ? argValues.length - 2 : argValues.length;
        final HashMap<String, Object> inputs = new HashMap<String, Object>();
        for (Object each : msgContext.getOperation().getParameters())
        {
            ParameterDesc parameter = (ParameterDesc) each;
            Object value = argValues[parameter.getOrder()];
            if (parameter.getMode() != ParameterDesc.OUT && parameter.getOrder() < credentials)
                inputs.put("local." + parameter.getName(), value instanceof Holder ? holderValue(value).get(value) : value);
        }

        // A single simple value that its input's variable type refuses (TWClassValidator: the type's
        // validator) is the caller's SOAP fault, with the type's message.
        TWProcess process = TWProcessFactory.getInstance().findByPrimaryKey(webService.getVersioningContext(), operation.getProcessRef());
        for (TWProcessParameter parameter : process.getProcessParameters())
        {
            TWClass type = TWClassFactory.getInstance().findByPrimaryKey(parameter.getVersioningContext(), parameter.getClassId());
            if (parameter.isInputParameter() && !parameter.getIsArrayOf() && type.isSimpleType())
                TWClassValidator.validateObject(type, inputs.get("local." + parameter.getName()));
        }

        // An unprotected web service runs as the configured guest user (server/webservices/guestUser).
        if (!webService.getIsProtected())
        {
            run(msgContext, webService, operation, TWConfiguration.getInstance().getServer().getWebservices().getGuestUser(), inputs, argValues);
            return null;
        }
        // A protected one runs as its caller, whose user name and password the server's user
        // registry checks here: the naming login WebServiceHelper makes (off WebSphere 6.1) checks
        // nothing in the stand-in naming service.
        final String user = (String) argValues[credentials];
        final String password = argValues[credentials + 1] == null ? "" : (String) argValues[credentials + 1];
        try
        {
            ((UserRegistry) new InitialContext().lookup("UserRegistry")).checkPassword(String.valueOf(user), password);
        }
        catch (PasswordCheckFailedException e)
        {
            throw new AxisFault("Web service " + webService.getName() + " is protected: login of " + user + " failed");
        }
        final WebServiceOperation called = operation;
        WebServiceHelper.runAsWebserviceUser(user, password,
            userInfo -> run(msgContext, webService, called, userInfo.getUsername(), inputs, argValues));
        return null;
    }

    /** Runs the operation's service as the user and puts its outputs into the output holders. */
    private static void run(MessageContext msgContext, WebService webService, WebServiceOperation operation, final String user,
        final HashMap<String, Object> inputs, Object[] argValues) throws Exception
    {
        Subject subject = new Subject();
        subject.getPrincipals().add((Principal) () -> user);
        final BasedReference<POType.TWProcess> processRef = BasedReference.get(webService.getVersioningContext(), operation.getProcessRef());
        final EJBWorkflowManagerDelegate workflowManager = EJBWorkflowManagerDelegateFactory.getInstance().newInstance();
        try
        {
            EJBWorkflowManagerResult result = Subject.doAs(subject, (PrivilegedExceptionAction<EJBWorkflowManagerResult>) () ->
                workflowManager.runProcess(processRef.getBaseContext(), processRef, inputs, new UserPreference(), true));
            if (result.getResult() != 1)
                throw new AxisFault("Service of operation " + operation.getName() + " of web service " + webService.getName()
                    + " did not complete (result " + result.getResult() + ")");
            Map<?, ?> outputs = (Map<?, ?>) result.getData();
            for (Object each : msgContext.getOperation().getParameters())
            {
                ParameterDesc parameter = (ParameterDesc) each;
                Object holder = argValues[parameter.getOrder()];
                if (parameter.getMode() != ParameterDesc.IN && holder instanceof Holder)
                {
                    Field value = holderValue(holder);
                    value.set(holder, JavaUtils.convert(outputs.get(parameter.getName()), value.getType()));
                }
            }
        }
        catch (PrivilegedActionException e)
        {
            throw e.getException();
        }
        finally
        {
            workflowManager.cleanup();
        }
    }

    /** The value field of a holder (JAX-RPC's and the generated ones). */
    private static Field holderValue(Object holder) throws NoSuchFieldException
    {
        return holder.getClass().getField("value");
    }
}
