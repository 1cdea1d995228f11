/*
 * Rewrites the XML tree of a legacy export, held by the upgrade context, into the layout the
 * importer expects after this step. Entity kinds that are no longer supported are removed, old
 * numeric id children are renamed to reference elements, priorities and due dates are remapped,
 * and unsupported process steps are replaced by placeholder Script or Coach steps. The single
 * entry point, upgrade, calls about thirty private passes in a fixed order; each selects nodes by
 * XPath from the shared root element and edits them in place. Several passes depend on earlier
 * ones, so the order cannot be changed freely. Warnings for dropped or replaced content go to the
 * context, and calendar data is also turned into persistent objects placed on the context's
 * uncommitted list.
 */
package com.alvilin.expimp.upgrade;

import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.ParameterIface;
import com.alvilin.client.persistence.Priority;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.component.twscript.persistence.Script;
import com.alvilin.core.GUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.routing.Address;
import com.alvilin.expimp.ExportImportManager;
import com.alvilin.expimp.LegacyExportImportUpgradeContext;
import com.alvilin.expimp.LegacyExportImportUpgradeTransformation;
import com.alvilin.server.core.Messages;
import com.alvilin.utility.ThunderdomeMarker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jaxen.jdom.JDOMXPath;
import org.jdom.Attribute;
import org.jdom.Element;

/**
 * Holds per-run state between passes: the manager passed to upgrade, plus three name-to-id maps
 * that are filled on first use and read only while coach designer XML is rewritten.
 */
public class V700Transformation extends LegacyExportImportUpgradeTransformation {

    //Name of the default priority.
    public static String DEFAULT_PRIORITY_NAME = "Normal";

    /**
     * Maps the name attribute of each /alrano/process element to its id attribute. It stays null
     * until the first service name lookup fills it, and every later lookup reuses it.
     */
    private Map<String, String> processNameToIdMap = null;
    /**
     * Maps /alrano/report name attributes to their id attributes. loadReportNameToIdMap fills it
     * together with the page map below.
     */
    private Map<String, String> reportNameToIdMap = null;
    /**
     * Maps the name child of each /alrano/report/ReportPage to its reportPageId child. It stays
     * null until a report lookup or a page lookup first fills it.
     */
    private Map<String, String> reportPageNameToIdMap = null;
    private ExportImportManager manager = null;

    /**
     * Runs every pass against the same root element, and any pass that throws stops the rest.
     * Order matters in several places. Parameter mappings gain their copied children just before
     * bpdActivityRef mappings are rebuilt. Tracking point steps gain trackingGroupId before
     * upgradeServices renames it. Placeholder coach steps are built with a layoutId child before
     * upgradeServices renames Coach layoutIds. Coach XML is rewritten after upgradeServices has
     * run.
     */
    @Override
    public void upgrade(LegacyExportImportUpgradeContext upgradeContext, ExportImportManager manager) throws AlraNoException {
        this.manager = manager;

        // The removal passes run first, so no later selector meets alert severities, alert types,
        // custom statuses, browser scripts or global variables.
        removeAlertSeverities(upgradeContext);
        removeAlertTypes(upgradeContext);
        removeCustomStatuses(upgradeContext);
        removeBrowserScripts(upgradeContext);
        removeGlobalVariables(upgradeContext);
        upgradeCalendar(upgradeContext);
        // Because //parameterMapping also matches mappings nested in bpdActivityRef, those
        // mappings receive the added children too, just before the next pass detaches them.
        upgradeParameterMappings(upgradeContext);
        upgradeActivityParameterMappings(upgradeContext);
        upgradeTWClassProperties(upgradeContext);
        upgradePriorityAndDueDate(upgradeContext);
        // Alert, CAP, CoachV1 and WebComponent steps become placeholders here, before
        // upgradeServices renames id children inside service components.
        upgradeAlertSteps(upgradeContext);
        upgradeCoachFormSteps(upgradeContext);
        upgradeCoachV1Steps(upgradeContext);
        upgradeBrowserScriptSteps(upgradeContext);
        upgradeEpvs(upgradeContext);
        // Adds trackingGroupId to tracking point steps. upgradeServices below renames that child
        // to trackingGroupRef, so this call must stay before it.
        upgradeTrackingPoints(upgradeContext);
        upgradeUnderCoverAgents(upgradeContext);
        upgradeSimulationScenarios(upgradeContext);
        upgradeParticipants(upgradeContext);
        upgradeTimingIntervalBounds(upgradeContext);

        //another round of link/ref conversion
        upgradeExternalActivities(upgradeContext);
        upgradeICs(upgradeContext);
        upgradeInfoPathForms(upgradeContext);
        upgradeMetrics(upgradeContext);
        upgradeReports(upgradeContext);
        upgradeScoreboards(upgradeContext);
        upgradeServices(upgradeContext);
        upgradeUserAttributeDefinitions(upgradeContext);
        upgradeWebServices(upgradeContext);
        // Runs last among the reference passes. It builds its caches from the id and name
        // attributes of /alrano/process and /alrano/report elements.
        upgradeCoaches(upgradeContext);

        //skip layoutParams in <layout> nodes
        skipLayoutParams(upgradeContext);

    }

    /**
     * For every timingIntervalBound under any timingInterval, finds the element whose
     * externalUniqueId text equals the bound's trackingPointEuid and climbs to the nearest bpd or
     * process ancestor. It then appends a bpdRef holding that ancestor's bpdId child, or a
     * processRef holding its processId child. Only one of the two branches runs, so each resolved
     * bound gains exactly one ref.
     */
    private void upgradeTimingIntervalBounds(LegacyExportImportUpgradeContext upgradeContext) throws AlraNoException {
        Element rootElement = upgradeContext.getRootElement();

        // Add bpdRef and processRef elements so we can resolve trackingPointEuids
        for (Element timingInterval : getTimingIntervals(rootElement)) {
            for (Element bound : TransformationUtils.selectNodes(timingInterval, ".//timingIntervalBound")) {
                String euid = bound.getChildText("trackingPointEuid");

                // Find the tracking point matching our euid
                try {
                    // The euid is placed inside a single-quoted XPath literal. The leading //
                    // searches the whole document, and selectSingleNode takes the first match in
                    // document order.
                    JDOMXPath xpath = new JDOMXPath("//externalUniqueId[text()='" + euid + "']");
                    // If no externalUniqueId matches, or no bpd or process ancestor is found, a
                    // NullPointerException follows. The catch below rethrows it as a
                    // AlraNoException, which stops the whole upgrade.
                    Element trackingPointId = (Element) xpath.selectSingleNode(rootElement);

                    // Find bpd/process id of the process containing this trackingPoint
                    Element parent = trackingPointId.getParent();
                    // The loop stops at the nearest qualifying ancestor, so a tracking point
                    // inside a process that is itself inside a bpd resolves to the process.
                    while (!"bpd".equals(parent.getName()) && !"process".equals(parent.getName())) {
                        parent = parent.getParent();
                    }
                    if ("bpd".equals(parent.getName())) {
                        String bpdId = parent.getChildText("bpdId");
                        Element bpdRef = new Element("bpdRef");
                        bpdRef.setText(bpdId);
                        bound.addContent(bpdRef);
                    } else if ("process".equals(parent.getName())) {
                        String processId = parent.getChildText("processId");
                        Element processRef = new Element("processRef");
                        processRef.setText(processId);
                        bound.addContent(processRef);
                    }
                } catch (Exception ex) {
                    throw AlraNoException.asAlraNoException(ex);
                }
            }
        }
    }

    /**
     * Selects timingInterval elements at any depth, not only top-level ones.
     */
    private List<Element> getTimingIntervals(Element rootElement) throws AlraNoException {
        return TransformationUtils.selectNodes(rootElement, "//timingInterval");
    }

    /**
     * For each underCoverAgent at any depth, renames processId to processRef, then removes the
     * agent from the tree and adds a warning when its schedType parses to 3. A missing or
     * non-numeric schedType makes Integer.parseInt throw NumberFormatException, and nothing here
     * wraps that exception.
     */
    private void upgradeUnderCoverAgents(LegacyExportImportUpgradeContext upgradeContext) throws AlraNoException {
        Element rootElement = upgradeContext.getRootElement();

        // Convert processId -> processRef
        for (Element uca : TransformationUtils.selectNodes(rootElement, "//underCoverAgent")) {
            // The rename is done even for agents removed below; it is discarded along with them.
            replaceChildTag(uca, "processId", "processRef");

            // Drop specificDate/specificTime Undercover Agents (scheduleTypeId 3)
            String scheduleType = uca.getChildText("schedType");
            if (Integer.parseInt(scheduleType) == 3) {
                String name = uca.getChildText("name");
                // Falls back to the name attribute when the name child is missing or has empty
                // text.
                if (name == null || name.length() == 0) {
                    name = uca.getAttribute("name").getValue();
                }
                upgradeContext.addWarning("Undercover Agent with name: " + name + " was not imported because its schedule type (\"Specific Date and Time\") is no longer supported.");
                // Removing the agent from its parent drops the agent and all of its content from
                // the export.
                uca.getParent().removeContent(uca);
            }
        }
    }

    /**
     * Marks every xmlData element under a simulationScenario with preThunderdome="true".
     * setAttribute replaces any value already there.
     */
    private void upgradeSimulationScenarios(LegacyExportImportUpgradeContext upgradeContext) throws AlraNoException {
        Element rootElement = upgradeContext.getRootElement();
        
        for (Element xmlData : TransformationUtils.selectNodes(rootElement, "//simulationScenario/xmlData")) {
            xmlData.setAttribute("preThunderdome", "true");
        }
    }

