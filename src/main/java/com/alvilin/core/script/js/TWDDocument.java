package com.alvilin.core.script.js;

import org.jdom.Document;

/**
 * An XML document (JDOM) as scripts see it, the value of the XMLDocument type; made by
 * XmlDocumentJSHelper and Utilities when a document passes from Java to a script.
 */
public class TWDDocument extends AbstractTypeAwareScriptableObject {

    private static final long serialVersionUID = 1L;

    private Document document;

    public String getClassName() {
        return "TWDDocument";
    }

    public Document getDocument() {
        return document;
    }

    public void setDocument(Document document) {
        this.document = document;
    }
}
