/*
 * Supplies engine contexts on demand, the first step of AbstractProcessSearchEngineFactory's
 * no-argument createEngine.
 */
package com.alvilin.server.core.pse;

import com.alvilin.core.AlraNoException;

public interface ProcessSearchEngineContextFactory {
    
    ProcessSearchEngineContext createEngineContext() throws AlraNoException;
}
