/*
 * Calls a remote document repository's SOAP service through SOAPConnector to run a repository
 * query, retrieve one document, read an item class definition, or create a document. Each public
 * method first installs an ExecutionContext that carries the versioning context and process
 * reference, and restores the previous one in a finally block. It then builds a connector
 * configuration from the service WSDL and fills an input map keyed by "{namespace}localName". It
 * prunes the configured inputs the map lacks, runs the connector and turns the TWObject output
 * into handles, shells, documents or properties. Structured request parts are built as JDOM
 * elements carrying xsi:type attributes.
 */
package com.alvilin.server.ejb.api;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.delegate.RemoteDocumentAPIDelegate;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.SOAPConnectorHeaderParameter;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.ExecutionContext;
import com.alvilin.component.common.workflow.ExecutionContextRegistry;
import com.alvilin.core.TWObject;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.data.ICIConnectionInfo;
import com.alvilin.data.RemoteDocument;
import com.alvilin.data.RemoteDocumentHandle;
import com.alvilin.data.RemoteDocumentProperty;
import com.alvilin.data.RemoteDocumentShell;
import com.alvilin.data.wsdl.TWOperationData;
import com.alvilin.data.wsdl.TWOperationParameterData;
import com.alvilin.data.wsdl.TWPortData;
import com.alvilin.data.wsdl.TWServiceData;
import com.alvilin.data.wsdl.TWWSDLData;
import com.alvilin.server.CoreBean;
import com.alvilin.server.eai.core.ConnectorParameter;
import com.alvilin.server.eai.soap.OutboundWSHelper;
import com.alvilin.server.eai.soap.wsdl.TWWSDLDataBuilder;
import com.alvilin.utility.spring.TransactionType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.Base64;
import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.Namespace;
import org.springframework.transaction.annotation.Propagation;

import alrano.connector.SOAPConnector;

@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.api.RemoteDocumentAPIBean")
public class RemoteDocumentAPICore implements RemoteDocumentAPIDelegate {
    private static final Logger logger = Logger.getLogger(RemoteDocumentAPICore.class);
    
    /**
     * Joined with ICI_SERVICE_NAME in getConnectorConfig to form the WSDL address, baseUrl +
     * "/services/SOAService?wsdl".
     */
    private static final String ICI_SERVICES_PATH = "services";
    
    private static final String ICI_SERVICE_NAME = "SOAService";
    
    /**
     * Namespace of every input and output parameter key, written in QName string form
     * "{uri}local", and of the service QName.
     */
    private static final String ICI_NAMESPACE_URI = "http://soaservice.eci.ibm.com/";
    
    /**
     * Appended to the service name to form the port name "SOAServiceSOAP", which
     * addParametersFromWsdl must find inside the service.
     */
    private static final String PORT_EXTENSION = "SOAP";
    
    /**
     * The four ACTION_ values are WSDL operation local names; each is passed to setOperationName
     * and reused in the connector's display name.
     */
    private static final String ACTION_RETRIEVE_DOCUMENT = "RetrieveDocument";
    
    private static final String ACTION_EXECUTE_REPOSITORY_QUERY = "ExecuteRepositoryQuery";
    
    private static final String ACTION_CREATE_DOCUMENT = "CreateDocument";
    
    private static final String ACTION_GET_ITEM_CLASS_DEFINITION = "GetItemClassDefinition";
    
    /**
     * Namespace of the SOAP header type; it differs from ICI_NAMESPACE_URI and ends with the
     * service name.
     */
    private static final String ENCRYPTION_HEADER_NAMESPACE_URI = "http://soaservice.iice.ibm.com/" + ICI_SERVICE_NAME;
    
    private static final String ENCRYPTION_HEADER_TYPE_NAME = "Encryption";
    
    /**
     * Fixed header XML. It is both the header parameter's default value and the value stored in
     * the input map under the key "encryption".
     */
    private static final String ENCRYPTION_HEADER_CONTENTS = "<tns:Encryption xmlns:tns=\"" + ENCRYPTION_HEADER_NAMESPACE_URI + "\">" 
                                + "<tns:PasswordEncryptionType>None</tns:PasswordEncryptionType>"
                                + "</tns:Encryption>";
    
    /**
     * The same prefix names the element namespace and appears inside xsi:type values such as
     * "ns1:RepoItemHandle", so those type references resolve only while the two stay equal.
     */
    private static final String ICI_NAMESPACE_PREFIX = "ns1";
    
    private static final Namespace ICI_NAMESPACE = Namespace.getNamespace(ICI_NAMESPACE_PREFIX, ICI_NAMESPACE_URI);
    
    private static final String XSI_NAMESPACE_PREFIX = "xsi";
    
    private static final String XSI_NAMESPACE_URI = "http://www.w3.org/2001/XMLSchema-instance";
    