    // Load mapping with process parameter name to transfer to activity mapping
    private void upgradeParameterMappings(LegacyExportImportUpgradeContext upgradeContext) throws AlraNoException {
        // For every parameterMapping at any depth, finds the processParameter with a matching
        // processParameterId and appends copies of its data: name, classRef from classId, isList
        // from isArrayOf, and isInput. An id that matches no parameter under /alrano/process makes
        // findProcessParameter throw, which ends the upgrade.
        Element rootElement = upgradeContext.getRootElement();

        for (Element parameterMapping : getParameterMappings(rootElement)) {
            String processParameterId = parameterMapping.getChildText("processParameterId");
            Element processParameter = findProcessParameter(rootElement, processParameterId);

            Element name = new Element("name");
            String paramName = processParameter.getChildText("name");
            // Uses the name attribute when the name child is missing or empty, as the under cover
            // agent pass does.
            if (paramName == null || paramName.length() == 0) {
                paramName = processParameter.getAttribute("name").getValue();
            }
            name.setText(paramName);
            parameterMapping.addContent(name);

            Element classRef = new Element("classRef");
            classRef.setText(processParameter.getChildText("classId"));
            parameterMapping.addContent(classRef);

            Element isList = new Element("isList");
            isList.setText(processParameter.getChildText("isArrayOf"));
            parameterMapping.addContent(isList);

            Element isInput = new Element("isInput");
            String type = processParameter.getChildText("parameterType");
            // isInput is "true" only when parameterType equals the string form of
            // PARAMETER_TYPE_INPUT. Any other value, or a missing parameterType, gives "false".
            isInput.setText(Boolean.toString(ParameterIface.PARAMETER_TYPE_INPUT.toString().equals(type)));
            parameterMapping.addContent(isInput);
        }
    }

    /**
     * Matches parameterMapping at any depth, including mappings inside bpdActivityRef elements.
     */
    private List<Element> getParameterMappings(Element rootElement) throws AlraNoException {
        return TransformationUtils.selectNodes(rootElement, "//parameterMapping");
    }

    // Replace bpdActivityRef/parameterMapping
    private void upgradeActivityParameterMappings(LegacyExportImportUpgradeContext upgradeContext) throws AlraNoException {
        // Replaces each bpdActivityRef under a BPD flow object implementation with one input or
        // output activity mapping per parameterMapping it held. Each new element gets a fresh id
        // from TransformationUtils.getNextId. It copies name and classId from the process
        // parameter, useDefault and value from the old mapping, and the processParameterId itself.
        // The new mappings are appended to the implementation that held the reference, and the
        // detached bpdActivityRef is never put back.
        Element rootElement = upgradeContext.getRootElement();

        for (Element bpdActivityRef : getBpdActivityRefs(rootElement)) {

            Element implementation = bpdActivityRef.getParent();
            // The parent is saved on the line above because detach clears it. After detaching, the
            // children of the detached reference can still be read.
            bpdActivityRef.detach();

            List<Element> parameterMappings = bpdActivityRef.getChildren("parameterMapping");
            for (Element parameterMapping : parameterMappings) {
                String processParameterId = parameterMapping.getChildText("processParameterId");
                Element processParameter = findProcessParameter(rootElement, processParameterId);

                // A parameterType of "1" means input. Any other value, including a missing one,
                // produces an output mapping with input set to "false".
                if ("1".equals(processParameter.getChildText("parameterType"))) {
                    Element inputActivityParameterMapping = new Element("inputActivityParameterMapping");
                    inputActivityParameterMapping.setAttribute("id", TransformationUtils.getNextId());

                    Element name = new Element("name");
                    name.setText(processParameter.getChildText("name"));
                    inputActivityParameterMapping.addContent(name);

                    Element classId = new Element("classId");
                    classId.setText(processParameter.getChildText("classId"));
                    inputActivityParameterMapping.addContent(classId);

                    Element input = new Element("input");
                    input.setText("true");
                    inputActivityParameterMapping.addContent(input);

                    Element useDefault = new Element("useDefault");
                    useDefault.setText(parameterMapping.getChildText("useDefault"));
                    inputActivityParameterMapping.addContent(useDefault);

                    Element value = new Element("value");
                    value.setText(parameterMapping.getChildText("value"));
                    inputActivityParameterMapping.addContent(value);

                    Element processParameterIdEl = new Element("processParameterId");
                    processParameterIdEl.setText(processParameterId);
                    inputActivityParameterMapping.addContent(processParameterIdEl);

                    implementation.addContent(inputActivityParameterMapping);
                } else {
                    // Output (returnVariable, returnTuple, returnListOfTuples)
                    Element outputActivityParameterMapping = new Element("outputActivityParameterMapping");
                    outputActivityParameterMapping.setAttribute("id", TransformationUtils.getNextId());

                    Element name = new Element("name");
                    name.setText(processParameter.getChildText("name"));
                    outputActivityParameterMapping.addContent(name);

                    Element classId = new Element("classId");
                    classId.setText(processParameter.getChildText("classId"));
                    outputActivityParameterMapping.addContent(classId);

                    Element input = new Element("input");
                    input.setText("false");
                    outputActivityParameterMapping.addContent(input);

                    Element useDefault = new Element("useDefault");
                    useDefault.setText(parameterMapping.getChildText("useDefault"));
                    outputActivityParameterMapping.addContent(useDefault);

                    Element value = new Element("value");
                    value.setText(parameterMapping.getChildText("value"));
                    outputActivityParameterMapping.addContent(value);

                    Element processParameterIdEl = new Element("processParameterId");
                    processParameterIdEl.setText(processParameterId);
                    outputActivityParameterMapping.addContent(processParameterIdEl);

                    implementation.addContent(outputActivityParameterMapping);
                }
            }
        }
    }
    // <classId> --> <classRef>
    private void upgradeTWClassProperties(LegacyExportImportUpgradeContext upgradeContext) throws AlraNoException {
        // Renames only classId elements directly under /alrano/twClass/definition/property.
        // setName renames the element in place, so it keeps its position, attributes and content,
        // unlike replaceChildTag.
        for (Element classId : TransformationUtils.selectNodes(upgradeContext.getRootElement(), "/alrano/twClass/definition/property/classId")) {
            classId.setName("classRef");
        }
    }

    /**
     * Replaces the first child named oldName with a new child named newName that carries the same
     * text and attributes. Nested child elements of the old child are not copied, and the new
     * child is appended as the last child, so element order changes. When no such child exists the
     * method does nothing, which lets callers apply it to elements that may lack the tag.
     */
    private void replaceChildTag(Element element, String oldName, String newName) {
        Element oldChild = element.getChild(oldName);
        if (oldChild == null) {
            return;
        }
        String text = oldChild.getText();
        List<Attribute> attributes = oldChild.getAttributes();

        Element newChild = new Element(newName);
        newChild.setText(text);

        for (Attribute attribute : attributes) {
            newChild.setAttribute(attribute.getName(), attribute.getValue());
        }
        // The new child is added before the old one is removed. Even if both names were equal,
        // removeChild would take the first match, which is the old child.
        element.addContent(newChild);
        element.removeChild(oldName);
    }

    // Ensure a <participantRef> exists and convert <variableTypeId> --> <variableTypeRef>
    private void upgradeEpvs(LegacyExportImportUpgradeContext upgradeContext) throws AlraNoException {
        // For every epv at any depth, adds an empty participantRef marked isNull="true" when none
        // exists. It then renames variableTypeId to variableTypeRef in each direct EPV_VAR child.
        Element rootElement = upgradeContext.getRootElement();
        for (Element epv : getEpvs(rootElement)) {
            Element participantRef = epv.getChild("participantRef");
            if (participantRef == null) {
                participantRef = new Element("participantRef");
                participantRef.setAttribute("isNull", "true");
                epv.addContent(participantRef);
            }

            for (Element epvVar : TransformationUtils.selectNodes(epv, "EPV_VAR")) {
                replaceChildTag(epvVar, "variableTypeId", "variableTypeRef");
            }
        }
    }

    private List<Element> getEpvs(Element rootElement) throws AlraNoException {
        return TransformationUtils.selectNodes(rootElement, "//epv");
    }

