package com.alvilin.client.ae.forms.coachDesigner.model;

import com.alvilin.schema.coachdesigner.ButtonDocument;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.LayoutDocument;
import com.alvilin.schema.coachdesigner.SingleSelectDocument;

/**
 * What a {@link FormTraverser} hands each layout, control, button and single select of a form to.
 */
public interface FormVisitor {
  void visit(LayoutDocument.Layout layout);

  void visit(ControlDocument.Control control);

  void visit(ButtonDocument.Button button);

  void visit(SingleSelectDocument.SingleSelect singleSelect);
}
