/*
 * Models one step of a service: its identity (id, GUID), its kind, name, place, documentation,
 * error-handler target and the XML of its component. Data enters through overlay, which copies an
 * item element into the fields and keeps the TWComponent element as a string; getTWComponentPO
 * later turns that string into a component object, choosing the class by the step's kind, and
 * caches it. toXML writes the fields back out, preferring the cached component object and falling
 * back to the stored string. The service must give the step its parent (setParent) and owner list
 * (setOwner or the package constructor) before getProcessId, getErrorHandlerItem or remove can
 * work.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.trackingpoint.persistence.TrackingPoint;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.GUID;
import com.alvilin.core.TWUUID;
import com.alvilin.core.XMLUtilities;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * A step of a service: the component it runs (e.g. ExitPoint), its name and its place in the
 * diagram. In a service's XML it is an item element (processItemId, name, tWComponentName, guid,
 * layoutData with x and y, and the component's own TWComponent element).
 */
public class TWProcessItem extends TWProcessDiagramElement
{
    private static final long serialVersionUID = 1L;

    /**
     * The service's step list that remove() takes this step out of; it is null for steps made with
     * the public constructor until setOwner is called.
     */
    private List<TWProcessItem> owner;
    private ID<POType.ProcessItem> id;
    private String guid;
    private String componentName;
    private String name;
    private String documentation;
    /**
     * The step's TWComponent element as an XML string: the source getTWComponentPO parses, and
     * what toXML writes as is when no component object has been built.
     */
    private String component;
    private final TWProcessItemLayoutData layoutData = new TWProcessItemLayoutData();
    private transient Element elementForImport;
    private TWProcess parent;
    /**
     * The flag and the handler step's id travel together: setErrorHandlerItem sets both, and toXML
     * writes the id only while the flag is true.
     */
    private boolean isErrorHandlerEnabled;
    private ID<POType.ProcessItem> errorHandlerItemId;
    /**
     * Cached component parsed from component; overlay and setComponentXML reset it to null so the
     * next getTWComponentPO reads the new XML.
     */
    private transient TWComponentPO componentPO;
    /**
     * Created on first use by getErrorHandler and getErrorHandlerLink; transient, so after
     * deserialization they are made again on demand.
     */
    private transient TWProcessItemErrorHandler errorHandler;
    private transient TWProcessGlobalExceptionLink errorHandlerLink;
    private final List<TWProcessItemPrePost> prePosts = new java.util.ArrayList<TWProcessItemPrePost>();

    /** The component class of each kind of step whose component the server reads. */
    private static final Map<String, String> componentClasses = new HashMap<String, String>();

    /**
     * Kinds missing from this table, such as ExitPoint, get no component object: getTWComponentPO
     * returns null for them and toXML passes their stored XML through untouched.
     */
    static
    {
        componentClasses.put("Script", "com.alvilin.component.twscript.persistence.Script");
        componentClasses.put("Switch", "com.alvilin.component.twswitch.persistence.TWSwitch");
        componentClasses.put("SubProcess", "com.alvilin.component.subprocess.persistence.SubProcess");
        componentClasses.put("Coach", "com.alvilin.component.coach.persistence.Coach");
        componentClasses.put("WSConnector", "com.alvilin.component.wsconnector.persistence.WSConnector");
        componentClasses.put("ILOGConnector", "com.alvilin.component.ilogconnector.persistence.ILOGConnector");
        componentClasses.put("TrackingPoint", "com.alvilin.component.trackingpoint.persistence.TrackingPoint");
        componentClasses.put("TaskAction", "com.alvilin.component.taskaction.persistence.TaskAction");
        componentClasses.put("JavaConnector", "com.alvilin.component.javaconnector.persistence.JavaConnector");
        componentClasses.put("InvokeUca", "com.alvilin.component.invokeuca.persistence.InvokeUcaComponent");
    }

    public TWProcessItem(String componentName, String name)
    {
        this(null, componentName, name);
    }

    /**
     * Each new step gets a fresh GUID; its id stays null until setId.
     */
    TWProcessItem(List<TWProcessItem> owner, String componentName, String name)
    {
        this.owner = owner;
        this.componentName = componentName;
        this.name = name;
        this.guid = GUID.generateGUID();
    }

    public TWProcessItemLayoutData getLayoutData()
    {
        return layoutData;
    }

    public ID<POType.ProcessItem> getId()
    {
        return id;
    }

    public void setId(ID<POType.ProcessItem> id)
    {
        this.id = id;
    }

