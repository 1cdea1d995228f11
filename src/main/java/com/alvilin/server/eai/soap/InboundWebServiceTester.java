package com.alvilin.server.eai.soap;

import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.ExecutionContext;
import com.alvilin.component.common.workflow.ExecutionContextRegistry;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.common.WebServicesOverrideDefaultsConfig;
import com.alvilin.core.script.js.JSExecutionContext;
import com.alvilin.core.script.js.JSHelper;
import com.alvilin.core.script.js.JavaScriptRunner;
import com.alvilin.core.script.js.objects.SimpleExecutionContext;
import com.alvilin.data.wsdl.TWOperationData;
import com.alvilin.data.wsdl.TWOperationParameterData;
import com.alvilin.data.wsdl.TWPortData;
import com.alvilin.data.wsdl.TWServiceData;
import com.alvilin.data.wsdl.TWWSDLData;
import com.alvilin.server.eai.core.ConnectorParameter;
import com.alvilin.server.eai.soap.wsdl.TWWSDLDataBuilder;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import alrano.connector.SOAPConnector;

/**
 * This class represents logic for Deployment test harness for inbound Web Services.
 */
public class InboundWebServiceTester {
    private static Category logger = Logger.getLogger(InboundWebServiceTester.class);

    /**
     * Read once at class load; later configuration changes are not seen by this class.
     */
    private static final String WSDL_BASE_URL = TWConfiguration.getInstance().getCommon().getWebservices().getBaseUrl();
    private static final String WSDL_BASE_NAMESPACE = TWConfiguration.getInstance().getCommon().getWebservices().getBaseNamespace();
    private static final String WEB_SERVICES_EXTENTION = TWConfiguration.getInstance().getCommon().getWebservices().getExtention();
    private final static String PORT_EXTENSION = "Soap";

    private InboundWebServiceTester() {
    }

