package com.alvilin.client.delegate;

import com.alvilin.core.Registry;
import com.alvilin.expimp.ExportImportServiceCore;

/**
 * Hands out the export and import service: its core in this process (it has no bean).
 */
public class ExportImportServiceDelegateFactory
{
    private static final ExportImportServiceDelegateFactory instance = new ExportImportServiceDelegateFactory();

    public static ExportImportServiceDelegateFactory getInstance()
    {
        return instance;
    }

    public ExportImportServiceDelegate newInstance()
    {
        return Registry.getInstance().getEjbCore(ExportImportServiceCore.class, ExportImportServiceDelegate.class);
    }
}
