/*
 * Builds and feeds the visibility property tab of the coach designer, in which each value is
 * edited by one property editor kept in a map under a fixed name. createControl makes a
 * three-column root composite, adds the top-level editors and then two titled sections, one for
 * the control-dependent override and one for the group-dependent override, each holding its own
 * editors. The set_... methods hand model beans to the editors as their data, and the editors then
 * read and write the named properties of those beans. Every editor forwards its change and editor
 * events to redispatcher, so listeners registered on the view receive all edits. setAdapter must
 * be called before createControl, because each editor is given the adapter as it is created.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.ControlIdComboContentProvider;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.VisibilityComboContentProvider;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.VisibilityDataModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LabelTableEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLineExpressionPropertyEditor;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.schema.coachdesigner.DependsOnControlDocument;
import com.alvilin.schema.coachdesigner.DependsOnRoleDocument;
import com.alvilin.schema.coachdesigner.ServerScriptDocument;
import com.alvilin.schema.coachdesigner.VisibilityConditionDocument.VisibilityCondition.Condition;
import com.alvilin.schema.coachdesigner.VisibilityDocument;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

/**
 * The visibility tab of a control or layout: whether it overrides its parent's visibility, its
 * default visibility, the overrides by group, by another control's value and by a server script,
 * its custom visibility script, and the selected override's details: by group, the participant group
 * (its name and its reference stored); by control, the control, the operator its value is compared by
 * and the test text it is compared with.
 */
public abstract class ControlImplementationTabViewAG extends TWAbstractView {
  /**
   * Names under which the editors are registered in propertyEditors and which add() puts into each
   * editor's settings; the getters below look editors up by these names.
   */
  protected static final String EDITOR_HAVEVISIBILITYSETTINGS = "HaveVisibilitySettings";
  protected static final String EDITOR_VISIBILITYDEFAULT = "VisibilityDefault";
  protected static final String EDITOR_VISIBILITYOVERRIDE = "VisibilityOverride";
  protected static final String EDITOR_VISIBILITYCUSTOM = "VisibilityCustom";
  protected static final String EDITOR_CONTROLID = "ControlId";
  protected static final String EDITOR_CONTROLVISIBILITY = "ControlVisibility";
  protected static final String EDITOR_ROLEVISIBILITY = "RoleVisibility";
  protected static final String EDITOR_ROLE = "Role";
  protected static final String EDITOR_OPERATOR = "Operator";
  protected static final String EDITOR_TESTTEXT = "TestText";

  protected final TWToolkit twtoolkit;
  /**
   * Filled only by add(), so it is empty, and every getter returns null, until createControl has
   * run.
   */
  private final Map<String, TWPropertyEditor> propertyEditors = new HashMap<String, TWPropertyEditor>();
  /**
   * Read by add() while the editors are created, so a later setAdapter call does not reach editors
   * that already exist.
   */
  private IAdaptable adapter;
  private Composite rootControl;
  /**
   * Sections are created by section() inside createControl and stay null until then.
   */
  private TWSection _ControlDependent;
  private TWSection _GroupDependent;
  /**
   * Beans last passed to the set_... methods; the editors hold their own references through
   * setData.
   */
  protected VisibilityDocument.Visibility visibility;
  protected DependsOnRoleDocument.DependsOnRole roleDependent;
  protected DependsOnControlDocument.DependsOnControl controlDependent;
  protected ServerScriptDocument.ServerScript serverScript;

  public ControlImplementationTabViewAG(TWToolkit twtoolkit) {
    this.twtoolkit = twtoolkit;
  }

  public void setAdapter(IAdaptable adapter) {
    this.adapter = adapter;
  }

  public void preInitGUI(Composite parent) {
  }

  public void postInitGUI(Composite parent) {
  }