    /**
     * Namespace that owns every xsi:type attribute set on the request elements.
     */
    private static final Namespace XSI_NAMESPACE = Namespace.getNamespace(XSI_NAMESPACE_PREFIX, XSI_NAMESPACE_URI);
    
    private static final String XMIME_NAMESPACE_PREFIX = "xmime";
    
    private static final String XMIME_NAMESPACE_URI = "http://www.w3.org/2005/05/xmlmime";
    
    /**
     * Declared on nativeContentBytes so that the "xmime:base64Binary" type value has a bound
     * prefix.
     */
    private static final Namespace XMIME_NAMESPACE = Namespace.getNamespace(XMIME_NAMESPACE_PREFIX, XMIME_NAMESPACE_URI);
    
    /**
     * parseQueryResults requires both this property and PROP_RESULT_ROWS on the result root and
     * throws if either is absent.
     */
    private static final String PROP_COLUMN_INFO = "columnInfo";
    
    private static final String PROP_RESULT_ROWS = "resultRows";

    @Override
    @TransactionType(propagation = Propagation.SUPPORTS)
    public List<RemoteDocumentShell> executeQuery(ICIConnectionInfo connectionInfo, String itemClass, 
            String selectionProperties, String searchPropertyCriteria, VersioningContext context, 
            BasedReference<POType.TWProcess> processRef, int maxResultSize) throws AlraNoException {
        
        // Keeps the registry's current context so the finally block can put it back after the
        // call, whether the call returns or throws.
        ExecutionContext oldContext = setupExecutionContext(context, processRef);
        try {
            SOAPConnector connector = new SOAPConnector();
            
            // Fetches and parses the WSDL on every call, so a failing WSDL address surfaces here
            // as an AlraNoException, before any request is sent.
            SOAPConnectorConfiguration config = getConnectorConfig(connectionInfo.getUrl(), ACTION_EXECUTE_REPOSITORY_QUERY);
            Map<String, Object> params = CollectionsFactory.newHashMap();
                        
            // The key "encryption" equals the header parameter name set in addEncryptionHeader,
            // which is how the connector gets a value for that header.
            params.put(ENCRYPTION_HEADER_TYPE_NAME.toLowerCase(), ENCRYPTION_HEADER_CONTENTS);
            
            // maxResultSize of -1 is sent as "0"; any other number is sent as its decimal text, so
            // 50 becomes "50".
            addExecuteRepositoryQueryInputParams(params, connectionInfo, itemClass, selectionProperties, searchPropertyCriteria, maxResultSize);
            
            // Must run after every input has been put in the map. An entry added later would find
            // its WSDL parameter already removed from the configuration.
            removeUnusedParamsFromConfig(config, params);
            
            connector.setIciMode(true);
            connector.setConfiguration(config);
            connector.setInputParameters(params);
            connector.setName("ICI Connector " + ACTION_EXECUTE_REPOSITORY_QUERY);
            connector.execute();
            
            Map<String, Object> results = connector.getOutputParameters();
            
            // Output keys use the same "{uri}local" form as the names built from the WSDL in
            // addParametersFromWsdl.
            Object resultValue = results.get("{" + ICI_NAMESPACE_URI + "}results");
            
            // A missing or non-TWObject result is logged and yields an empty list, unlike the
            // other three operations, which return null.
            if (resultValue == null || !(resultValue instanceof TWObject)) {
                logger.warn("Results returned from ICI Connector = " + resultValue);
                return Collections.emptyList();
            }
           
            List<RemoteDocumentShell> documents = parseQueryResults((TWObject) resultValue);
            
            return documents;
            
        } finally {
            // Runs even when the connector or parsing throws, so the caller's context is restored
            // in every case.
            ExecutionContextRegistry.setExecutionContext(oldContext);
        }
    }

    @Override
    @TransactionType(propagation = Propagation.SUPPORTS)
    public RemoteDocument retrieveDocument(ICIConnectionInfo connectionInfo, RemoteDocumentHandle handle, VersioningContext context, 
            BasedReference<POType.TWProcess> processRef) throws AlraNoException {
        
        // Same context save and restore pattern as executeQuery.
        ExecutionContext oldContext = setupExecutionContext(context, processRef);
        try {
            SOAPConnector connector = new SOAPConnector();
            
            SOAPConnectorConfiguration config = getConnectorConfig(connectionInfo.getUrl(), ACTION_RETRIEVE_DOCUMENT);
            
            Map<String, Object> params = CollectionsFactory.newHashMap();
                        
            params.put(ENCRYPTION_HEADER_TYPE_NAME.toLowerCase(), ENCRYPTION_HEADER_CONTENTS);
            
            // This operation takes the username and password as separate top-level inputs rather
            // than as a RepositoryAndCredentials element. The repository name is not sent.
            addRetrieveDocumentInputParams(params, handle, connectionInfo.getUsername(), connectionInfo.getPassword());
            
            removeUnusedParamsFromConfig(config, params);
            
            connector.setIciMode(true);
            connector.setConfiguration(config);
            connector.setInputParameters(params);
            connector.setName("ICI Connector " + ACTION_RETRIEVE_DOCUMENT);
            connector.execute();
            
            Map<String, Object> results = connector.getOutputParameters();
            
            // The retrieve operation's output part is "result", singular, unlike the query's
            // "results".
            Object resultValue = results.get("{" + ICI_NAMESPACE_URI + "}result");
            
            // A missing or non-TWObject result returns null, so callers must check for it.
            if (resultValue == null || !(resultValue instanceof TWObject)) {
                logger.warn("Results returned from ICI Connector = " + resultValue);
                return null;
            }
            
            RemoteDocument document = parseRetrieveResults((TWObject) resultValue);
            
            return document;
            
        } finally {
            ExecutionContextRegistry.setExecutionContext(oldContext);
        }
    }

