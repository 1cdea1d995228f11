/*
 * Adds a no-argument createEngine that asks the held context factory for a context and passes it
 * to the subclass's createEngine(context).
 */
package com.alvilin.server.core.pse;

import com.alvilin.core.AlraNoException;

public abstract class AbstractProcessSearchEngineFactory implements
        ProcessSearchEngineFactory {
    
    protected ProcessSearchEngineContextFactory contextFactory;
    
    public AbstractProcessSearchEngineFactory() {
        this(null);
    }
    
    public AbstractProcessSearchEngineFactory(
            ProcessSearchEngineContextFactory contextFactory) {
        this.contextFactory = contextFactory;
    }

    /**
     * Needs contextFactory to be non-null; the no-argument constructor leaves it null, so a
     * subclass must assign the protected field first or this call throws NullPointerException.
     */
    public ProcessSearchEngine createEngine() throws AlraNoException {
        return createEngine(contextFactory.createEngineContext());
    }

}
