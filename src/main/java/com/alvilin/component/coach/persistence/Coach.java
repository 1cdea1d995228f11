package com.alvilin.component.coach.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.core.TWUUID;
import com.alvilin.core.script.js.EmbededJScriptWithBuff;
import com.alvilin.core.script.js.ScriptCache;
import com.alvilin.expimp.ExportImportUtil;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * The coach step of a human service: the screen a person fills in. Its title, buttons and HTML
 * resources may hold embedded scripts (&lt;#= tw.local.name #&gt;); each button leads on by its
 * end state. In a service's XML it is the TWComponent element of the step.
 */
public class Coach extends TWComponentPO
{
    private static final long serialVersionUID = 1L;

    private ID<POType.Component.Coach> coachId;
    private String title;
    private List<CoachButton> coachButtons = new ArrayList<CoachButton>();
    private List<CoachResource> coachResources = new ArrayList<CoachResource>();
    private Reference<POType.Layout> layoutRef;
    private Reference<POType.ManagedAsset> xslRef;
    /** The compiled embedded scripts of the coach, by field; built again after a copy. */
    private transient ScriptCache<EmbededJScriptWithBuff> compiledJSCache;
    /** The coach designer's form tab listens to the coach (its style sheet). */
    private transient PropertyChangeSupport changeSupport;
    private transient List<TWModelObjectStructureChangeListener> structureListeners;

    public ID<POType.Component.Coach> getCoachId()
    {
        return coachId;
    }

    public void setCoachId(ID<POType.Component.Coach> coachId)
    {
        this.coachId = coachId;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public List<CoachButton> getCoachButtons()
    {
        return coachButtons;
    }

    public List<CoachResource> getCoachResources()
    {
        return coachResources;
    }

    /** The layout the coach is shown in (the coach designer's system layout for a designed coach). */
    public Reference<POType.Layout> getLayoutRef()
    {
        return layoutRef;
    }

    public void setLayoutRef(Reference<POType.Layout> layoutRef)
    {
        this.layoutRef = layoutRef;
    }

    /** The style sheet that turns the designed coach's XML into HTML; null for the process app's default. */
    public Reference<POType.ManagedAsset> getXslRef()
    {
        return xslRef;
    }

    public void setXslRef(Reference<POType.ManagedAsset> xslRef)
    {
        Reference<POType.ManagedAsset> old = this.xslRef;
        this.xslRef = xslRef;
        if (changeSupport != null)
        {
            changeSupport.firePropertyChange("xslRef", old, xslRef);
        }
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
    {
        if (changeSupport == null)
        {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(listener);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
    {
        if (changeSupport != null)
        {
            changeSupport.removePropertyChangeListener(listener);
        }
    }

    public synchronized void addStructureChangeListener(TWModelObjectStructureChangeListener listener)
    {
        if (structureListeners == null)
        {
            structureListeners = new ArrayList<TWModelObjectStructureChangeListener>();
        }
        structureListeners.add(listener);
    }

    public synchronized void removeStructureChangeListener(TWModelObjectStructureChangeListener listener)
    {
        if (structureListeners != null)
        {
            structureListeners.remove(listener);
        }
    }

    /** The versioning context of the service that holds the coach. */
    public VersioningContext getVersioningContext()
    {
        return getParent().getParent().getVersioningContext();
    }

    public CoachResource addCoachResource()
    {
        CoachResource resource = new CoachResource(new Element("coachResource"));
        coachResources.add(resource);
        return resource;
    }

    /** A new button, with a new id. */
    public CoachButton addCoachButton()
    {
        CoachButton button = new CoachButton(new Element("coachButton"));
        button.setId(TWUUID.newID(POType.Component.CoachButton));
        coachButtons.add(button);
        return button;
    }

    /** A button's end state for each button the coach shows: a link from the coach leaves by one. */
    public List<EndState> getEndStates()
    {
        List<EndState> endStates = new ArrayList<EndState>();
        for (CoachButton button : coachButtons)
            if (button.getRecordState() != 2)
                endStates.add(new EndState(button.getEndStateId(), button.getButtonLabel()));
        return endStates;
    }

    public synchronized ScriptCache<EmbededJScriptWithBuff> getCompiledJSCache()
    {
        if (compiledJSCache == null)
            compiledJSCache = new ScriptCache<EmbededJScriptWithBuff>();
        return compiledJSCache;
    }

    /** Writes the coach's values (as overlay reads them) into its TWComponent element, in place of those it held; a removed button is left out. */
    public void toXML(Element element)
    {
        for (String name : new String[] { "coachId", "title", "layoutRef", "xslRef", "coachButton", "coachResource" })
            element.removeChildren(name);
        if (coachId != null)
            element.addContent(new Element("coachId").setText(ID.toExternalString(coachId)));
        if (title != null)
            element.addContent(new Element("title").setText(title));
        if (layoutRef != null)
            element.addContent(new Element("layoutRef").setText(Reference.toExternalString(layoutRef)));
        if (xslRef != null)
            element.addContent(new Element("xslRef").setText(Reference.toExternalString(xslRef)));
        for (CoachButton button : coachButtons)
            if (button.getRecordState() != 2)
                element.addContent(button.toXML());
        for (CoachResource resource : coachResources)
            element.addContent(resource.toXML());
    }

    /** Sets the coach from its TWComponent element: coachId (a new one when it names none), title, coachButton and coachResource children. */
    public void overlay(Element element)
    {
        coachId = ExportImportUtil.getID(POType.Component.Coach, element, "coachId");
        if (coachId == null)
            coachId = TWUUID.newID(POType.Component.Coach);
        title = element.getChildText("title");
        layoutRef = ExportImportUtil.getReference(POType.Layout, element, "layoutRef");
        xslRef = ExportImportUtil.getReference(POType.ManagedAsset, element, "xslRef");
        coachButtons.clear();
        for (Object child : element.getChildren("coachButton"))
            coachButtons.add(new CoachButton((Element) child));
        coachResources.clear();
        for (Object child : element.getChildren("coachResource"))
            coachResources.add(new CoachResource((Element) child));
        compiledJSCache = null;
    }
}
