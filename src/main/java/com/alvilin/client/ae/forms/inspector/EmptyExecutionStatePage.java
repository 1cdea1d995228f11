/*
 * Supplies an execution-state page that only shows a label with a fixed message; it offers no tree
 * viewer, cannot run scripts, and ignores focus, selection, editor and activation calls.
 */
package com.alvilin.client.ae.forms.inspector;

import com.alvilin.client.ae.resource.Messages;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.Page;

public class EmptyExecutionStatePage extends Page implements IExecutionStatePage {
   private Label noInstanceSelectedLabel;

   public void createControl( Composite parent ) {
      noInstanceSelectedLabel = new Label( parent, SWT.NONE );
      noInstanceSelectedLabel.setText( Messages.EmptyExecutionStatePage_text );

   }

   /**
    * Returns null until createControl has built the label.
    */
   public Control getControl() {
      return noInstanceSelectedLabel;
   }

   public void setFocus() {
   }

   public void selectionChanged( IWorkbenchPart part, ISelection selection ) {
   }

   /**
    * No tree exists on this page, so callers get null rather than a viewer.
    */
   public TreeViewer getTreeViewer() {
      return null;
   }

   public Object executeScript( Object pd, String selectedString ) throws Exception {
      return null;
   }

   /**
    * Always false; prepareExecuteScript and executeScript likewise return null here.
    */
   public boolean canExecuteScript() {
      return false;
   }

   public Object prepareExecuteScript() {
      return null;
   }

   public void setActiveEditor( IEditorPart part ) {
   }

   public void setActive( boolean active ) {
   }
}
