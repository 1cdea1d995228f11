/*
 * Base for the organization expression rules in this package: it keeps the owning expression, the
 * match type and one change-event support that every subclass setter fires through. Subclasses add
 * their own fields and report each change through firePropertyChange, and getPropertyValue reads
 * any of these properties by name through bean introspection.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.validator.RevalidateTWProperty;
import java.beans.Introspector;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyDescriptor;
import java.io.Serializable;

/**
 * A rule of an organization expression (its definition): users it requires (matchType 0) or
 * excludes (1). Changes of its properties are told to its property change listeners.
 */
public abstract class OrganizationExpressionRule implements TWModelObject, Serializable
{
    private static final long serialVersionUID = 1L;

    private OrganizationExpression definition;
    private int matchType;
    /**
     * Transient, so it is null again after deserialization; changes() rebuilds it on demand, and
     * listeners added before serialization are not carried over.
     */
    private transient PropertyChangeSupport changes;

    public OrganizationExpression getDefinition()
    {
        return definition;
    }

    void setDefinition(OrganizationExpression definition)
    {
        this.definition = definition;
    }

    /** Takes the rule out of its expression. */
    public void remove()
    {
        // A rule with no definition is left as it is.
        if (definition != null)
        {
            definition.removeRule(this);
        }
    }

    public int getMatchType()
    {
        return matchType;
    }

    public void setMatchType(int matchType)
    {
        int old = this.matchType;
        this.matchType = matchType;
        firePropertyChange("matchType", old, matchType);
    }

    /** The value of the bean property of that name. */
    public Object getPropertyValue(String name)
    {
        try
        {
            // Introspects the runtime class, so subclass properties such as value resolve too; for
            // example, "matchType" calls getMatchType and returns a boxed Integer.
            for (PropertyDescriptor descriptor : Introspector.getBeanInfo(getClass()).getPropertyDescriptors())
            {
                if (descriptor.getName().equals(name))
                {
                    return descriptor.getReadMethod().invoke(this);
                }
            }
        }
        catch (Exception e)
        {
            // Catches failures of introspection or of the getter, including a property with no
            // read method, whose null getReadMethod throws inside the try.
            throw new IllegalStateException(name, e);
        }
        throw new IllegalArgumentException(name);
    }

    protected void firePropertyChange(String name, Object oldValue, Object newValue)
    {
        changes().firePropertyChange(name, oldValue, newValue);
    }

    private PropertyChangeSupport changes()
    {
        if (changes == null)
        {
            changes = new PropertyChangeSupport(this);
        }
        return changes;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changes().addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        changes().removePropertyChangeListener(listener);
    }

    /** No property of a rule is validated. */
    public void registerValidationDependency(String propertyName, RevalidateTWProperty dependency)
    {
    }

    public void removeValidationDependency(String propertyName, RevalidateTWProperty dependency)
    {
    }
}
