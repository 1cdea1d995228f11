/*
 * A leaf node for one connector parameter under an input or output parameters node. It takes its
 * direction and its icon from that parent node.
 */
package com.alvilin.client.ae.forms.soapconnector.model.adapters;

import com.alvilin.client.ae.forms.reflectionconnector.model.MethodParameterType;
import com.alvilin.server.eai.core.ConnectorParameter;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Tree node of one parameter of the connector's operation, under the node of its input or output
 * parameters; shown by its description (its name when it has none).
 */
public class SOAPConnectorOperationParameterAdapter implements IWorkbenchAdapter, IAdaptable
{
    private final ConnectorParameter parameter;
    private final SOAPConnectorOperationParametersAdapter parent;

    public SOAPConnectorOperationParameterAdapter(ConnectorParameter parameter, SOAPConnectorOperationParametersAdapter parent)
    {
        this.parameter = parameter;
        this.parent = parent;
    }

    public ConnectorParameter getConnectorParameter()
    {
        return parameter;
    }

    public MethodParameterType getParameterType()
    {
        // The direction is read from the parent, so every parameter under the inputs node reports
        // INPUT.
        return parent.getParameterType();
    }

    public Object[] getChildren(Object o)
    {
        // A parameter never has children; it returns an empty array, not null.
        return new Object[0];
    }

    public ImageDescriptor getImageDescriptor(Object o)
    {
        // It reuses the parent's image, so each parameter shows the icon of its group.
        return parent.getImageDescriptor(parent);
    }

    public String getLabel(Object o)
    {
        String description = parameter.getDescription();
        // Only a null description falls back to the name; an empty description gives an empty
        // label.
        return description != null ? description : parameter.getName();
    }

    public Object getParent(Object o)
    {
        return parent;
    }

    @SuppressWarnings("rawtypes")
    public Object getAdapter(Class adapter)
    {
        return adapter == IWorkbenchAdapter.class ? this : null;
    }
}
