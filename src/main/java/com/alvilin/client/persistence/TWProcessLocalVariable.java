package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * A variable local to a service, seen as tw.local.&lt;name&gt;: a private variable
 * (TWProcessVariable) or an input or output (TWProcessParameter).
 */
public interface TWProcessLocalVariable
{
    String getName();

    Reference<POType.TWClass> getClassId();

    boolean getIsArrayOf();
}
