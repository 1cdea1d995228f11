/*
 * Builds the widgets of a control's customization tab: a list editor of the control's overrides,
 * then two expandable sections. One section holds the class name editor and the other holds the
 * key and value editors. Every editor is created through add(), which stores it in propertyEditors
 * by name and routes its events to redispatcher. The getters, the setters and setReadOnly all
 * reach the editors by name. createControl must run before set_control or set_override, because
 * those look up editors that only exist afterwards.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.OverrideDocument;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

/**
 * The customization tab of a control: its overrides (a style class, or an attribute's key and
 * value) listed, and the selected one's class name or key and value.
 */
public abstract class ControlCustomizationTabViewAG extends TWAbstractView {
  /**
   * These names are both the keys of propertyEditors and the "name" setting passed to each editor.
   */
  protected static final String EDITOR_CLASSTABLE = "ClassTable";
  protected static final String EDITOR_CLASSNAME = "ClassName";
  protected static final String EDITOR_KEY = "Key";
  protected static final String EDITOR_VALUE = "Value";

  protected final TWToolkit twtoolkit;
  /**
   * This map is filled only by add() during createControl, so the editor getters return null
   * before that.
   */
  private final Map<String, TWPropertyEditor> propertyEditors = new HashMap<String, TWPropertyEditor>();
  private Composite rootControl;
  private TWSection _ClassDetails;
  private Composite _ClassDetailsClient;
  private TWSection _AttributeDetails;
  protected ControlDocument.Control control;
  protected OverrideDocument.Override override;

  public ControlCustomizationTabViewAG(TWToolkit twtoolkit) {
    this.twtoolkit = twtoolkit;
  }

  public void preInitGUI(Composite parent) {
  }

  public void postInitGUI(Composite parent) {
  }

  public void createControl(Composite parent) {
    // The root composite is built inside the body that createControlBody returns, not inside the
    // parent passed in.
    parent = createControlBody(parent, twtoolkit);
    preInitGUI(parent);
    rootControl = twtoolkit.createComposite(parent);
    // Three columns. Each section spans all three, and each section's client uses its own
    // three-column grid.
    rootControl.setLayout(new GridLayout(3, false));
    Map<String, Object> settings = new HashMap<String, Object>();
    settings.put("display", Messages.ControlCustomizationTab_override);
    settings.put("addButton", "false");
    settings.put("buttonAddClass", Messages.ControlCustomizationTab_buttonAddClass);
    settings.put("buttonAddAttribute", Messages.ControlCustomizationTab_buttonAddAttribute);
    // Each override is shown by its class name when it has one, otherwise by its key. An override
    // with className "warn" shows "warn"; one with a null className and key "title" shows "title".
    settings.put("localLabelProvider", new LabelProvider() {
      public String getText(Object element) {
        OverrideDocument.Override override = (OverrideDocument.Override) element;
        return override.getClassName() != null ? override.getClassName() : override.getKey();
      }
    });
    // The list editor gets no property name, unlike the three detail editors, which are bound to
    // className, key and value.
    add(rootControl, EDITOR_CLASSTABLE, null, new ObjectListEditor(), settings);
    _ClassDetails = section(Messages.ControlCustomizationTab_classDetails);
    // The client composite is kept in its own field so getClassDetailsClient() can return it.
    _ClassDetailsClient = (Composite) _ClassDetails.getClient();
    add(_ClassDetailsClient, EDITOR_CLASSNAME, "className", new FreeTextPropertyEditor(), label(Messages.ControlCustomizationTab_classname));
    _AttributeDetails = section(Messages.ControlCustomizationTab_attributeDetails);
    add((Composite) _AttributeDetails.getClient(), EDITOR_KEY, "key", new FreeTextPropertyEditor(), label(Messages.Table_column_key));
    add((Composite) _AttributeDetails.getClient(), EDITOR_VALUE, "value", new FreeTextPropertyEditor(), label(Messages.Table_column_value));
    postInitGUI(parent);
  }

  private TWSection section(String title) {
    // The section has a title bar and a twistie, and starts expanded.
    TWSection section = twtoolkit.createTWSection(rootControl, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
    section.setText(title);
    // The section fills the width and spans all three columns, but it does not take extra vertical
    // space.
    section.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 3, 1));
    Composite client = twtoolkit.createComposite(section);
    client.setLayout(new GridLayout(3, false));
    section.setClient(client);
    return section;
  }

  /**
   * The same text is used for the editor's label and its display setting.
   */
  private static Map<String, Object> label(String display) {
    Map<String, Object> settings = new HashMap<String, Object>();
    settings.put("label", display);
    settings.put("display", display);
    return settings;
  }

  private void add(Composite parent, String name, String propertyName, TWPropertyEditor editor, Map<String, Object> settings) {
    // This writes into the caller's settings map, so the "name" entry is present before the editor
    // builds its widgets.
    settings.put("name", name);
    editor.createControl(parent, twtoolkit, settings);
    editor.setName(name);
    editor.setPropertyName(propertyName);
    // Editors report to redispatcher, not to a controller. Controllers register on the view
    // itself.
    editor.addPropertyChangeListener(redispatcher);
    editor.addPropertyEditorEventListener(redispatcher);
    // A second add with the same name would replace the first editor in the map.
    propertyEditors.put(name, editor);
  }

  /** The control's overrides listed. */
  public void set_control(ControlDocument.Control control) {
    this.control = control;
    // A null control clears the list by giving it a null value rather than an empty array.
    getClassTable().setValue(control == null ? null : control.getOverrideArray());
  }

  /** The override whose details show. */
  public void set_override(OverrideDocument.Override override) {
    this.override = override;
    // The same override goes to all three detail editors, whether it is a class override or an
    // attribute override.
    getClassName().setData(override);
    getKey().setData(override);
    getValue().setData(override);
  }

  public TWPropertyEditor getClassTable() {
    return propertyEditors.get(EDITOR_CLASSTABLE);
  }

  public TWPropertyEditor getClassName() {
    return propertyEditors.get(EDITOR_CLASSNAME);
  }

  public TWPropertyEditor getKey() {
    return propertyEditors.get(EDITOR_KEY);
  }

  public TWPropertyEditor getValue() {
    return propertyEditors.get(EDITOR_VALUE);
  }

  public TWSection getClassDetails() {
    return _ClassDetails;
  }

  public Composite getClassDetailsClient() {
    return _ClassDetailsClient;
  }

  public TWSection getAttributeDetails() {
    return _AttributeDetails;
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
    // This applies to every editor in the map, the override list included.
    for (TWPropertyEditor editor : propertyEditors.values()) {
      editor.setReadOnly(readOnly);
    }
  }

  public void dispose() {
    // Disposing the root disposes its child widgets too, which includes the sections and every
    // editor created under them.
    if (rootControl != null && !rootControl.isDisposed()) {
      rootControl.dispose();
    }
  }
}
