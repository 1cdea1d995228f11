package com.alvilin.client.ae.forms.variabletype.model;

import com.alvilin.data.twclass.TWClassProperty;

/**
 * A node of the variable type's property tree: a property, under the property of the type that
 * declares it (none for a property of the edited type itself).
 */
public class VarTypeProperty
{
    private final TWClassProperty property;
    private final VarTypeProperty parent;

    public VarTypeProperty(TWClassProperty property, VarTypeProperty parent)
    {
        this.property = property;
        this.parent = parent;
    }

    public TWClassProperty getTWClassProperty()
    {
        return property;
    }

    /** The node above the given node (a property node); null at the top. */
    public Object getParent(Object element)
    {
        return element instanceof VarTypeProperty ? ((VarTypeProperty) element).parent : null;
    }
}
