package com.alvilin.client.ae.forms.integrationdefinition.model;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.persistence.IC;
import com.alvilin.client.persistence.ICProperty;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * The parameters tree of the integration definition editor: the definition's input and its output
 * parameters under a node each, a parameter shown by its description.
 */
public class IntegrationDefinitionParamTreeModel extends LabelProvider implements ITreeContentProvider
{
    /** The node of the input or the output parameters. */
    private static final class Parameters
    {
        private final String label;
        private final List<ICProperty> properties;

        Parameters(String label, List<ICProperty> properties)
        {
            this.label = label;
            this.properties = properties;
        }
    }

    private Object[] elements = new Object[0];

    public Object[] getElements(Object input)
    {
        return elements;
    }

    public Object[] getChildren(Object element)
    {
        return element instanceof Parameters ? ((Parameters) element).properties.toArray() : new Object[0];
    }

    public Object getParent(Object element)
    {
        for (Object parameters : elements)
        {
            if (((Parameters) parameters).properties.contains(element))
            {
                return parameters;
            }
        }
        return null;
    }

    public boolean hasChildren(Object element)
    {
        return getChildren(element).length > 0;
    }

    /** The nodes are made anew for the definition shown (none before one is). */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
        IC ic = newInput instanceof IC ? (IC) newInput : null;
        elements = ic == null ? new Object[0] : new Object[] { new Parameters(Messages.ParametersAdapter_input, ic.getInputProperties()),
            new Parameters(Messages.ParametersAdapter_output, ic.getOutputProperties()) };
    }

    @Override
    public String getText(Object element)
    {
        if (element instanceof Parameters)
        {
            return ((Parameters) element).label;
        }
        return ((ICProperty) element).getDescription();
    }
}
