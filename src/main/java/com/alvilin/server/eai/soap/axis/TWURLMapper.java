/*
 * Resolves an incoming SOAP request path to a configured web service, builds an Apache Axis
 * SOAPService for it on first use, caches that service and attaches it to the message context.
 * invoke and generateWSDL both run setupService. setupService parses the path, checks that the
 * service is enabled, and builds the endpoint URL and the WSDL namespace through getNamespace and
 * findSchemaNamespaceForWebService. It then generates and loads the service class, wraps a
 * TWRPCProvider in request and response handler chains, and lets
 * updateServiceDescriptionAndRegisterXSDTypes and the recursive registerType rewrite operation and
 * parameter metadata and register serializers. The service cache is shared by every request
 * handled by one instance and is guarded by its own monitor.
 */
package com.alvilin.server.eai.soap.axis;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.delegate.RuntimeServicesDelegateFactory;
import com.alvilin.client.persistence.ProjectDefaults;
import com.alvilin.client.persistence.ProjectDefaultsFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.WebServiceOperation;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.common.WebServicesOverrideDefaultsConfig;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.instrumentation.ProcessServerInstrumentations;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.PsRegistryConstants;
import com.alvilin.server.eai.soap.WebServiceURLResolver;
import com.alvilin.server.eai.soap.wsgen.WebServiceClassGenerator;
import com.alvilin.server.eai.soap.wsgen.WebServiceClassGeneratorResult;
import com.alvilin.utility.WLELoggerUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.holders.Holder;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.SimpleChain;
import org.apache.axis.constants.Style;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.description.ServiceDesc;
import org.apache.axis.encoding.TypeMappingRegistry;
import org.apache.axis.encoding.TypeMappingRegistryImpl;
import org.apache.axis.encoding.ser.ArrayDeserializerFactory;
import org.apache.axis.encoding.ser.ArraySerializerFactory;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.handlers.BasicHandler;
import org.apache.axis.handlers.soap.SOAPService;
import org.apache.axis.transport.http.HTTPConstants;
import org.apache.axis.utils.ClassUtils;
import org.apache.axis.utils.JavaUtils;

/**
 * The static settings are read once from configuration when the class loads, so later
 * configuration changes do not reach them; the only per-instance state is the class generator and
 * the service cache.
 */
public class TWURLMapper extends BasicHandler {
    /**
     * The logger is bound to a message bundle, so strings such as SERVER_SKIP_WEB_SERVICE_INVOKE
     * and exception.no.data are bundle keys, not literal text.
     */
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    static private final String CLASS_NAME = TWURLMapper.class.getName();
    /**
     * Base URL used for the WSDL location URL.
     */
    static private final String WSDL_BASE_URL =
            TWConfiguration.getInstance().getCommon().getWebservices().getBaseUrl();
    /**
     * Can be null.
     */
    static private final String WSDL_BASE_NAMESPACE =
            TWConfiguration.getInstance().getCommon().getWebservices().getBaseNamespace();
    /**
     * Web services extension
     */
    static private final String WEB_SERVICES_EXTENTION =
            TWConfiguration.getInstance().getCommon().getWebservices().getExtention();
    /**
     * Web Service class generator.
     */
    private WebServiceClassGenerator wsClassGenerator = (WebServiceClassGenerator)Registry.getInstance().
            getObject(PsRegistryConstants.WEB_SERVICE_CLASS_GENERATOR);//IOC - get implementation
    /**
     * Maps SOAP services by root context and web service reference.
     */
    private Map<Pair<VersioningContext, Reference<POType.WebService>>,SOAPService> soapServices =
        new HashMap<Pair<VersioningContext, Reference<POType.WebService>>,SOAPService>(101);

