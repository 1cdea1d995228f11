package com.alvilin.client.ae.widgets.complex;

import com.alvilin.client.ae.TWToolkit;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * A list of objects, each shown with its image and text, one selected at a time; the selected one
 * is told to the selection listeners.
 */
public class ListSelector {
  private final Composite root;
  private final TableViewer viewer;
  private final GridData viewerLayoutData;

  public ListSelector(Composite parent, TWToolkit toolkit) {
    root = toolkit.createComposite(parent);
    root.setLayout(new GridLayout(1, false));
    viewer = new TableViewer(root, SWT.SINGLE | SWT.V_SCROLL | SWT.FULL_SELECTION);
    toolkit.getFormToolkit().adapt(viewer.getTable(), true, true);
    viewerLayoutData = new GridData(GridData.FILL_BOTH);
    viewer.getTable().setLayoutData(viewerLayoutData);
  }

  public void setContentProvider(IStructuredContentProvider contentProvider) {
    viewer.setContentProvider(contentProvider);
    viewer.setInput(this);
  }

  public void setLabelProvider(ILabelProvider labelProvider) {
    viewer.setLabelProvider(labelProvider);
  }

  /** The height each row takes at least (the list's images are this high). */
  public void setHeightHint(final int height) {
    viewer.getTable().addListener(SWT.MeasureItem, new org.eclipse.swt.widgets.Listener() {
      public void handleEvent(org.eclipse.swt.widgets.Event event) {
        event.height = Math.max(event.height, height);
      }
    });
  }

  public void refresh() {
    viewer.refresh();
  }

  public void layout() {
    root.layout(true, true);
  }

  /** Selects this object in the list (none when null); the selection it has already is not told again. */
  public void setObject(Object object) {
    StructuredSelection selection = object == null ? StructuredSelection.EMPTY : new StructuredSelection(object);
    if (!selection.equals(viewer.getSelection())) {
      viewer.setSelection(selection, true);
    }
  }

  public void addSelectionChangedListener(ISelectionChangedListener listener) {
    viewer.addSelectionChangedListener(listener);
  }

  public Composite getControl() {
    return root;
  }
}