    /**
     * Maps the rows of the old priority table onto the five built-in priority ids and rewrites
     * every reference to them. A row whose guid is one of the five known guids maps to the
     * matching built-in id. Every other complete row maps to PRIORITY_ID_NORMAL and is counted in
     * one warning, and all handled rows are removed. Due dates of tasks that use their priority
     * are filled before references are replaced, because those lookups are keyed by the old
     * decimal ids.
     */
    private void upgradePriorityAndDueDate(LegacyExportImportUpgradeContext upgradeContext) throws AlraNoException {

        //--The non-customized priority guids
        String PRIORITY_GUID_VERY_URGENT = "guid:0dfd96132cfb3049:57f3e3:f914ea0b73:-7fff";
        String PRIORITY_GUID_URGENT = "guid:0dfd96132cfb3049:57f3e3:f914ea0b73:-7ffe";
        String PRIORITY_GUID_NORMAL = "guid:0dfd96132cfb3049:57f3e3:f914ea0b73:-7ff7";
        String PRIORITY_GUID_LOW = "guid:0dfd96132cfb3049:57f3e3:f914ea0b73:-7ffd";
        String PRIORITY_GUID_VERY_LOW = "guid:0dfd96132cfb3049:57f3e3:f914ea0b73:-7ffc";

        //--Map used to resolve internal Alrano guids (from /alrano/priority) to new priority table IDs --
        Map<String, String> idByGuid = new HashMap<String, String>();
        // Keys are compared with the exact text of each row's guid child.
        idByGuid.put(PRIORITY_GUID_VERY_URGENT, ID.toExternalString(Priority.PRIORITY_ID_HIGHEST));
        idByGuid.put(PRIORITY_GUID_URGENT, ID.toExternalString(Priority.PRIORITY_ID_HIGH));
        idByGuid.put(PRIORITY_GUID_NORMAL, ID.toExternalString(Priority.PRIORITY_ID_NORMAL));
        idByGuid.put(PRIORITY_GUID_LOW, ID.toExternalString(Priority.PRIORITY_ID_LOW));
        idByGuid.put(PRIORITY_GUID_VERY_LOW, ID.toExternalString(Priority.PRIORITY_ID_LOWEST));


        //--The xpath selector to find the old priority table
        String prioritySelector = "/alrano/priority";

        //the xpath selector that'll grab the oldid from any where it is referenced
        //TODO/NOTE: this will be tricky as teh key and the reference are validated via external id - lets see.  using just priorityId might be bad - we may need to specifically id them (xpath ids?)
        String priorityIdSelector = "/alrano//priorityId | /alrano//priority | /alrano//newPriority | /alrano//newPriorityId";
        //--Map used to resolve decimal values to alrano row in old priority table (used to update references after new priority table is built---
        Map<String, String> decimalToId = new HashMap<String, String>();

        //--Map used to resolve decimal values to bpmn task activity dueDateTimeResolution after new priority table is built---
        //--based on old Priority dueDateIncrType value
        Map<String, String> decimalToIncrType = new HashMap<String, String>();

        //--Map used to resolve decimal values to bpmn task activity dueDate value after new priority table is built--
        //--based on old Priority dueDateIncrAmt value
        Map<String, String> decimalToIncrAmt = new HashMap<String, String>();

        //This will iterate through the old table (/alrano/priority) and map the old decimal id to the new ids,
        //it will also remove the old table records that had the same guid as the 5 non-customized priorities, so that they are not imported
        for (Element priority : TransformationUtils.selectNodes(upgradeContext.getRootElement(), prioritySelector)) {

            //--skip priorities without content
            if (TransformationUtils.isNullOrEmpty(priority.getText())) {
                continue;
            }

            //Get the guid, priorityId, dueDateIncrType, dueDateIncrAmt from this instance of old priority table (/alrano/priority)
            Element guidElement = priority.getChild("guid");
            // guid and priorityId are dereferenced just below, so each row must have both
            // children. The due date helpers accept null for the other two.
            Element priorityIdElement = priority.getChild("priorityId");
            Element incrTypeElement = priority.getChild("dueDateIncrType");
            Element incrAmtElement = priority.getChild("dueDateIncrAmt");

            //--Validate required element values.
            if (TransformationUtils.isNullOrEmpty(guidElement.getText()) || TransformationUtils.isNullOrEmpty(priorityIdElement.getText())) {
                continue;
            }

            //fill due date maps from values in this old row, whether custom or noncustom priority, we need this.
            decimalToIncrType.put(priorityIdElement.getText(), getIncrTypeValue(incrTypeElement));
            // Both due date maps are filled for every complete row, custom or built-in, because a
            // task may point at either kind. Example: a row with priorityId 7, dueDateIncrType 1
            // and dueDateIncrAmt 2 stores days and "60" under key 7.
            decimalToIncrAmt.put(priorityIdElement.getText(), getIncrAmtValue(incrAmtElement, incrTypeElement));

            //If this priority was one of the 5 non custom ones it is not imported and its old reference is resolved to a new id in the map
            if (idByGuid.containsKey(guidElement.getText())) {
                // From now on the old decimal id resolves to the external string of the built-in
                // id, so later references are rewritten to that id.
                decimalToId.put(priorityIdElement.getText(), idByGuid.get(guidElement.getText()));

                //Remove the element from the /alrano/priority table, so that it is not imported.
                priority.getParent().removeContent(priority);
            }
        }

        //--Lets log the number of custom priorities that has been found..   Find them and log a warning
        List<Element> customPriorities = TransformationUtils.selectNodes(upgradeContext.getRootElement(), prioritySelector);
        // The count covers every /alrano/priority element still present, including rows the first
        // loop skipped for missing text.
        if (customPriorities.size() > 0) {
            upgradeContext.addWarning(Messages.getMessage("import.warning.v700.customPriority", LocaleUtils.getCurrentUserLocale(),
                    new Object[]{Integer.valueOf(customPriorities.size())}));
        }



        //----------------------------------------------------------------------------------------------------
        //Map any custom priorities to the new default priority id..
        //TODO: We currently map any custom priority value to new default normal id and put this in the report.  Is that what we 
        //want to do.. or is there some other mapping?  
        //----------------------------------------------------------------------------------------------------        
        for (Element priority : customPriorities) {
            //--skip priorities without content
            if (TransformationUtils.isNullOrEmpty(priority.getText())) {
                continue;
            }

            Element guidElement = priority.getChild("guid");
            Element priorityIdElement = priority.getChild("priorityId");

            //--Validate required element values.
            if (TransformationUtils.isNullOrEmpty(guidElement.getText()) || TransformationUtils.isNullOrEmpty(priorityIdElement.getText())) {
                continue;
            }

            // Every remaining complete row maps to the normal priority whatever its guid. Its due
            // date data was already recorded in the first loop.
            ID<POType.Priority> newPriority = Priority.PRIORITY_ID_NORMAL;
            decimalToId.put(priorityIdElement.getText(), ID.toExternalString(newPriority));
            // Custom rows are removed, so they are not imported. References to them survive,
            // pointing at the normal priority.
            priority.getParent().removeContent(priority);
        }

        //Iterate through the alrano bpd tasks and task actions (covered by the xpath /alrano//...) and set the due date
        //amount and resolution from the priority, if the due date type uses the priority.
        for (Element bpdDueDateType : TransformationUtils.selectNodes(upgradeContext.getRootElement(), "/alrano//dueDateType")) {

            // Every dueDateType below /alrano is parsed; text that is not a number throws
            // NumberFormatException.
            Integer dueDateType = Integer.parseInt(bpdDueDateType.getText());

            if (BPDTaskActivity.DUE_DATE_TYPE_USE_PRIORITY.equals(dueDateType)) {
                Element parent = bpdDueDateType.getParent();

                Element priorityElem = parent.getChild("priority");
                Element dueDateTime = parent.getChild("dueDateTime");
                Element dueDateResolution = parent.getChild("dueDateTimeResolution");

                // A task missing any of the three sibling elements is left untouched.
                if (priorityElem == null || dueDateTime == null || dueDateResolution == null) {
                    continue;
                }

                String priorityId = priorityElem.getText();

                if (TransformationUtils.isNullOrEmpty(priorityId)) {
                    continue;
                }

                // The lookup uses the old decimal id still held in the priority sibling, which is
                // why this loop runs before references are rewritten. An id that no recorded row
                // carried yields null from both maps.
                dueDateTime.setText(decimalToIncrAmt.get(priorityId));
                dueDateResolution.setText(decimalToIncrType.get(priorityId));
            }
        }

        // Replace priority references with new priorityId values
        for (Element priority : TransformationUtils.selectNodes(upgradeContext.getRootElement(), priorityIdSelector)) {
            // The union covers the id tags and the plain priority tag at any depth below /alrano,
            // so the task priority siblings read above are rewritten here as well.
            if (TransformationUtils.isNullOrEmpty(priority.getText())) {
                continue;
            }

            // Example: old id 7 from a built-in row becomes that built-in id. An id seen in no
            // row, such as one whose row was skipped, falls through to the normal priority.
            boolean containsKey = decimalToId.containsKey(priority.getText());
            if (containsKey) {
                priority.setText(decimalToId.get(priority.getText()));
            } else {
                priority.setText(ID.toExternalString(Priority.PRIORITY_ID_NORMAL));
            }
        }
    }

    /**
     * Returns the due date amount for the new model. When either element is missing it returns
     * "2", counted in whatever unit getIncrTypeValue gives. Month amounts become days at 30 per
     * month, so 3 becomes "90". Other types return the text unchanged, and a non-numeric month
     * amount throws NumberFormatException.
     */
    private String getIncrAmtValue(Element incrAmtElement, Element incrTypeElement) {
        if (incrAmtElement == null || incrTypeElement == null) {
            return "2";
        }

        // Get incr type and incr amount text values
        String incrType = incrTypeElement.getText();
        String incrAmt = incrAmtElement.getText();

        if ("1".equals(incrType)) {
            //If it's in months multiply the amount by 30
            int amount = Integer.parseInt(incrAmt);
            incrAmt = new Integer((30 * amount)).toString();
        }

        return incrAmt;
    }

    /**
     * Translates the old increment type code into a new-model constant: 1 and 2 give days, 3 gives
     * hours, 4 gives minutes, and any other text or a missing element gives days. It works with
     * getIncrAmtValue, which rescales month amounts so that the days unit still fits.
     */
    private String getIncrTypeValue(Element incrTypeElement) {
        if (incrTypeElement == null) {
            return BPDTaskActivity.DUE_DATE_INCR_TYPE_DAYS.toString();
        }

        String oldIncrTypeValue = incrTypeElement.getText();
        // The value for unrecognised codes; the branches below may replace it.
        Integer newIncrType = new Integer(BPDTaskActivity.DUE_DATE_INCR_TYPE_DAYS.intValue());

        // Map the priority's IncrType value to the new ones
        if ("1".equals(oldIncrTypeValue)) {
            // Months are expressed in days (the amount is multiplied by 30)
            newIncrType = BPDTaskActivity.DUE_DATE_INCR_TYPE_DAYS;
        } else if ("2".equals(oldIncrTypeValue)) {
            newIncrType = BPDTaskActivity.DUE_DATE_INCR_TYPE_DAYS;
        } else if ("3".equals(oldIncrTypeValue)) {
            newIncrType = BPDTaskActivity.DUE_DATE_INCR_TYPE_HOURS;
        } else if ("4".equals(oldIncrTypeValue)) {
            newIncrType = BPDTaskActivity.DUE_DATE_INCR_TYPE_MINUTES;
        }

        return newIncrType.toString();
    }


