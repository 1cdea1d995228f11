package com.alvilin.client.persistence;

import com.alvilin.server.eai.core.ConnectorParameter;

/**
 * An input parameter of a SOAP connector that goes into the request's SOAP header rather than its
 * body: its value (or, without one, its default value) is the header element's XML; the type names
 * the header element as "{namespace}local".
 */
public class SOAPConnectorHeaderParameter extends ConnectorParameter {
    private static final long serialVersionUID = 1L;

    private String actor;
    private boolean mustUnderstand;
    private boolean scriptUsed;
    private String script;

    /** The SOAP actor of the header element. */
    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        String old = this.actor;
        this.actor = actor;
        firePropertyChange("actor", old, actor);
    }

    public boolean isMustUnderstand() {
        return mustUnderstand;
    }

    public void setMustUnderstand(Boolean mustUnderstand) {
        boolean old = this.mustUnderstand;
        this.mustUnderstand = mustUnderstand.booleanValue();
        firePropertyChange("mustUnderstand", old, this.mustUnderstand);
    }

    /** Whether the header's XML comes from the script rather than the default value. */
    public boolean isScriptUsed() {
        return scriptUsed;
    }

    public void setScriptUsed(Boolean scriptUsed) {
        boolean old = this.scriptUsed;
        this.scriptUsed = scriptUsed.booleanValue();
        firePropertyChange("scriptUsed", old, this.scriptUsed);
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        String old = this.script;
        this.script = script;
        firePropertyChange("script", old, script);
    }
}
