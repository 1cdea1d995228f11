package com.alvilin.component.twscript.persistence;

import com.alvilin.component.common.persistence.TWComponentPO;

import com.alvilin.component.common.EndState;

import java.util.Collections;
import java.util.List;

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

    private int scriptTypeId = DEFAULT_SCRIPT_TYPE_ID;
    private boolean isActive = true;
    private String script;
    private boolean isRule;

    public void setScriptTypeId(int scriptTypeId)
    {
        this.scriptTypeId = scriptTypeId;
    }

    public boolean getIsRule()
    {
        return isRule;
    }

    /** Marks the script as the rule of a rule service. */
    public void setIsRule(boolean isRule)
    {
        this.isRule = isRule;
    }

    /** A script ends one way, "out", which its outgoing link names. */
    public List<EndState> getEndStates()
    {
        return Collections.singletonList(new EndState("out"));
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
        element.addContent(new Element("script").setText(script == null ? "" : script));
        element.addContent(new Element("isRule").setText(Boolean.toString(isRule)));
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
        isRule = "true".equalsIgnoreCase(element.getChildTextTrim("isRule"));
    }
}