    public String getGuid()
    {
        return guid;
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    public String getTWComponentName()
    {
        return componentName;
    }

    /** The XML element the step is being imported from; null outside an import. */
    public Element getElementForImport()
    {
        return elementForImport;
    }

    public void setElementForImport(Element elementForImport)
    {
        this.elementForImport = elementForImport;
    }

    /** Takes the step out of its service. */
    public void remove()
    {
        // Needs owner to be non-null, which the public constructor does not provide.
        owner.remove(this);
    }

    /** Sets the step's values from its item element; its id is left as it is. */
    public void overlay(Element element, ExportImportContext context)
    {
        // GUID and kind are replaced whether or not the element has them (JDOM gives null for a
        // missing child); the name is replaced only when a name element exists.
        guid = element.getChildTextTrim("guid");
        componentName = element.getChildTextTrim("tWComponentName");
        if (element.getChild("name") != null)
        {
            name = element.getChildText("name");
        }
        Element layout = element.getChild("layoutData");
        if (layout != null)
        {
            // Integer.parseInt throws NumberFormatException when x or y is missing or not a whole
            // number, so a layoutData element must carry both.
            layoutData.setX(Integer.parseInt(layout.getChildTextTrim("x")));
            layoutData.setY(Integer.parseInt(layout.getChildTextTrim("y")));
        }
        // Boolean.parseBoolean gives false for a missing flag, yet a missing errorHandlerItemId
        // leaves the previous id in place.
        isErrorHandlerEnabled = Boolean.parseBoolean(element.getChildTextTrim("isErrorHandlerEnabled"));
        if (element.getChild("errorHandlerItemId") != null)
        {
            errorHandlerItemId = ExportImportUtil.getID(POType.ProcessItem, element, "errorHandlerItemId");
        }
        documentation = element.getChildText("documentation");
        // Cleared before the new XML is stored so that a component built from the old XML is not
        // reused.
        componentPO = null;
        Element twComponent = element.getChild("TWComponent");
        component = twComponent == null ? null : XMLUtilities.getXMLAsString(twComponent, false, false, true);
    }

    /**
     * The first matching instanceof branch decides how the component is written; the live object
     * wins over the stored string, so edits made through getTWComponentPO reach the output.
     */
    Element toXML() throws Exception
    {
        Element element = new Element("item");
        TWProcess.addChild(element, "processItemId", ID.toExternalString(id));
        TWProcess.addChild(element, "name", name);
        TWProcess.addChild(element, "tWComponentName", componentName);
        TWProcess.addChild(element, "guid", guid);
        TWProcess.addChild(element, "documentation", documentation);
        Element layout = new Element("layoutData");
        layout.addContent(new Element("x").setText(Integer.toString(layoutData.getX())));
        layout.addContent(new Element("y").setText(Integer.toString(layoutData.getY())));
        element.addContent(layout);
        // A disabled handler writes neither child, so overlaying this output yields a disabled
        // flag.
        if (isErrorHandlerEnabled)
        {
            TWProcess.addChild(element, "isErrorHandlerEnabled", "true");
            TWProcess.addChild(element, "errorHandlerItemId", ID.toExternalString(errorHandlerItemId));
        }
        if (componentPO instanceof com.alvilin.component.twscript.persistence.Script)
        {
            Element componentElement = new Element("TWComponent");
            ((com.alvilin.component.twscript.persistence.Script) componentPO).toXML(componentElement);
            element.addContent(componentElement);
        }
        else if (componentPO instanceof com.alvilin.component.taskaction.persistence.TaskAction)
        {
            Element componentElement = new Element("TWComponent");
            ((com.alvilin.component.taskaction.persistence.TaskAction) componentPO).toXML(componentElement);
            element.addContent(componentElement);
        }
        else if (componentPO instanceof com.alvilin.component.twswitch.persistence.TWSwitch)
        {
            Element componentElement = new Element("TWComponent");
            ((com.alvilin.component.twswitch.persistence.TWSwitch) componentPO).toXML(componentElement);
            element.addContent(componentElement);
        }
        else if (componentPO instanceof com.alvilin.component.javaconnector.persistence.JavaConnector)
        {
            Element componentElement = new Element("TWComponent");
            ((com.alvilin.component.javaconnector.persistence.JavaConnector) componentPO).toXML(componentElement);
            element.addContent(componentElement);
        }
        else if (componentPO instanceof com.alvilin.component.wsconnector.persistence.WSConnector)
        {
            Element componentElement = new Element("TWComponent");
            ((com.alvilin.component.wsconnector.persistence.WSConnector) componentPO).toXML(componentElement);
            element.addContent(componentElement);
        }
        else if (componentPO instanceof com.alvilin.component.coach.persistence.Coach)
        {
            // A coach starts from a detached copy of its stored element, so children its own toXML
            // does not write survive; the other kinds start from an empty TWComponent element.
            Element componentElement = component == null ? new Element("TWComponent") : XMLUtilities.stringToElement(component).detach();
            ((com.alvilin.component.coach.persistence.Coach) componentPO).toXML(componentElement);
            element.addContent(componentElement);
        }
        else if (componentPO instanceof com.alvilin.component.subprocess.persistence.SubProcess)
        {
            Element componentElement = new Element("TWComponent");
            ((com.alvilin.component.subprocess.persistence.SubProcess) componentPO).toXML(componentElement);
            element.addContent(componentElement);
        }
        else if (componentPO instanceof com.alvilin.component.invokeuca.persistence.autogen.InvokeUcaComponentAutoGen)
        {
            Element componentElement = new Element("TWComponent");
            ((com.alvilin.component.invokeuca.persistence.autogen.InvokeUcaComponentAutoGen) componentPO).toXML(componentElement);
            element.addContent(componentElement);
        }
        else if (componentPO instanceof TrackingPoint)
        {
            Element componentElement = new Element("TWComponent");
            ((TrackingPoint) componentPO).toXML(componentElement);
            element.addContent(componentElement);
        }
        else if (component != null)
        {
            element.addContent(XMLUtilities.stringToElement(component).detach());
        }
        return element;
    }

    public ID<POType.ProcessItem> getProcessItemId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getDocumentation()
    {
        return documentation;
    }

    /** When the service that holds the step was saved, as it was read. */
    public java.sql.Timestamp getLastModified()
    {
        // Null while the step is in no service.
        return parent == null ? null : parent.getLastModified();
    }

    /** The service the step belongs to. */
    public TWProcess getParent()
    {
        return parent;
    }

    public void setParent(TWProcess parent)
    {
        this.parent = parent;
    }

    /** The id of the service the step belongs to. */
    public ID<POType.TWProcess> getParentId()
    {
        return getProcessId();
    }

    /** The service's list of steps the step is in (set when it is added to a service). */
    void setOwner(List<TWProcessItem> owner)
    {
        this.owner = owner;
    }

    public int getX()
    {
        return layoutData.getX();
    }

    public int getY()
    {
        return layoutData.getY();
    }

    public void setX(int x)
    {
        layoutData.setX(x);
    }

    public void setY(int y)
    {
        layoutData.setY(y);
    }

    /**
     * A copy of the step, in no service yet: the same kind, name, place, documentation and
     * component (as it is now), with a new id and GUID.
     */
    public TWProcessItem clonePO() throws AlraNoException
    {
        // Copies by writing this step to XML and reading it into the new one, so the clone gets
        // exactly what toXML emits; its component is parsed again lazily from that XML.
        TWProcessItem clone = new TWProcessItem(null, componentName, name);
        try
        {
            clone.overlay(toXML(), null);
        }
        catch (Exception e)
        {
            throw new AlraNoException("Cannot copy step " + name, e);
        }
        // overlay copied the original's GUID, so a fresh one must replace it afterwards, and the
        // id, which overlay never sets, is given here.
        clone.guid = GUID.generateGUID();
        clone.id = TWUUID.newID(POType.ProcessItem);
        return clone;
    }

    /** The step's references to other library items (a tracking point's group), located under location. */
    public void internalFindDependencies(ID<?> sourceId, String location, List<PODependency> dependencies)
    {
        // Reading the component here may parse the stored XML and throw AlraNoRuntimeException if
        // it cannot be read.
        if (getTWComponentPO() instanceof TrackingPoint)
        {
            Reference ref = ((TrackingPoint) getTWComponentPO()).getTrackingGroupRef();
            if (ref != null)
            {
                dependencies.add(new PODependency(sourceId, location, ref));
            }
        }
    }

    /** Points the step's references to other library items at the new ones the map gives for the old. */
    @SuppressWarnings("unchecked")
    public void updateExternalDependencies(Map<Reference, Reference> updated)
    {
        if (getTWComponentPO() instanceof TrackingPoint)
        {
            TrackingPoint point = (TrackingPoint) getTWComponentPO();
            // A group reference with no entry in the map is left as it is.
            if (updated.containsKey(point.getTrackingGroupRef()))
            {
                point.setTrackingGroupRef(updated.get(point.getTrackingGroupRef()));
            }
        }
    }

    /** Whether a failure of this step goes on with its error handler step. */
    public boolean getIsErrorHandlerEnabled()
    {
        return isErrorHandlerEnabled;
    }

    public TWProcessItem getErrorHandlerItem()
    {
        // Resolved through the service each time, so it is null until the step has a parent or
        // when no handler id is set.
        return errorHandlerItemId == null || parent == null ? null : parent.getItemById(errorHandlerItemId);
    }

    public void setErrorHandlerItem(TWProcessItem errorHandlerItem)
    {
        // Passing null disables the handler and clears its id; a handler step whose id is still
        // null leaves the flag true but the id null, so getErrorHandlerItem returns null.
        isErrorHandlerEnabled = errorHandlerItem != null;
        errorHandlerItemId = errorHandlerItem == null ? null : errorHandlerItem.getId();
    }

    /** Sets the step's component from its TWComponent element (as a string). */
    public void setComponentXML(String component)
    {
        this.component = component;
        // Cleared so the next getTWComponentPO parses the new string instead of returning the old
        // object.
        componentPO = null;
    }

    /**
     * The step's component, read from its TWComponent element; null for a kind whose component
     * the server does not read (an exit point has none).
     */
    public synchronized TWComponentPO getTWComponentPO()
    {
        // The lookup runs on every call, but the object is built only while componentPO is null; a
        // null kind finds no class and yields null.
        String className = componentClasses.get(componentName);
        if (componentPO == null && className != null)
        {
            try
            {
                // Each component class needs a public no-argument constructor; any failure here,
                // or while parsing, is wrapped in AlraNoRuntimeException.
                TWComponentPO po = (TWComponentPO) Class.forName(className).getConstructor().newInstance();
                // The parent is set before overlay so the component can reach its step while it
                // reads its XML.
                po.setParent(this);
                if (component != null)
                {
                    po.overlay(XMLUtilities.stringToElement(component));
                }
                componentPO = po;
            }
            catch (Exception e)
            {
                throw new AlraNoRuntimeException("Cannot read the " + componentName + " component of step " + name, e);
            }
        }
        return componentPO;
    }

    /** The ways the step's component can end, which its outgoing links name. */
    public List<EndState> getTWComponentEndStates() throws AlraNoException
    {
        TWComponentPO po = getTWComponentPO();
        // Kinds without a component object report no end states rather than failing.
        return po == null ? java.util.Collections.<EndState>emptyList() : po.getEndStates();
    }

    public void setName(String name)
    {
        String old = this.name;
        this.name = name;
        // Of the setters here, only setName tells the property listeners of a change.
        firePropertyChange("name", old, name);
    }

    /** The service's id. */
    public ID<POType.TWProcess> getProcessId()
    {
        return parent == null ? null : parent.getProcessId();
    }

    /** The step's own exception handler, while its errors go to a handler step; else null. */
    public TWProcessItemErrorHandler getErrorHandler()
    {
        // The handler object is kept once made, so disabling and later re-enabling returns the
        // same instance.
        if (!isErrorHandlerEnabled)
        {
            return null;
        }
        if (errorHandler == null)
        {
            errorHandler = new TWProcessItemErrorHandler(this);
        }
        return errorHandler;
    }

    /** The link from the step's exception handler to the step that handles its errors; null for none. */
    public TWProcessConnection getErrorHandlerLink()
    {
        // A link exists only when the handler is enabled and the handler step can be found in the
        // service; otherwise the cached link is left alone but not returned.
        if (getErrorHandler() == null || getErrorHandlerItem() == null)
        {
            return null;
        }
        if (errorHandlerLink == null)
        {
            errorHandlerLink = new TWProcessGlobalExceptionLink();
        }
        return errorHandlerLink;
    }

    public boolean hasPreAssignmentScript()
    {
        return !getPreAssignmentScripts().isEmpty();
    }

    public boolean hasPostAssignmentScript()
    {
        return !getPostAssignmentScripts().isEmpty();
    }

    public List<TWProcessItemPrePost> getPreAssignmentScripts()
    {
        return getPrePosts(TWProcessItemPrePost.PRE_ASSIGNMENT);
    }

    public List<TWProcessItemPrePost> getPostAssignmentScripts()
    {
        return getPrePosts(TWProcessItemPrePost.POST_ASSIGNMENT);
    }

    /**
     * BigDecimal.equals also compares scale, so a location of 1.0 would not match a constant of 1;
     * prePosts must hold values equal to the constants exactly.
     */
    private List<TWProcessItemPrePost> getPrePosts(java.math.BigDecimal location)
    {
        List<TWProcessItemPrePost> result = new java.util.ArrayList<TWProcessItemPrePost>();
        for (TWProcessItemPrePost prePost : prePosts)
        {
            if (location.equals(prePost.getLocation()))
            {
                result.add(prePost);
            }
        }
        return result;
    }

    /** Gives a new step's component its defaults (those it is made with). */
    public void assignDefaultValues()
    {
        // Called only for its side effect: building the component object, which, with no stored
        // XML, keeps the values its constructor gives; for kinds without a component it does
        // nothing.
        getTWComponentPO();
    }
}
