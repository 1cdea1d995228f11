package com.alvilin.expimp;

import com.alvilin.core.AlraNoException;

/**
 * One upgrade step of legacy (pre-7) export documents, configured in TWConfiguration.xml
 * (server/exportImport/legacyUpgradeTransformation) and run by ExportImportManager.
 */
public abstract class LegacyExportImportUpgradeTransformation
{
    public abstract void upgrade(LegacyExportImportUpgradeContext upgradeContext, ExportImportManager manager) throws AlraNoException;
}
