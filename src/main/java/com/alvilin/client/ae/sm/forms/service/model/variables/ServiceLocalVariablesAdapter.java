/*
 * Supplies the workbench-tree node that groups the editor's input, output and private variable
 * nodes under the variable root. Those three children are fetched from the editor on the first
 * call and kept in the all field, so later calls return the same objects in that order.
 */
package com.alvilin.client.ae.sm.forms.service.model.variables;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;

import java.util.ArrayList;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class ServiceLocalVariablesAdapter implements IWorkbenchAdapter, IAdaptable
{
   
   private static final ImageDescriptor bpmnVars =
         AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_BUSINESS_DATA_16x16);
   
   /**
    * This stays null until the first getChildren call and is never rebuilt afterwards, so later
    * changes to what the editor returns are not picked up.
    */
   ArrayList all = null;
   
   private MPServiceEditor editor;

   public ServiceLocalVariablesAdapter(MPServiceEditor editor)
   {
      this.editor = editor;
   }

   public Object[] getChildren(Object o)
   {
      if(all == null)
      {
         all = new ArrayList();
         
         //TODO: Make the collection a Static list
         all.add(editor.getVariableInput());
         all.add(editor.getVariableOutput());
         all.add(editor.getVariablePrivate());
      }
      
      return all.toArray();
   }

   public ImageDescriptor getImageDescriptor(Object object)
   {
      return ServiceLocalVariablesAdapter.bpmnVars;
   }

   public String getLabel(Object o)
   {
      return Messages.ServiceLocalVariablesAdapter_label;
   }

   public Object getParent(Object o)
   {
      return editor.getVariableRoot();
   }

   public Object getAdapter(Class adapter)
   {
      if(adapter == IWorkbenchAdapter.class)
      return this;
     return null;

   }

   /**
    * Returning null tells the viewer to use its default font.
    */
   public Font getFont(Object element)
   {
      return null;
   }

}