  public void createControl(Composite parent) {
    // The body composite returned by the base view replaces the given parent, so the hooks and the
    // root composite all attach to it.
    parent = createControlBody(parent, twtoolkit);
    // Hook that runs before any widget of this tab exists; it is empty here.
    preInitGUI(parent);
    rootControl = twtoolkit.createComposite(parent);
    // Three columns, which each editor row appears to lay out in, since the sections below span
    // all three.
    rootControl.setLayout(new GridLayout(3, false));
    // Bound to the property "overrideParentVisibility" of whatever bean setData gives it, which is
    // the Visibility passed to set_visibility.
    add(rootControl, EDITOR_HAVEVISIBILITYSETTINGS, "overrideParentVisibility", new CheckBoxPropertyEditor(),
        label(Messages.ControlImplementationTab_overrideParentVisibility));
    Map<String, Object> settings = label(Messages.ControlImplementationTab_defaultVisibility);
    settings.put("comboDisplayValues", Messages.ControlImplementationTab_comboDisplayValues);
    // The four keys pair by position with the comma-separated display values, and "returnType" int
    // makes the combo report the chosen key as an int.
    settings.put("comboDisplayKeys", "0,1,2,3");
    settings.put("returnType", "int");
    // Created with no property name, so this editor is not bound to a bean property.
    add(rootControl, EDITOR_VISIBILITYDEFAULT, null, new ComboPropertyEditor(), settings);
    settings = label(Messages.ControlImplementationTab_overrideDefault);
    settings.put("tableModel", new VisibilityDataModel());
    // Turns off the table's generic add button; the three labelled buttons that follow take its
    // place for the three kinds of override.
    settings.put("addButton", "false");
    settings.put("buttonAddRole", Messages.ControlImplementationTab_buttonAddRole);
    settings.put("buttonAddDependent", Messages.ControlImplementationTab_buttonAddDependent);
    settings.put("buttonAddCustom", Messages.ControlImplementationTab_buttonAddCustom);
    settings.put("labelVerticalAlign", "top");
    settings.put("heightHint", "80");
    add(rootControl, EDITOR_VISIBILITYOVERRIDE, null, new LabelTableEditor(), settings);
    settings = label(Messages.ControlImplementationTab_customVisibility);
    settings.put("labelVerticalAlign", "top");
    settings.put("heightHint", "60");
    add(rootControl, EDITOR_VISIBILITYCUSTOM, null, new MultiLineExpressionPropertyEditor(), settings);
    // The section is added to rootControl, so it must be created after rootControl, which
    // createControl guarantees.
    _ControlDependent = section(Messages.ControlImplementationTab_controlDependentVisibility);
    settings = label(Messages.ControlImplementationTab_control);
    settings.put("comboContentProviderClass", new ControlIdComboContentProvider());
    // The dotted property path reaches the controlId of the visibility condition on the
    // DependsOnControl bean given in set_controlDependent.
    add((Composite) _ControlDependent.getClient(), EDITOR_CONTROLID, "visibilityCondition.controlId", new ComboPropertyEditor(), settings);
    settings = label(Messages.ControlImplementationTab_operator);
    // The two lists are parallel: the key at each position is shown as the text at the same
    // position, so Condition.Operator.LE appears as "<=" and GE as ">=". Adding an operator needs
    // an entry at the same position in both lists.
    settings.put("comboContentProviderClass", new ComboEditorContentProvider() {
      public List getComboKeys() {
        return Arrays.asList(Condition.Operator.EQ, Condition.Operator.NE, Condition.Operator.LT, Condition.Operator.LE,
            Condition.Operator.GT, Condition.Operator.GE);
      }

      public List getComboValues() {
        return Arrays.asList("=", "!=", "<", "<=", ">", ">=");
      }

      public int getDefaultValue() {
        return 0;
      }
    });
    // This editor's data is the Condition, not the DependsOnControl, so "operator" is read from
    // the first condition.
    add((Composite) _ControlDependent.getClient(), EDITOR_OPERATOR, "operator", new ComboPropertyEditor(), settings);
    // Also bound to the Condition, through its "value" property.
    add((Composite) _ControlDependent.getClient(), EDITOR_TESTTEXT, "value", new FreeTextPropertyEditor(),
        label(Messages.ControlImplementationTab_test_text));
    settings = label(Messages.ControlImplementationTab_visibility);
    settings.put("comboContentProviderClass", new VisibilityComboContentProvider());
    // Bound to "visibility" on the DependsOnControl bean; the group section's last editor binds
    // the same property name on the DependsOnRole bean.
    add((Composite) _ControlDependent.getClient(), EDITOR_CONTROLVISIBILITY, "visibility", new ComboPropertyEditor(), settings);
    _GroupDependent = section(Messages.ControlImplementationTab_groupDependentVisibility);
    settings = label(Messages.ControlImplementationTab_group);
    // Limits the selector to library elements of type Participant.
    settings.put("libraryType", POType.Participant);
    add((Composite) _GroupDependent.getClient(), EDITOR_ROLE, "roleReference", new LibraryElementSelectorEditor(), settings);
    settings = label(Messages.ControlImplementationTab_visibility);
    settings.put("comboContentProviderClass", new VisibilityComboContentProvider());
    add((Composite) _GroupDependent.getClient(), EDITOR_ROLEVISIBILITY, "visibility", new ComboPropertyEditor(), settings);
    // These three editors start disabled; nothing in this class enables them again.
    getVisibilityDefault().setEnabled(false);
    getVisibilityOverride().setEnabled(false);
    getVisibilityCustom().setEnabled(false);
    // Hook that runs after every editor and section exists; it is empty here.
    postInitGUI(parent);
  }

