package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.LibraryNLS;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.component.trackingpoint.persistence.TrackingPoint;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.GUID;
import com.alvilin.core.TWUUID;
import com.alvilin.core.script.js.ScriptCache;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportUtil;
import com.alvilin.expimp.PSExportImportContext;

import java.util.List;

import org.jdom.Element;

/**
 * A service of the library: its name, description, GUID, kind (process type), how it is exposed,
 * its participant, stored XML, parameters, and the steps of its diagram from the start point on
 * with the links, labels, variables, EPV links and resource links of the diagram. In an export
 * it is a process element; its parts are stored as that element (toXML) and read back by overlay.
 */
public class TWProcess extends AbstractLibraryPO<POType.TWProcess> implements NamedPO
{
    private static final long serialVersionUID = 1L;

    /**
     * How a service is exposed to the users of the runtime, by the value stored for it: its exposed
     * type's code (1 admin service, 2 startable, 3 process app page, 4 URL), as the process admin
     * console labels it.
     */
    public enum ExposedType
    {
        STARTABLE_SERVICE("2"), PROJECT_PAGE("3");

        private final String dbValue;

        ExposedType(String dbValue)
        {
            this.dbValue = dbValue;
        }

        /** The type stored as the value, or null for none. */
        public static ExposedType fromDbValue(String value)
        {
            for (ExposedType type : values())
            {
                if (type.dbValue.equals(value))
                {
                    return type;
                }
            }
            return null;
        }
    }

    /** The kinds of service, by their process type. */
    public enum ServiceType
    {
        INSTALLATION("Installation Service"),
        HUMAN("Human Service"),
        AJAX("Ajax Service"),
        RULE("Rule Service"),
        INTEGRATION("Integration Service"),
        BACKGROUND("General System Service"),
        REGULAR("Regular Service");

        private final String type;

        ServiceType(String type)
        {
            this.type = type;
        }

        public String getType()
        {
            return type;
        }

        /** The name the service type is shown under: its process type. */
        public String getName()
        {
            return type;
        }

        /** The service type of that name in lower case (human, ajax, ...); null for another. */
        public static ServiceType fromName(String name)
        {
            for (ServiceType serviceType : values())
            {
                if (serviceType.name().toLowerCase().equals(name))
                    return serviceType;
            }
            return null;
        }

        /** The service type of a process type as the database holds it; null for another. */
        public static ServiceType fromDbValue(String processType)
        {
            for (ServiceType serviceType : values())
            {
                if (serviceType.type.equals(processType))
                    return serviceType;
            }
            return null;
        }
    }

    private String name;
    private String description;
    private String guid;
    private String processType;
    private Integer exposedType;
    private Reference<POType.Participant> participantRef;
    private String xmlData;
    private final List<TWProcessParameter> processParameters = CollectionsFactory.newArrayList();
    private final TWProcessStartPoint startPoint = new TWProcessStartPoint();
    private final TWProcessStartLink startLink = new TWProcessStartLink();
    private final List<TWProcessItem> processItems = CollectionsFactory.newArrayList();
    private TWProcessItem startProcessItem;
    private final List<TWProcessLink> processLinks = CollectionsFactory.newArrayList();
    private final List<TWProcessLabel> processLabels = CollectionsFactory.newArrayList();
    private final List<TWProcessVariable> processVariables = CollectionsFactory.newArrayList();
    private final List<EpvProcessLink> epvProcessLinks = CollectionsFactory.newArrayList();
    private final List<ResourceProcessLink> resourceProcessLinks = CollectionsFactory.newArrayList();
    private transient boolean generateNewGuids;
    private ID<POType.ProcessItem> startingProcessItemId;
    private boolean isTrackingEnabled;
    private boolean isErrorHandlerEnabled;
    private ID<POType.ProcessItem> errorHandlerItemId;
    private transient ScriptCache parameterAndVariableExpressionsCache;
    private transient TWProcessGlobalExceptionLink globalExceptionLink;
    private transient TWProcessGlobalExceptionHandler globalExceptionHandler;

