package com.alvilin.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group whose members follow its constraints, e.g. the members of another group.
 */
public class DynamicGroup implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final List<DynamicGroupConstraint> constraints = new ArrayList<DynamicGroupConstraint>();

    public List<DynamicGroupConstraint> getConstraints()
    {
        return constraints;
    }

    public void addConstraint(DynamicGroupConstraint constraint)
    {
        constraints.add(constraint);
    }
}
