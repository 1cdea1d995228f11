package com.alvilin.core.script.js;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * An XML element (JDOM) as scripts see it, the value of the XMLElement type; made by
 * XmlElementJSHelper and Utilities when an element passes from Java to a script.
 */
public class TWDElement extends AbstractTypeAwareScriptableObject {

    private static final long serialVersionUID = 1L;

    private Element element;

    public String getClassName() {
        return "TWDElement";
    }

    public Element getElement() {
        return element;
    }

    public void setElement(Element element) {
        this.element = element;
    }

    public String toXMLString() {
        return new XMLOutputter().outputString(element);
    }
}
