/*
 * getWSDLData drives the whole read. It first gathers the schema elements of the definition and
 * its imports with getSchemas, then walks services, SOAP ports and binding operations, and reads
 * the types of every schema last. Operation parameters are resolved against those raw DOM schema
 * elements, not against the type data built at the end. Every schema lookup goes through children
 * and matches a QName to a schema by its targetNamespace attribute. Checked and runtime failures
 * are rethrown as AlraNoException naming the URI.
 */
package com.alvilin.server.eai.soap.wsdl;

import com.alvilin.core.AlraNoException;
import com.alvilin.data.wsdl.TWOperationData;
import com.alvilin.data.wsdl.TWOperationParameterData;
import com.alvilin.data.wsdl.TWPortData;
import com.alvilin.data.wsdl.TWServiceData;
import com.alvilin.data.wsdl.TWTypeData;
import com.alvilin.data.wsdl.TWTypePropertyData;
import com.alvilin.data.wsdl.TWWSDLData;
import com.alvilin.data.wsdl.TWWSDLDataOptions;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Message;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.xml.namespace.QName;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads a WSDL document (through {@link TWWSDLLocator}, which also reads its imports) into a
 * {@link TWWSDLData}: the SOAP ports of each service, and for each operation its style, SOAP
 * action, request element and parameters. The parameters of a document-style operation are the
 * children of the element of its message part (the wrapped convention), those of an rpc-style
 * operation its message parts. The complex types of the schemas (named ones, and the anonymous
 * types of global elements and of properties, named as their element) are read with their
 * properties.
 */
public class TWWSDLDataBuilder {

    private static final Logger logger = Logger.getLogger(TWWSDLDataBuilder.class);
    /**
     * The namespace that children requires of every element it returns; schema elements in any
     * other namespace are not seen by any lookup.
     */
    private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";

    public static TWWSDLData getWSDLData(String wsdlURI, TWWSDLDataOptions options, String userName, String password)
            throws AlraNoException {
        try {
            // A URI string that is not a valid URL fails here with MalformedURLException, before
            // anything is read.
            Definition definition = new TWWSDLLocator(new URL(wsdlURI), userName, password).readWSDL();
            // Gathered once and shared by every operation read below and by the type read at the
            // end.
            List<Element> schemas = getSchemas(definition);
            TWWSDLData data = new TWWSDLData(wsdlURI);
            for (Iterator<?> services = definition.getServices().values().iterator(); services.hasNext();) {
                Service service = (Service) services.next();
                TWServiceData serviceData = new TWServiceData(service.getQName());
                data.getServices().add(serviceData);
                for (Iterator<?> ports = service.getPorts().values().iterator(); ports.hasNext();) {
                    Port port = (Port) ports.next();
                    SOAPAddress address = find(port.getExtensibilityElements(), SOAPAddress.class);
                    // Only SOAP 1.1 ports are read.
                    if (address == null)
                        continue;
                    // The port's QName holds only its local name, with no namespace.
                    TWPortData portData = new TWPortData(new QName(port.getName()), serviceData);
                    portData.setAddress(address.getLocationURI());
                    serviceData.getPorts().add(portData);
                    SOAPBinding soapBinding = find(port.getBinding().getExtensibilityElements(), SOAPBinding.class);
                    // The default style of each operation of this binding that names none; no
                    // soap:binding, or one without a style, counts as document.
                    String bindingStyle = (soapBinding != null && soapBinding.getStyle() != null) ? soapBinding.getStyle() : "document";
                    for (Iterator<?> ops = port.getBinding().getBindingOperations().iterator(); ops.hasNext();) {
                        BindingOperation bindingOperation = (BindingOperation) ops.next();
                        portData.getOperations().add(readOperation(definition, schemas, bindingOperation, bindingStyle, portData));
                    }
                }
            }
            // Types are read from every gathered schema, imported ones included, whether or not an
            // operation uses them.
            for (Element schema : schemas)
                readTypes(schema, data);
            return data;
        } catch (MalformedURLException e) {
            throw new AlraNoException("Malformed WSDL URL '" + wsdlURI + "'", e);
        } catch (WSDLException e) {
            throw new AlraNoException("Cannot read WSDL '" + wsdlURI + "': " + e.getMessage(), e);
        } catch (RuntimeException e) {
            // Runtime failures from any helper are wrapped too, using the exception's toString, so
            // one with a null message still shows its class name.
            throw new AlraNoException("Cannot read WSDL '" + wsdlURI + "': " + e, e);
        }
    }

