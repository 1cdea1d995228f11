/*
 * Wires the parameter tree of a resource-with-parameters editor to that editor's layout. The
 * tree's Add and Remove buttons each build a layout operation and run it through the editor.
 * Selection changes in the tree viewer pass the selected parameter, or null, back to the editor.
 * All listeners are attached once, from the constructor, so the editor's parameters tree editor
 * and tree must already exist when this object is created.
 */
package com.alvilin.client.ae.forms.resource;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.resource.model.adapters.LayoutParameterAdapter;
import com.alvilin.client.ae.forms.resource.operations.LayoutAddParameterOperation;
import com.alvilin.client.ae.forms.resource.operations.LayoutRemoveParameterOperation;
import com.alvilin.client.ae.widgets.complex.TWTable;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public class ResourceWithParametersEditorBehaviour
{
  private IResourceWithParametersEditor editor;

  public ResourceWithParametersEditorBehaviour(IResourceWithParametersEditor editor)
  {
    this.editor = editor;
    addBehaviour();
  }

  private void addBehaviour()
  {
    editor.getParametersTreeEditor().getTWTree().getStandardButton(TWTable.ADD).addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        // Each click builds a new operation against the layout of the current model, read at click
        // time rather than at construction.
        LayoutAddParameterOperation op = new LayoutAddParameterOperation(
                ((editor.getResourceAEModel())).getLayout());
        try
        {
          editor.performOperation(op);
        } catch (ExecutionException e1)
        {
          // Execution failures go to the plugin's exception handler instead of propagating out of
          // the SWT listener.
          AEPlugin.getAEPlugin().handleException(e1);
        }
      }
    });

    editor.getParametersTreeEditor().getTWTree().getStandardButton(TWTable.REMOVE).addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        // The parameter to remove comes from the tree's current selected value, which must be a
        // LayoutParameterAdapter for the cast to succeed.
        LayoutRemoveParameterOperation op = new LayoutRemoveParameterOperation(
                ((editor.getResourceAEModel())).getLayout(),
                ((LayoutParameterAdapter) editor.getParametersTreeEditor().getSelectedValue()).getParameter());
        try
        {
          editor.performOperation(op);
        } catch (ExecutionException e1)
        {
          AEPlugin.getAEPlugin().handleException(e1);
        }
      }
    });

    editor.getParametersTreeEditor().getTWTree().getTreeViewer().addSelectionChangedListener(new ISelectionChangedListener()
    {
      public void selectionChanged(SelectionChangedEvent event)
      {
        LayoutParameterAdapter parameter = (LayoutParameterAdapter) editor.getParametersTreeEditor().getSelectedValue();
        // When getSelectedValue returns null, as it can after the selection is cleared, the
        // editor's layout parameter is reset to null.
        if (parameter != null)
        {
          editor.setLayoutParam(parameter.getParameter());
        } else
        {
          editor.setLayoutParam(null);
        }
      }
    });
  }
}
