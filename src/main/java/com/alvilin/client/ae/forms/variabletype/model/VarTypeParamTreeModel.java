package com.alvilin.client.ae.forms.variabletype.model;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.data.twclass.TWClassProperty;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

/**
 * The property tree of the variable type editor: the properties of the type (the tree's input is
 * its list), and under a property of a complex type that type's properties; each shown as its
 * name and the name of its type ("[]" for a list).
 */
public class VarTypeParamTreeModel extends LabelProvider implements ITreeContentProvider
{
    private static final Logger log = Logger.getLogger(VarTypeParamTreeModel.class);

    private static final Object[] NONE = new Object[0];

    /** One node a property of the edited type, kept while the property stays, so a selection outlives a refresh. */
    private final Map<TWClassProperty, VarTypeProperty> nodes = new IdentityHashMap<TWClassProperty, VarTypeProperty>();

    public Object[] getElements(Object input)
    {
        if (!(input instanceof List))
        {
            return NONE;
        }
        List<?> properties = (List<?>) input;
        nodes.keySet().retainAll(properties);
        Object[] elements = new Object[properties.size()];
        for (int i = 0; i < elements.length; i++)
        {
            TWClassProperty property = (TWClassProperty) properties.get(i);
            VarTypeProperty node = nodes.get(property);
            if (node == null)
            {
                node = new VarTypeProperty(property, null);
                nodes.put(property, node);
            }
            elements[i] = node;
        }
        return elements;
    }

    /** The type of a property's values (in the library's context or its dependencies), read from the server; null when there is none. */
    private TWClass getType(TWClassProperty property)
    {
        if (property.getClassRef() == null)
        {
            return null;
        }
        try
        {
            return TWClassFactory.getInstance().findQuietlyByPrimaryKey(
                AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext(), property.getClassRef());
        }
        catch (Exception e)
        {
            log.warn("Cannot read the type of " + property.getName(), e);
            return null;
        }
    }

    public Object[] getChildren(Object element)
    {
        VarTypeProperty node = (VarTypeProperty) element;
        TWClass type = getType(node.getTWClassProperty());
        if (type == null || !type.isComplexType())
        {
            return NONE;
        }
        List<TWClassProperty> properties = type.getDefinition().getProperties();
        Object[] children = new Object[properties.size()];
        for (int i = 0; i < children.length; i++)
        {
            children[i] = new VarTypeProperty(properties.get(i), node);
        }
        return children;
    }

    public Object getParent(Object element)
    {
        return ((VarTypeProperty) element).getParent(element);
    }

    public boolean hasChildren(Object element)
    {
        return getChildren(element).length > 0;
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
    }

    @Override
    public String getText(Object element)
    {
        TWClassProperty property = ((VarTypeProperty) element).getTWClassProperty();
        String text = property.getName();
        TWClass type = getType(property);
        if (type != null)
        {
            text = text + " (" + type.getName() + (property.isArrayProperty() ? "[]" : "") + ")";
        }
        return text;
    }

    @Override
    public Image getImage(Object element)
    {
        return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_16x16);
    }
}