    /**
     * Selects only bpdActivityRef elements at this exact path, under flow objects in BPD pool
     * lanes.
     */
    private List<Element> getBpdActivityRefs(Element rootElement) throws AlraNoException {
        return TransformationUtils.selectNodes(rootElement, "/alrano/bpd/BusinessProcessDiagram/pool/lane/flowObject/component/implementation/bpdActivityRef");
    }

    /**
     * Returns the processParameter element whose processParameterId child text equals the given
     * id. It selects the id element and returns that element's parent.
     */
    private Element findProcessParameter(Element rootElement, String processParameterId) throws AlraNoException {
        try {
            // Looks only under /alrano/process/processParameter. The id is placed between
            // single quotes in the XPath literal.
            JDOMXPath xpath = new JDOMXPath("/alrano/process/processParameter/processParameterId[text()='" + processParameterId + "']");
            Element processParameterIdEl = (Element) xpath.selectSingleNode(rootElement);

            // No match leaves the node null, and the NullPointerException here is rethrown as a
            // AlraNoException.
            return processParameterIdEl.getParent();
        } catch (Exception ex) {
            throw AlraNoException.asAlraNoException(ex);
        }
    }

// <tw:srcServiceId>, <tw:autoCompleteService>, <tw:Report>, <tw:DisplayPage> -> Ids instead of names
    private void upgradeCoaches(LegacyExportImportUpgradeContext upgradeContext) throws AlraNoException {

        try {
            // The four alternatives capture, in groups 1 to 4, a srcServiceId value, an
            // autoCompleteService value, a report name and the body of a display page. The first
            // three groups stop at a double quote.
            Pattern pattern = Pattern.compile("(?:tw:srcServiceId=\"([^\"]+)\")|(?:tw:autoCompleteService=\"([^\"]+)\")|(?:<tw:Report\\s+tw:name=\"([^\"]+)\")|(?:<tw:DisplayPage>(.+)</tw:DisplayPage>)");

            List<Element> coachDesignerXMLs = getCoachDesignerXMLs(upgradeContext.getRootElement());
            for (Element coachDesignerXML : coachDesignerXMLs) {
                String xmlText = coachDesignerXML.getText();

                // Search for tw:srcServiceId=", tw:autoCompleteService=", <tw:Report and <tw:DisplayPage>
                StringBuffer xmlBuff = new StringBuffer(xmlText);
                Matcher matcher = pattern.matcher(xmlText);
                // Each match is first recorded as a start, an end and a replacement in three
                // parallel lists. The changes are applied only after matching ends, so the matcher
                // keeps scanning unchanged text.
                List<Integer> starts = new ArrayList<Integer>();
                List<Integer> ends = new ArrayList<Integer>();
                List<String> replacements = new ArrayList<String>();

                while (matcher.find()) {
                    String expression = matcher.group();

                    // Lookup this name and find corresponding process id
                    String serviceName = null;
                    // Service names are cut from the whole match rather than from groups 1 and 2.
                    // The prefix tw:autoCompleteService=" is 24 characters and tw:srcServiceId="
                    // is 17, so substring drops the prefix and the closing quote; for example,
                    // tw:srcServiceId="Foo" gives Foo.
                    boolean autoComplete = expression.startsWith("tw:autoCompleteService=");
                    boolean ajaxService = false;
                    if (autoComplete) {
                        serviceName = expression.substring(24, expression.length() - 1);
                    } else if (expression.startsWith("tw:srcServiceId=")) {
                        ajaxService = true;
                        serviceName = expression.substring(17, expression.length() - 1);
                    }

                    String serviceId = null;
                    if (autoComplete || ajaxService) {
                        // The name is resolved against the name attributes of /alrano/process
                        // elements. An unknown name returns null, and the string concatenation
                        // below then writes the text null as the id.
                        serviceId = findProcessIdFromProcessName(upgradeContext.getRootElement(), serviceName);
                    }

                    starts.add(new Integer(matcher.start()));
                    ends.add(new Integer(matcher.end()));

                    String replacement = "";
                    if (autoComplete) {
                        replacement = "tw:autoCompleteService=\"" + serviceId + "\"";
                    } else if (ajaxService) {
                        replacement = "tw:srcServiceId=\"" + serviceId + "\"";
                    } else if (expression.startsWith("<tw:Report")) {
                        String reportName = matcher.group(3);
                        String reportId = findReportIdFromName(upgradeContext.getRootElement(), reportName);
                        // The match ends at the closing quote of the name, so the rest of the
                        // Report tag stays as it was. The new tw:reference attribute lands right
                        // after tw:name.
                        replacement = "<tw:Report tw:name=\"" + reportName + "\" tw:reference=\"" + reportId + "\"";
                    } else if (expression.startsWith("<tw:DisplayPage>")) {
                        String pageName = matcher.group(4);
                        String pageId = findReportPageIdFromName(upgradeContext.getRootElement(), pageName);
                        // The page name between the tags is replaced by the page id; an unknown
                        // page name likewise writes null.
                        replacement = "<tw:DisplayPage>" + pageId + "</tw:DisplayPage>";
                    }

                    // The empty default is never kept, because every match begins with one of the
                    // four prefixes tested above.
                    replacements.add(replacement);
                }

                // Replace instances of names with corresponding ids
                // a running delta is used to adjust replacement location as we change the length of the input
                int originalLength = xmlText.length();
                // delta is the total length change so far, recomputed from the buffer after each
                // replacement. The recorded offsets refer to the unchanged text and ascend, so
                // each is shifted by the changes before it. Example: if the first replacement
                // grows a 20-character match to 26, delta becomes 6, and a match recorded at 50 to
                // 70 is replaced at 56 to 76.
                int delta = 0;
                for (int i = 0; i < replacements.size(); i++) {
                    int start = starts.get(i);
                    int end = ends.get(i);
                    xmlBuff.replace(start + delta, end + delta, replacements.get(i));
                    delta = xmlBuff.length() - originalLength;
                }

                String xml = xmlBuff.toString();
                // Writes the rewritten markup back as the text of the resourceData element.
                coachDesignerXML.setText(xml);
            }
        } catch (Exception ex) {
            throw AlraNoException.asAlraNoException(ex);
        }

    }

    /**
     * Fills the process cache on the first call and reuses it afterwards. Returns null for a name
     * that is not in the cache.
     */
    private String findProcessIdFromProcessName(Element rootElement, String serviceName) throws AlraNoException {
        if (processNameToIdMap == null) {
            loadProcessNameToIdMap(rootElement);
        }
        if (processNameToIdMap.containsKey(serviceName)) {
            return processNameToIdMap.get(serviceName);
        }
        return null;
    }

    /**
     * Builds the cache from the id and name attributes of each top-level process. When names
     * repeat, the last one in document order wins, and an element without a name attribute is
     * stored under a null key.
     */
    private void loadProcessNameToIdMap(Element rootElement) throws AlraNoException {
        processNameToIdMap = new HashMap<String, String>();
        try {
            JDOMXPath xpath = new JDOMXPath("/alrano/process");
            List<Element> services = xpath.selectNodes(rootElement);
            for (Element service : services) {
                String id = service.getAttributeValue("id");
                String name = service.getAttributeValue("name");
                processNameToIdMap.put(name, id);
            }
        } catch (Exception ex) {
            throw AlraNoException.asAlraNoException(ex);
        }
    }

    /**
     * Loads both report caches on first use. Returns null for an unknown report name.
     */
    private String findReportIdFromName(Element rootElement, String reportName) throws AlraNoException {
        if (reportNameToIdMap == null) {
            loadReportNameToIdMap(rootElement);
        }
        if (reportNameToIdMap.containsKey(reportName)) {
            return reportNameToIdMap.get(reportName);
        }
        return null;
    }

    /**
     * Checks the page map but loads through loadReportNameToIdMap, which fills the report map and
     * the page map together. Once either finder has loaded them, both finders reuse them.
     */
    private String findReportPageIdFromName(Element rootElement, String reportPageName) throws AlraNoException {
        if (reportPageNameToIdMap == null) {
            loadReportNameToIdMap(rootElement);
        }
        if (reportPageNameToIdMap.containsKey(reportPageName)) {
            return reportPageNameToIdMap.get(reportPageName);
        }
        return null;
    }

    /**
     * Report ids and names come from attributes of /alrano/report. Page ids and names come from
     * the reportPageId and name children of each ReportPage, so the two maps are read differently.
     * In both maps a later duplicate name overwrites an earlier one.
     */
    private void loadReportNameToIdMap(Element rootElement) throws AlraNoException {
        reportNameToIdMap = new HashMap<String, String>();
        try {
            JDOMXPath xpath = new JDOMXPath("/alrano/report");
            List<Element> reports = xpath.selectNodes(rootElement);
            for (Element report : reports) {
                String id = report.getAttributeValue("id");
                String name = report.getAttributeValue("name");
                reportNameToIdMap.put(name, id);
            }
        } catch (Exception ex) {
            throw AlraNoException.asAlraNoException(ex);
        }

        reportPageNameToIdMap = new HashMap<String, String>();
        try {
            JDOMXPath xpath = new JDOMXPath("/alrano/report/ReportPage");
            List<Element> pages = xpath.selectNodes(rootElement);
            for (Element page : pages) {
                String id = page.getChildText("reportPageId");
                String name = page.getChildText("name");
                reportPageNameToIdMap.put(name, id);
            }
        } catch (Exception ex) {
            throw AlraNoException.asAlraNoException(ex);
        }

    }

