/*
 * Keeps an ordered list of rules and the operator joining them, and tells two kinds of listener
 * about changes: property listeners when the operator is set, structure listeners when a rule is
 * added or removed through this class. Both listener holders are made on first use and are
 * transient, so a deserialized expression starts with no listeners.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.client.persistence.common.validator.RevalidateTWProperty;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Who a task goes to, as rules on the users: all of the rules must hold (rulesSetOperator 0) or
 * any of them (1). Rules added and removed are told to the structure listeners, with the rule as
 * the event's object.
 */
public class OrganizationExpression implements TWModelObject, Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * getRules hands out this list itself; changes made through it reach no listener and set no
     * rule's definition.
     */
    private final List<OrganizationExpressionRule> rules = new ArrayList<OrganizationExpressionRule>();
    /**
     * 0 by default, so all rules must hold.
     */
    private int rulesSetOperator;
    private transient PropertyChangeSupport changes;
    private transient List<TWModelObjectStructureChangeListener> structureListeners;

    public List<OrganizationExpressionRule> getRules()
    {
        return rules;
    }

    public void addRule(OrganizationExpressionRule rule)
    {
        addRule(rules.size(), rule);
    }

    public void addRule(int index, OrganizationExpressionRule rule)
    {
        // An index outside 0 to size throws IndexOutOfBoundsException before the rule is linked or
        // any listener is told.
        rules.add(index, rule);
        // Links the rule back to the expression that holds it.
        rule.setDefinition(this);
        for (TWModelObjectStructureChangeListener listener : structureListeners())
        {
            listener.objectAdded(new TWModelObjectStructureChangeEvent(rule));
        }
    }

    public void removeRule(OrganizationExpressionRule rule)
    {
        // Matched by equals; a rule not in the list sends no event.
        if (rules.remove(rule))
        {
            for (TWModelObjectStructureChangeListener listener : structureListeners())
            {
                listener.objectRemoved(new TWModelObjectStructureChangeEvent(rule));
            }
        }
    }

    public int getRulesSetOperator()
    {
        return rulesSetOperator;
    }

    public void setRulesSetOperator(int rulesSetOperator)
    {
        int old = this.rulesSetOperator;
        this.rulesSetOperator = rulesSetOperator;
        // PropertyChangeSupport sends nothing when old and new are equal, so setting 1 when the
        // operator is already 1 tells no listener.
        changes().firePropertyChange("rulesSetOperator", old, rulesSetOperator);
    }

    private PropertyChangeSupport changes()
    {
        if (changes == null)
        {
            changes = new PropertyChangeSupport(this);
        }
        return changes;
    }

    private List<TWModelObjectStructureChangeListener> structureListeners()
    {
        if (structureListeners == null)
        {
            structureListeners = new ArrayList<TWModelObjectStructureChangeListener>();
        }
        // Listeners are walked over a copy, so one may add or remove listeners while an event is
        // being delivered.
        return new ArrayList<TWModelObjectStructureChangeListener>(structureListeners);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changes().addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        changes().removePropertyChangeListener(listener);
    }

    public void addStructureChangeListener(TWModelObjectStructureChangeListener listener)
    {
        // Called only to create the field when it is null; the copy it returns is not used.
        structureListeners();
        structureListeners.add(listener);
    }

    public void removeStructureChangeListener(TWModelObjectStructureChangeListener listener)
    {
        structureListeners();
        structureListeners.remove(listener);
    }

    /** No property of an expression is validated. */
    public void registerValidationDependency(String propertyName, RevalidateTWProperty dependency)
    {
    }

    public void removeValidationDependency(String propertyName, RevalidateTWProperty dependency)
    {
    }
}