  private TWSection section(String title) {
    // The section has a title bar and a twistie and starts expanded.
    TWSection section = twtoolkit.createTWSection(rootControl, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
    section.setText(title);
    // Spans all three root columns and fills the width, without growing vertically.
    section.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 3, 1));
    Composite client = twtoolkit.createComposite(section);
    // The client area uses the same three-column grid as the root, so the editors inside line up
    // the same way.
    client.setLayout(new GridLayout(3, false));
    section.setClient(client);
    return section;
  }

  private static Map<String, Object> label(String display) {
    // A fresh, mutable map for each call, so callers can add editor-specific keys without
    // affecting other editors.
    Map<String, Object> settings = new HashMap<String, Object>();
    settings.put("label", display);
    settings.put("display", display);
    return settings;
  }

  private void add(Composite parent, String name, String propertyName, TWPropertyEditor editor, Map<String, Object> settings) {
    // "name" goes into the settings and the adapter is set before createControl, so the editor has
    // both while it builds its widgets.
    settings.put("name", name);
    editor.setAdapter(adapter);
    editor.createControl(parent, twtoolkit, settings);
    editor.setName(name);
    editor.setPropertyName(propertyName);
    // The same redispatcher receives both property changes and editor events from every editor.
    editor.addPropertyChangeListener(redispatcher);
    editor.addPropertyEditorEventListener(redispatcher);
    // A second editor under an existing name would replace the first in the map, and the getter
    // would then return only the later one.
    propertyEditors.put(name, editor);
  }

  /** The visibility shown: its override switch, and its custom visibility script (the first server script). */
  public void set_visibility(VisibilityDocument.Visibility visibility) {
    // The override check box gets the Visibility itself as its data, whether or not it is null.
    this.visibility = visibility;
    getHaveVisibilitySettings().setData(visibility);
    // Only the first server script is shown. With a null visibility or one with no scripts the
    // editor gets null; with two scripts the second is ignored.
    getVisibilityCustom().setValue(visibility == null || visibility.sizeOfServerScriptArray() == 0 ? null
        : visibility.getServerScriptArray(0).getStringValue());
  }

  /** The selected override by group. */
  public void set_roleDependent(DependsOnRoleDocument.DependsOnRole roleDependent) {
    // The group selector and its visibility combo both edit the same DependsOnRole bean.
    this.roleDependent = roleDependent;
    getRole().setData(roleDependent);
    getRoleVisibility().setData(roleDependent);
  }

  /** The selected override by another control's value, with its condition (the first). */
  public void set_controlDependent(DependsOnControlDocument.DependsOnControl controlDependent) {
    this.controlDependent = controlDependent;
    // The condition is null if the bean is null, has no visibility condition, or has an empty
    // condition array; otherwise it is element 0. For example, a DependsOnControl with two
    // conditions shows only the first.
    Condition condition = controlDependent == null || controlDependent.getVisibilityCondition() == null
        || controlDependent.getVisibilityCondition().sizeOfConditionArray() == 0 ? null
        : controlDependent.getVisibilityCondition().getConditionArray(0);
    // The control and its visibility combo take the DependsOnControl, while the operator and test
    // text take the Condition; this matches the property names they were bound to in
    // createControl.
    getControlId().setData(controlDependent);
    getOperator().setData(condition);
    getTestText().setData(condition);
    getControlVisibility().setData(controlDependent);
  }

  /** The selected override by a server script. */
  public void set_serverScript(ServerScriptDocument.ServerScript serverScript) {
    // Only stored in the field; no editor is given this bean here.
    this.serverScript = serverScript;
  }

  /**
   * Like every editor getter below, this returns null before createControl has filled the map.
   */
  public TWPropertyEditor getHaveVisibilitySettings() {
    return propertyEditors.get(EDITOR_HAVEVISIBILITYSETTINGS);
  }

  public TWPropertyEditor getVisibilityDefault() {
    return propertyEditors.get(EDITOR_VISIBILITYDEFAULT);
  }

  public TWPropertyEditor getVisibilityOverride() {
    return propertyEditors.get(EDITOR_VISIBILITYOVERRIDE);
  }

  public TWPropertyEditor getVisibilityCustom() {
    return propertyEditors.get(EDITOR_VISIBILITYCUSTOM);
  }

  public TWPropertyEditor getControlId() {
    return propertyEditors.get(EDITOR_CONTROLID);
  }

  public TWPropertyEditor getControlVisibility() {
    return propertyEditors.get(EDITOR_CONTROLVISIBILITY);
  }

  public TWPropertyEditor getRoleVisibility() {
    return propertyEditors.get(EDITOR_ROLEVISIBILITY);
  }

  public TWPropertyEditor getRole() {
    return propertyEditors.get(EDITOR_ROLE);
  }

  public TWPropertyEditor getOperator() {
    return propertyEditors.get(EDITOR_OPERATOR);
  }

  public TWPropertyEditor getTestText() {
    return propertyEditors.get(EDITOR_TESTTEXT);
  }

  /**
   * Null until createControl has built the section.
   */
  public TWSection getControlDependent() {
    return _ControlDependent;
  }

  public TWSection getGroupDependent() {
    return _GroupDependent;
  }

  public Control getControl() {
    return rootControl;
  }

  public TWPropertyEditor getPropertyEditor(String name) {
    return propertyEditors.get(name);
  }

  public void updateUI() {
  }

  public void setReadOnly(boolean readOnly) {
    // Covers every editor that add() registered, including those inside the two sections.
    for (TWPropertyEditor editor : propertyEditors.values()) {
      editor.setReadOnly(readOnly);
    }
  }

  public void dispose() {
    // Runs only if the root exists and is not already disposed, so a second call does nothing.
    // Disposing the root also disposes the sections and editor widgets under it, but the map keeps
    // its entries.
    if (rootControl != null && !rootControl.isDisposed()) {
      rootControl.dispose();
    }
  }
}