    @Override
    @TransactionType(propagation = Propagation.SUPPORTS)
    public List<RemoteDocumentProperty> getClassProperties(ICIConnectionInfo connectionInfo, String itemClassName, VersioningContext context, 
            BasedReference<POType.TWProcess> processRef) throws AlraNoException {
        
        ExecutionContext oldContext = setupExecutionContext(context, processRef);
        try {
            SOAPConnector connector = new SOAPConnector();
            
            SOAPConnectorConfiguration config = getConnectorConfig(connectionInfo.getUrl(), ACTION_GET_ITEM_CLASS_DEFINITION);
            
            Map<String, Object> params = CollectionsFactory.newHashMap();
                        
            params.put(ENCRYPTION_HEADER_TYPE_NAME.toLowerCase(), ENCRYPTION_HEADER_CONTENTS);
            
            // Wraps the credentials in an element named "repositoryAndCredentials" with a
            // lower-case first letter, and adds the class name even when it is null.
            addClassDefinitionInputParams(params, itemClassName, connectionInfo);
            
            removeUnusedParamsFromConfig(config, params);
            
            connector.setIciMode(true);
            connector.setConfiguration(config);
            connector.setInputParameters(params);
            connector.setName("ICI Connector " + ACTION_GET_ITEM_CLASS_DEFINITION);
            connector.execute();
            
            Map<String, Object> results = connector.getOutputParameters();
            
            // The output part name is the operation name with "Result" appended.
            Object resultValue = results.get("{" + ICI_NAMESPACE_URI + "}GetItemClassDefinitionResult");
            
            if (resultValue == null || !(resultValue instanceof TWObject)) {
                logger.warn("Results returned from ICI Connector = " + resultValue);
                return null;
            }
            
            // A well-formed result always gives a list, possibly empty; null comes only from the
            // check above.
            return parseClassDefinitionResults((TWObject) resultValue);
            
        } finally {
            ExecutionContextRegistry.setExecutionContext(oldContext);
        }
    }
    
    @Override
    @TransactionType(propagation = Propagation.SUPPORTS)
    public RemoteDocumentHandle uploadDocument(ICIConnectionInfo connectionInfo, String itemClassName, String docName, 
            Map<String, String> properties, byte[] fileData, String fileName, String mimeType, VersioningContext context, 
            BasedReference<POType.TWProcess> processRef) throws AlraNoException {
        
        ExecutionContext oldContext = setupExecutionContext(context, processRef);
        try {
            SOAPConnector connector = new SOAPConnector();
            
            SOAPConnectorConfiguration config = getConnectorConfig(connectionInfo.getUrl(), ACTION_CREATE_DOCUMENT);
            
            Map<String, Object> params = CollectionsFactory.newHashMap();
                        
            params.put(ENCRYPTION_HEADER_TYPE_NAME.toLowerCase(), ENCRYPTION_HEADER_CONTENTS);
            
            // The file bytes are Base64-encoded into the request inside this call, so the whole
            // file is held in memory as both bytes and text.
            addUploadDocumentInputParams(params, connectionInfo, itemClassName, docName, properties, fileData, fileName, mimeType);
            
            removeUnusedParamsFromConfig(config, params);
            
            connector.setIciMode(true);
            connector.setConfiguration(config);
            connector.setInputParameters(params);
            connector.setName("ICI Connector " + ACTION_CREATE_DOCUMENT);
            connector.execute();
            
            Map<String, Object> results = connector.getOutputParameters();
            
            // The create operation returns only the new item's handle, not the stored document.
            Object resultValue = results.get("{" + ICI_NAMESPACE_URI + "}handle");
            
            if (resultValue == null || !(resultValue instanceof TWObject)) {
                logger.warn("Results returned from ICI Connector = " + resultValue);
                return null;
            }
            
            // Uses the same five-field handle parsing as query rows and retrieved documents.
            return parseHandleObj((TWObject) resultValue);
            
        } finally {
            ExecutionContextRegistry.setExecutionContext(oldContext);
        }
    }
    
