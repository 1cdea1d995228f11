/*
 * Edits one XML input in a colored source viewer. init connects the input to the document
 * provider, which reads the input's storage into a document once. createPartControl then asks the
 * provider for that document, so init must run first. Each text action runs a fixed viewer
 * operation, and updateActions resets every action's enabled state after each run and each
 * selection change.
 */
package com.alvilin.client.ae.editors.xml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.TextViewerUndoManager;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IStorageEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.texteditor.ITextEditorActionConstants;

/**
 * A text editor of XML: a source viewer colored by the XML scanner, over the document that its input's
 * storage holds, with the text edit actions (cut, copy, paste, delete, select all, find) under the
 * text editor's action ids and an undo manager.
 */
public class XMLEditor extends EditorPart {
  /**
   * Holds the colors used by the XMLScanner that the viewer's reconciler creates; dispose releases
   * them.
   */
  private final XMLColorManager colorManager = new XMLColorManager();
  private final XMLDocumentProvider documentProvider = new XMLDocumentProvider();
  /**
   * Keyed by the text editor action id and filled in createPartControl, so getAction returns null
   * before that.
   */
  private final Map<String, IAction> actions = new HashMap<String, IAction>();
  /**
   * Null until createPartControl runs, which is why setFocus checks it.
   */
  private SourceViewer sourceViewer;

  public void init(IEditorSite site, IEditorInput input) throws PartInitException {
    setSite(site);
    setInput(input);
    try {
      // Loads the document now so that createPartControl can find it. A read failure becomes a
      // PartInitException with the same status, and the editor does not open.
      documentProvider.connect(input);
    } catch (CoreException e) {
      throw new PartInitException(e.getStatus());
    }
  }

