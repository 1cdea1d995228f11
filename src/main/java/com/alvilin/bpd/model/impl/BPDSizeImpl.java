/*
 * Holds a width and height whose setters refuse negative values with a NEGATIVE_SIZE BpmnException
 * carrying the value, leaving the field unchanged. The owner constructor ignores its argument, so
 * that size starts at 0 by 0.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.view.BPDViewSize;

import java.io.Serializable;

/**
 * The size of a drawn object; a size is never negative.
 */
public class BPDSizeImpl implements BPDViewSize, Serializable {
    private static final long serialVersionUID = 1L;

    private int width;
    private int height;

    public BPDSizeImpl(Object owner) {
    }

    public BPDSizeImpl(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Zero is allowed; -1 throws and the old width stays.
     */
    public void setWidth(int width) throws BpmnException {
        if (width < 0) {
            throw new BpmnException("NEGATIVE_SIZE", Integer.valueOf(width));
        }
        this.width = width;
    }

    public void setHeight(int height) throws BpmnException {
        if (height < 0) {
            throw new BpmnException("NEGATIVE_SIZE", Integer.valueOf(height));
        }
        this.height = height;
    }

    public BpmnBusinessProcessDiagram getDiagram() {
        return null;
    }
}
