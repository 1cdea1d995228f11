/*
 * Models one property of a complex variable type as a tree node that can be dragged as a data
 * binding. The constructor resolves the property's class through the repository server node, using
 * the parent's class versioning context. The resolved class supplies this node's children, each a
 * new adapter with this node as parent. getBinding builds a dotted path by recursing up the parent
 * chain, and equals and hashCode compare those paths, so freshly built nodes for the same property
 * match.
 */
package com.alvilin.client.ae.sm.forms.service.model.variables;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.model.DragableBinding;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.util.ValidatorUtils;
import com.alvilin.client.delegate.common.TWClassTreeElement;
import com.alvilin.client.delegate.common.TWClassTreeElement.TWClassProperty;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class ServiceVariableParameterAdapter implements IAdaptable, IWorkbenchAdapter, IFontProvider,
       DragableBinding
{

   private static final ImageDescriptor bpmnPrivateVarParam =
         AEPlugin.getAEPlugin()
               .getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_PARAM_16x16);

   private static final ImageDescriptor bpmnPrivateVarParamError = ValidatorUtils.getErrorDecorationImageDescriptor(bpmnPrivateVarParam);
   
   TWClassProperty property;

   TWClassTreeElement propertyClass;

   DragableBinding parent;
   
   /**
    * This is set only by the three-argument constructor. A non-null value replaces the property
    * name in bindings, makes the label bold and suppresses the extra listSelected child.
    */
   private String staticName;
   
   static final String LIST_SELECTED_PROPERTY = "listSelected";

   public ServiceVariableParameterAdapter(TWClassProperty property, DragableBinding parent, String staticName)
   {
      this(property, parent);
      this.staticName = staticName;
   }
   
   public ServiceVariableParameterAdapter(TWClassProperty property, DragableBinding parent)
   {
      this.parent = parent;
      this.property = property;
      RepositoryServerNode serverNode = AlraNoLibraryModel.getRepositoryServerNode();
      final TWLibraryItem<POType.TWClass> classItem = serverNode.findLibraryItem(
              parent.getTWClass().getVersioningContext(), property.getPropertyClassRef());
      // This stays null when the class cannot be found, which makes the node a leaf and drops the
      // class name from its label.
      this.propertyClass = classItem != null ? (TWClassTreeElement) (Object) classItem.getElement() : null;
   }

   public Object getAdapter(Class adapter)
   {
      if (adapter == IWorkbenchAdapter.class)
         return this;
      return null;
   }

   public Object[] getChildren(Object o)
   {
      if (propertyClass != null && propertyClass.getProperties() != null)
      {
         // Children are rebuilt on every call; because equality is by binding, a viewer can match
         // them with earlier instances.
         List<ServiceVariableParameterAdapter> list = CollectionsFactory.newArrayList();
         for (Iterator iter = propertyClass.getProperties().iterator(); iter.hasNext();)
         {
            TWClassProperty item = (TWClassProperty) iter.next();
            list.add(new ServiceVariableParameterAdapter(item, this));
         }
         // Array properties get one extra child named listSelected, which points at the element
         // class through a local reference to the same target id. Nodes with a static name skip
         // this, and that includes the listSelected child itself.
         if (property.isArray() && staticName == null)
         {
            Reference<POType.TWClass> ref = Reference.getLocalReference(Reference.getTargetId(property.getPropertyClassRef()));
            list.add(new ServiceVariableParameterAdapter(new TWClassProperty(
                  LIST_SELECTED_PROPERTY, ref, false), this, LIST_SELECTED_PROPERTY));
         }
         return list.toArray();
      }
      else
         return new Object[0];
   }

   public ImageDescriptor getImageDescriptor(Object object)
   {
      return bpmnPrivateVarParam;
   }

   public String getLabel(Object o)
   {
      String label;
      
      // For example, a property orders whose class displays as Order gives orders (Order), and the
      // list suffix from the message bundle is appended when the property is an array.
      if (propertyClass != null)
         label = property.getPropertyName() + " (" + propertyClass.getDisplayName() + ")";
      else
         label = property.getPropertyName();
      
      if(property.isArray())
         label += Messages.ServiceVariableParameterAdapter_label_list;
      
      return label;
   }

   public Object getParent(Object o)
   {
      return parent;
   }
   
   public RGB getForeground(Object element)
   {
      return null;
   }

   public RGB getBackground(Object element)
   {
      return null;
   }

   public Font getFont(Object element)
   {
      if (staticName != null)
         return SMConstants.DEFAULT_FONT_BOLD;
      return null;
   }

   public TWClassTreeElement getTWClass()
   {
      return propertyClass;
   }

   public String getName()
   {
      if (staticName != null)
         return staticName;
      return property.getPropertyName();
   }

   public String getBinding()
   {
      // For example, with a parent binding a.items[] on an array parent, a listSelected child has
      // its trailing [] cut and gives a.items.listSelected, with [] added only if its own property
      // is an array. A plain child qty gives a.items[].qty.
      String parentBinding = parent.getBinding();
      if (isListSelectedProperty()
              && parent.isArrayOf() && parentBinding.endsWith("[]"))
         parentBinding = parentBinding.substring(0, parentBinding.length() - 2);
      
      return parentBinding + "." + getName() + (isArrayOf() ? "[]" : "");
   }

   private boolean isListSelectedProperty()
   {
      return LIST_SELECTED_PROPERTY.equals(staticName);
   }

   public boolean isArrayOf()
   {
     return property.isArray();
   }

   /**
    * Each call rebuilds both bindings by walking the whole parent chain.
    */
   public boolean equals(Object obj)
   {
     if( obj instanceof ServiceVariableParameterAdapter)
     return ((ServiceVariableParameterAdapter) obj).getBinding().equals(getBinding());
     else
      return false;
   }

   public int hashCode()
   {
      return getBinding().hashCode();
   }
}