    /**
     * Calls the web service in test mode.
     * @param rootContext : VersioningContext
     * @param dependencyPath : DependencyPath
     * @param currentContext : VersioningContext  
     * @param webServiceName name of the web service to be called
     * @return the response map returned by web service
     * @throws AlraNoException
     */
    public static Map callWebService(VersioningContext rootContext, DependencyPath dependencyPath, VersioningContext currentContext,
                                     String webServiceName, String operationName, Map<Object, Object> params) throws AlraNoException{
        // setup the temp EXEC context to be able to execute the JS code.
        ExecutionContext oldContext = setupExecutionContext(rootContext, dependencyPath, currentContext);
        // The previous execution context is restored in finally on every path. If
        // setupExecutionContext throws, it has not yet changed the registry, so nothing needs
        // restoring.
        try {
            if(logger.isDebugEnabled()) {
                logger.debug("BEGIN: callWebService(), webServiceName = " + webServiceName + ", operationName = " + operationName + ", params = " + params);
            }
            // process the JS code, if any, in the input parameters
            processJSCode(rootContext, dependencyPath, currentContext, params);
            
            SOAPConnector connector = new SOAPConnector();
            SOAPConnectorConfiguration config = new SOAPConnectorConfiguration();
            String url = WSDL_BASE_URL + "/" + webServiceName + WEB_SERVICES_EXTENTION + "?WSDL";
            config.setWsdlURI(url);
            config.setSendNamespacePrefixOnParameters(true);
            String wsNamespace = getSchemaNamespace(webServiceName);
            // set the service name, port name and operation name on the configuration
            config.setServiceName("{" + wsNamespace + "}" + webServiceName);
            config.setPortName(webServiceName + PORT_EXTENSION);
            config.setOperationName(operationName);

            // setup the input parameters
            addSchemaNamespace(params, wsNamespace);
            // setup the required input and output parameter, as needed by SOAPConnector
            TWWSDLData wsdlData = TWWSDLDataBuilder.getWSDLData(config.getWsdlURI(), null, null, null);
            TWServiceData serviceData = wsdlData.getServiceByName(QName.valueOf(config.getServiceName()));
            if(serviceData == null) {
                throw new AlraNoException("Cannot find service '" + config.getServiceName() + "'.");
            }
            TWPortData portData = serviceData.getPortByName(QName.valueOf(config.getPortName()));
            // This assumes the WSDL defines the port as the service name plus "Soap", and the
            // operation under that port.
            TWOperationData operationData = portData.getOperationByName(QName.valueOf(config.getOperationName()));

            ConnectorParameter cp;
            Iterator<TWOperationParameterData> iterator;
            // we need to set the input parameters on the SOAP connector
            ArrayList<ConnectorParameter> connectorInputParameters = new ArrayList<ConnectorParameter>();
            iterator = operationData.getInputParameters().iterator();
            while(iterator.hasNext()) {
                TWOperationParameterData current = iterator.next();
                // Simple schema types are passed as String; all others as TWObject.
                String type = OutboundWSHelper.isSimpleType(current.getType()) ? "String" : "com.alvilin.core.script.js.TWObject";
                cp = new ConnectorParameter(current.getName().toString(), type, null, null);
                connectorInputParameters.add(cp);
            }
            config.setInputParameters(connectorInputParameters);


            // We need to set the output parameters on the SOAP connector
            ArrayList<ConnectorParameter> connectorOutputParameters = new ArrayList<ConnectorParameter>();
            iterator = operationData.getOutputParameters().iterator();
            while(iterator.hasNext()) {
                TWOperationParameterData current = iterator.next();
                String type = OutboundWSHelper.isSimpleType(current.getType()) ? "String" : "com.alvilin.core.script.js.TWObject";
                cp = new ConnectorParameter(current.getName().toString(), type, null, null);
                connectorOutputParameters.add(cp);
            }
            config.setOutputParameters(connectorOutputParameters);

            // set the properties on the connector
            connector.setInputParameters(params);
            connector.setConfiguration(config);
            connector.setName("Connector for testing AlraNo WebService " + webServiceName);

            // execute the connector, to call the web service
            connector.execute();
            Map<Object, Object> result = connector.getOutputParameters();
            // Output keys are reduced to their local names, so callers see names without a
            // namespace.
            removeSchemaNamespace(result);
            if(logger.isDebugEnabled()) {
                logger.debug("END: callWebService(), result = " + result);
            }
            return result;
        } catch (Exception ex) {
            // Every failure, including the missing-service case above, reaches the caller as a
            // AlraNoException.
            throw AlraNoException.asAlraNoException(ex);
        } finally {
            ExecutionContextRegistry.setExecutionContext(oldContext);
        }
    }

    /**
     * Returns the schema namespace of the given web service.
     * @throws URISyntaxException
     */
    private static String getSchemaNamespace(String webServiceName) throws URISyntaxException
    {
        // try to find specific namespace of the web services.
        WebServicesOverrideDefaultsConfig wsConfig = TWConfiguration.getInstance().getCommon().getWebservices().findOverrideDefaultSettingsForWebService(webServiceName);
        // A per-service override wins over the computed default.
        if (wsConfig != null)
            return wsConfig.getSchemaNamespace();

        // Using standart WS namespace
        String wsNamespaceURL = WSDL_BASE_URL + "/" + webServiceName + WEB_SERVICES_EXTENTION;
        // Only the path of the service URL is kept when a base namespace is set. For example, base
        // namespace N with a URL whose path is /ws/FooExt gives "N/ws/FooExt". Without a base
        // namespace the full URL is the namespace.
        return (WSDL_BASE_NAMESPACE != null) ? WSDL_BASE_NAMESPACE + new URI(wsNamespaceURL).getPath() : wsNamespaceURL;
    }