    /**
     * 
     * Create a minimal SOAPConnectorConfiguration object containing the bare minimum of information 
     * needed for the soap Connector to set up all of the inputs.
     * 
     */
    private SOAPConnectorConfiguration getConnectorConfig(String baseUrl, String operationName) throws AlraNoException {
        SOAPConnectorConfiguration config = new SOAPConnectorConfiguration();
        
        // No slash handling is done: baseUrl is used verbatim, followed by
        // "/services/SOAService?wsdl".
        config.setWsdlURI(baseUrl + "/" + ICI_SERVICES_PATH + "/" + ICI_SERVICE_NAME + "?wsdl");
        
        config.setSendNamespacePrefixOnParameters(true);
        // Written as "{uri}local" so that QName.valueOf in addParametersFromWsdl parses it back
        // into namespace and local name.
        config.setServiceName("{" + ICI_NAMESPACE_URI + "}" + ICI_SERVICE_NAME);
        config.setPortName(ICI_SERVICE_NAME + PORT_EXTENSION);
        config.setOperationName(operationName);
        
        // Reads the WSDL address, service, port and operation set above, so it must come after
        // those setters.
        addParametersFromWsdl(config);
        // Comes after addParametersFromWsdl, which calls setInputParameters with a newly built
        // list. The header is appended to that list.
        addEncryptionHeader(config);
        
        return config;
    }

    /**
     * Drops every WSDL body input that the caller's map has no key for, so optional parts left out
     * of the map are not sent at all.
     */
    private void removeUnusedParamsFromConfig(SOAPConnectorConfiguration config, Map<String, Object> params) {
        // Removals are collected first and applied after the loop, so the list being iterated is
        // not changed during iteration.
        List<ConnectorParameter> paramsToRemove = CollectionsFactory.newArrayList(config.getInputParameters().size());
        
        for (ConnectorParameter parameter : config.getInputParameters()) {
            // Header parameters are kept whatever the map holds.
            if (!(parameter instanceof SOAPConnectorHeaderParameter)) {
                // Matching is by exact key, so a name differing only in case, such as
                // "RepositoryAndCredentials" against "repositoryAndCredentials", counts as absent.
                // Example: a query with no item class has no "{uri}itemClassName" key, so that
                // WSDL input is removed.
                if (!params.containsKey(parameter.getName()))
                    paramsToRemove.add(parameter);
            }
        }
        
        for (ConnectorParameter connectorParameter : paramsToRemove) {
            config.removeInputParameter(connectorParameter);
        }
    }
    
    /**
     * Converts the query result into one shell per row. Column names come from columnInfo, in
     * order, and each row's columnValues array is read by the same index.
     */
    private List<RemoteDocumentShell> parseQueryResults(TWObject root) throws AlraNoException {
        // this returns a list of documents and their metadata
        Collection<String> properties = root.getPropertyNames();
        
        // make sure there is a column info object (telling us the metadata fields) and a results object (listing all the results)
        if (!(properties.contains(PROP_COLUMN_INFO) && properties.contains(PROP_RESULT_ROWS))) {
            // Thrown when either columnInfo or resultRows is missing; the exception is logged
            // before it propagates.
            AlraNoException e = new AlraNoException("Results object is not properly formed");
            logger.error(e);
            throw e;
        }
        
        TWObject columnInfo = (TWObject) root.getPropertyValue(PROP_COLUMN_INFO);
        
        // this is the ordered array of metadata column names we will use to build the maps of metadata values for each document
        int numColumns = columnInfo.getArraySize();
        // Column names are kept in array order, because each row's values are matched to them by
        // position.
        List<String> columnNames = CollectionsFactory.newArrayList(numColumns);
        
        for (int i = 0; i < numColumns; i++) {
            TWObject column = (TWObject) columnInfo.getArrayData(i);
            columnNames.add((String) column.getPropertyValue("name"));
        }
        
        TWObject resultRows = (TWObject) root.getPropertyValue(PROP_RESULT_ROWS);
        
        // parse the results
        int numResults = resultRows.getArraySize();
        // Sized to the row count, and rows are added in the order the service returned them.
        List<RemoteDocumentShell> documents = CollectionsFactory.newArrayList(numResults);
        
        for (int i = 0; i < numResults; i++) {
            TWObject row = (TWObject) resultRows.getArrayData(i);
            
            // get document name + mime type
            String name = (String) row.getPropertyValue("name");
            String mimeType = (String) row.getPropertyValue("mimeType");
            
            // get the handle to the document
            TWObject handleTWObj = (TWObject) row.getPropertyValue("handle");
            // Each row's handle is parsed with the same five-field mapping used for upload
            // results.
            RemoteDocumentHandle handle = parseHandleObj(handleTWObj);
            
            // get column value map
            Map<String, String> columnValues = CollectionsFactory.newHashMap(numColumns);
            
            TWObject columnHolder = (TWObject) row.getPropertyValue("columnValues");
            
            for (int j = 0; j < numColumns; j++) {
                // Reads the j-th value array of the row and keeps only its first element, so extra
                // values of a multi-valued column are dropped. Example: columns [Title, Author]
                // with values [["A"], ["B"]] give {Title=A, Author=B}. A repeated column name
                // keeps the later value.
                TWObject columnValue = (TWObject) columnHolder.getArrayData(j);
                
                columnValues.put(columnNames.get(j), (String) columnValue.getArrayData(0));
            }
            
            // construct the document shell
            RemoteDocumentShell shell = new RemoteDocumentShell(handle, mimeType, name, columnValues);
            
            // The shell holds the handle, MIME type, name and column map; no document content is
            // fetched here.
            documents.add(shell);
        }
        
        return documents;
    }

