package com.alvilin.component.twscript.persistence;

import com.alvilin.component.common.persistence.TWComponentPO;

import org.jdom.Element;

/**
 * The server script step of a service: its script type, whether it runs, and its source. In a
 * service's XML it is the TWComponent element of the step.
 */
public class Script extends TWComponentPO
{
    private static final long serialVersionUID = 1L;

    /** Server-side JavaScript, the type the upgrade gives its placeholder script steps. */
    public static final int DEFAULT_SCRIPT_TYPE_ID = 2;

    private int scriptTypeId;
    private boolean isActive;
    private String script;

    public void setScriptTypeId(int scriptTypeId)
    {
        this.scriptTypeId = scriptTypeId;
    }

    public void setIsActive(boolean isActive)
    {
        this.isActive = isActive;
    }

    public String getScript()
    {
        return script;
    }

    public void setScript(String script)
    {
        this.script = script;
    }

    /** Writes the step's values as children of the element. */
    public void toXML(Element element)
    {
        element.addContent(new Element("scriptTypeId").setText(Integer.toString(scriptTypeId)));
        element.addContent(new Element("isActive").setText(Boolean.toString(isActive)));
        element.addContent(new Element("script").setText(script));
    }

    public boolean getIsActive()
    {
        return isActive;
    }

    /** Sets the step's values from its TWComponent element (an absent isActive reads as active). */
    public void overlay(Element element)
    {
        String typeText = element.getChildTextTrim("scriptTypeId");
        scriptTypeId = typeText == null || typeText.length() == 0 ? DEFAULT_SCRIPT_TYPE_ID : Integer.parseInt(typeText);
        isActive = !"false".equalsIgnoreCase(element.getChildTextTrim("isActive"));
        script = element.getChildText("script");
    }
}