    /**
     * Adds namespace to schema parameters. Namespace added only to parameters without name space.
     * @param parameters  the parameters for the web service.
     * @param namespace  the namespace to add to parameters of the web service.
     */
    private static void addSchemaNamespace(Map<Object, Object> parameters, String namespace) {
        Iterator<Object> iterator;
        // Iterates over a copy because removing and adding keys in the map being iterated would
        // break the iterator.
        Map<Object, Object> copy = new HashMap<Object, Object>(parameters);
        iterator = copy.keySet().iterator();
        while(iterator.hasNext()) {
            // Keys must be Strings. Example: "customer" becomes "{ns}customer", while
            // "{urn:a}customer" is left as is.
            String key = (String) iterator.next();
            QName qname = QName.valueOf(key);

            if (qname.getNamespaceURI().length() == 0) {
                Object value = parameters.get(key);
                parameters.remove(key);
                parameters.put("{" + namespace + "}" + key, value);
            }
        }
    }
    /**
     * Removes namespace from schema parameters. Namespace removed only from parameters that have one.
     * @param parameters  the parameters of the web service.
     */
    private static void removeSchemaNamespace(Map<Object, Object> parameters) {
        Iterator<Object> iterator;
        // Iterates over a copy for the same reason as addSchemaNamespace.
        Map<Object, Object> copy = new HashMap<Object, Object>(parameters);
        iterator = copy.keySet().iterator();
        while(iterator.hasNext()) {
            String key = (String) iterator.next();
            QName qname = QName.valueOf(key);

            if (qname.getNamespaceURI().length() > 0) {
                Object value = parameters.get(key);
                parameters.remove(key);
                // Example: "{urn:a}b" becomes "b". If two keys share a local part, or an
                // unqualified key already uses it, only one value survives. Which one survives
                // depends on map iteration order.
                parameters.put(qname.getLocalPart(), value);
            }
        }
    }

    /**
     * Processes the JS code, if any, in the input parameters
     * @param rootContext the root context to run the JS in
     * @param dependencyPath the dependency path to run the JS in
     * @param currentContext the current context to run the JS in
     * @param inputParameters parameters from the test execute page
     */
    private static void processJSCode(VersioningContext rootContext, DependencyPath dependencyPath, VersioningContext currentContext, Map<Object, Object> inputParameters) {
        String key, value;
        Object finalValue;
        Iterator<Object> iterator = inputParameters.keySet().iterator();
        JSExecutionContext jsExecCtx = new SimpleExecutionContext(rootContext, dependencyPath, currentContext);
        // Only values of existing keys are replaced, so the key set does not change during
        // iteration. Every value must be a String.
        while(iterator.hasNext()) { // for each key, get the value, process it and set the modified value back into the input fields
            key = (String) iterator.next();
            value = (String) inputParameters.get(key);
            finalValue = evaluateJSValueDuringTestExecute(jsExecCtx, key, value);
            inputParameters.put(key, finalValue); //save the modified value of the parameter for making web service call
        }
    }

    /**
     * Evaluates the JavaScript expression given as a parameter value for the test web service call.
     */
    private static Object evaluateJSValueDuringTestExecute(JSExecutionContext jsExecCtx, String propName, String value) {
        // The parameter name is passed as the script's source name for the evaluation.
        String script = JSHelper.parseToScript(value, "");
        JavaScriptRunner javaScriptRunner = new JavaScriptRunner();
        try {
            return javaScriptRunner.evalExpression(script, propName, false, jsExecCtx);
        } finally {
            // The runner is released even when evaluation throws.
            javaScriptRunner.dispose();
        }
    }


    /**
     * Sets a temporary execution context in the registry within which fragments can be executed.
     * @param rootContext the versioning context including the fragment being tested.
     * @param dependencyPath DependencyPath
     * @param currentContext VersioningContext
     * @return the current execution context if there is a current context;  <code>null</code> otherwise.
     * @throws AlraNoException
     */
    private static ExecutionContext setupExecutionContext(VersioningContext rootContext, DependencyPath dependencyPath, VersioningContext currentContext) throws AlraNoException {
        ExecutionContext oldContext = ExecutionContextRegistry.getExecutionContext();

        // The root context must contain at least one process; the first one found is used to
        // anchor the temporary context.
        ID<POType.TWProcess> processId = TWProcessFactory.getInstance().findAll(rootContext).get(0).getId();
        BasedReference<POType.TWProcess> ref = new BasedReference<POType.TWProcess>(rootContext, dependencyPath, processId);
        ExecutionContext ec = new ExecutionContext(rootContext, ref);
        ExecutionContextRegistry.setExecutionContext(ec);

        // May be null when no context was set; callers restore it as is.
        return oldContext;
    }

}