    /**
     * Builds a full document from the retrieve result. It takes the name from itemMetaData, and
     * the MIME type and bytes from the first nativeContent entry.
     */
    private RemoteDocument parseRetrieveResults(TWObject root) {
        // get the handle to the document
        TWObject handleObj = (TWObject) root.getPropertyValue("handle");
        
        // The handle comes back from the service rather than from the request, so it carries all
        // five fields, not only the urn that was sent.
        RemoteDocumentHandle handle = parseHandleObj(handleObj);
        
        // get document name
        TWObject metadata = (TWObject) root.getPropertyValue("itemMetaData");
        
        String docName = (String) metadata.getPropertyValue("name");
        
        // get document data
        TWObject contentContainer = (TWObject) root.getPropertyValue("nativeContent");
        // Only the first content detail is read; any further entries are ignored.
        TWObject nativeContent = (TWObject) contentContainer.getArrayData(0);
        
        String mimeType = (String) nativeContent.getPropertyValue("mimeType");
        
        TWObject nativeContentBytes = (TWObject) nativeContent.getPropertyValue("nativeContentBytes");
        
        // The bytes are taken as the first array element already decoded to byte[], with no Base64
        // decoding done here.
        byte[] data = (byte[]) nativeContentBytes.getArrayData(0);
        
        // no metadata properties are returned
        Map<String, String> properties = Collections.emptyMap();
        
        // The property map is Collections.emptyMap(), which is immutable, so callers cannot add
        // properties to it.
        return new RemoteDocument(handle, mimeType, docName, properties, data);
    }

    /**
     * Turns each entry of propertyDescriptions into a RemoteDocumentProperty built from the raw
     * descriptor TWObject, keeping the service's order.
     */
    private List<RemoteDocumentProperty> parseClassDefinitionResults(TWObject root) {
        // get list of property descriptors
        TWObject propertyDescriptions = (TWObject) root.getPropertyValue("propertyDescriptions");
        
        int arraySize = propertyDescriptions.getArraySize();
        
        List<RemoteDocumentProperty> result = CollectionsFactory.newArrayList(arraySize);
        
        for (int i = 0; i < arraySize; i++) {
            TWObject propertyDescriptor = (TWObject) propertyDescriptions.getArrayData(i);
            
            result.add(new RemoteDocumentProperty(propertyDescriptor));
        }
        
        return result;
    }

    /**
     * Reads five string properties. Note that the constructor order (itemID, itemType,
     * repositoryID, urn, versionID) differs from the order they are read in.
     */
    private RemoteDocumentHandle parseHandleObj(TWObject handleTWObj) {
        String urn = (String) handleTWObj.getPropertyValue("urn");
        String versionID = (String) handleTWObj.getPropertyValue("versionID");
        String repositoryID = (String) handleTWObj.getPropertyValue("repositoryID");
        String itemType = (String) handleTWObj.getPropertyValue("itemType");
        String itemID = (String) handleTWObj.getPropertyValue("itemID");
        return new RemoteDocumentHandle(itemID, itemType, repositoryID, urn, versionID);
    }

