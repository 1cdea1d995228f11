package com.alvilin.core.script.js;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * TWSearch.OrganizeByTypes: what a search's rows stand for, a task or a process instance. Each
 * property's value is its name (TWSearch.OrganizeByTypes.Task is "Task").
 */
public class TWOrganizeByTypesScriptable extends ScriptableObject {

    private static final long serialVersionUID = 1L;

    public static enum Type {
        Task("Task"),
        ProcessInstance("ProcessInstance");

        private final String value;

        private Type(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /** The type of that name, or null. */
        public static Type typeFromName(String name) {
            for (Type type : values()) {
                if (type.value.equals(name)) {
                    return type;
                }
            }
            return null;
        }
    }

    @Override
    public String getClassName() {
        return "TWOrganizeByTypes";
    }

    @Override
    public Object get(String name, Scriptable start) {
        Type type = Type.typeFromName(name);
        return type == null ? super.get(name, start) : type.getValue();
    }
}
