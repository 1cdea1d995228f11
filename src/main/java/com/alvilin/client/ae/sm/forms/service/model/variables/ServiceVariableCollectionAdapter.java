/*
 * Supplies one of three workbench-tree nodes, for private variables, input parameters or output
 * parameters, chosen by the type code fixed at construction. getChildren, getImageDescriptor and
 * getLabel each switch on that code. Private reads the service's process variables, while input
 * and output both read the process parameters and keep only those whose input or output flag is
 * set. Child adapters are cached per element in the editor, so each node is created once and
 * reused on later calls, and every known type reports the editor's local-variables node as its
 * parent.
 */
package com.alvilin.client.ae.sm.forms.service.model.variables;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class ServiceVariableCollectionAdapter implements IWorkbenchAdapter, IAdaptable
{

   /**
    * These are the type codes the constructor expects; any other value gives an empty node with no
    * image, a class-name label and no parent.
    */
   public static final int PRIVATE = 1;
   public static final int INPUT = 2;
   public static final int OUTPUT = 3;

   private static final ImageDescriptor servicePrivateVar =
       AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_16x16);
   private static final ImageDescriptor serviceInputVar =
       AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_INPUT_VARIABLE_16x16);
   private static final ImageDescriptor serviceOutputVar =
       AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_OUTPUT_VARIABLE_16x16);

   /**
    * Type of variable
    */
   private int type;

   private MPServiceEditor editor;

   /**
    * The type is stored as given, without being checked against the three codes.
    */
   public ServiceVariableCollectionAdapter(MPServiceEditor editor, int type)
   {
      this.editor = editor;
      this.type = type;
   }

   public Object[] getChildren(final Object o)
   {

      ArrayList ret = new ArrayList();
      List l;
      IWorkbenchAdapter adapter;

      // The argument o is ignored; the children depend only on the type and the editor's current
      // service model.
      switch (type)
      {
         case PRIVATE:

            l = editor.getServiceModel().getService().getProcessVariables();
            Iterator iter = l.iterator();

            while (iter.hasNext())
            {
               TWProcessVariable var = (TWProcessVariable) iter.next();

               // Looks up the cached adapter for this variable or creates one, so repeated
               // expansions return the same object.
               if (editor.getVarAdapter(var) == null)
               {
                  adapter = new ServiceVariableAdapter(var, editor);
                  editor.setVarAdapter(var, adapter);
                  ret.add(editor.getVarAdapter(var));
               }
               else
                  ret.add(editor.getVarAdapter(var));
            }
            break;

         case INPUT:

            l = editor.getServiceModel().getService().getProcessParameters();
            iter = l.iterator();
            while (iter.hasNext())
            {
               TWProcessParameter var = (TWProcessParameter) iter.next();
               // A parameter whose input and output flags are both set appears under both INPUT
               // and OUTPUT and shares the one cached adapter.
               if (var.isInputParameter())
               {
                  if (editor.getVarAdapter(var) == null)
                  {
                     adapter = new ServiceVariableAdapter(var, editor);
                     editor.setVarAdapter(var, adapter);
                     ret.add(editor.getVarAdapter(var));
                  }
                  else
                     ret.add(editor.getVarAdapter(var));
               }
            }
            break;

         case OUTPUT:

            l = editor.getServiceModel().getService().getProcessParameters();
            iter = l.iterator();
            while (iter.hasNext())
            {
               TWProcessParameter var = (TWProcessParameter) iter.next();
               // Uses the same lookup as INPUT, but filters on the output flag instead.
               if (var.isOutputParameter())
               {
                  if (editor.getVarAdapter(var) == null)
                  {
                     adapter = new ServiceVariableAdapter(var, editor);
                     editor.setVarAdapter(var, adapter);
                     ret.add(editor.getVarAdapter(var));
                  }
                  else
                     ret.add(editor.getVarAdapter(var));
               }
            }
            break;
      }
      return ret.toArray();
   }

   public ImageDescriptor getImageDescriptor(Object object)
   {
      switch (type)
      {
         case PRIVATE:
            return ServiceVariableCollectionAdapter.servicePrivateVar;
         case INPUT:
            return ServiceVariableCollectionAdapter.serviceInputVar;
         case OUTPUT:
            return ServiceVariableCollectionAdapter.serviceOutputVar;

         // Unknown type codes get no icon.
         default:
            return null;
      }
   }

   public String getLabel(final Object o)
   {
      switch (type)
      {
         case PRIVATE:
            return Messages.ServiceVariableCollectionAdapter_label_private;
         case INPUT:
            return Messages.ServiceVariableCollectionAdapter_label_input;
         case OUTPUT:
            return Messages.ServiceVariableCollectionAdapter_label_output;
         default:
            // Falls back to the runtime class name of the object passed in.
            return o.getClass().getName();
      }
   }

   public Object getParent(final Object o)
   {

      // All three types share one parent, the editor's local-variables group.
      switch (type)
      {
         case PRIVATE:

            return editor.getVariableLocals();

         case INPUT:

            return editor.getVariableLocals();

         case OUTPUT:

            return editor.getVariableLocals();

         default:
            return null;

      }
   }

   public Object getAdapter(final Class adapter)
   {
      // Only the workbench-adapter view is offered; any other requested type yields null.
      if (adapter == IWorkbenchAdapter.class)
         return this;
      return null;
   }

}
