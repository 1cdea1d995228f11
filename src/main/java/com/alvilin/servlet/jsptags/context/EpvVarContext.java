/*
 * Lets nested tags ask an enclosing tag for the current EpvVar.
 */
package com.alvilin.servlet.jsptags.context;

import com.alvilin.client.persistence.EpvVar;
import com.alvilin.servlet.exceptions.LswTagException;

public interface EpvVarContext extends Context {

    EpvVar getEpvVar() throws LswTagException;
}
