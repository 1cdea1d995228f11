/*
 * Deletes the resource bundle keys selected in a resource bundle group editor. The workbench calls
 * setActivePart and selectionChanged to record the target part and current selection, and run
 * turns the selected key objects into key strings and submits them as one RemoveKeysOperation
 * through the editor.
 */
package com.alvilin.client.ae.forms.rbg.actions;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.rbg.ResourceBundleGroupEditor;
import com.alvilin.client.ae.forms.rbg.operations.RemoveKeysOperation;
import com.alvilin.client.persistence.TWResourceBundleKey;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionDelegate;

public class DeleteResourceBundleKeyAction extends ActionDelegate implements IObjectActionDelegate {

  private ISelection selection;
  private IWorkbenchPart target;

  public void selectionChanged(IAction action, ISelection selection) {
    super.selectionChanged(action, selection);
    this.selection = selection;
    // The action is enabled for any non-empty selection.
    action.setEnabled(!selection.isEmpty());
  }

  public void run(IAction action) {
    // Does nothing unless the active part is a ResourceBundleGroupEditor.
    if (target instanceof ResourceBundleGroupEditor) {
      ResourceBundleGroupEditor editor = (ResourceBundleGroupEditor) target;
      // Every selected element is cast to TWResourceBundleKey; only its key string is passed on.
      StructuredSelection sel = (StructuredSelection) selection;
      List<String> deleting = CollectionsFactory.newArrayList(sel.size());
      for(Iterator iter = sel.iterator(); iter.hasNext(); ) {
        TWResourceBundleKey key = (TWResourceBundleKey) iter.next();
        deleting.add(key.getKey());
      }
      
      // An operation is submitted only when at least one key was collected.
      if (deleting.size() > 0) {
         try {
           editor.performOperation(new RemoveKeysOperation(
              editor.getModel().getResourceBundleGroup(), editor.getKeyContext(), deleting));
         } catch (ExecutionException e) {
           AEPlugin.getAEPlugin().handleException(e);
         }
      }
    }
  }

  public void setActivePart(IAction action, IWorkbenchPart targetPart) {
    this.target = targetPart;
  }

}
