package com.alvilin.bpd.model.runtime;

/**
 * An input or output parameter of a process.
 */
public interface BPDParameter extends BPDLocalVariable {

    Boolean getIsInput();
}
