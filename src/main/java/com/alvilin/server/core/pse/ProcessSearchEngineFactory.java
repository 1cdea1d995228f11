/*
 * Builds engines either from a supplied context or, with no argument, from a context the
 * implementation obtains itself.
 */
package com.alvilin.server.core.pse;

import com.alvilin.core.AlraNoException;

public interface ProcessSearchEngineFactory {

    ProcessSearchEngine createEngine(ProcessSearchEngineContext context) throws AlraNoException;
    
    ProcessSearchEngine createEngine() throws AlraNoException;
}