    /**
     * Returns the resourceData sibling of every virtualName whose text is CoachDesignerXML, inside
     * coach resources of top-level process items. The .. step moves from that virtualName to its
     * CoachResources parent.
     */
    private List<Element> getCoachDesignerXMLs(Element rootElement) throws AlraNoException {
        try {
            JDOMXPath xpath = new JDOMXPath("/alrano/process/item/TWComponent/CoachResources/virtualName[text()='CoachDesignerXML']/../resourceData");
            return xpath.selectNodes(rootElement);
        } catch (Exception ex) {
            throw AlraNoException.asAlraNoException(ex);
        }
    }


    /**
     * Deletes all top-level alertSeverity elements. If any were removed, it adds a localized
     * warning carrying their count.
     */
    private void removeAlertSeverities(LegacyExportImportUpgradeContext upgradeContext) throws AlraNoException {
        Collection removedNodes = TransformationUtils.removeNodes(upgradeContext.getRootElement(), "/alrano/alertSeverity");
        if (removedNodes.size() > 0) {
            upgradeContext.addWarning(Messages.getMessage("import.warning.v700.alertSeverity", LocaleUtils.getCurrentUserLocale(), new Object[]{Integer.valueOf(removedNodes.size())}));
        }
    }

    /**
     * Top-level alertType elements are dropped without a warning.
     */
    private void removeAlertTypes(LegacyExportImportUpgradeContext upgradeContext) throws AlraNoException {
        TransformationUtils.removeNodes(upgradeContext.getRootElement(), "/alrano/alertType");
    }

    /**
     * Top-level customStatus elements are dropped without a warning.
     */
    private void removeCustomStatuses(LegacyExportImportUpgradeContext upgradeContext) throws AlraNoException {
        TransformationUtils.removeNodes(upgradeContext.getRootElement(), "/alrano/customStatus");
    }



    /**
     * Deletes top-level webScript elements and warns with their count when there were any.
     */
    private void removeBrowserScripts(LegacyExportImportUpgradeContext upgradeContext) throws AlraNoException {
        Collection removedNodes = TransformationUtils.removeNodes(upgradeContext.getRootElement(), "/alrano/webScript");
        if (removedNodes.size() > 0) {
            upgradeContext.addWarning(Messages.getMessage("import.warning.v700.browserScript", LocaleUtils.getCurrentUserLocale(), new Object[]{Integer.valueOf(removedNodes.size())}));
        }
    }

    private void removePriorities(LegacyExportImportUpgradeContext upgradeContext) throws AlraNoException {
        TransformationUtils.removeNodes(upgradeContext.getRootElement(), "/alrano/priority");
    }

    /**
     * Top-level globalVariable elements are dropped without a warning.
     */
    private void removeGlobalVariables(LegacyExportImportUpgradeContext upgradeContext) throws AlraNoException {
        TransformationUtils.removeNodes(upgradeContext.getRootElement(), "/alrano/globalVariable");
    }

    private void upgradeAlertSteps(LegacyExportImportUpgradeContext upgradeContext) throws AlraNoException {
        // Alert steps are found through their tWComponentName text, and the /.. step returns the
        // whole process item, which then becomes a placeholder Script.
        List<Element> nodes = TransformationUtils.selectNodes(upgradeContext.getRootElement(), "/alrano/process/item/tWComponentName[text()='Alert']/..");
        for (Element element : nodes) {
            substituteNoopServiceStep(element);
        }
    }

    private void upgradeCoachFormSteps(LegacyExportImportUpgradeContext upgradeContext) throws AlraNoException {
        // CAP steps are counted into a single warning, and then each one is replaced by a
        // placeholder coach.
        List<Element> nodes = TransformationUtils.selectNodes(upgradeContext.getRootElement(), "/alrano/process/item/tWComponentName[text()='CAP']/..");
        if (nodes.size() > 0) {
            upgradeContext.addWarning(Messages.getMessage("import.warning.v700.coachForm", LocaleUtils.getCurrentUserLocale(), new Object[]{Integer.valueOf(nodes.size())}));
        }
        for (Element element : nodes) {
            substituteEmptyCoachStep(element);
        }
    }

    /**
     * Finds coach steps whose layoutId points at a layout named Standard with the url
     * coaches/Standard.jsp. It warns once with their count and replaces each step with a
     * placeholder coach. With no such layout it returns at once, before any predicate is built.
     */
    private void upgradeCoachV1Steps(LegacyExportImportUpgradeContext upgradeContext) throws AlraNoException {
        // This first query gets all of the layoutId's for the coaches that use a Standard coach (coaches/Standard.jsp is the url)
        // This second query inserts them into this OR expression and gets all of the steps that are type Coach (not CoachV1) with a CoachV1 layoutId
        // starting point for the OR expression
        List<Element> coachV1LayoutIds = TransformationUtils.selectNodes(upgradeContext.getRootElement(), "/alrano/layout[@name='Standard']/url[text()='coaches/Standard.jsp']/../layoutId");
        if (coachV1LayoutIds.size() == 0) {
            return;
        }

        StringBuffer xpathQuery = new StringBuffer("/alrano/process/item/tWComponentName[text()='Coach']/../TWComponent/layoutId[");
        boolean first = true;
        // Builds one predicate of text() tests joined by "or", each using a trimmed layout id.
        // Example: layout ids 4 and 9 give layoutId[text()='4' or text()='9'].
        for (Element layoutId : coachV1LayoutIds) {
            if (!first) {
                xpathQuery.append(" or ");
            }
            xpathQuery.append("text()='");
            xpathQuery.append(layoutId.getTextTrim());
            xpathQuery.append("'");
            first = false;
        }
        // The two .. steps climb from layoutId past TWComponent to the process item.
        xpathQuery.append("]/../..");
        List<Element> nodes = TransformationUtils.selectNodes(upgradeContext.getRootElement(), xpathQuery.toString());
        if (nodes.size() > 0) {
            upgradeContext.addWarning(Messages.getMessage("import.warning.v700.coachV1", LocaleUtils.getCurrentUserLocale(), new Object[]{Integer.valueOf(nodes.size())}));
        }
        for (Element element : nodes) {
            Element compName = element.getChild("tWComponentName");
            // Renaming first makes substituteEmptyCoachStep read CoachV1 as the old type. Its
            // warning text then names CoachV1, and its link repair takes the non-CAP path.
            compName.setText("CoachV1");
            substituteEmptyCoachStep(element);
        }
    }

    private void upgradeBrowserScriptSteps(LegacyExportImportUpgradeContext upgradeContext) throws AlraNoException {
        // WebComponent steps become placeholder Script steps in the same way as Alert steps,
        // without a warning.
        List<Element> nodes = TransformationUtils.selectNodes(upgradeContext.getRootElement(), "/alrano/process/item/tWComponentName[text()='WebComponent']/..");
        for (Element element : nodes) {
            substituteNoopServiceStep(element);
        }
    }

    /**
     * Turns a process item into a Script step whose script text is a single comment line naming
     * the old type. The component id is emptied and marked isNull. All TWComponent children are
     * cleared, four fixed values are added, and the guid text is added back last. The item's own
     * children outside these two elements, and the link elements beside it, are left as they were.
     */
    private void substituteNoopServiceStep(Element processItem) throws AlraNoException {
        Element componentNameElement = processItem.getChild("tWComponentName");
        String oldComponentName = componentNameElement.getText();
        componentNameElement.setText("Script");

        Element componentIdElement = processItem.getChild("tWComponentId");
        componentIdElement.removeChildren();
        componentIdElement.setAttribute("isNull", "true");

        Element componentElement = processItem.getChild("TWComponent");
        // The guid element is read before the children are cleared; its text is copied into a new
        // element at the end.
        Element guidElement = componentElement.getChild("guid");
        componentElement.removeChildren();

        TransformationUtils.addElement(componentElement, "scriptTypeId", "2");
        TransformationUtils.addElement(componentElement, "isActive", "true");
        TransformationUtils.addElement(componentElement, "script", "// WARNING: Deprecated implementation of type " + oldComponentName + " was replaced during import since this component type is no longer supported");
        TransformationUtils.addElement(componentElement, "isRule", "false");

        if (guidElement != null) {
            TransformationUtils.addElement(componentElement, "guid", guidElement.getText());
        }
    }

