/*
 * Every edit changes the parsed form in place, then modelChanged writes it back as XML, marks the
 * data and the service editor dirty, syncs the source page and rebuilds the whole figure tree
 * through setModel. Shapes are made again on each render, so nothing may hold an old shape; the
 * selection is found again by element id. createControl must run before any model is shown, since
 * it makes the canvas and root figure, and setCoachFormData must come before any edit, since
 * modelChanged writes into that data. The property tabs learn of each selection through the
 * listeners registered in createControl.
 */
package com.alvilin.client.ae.forms.coachDesigner;

import com.alvilin.client.ae.forms.coachDesigner.model.CoachFormData;
import com.alvilin.client.ae.forms.coachDesigner.model.XmlObjectHelper;
import com.alvilin.client.ae.forms.coachDesigner.pages.DesignPage;
import com.alvilin.client.ae.forms.coachDesigner.shapes.AbstractShape;
import com.alvilin.client.ae.forms.coachDesigner.shapes.ButtonShape;
import com.alvilin.client.ae.forms.coachDesigner.shapes.ControlShape;
import com.alvilin.client.ae.forms.coachDesigner.shapes.FormTitleShape;
import com.alvilin.client.ae.forms.coachDesigner.shapes.HeaderShape;
import com.alvilin.client.ae.forms.coachDesigner.shapes.ShapeHelper;
import com.alvilin.schema.coachdesigner.ButtonDocument;
import com.alvilin.schema.coachdesigner.ColumnDocument;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.FormDocument;
import com.alvilin.schema.coachdesigner.LabeledControlType;
import com.alvilin.schema.coachdesigner.LayoutDocument;
import com.alvilin.schema.coachdesigner.RowDocument;
import com.alvilin.schema.coachdesigner.SectionDocument;

import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * The design canvas of a coach: the form's title, its sections with their rows and columns, and the
 * controls in them, drawn from the coach's XML. A control or section clicked is selected (the editor
 * site's selection); the canvas's menu adds a control of each type after the selection, and deletes,
 * cuts, copies and pastes the selected control. Each change is written back to the coach's XML and
 * shown in the source.
 */
public class CoachDesignCanvasController implements ISelectionProvider {
  /**
   * The page whose source view is synced after each change.
   */
  private final DesignPage page;
  private CoachDesignerEditor editor;
  private FigureCanvas canvas;
  /**
   * Holds the form title and then one figure per section; emptied and filled again by every
   * render.
   */
  private Figure root;
  private CoachFormData coachFormData;
  private FormDocument model;
  /**
   * The selected element; after its XML is removed it is orphaned, so code checks isOrphaned
   * before using it.
   */
  private XmlObject selected;
  private AbstractShape selectedShape;
  /**
   * A detached copy of a control, so later edits to the original don't reach it.
   */
  private XmlObject clipboard;
  /**
   * Starts empty; setCoachFormData replaces it and appendCss adds to it.
   */
  private String css = "";
  private final List<ISelectionChangedListener> listeners = new ArrayList<ISelectionChangedListener>();

  public CoachDesignCanvasController(DesignPage page) {
    this.page = page;
  }

  /**
   * Must run once, before setModel, because render draws into the canvas and root made here.
   */
  public void createControl(Composite parent, CoachDesignerEditor editor) {
    this.editor = editor;
    canvas = new FigureCanvas(parent, SWT.DOUBLE_BUFFERED);
    canvas.setBackground(ColorConstants.white);
    root = new Figure();
    ToolbarLayout layout = new ToolbarLayout(false);
    layout.setStretchMinorAxis(true);
    layout.setSpacing(6);
    root.setLayoutManager(layout);
    root.setBorder(new MarginBorder(8));
    canvas.setContents(root);
    MenuManager menu = new MenuManager();
    MenuManager add = new MenuManager(com.alvilin.client.ae.resource.Messages.CoachTemplate_Label);
    // Each action captures its own index, so the third menu entry calls addControl(2).
    for (int i = 0; i < ControlTypeConstants.CONTROL_TYPES.size(); i++) {
      final int type = i;
      add.add(new Action(ControlTypeConstants.CONTROL_TYPES.get(i)) {
        public void run() {
          addControl(type);
        }
      });
    }
    menu.add(add);
    menu.add(new Action(com.alvilin.client.ae.resource.Messages.CoachTemplate_One_Column) {
      public void run() {
        addSection();
      }
    });
    canvas.setMenu(menu.createContextMenu(canvas));
    // From here the editor site's selection and the property tabs follow this canvas.
    editor.getEditorSite().setSelectionProvider(this);
    addSelectionChangedListener(editor.getPropertyTabs());
  }

