/*
 * Workbench tree leaf for one connector parameter. It is labelled with the parameter's name and
 * type, shown with its parent node's image, and adaptable only to IWorkbenchAdapter.
 */
package com.alvilin.client.ae.forms.reflectionconnector.model.adapters;

import com.alvilin.server.eai.core.ConnectorParameter;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Tree node of one parameter of a Java connector's method, under the node of its kind: the
 * parameter's name and type, with the kind's image.
 */
public class ReflectionConnectorMethodParameterAdapter implements IWorkbenchAdapter, IAdaptable
{
    private final ConnectorParameter parameter;
    private final ReflectionConnectorMethodParametersAdapter parent;

    public ReflectionConnectorMethodParameterAdapter(ConnectorParameter parameter, ReflectionConnectorMethodParametersAdapter parent)
    {
        this.parameter = parameter;
        this.parent = parent;
    }

    public ConnectorParameter getParameter()
    {
        return parameter;
    }

    public Object[] getChildren(Object o)
    {
        // A parameter has no children, so the node is always a leaf.
        return new Object[0];
    }

    public ImageDescriptor getImageDescriptor(Object o)
    {
        // The parent is asked for its own image, so every parameter under one parent looks alike.
        return parent.getImageDescriptor(parent);
    }

    public String getLabel(Object o)
    {
        // For example, name count and type int give the label count (int).
        return parameter.getName() + " (" + parameter.getType() + ")";
    }

    public Object getParent(Object o)
    {
        return parent;
    }

    public Object getAdapter(Class adapter)
    {
        // Any other adapter type yields null.
        return adapter == IWorkbenchAdapter.class ? this : null;
    }
}