    /**
     * Turns a process item into a Coach step with a fixed form: a warning paragraph naming the old
     * type, plus OK and Cancel buttons. It keeps the title and the guid, sets layoutId and
     * layoutData to null elements, and adds an empty HTML resource, the form XML resource and two
     * CoachButtons entries with newly generated end state ids. The item's outgoing links are then
     * pointed at those ids. The TWComponent must have a title child, because its text is read
     * without a check.
     */
    private void substituteEmptyCoachStep(Element processItem) throws AlraNoException {
        Element componentNameElement = processItem.getChild("tWComponentName");
        String oldComponentName = componentNameElement.getText();
        componentNameElement.setText("Coach");

        Element componentIdElement = processItem.getChild("tWComponentId");
        componentIdElement.removeChildren();
        componentIdElement.setAttribute("isNull", "true");

        // Copy existing TWComponent data to new Element
        Element componentElement = processItem.getChild("TWComponent");
        Element guidElement = componentElement.getChild("guid");
        Element titleElement = componentElement.getChild("title");
        componentElement.removeChildren();

        // The title is added back first, so it stays the first child.
        TransformationUtils.addElement(componentElement, "title", titleElement.getText());

        ThunderdomeMarker.todo("THU-1896");
        TransformationUtils.addNullElement(componentElement, "layoutId");

        TransformationUtils.addNullElement(componentElement, "layoutData");

        if (guidElement != null) {
            TransformationUtils.addElement(componentElement, "guid", guidElement.getText());
        }

        // Add CoachResources
        Element coachResourcesElement = TransformationUtils.addElement(componentElement, "CoachResources");
        TransformationUtils.addElement(coachResourcesElement, "virtualName", "CoachDesignerHTML");
        TransformationUtils.addElement(coachResourcesElement, "type", "text/HTML");
        TransformationUtils.addElement(coachResourcesElement, "resourceData", "");

        coachResourcesElement = TransformationUtils.addElement(componentElement, "CoachResources");
        TransformationUtils.addElement(coachResourcesElement, "virtualName", "CoachDesignerXML");
        TransformationUtils.addElement(coachResourcesElement, "type", "text/HTML");
        TransformationUtils.addElement(coachResourcesElement, "resourceData",
                "<tw:Form xmlns:tw=\"http://alvilin.com/schema/coachdesigner\" "
                + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
                + "xsi:schemaLocation=\"http://alvilin.com/schema/forms Form.xsd\">\n"
                + "<tw:FormTitle>Alrano Coach</tw:FormTitle>\n"
                + "<tw:Layout tw:id=\"section\" tw:styleClass=\"\">\n"
                + "  <tw:Section tw:columns=\"1\">\n"
                + "    <tw:SectionTitle tw:id=\"sectionTitle\" tw:visible=\"true\">Section Title</tw:SectionTitle>\n"
                + "    <tw:SectionHeading tw:id=\"sectionHeading\" tw:visible=\"false\">Section Heading</tw:SectionHeading>\n"
                + "    <tw:Row tw:rows=\"2\">\n"
                + "      <tw:Column>\n"
                + "        <tw:Control tw:id=\"CustomHTML0\" tw:colspan=\"1\" tw:rowspan=\"1\" tw:row=\"1\" tw:col=\"1\">\n"
                + "          <tw:Documentation>A block of HTML, possibly with embedded server side JavaScript surrounded by &lt;#= and &gt;, that is placed in the generated form.</tw:Documentation>\n"
                + "          <tw:PaletteIcon>coachdesigner16/customhtml.gif</tw:PaletteIcon>\n"
                + "          <tw:LabeledCustomHTML>\n"
                + "            <tw:Content>&lt;p&gt;WARNING: Deprecated implementation of type " + oldComponentName + " was replaced during import since this component type is no longer supported&lt;/p&gt;</tw:Content>\n"
                + "          </tw:LabeledCustomHTML>\n"
                + "        </tw:Control>\n"
                + "        <tw:Control tw:col=\"1\" tw:colspan=\"1\" tw:id=\"ButtonGroup0\" tw:row=\"2\" tw:rowspan=\"1\">\n"
                + "          <tw:Documentation>A ButtonGroup containing one Button.</tw:Documentation>\n"
                + "          <tw:PaletteIcon>coachdesigner16/button_obj.gif</tw:PaletteIcon>\n"
                + "          <tw:ButtonGroup>\n"
                + "            <tw:Label tw:visible=\"false\">A Button:</tw:Label>\n"
                + "            <tw:Button tw:decisionPoint=\"true\" tw:id=\"Button0\">\n"
                + "              <tw:Label>OK</tw:Label>\n"
                + "            </tw:Button>\n"
                + "            <tw:Button tw:decisionPoint=\"true\" tw:id=\"Button1\" tw:isCancel=\"true\">\n"
                + "              <tw:Label>Cancel</tw:Label>\n"
                + "            </tw:Button>\n"
                + "          </tw:ButtonGroup>\n"
                + "        </tw:Control>\n"
                + "      </tw:Column>\n"
                + "    </tw:Row>\n"
                + "  </tw:Section>\n"
                + "</tw:Layout>\n"
                + "</tw:Form>\n"
        );

        // Add CoachButtons
        Element okElement = TransformationUtils.addElement(componentElement, "CoachButtons");
        // The button ids in the form, ButtonGroup0 holding Button0 and Button1, match the
        // ButtonGroup0_Button0 and ButtonGroup0_Button1 names used by the two CoachButtons
        // entries.
        TransformationUtils.addElement(okElement, "seq", "1");
        // A new GUID is made on each call, so each replaced step gets its own end state ids, which
        // the links are pointed at below.
        String okEndStateId = GUID.generateGUID();
        TransformationUtils.addElement(okElement, "endStateId", okEndStateId);
        TransformationUtils.addElement(okElement, "isSpecial", "false");
        TransformationUtils.addElement(okElement, "isDisplayed", "true");
        TransformationUtils.addElement(okElement, "buttonLabel", "OK");
        TransformationUtils.addElement(okElement, "buttonHint", "ButtonGroup0_Button0");
        TransformationUtils.addNullElement(okElement, "buttonText");
        TransformationUtils.addElement(okElement, "isCheckBoxVisible", "false");
        TransformationUtils.addElement(okElement, "isUncheckAllowed", "false");
        TransformationUtils.addElement(okElement, "metaData", "CoachDesignerButtonId:ButtonGroup0_Button0;CoachDesignerIsCancel:false");
        TransformationUtils.addElement(okElement, "buttonExpression", "ButtonGroup0_Button0");

        Element cancelElement = TransformationUtils.addElement(componentElement, "CoachButtons");
        // seq 2 and CoachDesignerIsCancel:true mark this second entry as the cancel button.
        TransformationUtils.addElement(cancelElement, "seq", "2");
        String cancelEndStateId = GUID.generateGUID();
        TransformationUtils.addElement(cancelElement, "endStateId", cancelEndStateId);
        TransformationUtils.addElement(cancelElement, "isSpecial", "false");
        TransformationUtils.addElement(cancelElement, "isDisplayed", "true");
        TransformationUtils.addElement(cancelElement, "buttonLabel", "Cancel");
        TransformationUtils.addElement(cancelElement, "buttonHint", "ButtonGroup0_Button1");
        TransformationUtils.addNullElement(cancelElement, "buttonText");
        TransformationUtils.addElement(cancelElement, "isCheckBoxVisible", "false");
        TransformationUtils.addElement(cancelElement, "isUncheckAllowed", "false");
        TransformationUtils.addElement(cancelElement, "metaData", "CoachDesignerButtonId:ButtonGroup0_Button1;CoachDesignerIsCancel:true");
        TransformationUtils.addElement(cancelElement, "buttonExpression", "ButtonGroup0_Button1");

        // Repair the links
        String okQuery = null;
        // A CAP step keeps separate OK and Cancel exits, so only links whose endStateId is OK move
        // to the new OK id. For any other old type, the endStateId of every outgoing link is set
        // to the OK id.
        if ("CAP".equals(oldComponentName)) {
            okQuery = "link/fromProcessItemId[text()='" + processItem.getChildText("processItemId") + "']/../endStateId[text()='OK']";
        } else {
            okQuery = "link/fromProcessItemId[text()='" + processItem.getChildText("processItemId") + "']/../endStateId";
        }

        // The queries run from the item's parent, so they see the sibling link elements;
        // fromProcessItemId ties each link to this item.
        List<Element> okLinkElements = TransformationUtils.selectNodes(processItem.getParent(), okQuery);
        for (Element okLinkElement : okLinkElements) {
            if (okLinkElement != null) {
                okLinkElement.setText(okEndStateId);
            }
        }

        // A link from this item whose endStateId text is Cancel is moved to the new Cancel id;
        // when there is none, nothing changes.
        Element cancelLinkElement = TransformationUtils.selectNode(processItem.getParent(), "link/fromProcessItemId[text()='" + processItem.getChildText("processItemId") + "']/../endStateId[text()='Cancel']");
        if (cancelLinkElement != null) {
            cancelLinkElement.setText(cancelEndStateId);
        }
    }

    /**
     * Converts calendar data. New persistent objects for holidays and working hours go onto the
     * context's uncommitted list. BPD task activities and task actions are adjusted, and their
     * warnings are added to the context. The /alrano/calendar elements are removed only after all
     * three helper calls have received the tree.
     */
    private void upgradeCalendar(LegacyExportImportUpgradeContext upgradeContext) throws AlraNoException {
        //Create new calendar exceptions(holidays) and events(working hours) po's
        List<AbstractRootPO> uncommittedList = CalendarUpgradeUtil.createNewCalendarPO(upgradeContext.getRootElement());
        upgradeContext.getUncommittedPOList().addAll(uncommittedList);

        //Modify the existing BPD and Task Action source xml data (the timing intervals and delays special treatment)
        List<String> warningList = new ArrayList<String>();
        // Warnings from both updates are collected in a local list first and then added to the
        // context's warning list in one step.
        warningList.addAll(CalendarUpgradeUtil.updateBPDTaskActivity(upgradeContext.getRootElement()));
        warningList.addAll(CalendarUpgradeUtil.updateTaskAction(upgradeContext.getRootElement()));
        upgradeContext.getWarningList().addAll(warningList);

        //After converting the exceptions(holidays) and events(working hours), get rid of the unused chunks
        TransformationUtils.removeNodes(upgradeContext.getRootElement(), "/alrano/calendar");
    }