  public FigureCanvas getControl() {
    return canvas;
  }

  public void setCoachFormData(CoachFormData coachFormData) {
    this.coachFormData = coachFormData;
    // Replaces the style text, dropping anything appended before.
    css = coachFormData.getCSS();
  }

  public FormDocument getModel() {
    return model;
  }

  /** Shows this parsed XML; the selected element stays selected when its id is still there. */
  public void setModel(FormDocument model) {
    // The id is taken before the selection is cleared; a removed element gives no id, so nothing
    // is selected again.
    String selectedId = selected != null && !XmlObjectHelper.isOrphaned(selected) ? idOf(selected) : null;
    this.model = model;
    selected = null;
    selectedShape = null;
    render();
    if (selectedId != null) {
      // The shapes are new after render, so they are matched by id; select runs for each match,
      // and the last match stays selected.
      for (Object shape : allShapes(root, new ArrayList<AbstractShape>())) {
        if (selectedId.equals(idOf(((AbstractShape) shape).getModel()))) {
          select((AbstractShape) shape);
        }
      }
    }
    // Fires even when nothing was selected again, so listeners see the empty selection; when
    // select ran they are told twice.
    fireSelectionChanged();
  }

  /** The element's id; a section's is that of the layout or control that holds it. */
  private static String idOf(XmlObject element) {
    // A section takes the id of its parent element; with no parent the id is null.
    if (element instanceof SectionDocument.Section) {
      XmlCursor cursor = element.newCursor();
      element = cursor.toParent() ? cursor.getObject() : null;
      cursor.dispose();
    }
    return element == null ? null : XmlObjectHelper.getId(element);
  }

  private void render() {
    root.removeAll();
    // With no model the canvas stays empty.
    if (model == null) {
      return;
    }
    FormDocument.Form form = model.getForm();
    FormTitleShape title = new FormTitleShape();
    title.setCanvasController(this);
    title.syncModel(form);
    root.add(title);
    for (LayoutDocument.Layout layout : form.getLayoutArray()) {
      // Layouts without a section draw nothing.
      if (layout.getSection() != null) {
        root.add(sectionFigure(layout.getSection()));
      }
    }
    root.revalidate();
    canvas.redraw();
  }

  /**
   * The header comes first, then one horizontal figure per row whose vertical column figures hold
   * the control figures; nested sections recurse through controlFigure.
   */
  private IFigure sectionFigure(SectionDocument.Section section) {
    Figure figure = new Figure();
    ToolbarLayout layout = new ToolbarLayout(false);
    layout.setStretchMinorAxis(true);
    figure.setLayoutManager(layout);
    figure.setBorder(new LineBorder(ColorConstants.lightGray));
    HeaderShape header = new HeaderShape();
    header.setCanvasController(this);
    header.syncModel(section);
    // A missing title gives an empty header.
    header.setHeaderText(section.getSectionTitle() != null ? ShapeHelper.convertLanguageString(section.getSectionTitle().getStringValue()) : "");
    figure.add(header);
    for (RowDocument.Row row : section.getRowArray()) {
      Figure rowFigure = new Figure();
      ToolbarLayout rowLayout = new ToolbarLayout(true);
      rowLayout.setSpacing(4);
      rowFigure.setLayoutManager(rowLayout);
      for (ColumnDocument.Column column : row.getColumnArray()) {
        Figure columnFigure = new Figure();
        ToolbarLayout columnLayout = new ToolbarLayout(false);
        columnLayout.setSpacing(2);
        columnFigure.setLayoutManager(columnLayout);
        columnFigure.setBorder(new MarginBorder(2));
        for (ControlDocument.Control control : column.getControlArray()) {
          columnFigure.add(controlFigure(control));
        }
        rowFigure.add(columnFigure);
      }
      figure.add(rowFigure);
    }
    return figure;
  }