    @Override
    public POType.TWProcess getPOType()
    {
        return POType.TWProcess;
    }

    public String getName()
    {
        return name;
    }

    public String getDisplayName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getProcessType()
    {
        return processType;
    }

    public void setProcessType(String processType)
    {
        this.processType = processType;
    }

    public ID<POType.TWProcess> getProcessId()
    {
        return getId();
    }

    public void setProcessId(ID<POType.TWProcess> processId)
    {
        setId(processId);
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getGuid()
    {
        return guid;
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    /** How the service is exposed, as its export and the store give it by number; null for not. */
    public Integer getExposedType()
    {
        return exposedType;
    }

    public void setExposedType(Integer exposedType)
    {
        this.exposedType = exposedType;
    }

    public Reference<POType.Participant> getParticipantRef()
    {
        return participantRef;
    }

    public void setParticipantRef(Reference<POType.Participant> participantRef)
    {
        this.participantRef = participantRef;
    }

    public String getXmlData()
    {
        return xmlData;
    }

    public void setXmlData(String xmlData)
    {
        this.xmlData = xmlData;
    }

    /** A new parameter of the service, with a new id. */
    public TWProcessParameter addProcessParameter()
    {
        TWProcessParameter parameter = new TWProcessParameter(processParameters, TWUUID.newID(POType.ProcessParameter));
        processParameters.add(parameter);
        parameter.setProcess(this);
        return parameter;
    }

    public List<TWProcessItem> getProcessItems()
    {
        return processItems;
    }

    /** Puts a step (a copy made elsewhere, or one taken out) into the service. */
    public void addProcessItem(TWProcessItem item)
    {
        item.setOwner(processItems);
        item.setParent(this);
        processItems.add(item);
    }

    /** Takes a step out of the service. */
    public void removeProcessItem(TWProcessItem item)
    {
        processItems.remove(item);
    }

    /** Puts a label into the service. */
    public void addProcessLabel(TWProcessLabel label)
    {
        label.setOwner(processLabels);
        label.setParent(this);
        processLabels.add(label);
    }

    /** The node that catches the errors no step handles; null while the service has none. */
    public TWProcessGlobalExceptionHandler getGlobalExceptionHandler()
    {
        return globalExceptionHandler;
    }

    public void setGlobalExceptionHandler(TWProcessGlobalExceptionHandler globalExceptionHandler)
    {
        this.globalExceptionHandler = globalExceptionHandler;
    }

    /** The steps of that kind (component name), in their order. */
    public List<TWProcessItem> getProcessItems(String componentName)
    {
        List<TWProcessItem> items = new java.util.ArrayList<TWProcessItem>();
        for (TWProcessItem item : processItems)
        {
            if (componentName.equals(item.getTWComponentName()))
            {
                items.add(item);
            }
        }
        return items;
    }

    public List<TWProcessLink> getProcessLinks()
    {
        return processLinks;
    }

    public List<TWProcessLabel> getProcessLabels()
    {
        return processLabels;
    }

    /** A new private variable of the service, at the end of its variables. */
    public TWProcessVariable addProcessVariable()
    {
        TWProcessVariable variable = new TWProcessVariable(processVariables, new Element(TWProcessVariable.ELEMENT_NAME));
        processVariables.add(variable);
        return variable;
    }

    public List<TWProcessVariable> getProcessVariables()
    {
        return processVariables;
    }

    public List<EpvProcessLink> getEpvProcessLinks()
    {
        return epvProcessLinks;
    }

    public List<ResourceProcessLink> getResourceProcessLinks()
    {
        return resourceProcessLinks;
    }

    /** Links the exposed process value to the service (tw.epv), after its other EPV links. */
    public EpvProcessLink addEpvProcessLink(Reference<POType.Epv> epv)
    {
        Element element = new Element(EpvProcessLink.ELEMENT_NAME);
        addChild(element, "epvId", Reference.toExternalString(epv));
        EpvProcessLink link = new EpvProcessLink(epvProcessLinks, element);
        epvProcessLinks.add(link);
        return link;
    }

    /** Links the resource bundle group to the service (tw.resource), after its other resource links. */
    public ResourceProcessLink addResourceProcessLink(Reference<POType.ResourceBundleGroup> group)
    {
        Element element = new Element(ResourceProcessLink.ELEMENT_NAME);
        addChild(element, "resourceBundleGroupId", Reference.toExternalString(group));
        ResourceProcessLink link = new ResourceProcessLink(resourceProcessLinks, element);
        resourceProcessLinks.add(link);
        return link;
    }

    /** Whether the next overlay gives the steps it adds new GUIDs. */
    public void setGenerateNewGuids(boolean generateNewGuids)
    {
        this.generateNewGuids = generateNewGuids;
    }

    /**
     * Gives the steps built so far for an import new GUIDs, and notes each old GUID's new one in
     * the context for the parts that name it.
     */
    public void generateNewGUIDsForNewProcessItems(PSExportImportContext context)
    {
        for (TWProcessItem item : processItems)
        {
            if (item.getElementForImport() != null)
            {
                newGuid(item, context);
            }
        }
    }

    private static void newGuid(TWProcessItem item, ExportImportContext context)
    {
        String newGuid = GUID.generateGUID();
        if (context instanceof PSExportImportContext)
        {
            ((PSExportImportContext) context).putNewGuid(item.getGuid(), newGuid);
        }
        item.setGuid(newGuid);
    }

    /**
     * Sets the service from its process element, all but its name, GUID and parameters: the
     * values the element holds, and its steps and diagram parts. A step with an element attached
     * for the import is set from it unless it is an exit point (set before); a step element that
     * none holds adds a new step; links, labels, variables, EPV links and resource links are
     * added. GUIDs that were replaced are replaced in the added parts too. A stored service is
     * marked updated (record state 3), so that its next save stores a new version.
     */
    public void overlay(Element element, ExportImportContext context) throws Exception
    {
        if (getRecordState() == 0)
        {
            setRecordState(3);
        }
        if (element.getChild("description") != null)
        {
            description = element.getChildText("description");
        }
        if (element.getChild("processType") != null)
        {
            processType = element.getChildText("processType");
        }
        if (element.getChild("exposedType") != null)
        {
            exposedType = ExportImportUtil.getInteger(element, "exposedType");
        }
        if (element.getChild("participantRef") != null)
        {
            participantRef = ExportImportUtil.getReference(POType.Participant, element, "participantRef");
        }
        if (element.getChild("startingProcessItemId") != null)
        {
            startingProcessItemId = ExportImportUtil.getID(POType.ProcessItem, element, "startingProcessItemId");
            startProcessItem = null;
        }
        isTrackingEnabled = Boolean.parseBoolean(element.getChildTextTrim("isTrackingEnabled"));
        isErrorHandlerEnabled = Boolean.parseBoolean(element.getChildTextTrim("isErrorHandlerEnabled"));
        if (element.getChild("errorHandlerItemId") != null)
        {
            errorHandlerItemId = ExportImportUtil.getID(POType.ProcessItem, element, "errorHandlerItemId");
        }
        for (Object o : element.getChildren("item"))
        {
            Element itemElement = (Element) o;
            TWProcessItem item = null;
            for (TWProcessItem current : processItems)
            {
                if (current.getElementForImport() == itemElement)
                {
                    item = current;
                }
            }
            if (item == null)
            {
                item = new TWProcessItem(processItems, null, null);
                item.setParent(this);
                processItems.add(item);
                item.overlay(itemElement, context);
                item.setId(ExportImportUtil.getID(POType.ProcessItem, itemElement, "processItemId"));
                if (generateNewGuids)
                {
                    newGuid(item, context);
                }
            }
            else if (!"ExitPoint".equals(item.getTWComponentName()))
            {
                item.overlay(itemElement, context);
            }
        }
        for (Object o : element.getChildren())
        {
            Element part = (Element) ((Element) o).clone();
            if (context instanceof PSExportImportContext)
            {
                replaceGuids(part, (PSExportImportContext) context);
            }
            String partName = part.getName();
            if (TWProcessLink.ELEMENT_NAME.equals(partName))
            {
                processLinks.add(new TWProcessLink(processLinks, part, this));
            }
            else if (TWProcessLabel.ELEMENT_NAME.equals(partName))
            {
                processLabels.add(new TWProcessLabel(processLabels, part));
            }
            else if (TWProcessVariable.ELEMENT_NAME.equals(partName))
            {
                processVariables.add(new TWProcessVariable(processVariables, part));
            }
            else if (EpvProcessLink.ELEMENT_NAME.equals(partName))
            {
                epvProcessLinks.add(new EpvProcessLink(epvProcessLinks, part));
            }
            else if (ResourceProcessLink.ELEMENT_NAME.equals(partName))
            {
                resourceProcessLinks.add(new ResourceProcessLink(resourceProcessLinks, part));
            }
        }
    }

    private static void replaceGuids(Element element, PSExportImportContext context)
    {
        String newGuid = context.getNewGuid(element.getTextTrim());
        if (newGuid != null)
        {
            element.setText(newGuid);
        }
        for (Object child : element.getChildren())
        {
            replaceGuids((Element) child, context);
        }
    }

    /**
     * The dependencies of the service, with those of its tracking point steps on their tracking
     * groups (located at "processItem:<step id>").
     */
    @Override
    public List<PODependency> getExternalDependencies()
    {
        List<PODependency> dependencies = super.getExternalDependencies();
        for (TWProcessItem item : processItems)
        {
            if ("TrackingPoint".equals(item.getTWComponentName()) && ((TrackingPoint) item.getTWComponentPO()).getTrackingGroupRef() != null)
            {
                dependencies.add(new PODependency(getId(), "processItem:" + ID.toExternalString(item.getId()),
                    ((TrackingPoint) item.getTWComponentPO()).getTrackingGroupRef()));
            }
        }
        return dependencies;
    }

    /** The service's parameters, steps and diagram parts as a process element, as overlay reads it. */
    public Element toXML() throws Exception
    {
        Element element = new Element("process");
        addChild(element, "startingProcessItemId", ID.toExternalString(getStartProcessItem() == null ? null : getStartProcessItem().getId()));
        addChild(element, "isTrackingEnabled", Boolean.toString(isTrackingEnabled));
        addChild(element, "isErrorHandlerEnabled", Boolean.toString(isErrorHandlerEnabled));
        addChild(element, "errorHandlerItemId", ID.toExternalString(errorHandlerItemId));
        for (TWProcessParameter parameter : processParameters)
        {
            element.addContent(parameter.toXML());
        }
        for (TWProcessItem item : processItems)
        {
            element.addContent(item.toXML());
        }
        for (List<? extends TWProcessPart> parts : new List[] { processLinks, processLabels, processVariables, epvProcessLinks, resourceProcessLinks })
        {
            for (TWProcessPart part : parts)
            {
                element.addContent(part.toXML());
            }
        }
        return element;
    }

    /** Adds a child holding the value; none for a null value. */
    static void addChild(Element parent, String name, String value)
    {
        if (value != null)
        {
            parent.addContent(new Element(name).setText(value));
        }
    }

    public List<TWProcessParameter> getProcessParameters()
    {
        return processParameters;
    }

    public TWProcessStartPoint getStartPoint()
    {
        return startPoint;
    }

    public TWProcessStartLink getStartLink()
    {
        return startLink;
    }

    /** Adds a step that runs the named component. */
    public TWProcessItem createProcessItemForTWComponent(String componentName, String name) throws AlraNoException
    {
        TWProcessItem item = new TWProcessItem(processItems, componentName, name);
        item.setParent(this);
        item.setId(TWUUID.newID(POType.ProcessItem));
        processItems.add(item);
        return item;
    }

    /** The link from the service's global exception handler to its error handler step. */
    public synchronized TWProcessGlobalExceptionLink getGlobalExceptionLink()
    {
        if (globalExceptionLink == null)
        {
            globalExceptionLink = new TWProcessGlobalExceptionLink();
        }
        return globalExceptionLink;
    }

    /** Adds a link from one step to another. */
    public TWProcessLink createProcessLink(TWProcessItem fromItem, TWProcessItem toItem)
    {
        TWProcessLink link = new TWProcessLink(processLinks, this, fromItem, toItem);
        processLinks.add(link);
        return link;
    }

    /** The step the start link leads to. */
    public void setStartProcessItem(TWProcessItem startProcessItem)
    {
        this.startProcessItem = startProcessItem;
        startingProcessItemId = startProcessItem == null ? null : startProcessItem.getId();
    }

    /** The step the service starts with: the one set, else the one its startingProcessItemId names. */
    public TWProcessItem getStartProcessItem()
    {
        if (startProcessItem == null && startingProcessItemId != null)
        {
            startProcessItem = getItemById(startingProcessItemId);
        }
        return startProcessItem;
    }

    /** The step with that id, or null. */
    /** The item of that GUID, or null. */
    public TWProcessItem getItemByGuid(String guid)
    {
        for (TWProcessItem item : processItems)
        {
            if (guid.equals(item.getGuid()))
                return item;
        }
        return null;
    }

    /** The property's text in the locale (LibraryMessages, "<id>.<name>"); null when there is none. */
    public String getPropertyValue(String name, java.util.Locale locale)
    {
        return LibraryNLS.getString(ID.toExternalString(getId()) + "." + name, locale);
    }

    public TWProcessItem getItemById(ID<POType.ProcessItem> itemId)
    {
        for (TWProcessItem item : processItems)
        {
            if (item.getId() != null && item.getId().equals(itemId))
            {
                return item;
            }
        }
        return null;
    }

    /** The link that leaves the step for the end state, or null. */
    public TWProcessLink findProcessLink(TWProcessItem fromItem, String endStateId)
    {
        for (TWProcessLink link : processLinks)
        {
            if (fromItem.getId().equals(link.getFromItemId()) && endStateId.equals(link.getEndStateId()))
            {
                return link;
            }
        }
        return null;
    }

    public boolean getIsTrackingEnabled()
    {
        return isTrackingEnabled;
    }

    public void setIsTrackingEnabled(boolean isTrackingEnabled)
    {
        this.isTrackingEnabled = isTrackingEnabled;
    }

    /** Whether a failed step of the service goes on with the service's error handler step. */
    public boolean getIsErrorHandlerEnabled()
    {
        return isErrorHandlerEnabled;
    }

    public void setErrorHandlerItem(TWProcessItem errorHandlerItem)
    {
        isErrorHandlerEnabled = errorHandlerItem != null;
        errorHandlerItemId = errorHandlerItem == null ? null : errorHandlerItem.getId();
    }

    public TWProcessItem getErrorHandlerItem()
    {
        return errorHandlerItemId == null ? null : getItemById(errorHandlerItemId);
    }

    /** The compiled defaults and mapping expressions of the service, kept while it is in memory. */
    public synchronized ScriptCache getParameterAndVariableExpressionsCache()
    {
        if (parameterAndVariableExpressionsCache == null)
        {
            parameterAndVariableExpressionsCache = new ScriptCache();
        }
        return parameterAndVariableExpressionsCache;
    }
}