    /**
     * For each TrackingPoint step, replaces the external id of its tracking group with the group's
     * trackingGroupId, and each trackedVariableUse's external id with the variable's
     * trackedVariableId; both are found by externalUniqueId text. A step without a group external
     * id gets a null trackingGroupRef instead. If the group is not found, no ids are added but the
     * group external id is still removed.
     */
    private void upgradeTrackingPoints(LegacyExportImportUpgradeContext upgradeContext) throws AlraNoException {
        List<Element> twComponentElements = TransformationUtils.selectNodes(upgradeContext.getRootElement(), "/alrano/process/item/tWComponentName[text()='TrackingPoint']/../TWComponent");
        for (Element twComponentElement : twComponentElements) {
            Element trackingGroupExternalIdElement = twComponentElement.getChild("trackingGroupExternalId");

            if (trackingGroupExternalIdElement == null) {
                TransformationUtils.addNullElement(twComponentElement, "trackingGroupRef");
            } else {

                // Add trackingGroupId
                String trackingGroupExternalId = trackingGroupExternalIdElement.getText();
                Element trackingGroupElement = TransformationUtils.selectNode(upgradeContext.getRootElement(), "/alrano/trackingGroup/externalUniqueId[text()='" + trackingGroupExternalId + "']/..");
                if (trackingGroupElement != null) {
                    TransformationUtils.addElement(twComponentElement, "trackingGroupId", trackingGroupElement.getChild("trackingGroupId").getText());

                    // Add trackedVariableId for all trackedVariableUses
                    List<Element> trackedVariableUseElements = twComponentElement.getChildren("trackedVariableUse");
                    // Looping over the trackedVariableUse children is not disturbed by the
                    // removals, which happen one level deeper, inside each use.
                    for (Element trackedVariableUseElement : trackedVariableUseElements) {

                        Element trackedVariableExternalIdElement = trackedVariableUseElement.getChild("trackedVariableExternalId");
                        // Each trackedVariableUse is expected to hold a trackedVariableExternalId
                        // child; its text is read without a check.
                        String trackedVariableExternalId = trackedVariableExternalIdElement.getText();

                        // The variable is searched for only among the trackedVariable children of
                        // the matched group. When it is not found, only its external id is
                        // removed.
                        Element trackedVariableElement = TransformationUtils.selectNode(trackingGroupElement, "trackedVariable/externalUniqueId[text()='" + trackedVariableExternalId + "']/..");
                        if (trackedVariableElement != null) {
                            TransformationUtils.addElement(trackedVariableUseElement, "trackedVariableId", trackedVariableElement.getChild("trackedVariableId").getText());
                        }
                        TransformationUtils.removeElement(trackedVariableExternalIdElement);
                    }
                }

                // Remove trackingGroupExternalId
                TransformationUtils.removeElement(trackingGroupExternalIdElement);
            }
        }
    }

    /**
     * Rewrites each top-level participant according to its definitionType. Empty text, 0 or 1
     * become type 3 with a standardMembers list, and only type 1 gets a member, built from the old
     * participantDefinition text. Type 2 has its definition cleared and marked isNull, and a
     * warning is added. Other types are left as they were, and non-numeric text throws
     * NumberFormatException.
     */
    private void upgradeParticipants(LegacyExportImportUpgradeContext upgradeContext) throws AlraNoException {
        List<Element> participants = TransformationUtils.selectNodes(upgradeContext.getRootElement(), "/alrano/participant");
        for (Element participant : participants) {
            Element definitionTypeElement = participant.getChild("definitionType");
            Element participantDefinitionElement = participant.getChild("participantDefinition");
            String text = definitionTypeElement.getText();
            boolean upgradeToStandard = false;
            // Stays 0 when the text is empty, so such participants get an empty standardMembers
            // list.
            int definitionType = 0;
            if (text == null || text.trim().length() == 0) {
                upgradeToStandard = true;
            } else {
                definitionType = Integer.parseInt(text);
                if (definitionType == 0 || definitionType == 1) {
                    upgradeToStandard = true;
                }
            }
            if (upgradeToStandard) {

                //remove the isNull attribute since this element may no longer be null
                definitionTypeElement.removeAttribute("isNull");

                //set definition type to Standard
                definitionTypeElement.setText(String.valueOf(3));

                //grab the member value before removing it
                String memberName = participantDefinitionElement.getText();

                //remove the child from this participant and add the isNull value
                participantDefinitionElement.removeChildren();
                // The member text was read on the lines above, before the children were cleared,
                // because clearing the definition would lose it.
                participantDefinitionElement.setAttribute("isNull", "true");

                //create a standardMembers node to hold the new standard member node and apply it to the root participant element
                Element standardMembers = TransformationUtils.addElement(participant, "standardMembers");

                //ONLY apply a member if one previously existed
                if (definitionType == 1) {
                    // Address parses the old member text; isToGroup chooses the type Group or
                    // User, and getName supplies the stored name.
                    Element standardMember = TransformationUtils.addElement(standardMembers, "standardMember");

                    // The participant definition will have One entry.
                    Address oneAddress = new Address(memberName);

                    //setup the new standardMember
                    TransformationUtils.addElement(standardMember, "type", oneAddress.isToGroup() ? "Group" : "User");
                    TransformationUtils.addElement(standardMember, "name", oneAddress.getName());
                }
            }

            // Org management based group membership is dropped
            if (definitionType == 2) {
                //remove the child from this participant and add the isNull value
                participantDefinitionElement.removeChildren();

                // The definition is marked isNull as in the standard upgrade, while definitionType
                // itself stays 2.
                participantDefinitionElement.setAttribute("isNull", "true");
                upgradeContext.addWarning("Org management is not longer supported for Participant Group membership, element with name '' was affected");
            }
        }
    }

    /**
     * Upgrade on <externalActivity> input and output parameters and replace classId with classRef.
     *
     * @param upgradeContext current upgrade context
     * @throws AlraNoException
     */
    private void upgradeExternalActivities(LegacyExportImportUpgradeContext upgradeContext) throws AlraNoException {
        // Runs on externalActivity elements at any depth, and only on their direct inputParameter
        // and outputParameter children. A parameter without a classId child is left unchanged.
        Element rootElement = upgradeContext.getRootElement();

        for (Element ea : TransformationUtils.selectNodes(rootElement, "//externalActivity")) {
            for (Element parameter : TransformationUtils.selectNodes(ea, "inputParameter")) {
                replaceChildTag(parameter, "classId", "classRef");
            }

            for (Element parameter : TransformationUtils.selectNodes(ea, "outputParameter")) {
                replaceChildTag(parameter, "classId", "classRef");
            }
        }
    }

    /**
     * Replace <connectorId> --> <connectorRef> references for IntegrationComponents.
     *
     * @param upgradeContext current upgrade context
     * @throws AlraNoException
     */
    private void upgradeICs(LegacyExportImportUpgradeContext upgradeContext) throws AlraNoException {
        Element rootElement = upgradeContext.getRootElement();

        List<Element> nodes = TransformationUtils.selectNodes(rootElement, "//integrationComponent");
        // The warning counts every integrationComponent found, including those without a
        // connectorId child.
        if (nodes.size() > 0) {
            upgradeContext.addWarning(Messages.getMessage("import.warning.v700.integrationDef", LocaleUtils.getCurrentUserLocale(), new Object[]{Integer.valueOf(nodes.size())}));
        }
        for (Element ic : nodes) {
            replaceChildTag(ic, "connectorId", "connectorRef");
        }
    }

    /**
     * Upgrade infoPathForm links. Replace <dataSourceClassId> --> <dataSourceClassRef> references..
     *
     * @param upgradeContext current upgrade context
     * @throws AlraNoException
     */
    private void upgradeInfoPathForms(LegacyExportImportUpgradeContext upgradeContext) throws AlraNoException {
        Element rootElement = upgradeContext.getRootElement();
        // Applies to infoPathForm elements at any depth; a form without the old tag is left
        // unchanged.
        for (Element infoPath : TransformationUtils.selectNodes(rootElement, "//infoPathForm")) {
            replaceChildTag(infoPath, "dataSourceClassId", "dataSourceClassRef");
        }
    }

    /**
     * Upgrade metrics <rollupMetricId> --> <rollupMetricRef>
     *
     * @param upgradeContext
     */
    private void upgradeMetrics(LegacyExportImportUpgradeContext upgradeContext) throws AlraNoException {
        Element rootElement = upgradeContext.getRootElement();
        // Each metric keeps its rollup target text; only the tag name changes, and the tag moves
        // to the end of the metric.
        for (Element metric : TransformationUtils.selectNodes(rootElement, "//metric")) {
            replaceChildTag(metric, "rollupMetricId", "rollupMetricRef");
        }
    }

    /**
     * Upgrade all reports and their links. Replace <layoutId> --> <layoutRef>, <epvId --> <epvRef>, <trackingGroupId> --> <trackingGroupRef>
     * Replace <icId> --> <icRef>, <layoutId> --> <layoutRef> and <serviceId> --> <serviceRef>.
     *
     * @param upgradeContext
     * @throws AlraNoException
     */
    private void upgradeReports(LegacyExportImportUpgradeContext upgradeContext) throws AlraNoException {
        Element rootElement = upgradeContext.getRootElement();
        // Every selector in this loop is relative, so it matches only direct children of the
        // report or of the datasource being handled.
        for (Element report : TransformationUtils.selectNodes(rootElement, "//report")) {
            for (Element chart : TransformationUtils.selectNodes(report, "ReportChart")) {
                replaceChildTag(chart, "layoutId", "layoutRef");
            }

            for (Element datasource : TransformationUtils.selectNodes(report, "ReportDatasource")) {
                replaceChildTag(datasource, "layoutId", "layoutRef");

                for (Element icLink : TransformationUtils.selectNodes(datasource, "ReportDatasourceICLink")) {
                    replaceChildTag(icLink, "icId", "icRef");
                }

                for (Element icLink : TransformationUtils.selectNodes(datasource, "ReportDatasourceLayoutLink")) {
                    replaceChildTag(icLink, "layoutId", "layoutRef");
                }

                for (Element icLink : TransformationUtils.selectNodes(datasource, "ReportDatasourceServiceLink")) {
                    replaceChildTag(icLink, "serviceId", "serviceRef");
                }
            }

            for (Element epvLink : TransformationUtils.selectNodes(report, "ReportEpvLink")) {
                replaceChildTag(epvLink, "epvId", "epvRef");
            }

            for (Element tgLink : TransformationUtils.selectNodes(report, "ReportTGLink")) {
                replaceChildTag(tgLink, "trackingGroupId", "trackingGroupRef");
            }
        }
    }

