/*
 * Groups the input or output parameters of a reflection connector method into one node of an
 * Eclipse workbench tree. The constructor wraps each ConnectorParameter in the given list in a
 * child adapter that points back to this group, and getChildren returns those children. The label
 * and icon follow the parameter type, and getParent returns the owner passed to the constructor.
 */
package com.alvilin.client.ae.forms.reflectionconnector.model.adapters;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.reflectionconnector.model.MethodParameterType;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.server.eai.core.ConnectorParameter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class ReflectionConnectorMethodParametersAdapter implements IWorkbenchAdapter, IAdaptable  {
    /**
     * Both icons are looked up once, when the class is initialised, and every instance shares
     * them.
     */
    public static final ImageDescriptor INPUT_PARAM_IMAGE =  AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_INPUT_VARIABLE_16x16);
    public static final ImageDescriptor OUTPUT_PARAM_IMAGE = AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_OUTPUT_VARIABLE_16x16);
    private MethodParameterType parameterType;
    private Object parent;
    /**
     * The raw list is kept as given; the child adapters built from it are held separately in
     * adapters.
     */
    private List parameters;
    private List adapters;

    public ReflectionConnectorMethodParametersAdapter(MethodParameterType parameterType, List parameters, Object parent) {
        this.parameterType = parameterType;
        this.parent = parent;
        this.parameters = parameters;
        adapters = new ArrayList();
        // A null list yields a group with no children. Every element of a non-null list must be a
        // ConnectorParameter, or the cast throws ClassCastException.
        if (parameters != null) {
	        Iterator parameterIter = parameters.iterator();
	        while (parameterIter.hasNext()) {
	            ConnectorParameter connectorParameter = (ConnectorParameter) parameterIter.next();
	            ReflectionConnectorMethodParameterAdapter adapter = new ReflectionConnectorMethodParameterAdapter(connectorParameter, this);
	            adapters.add(adapter);
	        }
        }
    }

    public MethodParameterType getParameterType() {
        return parameterType;
    }


    /**
     * The argument is ignored. Each call builds a new array, holding the children in the order of
     * the original parameter list.
     */
    public Object[] getChildren(Object o) {
        return adapters.toArray();
    }

    /**
     * Any parameter type other than INPUT or OUTPUT, including null, gives no icon.
     */
    public ImageDescriptor getImageDescriptor(Object o) {
        ImageDescriptor image = null;
        if (MethodParameterType.INPUT == parameterType) {
            image = INPUT_PARAM_IMAGE;
        } else if (MethodParameterType.OUTPUT == parameterType) {
            image = OUTPUT_PARAM_IMAGE;
        }

        return image;
    }

    public String getLabel(Object o) {
        // Types other than INPUT or OUTPUT keep this unknown label.
        String label = Messages.ParametersAdapter_unknown;

        if (MethodParameterType.INPUT == parameterType) {
            label = Messages.ParametersAdapter_input;
        } else if (MethodParameterType.OUTPUT == parameterType) {
            label = Messages.ParametersAdapter_output;
        }
        return label;
    }

    public Object getParent(Object o) {
        return parent;
    }

    /**
     * Only the workbench-adapter interface is supported; a request for any other type returns
     * null.
     */
    public Object getAdapter(Class adapter) {
		if (adapter == IWorkbenchAdapter.class)
			return this;
		return null;
    }
}
