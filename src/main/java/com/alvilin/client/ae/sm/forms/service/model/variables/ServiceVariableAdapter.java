/*
 * Adapts one variable of a service to the workbench tree and to drag and drop: the outline asks it
 * for label, image, parent group and children, and getBinding gives the text a drop inserts. The
 * type, children and a link's name come from the library item that getItem finds. The parent
 * groups come from the editor, so each adapter needs the editor whose service holds the variable.
 */
package com.alvilin.client.ae.sm.forms.service.model.variables;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.model.DragableBinding;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.delegate.common.TWClassTreeElement;
import com.alvilin.client.delegate.common.TWClassTreeElement.TWClassProperty;
import com.alvilin.client.persistence.EpvProcessLink;
import com.alvilin.client.persistence.ResourceProcessLink;
import com.alvilin.client.persistence.TWProcessLocalVariable;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.Reference;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Tree node for one variable of a service: a private variable, an input or output, an EPV link or a
 * resource link (the selected object). A local variable's children are the properties of its type,
 * and its binding is tw.local.&lt;name&gt; ("[]" added for a list); an EPV's is tw.epv.&lt;name&gt;, a
 * resource's tw.resource.&lt;name&gt;.
 */
public class ServiceVariableAdapter implements IWorkbenchAdapter, IAdaptable, DragableBinding
{
   /**
    * The variable or link this node stands for; every method branches on its runtime type.
    */
   private final Object selectedObject;

   /**
    * Gives the versioning context for library lookups and the group nodes that getParent returns.
    */
   private final MPServiceEditor editor;

   public ServiceVariableAdapter(Object selectedObject, MPServiceEditor editor)
   {
      this.selectedObject = selectedObject;
      this.editor = editor;
   }

   public Object getSelectedObject()
   {
      return selectedObject;
   }

   /** The library item the variable's type (or the linked EPV or resource bundle) is; null when the library has none. */
   private TWLibraryItem getItem()
   {
      Reference reference;
      // Anything that is neither a local variable nor an EPV link is cast to a resource link, so
      // the selected object must be one of those three kinds or the cast fails.
      if (selectedObject instanceof TWProcessLocalVariable)
         reference = ((TWProcessLocalVariable) selectedObject).getClassId();
      else if (selectedObject instanceof EpvProcessLink)
         reference = ((EpvProcessLink) selectedObject).getEpvId();
      else
         reference = ((ResourceProcessLink) selectedObject).getResourceBundleGroupId();
      // A null reference gives null without asking the repository server; otherwise the lookup
      // runs in the service's own versioning context.
      return reference == null ? null : AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(
            editor.getServiceModel().getService().getVersioningContext(), reference);
   }

   public TWClassTreeElement getTWClass()
   {
      // Only local variables have a type; for links no lookup is made, and an item whose element
      // is not a class also gives null.
      TWLibraryItem item = selectedObject instanceof TWProcessLocalVariable ? getItem() : null;
      return item != null && item.getElement() instanceof TWClassTreeElement ? (TWClassTreeElement) item.getElement() : null;
   }

   public String getName()
   {
      if (selectedObject instanceof TWProcessLocalVariable)
         return ((TWProcessLocalVariable) selectedObject).getName();
      // A link takes the name of the linked EPV or resource bundle from the library, so a link
      // that cannot be found has a null name.
      TWLibraryItem item = getItem();
      return item == null ? null : item.getElement().getName();
   }

   public boolean isArrayOf()
   {
      return selectedObject instanceof TWProcessLocalVariable && ((TWProcessLocalVariable) selectedObject).getIsArrayOf();
   }

   public String getBinding()
   {
      // Links are checked first and local variables are the fallback: a local list variable named
      // orders gives tw.local.orders[], and an EPV named Rates gives tw.epv.Rates.
      if (selectedObject instanceof EpvProcessLink)
         return "tw.epv." + getName();
      if (selectedObject instanceof ResourceProcessLink)
         return "tw.resource." + getName();
      return "tw.local." + getName() + (isArrayOf() ? "[]" : "");
   }

   public Object[] getChildren(Object o)
   {
      // The argument is ignored. Only a local variable whose type resolves to a class with
      // properties has children, and each property node gets this adapter as its parent; every
      // other case returns an empty array, not null.
      TWClassTreeElement type = getTWClass();
      List<TWClassProperty> properties = type == null ? null : type.getProperties();
      if (properties == null)
         return new Object[0];
      List<ServiceVariableParameterAdapter> children = new ArrayList<ServiceVariableParameterAdapter>();
      for (TWClassProperty property : properties)
         children.add(new ServiceVariableParameterAdapter(property, this));
      return children.toArray();
   }

   public ImageDescriptor getImageDescriptor(Object object)
   {
      String image;
      // Parameters are told apart by direction; resource links and private variables share the
      // private variable image.
      if (selectedObject instanceof TWProcessParameter)
         image = ((TWProcessParameter) selectedObject).isInputParameter() ? AEConstants.IMAGE_BPD_OUTLINE_INPUT_VARIABLE_16x16
               : AEConstants.IMAGE_BPD_OUTLINE_OUTPUT_VARIABLE_16x16;
      else if (selectedObject instanceof EpvProcessLink)
         image = AEConstants.IMAGE_EXPOSED_PROCESS_VALUE_ELEMENT;
      else
         image = AEConstants.IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_16x16;
      return AEPlugin.getAEPlugin().getImageDescriptor(image);
   }

   public String getLabel(Object o)
   {
      TWClassTreeElement type = getTWClass();
      // A variable orders of class Order reads orders (Order); for a list, the list suffix from
      // the messages goes after the type.
      String label = type == null ? getName() : getName() + " (" + type.getDisplayName() + ")";
      return isArrayOf() ? label + Messages.ServiceVariableParameterAdapter_label_list : label;
   }

   public Object getParent(Object o)
   {
      // Each kind of variable or link goes under its own group node in the editor, and private
      // variables are the fallback.
      if (selectedObject instanceof TWProcessParameter)
         return ((TWProcessParameter) selectedObject).isInputParameter() ? editor.getVariableInput() : editor.getVariableOutput();
      if (selectedObject instanceof EpvProcessLink)
         return editor.getVariableEPV();
      if (selectedObject instanceof ResourceProcessLink)
         return editor.getVariableResource();
      return editor.getVariablePrivate();
   }

   public Object getAdapter(Class adapter)
   {
      // Only the workbench adapter is offered; any other adapter class gets null.
      return adapter == IWorkbenchAdapter.class ? this : null;
   }
}
