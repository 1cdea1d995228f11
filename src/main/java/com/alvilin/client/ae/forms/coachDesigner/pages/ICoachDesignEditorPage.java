package com.alvilin.client.ae.forms.coachDesigner.pages;

import com.alvilin.client.ae.forms.coachDesigner.CoachDesignerEditor;
import com.alvilin.client.ae.forms.coachDesigner.model.CoachFormData;

import org.eclipse.swt.widgets.Composite;

/**
 * A page the coach designer shows for the selected coach: the designer's pages for a designed coach,
 * the v1 page for the others.
 */
public interface ICoachDesignEditorPage {
  void createControl(Composite parent, CoachDesignerEditor editor);

  Composite getRootControl();

  void setCoachFormData(CoachFormData coachFormData);

  /** Whether the page handles the edit action of this id (cut, copy, paste, ...). */
  boolean supportAction(String action);

  void doAction(String action);

  void dispose();
}
