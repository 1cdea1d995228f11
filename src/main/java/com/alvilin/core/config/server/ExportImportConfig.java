package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * Export and import of the library (the exportImport element): the handler of each exportable
 * type, and the upgrade steps that bring an older export package (twxUpgradeTransformation) or a
 * legacy (pre-7) export document (legacyUpgradeTransformation) to the current format, oldest
 * first.
 */
public class ExportImportConfig implements Serializable
{
    private ExportImportHandlerConfig[] handler = new ExportImportHandlerConfig[0];
    private TwxUpgradeTransformationConfig[] twxUpgradeTransformation = new TwxUpgradeTransformationConfig[0];
    private TwxUpgradeTransformationConfig[] legacyUpgradeTransformation = new TwxUpgradeTransformationConfig[0];

    public ExportImportHandlerConfig[] getHandler()
    {
        return handler;
    }

    public void setHandler(ExportImportHandlerConfig[] handler)
    {
        this.handler = handler;
    }

    public TwxUpgradeTransformationConfig[] getTwxUpgradeTransformation()
    {
        return twxUpgradeTransformation;
    }

    public void setTwxUpgradeTransformation(TwxUpgradeTransformationConfig[] twxUpgradeTransformation)
    {
        this.twxUpgradeTransformation = twxUpgradeTransformation;
    }

    public TwxUpgradeTransformationConfig[] getLegacyUpgradeTransformation()
    {
        return legacyUpgradeTransformation;
    }

    public void setLegacyUpgradeTransformation(TwxUpgradeTransformationConfig[] legacyUpgradeTransformation)
    {
        this.legacyUpgradeTransformation = legacyUpgradeTransformation;
    }
}