    /**
     * Upgrade scoreboards and their report links. Replace <layoutId> --> <layoutRef> and <reportId> --> <reportRef>.
     *
     * @param upgradeContext
     * @throws AlraNoException
     */
    private void upgradeScoreboards(LegacyExportImportUpgradeContext upgradeContext) throws AlraNoException {
        Element rootElement = upgradeContext.getRootElement();
        // Renames the scoreboard's own layoutId and the reportId of each direct
        // scoreBoardReportLink child.
        for (Element scoreboard : TransformationUtils.selectNodes(rootElement, "//scoreboard")) {
            replaceChildTag(scoreboard, "layoutId", "layoutRef");

            for (Element reportLink : TransformationUtils.selectNodes(scoreboard, "scoreBoardReportLink")) {
                replaceChildTag(reportLink, "reportId", "reportRef");
            }
        }
    }

    /**
     * Upgrade UserAttributeDefinitions <classId> --> <classRef>.
     *
     * @param upgradeContext current upgrade context
     * @throws AlraNoException
     */
    private void upgradeUserAttributeDefinitions(LegacyExportImportUpgradeContext upgradeContext) throws AlraNoException {
        Element rootElement = upgradeContext.getRootElement();
        for (Element uad : TransformationUtils.selectNodes(rootElement, "//userAttributeDefinition")) {
            replaceChildTag(uad, "classId", "classRef");
        }
    }

    /**
     * Upgrade WebServices <WebServiceId> --> <webServiceId>.
     *
     * @param upgradeContext current upgrade context
     * @throws AlraNoException
     */
    private void upgradeWebServices(LegacyExportImportUpgradeContext upgradeContext) throws AlraNoException {
        Element rootElement = upgradeContext.getRootElement();
        for (Element webService : TransformationUtils.selectNodes(rootElement, "//webService")) {
            // Only the letter case of the tag changes, but replaceChildTag still rebuilds the
            // child and moves it to the end.
            replaceChildTag(webService, "WebServiceId", "webServiceId");

            for (Element wsOperation : TransformationUtils.selectNodes(webService, "webServiceOperation")) {
                replaceChildTag(wsOperation, "processId", "processRef");
            }
        }
    }

    /**
     * Upgrade TWComponents across all services <layoutId> --> <layoutRef>, <ucaId> --> <ucaRef>,
     * <attachedProcessId> --> <attachedProcessRef> and <iCId> --> <icRef>.
     *
     * @param upgradeContext current upgrade context
     * @throws AlraNoException
     */
    private void upgradeServices(LegacyExportImportUpgradeContext upgradeContext) throws AlraNoException {
        Element rootElement = upgradeContext.getRootElement();
        // Selects process elements at any depth. For each component type named in tWComponentName,
        // it renames one id child of the item's TWComponent. Steps replaced earlier by
        // placeholders show their new type here, so former CAP and CoachV1 steps are handled as
        // Coach.
        for (Element service : TransformationUtils.selectNodes(rootElement, "//process")) {
            for (Element coach : TransformationUtils.selectNodes(service, "item[tWComponentName=\"Coach\"]/TWComponent")) {
                replaceChildTag(coach, "layoutId", "layoutRef");
            }

            for (Element invokeUCA : TransformationUtils.selectNodes(service, "item[tWComponentName=\"InvokeUca\"]/TWComponent")) {
                replaceChildTag(invokeUCA, "ucaId", "ucaRef");
            }

            for (Element javaConnector : TransformationUtils.selectNodes(service, "item[tWComponentName=\"JavaConnector\"]/TWComponent")) {
                replaceChildTag(javaConnector, "attachedProcessId", "attachedProcessRef");
            }

            for (Element step : TransformationUtils.selectNodes(service, "item[tWComponentName=\"Step\"]/TWComponent")) {
                replaceChildTag(step, "iCId", "icRef");
            }

            for (Element subProcess : TransformationUtils.selectNodes(service, "item[tWComponentName=\"SubProcess\"]/TWComponent")) {
                replaceChildTag(subProcess, "attachedProcessId", "attachedProcessRef");
            }

            for (Element taskSender : TransformationUtils.selectNodes(service, "item[tWComponentName=\"TaskSender\"]/TWComponent")) {
                replaceChildTag(taskSender, "attachedProcessId", "attachedProcessRef");
                // This call removes the whole TWComponent just renamed and appends a Script
                // component in its place.
                replaceSendTaskWithScript(taskSender);
            }

            for (Element trackingPoint : TransformationUtils.selectNodes(service, "item[tWComponentName=\"TrackingPoint\"]/TWComponent")) {
                replaceChildTag(trackingPoint, "trackingGroupId", "trackingGroupRef");
            }

            for (Element wsConnector : TransformationUtils.selectNodes(service, "item[tWComponentName=\"WSConnector\"]/TWComponent")) {
                replaceChildTag(wsConnector, "attachedProcessId", "attachedProcessRef");
            }

            for (Element taskAction : TransformationUtils.selectNodes(service, "item[tWComponentName=\"TaskAction\"]/TWComponent")) {
                // Task actions may be switched to PostponeAction; upgrade2Postpone makes that
                // choice.
                upgrade2Postpone(taskAction);
            }
        }
    }

    //  Replace Send Task with a Script that logs a warning at run time.
    private void replaceSendTaskWithScript(Element taskSender) {
        // Removes the Send Task component, attaches an empty TWComponent as the item's last child
        // for Script.toXML to fill, and sets the type name to Script to match.
        Element procItem = taskSender.getParent();
        Script script = new Script();
        script.setScriptTypeId(Script.DEFAULT_SCRIPT_TYPE_ID);
        script.setIsActive(true);
        script.setScript("log.warn(\"The Send Task service component is no longer supported.\");");
        procItem.removeContent(taskSender);
        Element element = new Element("TWComponent");
        procItem.addContent(element);
        script.toXML(element);
        procItem.getChild("tWComponentName").setText("Script");
    }

    /**
     * Renames the parent item to PostponeAction only when suspendProcess is "true" in any letter
     * case and none of the seven listed flags has a value other than "false". An absent flag does
     * not block the change. Example: suspendProcess true, isPriorityActive false and the other
     * flags absent converts the step; isSubjectActive true returns without a change.
     */
    private void upgrade2Postpone(Element taskAction) {
        Element suspend = taskAction.getChild("suspendProcess");
        if (suspend == null) {
            return;
        }
        if (!("true".equalsIgnoreCase(suspend.getText()))) {
            return;
        }
        // Children with other names are skipped by these checks.
        List<Element> children = taskAction.getChildren();
        for (Element child : children) {
            if ("canChangeDueDate".equals(child.getName())) {
                if (!"false".equalsIgnoreCase(child.getText())) {
                    return;
                }
            } else if ("isChangeStatusActive".equals(child.getName())) {
                if (!"false".equalsIgnoreCase(child.getText())) {
                    return;
                }
            } else if ("isPriorityActive".equals(child.getName())) {
                if (!"false".equalsIgnoreCase(child.getText())) {
                    return;
                }
            } else if ("isSubjectActive".equals(child.getName())) {
                if (!"false".equalsIgnoreCase(child.getText())) {
                    return;
                }
            } else if ("isNarrativeActive".equals(child.getName())) {
                if (!"false".equalsIgnoreCase(child.getText())) {
                    return;
                }
            } else if ("isActionOtherTask".equals(child.getName())) {
                if (!"false".equalsIgnoreCase(child.getText())) {
                    return;
                }
            } else if ("isReassignActive".equals(child.getName())) {
                if (!"false".equalsIgnoreCase(child.getText())) {
                    return;
                }
            }
        }
        taskAction.getParent().getChild("tWComponentName").setText("PostponeAction");
    }

    /**
     * some ChartType, ChartBarSeries, ChartPieSeries and ChartLineSeries layoutParams can be presented. Let's skip this layoutParams.
     *
     * @param upgradeContext
     * @throws AlraNoException
     */
    private void skipLayoutParams(LegacyExportImportUpgradeContext upgradeContext) throws AlraNoException {
        // Removes each layoutParam directly under a layout element at any depth whose name
        // attribute is ChartType, ChartPieSeries, ChartBarSeries or ChartLineSeries. All other
        // params stay.
        Element rootElement = upgradeContext.getRootElement();
        for (Element layoutParam : TransformationUtils.selectNodes(rootElement, "//layout/layoutParam")) {
            String name = layoutParam.getAttributeValue("name");
            if ("ChartType".equals(name) || "ChartPieSeries".equals(name) || "ChartBarSeries".equals(name) || "ChartLineSeries".equals(name)) {
                layoutParam.getParent().removeContent(layoutParam);
            }
        }
    }

    @Override
    public String toString() {
        // Returns a fixed name instead of the default class-and-hash string.
        return "V700Transformation";
    }
}
