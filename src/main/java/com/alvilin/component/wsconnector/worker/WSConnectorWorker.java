/*
 * Calls a SOAP web service as a process step and maps the step's parameters to and from process
 * variables. doJob takes the connector configuration from either an ILOGConnector or a WSConnector
 * and stops at once if no operation is named. Otherwise it resolves each input from its default
 * value or its argument script, converts it to its declared XSD type, runs a SOAPConnector against
 * endpoint details parsed per run, and hands the results to bindOutput, which assigns each output
 * to its target variable through a short script. The input, execution and output phases are each
 * timed by a begin/end instrumentation pair closed in a finally block, and any exception is
 * wrapped in TWComponentWorkerException.
 */
package com.alvilin.component.wsconnector.worker;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.delegate.BusinessDelegateException;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.common.worker.TWComponentWorkerException;
import com.alvilin.component.common.worker.TWComponentWorkerImpl;
import com.alvilin.component.common.worker.TWComponentWorkerResult;
import com.alvilin.component.common.workflow.ExecutionContext;
import com.alvilin.component.common.workflow.ExecutionContextRegistry;
import com.alvilin.component.ilogconnector.persistence.ILOGConnector;
import com.alvilin.component.wsconnector.persistence.WSConnector;
import com.alvilin.core.script.js.ScriptCache;
import com.alvilin.core.script.js.helpers.JSMapperHelperRegistry;
import com.alvilin.instrumentation.ProcessServerInstrumentations;
import com.alvilin.server.eai.core.ConnectorParameter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import alrano.TWObjectFactory;
import alrano.connector.SOAPConnector;
import alrano.connector.WSConnectorResolver;

public class WSConnectorWorker extends TWComponentWorkerImpl
{
    /**
     * Temporary variable name used by JavaScript when binding
     * output parameters to other variables.
     */
    private static final String TEMP_JS_VARIABLE = "__alrano_temp_wsconnector_variable_";

    private static final String XSD_NAMESPACE = "http://www.w3.org/2001/XMLSchema";

    /**
     * Local names of the XSD types that asXSDType turns into Long, covering signed, unsigned and
     * sign-restricted integer types.
     */
    private static final List<String> XSD_INTEGER_TYPES = Arrays.asList("int", "integer", "long", "short", "byte",
        "nonPositiveInteger", "negativeInteger", "nonNegativeInteger", "positiveInteger", "unsignedInt", "unsignedShort",
        "unsignedLong", "unsignedByte");

    /**
     * XSD types whose text values become Double. Numbers of these types are left unchanged.
     */
    private static final List<String> XSD_DECIMAL_TYPES = Arrays.asList("decimal", "double", "float");

    protected String componentName;

    public WSConnectorWorker(String name)
    {
        componentName = name;
    }

