/*
 * Supplies both content and labels for a JFace tree of the connector configuration's parameters.
 * setConnectorConfig builds one operation node as the single root. Children, parents, labels and
 * image descriptors all come from each node's IWorkbenchAdapter methods, so every element the tree
 * receives must implement that interface. Images are created once per descriptor, cached, and
 * released in dispose.
 */
package com.alvilin.client.ae.forms.soapconnector.model;

import com.alvilin.client.ae.forms.soapconnector.model.adapters.SOAPConnectorOperationAdapter;
import com.alvilin.client.ae.forms.soapconnector.model.adapters.SOAPConnectorOperationParameterAdapter;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.server.eai.core.ConnectorParameter;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * The parameters tree of the SOAP connector editor: the connector's operation, its input and its
 * output parameters (the nodes' own IWorkbenchAdapter gives children, parents and labels).
 */
public class SOAPConnectorParamTreeModel extends LabelProvider implements ITreeContentProvider
{
    private SOAPConnectorOperationAdapter operation;

    /** The nodes are made anew for the configuration's parameters. */
    public void setConnectorConfig(SOAPConnectorConfiguration config)
    {
        // A null configuration empties the tree: getElements then returns an empty array, and
        // getParameterAdapter returns null.
        operation = config == null ? null : new SOAPConnectorOperationAdapter(config);
    }

    /** The node of the parameter; null when it is none of the operation's. */
    public SOAPConnectorOperationParameterAdapter getParameterAdapter(ConnectorParameter parameter)
    {
        if (operation == null)
        {
            return null;
        }
        // Input parameters are searched first, so a parameter found there is returned without
        // looking at the outputs.
        SOAPConnectorOperationParameterAdapter adapter = operation.getInputParameters().getParameterAdapter(parameter);
        return adapter != null ? adapter : operation.getOutputParameters().getParameterAdapter(parameter);
    }

    public Object[] getElements(Object input)
    {
        return operation == null ? new Object[0] : new Object[] { operation };
    }

    public Object[] getChildren(Object element)
    {
        // Any element that does not implement IWorkbenchAdapter throws ClassCastException here.
        return ((IWorkbenchAdapter) element).getChildren(element);
    }

    public Object getParent(Object element)
    {
        return ((IWorkbenchAdapter) element).getParent(element);
    }

    public boolean hasChildren(Object element)
    {
        // Answered by a full getChildren call, so its cost is that of listing the children.
        return getChildren(element).length > 0;
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
    }

    @Override
    public String getText(Object element)
    {
        return ((IWorkbenchAdapter) element).getLabel(element);
    }

    /**
     * Keyed by descriptor, so nodes that share an icon share one Image; each Image holds a native
     * resource until it is disposed.
     */
    private final java.util.Map<ImageDescriptor, Image> images = new java.util.HashMap<ImageDescriptor, Image>();

    @Override
    public Image getImage(Object element)
    {
        ImageDescriptor descriptor = ((IWorkbenchAdapter) element).getImageDescriptor(element);
        if (descriptor == null)
        {
            return null;
        }
        Image image = images.get(descriptor);
        if (image == null)
        {
            // Created on first use and reused on every later call for the same descriptor.
            image = descriptor.createImage();
            images.put(descriptor, image);
        }
        return image;
    }

    @Override
    public void dispose()
    {
        // Every cached image is disposed and the map is cleared, so a later getImage creates a new
        // image and never returns a disposed one.
        for (Image image : images.values())
        {
            image.dispose();
        }
        images.clear();
        super.dispose();
    }
}
