package com.alvilin.component.coach.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.core.script.js.EmbededJScriptWithBuff;
import com.alvilin.core.script.js.ScriptCache;
import com.alvilin.expimp.ExportImportUtil;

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
    /** The compiled embedded scripts of the coach, by field; built again after a copy. */
    private transient ScriptCache<EmbededJScriptWithBuff> compiledJSCache;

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

    public synchronized ScriptCache<EmbededJScriptWithBuff> getCompiledJSCache()
    {
        if (compiledJSCache == null)
            compiledJSCache = new ScriptCache<EmbededJScriptWithBuff>();
        return compiledJSCache;
    }

    /** Sets the coach from its TWComponent element: coachId, title, coachButton and coachResource children. */
    public void overlay(Element element)
    {
        coachId = ExportImportUtil.getID(POType.Component.Coach, element, "coachId");
        title = element.getChildText("title");
        coachButtons.clear();
        for (Object child : element.getChildren("coachButton"))
            coachButtons.add(new CoachButton((Element) child));
        coachResources.clear();
        for (Object child : element.getChildren("coachResource"))
            coachResources.add(new CoachResource((Element) child));
        compiledJSCache = null;
    }
}
