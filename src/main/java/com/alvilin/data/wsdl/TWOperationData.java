package com.alvilin.data.wsdl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * An operation of a WSDL port: its SOAP action and style, the element that wraps its parameters
 * in the request body (the input part's element for document style, the operation in the
 * binding's namespace for rpc style), and its input and output parameters.
 */
public class TWOperationData implements Serializable {
    private static final long serialVersionUID = 1L;

    private final QName name;
    private final TWPortData portData;
    private String soapAction;
    private String style;
    private QName requestElement;
    private QName rootDocumentInputElement;
    private QName rootDocumentInputElementType;
    private QName rootDocumentOutputElement;
    private QName rootDocumentOutputElementType;
    private final List<TWOperationParameterData> inputParameters = new ArrayList<TWOperationParameterData>();
    private final List<TWOperationParameterData> outputParameters = new ArrayList<TWOperationParameterData>();

    public TWOperationData(QName name, TWPortData portData) {
        this.name = name;
        this.portData = portData;
    }

    public QName getName() {
        return name;
    }

    public TWPortData getPortData() {
        return portData;
    }

    public String getSoapAction() {
        return soapAction;
    }

    public void setSoapAction(String soapAction) {
        this.soapAction = soapAction;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public QName getRequestElement() {
        return requestElement;
    }

    public void setRequestElement(QName requestElement) {
        this.requestElement = requestElement;
    }

    public List<TWOperationParameterData> getInputParameters() {
        return inputParameters;
    }

    public List<TWOperationParameterData> getOutputParameters() {
        return outputParameters;
    }

    /** The element of a document-style operation's input part (null for rpc), and its type. */
    public QName getRootDocumentInputElement() {
        return rootDocumentInputElement;
    }

    public QName getRootDocumentInputElementType() {
        return rootDocumentInputElementType;
    }

    public void setRootDocumentInput(QName element, QName type) {
        this.rootDocumentInputElement = element;
        this.rootDocumentInputElementType = type;
    }

    /** The element of a document-style operation's output part (null for rpc), and its type. */
    public QName getRootDocumentOutputElement() {
        return rootDocumentOutputElement;
    }

    public QName getRootDocumentOutputElementType() {
        return rootDocumentOutputElementType;
    }

    public void setRootDocumentOutput(QName element, QName type) {
        this.rootDocumentOutputElement = element;
        this.rootDocumentOutputElementType = type;
    }
}