    /**
     * includeName and includeMimeType are always "true", which supplies the name and mimeType that
     * parseQueryResults reads from each row. maxResultSize -1 maps to "0".
     */
    private void addExecuteRepositoryQueryInputParams(Map<String, Object> params, ICIConnectionInfo connectionInfo, 
            String itemClass, String selectionProperties, String searchPropertyCriteria, int maxResultSize) {
        
        // add RepositoryAndCredentials
        params.put("{" + ICI_NAMESPACE_URI + "}RepositoryAndCredentials", buildRepositoryAndCredentials("RepositoryAndCredentials", connectionInfo));
        
        // add the includeName value
        params.put("{" + ICI_NAMESPACE_URI + "}includeName", "true");
        
        // add the includeMimeType value
        params.put("{" + ICI_NAMESPACE_URI + "}includeMimeType", "true");
        
        // add the maximumResults value
        params.put("{" + ICI_NAMESPACE_URI + "}maximumResults", "" + (maxResultSize == -1 ? 0 : maxResultSize));
        
        // add selectionProperties
        if (selectionProperties == null || selectionProperties.equals(""))
            selectionProperties = "*";
        // A null or empty selection is sent as "*".
        params.put("{" + ICI_NAMESPACE_URI + "}selectionProperties", selectionProperties);
        
        // add itemClassName if present
        if (itemClass != null && !itemClass.equals("")) {
            // Left out when null or empty; removeUnusedParamsFromConfig then strips the matching
            // WSDL input.
            params.put("{" + ICI_NAMESPACE_URI + "}itemClassName", itemClass); 
        }
        
        // add searchPropertyCriteria if present
        if (searchPropertyCriteria != null && !searchPropertyCriteria.equals("")) {
            // Treated like itemClassName: absent means the criteria input is not sent.
            params.put("{" + ICI_NAMESPACE_URI + "}searchPropertyCriteria", searchPropertyCriteria);
        }
    }
    
    /**
     * Sends only the handle's urn, and buildHandle throws AlraNoRuntimeException before any
     * request if the urn is null or empty. Content and metadata are requested; ACLs are not.
     */
    private void addRetrieveDocumentInputParams(Map<String, Object> params, RemoteDocumentHandle handle, String user, String password) {
        // add handle
        params.put("{" + ICI_NAMESPACE_URI + "}handle", buildHandle(handle));
        
        // add username
        params.put("{" + ICI_NAMESPACE_URI + "}username", user);
        
        // add password
        params.put("{" + ICI_NAMESPACE_URI + "}password", password);
        
        // add includeACL
        params.put("{" + ICI_NAMESPACE_URI + "}includeACL", "false");
        
        // add includeNativeContent
        params.put("{" + ICI_NAMESPACE_URI + "}includeNativeContent", "true");
        
        // add includeMetaData
        params.put("{" + ICI_NAMESPACE_URI + "}includeMetaData", "true");
    }
    
    private void addClassDefinitionInputParams(Map<String, Object> params, String itemClassName, ICIConnectionInfo connectionInfo) {
        // add RepositoryAndCredentials
        params.put("{" + ICI_NAMESPACE_URI + "}repositoryAndCredentials", buildRepositoryAndCredentials("repositoryAndCredentials", connectionInfo));
        
        // Put even when itemClassName is null. The key is present, so removeUnusedParamsFromConfig
        // keeps this input.
        params.put("{" + ICI_NAMESPACE_URI + "}itemClassName", itemClassName);
    }
    
    /**
     * Only the credentials and nativeContent are always sent; the class name, name and properties
     * are optional.
     */
    private void addUploadDocumentInputParams(Map<String, Object> params, ICIConnectionInfo connectionInfo, String itemClassName, 
            String docName, Map<String, String> properties, byte[] fileData, String fileName, String mimeType) {
        // add RepositoryAndCredentials
        params.put("{" + ICI_NAMESPACE_URI + "}repositoryAndCredentials", buildRepositoryAndCredentials("repositoryAndCredentials", connectionInfo));
        
        // add itemClassName if non-null
        if (itemClassName != null && !"".equals(itemClassName)) {
            // An empty class name counts as absent.
            params.put("{" + ICI_NAMESPACE_URI + "}itemClassName", itemClassName);
        }
        
        // add name if non-null
        if (docName != null) {
            // Only null counts as absent here, so an empty name is still sent.
            params.put("{" + ICI_NAMESPACE_URI + "}name", docName);
        }
        
        // add properties if present
        if (properties != null && properties.size() > 0) {
            // A null or empty map sends no properties element.
            params.put("{" + ICI_NAMESPACE_URI + "}properties", buildPropertyArray(properties));
        }
        
        // add nativeContent
        params.put("{" + ICI_NAMESPACE_URI + "}nativeContent", buildNativeContent(fileData, fileName, mimeType));
    }

