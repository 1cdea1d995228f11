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

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * V70SP1ToV71GA is a transformation that is used to move data between 7.0 and
 * 7.1. It sets the coach transform required flag and clears stored passwords.
 * 
 */
public class V70SP1ToV71GA extends TWXUpgradeTransformation
{
    /**
     * Tag name given, with the target snapshot ID, to each process or BPD whose stored passwords
     * this upgrade clears.
     */
    private final static String REMOVE_PASSWORD_TAG = "remove_password";

    /**
     * The main package is upgraded first, then each toolkit reader. Toolkit readers are closed in
     * their own finally, before the main reader, so they are closed even when one toolkit's
     * upgrade throws.
     */
    @Override
    public void upgrade(TWXUpgradeContext upgradeContext) throws AlraNoException
    {
        // Always mark coach transform as required.
        upgradeContext.getArchive().setCoachTranformRequired(true);
        ExportImportPackageReader reader = upgradeContext.getArchive().createReader();
        try
        {
            upgradeReader(reader);
            List<ExportImportPackageReader> toolkits = reader.getAllToolkitReaders();
            try
            {
                for (ExportImportPackageReader toolkit : toolkits)
                {
                    upgradeReader(toolkit);
                }
            }
            finally
            {
                // Closes every toolkit reader, including any not yet upgraded when an exception
                // left the loop above.
                for (ExportImportPackageReader toolkit : toolkits)
                {
                    toolkit.close();
                }
            }
        }
        finally
        {
            reader.close();
        }
    }

    /**
     * Groups the descriptor's object IDs by export type string. For example, two process entries
     * and one BPD give two keys holding two IDs and one ID. A type with no objects gets no key,
     * which is why each pass checks for null.
     */
    private void upgradeReader(ExportImportPackageReader reader) throws AlraNoException
    {
        List<PackageObject> xmlObjects = reader.getDescriptor().getObjects().getObjectList();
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

        upgradeWSConnectorLegacyJcryptPassword(reader, ids);
        upgradeBPDSharepointLegacyJcryptPassword(reader, ids);
        upgradeConnectorJcryptPasswords(reader, ids);

    }

    /**
     * Method used to clear the passwords stored by WSConnector components for
     * HTTP access and Web Service security. Processes containing WSConnectors
     * are tagged with the remove password tag.
     * 
     * Iterate through a list of Context Objects in the IDs.
     * @param reader an instance of ExportImportPackageReader.
     * @param idsByTypeString List of context object ID's.
     * @throws AlraNoException In the event of an error.
     */
    public void upgradeWSConnectorLegacyJcryptPassword(ExportImportPackageReader reader, Map<String, List<ID<?>>> idsByTypeString) throws AlraNoException
    {
        List<ID<?>> ids = idsByTypeString.get(POType.TWProcess.getExportName());
        if (ids != null && ids.size() > 0)
        {
            for (ID<?> id : ids)
            {
                Element twprocess = reader.getObjectXml(id);
                List<Element> wsConnectors = TransformationUtils.selectNodes(twprocess, "//process/item/TWComponent/wsConnectorId");
                String snapshotID = reader.getDescriptor().getTarget().getSnapshot().getId();
                if (wsConnectors.size() > 0)
                {
                    // A process is tagged once if it has at least one WSConnector, before any
                    // definition is edited.
                    reader.generateNewTag(id, REMOVE_PASSWORD_TAG, snapshotID);
                }    
                
                /*
                 *  For each wsConnector, get the parent TWComponent, parse the text of its
                 *  "definition" child and write it back with the passwords cleared.
                 */
                for (Element wsConnectorElement : wsConnectors)
                {
                    try
                    {
                        Element wsComponent = wsConnectorElement.getParent();
                        // The definition child holds the connector configuration as XML text. It
                        // is parsed, edited, and serialized back into the same text node. A
                        // TWComponent without a definition child throws a NullPointerException
                        // here.
                        Element definitionElement = XMLUtilities.stringToElement(wsComponent.getChild("definition").getText());

                        clearOutWSConnectorPassword(definitionElement);
                        
                        wsComponent.getChild("definition").setText(XMLUtilities.getXMLAsString(definitionElement, true, true, true));
                        // The whole process XML is written back once per connector, so the last
                        // write holds every connector's changes.
                        reader.replaceObjectXml(id, twprocess);
                    }
                    catch (JDOMException e)
                    {
                        // A definition that fails to parse aborts the whole upgrade rather than
                        // skipping this connector.
                        throw AlraNoException.asAlraNoException(e);
                    }
                }
            }
        }
    }

