package com.alvilin.core.script.js;

/**
 * A column of a search (TWSearchColumn): its name and what it belongs to (a task, a process
 * instance or business data).
 */
public class TWSearchColumnScriptable extends AbstractTypeAwareScriptableObject {

    private static final long serialVersionUID = 1L;

    public static class Types {
        public static enum Type {
            Task("Task"),
            ProcessInstance("ProcessInstance"),
            BusinessData("BusinessData");

            private final String value;

            private Type(String value) {
                this.value = value;
            }

            public String getValue() {
                return value;
            }
        }
    }

    private String name;
    private Types.Type type;

    public String getClassName() {
        return "TWSearchColumn";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Types.Type getType() {
        return type;
    }

    public void setType(Types.Type type) {
        this.type = type;
    }

    public String jsGet_name() {
        return name;
    }

    public String jsGet_type() {
        return type == null ? null : type.getValue();
    }
}