    @SuppressWarnings("unchecked")
    public TWComponentWorkerResult doJob(TWComponentPO componentPO)
            throws BusinessDelegateException, TWComponentWorkerException
    {
        try {
            EndState endState = null;

            SOAPConnectorConfiguration connectorConfig = null;

            // Both branches end at the "Out" end state; only the source of the configuration
            // differs.
            if (componentPO instanceof ILOGConnector) {
                ILOGConnector ilogConnector = (ILOGConnector)componentPO;

                connectorConfig = (SOAPConnectorConfiguration) ilogConnector.getConnectorConfig();
                endState = new EndState("Out");
            } else {
                WSConnector wsConnector = (WSConnector)componentPO;

                connectorConfig = wsConnector.getConnectorConfig();
                endState = new EndState("Out");
            }

            // Calling equals on the literal means a null operation name does not match and the
            // call still goes ahead. Only an empty name ends the step at "Out" with no inputs
            // resolved and no service call.
            if (("").equals(connectorConfig.getOperationName())) {
                return continueWithEndState(endState);
            }

            List<ConnectorParameter> inputList = connectorConfig.getInputParameters();

            // Use the same versioning context as the running process thread.
            ExecutionContext executionContext = ExecutionContextRegistry.getExecutionContext();
            // When an execution context is registered, its root versioning context is set on the
            // thread so that objects made through TWObjectFactory see the same versions as the
            // process.
            if (executionContext != null) {
                TWObjectFactory.setThreadVersioningContext(executionContext.getRootVersioningContext());
            }

            // One fresh cache per run, shared by the input parsing below and by the parsing of the
            // resolver's values.
            ScriptCache cacheScript = new ScriptCache(-1);
            Map<String, Object> inputMap = new HashMap<String, Object>();
            int resolveInputInstId = ProcessServerInstrumentations.wsConnectorInput.begin();
            try {
                if (inputList != null) {
                    for (ConnectorParameter connectionParameter : inputList) {
                        String key = connectionParameter.getName();
                        String argument = connectionParameter.getArgumentVariable();
                        String defaultValue = connectionParameter.getDefaultValue();
                        Object value;
                        // A default value of nonzero length takes precedence over the argument
                        // variable. For example, default "5" with argument "tw.local.x" parses "5"
                        // and never evaluates tw.local.x.
                        if ((defaultValue != null) && (defaultValue.length() > 0)) {
                            value = workerContext.getExecutionContext().parseComponentValue(cacheScript, defaultValue, defaultValue, false);
                        } else {
                            // Without a default, the argument is run as a script and its
                            // scriptable result is converted to a Java value.
                            value = JSMapperHelperRegistry.fromJSScriptable(workerContext.getExecutionContext().executeJSScript(cacheScript, argument, argument));
                        }

                        // Keyed by parameter name, so when two inputs share a name the later one
                        // overwrites the earlier one.
                        inputMap.put(key, asXSDType(value, connectionParameter.getType()));
                    }
                }
            } finally {
                ProcessServerInstrumentations.wsConnectorInput.end(resolveInputInstId);
            }

            SOAPConnector connector = new SOAPConnector();
            connector.setConfiguration(connectorConfig);

            String uri = connectorConfig.getWsdlURI();
            String endpointAddress = connectorConfig.getEndpointAddress();
            String username = connectorConfig.getAuthUsername();
            // Only password mode 1 parses the password as a component value; every other mode
            // passes the free-text password to the resolver unparsed.
            String password = connectorConfig.getAuthPassword();
            // The endpoint, WSDL URI, user name and (script) password are each parsed as component
            // values on every run, so they can vary per process instance.
            WSConnectorResolver wscResolver = new WSConnectorResolver(
                    (String) workerContext.getExecutionContext().parseComponentValue(cacheScript, endpointAddress, endpointAddress, false),
                    (String) workerContext.getExecutionContext().parseComponentValue(cacheScript, uri, uri, false),
                    (String) workerContext.getExecutionContext().parseComponentValue(cacheScript, username, username, false),
                    connectorConfig.getAuthPasswordMode() == 1
                        ? (String) workerContext.getExecutionContext().parseComponentValue(cacheScript, password, password, false)
                        : connectorConfig.getFreeTextAuthPassword());
            connector.setWscResolver(wscResolver);

            connector.setInputParameters(inputMap);
            int executionInstId = ProcessServerInstrumentations.wsConnectorExecution.begin();
            try {
            connector.execute();
            } finally {
                ProcessServerInstrumentations.wsConnectorExecution.end(executionInstId);
            }

            Map output = connector.getOutputParameters();

            int bindingOutputInstId = ProcessServerInstrumentations.wsConnectorOutput.begin();
            try {
            bindOutput(connectorConfig, output);
            } finally {
                ProcessServerInstrumentations.wsConnectorOutput.end(bindingOutputInstId);
            }

            return continueWithEndState(endState);
        } catch (Exception e) {
            // Wraps every exception, checked or runtime, including a NumberFormatException from
            // asXSDType.
            throw new TWComponentWorkerException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void bindOutput(SOAPConnectorConfiguration configuration, Map<String, Object> resultMap) {
        // Each output is looked up in the result map by parameter name. A missing key gives null,
        // which asXSDType returns unchanged.
        List<ConnectorParameter> outputList = configuration.getOutputParameters();

        if (outputList != null) {
            for (ConnectorParameter connectionParameter : outputList) {
                String key = connectionParameter.getName();
                Object value = asXSDType(resultMap.get(key), connectionParameter.getType());

                String argumentName = connectionParameter.getArgumentVariable();
                // Outputs with no target variable are converted but not assigned.
                if ((argumentName != null) && (argumentName.length() > 0)) {
                    // For example, target "tw.local.result" gives "tw.local.result =
                    // __alrano_temp_wsconnector_variable_;". The value itself is passed through
                    // params, not written into the script text.
                    String script = argumentName + " = " + TEMP_JS_VARIABLE + ";\n";

                    Map<String, Object> params = CollectionsFactory.newHashMap();
                    params.put(TEMP_JS_VARIABLE, value);

                    ScriptCache cacheScript = new ScriptCache(-1);
                    // Structure-to-complex-type conversion is enabled only around this one script,
                    // and the finally block turns it off again even if the script fails.
                    workerContext.getExecutionContext().getSymbolTable().setAllowStructureToComplexTypeConversion(true);
                    try {
                        workerContext.getExecutionContext().executeJSScript(cacheScript, argumentName, script, params);
                    }
                    finally {
                        workerContext.getExecutionContext().getSymbolTable().setAllowStructureToComplexTypeConversion(false);
                    }
                }
            }
        }
    }

    /**
     * A parameter's value as its XSD type (the type's QName, as the step's parameters hold it) gives
     * it: a number or text of an integer type as a whole number, text of a decimal type as a number,
     * text of xsd:boolean as a Boolean. Other types and values are left as they are.
     */
    private static Object asXSDType(Object value, String type) {
        // A null type, or a value that is neither a Number nor a String, is returned as it is.
        if (type == null || !(value instanceof Number || value instanceof String)) {
            return value;
        }
        QName name = QName.valueOf(type);
        if (!XSD_NAMESPACE.equals(name.getNamespaceURI())) {
            return value;
        }
        String text = value.toString().trim();
        if (XSD_INTEGER_TYPES.contains(name.getLocalPart())) {
            // Numbers are truncated through longValue, so 3.9 becomes 3. Text goes through
            // Long.valueOf, so "3.9" throws a NumberFormatException.
            return value instanceof Number ? Long.valueOf(((Number) value).longValue()) : Long.valueOf(text);
        }
        if (value instanceof String && XSD_DECIMAL_TYPES.contains(name.getLocalPart())) {
            return Double.valueOf(text);
        }
        if (value instanceof String && "boolean".equals(name.getLocalPart())) {
            // Boolean.valueOf gives true only for "true" in any letter case; every other text
            // gives false.
            return Boolean.valueOf(text);
        }
        return value;
    }
}
