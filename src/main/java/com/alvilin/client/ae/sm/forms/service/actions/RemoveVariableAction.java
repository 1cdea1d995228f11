/*
 * Workbench object action that removes a service variable, parameter or link from the service open
 * in an MPServiceEditor. selectionChanged stores the selected ServiceVariableAdapter and relabels
 * the action by the kind of object it wraps. setActivePart records the editor, and run executes a
 * RemoveVariableCommand through that editor's service editor. run relies on both a selected
 * adapter and an MPServiceEditor part having been supplied first.
 */
package com.alvilin.client.ae.sm.forms.service.actions;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.ae.sm.forms.service.command.RemoveVariableCommand;
import com.alvilin.client.ae.sm.forms.service.model.variables.ServiceVariableAdapter;
import com.alvilin.client.persistence.EpvProcessLink;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionDelegate;

public class RemoveVariableAction extends ActionDelegate implements IObjectActionDelegate
{
   /**
    * Set only when the active part is an MPServiceEditor; otherwise the previous value is kept.
    */
   MPServiceEditor editor;
   /**
    * Holds the latest selection, or null for an empty one.
    */
   private ServiceVariableAdapter variableAdapter;

   public void selectionChanged(IAction action, ISelection selection)
   {
      // The first selected element must be a ServiceVariableAdapter, or none (the action is made
      // with an empty selection). The label follows the type of the object it wraps, and stays
      // unchanged for any other type.
      variableAdapter = (ServiceVariableAdapter)((IStructuredSelection)selection).getFirstElement();
      if (variableAdapter == null)
         return;
      Object selectedObject = variableAdapter.getSelectedObject();
      // Parameters get one of two labels, depending on isInputParameter.
      if (selectedObject instanceof TWProcessParameter)
         if (((TWProcessParameter)selectedObject).isInputParameter())
            action.setText(Messages.RemoveVariableAction_actionName_1);
         else
            action.setText(Messages.RemoveVariableAction_actionName_2);
      // These checks are separate ifs, so the text is set by whichever type matches; for any other
      // type the previous label remains.
      if (selectedObject instanceof TWProcessVariable)
         action.setText(Messages.RemoveVariableAction_actionName_3);
      if (selectedObject instanceof EpvProcessLink)
         action.setText(Messages.RemoveVariableAction_actionName_4);
   }

   public void setActivePart(IAction action, IWorkbenchPart targetPart)
   {
      if (targetPart instanceof MPServiceEditor)
         editor = (MPServiceEditor)targetPart;
   }


   /**
    * Removes the adapter's wrapped model object from the editor's service through the service
    * editor's executeCommand.
    */
   public void run(IAction action)
   {
      editor.getServiceEditor().executeCommand(new RemoveVariableCommand(editor.getServiceModel().getService(), variableAdapter.getSelectedObject()));
   }
}
