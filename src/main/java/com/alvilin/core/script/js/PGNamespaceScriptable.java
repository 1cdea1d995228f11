package com.alvilin.core.script.js;

import com.alvilin.core.AlraNoException;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * tw.system.org.pg: a participant group of the running script's process app by its name
 * (tw.system.org.pg.Managers), as OrgScriptable.findParticipantGroupByName finds it.
 */
public class PGNamespaceScriptable extends TWScriptableObject {

    private static final long serialVersionUID = 1L;

    public String getClassName() {
        return "TWParticipantGroups";
    }

    @Override
    protected Object getPropertyValue(String name, Scriptable start) {
        try {
            return Utilities.getParticipantGroupByName(name, null);
        } catch (AlraNoException e) {
            RuntimeException wrapped = Context.reportRuntimeError(e.getMessage());
            wrapped.initCause(e);
            throw wrapped;
        }
    }
}
