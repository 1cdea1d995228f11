/*
 * Opens the attach-service wizard for a BPD activity. Eclipse calls setActivePart and
 * selectionChanged first, recording the editor and the selected activity, and run then passes both
 * to BPDAttachServiceWizard in a 500 by 600 dialog.
 */
package com.alvilin.client.ae.wizards.bpdattachservice;

import com.alvilin.bpd.component.flowcomponent.activity.ae.ActivityAE;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.resource.Messages;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionDelegate;

public class BPDAttachServiceAction extends ActionDelegate implements IObjectActionDelegate
{

   private MPBPDEditor editor;
   private ActivityAE activity;

   public void setActivePart( IAction action, IWorkbenchPart targetPart )
   {

      if( targetPart instanceof MPBPDEditor )
         editor = (MPBPDEditor)targetPart;
      // A BPDEditor is unwrapped to its mpbpdeditor; any other part leaves the previous editor in
      // place.
      if( targetPart instanceof BPDEditor )
         editor = ((BPDEditor)targetPart).mpbpdeditor;

   }

   public void selectionChanged( IAction action, ISelection selection )
   {
      // The selection must be a StructuredSelection whose first element is an ActivityAE, since
      // both casts are unchecked.
      activity = (ActivityAE)((StructuredSelection)selection).getFirstElement();

   }

   public void run( IAction action )
   {

      BPDAttachServiceWizard wizard = new BPDAttachServiceWizard( editor, activity );
      WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
      // create() builds the shell that the next lines title and size.
      dialog.create();
      dialog.getShell().setText(Messages.BPDAttachServiceAction_wizardDialog_shellText);
      dialog.getShell().setSize(500,600);
      dialog.open();

   }

}