    /**
     * Builds nativeContent > nativeContentDetail > nativeContentBytes (Base64 text), then adds
     * optional defaultFileName and mimeType children. Children appear in the order they are
     * appended.
     */
    private Element buildNativeContent(byte[] fileData, String fileName, String mimeType) {
        // add nativeContent root
        Element root = new Element("nativeContent", ICI_NAMESPACE);
        // The xsi:type attribute belongs to XSI_NAMESPACE, so JDOM writes it as xsi:type with the
        // xsi prefix declared.
        root.setAttribute(new Attribute("type", ICI_NAMESPACE_PREFIX + ":ArrayOfNativeContentDetail", XSI_NAMESPACE));
        
        // add single nativeContentDetail element
        Element content = new Element("nativeContentDetail", ICI_NAMESPACE);
        content.setAttribute(new Attribute("type", ICI_NAMESPACE_PREFIX + ":NativeContentDetail", XSI_NAMESPACE));
        
        // add single nativeContentBytes element
        Element bytesElement = new Element("nativeContentBytes", ICI_NAMESPACE);
        // Binds the xmime prefix on this element, so the "xmime:base64Binary" value in the next
        // attribute resolves.
        bytesElement.addNamespaceDeclaration(XMIME_NAMESPACE);
        bytesElement.setAttribute(new Attribute("type", XMIME_NAMESPACE_PREFIX + ":base64Binary", XSI_NAMESPACE));
        // Encodes the whole array at once into a single text node.
        bytesElement.addContent(Base64.encode(fileData));
        content.addContent(bytesElement);
        
        // add defaultFileName if non-empty
        if (fileName != null && !"".equals(fileName)) {
            // Skipped for a null or empty file name, so the service sees no defaultFileName at
            // all.
            Element fileNameElement = new Element("defaultFileName", ICI_NAMESPACE);
            fileNameElement.addContent(fileName);
            content.addContent(fileNameElement);
        }
        
        // add mimeType if non-empty
        if (mimeType != null && !"".equals(mimeType)) {
            Element mimeTypeElement = new Element("mimeType", ICI_NAMESPACE);
            mimeTypeElement.addContent(mimeType);
            content.addContent(mimeTypeElement);
        }
        
        root.addContent(content);
        
        return root;
    }

    /**
     * Each map entry becomes one property with a single value, in the map's iteration order.
     * Example: {Title=Report} gives property > name "Title", values > value "Report".
     */
    private Element buildPropertyArray(Map<String, String> properties) {
        Element root = new Element("properties", ICI_NAMESPACE);
        root.setAttribute(new Attribute("type", ICI_NAMESPACE_PREFIX + ":ArrayOfProperty", XSI_NAMESPACE));
        
        // create property element for each property
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            Element prop = new Element("property", ICI_NAMESPACE);
            prop.setAttribute(new Attribute("type", ICI_NAMESPACE_PREFIX + ":Property", XSI_NAMESPACE));
            
            // add name
            Element nameElement = new Element("name", ICI_NAMESPACE);
            nameElement.addContent(entry.getKey());
            prop.addContent(nameElement);
            
            // add values list (will contain a single value)
            Element valueArray = new Element("values", ICI_NAMESPACE);
            valueArray.setAttribute(new Attribute("type", ICI_NAMESPACE_PREFIX + ":ArrayOfValues", XSI_NAMESPACE));
            
            // add single value
            Element value = new Element("value", ICI_NAMESPACE);
            value.addContent(entry.getValue());
            valueArray.addContent(value);
            
            prop.addContent(valueArray);
            
            // add property element to properties element
            root.addContent(prop);
        }
        