  private IFigure controlFigure(ControlDocument.Control control) {
    // A control that holds a section is drawn as that section, with no ControlShape of its own.
    if (control.getSection() != null) {
      return sectionFigure(control.getSection());
    }
    ControlShape shape = new ControlShape();
    shape.setCanvasController(this);
    shape.syncModel(control);
    // A button group is the control shape followed by one ButtonShape per button, in a horizontal
    // row.
    if (control.getButtonGroup() != null) {
      Figure group = new Figure();
      group.setLayoutManager(new ToolbarLayout(true));
      group.add(shape);
      for (ButtonDocument.Button button : control.getButtonGroup().getButtonArray()) {
        ButtonShape buttonShape = new ButtonShape();
        buttonShape.setCanvasController(this);
        buttonShape.syncModel(button);
        if (button.getLabel() != null) {
          buttonShape.setText(button.getLabel().getStringValue());
        }
        group.add(buttonShape);
      }
      return group;
    }
    return shape;
  }

  /**
   * Walks the figure tree depth first, adding each shape before its children to the list it was
   * given.
   */
  private List<AbstractShape> allShapes(IFigure figure, List<AbstractShape> shapes) {
    if (figure instanceof AbstractShape) {
      shapes.add((AbstractShape) figure);
    }
    for (Object child : figure.getChildren()) {
      allShapes((IFigure) child, shapes);
    }
    return shapes;
  }

  /** Makes this shape the selected one; its element is the editor site's selection. */
  public void select(AbstractShape shape) {
    // The old shape is cleared only if it differs; a null shape clears the selection.
    if (selectedShape != null && selectedShape != shape) {
      selectedShape.setSelected(false);
    }
    selectedShape = shape;
    selected = shape == null ? null : shape.getModel();
    if (shape != null) {
      shape.setSelected(true);
    }
    fireSelectionChanged();
  }

  public XmlObject getSelectedObject() {
    return selected;
  }

  /** Shows a changed element again and writes the form back to the coach's XML. */
  public void refreshObject(XmlObject modelObject) {
    // The argument is not used: the whole form is written and drawn again.
    modelChanged();
  }

  private void modelChanged() {
    // The order matters: the XML text is saved and the source synced before setModel draws the
    // same model again.
    coachFormData.setXml(model.xmlText(xmlOptions()));
    coachFormData.setDirty(true);
    page.syncSource(true);
    editor.getMPServiceEditor().setDirty(true);
    setModel(model);
  }

  /**
   * Pretty printed with an indent of two, namespaces declared as high as possible, and the form's
   * namespace given the prefix tw.
   */
  private static XmlOptions xmlOptions() {
    XmlOptions options = new XmlOptions();
    options.setSavePrettyPrint();
    options.setSavePrettyPrintIndent(2);
    options.setSaveAggressiveNamespaces();
    java.util.Map<String, String> prefixes = new java.util.HashMap<String, String>();
    prefixes.put(FormDocument.type.getDocumentElementName().getNamespaceURI(), "tw");
    options.setSaveSuggestedPrefixes(prefixes);
    return options;
  }

  /** Adds a control of this type (an index of {@link ControlTypeConstants#CONTROL_TYPES}) after the selection. */
  public ControlDocument.Control addControl(int controlType) {
    ControlDocument.Control control = ControlDocument.Control.Factory.newInstance();
    // Every new control starts with this id; insert has it made distinct before it goes into the
    // form.
    control.setId("Control1");
    LabeledControlType labeled = createControlType(control, controlType);
    if (labeled != null) {
      // The label text is the type's menu name; custom HTML gets no label because
      // createControlType returns null for it.
      labeled.addNewLabel().setStringValue(ControlTypeConstants.CONTROL_TYPES.get(controlType));
    }
    return insert(control);
  }

  /** Adds a section with one row of one column at the end of the form. */
  public SectionDocument.Section addSection() {
    SectionDocument.Section section = newLayoutSection();
    // The new section is last among the layouts, so render draws it at the bottom.
    modelChanged();
    return section;
  }

