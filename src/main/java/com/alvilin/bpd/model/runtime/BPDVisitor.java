package com.alvilin.bpd.model.runtime;

import org.jdom.Element;

/**
 * Walks a diagram's stored element while its objects restore themselves from it: it keeps the
 * element whose children are being read.
 */
public interface BPDVisitor {

    Element getParentElement();

    void setParentElement(Element parentElement);
}
