/*
 * Holds the four settings of a manager-of rule: which org chart to search, which direction of the
 * relationship to follow, how to read value, and the value itself. Each setter stores the new
 * value and then fires a change event under the property's own name, and getPropertyValue in the
 * superclass can read the value back by that same name.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * Users who are, in an org chart, the managers (relationshipKind 0) or the reports (1) of a user:
 * the value, a name (valueType 0) or an expression (1).
 */
public class OrganizationExpressionManagerOfRule extends OrganizationExpressionRule
{
    private static final long serialVersionUID = 1L;

    private Reference<POType.OrgChart> orgChartRef;
    private int relationshipKind;
    /**
     * Tells whether value is used as a name or evaluated as an expression; the setter accepts any
     * int.
     */
    private int valueType;
    private String value;

    public Reference<POType.OrgChart> getOrgChartRef()
    {
        return orgChartRef;
    }

    public void setOrgChartRef(Reference<POType.OrgChart> orgChartRef)
    {
        Object old = this.orgChartRef;
        this.orgChartRef = orgChartRef;
        firePropertyChange("orgChartRef", old, orgChartRef);
    }

    public int getRelationshipKind()
    {
        return relationshipKind;
    }

    public void setRelationshipKind(int relationshipKind)
    {
        int old = this.relationshipKind;
        this.relationshipKind = relationshipKind;
        // The ints are boxed to Integer for the event, and setting the same kind again fires
        // nothing, because PropertyChangeSupport drops equal old and new values.
        firePropertyChange("relationshipKind", old, relationshipKind);
    }

    public int getValueType()
    {
        return valueType;
    }

    public void setValueType(int valueType)
    {
        int old = this.valueType;
        this.valueType = valueType;
        firePropertyChange("valueType", old, valueType);
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        String old = this.value;
        this.value = value;
        firePropertyChange("value", old, value);
    }
}
