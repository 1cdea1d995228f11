package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.bpmn.BpmnException;

/**
 * The size of a drawn object of a diagram.
 */
public interface BPDViewSize {

    int getWidth();

    int getHeight();

    void setWidth(int width) throws BpmnException;

    void setHeight(int height) throws BpmnException;
}
