/*
 * Shows a SOAP connector configuration as a workbench tree node. The node takes its label from the
 * local part of the configured operation's qualified name. It has exactly two children, an input
 * and an output parameters node, and it passes itself to each as their parent. getAdapter answers
 * only for IWorkbenchAdapter.
 */
package com.alvilin.client.ae.forms.soapconnector.model.adapters;

import com.alvilin.client.ae.forms.reflectionconnector.model.MethodParameterType;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;

import javax.xml.namespace.QName;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Tree node of the connector's operation (shown by its local name): its input and its output
 * parameters.
 */
public class SOAPConnectorOperationAdapter implements IWorkbenchAdapter, IAdaptable
{
    private final SOAPConnectorConfiguration config;
    private final SOAPConnectorOperationParametersAdapter inputs;
    private final SOAPConnectorOperationParametersAdapter outputs;

    public SOAPConnectorOperationAdapter(SOAPConnectorConfiguration config)
    {
        this.config = config;
        // Both parameter nodes are built once here, so getChildren and the getters hand out the
        // same two instances on every call.
        inputs = new SOAPConnectorOperationParametersAdapter(MethodParameterType.INPUT, config.getInputParameters(), this);
        outputs = new SOAPConnectorOperationParametersAdapter(MethodParameterType.OUTPUT, config.getOutputParameters(), this);
    }

    public SOAPConnectorOperationParametersAdapter getInputParameters()
    {
        return inputs;
    }

    public SOAPConnectorOperationParametersAdapter getOutputParameters()
    {
        return outputs;
    }

    public Object[] getChildren(Object o)
    {
        return new Object[] { inputs, outputs };
    }

    public ImageDescriptor getImageDescriptor(Object o)
    {
        return null;
    }

    public String getLabel(Object o)
    {
        String operation = config.getOperationName();
        // A null or empty name gives an empty label. Otherwise QName.valueOf reads the
        // "{namespace}local" form, so "{urn:x}getQuote" shows as "getQuote", and a name without
        // braces shows unchanged.
        return operation == null || operation.length() == 0 ? "" : QName.valueOf(operation).getLocalPart();
    }

    public Object getParent(Object o)
    {
        // This node reports no parent, so it stands as a root of the tree.
        return null;
    }

    @SuppressWarnings("rawtypes")
    public Object getAdapter(Class adapter)
    {
        return adapter == IWorkbenchAdapter.class ? this : null;
    }
}
