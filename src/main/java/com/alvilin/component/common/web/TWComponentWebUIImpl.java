package com.alvilin.component.common.web;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.component.common.TWComponentException;
import com.alvilin.servlet.util.LswRequestWrapper;

import javax.servlet.http.HttpSession;

import org.jdom.Element;

/**
 * The common part of the steps' web screens: the step kind's name, the step (request parameter
 * zComponentId), the step's data object kept in the session while its screen is shown, the debug
 * mode (zDbg) and the common XML of a screen.
 */
public abstract class TWComponentWebUIImpl implements TWComponentWebUI
{
    public static final String COMPONENT_ID = "zComponentId";
    public static final String DEBUG_MODE = "zDbg";

    private String componentName;

    protected void setComponentName(String componentName)
    {
        this.componentName = componentName;
    }

    /** The session attribute that holds the data object of the screen of id. */
    public String getWebUISessionKey(Id id)
    {
        return "com.alvilin.WEB_UI." + componentName + "." + id;
    }

    protected ID<?> getComponentId(LswRequestWrapper wrapper) throws TWComponentException
    {
        String componentId = wrapper.getParameter(COMPONENT_ID);
        if (componentId == null)
        {
            throw new TWComponentException("component.common.web", "2", new Object[] {COMPONENT_ID});
        }
        return ID.fromExternalString(componentId);
    }

    protected Object getDataObject(LswRequestWrapper wrapper, Id id) throws TWComponentException
    {
        HttpSession session = wrapper.getRequest().getSession(false);
        Object data = session == null ? null : session.getAttribute(getWebUISessionKey(id));
        if (data == null)
        {
            throw new TWComponentException("No data of the screen " + id + " in the session");
        }
        return data;
    }

    protected int getDebugMode(LswRequestWrapper wrapper)
    {
        return "1".equals(wrapper.getParameter(DEBUG_MODE)) ? 1 : 0;
    }

    protected Element makeCommonXMLHeader(Id id, ID<?> componentId, int debugMode)
    {
        Element header = new Element("header");
        header.addContent(TWWebUIUtils.makeElement("componentName", componentName));
        header.addContent(TWWebUIUtils.makeElement("componentId", ID.toExternalString(componentId)));
        header.addContent(TWWebUIUtils.makeElement("debugMode", Integer.valueOf(debugMode)));
        return header;
    }

    protected Element makeTaskElement(Id id, LswRequestWrapper wrapper)
    {
        Element task = new Element("task");
        if (id instanceof Id.TaskId)
        {
            task.addContent(TWWebUIUtils.makeElement("id", id.getValue()));
        }
        return task;
    }

    protected void addBooleanAttribute(Element element, String name, Boolean value)
    {
        element.setAttribute(name, String.valueOf(Boolean.TRUE.equals(value)));
    }
}
