package com.alvilin.bpd.component.flowcomponent.activity.model.scriptactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImplementation;

import java.io.Serializable;

import org.jdom.Element;

/**
 * An activity that runs a script; the diagram marks it as it marks a task, the property sheet
 * edits its script.
 */
public class BPDScriptActivityImpl implements BPDActivityImplementation, Serializable {

    private String script;

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public void toXML(Element implementation) {
        if (script != null) {
            implementation.addContent(new Element("script").setText(script));
        }
    }
}
