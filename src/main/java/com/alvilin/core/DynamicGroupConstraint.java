package com.alvilin.core;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One constraint of a dynamic group; its value names what the members must match, e.g. a group.
 * Constraint type: 0 a participant (the library element), 1 a user attribute (the library element)
 * compared with the value, 2 a group, 3 a user, 4 a set of participants (their references in the
 * value). Match type: 0 =, 1 &lt;&gt; (the members are those not matching), 2 &lt;, 3 &lt;=, 4 &gt;, 5 &gt;=.
 */
public class DynamicGroupConstraint implements Serializable
{
    private static final long serialVersionUID = 1L;

    private static final String[] SQL_OPERATORS = { "=", "<>", "<", "<=", ">", ">=" };

    private String value;
    private BigDecimal dynamicGroupConstraintId;
    private int constraintType;
    private int matchType;
    private Reference<?> libraryElementRef;
    private DynamicGroup group;

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public BigDecimal getDynamicGroupConstraintId() { return dynamicGroupConstraintId; }
    public void setDynamicGroupConstraintId(BigDecimal dynamicGroupConstraintId) { this.dynamicGroupConstraintId = dynamicGroupConstraintId; }

    public int getConstraintType() { return constraintType; }
    public void setConstraintType(int constraintType) { this.constraintType = constraintType; }

    public int getMatchType() { return matchType; }
    public void setMatchType(int matchType) { this.matchType = matchType; }

    /** The match type's SQL comparison operator. */
    public String getMatchTypeAsSQLString()
    {
        return SQL_OPERATORS[matchType];
    }

    public Reference<?> getLibraryElementRef() { return libraryElementRef; }
    public void setLibraryElementRef(Reference<?> libraryElementRef) { this.libraryElementRef = libraryElementRef; }

    /** The id of the participant or user attribute definition the constraint names; null for none. */
    public ID<?> getLibraryElementId()
    {
        return libraryElementRef == null ? null : Reference.getTargetId(libraryElementRef);
    }

    public POType getLibraryElementType()
    {
        return libraryElementRef == null ? null : Reference.getTargetId(libraryElementRef).getType();
    }

    /** The id of the dynamic group the constraint was added to. */
    public BigDecimal getGroupId()
    {
        return group == null ? null : group.getDynamicGroupId();
    }

    void setGroup(DynamicGroup group)
    {
        this.group = group;
    }
}