    /**
     * The soap:operation style overrides the binding style, and whether it is rpc decides both the
     * request element and how parameters are read. Example: binding style document with operation
     * style rpc gives the request element {targetNamespace}operationName and one parameter per
     * message part.
     */
    private static TWOperationData readOperation(Definition definition, List<Element> schemas, BindingOperation bindingOperation,
                                                 String bindingStyle, TWPortData portData) throws AlraNoException {
        TWOperationData operationData = new TWOperationData(new QName(bindingOperation.getName()), portData);
        SOAPOperation soapOperation = find(bindingOperation.getExtensibilityElements(), SOAPOperation.class);
        String style = (soapOperation != null && soapOperation.getStyle() != null) ? soapOperation.getStyle() : bindingStyle;
        operationData.setStyle(style);
        // Null when the operation has no soap:operation.
        operationData.setSoapAction(soapOperation != null ? soapOperation.getSoapActionURI() : null);
        boolean rpc = "rpc".equals(style);

        // A missing input or output gives a null message, which firstElement and readParameters
        // both treat as empty.
        Message input = bindingOperation.getOperation().getInput() != null ? bindingOperation.getOperation().getInput().getMessage() : null;
        Message output = bindingOperation.getOperation().getOutput() != null ? bindingOperation.getOperation().getOutput().getMessage() : null;
        if (rpc) {
            // The rpc request element comes from the definition's target namespace and the
            // operation name, not from any part.
            operationData.setRequestElement(new QName(definition.getTargetNamespace(), bindingOperation.getName()));
        } else if (input != null && !input.getParts().isEmpty()) {
            // The element of the first ordered part; null when that part is declared by type
            // instead of element.
            operationData.setRequestElement(((Part) input.getOrderedParts(null).get(0)).getElementName());
        }
        if (!rpc) {
            QName inputElement = firstElement(input);
            QName outputElement = firstElement(output);
            // Root input and output are only set for document style; elementType can still give
            // null when no schema declares the element.
            operationData.setRootDocumentInput(inputElement, inputElement == null ? null : elementType(schemas, inputElement));
            operationData.setRootDocumentOutput(outputElement, outputElement == null ? null : elementType(schemas, outputElement));
        }
        readParameters(schemas, input, rpc, operationData.getInputParameters());
        readParameters(schemas, output, rpc, operationData.getOutputParameters());
        return operationData;
    }

    /**
     * Appends to the given list rather than returning one. An rpc part, or a part declared by
     * type, becomes one parameter named as the part. An element part is replaced by the wrapped
     * children of its element. Example: a part with element tns:getOrder whose sequence holds id
     * and qty gives two parameters, id and qty.
     */
    private static void readParameters(List<Element> schemas, Message message, boolean rpc, List<TWOperationParameterData> result)
            throws AlraNoException {
        if (message == null)
            return;
        for (Object o : message.getOrderedParts(null)) {
            Part part = (Part) o;
            if (rpc || part.getElementName() == null) {
                result.add(new TWOperationParameterData(new QName(part.getName()), part.getTypeName()));
            } else {
                result.addAll(getWrappedChildren(schemas, part.getElementName()));
            }
        }
    }

