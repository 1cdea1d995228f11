package com.alvilin.expimp;

import java.io.Serializable;

/**
 * The options of a BPMN interchange import, as the repository services pass them on.
 */
public class BPMNImportOptions implements Serializable
{
    private static final long serialVersionUID = 1L;
}
