package com.alvilin.bpd.model.runtime;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * A variable of a process: its name and the class of its value.
 */
public interface BPDLocalVariable extends BPDObject {

    Reference<POType.TWClass> getClassId();

    Boolean getIsArrayOf();

    String getDefaultValue();
}
