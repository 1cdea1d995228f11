/*
 * Groups the input or output parameters of one SOAP connector operation into a single node of an
 * Eclipse workbench tree. Each ConnectorParameter is wrapped in a
 * SOAPConnectorOperationParameterAdapter whose parent is this group. The group returns those
 * wrappers as its children and the operation adapter as its parent, and takes its icon and label
 * from the parameter type. Calling setParameters replaces the whole set of child wrappers.
 */
package com.alvilin.client.ae.forms.soapconnector.model.adapters;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.reflectionconnector.model.MethodParameterType;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.server.eai.core.ConnectorParameter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class SOAPConnectorOperationParametersAdapter implements IWorkbenchAdapter, IAdaptable
{
  private SOAPConnectorOperationAdapter parent;
  private MethodParameterType parameterType;
  private List<ConnectorParameter> parameters;
  private List<SOAPConnectorOperationParameterAdapter> adapters;

  /**
   * Resolved once through AEPlugin when the class is initialized, so every input group returns
   * this same descriptor.
   */
  public static final ImageDescriptor INPUT_PARAM_IMAGE =
    AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_INPUT_VARIABLE_16x16);
  public static final ImageDescriptor OUTPUT_PARAM_IMAGE =
    AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_OUTPUT_VARIABLE_16x16);

  public SOAPConnectorOperationParametersAdapter(MethodParameterType parameterType,
    List<ConnectorParameter> parameters, SOAPConnectorOperationAdapter parent)
  {
    this.parameterType = parameterType;
    this.parent = parent;

    setParameters(parameters);
  }

  /**
   * Rebuilds every child wrapper. Wrappers handed out before this call are no longer among the
   * children, and getParameterAdapter no longer finds them.
   */
  public void setParameters(List<ConnectorParameter> parameters)
  {
    this.parameters = parameters;

    createParameterAdapters();
  }

  private void createParameterAdapters()
  {
    // A null parameter list gives an empty child list with a default capacity of 10 rather than
    // null. getChildren and getParameterAdapter then still work and report no parameters.
    this.adapters = new ArrayList<SOAPConnectorOperationParameterAdapter>(this.parameters == null ? 10 : this.parameters.size());

    if (this.parameters != null)
    {
      for (ConnectorParameter parameter : this.parameters)
      {
        SOAPConnectorOperationParameterAdapter param =
          new SOAPConnectorOperationParameterAdapter(parameter, this);

        this.adapters.add(param);
      }
    }
  }

  public SOAPConnectorOperationAdapter getParentAdapter()
  {
    return parent;
  }

  public MethodParameterType getParameterType()
  {
    return parameterType;
  }

  /**
   * Matches by identity (==), not equals, so an equal but different ConnectorParameter instance
   * gives null; null is also returned when no wrapper matches.
   */
  public SOAPConnectorOperationParameterAdapter getParameterAdapter(ConnectorParameter parameter)
  {
    for (SOAPConnectorOperationParameterAdapter adapter : adapters)
    {
      if (adapter.getConnectorParameter() == parameter)
      {
        return adapter;
      }
    }

    return null;
  }

  public Object[] getChildren(Object o)
  {
    return adapters.toArray();
  }

  /**
   * Any parameter type other than INPUT or OUTPUT gets no icon (null).
   */
  public ImageDescriptor getImageDescriptor(Object o)
  {
    ImageDescriptor image = null;
    if (MethodParameterType.INPUT == parameterType)
    {
      image = INPUT_PARAM_IMAGE;
    }
    else if (MethodParameterType.OUTPUT == parameterType)
    {
      image = OUTPUT_PARAM_IMAGE;
    }

    return image;
  }

  public String getLabel(Object o)
  {
    // Falls back to the unknown label for every parameter type other than INPUT and OUTPUT.
    String label = Messages.ParametersAdapter_unknown;
    if (MethodParameterType.INPUT == parameterType)
    {
      label = Messages.ParametersAdapter_input;
    }
    else if (MethodParameterType.OUTPUT == parameterType)
    {
      label = Messages.ParametersAdapter_output;
    }

    return label;
  }

  public Object getParent(Object o)
  {
    return parent;
  }

  /**
   * Only IWorkbenchAdapter is supported, and this object serves as its own workbench adapter; any
   * other class yields null.
   */
  @SuppressWarnings("unchecked")
  public Object getAdapter(Class adapter)
  {
    if (adapter == IWorkbenchAdapter.class)
    {
      return this;
    }

    return null;
  }
}
