/*
 * Holds one connector parameter in five text fields. Each setter reads the old value before
 * assigning, then passes both values to the inherited firePropertyChange under the field's name,
 * so listeners on the diagram element learn of each change made through a setter. The constructors
 * write the fields directly and report nothing.
 */
package com.alvilin.server.eai.core;

import com.alvilin.client.persistence.TWProcessDiagramElement;

/**
 * One input or output parameter of a connector: its name, its type, the variable (a script
 * expression) it is bound to, its default value and its description; an editor changing it is
 * told.
 */
public class ConnectorParameter extends TWProcessDiagramElement {
    private static final long serialVersionUID = 1L;

    private String name;
    private String type;
    private String argumentVariable;
    private String defaultValue;
    private String description;

    public ConnectorParameter() {
    }

    /**
     * Sets four of the fields without reporting a change; description stays null, and parameters
     * built here by JavaConnectorConfiguration never get one.
     */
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
        // The old value must be read before the assignment, or the event would carry the new value
        // twice.
        String old = this.name;
        this.name = name;
        firePropertyChange("name", old, name);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        String old = this.type;
        this.type = type;
        firePropertyChange("type", old, type);
    }

    public String getArgumentVariable() {
        return argumentVariable;
    }

    public void setArgumentVariable(String argumentVariable) {
        String old = this.argumentVariable;
        this.argumentVariable = argumentVariable;
        firePropertyChange("argumentVariable", old, argumentVariable);
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        String old = this.defaultValue;
        this.defaultValue = defaultValue;
        firePropertyChange("defaultValue", old, defaultValue);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        String old = this.description;
        this.description = description;
        firePropertyChange("description", old, description);
    }
}
