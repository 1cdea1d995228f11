package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.view.BPDViewSize;

import org.jdom.Element;

/**
 * Reads and writes the small value elements of a diagram.
 */
class XMLHelper {

    private XMLHelper() {
    }

    /** A size from its dimension element (width and height children). */
    static BPDViewSize bPDViewSizeFromXML(Object owner, Element element) throws BpmnException {
        BPDSizeImpl size = new BPDSizeImpl(owner);
        size.setWidth(Integer.parseInt(element.getChildTextTrim("width")));
        size.setHeight(Integer.parseInt(element.getChildTextTrim("height")));
        return size;
    }

    static Element bPDViewSizeToXML(BPDViewSize size) {
        Element element = new Element("dimension");
        element.addContent(new Element("width").setText(String.valueOf(size.getWidth())));
        element.addContent(new Element("height").setText(String.valueOf(size.getHeight())));
        return element;
    }
}
