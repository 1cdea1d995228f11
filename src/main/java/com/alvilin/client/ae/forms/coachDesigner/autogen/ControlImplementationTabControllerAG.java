/*
 * Base controller for a visibility tab. It stores the visibility and its three kinds of dependency
 * beans, one by role, one by control and one by server script, and pushes each into the view,
 * which must be a ControlImplementationTabViewAG. Change events from the view go to
 * propertyHasChanged. That method is abstract here, so a subclass decides what each edit does.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.alvilin.client.ae.forms.coachDesigner.AbstractCoachDesignerTabController;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.schema.coachdesigner.DependsOnControlDocument;
import com.alvilin.schema.coachdesigner.DependsOnRoleDocument;
import com.alvilin.schema.coachdesigner.ServerScriptDocument;
import com.alvilin.schema.coachdesigner.VisibilityDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * The base of the visibility tab: the visibility and its selected override (by group, by control or
 * by server script) handed to the view, each editor's change handed on to propertyHasChanged.
 */
public abstract class ControlImplementationTabControllerAG extends AbstractCoachDesignerTabController implements PropertyChangeListener {
  /**
   * Each field is stored by its set_ method, which also hands the bean to the view.
   */
  protected VisibilityDocument.Visibility visibility;
  protected DependsOnRoleDocument.DependsOnRole roleDependent;
  protected DependsOnControlDocument.DependsOnControl controlDependent;
  protected ServerScriptDocument.ServerScript serverScript;

  /**
   * Every editor change on the view arrives here through propertyChange.
   */
  protected abstract void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue);

  protected void addViewListeners() {
    // No list event listener is registered here, unlike the events and button group controllers.
    getPropertyView().addPropertyChangeListener(this);
    getPropertyView().addPropertyEditorEventListener(this);
  }

  protected void setBeans(VisibilityDocument.Visibility visibility, DependsOnRoleDocument.DependsOnRole roleDependent,
      DependsOnControlDocument.DependsOnControl controlDependent, ServerScriptDocument.ServerScript serverScript) {
    // All four beans are set on each call, in this order. A null argument is stored and passed on
    // to the view as null.
    set_visibility(visibility);
    set_roleDependent(roleDependent);
    set_controlDependent(controlDependent);
    set_serverScript(serverScript);
  }

  /**
   * The cast in each set_ method requires getPropertyView() to return a
   * ControlImplementationTabViewAG.
   */
  public void set_visibility(VisibilityDocument.Visibility visibility) {
    this.visibility = visibility;
    ((ControlImplementationTabViewAG) getPropertyView()).set_visibility(visibility);
  }

  public void set_roleDependent(DependsOnRoleDocument.DependsOnRole roleDependent) {
    this.roleDependent = roleDependent;
    ((ControlImplementationTabViewAG) getPropertyView()).set_roleDependent(roleDependent);
  }

  public void set_controlDependent(DependsOnControlDocument.DependsOnControl controlDependent) {
    this.controlDependent = controlDependent;
    ((ControlImplementationTabViewAG) getPropertyView()).set_controlDependent(controlDependent);
  }

  public void set_serverScript(ServerScriptDocument.ServerScript serverScript) {
    this.serverScript = serverScript;
    ((ControlImplementationTabViewAG) getPropertyView()).set_serverScript(serverScript);
  }

  public void propertyChange(PropertyChangeEvent evt) {
    // The cast assumes the event source is a TWPropertyEditor.
    propertyHasChanged((TWPropertyEditor) evt.getSource(), evt.getOldValue(), evt.getNewValue());
  }
}
