/*
 * Imports a process from an XML element, either as a new process or onto an existing one found by
 * database id. prepareOverlay runs ahead of overlay and rewrites each processParameterId in the
 * XML to the id of the database parameter with the same type and name. overlay then matches
 * parameters by type and name, adds or removes parameters to fit the XML, and removes every label,
 * link, variable, EPV link and resource link. It also matches process items by guid, drops items
 * missing from the XML and only creates or overlays ExitPoint items itself. Each item carries its
 * XML element during process.overlay, and the elements are detached before saving.
 */
package com.alvilin.expimp.handler;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.i18n.UIMessages;
import com.alvilin.client.persistence.EpvProcessLink;
import com.alvilin.client.persistence.ResourceProcessLink;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessLabel;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.GUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;
import com.alvilin.expimp.PSExportImportContext;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.jdom.Element;

public class TWProcessHandler extends SimpleExportHandler<POType.TWProcess, TWProcess> {
    private static Category logCat = Logger.getLogger(TWProcessHandler.class);

    public TWProcessHandler() throws ExportImportException {
        super(TWProcessFactory.getInstance().getAdapter(), POType.TWProcess);
    }

    @Override
    public ID<POType.TWProcess> create(Element element, String newName, boolean generateNewGUIDs) throws ExportImportException {
        try {
            if (logCat.isDebugEnabled()) {
                logCat.debug("BEGIN: create, name = " + getName(element) + ", newName = " + newName);
            }
            TWProcess process = TWProcessFactory.getInstance().createProcess(false);
            // A null newName keeps the name stored in the XML.
            if (newName == null) {
                process.setName(getName(element));
            } else {
                process.setName(newName);
            }
            process.setDescription(ExportImportUtil.getChildElement(element, "description").getText());
            // With generateNewGUIDs the process gets a fresh guid instead of the one in the XML.
            if (generateNewGUIDs) {
                process.setGuid(GUID.generateGUID());
            } else {
                process.setGuid(ExportImportUtil.getChildElement(element, "guid").getText());
            }
            process.setParticipantRef(ExportImportUtil.getReference(POType.Participant, element, "participantRef"));
            process.setExposedType(ExportImportUtil.getInteger(element, "exposedType"));

            // Each parameter is overlaid first and then given the id from its processParameterId
            // child, so the XML id is the one the parameter ends up with.
            for (Object o : element.getChildren("processParameter")) {
                Element currentElement = (Element) o;
                TWProcessParameter current = process.addProcessParameter();
                current.overlay(currentElement, getManager().getExportImportContext());
                ID<POType.ProcessParameter> newParameterId = ExportImportUtil.getID(POType.ProcessParameter,
                        ExportImportUtil.getChildElement(currentElement, "processParameterId"));
                current.setId(newParameterId);
            }
            // Only items whose trimmed tWComponentName is ExitPoint are created in this loop;
            // other items in the XML are not created here. The attached XML element stays on the
            // item until clearElementForImport runs.
            for (Object o : element.getChildren("item")) {
                Element currentElement = (Element) o;
                if ("ExitPoint".equals(ExportImportUtil.getChildElement(currentElement, "tWComponentName").getText().trim())) {
                    TWProcessItem current = process.createProcessItemForTWComponent("ExitPoint", UIMessages.getMessage("com.alvilin.expimp.handler.TWProcessHandler.createProcessItemForTWComponent.name"));
                    current.overlay(currentElement, getManager().getExportImportContext());
                    current.setId(ExportImportUtil.getID(POType.ProcessItem, currentElement, "processItemId"));
                    current.setElementForImport(currentElement);
                }
            }
            // this is because when new guids are generated,
            // labels or sequence flows need guids of their src, dst
            if (generateNewGUIDs) {
                // The manager's context is cast to PSExportImportContext; any other context type
                // fails here and is wrapped by the catch below.
                process.generateNewGUIDsForNewProcessItems((PSExportImportContext)getManager().getExportImportContext());
            }
            process.setGenerateNewGuids(generateNewGUIDs);

            // The whole-process overlay runs after the parameters and ExitPoint items exist, and
            // the process id from processId is set afterwards.
            process.overlay(element, getManager().getExportImportContext());
            process.setId(ExportImportUtil.getID(POType.TWProcess, element, "processId"));
            // The XML elements attached to items are dropped before the save, so no item keeps a
            // reference to the import document.
            clearElementForImport(process);
            TWProcessFactory.getInstance().save(getVersioningContext(), process);
            if (logCat.isDebugEnabled()) {
                logCat.debug("END: create, name = " + getName(element) + ", newName = " + newName);
            }
            return process.getId();
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Detaches the XML element that create or overlay attached to each process item.
     */
    private void clearElementForImport(TWProcess process) {
        for (TWProcessItem item : process.getProcessItems()) {
            item.setElementForImport(null);
        }
    }

    /**
     * Maps each item element's guid text to the element; if two items share a guid, the later one
     * wins.
     */
    private Map<String, Element> createGuidToItemsMapFromXML(Element element) throws ExportImportException {
        List<Element> processItemElements = element.getChildren("item");
        Map<String, Element> itemsInXML = CollectionsFactory.newHashMapToFit(processItemElements.size());
        for (Element currentElement : processItemElements) {
            String guid = ExportImportUtil.getChildElement(currentElement, "guid").getText();
            itemsInXML.put(guid, currentElement);
        }
        return itemsInXML;
    }

    /**
     * Builds the key "parameterType:name" from the XML, for example type 1 and name input give
     * "1:input". It must match the key built in makeProcessParamMap for the lookup to succeed.
     */
    private String makeParamMapKey(Element currentElement) {
        String parameterNameInXML = ExportImportUtil.getString(currentElement, "name");
        String parameterTypeInXML = ExportImportUtil.getString(currentElement, "parameterType");
        return parameterTypeInXML + ":" + parameterNameInXML;
    }

    /**
     * Keys the process's current parameters the same way as makeParamMapKey; two parameters with
     * the same type and name leave only the last one in the map.
     */
    private Map<String, TWProcessParameter> makeProcessParamMap(TWProcess process) {
        Map<String, TWProcessParameter> typeAndNameToProcessParameters = CollectionsFactory.newHashMap();
        for (TWProcessParameter twProcessParameter : process.getProcessParameters()) {
            typeAndNameToProcessParameters.put(twProcessParameter.getParameterType()+ ":" + twProcessParameter.getName(), twProcessParameter);
        }
        return typeAndNameToProcessParameters;
    }
    
    
	/**
	 * Changes the XML element in place and always returns an empty list. If no process is found
	 * for dbId, nothing changes. Parameters with no type-and-name match keep the id already in the
	 * XML.
	 */
	@Override
    public List<String> prepareOverlay(ID<POType.TWProcess> dbId, Element element) throws ExportImportException {
    	//Proc Params can be matched with ID OR by type + name. 
    	//Find the type+name correspondence based on database id, 
    	//and later in overlay, use these ids.
    	TWProcess process = null;
		try {
			process = TWProcessFactory.getInstance().findByPrimaryKey(getVersioningContext(), dbId, false);
		} catch (AlraNoException e) {
            throw ExportImportException.asExportImportException(e);
		}
    	if(process != null){
        	Map<String, TWProcessParameter> typeAndNameToProcessParameters = makeProcessParamMap(process);
            for (Object o : element.getChildren("processParameter")) {
                Element currentElement = (Element) o;
                String typeAndName = makeParamMapKey(currentElement);
                TWProcessParameter current = typeAndNameToProcessParameters.get(typeAndName);
                if(current != null){
                	// The database parameter's id is written into the XML, so later steps that
                	// read processParameterId see the existing id.
                	ExportImportUtil.setID(ExportImportUtil.getChildElement(currentElement, "processParameterId"), current.getId()); 
                }
            }
    	}
    	return Collections.emptyList();
	}
	
    
    
    @Override
    public void overlay(ID<POType.TWProcess> dbId, Element element) throws ExportImportException {
        if (logCat.isDebugEnabled()) {
            logCat.debug("BEGIN: overlay, dbId = " + dbId + ", name = " + getName(element));
        }
        try {
            TWProcess process = TWProcessFactory.getInstance().findByPrimaryKey(getVersioningContext(), dbId, false);
            
            // go through the process parameters, by type and name
            Map<String, TWProcessParameter> typeAndNameToProcessParameters = makeProcessParamMap(process);
            for (Object o : element.getChildren("processParameter")) {
                Element currentElement = (Element) o;
                String typeAndName = makeParamMapKey(currentElement);
                TWProcessParameter current = typeAndNameToProcessParameters.get(typeAndName);
                // An unmatched XML parameter becomes a new database parameter, and its
                // processParameterId in the XML is rewritten to the new parameter's id before the
                // overlay.
                if (current == null) {
                    current = process.addProcessParameter();
                    ExportImportUtil.setID(ExportImportUtil.getChildElement(currentElement, "processParameterId"), current.getId());
                } else {
                    // matched by type and name, so keep it
                    typeAndNameToProcessParameters.remove(typeAndName);
                }
                // Matched and new parameters are overlaid the same way; the removals below see
                // only the map entries that were never matched.
                current.overlay(currentElement, getManager().getExportImportContext());
            }
            // remove proc params in DB that are no longer in the element 
            for (TWProcessParameter twProcessParameter : typeAndNameToProcessParameters.values()) {
            	twProcessParameter.remove();
            }
            
            // remove all current labels, links and variables to re-initialize
            Iterator iterator = ExportImportUtil.makeIteratorOverCopy(process.getProcessLabels());
            while (iterator.hasNext()) {
                TWProcessLabel current = (TWProcessLabel) iterator.next();
                current.remove();
            }
            iterator = ExportImportUtil.makeIteratorOverCopy(process.getProcessLinks());
            while (iterator.hasNext()) {
                TWProcessLink link = (TWProcessLink) iterator.next();
                link.remove();
            }
            iterator = ExportImportUtil.makeIteratorOverCopy(process.getProcessVariables());
            while (iterator.hasNext()) {
                TWProcessVariable variable = (TWProcessVariable) iterator.next();
                variable.remove();
            }
            iterator = ExportImportUtil.makeIteratorOverCopy(process.getEpvProcessLinks());
            while (iterator.hasNext()) {
                EpvProcessLink link = (EpvProcessLink) iterator.next();
                link.remove();
            }
            iterator = ExportImportUtil.makeIteratorOverCopy(process.getResourceProcessLinks());
            while (iterator.hasNext()) {
                ResourceProcessLink link = (ResourceProcessLink) iterator.next();
                link.remove();
            }
            
            // NOW COMPARE THE PROCESSITEMS
            Map<String, Element> itemsInXML = createGuidToItemsMapFromXML(element);
            HashSet<String> guidsOfProcessItems = new HashSet<String>();
            // A copy of the item list is walked because items can be removed inside the loop.
            for (TWProcessItem current : CollectionsFactory.newArrayList(process.getProcessItems())) {
                Element currentInXML = itemsInXML.get(current.getGuid());
                if (currentInXML == null) {
                    // remove process items in the db that no longer appear in the XML
                    current.remove();
                } else {
                    // overlay on exit point because it has stuff we care to import
                    if ("ExitPoint".equals(current.getTWComponentName())) {
                        current.overlay(currentInXML, getManager().getExportImportContext());
                    }
                    // Records which XML guids already have a database item, so the next loop does
                    // not create them a second time.
                    guidsOfProcessItems.add(current.getGuid());
                }
            }
            // Adds ExitPoint items whose guid matched no database item; unmatched XML items of any
            // other kind are not created here.
            for (Element element1 : itemsInXML.values()) {
                String guid = ExportImportUtil.getChildElement(element1, "guid").getText();
                String typeInXML = ExportImportUtil.getChildElement(element1, "tWComponentName").getText().trim();
                if ("ExitPoint".equals(typeInXML) && ! guidsOfProcessItems.contains(guid)) {
                    TWProcessItem newItem = process.createProcessItemForTWComponent(typeInXML, UIMessages.getMessage("com.alvilin.expimp.handler.TWProcessHandler.createProcessItemForTWComponent.name"));
                    newItem.overlay(element1, getManager().getExportImportContext());
                }
            }
            // Attaches its XML element to every current item whose guid is in the XML, including
            // the ExitPoint items just added, so process.overlay can read each item's element.
            for(TWProcessItem processItem: process.getProcessItems()){
            	Element currentInXML = itemsInXML.get(processItem.getGuid());
            	if(currentInXML != null){
            		processItem.setElementForImport(currentInXML);
            	}
            }
            
            // The whole-process overlay runs only after parameters, removals and item matching are
            // done. The attached elements are then cleared before the save.
            process.overlay(element, getManager().getExportImportContext());
            clearElementForImport(process);
            TWProcessFactory.getInstance().save(getVersioningContext(), process);
            if (logCat.isDebugEnabled()) {
                logCat.debug("END: overlay, dbId = " + dbId + ", name = " + getName(element));
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw ExportImportException.asExportImportException(e);
        }
    }

    @SuppressWarnings({"UnusedDeclaration"})
    private String getTextFromTag(Element element, String tagName) throws ExportImportException {
        return ExportImportUtil.getChildElement(element, tagName).getText();
    }

}