    /**
     * The elements of the sequence of a global element's complex type.
     */
    private static List<TWOperationParameterData> getWrappedChildren(List<Element> schemas, QName elementName) throws AlraNoException {
        List<TWOperationParameterData> result = new ArrayList<TWOperationParameterData>();
        for (Element schema : schemas) {
            // getAttribute gives an empty string when the attribute is absent, so a schema without
            // targetNamespace only matches names with no namespace.
            if (!elementName.getNamespaceURI().equals(schema.getAttribute("targetNamespace")))
                continue;
            // Qualified gives each parameter the wrapper element's namespace; any other value
            // gives an empty one.
            boolean qualified = "qualified".equals(schema.getAttribute("elementFormDefault"));
            for (Element global : children(schema, "element")) {
                if (!elementName.getLocalPart().equals(global.getAttribute("name")))
                    continue;
                List<Element> types = children(global, "complexType");
                // A type attribute wins over an inline complexType, and the named type may be
                // declared in any schema of its namespace; only sequence compositors are read
                // here.
                QName namedType = typeOf(global);
                if (namedType != null)
                    types = namedComplexTypes(schemas, namedType);
                for (Element type : types) {
                    for (Element sequence : children(type, "sequence")) {
                        for (Element child : children(sequence, "element")) {
                            QName name = new QName(qualified ? elementName.getNamespaceURI() : "", child.getAttribute("name"));
                            result.add(new TWOperationParameterData(name, typeOf(child)));
                        }
                    }
                }
                // Returns at the first global element of that name, with an empty list if its type
                // has no sequence elements.
                return result;
            }
        }
        // An element declared in no schema of its namespace fails the whole read.
        throw new AlraNoException("Element " + elementName + " is not declared in the WSDL's schemas");
    }

    /** The complex types of the schemas declared under the given name. */
    private static List<Element> namedComplexTypes(List<Element> schemas, QName typeName) {
        // Every matching declaration across the schemas is returned; empty when there is none.
        List<Element> result = new ArrayList<Element>();
        for (Element schema : schemas) {
            if (!typeName.getNamespaceURI().equals(schema.getAttribute("targetNamespace")))
                continue;
            for (Element type : children(schema, "complexType")) {
                if (typeName.getLocalPart().equals(type.getAttribute("name")))
                    result.add(type);
            }
        }
        return result;
    }

    /**
     * Null for no message, a message with no parts, or a first part declared by type.
     */
    private static QName firstElement(Message message) {
        if (message == null || message.getParts().isEmpty())
            return null;
        return ((Part) message.getOrderedParts(null).get(0)).getElementName();
    }

    /** The type of a global element: its named type, or the element's own name for its anonymous type. */
    private static QName elementType(List<Element> schemas, QName elementName) {
        // The element's own name for an anonymous type matches the name readTypes gives that type;
        // null when no schema of the namespace declares the element.
        for (Element schema : schemas) {
            if (!elementName.getNamespaceURI().equals(schema.getAttribute("targetNamespace")))
                continue;
            for (Element global : children(schema, "element")) {
                if (elementName.getLocalPart().equals(global.getAttribute("name"))) {
                    QName type = typeOf(global);
                    return type != null ? type : elementName;
                }
            }
        }
        return null;
    }

    /**
     * Named complex types are keyed by their name in the schema's target namespace, anonymous
     * types of global elements by the element's name; readType registers nested anonymous types
     * itself.
     */
    private static void readTypes(Element schema, TWWSDLData data) {
        String namespace = schema.getAttribute("targetNamespace");
        for (Element type : children(schema, "complexType"))
            readType(new QName(namespace, type.getAttribute("name")), type, namespace, data);
        for (Element element : children(schema, "element")) {
            for (Element type : children(element, "complexType"))
                readType(new QName(namespace, element.getAttribute("name")), type, namespace, data);
        }
    }

