/*
 * Stores the expression text of a custom rule and reports each change to the listeners that its
 * superclass keeps.
 */
package com.alvilin.client.persistence;

/**
 * Users that a JavaScript expression (the value) gives.
 */
public class OrganizationExpressionCustomRule extends OrganizationExpressionRule
{
    private static final long serialVersionUID = 1L;

    private String value;

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        String old = this.value;
        this.value = value;
        // Equal non-null old and new values fire no event.
        firePropertyChange("value", old, value);
    }
}
