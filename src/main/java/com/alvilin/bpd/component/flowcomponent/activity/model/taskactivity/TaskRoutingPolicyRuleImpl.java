/*
 * Holds one row of a routing table: a values array sized by its policy's column count, plus the
 * send-to settings. The policy creates rules through the package-private constructor and swaps in
 * a whole new array through the package-private setter when columns are added or removed, with no
 * event from the rule. The public setters each fire a property change to the rule's own listeners.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

import com.alvilin.client.persistence.OrganizationExpression;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.validator.RevalidateTWProperty;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

/**
 * A rule of a task's routing policy: the values its policy's variables must match (one a
 * variable, blank for any value) and who the task is then sent to, an organization expression
 * (a participant, or an advanced expression shown by its description).
 */
public class TaskRoutingPolicyRuleImpl implements TWModelObject, Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * null in an entry means any value; the length equals the policy's variable count.
     */
    private String[] valuesToMatch;
    /**
     * May be set to null; the policy's toXML writes null as false.
     */
    private Boolean isAdvancedSendTo = Boolean.FALSE;
    private String sendToDescription;
    private OrganizationExpression sendToOrganizationExpression;
    /**
     * Transient and made lazily, so listeners are not kept through serialization.
     */
    private transient PropertyChangeSupport changes;

    TaskRoutingPolicyRuleImpl(int variables)
    {
        valuesToMatch = new String[variables];
    }

    public String[] getValuesToMatch()
    {
        return valuesToMatch;
    }

    public String getValuesToMatch(int index)
    {
        // index must be below the number of variables, else the array throws.
        return valuesToMatch[index];
    }

    public void setValuesToMatch(int index, String value)
    {
        String old = valuesToMatch[index];
        valuesToMatch[index] = value;
        // The indexed event carries the column index, so listeners can tell which variable's value
        // changed.
        changes().fireIndexedPropertyChange("valuesToMatch", index, old, value);
    }

    /**
     * Fires no event; the policy fires its own variables change after rewriting every rule.
     */
    void setValuesToMatch(String[] valuesToMatch)
    {
        this.valuesToMatch = valuesToMatch;
    }

    public Boolean getIsAdvancedSendTo()
    {
        return isAdvancedSendTo;
    }

    public void setIsAdvancedSendTo(Boolean isAdvancedSendTo)
    {
        Boolean old = this.isAdvancedSendTo;
        this.isAdvancedSendTo = isAdvancedSendTo;
        changes().firePropertyChange("isAdvancedSendTo", old, isAdvancedSendTo);
    }

    public String getSendToDescription()
    {
        return sendToDescription;
    }

    public void setSendToDescription(String sendToDescription)
    {
        String old = this.sendToDescription;
        this.sendToDescription = sendToDescription;
        changes().firePropertyChange("sendToDescription", old, sendToDescription);
    }

    public OrganizationExpression getSendToOrganizationExpression()
    {
        return sendToOrganizationExpression;
    }

    public void setSendToOrganizationExpression(OrganizationExpression sendToOrganizationExpression)
    {
        OrganizationExpression old = this.sendToOrganizationExpression;
        this.sendToOrganizationExpression = sendToOrganizationExpression;
        changes().firePropertyChange("sendToOrganizationExpression", old, sendToOrganizationExpression);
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

    public void registerValidationDependency(String propertyName, RevalidateTWProperty dependency)
    {
    }

    public void removeValidationDependency(String propertyName, RevalidateTWProperty dependency)
    {
    }
}
