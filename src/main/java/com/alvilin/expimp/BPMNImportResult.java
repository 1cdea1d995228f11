package com.alvilin.expimp;

import java.io.Serializable;

/**
 * The outcome of a BPMN interchange import, as the repository services hand it back.
 */
public class BPMNImportResult implements Serializable
{
    private static final long serialVersionUID = 1L;
}
