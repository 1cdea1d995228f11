package com.gartaro.jseditor.widget;

import com.gartaro.jseditor.JSDocument;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A source viewer of JavaScript (or of HTML with embedded script, in the document's embedded mode)
 * over a {@link JSDocument}.
 */
public class JSSourceViewerWidget {
  private final SourceViewer viewer;

  public JSSourceViewerWidget(Composite parent, int style) {
    viewer = new SourceViewer(parent, null, style);
  }

  /** Gives the viewer a new document of this text and returns it. */
  public JSDocument createDocument(String text) {
    JSDocument document = new JSDocument();
    document.set(text);
    viewer.setDocument(document);
    return document;
  }

  public IDocument getDocument() {
    return viewer.getDocument();
  }

  public void addSelectionChangedListener(ISelectionChangedListener listener) {
    viewer.addSelectionChangedListener(listener);
  }

  public void setEditable(boolean editable) {
    viewer.setEditable(editable);
  }

  public Control getControl() {
    return viewer.getControl();
  }

  public StyledText getStyledTextWidget() {
    return viewer.getTextWidget();
  }

  public StyledText getTextWidget() {
    return viewer.getTextWidget();
  }
}
