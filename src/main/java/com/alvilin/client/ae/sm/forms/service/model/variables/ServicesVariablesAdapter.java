/*
 * Supplies the top-level workbench-tree node for a service's variables, which has no parent. Its
 * children are the editor's local-variables group, then the EPV group when enabled, then the
 * resource group, all fetched from the editor on every call.
 */
package com.alvilin.client.ae.sm.forms.service.model.variables;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.ae.util.ActivityUtils;

import java.util.ArrayList;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class ServicesVariablesAdapter implements IWorkbenchAdapter, IAdaptable

{
   
   private static final ImageDescriptor bpmnVars = AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_BUSINESS_DATA_16x16);

   private MPServiceEditor editor;

   /**
    * This is true by default; only the two-argument constructor can turn the EPV group off.
    */
   private boolean showEpvs = true;


   public ServicesVariablesAdapter(MPServiceEditor editor)
   {
      this.editor = editor;
   }

   public ServicesVariablesAdapter(MPServiceEditor editor, boolean showEpvs)
   {
      this.editor = editor;

      this.showEpvs = showEpvs;
   }

   public Object[] getChildren(Object o)
   {
      ArrayList list = new ArrayList();
      list.add(editor.getVariableLocals());
      // The EPV group needs both this flag and the advanced variable-management activity to be
      // enabled; otherwise only two children are returned.
      if (showEpvs && ActivityUtils.isActivityEnabled("alrano.activity.varmanagement.adv")) //$NON-NLS-1$
      {
         list.add(editor.getVariableEPV());
      }
      list.add(editor.getVariableResource());
      return list.toArray();
   }

   public ImageDescriptor getImageDescriptor(Object object)
   {
      return ServicesVariablesAdapter.bpmnVars;
   }

   public String getLabel(Object o)
   {
      return Messages.ServicesVariablesAdapter_label;
   }

   /**
    * Returning null marks this node as the root of the tree.
    */
   public Object getParent(Object o)
   {
      return null;
   }

   public Object getAdapter(Class adapter)
   {
      if (adapter == IWorkbenchAdapter.class)
         return this;
      return null;

   }
}
