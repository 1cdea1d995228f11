/*
 * Supplies the workbench-tree node that groups the service's EPV process links under the editor's
 * variable root. Each call to getChildren walks the service's link list in order and returns one
 * child adapter per link. It reuses the adapter the editor has stored for that link, or creates
 * and stores a new one, so repeated calls yield the same node objects.
 */
package com.alvilin.client.ae.sm.forms.service.model.variables;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.persistence.EpvProcessLink;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class ServiceEPVVariablesAdapter implements IWorkbenchAdapter, IAdaptable
{

   /**
    * Every instance shares this descriptor, which is loaded once when the class is initialised.
    */
   private static final ImageDescriptor bpmnVars =
                  AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_EXPOSED_PROCESS_VALUE_ELEMENT);
   
   private MPServiceEditor editor;
   

   public ServiceEPVVariablesAdapter(MPServiceEditor editor)
   {
      this.editor = editor;
   }
   
   public Object[] getChildren(Object o)
   {
     
      ArrayList all = new ArrayList();
      List l = editor.getServiceModel().getService().getEpvProcessLinks();
      
      Iterator iter = l.iterator();

      while(iter.hasNext())
      {
         EpvProcessLink element = (EpvProcessLink) iter.next();
         
         // Caching through the editor keeps one adapter per link, so the tree sees stable children
         // across refreshes. The child is read back from the editor after it is stored.
         if(editor.getVarAdapter(element) == null)
         {
            IWorkbenchAdapter adapter = new ServiceVariableAdapter(element, editor);
            
            editor.setVarAdapter(element, adapter);
            all.add(editor.getVarAdapter(element));
         }
         else
         all.add(editor.getVarAdapter(element));
      }
      return all.toArray();
   }

   public ImageDescriptor getImageDescriptor(Object object)
   {
      return ServiceEPVVariablesAdapter.bpmnVars;}

   public String getLabel(Object o)
   {
      return Messages.ServiceEPVVariablesAdapter_label;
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

}
