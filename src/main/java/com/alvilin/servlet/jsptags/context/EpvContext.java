package com.alvilin.servlet.jsptags.context;

import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.servlet.exceptions.LswTagException;

/**
 * Lets nested tags get the exposed process value of the enclosing tag.
 */
public interface EpvContext extends Context
{
    Epv getEpv() throws LswTagException;

    Reference<POType.Epv> getEpvReference() throws LswTagException;

    /** Its name, told apart by process app and snapshot where several share it. */
    String getEpvDisplayName() throws LswTagException;
}
