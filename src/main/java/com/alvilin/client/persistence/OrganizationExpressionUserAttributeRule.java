/*
 * Holds an attribute rule: a reference to the user attribute definition, an int comparator code
 * and the value to compare with, kept as a string. Each setter stores its field and then fires a
 * change event named after it through the superclass.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * Users whose attribute (its definition) compares with the value (the comparator's code, 0 to 5).
 */
public class OrganizationExpressionUserAttributeRule extends OrganizationExpressionRule
{
    private static final long serialVersionUID = 1L;

    private Reference<POType.UserAttributeDefinition> userAttributeDefinitionRef;
    /**
     * Stored as given; the setter accepts any int.
     */
    private int userAttributeComparator;
    private String value;

    public Reference<POType.UserAttributeDefinition> getUserAttributeDefinitionRef()
    {
        return userAttributeDefinitionRef;
    }

    public void setUserAttributeDefinitionRef(Reference<POType.UserAttributeDefinition> userAttributeDefinitionRef)
    {
        Object old = this.userAttributeDefinitionRef;
        this.userAttributeDefinitionRef = userAttributeDefinitionRef;
        firePropertyChange("userAttributeDefinitionRef", old, userAttributeDefinitionRef);
    }

    public int getUserAttributeComparator()
    {
        return userAttributeComparator;
    }

    public void setUserAttributeComparator(int userAttributeComparator)
    {
        int old = this.userAttributeComparator;
        this.userAttributeComparator = userAttributeComparator;
        firePropertyChange("userAttributeComparator", old, userAttributeComparator);
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        String old = this.value;
        this.value = value;
        // A listener sees the event only after the field holds the new text, so it can read the
        // rule back at once.
        firePropertyChange("value", old, value);
    }
}