  private SectionDocument.Section newLayoutSection() {
    LayoutDocument.Layout layout = model.getForm().addNewLayout();
    // The count is read after the layout was added, so a form with two layouts gets Layout3.
    layout.setId("Layout" + model.getForm().sizeOfLayoutArray());
    SectionDocument.Section section = layout.addNewSection();
    // One row holding one column, so insert has a place for a control.
    section.addNewRow().addNewColumn();
    return section;
  }

  private static LabeledControlType createControlType(ControlDocument.Control control, int controlType) {
    // An index with no case gives a user role input text; a table starts with one data row and a
    // button group with one labeled button.
    switch (controlType) {
      case ControlTypeConstants.INPUT_TEXT_INDEX: return control.addNewInputText();
      case ControlTypeConstants.OUTPUT_TEXT_INDEX: return control.addNewOutputText();
      case ControlTypeConstants.SINGLE_SELECT_INDEX: return control.addNewSingleSelect();
      case ControlTypeConstants.MULTI_SELECT_INDEX: return control.addNewMultipleSelect();
      case ControlTypeConstants.BOOLEAN_INDEX: return control.addNewBooleanChoice();
      case ControlTypeConstants.TABLE_INDEX: {
        com.alvilin.schema.coachdesigner.TableDocument.Table table = control.addNewTable();
        table.addNewDataRow();
        return table;
      }
      case ControlTypeConstants.CUSTOM_HTML_INDEX: control.addNewCustomHTML(); return null;
      case ControlTypeConstants.BUTTON_GROUP_INDEX: {
        com.alvilin.schema.coachdesigner.ButtonGroupDocument.ButtonGroup group = control.addNewButtonGroup();
        ButtonDocument.Button button = group.addNewButton();
        button.addNewLabel().setStringValue(com.alvilin.client.ae.resource.Messages.Button_label);
        return group;
      }
      case ControlTypeConstants.DATE_SELECTOR_INDEX: return control.addNewDateSelector();
      case ControlTypeConstants.REPORT_INDEX: return control.addNewReport();
      case ControlTypeConstants.DOC_ATTACH_INDEX: return control.addNewDocumentAttachment();
      case ControlTypeConstants.DOC_VIEWER_INDEX: return control.addNewDocumentViewer();
      case ControlTypeConstants.IMAGE_INDEX: return control.addNewImage();
      case ControlTypeConstants.FILE_ATTACH_INDEX: return control.addNewFileAttachment();
      default: return control.addNewUserRoleInputText();
    }
  }

  /** Puts a copy of this control after the selected control, or at the end of the selected (or last) section. */
  private ControlDocument.Control insert(ControlDocument.Control control) {
    // The id read back after insertion is how the new shape is found, so ids are settled before
    // the control is copied in.
    XmlObjectHelper.ensureUniqueIds(model.getForm(), control);
    ControlDocument.Control added;
    // Only a selected control still in the form gives a column to insert into; any other selection
    // uses the section path.
    XmlObject parent = selected instanceof ControlDocument.Control && !XmlObjectHelper.isOrphaned(selected) ? parentOf(selected) : null;
    if (parent instanceof ColumnDocument.Column) {
      ColumnDocument.Column column = (ColumnDocument.Column) parent;
      int index = 0;
      // Found by identity; the selection is a child of this column, so the loop ends, e.g. a
      // selection at index 1 puts the new control at 2.
      while (column.getControlArray(index) != selected) {
        index++;
      }
      added = column.insertNewControl(index + 1);
      // set copies the contents into the new element; the control passed in is not itself
      // attached.
      added.set(control);
    } else {
      // The selected section, else the form's last section, else a new layout section.
      SectionDocument.Section section = selected instanceof SectionDocument.Section ? (SectionDocument.Section) selected : lastSection();
      if (section == null) {
        section = newLayoutSection();
      }
      if (section.sizeOfRowArray() == 0) {
        section.addNewRow();
      }
      // The control goes to the end of the first column of the last row, with a row or column made
      // when missing.
      RowDocument.Row row = section.getRowArray(section.sizeOfRowArray() - 1);
      ColumnDocument.Column column = row.sizeOfColumnArray() == 0 ? row.addNewColumn() : row.getColumnArray(0);
      added = column.addNewControl();
      added.set(control);
    }
    // Read before modelChanged, which draws the form again; the new shape is then found by this
    // id.
    String id = added.getId();
    modelChanged();
    for (AbstractShape shape : allShapes(root, new ArrayList<AbstractShape>())) {
      if (shape instanceof ControlShape && id.equals(((ControlShape) shape).getControl().getId())) {
        select(shape);
        // The first shape with that id wins; a control that holds a section has no ControlShape,
        // so null is returned for it.
        return ((ControlShape) shape).getControl();
      }
    }
    return null;
  }

