/*
 * Applies the legacy-format upgrade to one in-memory document from the context instead of working
 * object by object. Every CoachDesignerHTML coach resource under any process element is removed,
 * and connector HTTP and security passwords are blanked.
 */
package com.alvilin.expimp.upgrade;

import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportManager;
import com.alvilin.expimp.LegacyExportImportUpgradeContext;
import com.alvilin.expimp.LegacyExportImportUpgradeTransformation;

import org.jdom.Element;

public class V720Transformation extends LegacyExportImportUpgradeTransformation
{
    @Override
    public void upgrade(LegacyExportImportUpgradeContext upgradeContext, ExportImportManager manager) throws AlraNoException
    {
        removeCoachDesignerHTML(upgradeContext);
        removeConnectorCredentials(upgradeContext);
    }

    /**
     * Remove CoachDesignerHTML resource from TWX file.
     * 
     * @param upgradeContext
     * @throws AlraNoException
     */
    private void removeCoachDesignerHTML(LegacyExportImportUpgradeContext upgradeContext) throws AlraNoException
    {
        Element rootElement = upgradeContext.getRootElement();
        // "//process" finds process elements at any depth; the removal path inside the loop is
        // then resolved relative to each one.
        for (Element service : TransformationUtils.selectNodes(rootElement, "//process"))
        {
            TransformationUtils.removeNodes(service, "item[tWComponentName=\"Coach\"]/TWComponent/CoachResources[virtualName=\"CoachDesignerHTML\"]");
        }
    }

    @Override
    public String toString()
    {
        return "V720Transformation";
    }

    /**
     * Clear connector passwords from the HTTP credentials and security sections.
     * 
     * @param upgradeContext
     * @throws AlraNoException
     */
    private void removeConnectorCredentials(LegacyExportImportUpgradeContext upgradeContext) throws AlraNoException
    {
        Element rootElement = upgradeContext.getRootElement();
        // Each matching element is kept with empty text, so its structure stays in place and only
        // the value is cleared.
        for (Element httpPasswordElement : TransformationUtils.selectNodes(rootElement, "//connector/definition/connector/config/httpCredentials/httpPassword"))
        {
            httpPasswordElement.setText("");
        }
        // A connector with no security section matches nothing here and is left unchanged.
        for (Element authPasswordElement : TransformationUtils.selectNodes(rootElement, "//connector/definition/connector/config/security/authPassword"))
        {
            authPasswordElement.setText("");
        }
    }
}
