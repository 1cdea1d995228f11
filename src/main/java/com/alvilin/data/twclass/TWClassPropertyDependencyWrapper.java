package com.alvilin.data.twclass;

import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.Reference;

/**
 * A property of a type that another type refers to, seen from the referring type: its type's
 * reference is prefixed with the path of dependencies that leads to the declaring type (the
 * editor shows such properties but does not change them).
 */
public class TWClassPropertyDependencyWrapper extends TWClassProperty
{
    private static final long serialVersionUID = 1L;

    public TWClassPropertyDependencyWrapper(TWClassProperty property, DependencyPath dependencyPath)
    {
        super(property.getName(), Reference.prepend(dependencyPath, property.getClassRef()), property.isArrayProperty());
    }
}
