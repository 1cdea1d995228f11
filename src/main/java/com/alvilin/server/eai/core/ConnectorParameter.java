package com.alvilin.server.eai.core;

import java.io.Serializable;

/**
 * One input or output parameter of a connector: its name, its type, the variable (a script
 * expression) it is bound to, and its default value.
 */
public class ConnectorParameter implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String type;
    private String argumentVariable;
    private String defaultValue;

    public ConnectorParameter() {
    }

    public ConnectorParameter(String name, String type, String argumentVariable, String defaultValue) {
        this.name = name;
        this.type = type;
        this.argumentVariable = argumentVariable;
        this.defaultValue = defaultValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getArgumentVariable() {
        return argumentVariable;
    }

    public void setArgumentVariable(String argumentVariable) {
        this.argumentVariable = argumentVariable;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }
}
