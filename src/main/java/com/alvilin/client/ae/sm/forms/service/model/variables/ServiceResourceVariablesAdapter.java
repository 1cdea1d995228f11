/*
 * Supplies the workbench-tree node that lists the service's resource process links under the
 * editor's variable root. For each link, in list order, getChildren returns the adapter the editor
 * already holds for it. If there is none, it creates a ServiceVariableAdapter, stores it in the
 * editor and returns that, so the same link always maps to the same node.
 */
package com.alvilin.client.ae.sm.forms.service.model.variables;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.persistence.ResourceProcessLink;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class ServiceResourceVariablesAdapter implements IWorkbenchAdapter, IAdaptable
{  
   /**
    * This icon comes from the service modeler plugin, while the EPV and local groups load theirs
    * from the AE plugin.
    */
   private static final ImageDescriptor resources = ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(SMConstants.IMAGE_RESOURCEBUNDLE_16);
   private MPServiceEditor editor;
   

   public ServiceResourceVariablesAdapter(MPServiceEditor editor)
   {
      this.editor = editor;
   }
   
   public Object[] getChildren(Object o)
   {
     
      ArrayList all = new ArrayList();
      List l = editor.getServiceModel().getService().getResourceProcessLinks();
      
      Iterator iter = l.iterator();

      while(iter.hasNext())
      {
         ResourceProcessLink element = (ResourceProcessLink) iter.next();
         
         // The adapter is stored before it is read back, so the returned child is whatever the
         // editor now maps the link to.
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
      return ServiceResourceVariablesAdapter.resources;
   }

   public String getLabel(Object o)
   {
     return Messages.ServiceResourceVariablesAdapter_label;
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