    /** 
     * Clear out the password associated with the WS Call node.
     * @param definitionElement 
     *
     * @throws AlraNoException
     */
    public void clearOutWSConnectorPassword(Element definitionElement) throws AlraNoException
    {
        // Each of the four password fields is optional. Absent ones are skipped, and present ones
        // are emptied but kept as elements. The paths start with "//", so they match from the root
        // of the parsed definition document.
        Element httpPasswordElement = TransformationUtils.selectNode(definitionElement, "//config/httpCredentials/httpPassword");
        if (httpPasswordElement != null)
        {
            httpPasswordElement.setText("");
        }
        Element freeTexthttpPasswordElement = TransformationUtils.selectNode(definitionElement, "//config/httpCredentials/freeTextHttpPassword");
        if (freeTexthttpPasswordElement != null)
        {
            freeTexthttpPasswordElement.setText("");
        }
        Element authPasswordElement = TransformationUtils.selectNode(definitionElement, "//config/security/authPassword");
        if (authPasswordElement != null)
        {
            authPasswordElement.setText("");
        }
        Element freeTextAuthPasswordElement = TransformationUtils.selectNode(definitionElement, "//config/security/freeTextAuthPassword");
        if (freeTextAuthPasswordElement != null)
        {
            freeTextAuthPasswordElement.setText("");
        }
    }

    /**
     * Method used to clear the Sharepoint password stored by a BPD. If it was
     * set, the BPD is tagged with the remove password tag.
     * 
     * @param reader as an instance of the ExportImportPackageReader.
     * @param idsByTypeString List of context object ID's.
     * @throws AlraNoException in the event of an error.
     */
    public void upgradeBPDSharepointLegacyJcryptPassword(ExportImportPackageReader reader, Map<String, List<ID<?>>> idsByTypeString) throws AlraNoException
    {
        List<ID<?>> ids = idsByTypeString.get(POType.BPD.getExportName());
        if (ids != null && ids.size() > 0)
        {
            for (ID<?> id : ids)
            {
                Element bpd = reader.getObjectXml(id);
                // Only the first matching element is cleared. The BPD is tagged whenever the
                // element exists, even if it was already empty.
                Element sharePointPassword = TransformationUtils.selectNode(bpd, "//bpd/BusinessProcessDiagram/officeIntegration/sharePointPassword");
                if (sharePointPassword != null)
                {
                    String snapshotID = reader.getDescriptor().getTarget().getSnapshot().getId();
                    reader.generateNewTag(id, REMOVE_PASSWORD_TAG, snapshotID);
                    sharePointPassword.setText("");
                    reader.replaceObjectXml(id, bpd);
                }
            }
        }
    }

    /**
     * Method used to clear the HTTP and security passwords stored by a Connector.
     * 
     * @param reader as an instance of the ExportImportPackageReader.
     * @param idsByTypeString List of context object ID's.
     * @throws AlraNoException in the event of an error.
     * */
    public void upgradeConnectorJcryptPasswords(ExportImportPackageReader reader, Map<String, List<ID<?>>> idsByTypeString) throws AlraNoException
    {
        List<ID<?>> ids = idsByTypeString.get(POType.Connector.getExportName());
        if (ids != null && ids.size() > 0)
        {
            for (ID<?> id : ids)
            {
            	// set the passwords to empty string.
                Element twprocess = reader.getObjectXml(id);
                // Connectors are not tagged, unlike processes and BPDs. The XML is written back
                // after each cleared field, so a connector with both fields is replaced twice.
                Element httpPasswordElement = TransformationUtils.selectNode(twprocess, "//connector/definition/connector/config/httpCredentials/httpPassword");
                if (null != httpPasswordElement)
                {
                	httpPasswordElement.setText("");
                	reader.replaceObjectXml(id, twprocess);
                }
                
                Element authPasswordElement = TransformationUtils.selectNode(twprocess, "//connector/definition/connector/config/security/authPassword");
                if(null != authPasswordElement)
                {
                    authPasswordElement.setText("");
                    reader.replaceObjectXml(id, twprocess);
                }
                
            }
        }
    }
    
}