  private static XmlObject parentOf(XmlObject object) {
    XmlCursor cursor = object.newCursor();
    try {
      return cursor.toParent() ? cursor.getObject() : null;
    } finally {
      cursor.dispose();
    }
  }

  /**
   * Scans from the end; null when no layout has a section.
   */
  private SectionDocument.Section lastSection() {
    LayoutDocument.Layout[] layouts = model.getForm().getLayoutArray();
    for (int i = layouts.length - 1; i >= 0; i--) {
      if (layouts[i].getSection() != null) {
        return layouts[i].getSection();
      }
    }
    return null;
  }

  /** Gives the control the type of this index, keeping its label and binding. */
  public void changeControlType(ControlDocument.Control ctrl, Integer newType) {
    LabeledControlType old = ControlTypeConstants.getLabeledControlType(ctrl);
    // The label is copied before the old type element is removed, since removal leaves it
    // orphaned.
    XmlObject label = old != null && old.getLabel() != null ? old.getLabel().copy() : null;
    String binding = old != null ? old.getBinding() : null;
    XmlCursor cursor = ctrl.newCursor();
    if (cursor.toFirstChild()) {
      do {
        // Removes the one child that ControlTypeConstants.getControlType returns for this control.
        if (ControlTypeConstants.getControlType(ctrl) == cursor.getObject()) {
          cursor.removeXml();
          break;
        }
      } while (cursor.toNextSibling());
    }
    cursor.dispose();
    LabeledControlType labeled = createControlType(ctrl, newType.intValue());
    // Label and binding come back only on a labeled type, so changing input text to custom HTML
    // drops both.
    if (labeled != null) {
      if (label != null) {
        labeled.setLabel((com.alvilin.schema.coachdesigner.LabelDocument.Label) label);
      }
      if (binding != null) {
        labeled.setBinding(binding);
      }
    }
    modelChanged();
  }

  public void delete() {
    if (selected instanceof ControlDocument.Control && !XmlObjectHelper.isOrphaned(selected)) {
      XmlCursor cursor = selected.newCursor();
      cursor.removeXml();
      cursor.dispose();
      // Cleared before modelChanged, so setModel has no id to select again.
      selected = null;
      selectedShape = null;
      modelChanged();
    }
  }

  public void copy() {
    if (selected instanceof ControlDocument.Control && !XmlObjectHelper.isOrphaned(selected)) {
      // A detached copy: deleting or editing the original leaves the clipboard as it was.
      clipboard = selected.copy();
    }
  }

  public void cut() {
    // Does nothing unless a control still in the form is selected.
    copy();
    delete();
  }

  public void paste() {
    if (clipboard == null) {
      return;
    }
    // Copied again so the same clipboard can be pasted many times; it goes after the current
    // selection.
    insert((ControlDocument.Control) clipboard.copy());
  }

  /** Adds this style text to the style sheet the preview shows the coach with. */
  public void appendCss(String append) {
    // Appended with no separator between the old and new text.
    css = css + append;
  }

  public String getCss() {
    return css;
  }

  public void addSelectionChangedListener(ISelectionChangedListener listener) {
    listeners.add(listener);
  }

  public void removeSelectionChangedListener(ISelectionChangedListener listener) {
    listeners.remove(listener);
  }

  public ISelection getSelection() {
    // Empty, or one element.
    return selected == null ? StructuredSelection.EMPTY : new StructuredSelection(selected);
  }

  public void setSelection(ISelection selection) {
  }

  private void fireSelectionChanged() {
    SelectionChangedEvent event = new SelectionChangedEvent(this, getSelection());
    // Iterates over a copy so a listener may add or remove listeners while being told.
    for (ISelectionChangedListener listener : new ArrayList<ISelectionChangedListener>(listeners)) {
      listener.selectionChanged(event);
    }
  }
}
