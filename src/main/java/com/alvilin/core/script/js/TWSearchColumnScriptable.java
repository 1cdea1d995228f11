/*
 * Holds one search column as a name plus a kind from Types.Type. Scripts read and write both
 * through the jsGet/jsSet pairs, and Java code reads them through the plain getters, so both views
 * share the same two fields. The kind crosses into script as its string value and comes back
 * through typeFromName. A string that matches no kind therefore leaves the type null, and
 * jsGet_type then returns null.
 */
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

            /** The type of that value, or null. */
            public static Type typeFromName(String name) {
                for (Type type : values()) {
                    if (type.value.equals(name)) {
                        return type;
                    }
                }
                return null;
            }
        }
    }

    /** The task columns the search itself adds (Query's names). */
    public static class TaskColumns {
        /**
         * These values are plain column names, which valueTypeOf in TypeConverter classifies by
         * suffix, e.g. "taskId" as Integer.
         */
        public static enum Column {
            ID("taskId"),
            AssignedToRole("assignedToRole");

            private final String value;

            private Column(String value) {
                this.value = value;
            }

            public String getValue() {
                return value;
            }
        }
    }

    /** The instance columns the search itself adds (Query's names). */
    public static class ProcessInstanceColumns {
        public static enum Column {
            ID("instanceId");

            private final String value;

            private Column(String value) {
                this.value = value;
            }

            public String getValue() {
                return value;
            }
        }
    }

    private String name;
    /**
     * Null until set, or after jsSet_type receives a string that matches no Types.Type value.
     */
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

    public void jsSet_name(String name) {
        this.name = name;
    }

    /**
     * Guards the null type so that an unset or unmatched kind reads as null in script instead of
     * throwing.
     */
    public String jsGet_type() {
        return type == null ? null : type.getValue();
    }

    public void jsSet_type(String type) {
        this.type = Types.Type.typeFromName(type);
    }
}
