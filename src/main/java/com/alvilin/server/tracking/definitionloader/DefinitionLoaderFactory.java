/*
 * A single shared factory; each newDefinitionLoader call returns a new BasicDefinitionLoaderImpl,
 * which callers see only as a DefinitionLoader.
 */
package com.alvilin.server.tracking.definitionloader;

/** Makes the definition loaders: BasicDefinitionLoaderImpl. */
public class DefinitionLoaderFactory
{
    private static final DefinitionLoaderFactory instance = new DefinitionLoaderFactory();

    public static DefinitionLoaderFactory getInstance()
    {
        return instance;
    }

    public DefinitionLoader newDefinitionLoader()
    {
        return new BasicDefinitionLoaderImpl();
    }
}
