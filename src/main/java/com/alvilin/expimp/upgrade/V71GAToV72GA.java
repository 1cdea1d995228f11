/*
 * Upgrades a package archive by marking the coach transform as required and applying one
 * per-reader pass to the main package and then to each toolkit package. All readers are closed in
 * finally blocks, even when an upgrade step throws. Each pass groups the descriptor's object IDs
 * by type string and processes only the TWProcess objects. For each WSConnector component it adds
 * a missing overrideEndpointAddress attribute inside the definition, which is XML stored as
 * element text and must be parsed and re-serialized. For each Coach component it removes the
 * CoachDesignerHTML resources. Each step loads an object's XML, edits it in place and writes it
 * back with replaceObjectXml.
 */
package com.alvilin.expimp.upgrade;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.expimp.TWXUpgradeContext;
import com.alvilin.expimp.TWXUpgradeTransformation;
import com.alvilin.expimp.pack.ExportImportPackageReader;
import com.alvilin.schema.alrano.x700.xpackage.PackageObject;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.JDOMException;

public class V71GAToV72GA extends TWXUpgradeTransformation
{
    private static final Logger logger = Logger.getLogger(V71GAToV72GA.class);

    @Override
    public void upgrade(TWXUpgradeContext upgradeContext) throws AlraNoException
    {
        upgradeContext.getArchive().setCoachTranformRequired(true);
        ExportImportPackageReader reader = upgradeContext.getArchive().createReader();
        try
        {
            upgradeReader(reader);
            // Toolkit readers come from the main reader and are closed before it, so the main
            // reader is closed last.
            List<ExportImportPackageReader> toolkits = reader.getAllToolkitReaders();
            try
            {
                for (ExportImportPackageReader toolkit : toolkits)
                {
                    upgradeReader(toolkit);
                }
            }
            finally {
                for (ExportImportPackageReader toolkit : toolkits) {
                    toolkit.close();
                }
            }
        }
        finally
        {
            reader.close();
        }
    }

    private void upgradeReader(ExportImportPackageReader reader) throws AlraNoException
    {
        List<PackageObject> xmlObjects = reader.getDescriptor().getObjects().getObjectList();
        // Maps each export type string to its IDs in descriptor order. Every descriptor entry is
        // added, so a repeated entry appears twice and is processed twice.
        Map<String, List<ID<?>>> ids = CollectionsFactory.newHashMap();
        for (PackageObject xmlObject : xmlObjects)
        {
            String typeString = xmlObject.getType();
            List<ID<?>> objectList = ids.get(typeString);
            if (objectList == null)
            {
                objectList = CollectionsFactory.newArrayList();
                ids.put(typeString, objectList);
            }
            objectList.add(ID.fromExternalString(xmlObject.getId()));
        }

        // Both steps read and write the same TWProcess objects, each through its own load and
        // write-back.
        upgradeServices(reader, ids);
        removeCoachDesignerHTML(reader, ids);
    }

    private void upgradeServices(ExportImportPackageReader reader, Map<String, List<ID<?>>> idsByTypeString) throws AlraNoException
    {
        List<ID<?>> ids = idsByTypeString.get(POType.TWProcess.getExportName());
        if (ids != null && ids.size() > 0)
        {
            for (ID<?> id : ids)
            {
                Element service = reader.getObjectXml(id);
                // The path is relative to the service root and selects only components whose item
                // is named WSConnector.
                for (Element wsConnector : TransformationUtils.selectNodes(service, "item[tWComponentName=\"WSConnector\"]/TWComponent"))
                {
                    fixWSDefinition(wsConnector);
                }
                // The service is written back even when it has no WSConnector, because the
                // components were edited in place on this element.
                reader.replaceObjectXml(id, service);
            }
        }
    }

    private void removeCoachDesignerHTML(ExportImportPackageReader reader, Map<String, List<ID<?>>> idsByTypeString) throws AlraNoException
    {
        List<ID<?>> ids = idsByTypeString.get(POType.TWProcess.getExportName());
        if (ids != null && ids.size() > 0)
        {
            for (ID<?> id : ids)
            {
                Element service = reader.getObjectXml(id);
                // Only CoachResources with that virtualName are removed; the Coach's other
                // resources stay.
                TransformationUtils.removeNodes(service, "item[tWComponentName=\"Coach\"]/TWComponent/CoachResources[virtualName=\"CoachDesignerHTML\"]");
                reader.replaceObjectXml(id, service);
            }
        }
    }

    /**
     * If the endpointAddress element of the definition has no
     * overrideEndpointAddress attribute, sets it according to whether an
     * endpointAddress value is present.
     */
    private void fixWSDefinition(Element element)
    {
        Element definition = element.getChild("definition");
        if (definition == null)
        {
            return;
        }
        String text = definition.getText();
        try
        {
            Element content = XMLUtilities.stringToElement(text);
            Element endpointAddress = content.getChild("endpointAddress");
            if (endpointAddress != null)
            {
                Attribute overrideEndpointAddress = endpointAddress.getAttribute("overrideEndpointAddress");
                if (overrideEndpointAddress == null)
                {
                    // Whitespace-only or empty text counts as not overridden, so it gives "false".
                    // Text such as " abc " trims to "abc" and gives "true".
                    boolean isEndpointOverridden = !"".equals(endpointAddress.getTextTrim());
                    endpointAddress.setAttribute(new Attribute("overrideEndpointAddress", (isEndpointOverridden ? "true" : "false")));
                    // The definition text is rewritten only when the attribute was added, so a
                    // definition that already has one is left untouched.
                    definition.setText(XMLUtilities.getXMLAsString(content));
                }
            }
        }
        catch (JDOMException e)
        {
            // A definition that fails to parse is logged and left as it was, and the upgrade goes
            // on with the next component.
            logger.error("Cannot transform definition of Web Service component.", e);
        }
    }
}