        return root;
    }
    
    /**
     * Sends only the urn out of the five handle fields. A null or empty urn throws before the
     * element is finished.
     */
    private Element buildHandle(RemoteDocumentHandle handle) {
        // add root handle node
        Element root = new Element("handle", ICI_NAMESPACE);
        root.setAttribute(new Attribute("type", ICI_NAMESPACE_PREFIX + ":RepoItemHandle", XSI_NAMESPACE));
        
        // add urn node (only one we need)
        if (handle.getURN() == null || handle.getURN().equals("")) 
            throw new AlraNoRuntimeException("No urn found.");
        
        Element urnElement = new Element("urn", ICI_NAMESPACE);
        urnElement.setAttribute(new Attribute("type", ICI_NAMESPACE_PREFIX + ":IICEUrn", XSI_NAMESPACE));
        urnElement.addContent(handle.getURN());
        root.addContent(urnElement);
        
        return root;
    }

    /**
     * The element name is a parameter because the query operation expects
     * "RepositoryAndCredentials" while the others expect "repositoryAndCredentials"; the xsi:type
     * is the same for all three.
     */
    private Element buildRepositoryAndCredentials(String elementName, ICIConnectionInfo connectionInfo) {
        // add root credentials node
        Element root = new Element(elementName, ICI_NAMESPACE);
        root.setAttribute(new Attribute("type", ICI_NAMESPACE_PREFIX + ":RepositoryAndCredentials", XSI_NAMESPACE));
        
        // add repository name node
        Element nameElement = new Element("repositoryName", ICI_NAMESPACE);
        nameElement.setAttribute(new Attribute("type", "xsd:string", XSI_NAMESPACE));
        nameElement.addContent(connectionInfo.getRepositoryName());
        root.addContent(nameElement);
        
        // add username node
        Element userElement = new Element("username", ICI_NAMESPACE);
        userElement.setAttribute(new Attribute("type", "xsd:string", XSI_NAMESPACE));
        userElement.addContent(connectionInfo.getUsername());
        root.addContent(userElement);
        
        // add password node
        Element passwordElement = new Element("password", ICI_NAMESPACE);
        passwordElement.setAttribute(new Attribute("type", "xsd:string", XSI_NAMESPACE));
        // The password goes in as element text, matching the header that sets
        // PasswordEncryptionType to None.
        passwordElement.addContent(connectionInfo.getPassword());
        root.addContent(passwordElement);
        
        return root;
    }
    
    private void addEncryptionHeader(SOAPConnectorConfiguration config) {
        // the header is a constant value needed to turn off encryption services
        SOAPConnectorHeaderParameter encryptionHeader = new SOAPConnectorHeaderParameter();
        
        // Must equal ENCRYPTION_HEADER_TYPE_NAME.toLowerCase(), the key under which every
        // operation puts the header value in the input map.
        encryptionHeader.setName("encryption");
        encryptionHeader.setDescription("encryption");
        // Type in "{uri}local" form, using the header namespace rather than the parameter
        // namespace.
        encryptionHeader.setType("{" + ENCRYPTION_HEADER_NAMESPACE_URI + "}" + ENCRYPTION_HEADER_TYPE_NAME);
        encryptionHeader.setDefaultValue(ENCRYPTION_HEADER_CONTENTS);
        
        config.addInputParameter(encryptionHeader);
    }
    
    private void addParametersFromWsdl(SOAPConnectorConfiguration config) throws AlraNoException {
        TWWSDLData wsdlData;
        try {
            // The WSDL is fetched and parsed again on every operation, because getConnectorConfig
            // runs once per call. Any failure is logged and rethrown as a AlraNoException.
            wsdlData = TWWSDLDataBuilder.getWSDLData(config.getWsdlURI(), null, null, null);
        } catch (Exception e) {
            logger.error(e);
            throw AlraNoException.asAlraNoException(e);
        }
        
        // QName.valueOf splits "{uri}SOAService" into namespace and local part for the lookup.
        TWServiceData serviceData = wsdlData.getServiceByName(QName.valueOf(config.getServiceName()));
        
        if (serviceData == null) {
            AlraNoException e = new AlraNoException("Cannot find service '" + config.getServiceName() + "'.");
            logger.error(e);
            throw e;
        }
        
        // The port name has no braces, so it is looked up as a QName with an empty namespace.
        TWPortData portData = serviceData.getPortByName(QName.valueOf(config.getPortName()));
        
        if (portData == null) {
            AlraNoException e = new AlraNoException("Cannot find port with name '" + config.getPortName() + "' within service " + 
                    config.getServiceName() + ".");
            logger.error(e);
            throw e;
        }

        TWOperationData operationData = portData.getOperationByName(QName.valueOf(config.getOperationName()));

        ArrayList<ConnectorParameter> connectorInputParameters = new ArrayList<ConnectorParameter>();
        for (TWOperationParameterData param : operationData.getInputParameters()) {
            // Simple schema types become "String" inputs; all others become TWObject inputs, which
            // is why structured parts are passed as JDOM elements and results come back as
            // TWObject.
            String type = OutboundWSHelper.isSimpleType(param.getType()) ? "String" : "com.alvilin.core.script.js.TWObject";
            // QName.toString() yields "{uri}local", the exact form the callers use as input map
            // keys.
            connectorInputParameters.add(new ConnectorParameter(param.getName().toString(), type, null, null));
        }
        // Replaces the whole input list with the WSDL-derived one, so anything added before this
        // call is gone.
        config.setInputParameters(connectorInputParameters);

        ArrayList<ConnectorParameter> connectorOutputParameters = new ArrayList<ConnectorParameter>();
        for (TWOperationParameterData current : operationData.getOutputParameters()) {
            // Output names get the same "{uri}local" form, which the public methods use to read
            // getOutputParameters.
            String type = OutboundWSHelper.isSimpleType(current.getType()) ? "String" : "com.alvilin.core.script.js.TWObject";
            connectorOutputParameters.add(new ConnectorParameter(current.getName().toString(), type, null, null));
        }
        config.setOutputParameters(connectorOutputParameters);
    }
    
    /**
     * Puts a new context holding the versioning context and process reference in the registry and
     * returns the one it replaced. Every caller passes that value back to setExecutionContext in a
     * finally block.
     */
    private ExecutionContext setupExecutionContext(VersioningContext context, BasedReference<POType.TWProcess> processRef) throws AlraNoException {
        ExecutionContext oldContext = ExecutionContextRegistry.getExecutionContext();
        // Versioning Context needs to be passed down the chain
        // We currently pass it around by using the execution context.
        ExecutionContext ec = new ExecutionContext(context, processRef);
        // Calls made through the connector after this point see the new context until the caller
        // restores the old one.
        ExecutionContextRegistry.setExecutionContext(ec);
        return oldContext;
    }
}
