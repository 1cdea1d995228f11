package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.runtime.BPDVisitor;

import org.jdom.Element;

/**
 * The visitor that restores a diagram from its element: it keeps the element whose children
 * are being read.
 */
class BPDVisitorImpl implements BPDVisitor {

    private Element parentElement;

    BPDVisitorImpl(Element parentElement) {
        this.parentElement = parentElement;
    }

    public Element getParentElement() {
        return parentElement;
    }

    public void setParentElement(Element parentElement) {
        this.parentElement = parentElement;
    }
}
