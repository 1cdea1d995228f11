package com.alvilin.component.javaconnector.worker;

import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.common.worker.TWComponentWorkerException;
import com.alvilin.component.common.worker.TWComponentWorkerImpl;
import com.alvilin.component.common.worker.TWComponentWorkerResult;
import com.alvilin.component.common.workflow.ExecutionContext;
import com.alvilin.component.javaconnector.persistence.JavaConnector;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.script.js.ScriptCache;
import com.alvilin.core.script.js.helpers.JSMapperHelperRegistry;
import com.alvilin.server.eai.core.ConnectorParameter;
import com.alvilin.server.eai.core.JavaConnectorConfiguration;
import com.alvilin.server.ejb.reflection.ReflectionServicesCore;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alrano.TWObjectFactory;

/**
 * Runs a Java connector step: the class of its definition is loaded as the process app sees it
 * (the server's classes and the app's server files), each input parameter's mapping is evaluated
 * in the service's variables (a number is given as the parameter's number type), the method of
 * that name and parameter types is called (on a new instance unless it is static) and its result
 * is assigned through the output mapping; then the service goes on along the step's end state. What
 * the method throws ends the step with its message.
 */
public class JavaConnectorWorker extends TWComponentWorkerImpl
{
    private static final long serialVersionUID = 1L;

    /** The script variable that holds the result while the output mapping assigns it. */
    private static final String RESULT_VARIABLE = "__alrano_temp_javaconnector_result_";

    protected final String componentName;

    protected JavaConnectorWorker(String componentName)
    {
        this.componentName = componentName;
    }

    public TWComponentWorkerResult doJob(TWComponentPO tWComponentPO) throws TWComponentWorkerException
    {
        ExecutionContext execContext = workerContext.getExecutionContext();
        try
        {
            JavaConnector javaConnector = (JavaConnector) tWComponentPO;
            JavaConnectorConfiguration config = new JavaConnectorConfiguration();
            config.loadFromString(javaConnector.getDefinition());
            TWObjectFactory.setThreadVersioningContext(execContext.getRootVersioningContext());
            Class<?> owner = Class.forName(config.getClassName(), true, ReflectionServicesCore.classLoader(execContext.getRootVersioningContext()));
            Method method = findMethod(owner, config);
            ScriptCache scriptCache = new ScriptCache(-1);
            List<ConnectorParameter> inputs = config.getInputParameters();
            Object[] arguments = new Object[inputs.size()];
            for (int i = 0; i < arguments.length; i++)
            {
                String mapping = inputs.get(i).getArgumentVariable();
                if (mapping != null && mapping.length() > 0)
                {
                    arguments[i] = asType(JSMapperHelperRegistry.fromJSScriptable(execContext.executeJSScript(scriptCache, mapping, mapping)),
                        method.getParameterTypes()[i]);
                }
            }
            Object result;
            try
            {
                result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : owner.getDeclaredConstructor().newInstance(), arguments);
            }
            catch (InvocationTargetException e)
            {
                throw new TWComponentWorkerException(e.getCause());
            }
            for (ConnectorParameter output : config.getOutputParameters())
            {
                String target = output.getArgumentVariable();
                if (target != null && target.length() > 0)
                {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put(RESULT_VARIABLE, result);
                    execContext.executeJSScript(scriptCache, target, target + " = " + RESULT_VARIABLE + ";\n", params);
                }
            }
            return continueWithEndState(javaConnector.getEndStates().get(0));
        }
        catch (TWComponentWorkerException e)
        {
            throw e;
        }
        catch (AlraNoException e)
        {
            throw new TWComponentWorkerException(e);
        }
        catch (ReflectiveOperationException e)
        {
            throw new TWComponentWorkerException(e);
        }
    }

    /** The public method of the definition's name whose parameter types are those of its input parameters. */
    private static Method findMethod(Class<?> owner, JavaConnectorConfiguration config) throws TWComponentWorkerException
    {
        for (Method method : owner.getMethods())
        {
            Class<?>[] types = method.getParameterTypes();
            boolean matches = method.getName().equals(config.getMethodName()) && types.length == config.getInputParameters().size();
            for (int i = 0; matches && i < types.length; i++)
            {
                matches = types[i].getName().equals(config.getInputParameters().get(i).getType());
            }
            if (matches)
                return method;
        }
        throw new TWComponentWorkerException("No method " + config.getMethodName() + " of " + owner.getName() + " takes the step's parameters");
    }

    /** A script's number as the number type the parameter takes; other values as they are. */
    private static Object asType(Object value, Class<?> type)
    {
        if (!(value instanceof Number))
            return value;
        Number number = (Number) value;
        if (type == int.class || type == Integer.class)
            return Integer.valueOf(number.intValue());
        if (type == long.class || type == Long.class)
            return Long.valueOf(number.longValue());
        if (type == double.class || type == Double.class)
            return Double.valueOf(number.doubleValue());
        if (type == float.class || type == Float.class)
            return Float.valueOf(number.floatValue());
        if (type == short.class || type == Short.class)
            return Short.valueOf(number.shortValue());
        if (type == byte.class || type == Byte.class)
            return Byte.valueOf(number.byteValue());
        return value;
    }
}