    /**
     * A complex type: the elements of its sequence, all or choice (also under a complex content's
     * extension), or for a SOAP-encoded array (a restriction of Array) the type of its items.
     */
    private static void readType(QName name, Element complexType, String namespace, TWWSDLData data) {
        TWTypeData type = new TWTypeData(name);
        // Added before its content is read, so nested anonymous types read below are added after
        // it.
        data.addXSDType(type);
        List<Element> groups = new ArrayList<Element>();
        for (Element content : children(complexType, "complexContent")) {
            for (Element restriction : children(content, "restriction")) {
                for (Element attribute : children(restriction, "attribute")) {
                    // wsdl:arrayType loses its trailing bracket part before qualifying. Example:
                    // "tns:Item[][]" becomes "tns:Item" and then {tns namespace}Item.
                    String arrayType = attribute.getAttributeNS("http://schemas.xmlsoap.org/wsdl/", "arrayType");
                    if (arrayType.length() > 0)
                        type.setArrayType(qualify(attribute, arrayType.replaceAll("\\[.*\\]$", "")));
                }
            }
            // Elements added under an extension are read before those directly on the type; the
            // extension's base type is not read here.
            for (Element extension : children(content, "extension"))
                groups.add(extension);
        }
        groups.add(complexType);
        for (Element group : groups) {
            // Each group is checked for each compositor in this order, so its sequence elements
            // come before its all and choice elements.
            for (String compositor : new String[] { "sequence", "all", "choice" }) {
                for (Element sequence : children(group, compositor)) {
                    for (Element child : children(sequence, "element")) {
                        String ref = child.getAttribute("ref");
                        // A ref takes the property name from the referenced element's local part,
                        // and uses the referenced element's QName itself as the property type.
                        String childName = ref.length() > 0 ? qualify(child, ref).getLocalPart() : child.getAttribute("name");
                        QName childType = ref.length() > 0 ? qualify(child, ref) : typeOf(child);
                        // An inline complexType replaces that type with the child's name in the
                        // enclosing schema's namespace and is read recursively as a type of its
                        // own.
                        for (Element anonymous : children(child, "complexType")) {
                            childType = new QName(namespace, childName);
                            readType(childType, anonymous, namespace, data);
                        }
                        String maxOccurs = child.getAttribute("maxOccurs");
                        // unbounded, or an integer above 1, marks an array; an absent maxOccurs
                        // (empty string) or 1 does not. Example: "5" matches \d+ and 5 > 1 gives
                        // true.
                        boolean array = "unbounded".equals(maxOccurs) || (maxOccurs.matches("\\d+") && Integer.parseInt(maxOccurs) > 1);
                        type.getProperties().add(new TWTypePropertyData(childName, childType, array));
                    }
                }
            }
        }
    }

    /** A prefixed name in an attribute's value, in the namespace the prefix stands for where the element is. */
    private static QName qualify(Element element, String prefixedName) {
        // With no colon the prefix is null, which lookupNamespaceURI takes as the default
        // namespace, and substring(0) keeps the whole name. Example: "tns:Order" gives prefix tns
        // and local part Order; an unbound prefix gives an empty namespace.
        int colon = prefixedName.indexOf(':');
        String prefix = colon < 0 ? null : prefixedName.substring(0, colon);
        String namespace = element.lookupNamespaceURI(prefix);
        return new QName(namespace == null ? "" : namespace, prefixedName.substring(colon + 1));
    }

    private static QName typeOf(Element element) {
        String type = element.getAttribute("type");
        // Null when the element has no type attribute.
        return type.length() == 0 ? null : qualify(element, type);
    }

    private static List<Element> children(Element parent, String localName) {
        List<Element> result = new ArrayList<Element>();
        // Only direct children in document order; text, comments and deeper descendants are
        // skipped.
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && XSD_NS.equals(n.getNamespaceURI()) && localName.equals(n.getLocalName()))
                result.add((Element) n);
        }
        return result;
    }

    /**
     * The schemas of the types section of the definition and of the definitions it imports.
     */
    private static List<Element> getSchemas(Definition definition) {
        List<Element> result = new ArrayList<Element>();
        if (definition.getTypes() != null) {
            // Schemas come either as Schema or as UnknownExtensibilityElement extensions; both are
            // kept through their DOM element.
            for (Object o : definition.getTypes().getExtensibilityElements()) {
                if (o instanceof Schema)
                    result.add(((Schema) o).getElement());
                else if (o instanceof UnknownExtensibilityElement)
                    result.add(((UnknownExtensibilityElement) o).getElement());
            }
        }
        // Each value of the imports map is a list of Import; an import without a loaded definition
        // is skipped, and the definition's own schemas come before imported ones.
        for (Object imports : definition.getImports().values()) {
            for (Object imp : (List<?>) imports) {
                Definition imported = ((javax.wsdl.Import) imp).getDefinition();
                if (imported != null)
                    result.addAll(getSchemas(imported));
            }
        }
        if (logger.isDebugEnabled())
            logger.debug("schemas of " + definition.getDocumentBaseURI() + ": " + result.size());
        return result;
    }

    /**
     * Null means the extension is absent, which each caller checks before use.
     */
    private static <T> T find(List<?> extensibilityElements, Class<T> type) {
        for (Object o : extensibilityElements) {
            if (type.isInstance(o))
                return type.cast(o);
        }
        return null;
    }
}
