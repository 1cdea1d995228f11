package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * A variable of a process (private, input or output) as the editors see it: its name, its type
 * and whether it holds a list, in its pool.
 */
public interface BPDViewLocalVariable
{
    String getName();

    Reference<POType.TWClass> getClassId();

    Boolean getArrayOf();

    BPDPoolImpl getParent();
}
