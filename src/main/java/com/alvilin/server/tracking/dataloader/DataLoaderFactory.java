/*
 * A single shared factory; each newDataLoader call returns a separate DataLoader that needs
 * setData before validate or store.
 */
package com.alvilin.server.tracking.dataloader;

/** Makes the data loaders. */
public class DataLoaderFactory
{
    private static final DataLoaderFactory instance = new DataLoaderFactory();

    public static DataLoaderFactory getInstance()
    {
        return instance;
    }

    public DataLoader newDataLoader()
    {
        return new DataLoader();
    }
}