    /**
     * Axis entry point; all work is done in setupService, which either leaves the context without
     * a service, sets one, or throws an AxisFault.
     */
    public void invoke(MessageContext msgContext) throws AxisFault {
        String METHOD_NAME = "invoke";
        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: invoke(), msgContext.getProperty(HTTPConstants.MC_HTTP_SERVLETPATHINFO) = " + msgContext.getProperty(HTTPConstants.MC_HTTP_SERVLETPATHINFO));

        setupService(msgContext);
        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "END: invoke()");
    }

    /**
     * Sets up the SOAPService for the web service named in the request path, caches it,
     * and sets it on the specified MessageContext instance. Does nothing if the
     * MessageContext already has a service.
     * @throws org.apache.axis.AxisFault
     */
    private void setupService(MessageContext msgContext) throws AxisFault {
        String METHOD_NAME = "setupService";
        try {
            // Is the underlying service defined? Exit if yes.
            if (msgContext.getService() != null) {
                return;
            }

            // Expected form of servlet path info: /<process-app-name>/[<snapshot-name>/]<web-service-name><extension>
            String path = (String)msgContext.getProperty(HTTPConstants.MC_HTTP_SERVLETPATHINFO);
            String originalPath = path;

            // A null path or a lone "/" names no web service, so the handler returns quietly and
            // leaves the context without a service.
            if ((path == null) || path.length() <= 1)
                return;

            // Request path must end with the web services extension to be serviced by this handler.
            if (!path.endsWith(WEB_SERVICES_EXTENTION)) {
                logger.log(Level.WARNING, "SERVER_SKIP_WEB_SERVICE_INVOKE", new Object[] {path, WEB_SERVICES_EXTENTION});
                return;
            }

            // The resolver splits the path into process app, optional snapshot and web service
            // name; getWebService returns null when no matching web service exists.
            WebServiceURLResolver webServiceURLResolver = new WebServiceURLResolver(path);

            WebService webService = webServiceURLResolver.getWebService();
            String snapshotName = webServiceURLResolver.getSnapshotName();
            String processAppName = webServiceURLResolver.getProcessAppName();
            String webServiceName = webServiceURLResolver.getWebServiceName();

            // The AlraNoException is turned into an AxisFault by the first catch block below.
            if (webService == null)
                throw new AlraNoException("Couldn't find web service from URL: " + originalPath);

            // Both contexts are normalised to snapshot level; rootContext comes from the URL and
            // webServiceContext from where the web service is defined, and they differ when the
            // web service belongs to another snapshot, which getNamespace checks.
            VersioningContext rootContext = VersioningContext.toSnapshot(webServiceURLResolver.getBaseContext());
            VersioningContext webServiceContext =
                VersioningContext.toSnapshot(webService.getVersioningContext());
            Pair<VersioningContext, Reference<POType.WebService>> webServiceMapKey =
                new Pair<VersioningContext, Reference<POType.WebService>>(rootContext, webServiceURLResolver.getWebServiceReference());

            // Log a warning and stop if the web service is disabled.
            if (!RuntimeServicesDelegateFactory.getInstance().newInstance().
                    isWebServiceFavoriteEnabled(rootContext.getSnapshotId(), webService.getId())) {
                // "default" appears only in the warning, standing for a URL without a snapshot
                // segment.
                String msg = snapshotName != null ? snapshotName : "default";
                logger.log(Level.WARNING, "SERVER_WEB_SERVICE_DISABLED",
                        new Object[]{webService.getName(), msg, processAppName});
                return;
            }

            // Location url in the WSDL:
            // '<base-url>/<process-app-name>/[<snapshot-name>/]<web-service-name><extension>'.
            StringBuffer endpointURLBuff = new StringBuffer(WSDL_BASE_URL);
            endpointURLBuff.append('/');
            endpointURLBuff.append(processAppName);
            endpointURLBuff.append('/');

            if (snapshotName != null) {
                endpointURLBuff.append(snapshotName);
                endpointURLBuff.append('/');
            }

            endpointURLBuff.append(webServiceName);
            endpointURLBuff.append(WEB_SERVICES_EXTENTION);

            String endpointURL = endpointURLBuff.toString();
            // The namespace is computed before the lock because it depends only on the request and
            // is stored on the context for every request, cached or not.
            String wsdlNamespace = getNamespace(webService, snapshotName, webServiceName, rootContext, webServiceContext, endpointURL);

            // These Axis WSDL-generation properties set the service location URL and the interface
            // namespace written into the WSDL, and make it emit every registered type.
            msgContext.setProperty("axis.wsdlgen.serv.loc.url", endpointURL);

            msgContext.setProperty("axis.wsdlgen.intfnamespace", wsdlNamespace);

            msgContext.setProperty("emitAllTypesInWSDL", Boolean.TRUE);

            // Computed outside the lock; the same name keys the class loader lookup, is stored as
            // the service's className option and is loaded again for the type registration.
            String className = wsClassGenerator.getAxisClassName(rootContext, webService);

            // The lookup and the build run under the service map's monitor, so concurrent
            // requests build each SOAPService only once.
            synchronized (soapServices) {
                SOAPService soapService = soapServices.get(webServiceMapKey);
                //
                // Now set up the SOAPService object.
                //
                ProcessServerInstrumentations.wsdlRequested.record(webService);

                if (soapService == null) {

                    // The begin/end pair is closed in finally, so the build timing ends even when
                    // the build throws; nothing is cached then and the next request retries the
                    // build.
                    int instId = ProcessServerInstrumentations.wsdlBuilt.begin(webService);
                    try {
                        WebServiceClassGeneratorResult webServiceClassGeneratorResult =
                                wsClassGenerator.createAxisClass(rootContext, webService);

                        String classFile = webServiceClassGeneratorResult.getWebServiceClassFile();

                        if (logger.isLoggable(Level.FINE)) {
                            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "classFile = " + classFile);
                            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "className = " + className);
                        }

                        // ClassUtils keeps class loaders by class name, so a loader registered for
                        // this name by an earlier build is reused instead of being created again.
                        ClassLoader cl = ClassUtils.getClassLoader(className);

                        if (logger.isLoggable(Level.FINE))
                            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "classLoader in ClassUtils.getClassLoader = " + cl);
                        if (cl == null) {
                            if (logger.isLoggable(Level.FINE))
                                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Creating new classLoader ...");

                            //setup class loader for axis with the generated class
                            cl = new TWSoapClassLoader(className, msgContext.getClassLoader(), classFile, webServiceClassGeneratorResult.getInnerClasses());
                            ClassUtils.setClassLoader(className, cl);
                            if (logger.isLoggable(Level.FINE)) {
                                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "ClassLoader created. cl = "+cl);
                            }
                        }
                        // Set on the context so Axis loads the service class through the loader
                        // that knows the generated bytes.
                        msgContext.setClassLoader(cl);

                        //setting up the SOAP service description
                        TWSOAPLogger requestLogger = new TWSOAPLogger("SOAP Request", webServiceName);
                        SimpleChain requestChain = new SimpleChain();
                        requestChain.addHandler(requestLogger);
                        requestChain.addHandler(new TWSOAPFaultHandler());
                        // Processing of SOAP request is performed by the TWRPCProvider.
                        TWRPCProvider rpcProvider = new TWRPCProvider();
                        TWSOAPLogger responseLogger = new TWSOAPLogger("SOAP Response", webServiceName);
                        SimpleChain responseChain = new SimpleChain();
                        responseChain.addHandler(new TWSOAPFaultHandler());
                        responseChain.addHandler(responseLogger);
                        InstrumentationLogger instLogger = new InstrumentationLogger(webService);
                        requestChain.addHandler(instLogger);
                        responseChain.addHandler(instLogger);

                        // Wrapped style makes the operation element carry the parameters as child
                        // elements; the web service object is stored as a service option under the
                        // provider's key.
                        soapService = new SOAPService(requestChain, rpcProvider, responseChain);
                        soapService.setStyle(Style.WRAPPED);
                        soapService.setOption("com.alvilin.server.eai.soap.axis.TWRPCProvider.WEB_SERVICE_OBJECT", webService);
                        soapService.setName(webService.getName());
                        soapService.setOption("className", className);
                        // "*" exposes every public method of the generated class as an operation.
                        soapService.setOption("allowedMethods","*");
                        soapService.setOption("alias", webService.getName());

                        // Port names come from the web service name: "Hire" yields "HirePortType"
                        // and "HireSoap".
                        soapService.setOption("wsdlPortType", webService.getName() + "PortType");
                        soapService.setOption("wsdlServicePort", webService.getName() + "Soap");
                        //change with expected web service description
                        soapService.getInitializedServiceDesc(msgContext);
                        ServiceDesc description = soapService.getServiceDescription();
                        description.setTypeMappingRegistry(new TypeMappingRegistryImpl(true));

                        // ClassUtils.forName resolves the class through the loader registered for
                        // className above.
                        updateServiceDescriptionAndRegisterXSDTypes(soapService, webService, description, ClassUtils.forName(className), wsdlNamespace);

                        // Cached only after the description update succeeds, so a failure partway
                        // leaves no half-built service in the map.
                        soapServices.put(webServiceMapKey, soapService);

                        if (logger.isLoggable(Level.FINE))
                            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
                                    "Web Service setup completed, webServiceName = " + webServiceName);
                    } finally {
                        ProcessServerInstrumentations.wsdlBuilt.end(instId);
                    }
                }

                // Runs for both cached and newly built services, still under the lock.
                msgContext.setService(soapService);
            }
        }
        catch (AlraNoException e) {
            // Each branch logs before rethrowing: AlraNoException becomes an AxisFault carrying
            // its message, an AxisFault passes through unchanged, and any other exception is
            // wrapped using toString, which includes its class name.
            WLELoggerUtils.logError(logger, "exception.no.data", new Object[] {e.getMessage()}, e);
            throw new AxisFault(e.getMessage());
        }
        catch (AxisFault e) {
            WLELoggerUtils.logError(logger, "exception.no.data", new Object[] {e.getMessage()}, e);
            throw e;
        }
        catch (Exception e) {
            WLELoggerUtils.logError(logger, "exception.no.data", new Object[] {e.getMessage()}, e);
            throw new AxisFault(e.toString());
        }
    }

    /**
     * Chooses the WSDL namespace with this precedence: a per-service override in configuration,
     * then the project default namespace, then the base namespace plus the endpoint path, and
     * finally the endpoint URL itself. Project defaults are looked up in the web service's own
     * context, not the URL's.
     */
    private String getNamespace(
            WebService webService,
            String snapshotNameFromURL,
            String webServiceNameFromURL,
            VersioningContext rootContext,
            VersioningContext webServiceVersioningContext,
            String endpointURL) throws URISyntaxException, AlraNoException {

        ProjectDefaults projectDefaults =
                ProjectDefaultsFactory.getInstance().find(webServiceVersioningContext);
        String projectSpecifiedNamespace =
                (projectDefaults != null) ? projectDefaults.getNamespace() : null;
        String targetNS;

        if ((projectSpecifiedNamespace == null) || projectSpecifiedNamespace.isEmpty()) {
            //
            // Use the WSDL_BASE_NAMESPACE or location URL for the WSDL namespace.
            //
            targetNS = (WSDL_BASE_NAMESPACE != null) ? WSDL_BASE_NAMESPACE + new URI(endpointURL).getPath() : endpointURL;
        }
        else {
            //
            // The project has a preferred WSDL namespace; build the WSDL namespace from it.
            //
            StringBuffer tmp = new StringBuffer(projectSpecifiedNamespace);
            // Guarantees exactly one separator between the project namespace and the segments that
            // follow it.
            if (!projectSpecifiedNamespace.endsWith("/"))
                tmp.append('/');
            // Example with project namespace N: a web service from another snapshot S yields
            // "N/S/Hire" plus the extension, while one from the URL's own snapshot "v2" yields
            // "N/v2/Hire" plus the extension, or "N/Hire" plus it when the URL has no snapshot.
            if (!webServiceVersioningContext.equals(rootContext)) {
                // Web service comes from another snapshot, so use that snapshot's name.
                Snapshot wsSnapshot = SnapshotFactory.getInstance().
                        findByPrimaryKey(webServiceVersioningContext.getSnapshotId());

                tmp.append(wsSnapshot.getName());
                tmp.append('/');
            }
            else if (snapshotNameFromURL != null) {
                tmp.append(snapshotNameFromURL);
                tmp.append('/');
            }

            tmp.append(webServiceNameFromURL);
            tmp.append(WEB_SERVICES_EXTENTION);
            targetNS = tmp.toString();
        }

        // The computed value serves only as the fallback; an override configured for the web
        // service name replaces it entirely.
        return findSchemaNamespaceForWebService(webService.getName(), targetNS);
    }

    /**
     * Any override found for the web service name wins, whatever namespace was computed.
     */
    private String findSchemaNamespaceForWebService(String webservice, String defaultNamespace) {
        WebServicesOverrideDefaultsConfig overrideDefaultsConfig = TWConfiguration.getInstance().getCommon().getWebservices()
                .findOverrideDefaultSettingsForWebService(webservice);
        if (overrideDefaultsConfig != null)
            return overrideDefaultsConfig.getSchemaNamespace();
        else
            return defaultNamespace;
    }

    /**
     * Rewrites each generated operation and its parameters into targetNS, orders parameters inputs
     * first, sets OUT and INOUT modes, and registers serializers for parameter types.
     * processedClasses is shared across all operations, so each Java class is registered at most
     * once per service.
     */
    private void updateServiceDescriptionAndRegisterXSDTypes(SOAPService soapService,
                                                             WebService webService,
                                                             ServiceDesc serviceDescription,
                                                             Class<?> serviceClass, String targetNS) throws Exception {
        String METHOD_NAME = "updateServiceDescriptionAndRegisterXSDTypes";

        TypeMappingRegistry tmr = soapService.getTypeMappingRegistry();
        // A fresh type mapping is registered under the empty key of this service's own registry,
        // and all later registrations go into it.
        tmr.register("", tmr.createTypeMapping());
        TypeMapping typeMapping = tmr.getTypeMapping("");
        // Try to eliminate duplicates by keeping a set of the classes we've processed
        Set<String> processedClasses = new TreeSet<String>();

        Iterator<WebServiceOperation> operations = webService.getOperations().iterator();
        while (operations.hasNext()) {
            WebServiceOperation operation = operations.next();
            // Modify service description to use targetNS
            OperationDesc operationDescription = serviceDescription.getOperationByName(operation.getName());
            // Example: targetNS T and operation "start" give element QName {T}start and SOAPAction
            // "T/start".
            operationDescription.setElementQName(new QName(targetNS, operation.getName()));
            operationDescription.setSoapAction(targetNS + "/" + operation.getName());

            // The process is loaded in the web service's context; its parameter list drives
            // ordering, modes and types below.
            TWProcess process = TWProcessFactory.getInstance().
                    findByPrimaryKey(webService.getVersioningContext(), operation.getProcessRef());

            List<TWProcessParameter> allParams = process.getProcessParameters();

            //
            // Put the input parameter names in one set so we can easily
            // determine if a parameter is an in/out parameter later on.
            //
            Set<String> inputParameterNames = new HashSet<String>(allParams.size()*2+1);
            Iterator<TWProcessParameter> inputParams = allParams.iterator();
            while (inputParams.hasNext()) {
                TWProcessParameter parameter = inputParams.next();
                if (parameter.isInputParameter())
                    inputParameterNames.add(parameter.getName());
            }

            // Example: parameters a(in), r(out), c(in), c(out) get a=0, c=1, r=2; the output c is
            // skipped in the second pass because its name is already an input, which is what makes
            // it INOUT.
            Iterator<TWProcessParameter> paramsIterator = allParams.iterator();
            int order = 0;
            while (paramsIterator.hasNext()) {
                // First order all input or in/out parameters.
                TWProcessParameter param = paramsIterator.next();
                if (param.isInputParameter()) {
                    ParameterDesc paramDescription = this.getParameterByName(operationDescription, param.getName());
                    paramDescription.setOrder(order++);
                }
            }

            // Then order the output-only parameters.
            paramsIterator = allParams.iterator();
            while (paramsIterator.hasNext()) {
                TWProcessParameter param = paramsIterator.next();
                if (param.isOutputParameter() && !inputParameterNames.contains(param.getName())) {
                    ParameterDesc paramDescription = this.getParameterByName(operationDescription, param.getName());
                    paramDescription.setOrder(order++);
                }
            }

            // Finally set mode, namespace and XSD type of each parameter and register its types.
            paramsIterator = allParams.iterator();
            // Third pass: output parameters become INOUT when their name is also an input and OUT
            // otherwise, while input-only parameters keep their existing mode.
            while (paramsIterator.hasNext()) {
                TWProcessParameter param = paramsIterator.next();

                ParameterDesc paramDescription = this.getParameterByName(operationDescription, param.getName());
                if ((paramDescription != null) && param.isOutputParameter()) {
                    if (inputParameterNames.contains(param.getName()))
                        paramDescription.setMode(ParameterDesc.INOUT);
                    else
                        paramDescription.setMode(ParameterDesc.OUT);
                }

                // Update parameter description to use targetNS
                paramDescription.setQName(new QName(targetNS, paramDescription.getQName().getLocalPart()));

                // The unwrapped class is used only in the debug log below.
                Class<?> parameterJavaClass = paramDescription.getJavaType();
                if (Holder.class.isAssignableFrom(parameterJavaClass)) {
                    // Convert holder to real class
                    parameterJavaClass = JavaUtils.getHolderValueType(parameterJavaClass);
                }

                // The parameter's class is looked up in the parameter's own versioning context,
                // which can differ from the web service's.
                TWClass parameterTWClass =
                    TWClassFactory.getInstance().findByPrimaryKey(param.getVersioningContext(), param.getClassId());
                // Override XSD type name
                paramDescription.setTypeQName(getXSDType(parameterTWClass, param.getIsArrayOf(), targetNS));

                // The item name "item" matches the item QName that registerType gives
                // ArraySerializerFactory.
                if (param.getIsArrayOf())
                    paramDescription.setItemQName(new QName(targetNS, "item"));

                registerType(typeMapping, parameterTWClass, param.getIsArrayOf(), processedClasses, serviceClass, targetNS);
                if (logger.isLoggable(Level.FINE))
                    logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Parameter description updated, operation = " + operation.getName() + ", paramName = " + param.getName() +
                            ", parameterJavaClass = " + parameterJavaClass.getName());
            }

            // Put the username and password parameters in the target namespace.
            if (webService.getIsProtected()) {
                ParameterDesc param = this.getParameterByName(operationDescription, "username");
                if (param != null)
                    param.setQName(new QName(targetNS, param.getQName().getLocalPart()));

                param = this.getParameterByName(operationDescription, "password");
                if (param != null)
                    param.setQName(new QName(targetNS, param.getQName().getLocalPart()));
            }

            // "Copy back" the parameter descriptions.
            operationDescription.setParameters(operationDescription.getParameters());
        }
    }

    /**
     * Array types are always placed in targetNS as "ArrayOf_" plus the element's local name, for
     * example {T}ArrayOf_Employee; a scalar keeps its own namespace unless that is blank, in which
     * case it moves into targetNS.
     */
    private QName getXSDType(TWClass twClass, boolean isArrayOf, String targetNS) {
        if (isArrayOf) {
            return new QName(targetNS, "ArrayOf_" + twClass.getXSDType().getLocalPart());
        }
        else {
            QName result = twClass.getXSDType();
            
            if ((result.getNamespaceURI() == null) || (result.getNamespaceURI().trim().length() == 0)) {
                // No namespace associated with the parameter type, make it the namespace of the web service.
                result = new QName(targetNS, result.getLocalPart());
            }
            
            return result;
        }
    }

    /**
     * Registers serializers for a type and, recursively, for array elements and complex-type
     * properties. The name is added to processedClasses before recursing, so shared and
     * self-referencing types are registered once and the recursion ends.
     */
    private void registerType(TypeMapping typeMapping,
                              TWClass twClass,
                              boolean isArrayOf,
                              Set<String> processedClasses,
                              Class<?> serviceClass, String targetNS) throws Exception {
        String METHOD_NAME = "registerType";

        String javaClassName;

        // Example: complex type "Employee" on service class Svc gives "Svc$Employee", the
        // generated inner class; other types use their Java type name directly.
        if (twClass.isComplexType())
            // Complex types are inner classes of the service class.
            javaClassName = getLoadableClassName(serviceClass.getName() + "$" + twClass.getWebServiceJavaType(), isArrayOf);
        else
            javaClassName = getLoadableClassName(twClass.getWebServiceJavaType(), isArrayOf);

        if (!processedClasses.contains(javaClassName)) {
            processedClasses.add(javaClassName);

            // Loading through the service class's loader lets the generated inner classes resolve;
            // the class is also initialised.
            Class<?> javaClass = ClassUtils.forName(javaClassName, true, serviceClass.getClassLoader());
            QName paramXSDType = getXSDType(twClass, false, targetNS);

            if (isArrayOf) {
                QName arrayQName = getXSDType(twClass, true, targetNS);

                if (logger.isLoggable(Level.FINE))
                    logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
                            "Registering typeMapping, javaClass = " + javaClass + ", XSDType = " + arrayQName);

                // Register the array type, then the element type.
                typeMapping.register(
                    javaClass,
                    arrayQName,
                    new ArraySerializerFactory(paramXSDType, new QName(targetNS, "item")),
                    new ArrayDeserializerFactory(paramXSDType));

                registerType(typeMapping, twClass, false, processedClasses, serviceClass, targetNS);
            }
            else {
                // Non-complex, non-array types only enter processedClasses; no mapping is
                // registered for them here.
                if (twClass.isComplexType()) {
                    if (logger.isLoggable(Level.FINE))
                        logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
                                "Registering typeMapping, javaClass = " + javaClass + ", paramXSDType = " + paramXSDType);

                    typeMapping.register(
                        javaClass,
                        paramXSDType,
                        new BeanSerializerFactory(javaClass, paramXSDType),
                        new BeanDeserializerFactory(javaClass, paramXSDType));

                    // Register the types of all properties of the complex type.
                    Iterator<TWClassProperty> iterator = twClass.getDefinition().getProperties().iterator();
                    while (iterator.hasNext()) {
                        TWClassProperty current = iterator.next();

                        TWClass parameterTWClass =
                            TWClassFactory.getInstance().findByPrimaryKey(twClass.getVersioningContext(), current.getClassRef());

                        registerType(typeMapping, parameterTWClass, current.isArrayProperty(), processedClasses, serviceClass, targetNS);
                    }
                }
            }
        }
    }

    /**
     * Converts the given class name to a loadable class name,
     * as an array type if isArrayOf is set.
     */
    private String getLoadableClassName(String className, boolean isArrayOf) {
        // Converting to source form before adding "[]" and back yields the JVM array name, so
        // "java.lang.String" becomes "[Ljava.lang.String;", which ClassUtils.forName can load.
        if (isArrayOf)
            // The array dimensions must be appended to the non-array element name
            return JavaUtils.getLoadableClassName(JavaUtils.getTextClassName(className) + "[]");
        else
            return JavaUtils.getLoadableClassName(JavaUtils.getTextClassName(className));
    }

    /**
     * Runs the same setup as invoke, so a WSDL request gets a fully described service; when the
     * context already has a service nothing is rebuilt.
     */
    public void generateWSDL(MessageContext msgContext) throws AxisFault {
        invoke(msgContext);
    }

    /**
     * Returns the parameter description with the given name, or null if the operation has none.
     */
    private ParameterDesc getParameterByName(OperationDesc operationDescription, String paramName) {
        // Linear search with an exact, case-sensitive name match; the first match is returned.
        List params = operationDescription.getParameters();

        for (int i = 0; i < params.size(); i++) {
            ParameterDesc param = (ParameterDesc)params.get(i);

            if (param.getName().equals(paramName))
                return param;
        }

        return null;
    }

    /**
     * Times one inbound call: in the request phase, while no response message exists yet, it
     * begins a measurement and stores the id on the message context; in the response phase it ends
     * the measurement using that stored id.
     */
    private static class InstrumentationLogger extends BasicHandler
    {
        /**
         * One instance serves every request of a service, so the per-request id is always read
         * back from the message context, never from this field.
         */
        private int instId = -1;
        private static final String INST_ID_PROPERTY = InstrumentationLogger.class.getName() + ".instId";
        private WebService webService;

        private static int requestInstId(MessageContext msgContext) {
            Object id = msgContext.getProperty(INST_ID_PROPERTY);
            // Returns -1 when the property is absent or not an Integer.
            return (id instanceof Integer) ? ((Integer) id).intValue() : -1;
        }
        
        public InstrumentationLogger(WebService webService) {
            this.webService = webService; 
        }
        
        public void invoke(MessageContext msgContext) throws AxisFault
        {
            if (msgContext.getResponseMessage() == null) {
                instId = ProcessServerInstrumentations.inboundWsCall.begin(webService);
                msgContext.setProperty(INST_ID_PROPERTY, Integer.valueOf(instId));
            } else {
                ProcessServerInstrumentations.inboundWsCall.end(requestInstId(msgContext));
            }
        }
        
        public void onFault(MessageContext msgContext)
        {
            // A measurement is ended on fault only once a response message exists; a fault before
            // that point ends nothing here.
            if (msgContext.getResponseMessage() != null) {
                ProcessServerInstrumentations.inboundWsCall.end(requestInstId(msgContext));
            }
        }
    }
}