  public void createPartControl(Composite parent) {
    sourceViewer = new SourceViewer(parent, null, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
    // One damager-repairer, driven by XMLScanner, recolors the changed regions of the default
    // content type. The document is never partitioned, so that one type covers all of its text.
    sourceViewer.configure(new SourceViewerConfiguration() {
      public IPresentationReconciler getPresentationReconciler(ISourceViewer viewer) {
        PresentationReconciler reconciler = new PresentationReconciler();
        DefaultDamagerRepairer dr = new DefaultDamagerRepairer(new XMLScanner(colorManager));
        reconciler.setDamager(dr, IDocument.DEFAULT_CONTENT_TYPE);
        reconciler.setRepairer(dr, IDocument.DEFAULT_CONTENT_TYPE);
        return reconciler;
      }
    });
    // Keeps at most 100 undo steps. The manager is set on the viewer before the document and
    // connected after it.
    TextViewerUndoManager undoManager = new TextViewerUndoManager(100);
    sourceViewer.setUndoManager(undoManager);
    sourceViewer.setDocument(documentProvider.getDocument(getEditorInput()));
    undoManager.connect(sourceViewer);
    createAction(ITextEditorActionConstants.CUT, ITextOperationTarget.CUT);
    createAction(ITextEditorActionConstants.COPY, ITextOperationTarget.COPY);
    createAction(ITextEditorActionConstants.PASTE, ITextOperationTarget.PASTE);
    createAction(ITextEditorActionConstants.DELETE, ITextOperationTarget.DELETE);
    createAction(ITextEditorActionConstants.SELECT_ALL, ITextOperationTarget.SELECT_ALL);
    // Find has no viewer operation. The -1 keeps it always enabled, and running it only refreshes
    // the enabled states.
    createAction(ITextEditorActionConstants.FIND, -1);
    // Cut, copy and delete depend on the selection, so their enabled states are refreshed whenever
    // it changes.
    sourceViewer.addSelectionChangedListener(new ISelectionChangedListener() {
      public void selectionChanged(SelectionChangedEvent event) {
        updateActions();
      }
    });
    // Makes this viewer's text selection the editor's selection for the workbench.
    getSite().setSelectionProvider(sourceViewer);
    // Sets the first enabled states before any selection event arrives.
    updateActions();
  }

  private void createAction(String id, final int operation) {
    IAction action = new Action() {
      public void run() {
        // A negative operation is skipped. Any other operation runs only if the viewer allows it
        // at that moment.
        if (operation >= 0 && sourceViewer.canDoOperation(operation)) {
          sourceViewer.doOperation(operation);
        }
        // Runs after every action, because the action may have changed the text or the selection
        // that the other actions depend on.
        updateActions();
      }
    };
    action.setId(id);
    actions.put(id, action);
  }

  private void updateActions() {
    for (Map.Entry<String, IAction> entry : actions.entrySet()) {
      // The operation is worked out again from the id rather than stored with the action. For
      // example, COPY maps to ITextOperationTarget.COPY and is enabled only while
      // canDoOperation(COPY) is true, while FIND maps to -1 and stays enabled.
      int operation = operationOf(entry.getKey());
      entry.getValue().setEnabled(operation < 0 || sourceViewer.canDoOperation(operation));
    }
  }

  /**
   * Must pair ids with operations the same way createPartControl does. An id not listed here gets
   * -1 and is always enabled.
   */
  private static int operationOf(String id) {
    if (ITextEditorActionConstants.CUT.equals(id)) return ITextOperationTarget.CUT;
    if (ITextEditorActionConstants.COPY.equals(id)) return ITextOperationTarget.COPY;
    if (ITextEditorActionConstants.PASTE.equals(id)) return ITextOperationTarget.PASTE;
    if (ITextEditorActionConstants.DELETE.equals(id)) return ITextOperationTarget.DELETE;
    if (ITextEditorActionConstants.SELECT_ALL.equals(id)) return ITextOperationTarget.SELECT_ALL;
    return -1;
  }

  /** The action of this text editor action id, or null. */
  public IAction getAction(String actionId) {
    return actions.get(actionId);
  }

  protected ISourceViewer getSourceViewer() {
    return sourceViewer;
  }

  public XMLDocumentProvider getDocumentProvider() {
    return documentProvider;
  }

  public void setFocus() {
    if (sourceViewer != null) {
      sourceViewer.getTextWidget().setFocus();
    }
  }

  public boolean isDirty() {
    return false;
  }

  public boolean isSaveAsAllowed() {
    return false;
  }

  public void doSave(IProgressMonitor monitor) {
  }

  public void doSaveAs() {
  }

  public void dispose() {
    // Releases the scanner's colors before the part itself is disposed.
    colorManager.dispose();
    super.dispose();
  }

  /** The documents of the editor's inputs, read from their storage when first connected. */
  public static class XMLDocumentProvider {
    private final Map<Object, IDocument> documents = new HashMap<Object, IDocument>();

    /**
     * Reads each input only once. A second call with an equal element returns at once and keeps
     * the first document, with any edits. Inputs that are not IStorageEditorInput get a document
     * with no text.
     */
    public void connect(Object element) throws CoreException {
      if (documents.containsKey(element)) {
        return;
      }
      StringBuilder text = new StringBuilder();
      if (element instanceof IStorageEditorInput) {
        // Decodes the storage as UTF-8, one character at a time. Try-with-resources closes the
        // reader even when reading fails.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(((IStorageEditorInput) element).getStorage().getContents(), "UTF-8"))) {
          for (int c = reader.read(); c >= 0; c = reader.read()) {
            text.append((char) c);
          }
        } catch (IOException e) {
          // An IOException becomes an error CoreException. Nothing is stored for the element, so a
          // later connect reads it again.
          throw new CoreException(new org.eclipse.core.runtime.Status(org.eclipse.core.runtime.IStatus.ERROR, "com.alvilin.client.ae", 0, e.getMessage(), e));
        }
      }
      documents.put(element, new Document(text.toString()));
    }

    public IDocument getDocument(Object element) {
      // Returns null for an element that was never connected.
      return documents.get(element);
    }
  }
}
