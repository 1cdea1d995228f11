/*
 * Wizard page that shows the progress and outcome of a type generation run. createControl builds
 * one empty single-column composite, and each of generationStarted, generationCompleted and
 * generationFailed first disposes that composite's children and then rebuilds it. A start shows a
 * centered indeterminate progress bar. A completion shows a sorted table of imported types, then
 * either a warnings table or a "none" label. The tables are read-only string grids: a nested
 * TableModel holds the rows, and the content provider, label provider and cell modifier all
 * delegate to that one model instance per table.
 */
package com.alvilin.client.ae.forms.soapconnector.wizard;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.core.xml.schema.imp.XSImportResult;
import com.alvilin.core.xml.schema.imp.XSImportWarning;
import com.alvilin.core.xml.schema.imp.XSTypeImportResult;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLayoutData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.TableColumn;

public abstract class GenerateTypesResultsPage extends WizardPage {

  /**
   * Kept for subclasses; this class only stores it.
   */
  protected GenerateTypesWizard wizard = null;

  public GenerateTypesResultsPage(GenerateTypesWizard wizard, String title) {
    super(title);
    this.wizard = wizard;
  }

  /**
   * The composite starts with no children; the generation callbacks fill it later, and it stays
   * the page control for the page's lifetime.
   */
  public void createControl(Composite parent) {
    TWToolkit toolkit = new TWToolkit(parent.getDisplay());
    Composite composite = toolkit.createComposite(parent);
    composite.setLayout(new GridLayout(1, true));
    composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    setControl(composite);
  }

  /**
   * The disposed check guards only the hide path, because the control can already be disposed when
   * the wizard closes while this page is showing.
   */
  public void setVisible(boolean visible) {
    super.setVisible(visible);
    if (visible) {
      pageActivated();
    } else {
      Composite parent = (Composite)getControl();
      if (parent.isDisposed()) {
        return;
      }
      pageDeactivated();
    }
  }

  /**
   * Hook for subclasses, called each time the page becomes visible.
   */
  protected void pageActivated() {
    // do nothing
  }

  /**
   * Hiding the page throws away the progress or results widgets, so a later callback starts from
   * an empty composite.
   */
  protected void pageDeactivated() {
    disposeContent();
  }

  /**
   * Disposes only the children, not the page control itself, so the composite can be refilled by
   * the build methods.
   */
  protected void disposeContent() {
    Composite parent = (Composite)getControl();
    if (parent.isDisposed()) {
      return;
    }
    for (Control control : parent.getChildren()) {
      control.dispose();
    }
  }

  /**
   * The error message is cleared here so an error left by an earlier failed run does not stay on
   * screen during a new one.
   */
  public void generationStarted() {
    Composite parent = (Composite)getControl();
    if (parent.isDisposed()) {
      return;
    }
    disposeContent();
    setErrorMessage(null);
    setMessage(Messages.GenerateTypesResultsPage_generationStarted_message);
    buildGenerationProcessUI();
  }

  /**
   * Replaces the progress bar with the results, keeping callback order start, then complete or
   * fail.
   */
  public void generationCompleted(XSImportResult result) {
    Composite parent = (Composite)getControl();
    if (parent.isDisposed()) {
      return;
    }
    disposeContent();
    setMessage(Messages.GenerateTypesResultsPage_generationCompleted_message);
    buildGenerationResultsUI(result);
  }

  /**
   * The error text comes from the throwable; when getMessage returns null, setErrorMessage(null)
   * shows no error, and only the status message remains.
   */
  public void generationFailed(Throwable error) {
    Composite parent = (Composite)getControl();
    if (parent.isDisposed()) {
      return;
    }
    disposeContent();
    setMessage(Messages.GenerateTypesResultsPage_generationFailed_message);
    setErrorMessage(error.getMessage());
  }

  /**
   * Builds a full-size pane whose CenterLayout keeps a 240 by 14 progress bar in the middle of the
   * page.
   */
  private void buildGenerationProcessUI() {
    Composite parent = (Composite)getControl();
    Composite contentPane = new Composite(parent, SWT.NONE);
    contentPane.setLayoutData(new GridData(GridData.FILL_BOTH));
    CenterLayout layout = new CenterLayout();
    contentPane.setLayout(layout);
    ProgressBar progressBar = new ProgressBar(contentPane, SWT.HORIZONTAL | SWT.INDETERMINATE);
    progressBar.setLayoutData(new CenterLayout.CellData(240, 14));
    // Forces the newly created children to be sized and placed; without it they would stay at zero
    // size until the next resize.
    parent.layout(true);
  }

  /**
   * Widgets are appended in order to the one-column grid: types label, types table, warnings
   * label, then either the problems table or the "none" label.
   */
  private void buildGenerationResultsUI(XSImportResult result) {
    Composite parent = (Composite)getControl();

    // main import results table
    Label typesLabel = new Label(parent, SWT.NONE);
    typesLabel.setText(Messages.GenerateTypesResultsPage_typesLabel_text);
    TableViewer typesTable = createTable(parent, GridData.FILL_HORIZONTAL);
    TableModel typesTableModel = buildTypesTableModel(result);
    setupTypesTable(typesTable, typesTableModel);
    GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
    // Fixes the types table height at 200 pixels so the warnings area below can take the remaining
    // space.
    gridData.heightHint = 200;
    typesTable.getTable().setLayoutData(gridData);

    // warnings (if any)
    Label warningLabel = new Label(parent, SWT.NONE);
    warningLabel.setText(Messages.GenerateTypesResultsPage_warningLabel_text);
    // With no warnings, a plain label replaces the second table.
    if ((result.getWarnings().size() > 0)) {
      TableViewer problemsTable = createTable(parent, GridData.FILL_HORIZONTAL);
      TableModel problemsTableModel = buildProblemsTableModel(result);
      setupProblemsTable(problemsTable, problemsTableModel);
      // The problems table fills both directions, taking whatever height the types table leaves.
      gridData = new GridData(GridData.FILL_BOTH);
      problemsTable.getTable().setLayoutData(gridData);
    } else {
      Label noneLabel = new Label(parent, SWT.NONE);
      noneLabel.setText(Messages.GenerateTypesResultsPage_noneLabel_text);
    }
    parent.layout(true);
  }

  private TableViewer createTable(Composite parent, int style) {
    return new TableViewer(parent, SWT.BORDER | SWT.FULL_SELECTION | style);
  }

  private void setupTypesTable(TableViewer table, TableModel model) {
    setupTable(table, model);
  }

  private void setupProblemsTable(TableViewer table, TableModel model) {
    setupTable(table, model);
  }

  /**
   * Column properties are set to the column titles, and TableCellModifier maps a property back to
   * a column index by searching these same strings.
   */
  private void setupTable(TableViewer table, TableModel model) {
    table.getTable().setHeaderVisible(true);
    table.getTable().setLinesVisible(true);
    String[] columns = model.getColumns();
    table.setColumnProperties(columns);

    // Define table columns from model
    TableLayout layout = new TableLayout();
    // TableLayout shares the table width by the weights the model gives: for types, 20/40/40 on
    // 500 pixels yields 100, 200 and 200.
    table.getTable().setLayout(layout);
    for (int i = 0; i < columns.length; i++) {
      String columnTxt = columns[i];
      TableColumn column = new TableColumn(table.getTable(), SWT.LEFT);
      column.setText(columnTxt);
      // The model's width object must be a ColumnLayoutData, or this cast throws
      // ClassCastException.
      layout.addColumnData((ColumnLayoutData)model.getColumnWidth(i));
    }

    // If there are columns, create the cell editors
    if (columns.length > 0) {
      // TableModel returns no editor for any column, so this array holds only nulls and no cell
      // editor is created.
      CellEditor[] editors = new CellEditor[columns.length];
      for (int i = 0; i < columns.length; i++) {
        editors[i] = model.getColumnEditor(i);
        if (editors[i] != null) {
          editors[i].create(table.getTable());
        }
      }
      table.setCellEditors(editors);
    } else {
      table.setCellEditors(null);
    }

    // Setup table content and listeners
    table.setContentProvider(new TableContentProvider(model));
    table.setLabelProvider(new TableLabelProvider(model));
    table.setCellModifier(new TableCellModifier(table, model));
    // Input is set last, after the providers are installed, because setting the input makes the
    // viewer ask the content provider for the rows.
    table.setInput(model);
  }

  private TableModel buildTypesTableModel(XSImportResult result) {
    // Create columns
    List<String> columns = new ArrayList<String>(2);
    columns.add(Messages.GenerateTypesResultsPage_typesTableModel_column_1);
    columns.add(Messages.GenerateTypesResultsPage_typesTableModel_column_2);
    // Three titles: namespace, local name and generated class, matching the three row cells added
    // below.
    columns.add(Messages.GenerateTypesResultsPage_typesTableModel_column_3);

    // Create column layout
    List<ColumnLayoutData> columnLayout = new ArrayList<ColumnLayoutData>(columns.size());
    columnLayout.add(new ColumnWeightData(20, true));
    columnLayout.add(new ColumnWeightData(40, true));
    columnLayout.add(new ColumnWeightData(40, true));

    // Create rows, sorted by namespace and local name
    List<List<String>> rows = new ArrayList<List<String>>();
    // Sorts a copy, so the list held by the import result keeps its order.
    List<XSTypeImportResult> typeResults = new ArrayList<XSTypeImportResult>(result.getTypeImportResults());
    Collections.sort(typeResults, new XSTypeImportResultComparator());
    for (XSTypeImportResult typeResult : typeResults) {
      // Types resolved as EXCLUDE get no row, so the table can have fewer rows than the result has
      // type results.
      if (typeResult.getResolution() != XSTypeImportResult.Resolution.EXCLUDE) {
        List<String> rowData = new ArrayList<String>(3);
        rowData.add(typeResult.getXSTypeName().getNamespaceURI());
        rowData.add(typeResult.getXSTypeName().getLocalPart());
        rowData.add(typeResult.getTWClass().getName());
        rows.add(rowData);
      }
    }
    return new TableModel(columns, columnLayout, rows);
  }

  private TableModel buildProblemsTableModel(XSImportResult result) {
    // Create columns
    List<String> columns = new ArrayList<String>(2);
    columns.add(Messages.GenerateTypesResultsPage_problemsTableModel_column_1);
    columns.add(Messages.GenerateTypesResultsPage_problemsTableModel_column_2);

    // Create column layout
    List<ColumnLayoutData> columnLayout = new ArrayList<ColumnLayoutData>(columns.size());
    // Message column gets 80 of 100 weight units, location 20.
    columnLayout.add(new ColumnWeightData(80, true));
    columnLayout.add(new ColumnWeightData(20, true));

    // Create rows
    List<List<String>> rows = new ArrayList<List<String>>();
    // Rows keep the order in which the import result lists its warnings; no sorting is applied.
    for (XSImportWarning warning : result.getWarnings()) {
      List<String> rowData = new ArrayList<String>(2);
      rowData.add(warning.getMessage());
      rowData.add(warning.getLocation());
      rows.add(rowData);
    }

    return new TableModel(columns, columnLayout, rows);
  }

  /**
   * Simple table model backed by lists of strings, used with a single table viewer.
   */
  private static class TableModel implements TWTableModel {

    /**
     * Stores the given lists directly, so edits through setText change the same row lists the
     * builder created.
     */
    public TableModel(List<String> columns, List<ColumnLayoutData> columnLayout, List<List<String>> rows) {
      this.columns = columns;
      this.columnLayout = columnLayout;
      this.rows = rows;
    }

    private List<String> columns;
    private List<ColumnLayoutData> columnLayout;
    private List<List<String>> rows;

    /**
     * Each table element is one row list itself; getText later casts the element back to
     * List<String>.
     */
    public Object[] getTableItems() {
      return rows.toArray();
    }

    public String[] getColumns() {
      return columns.toArray(new String[columns.size()]);
    }

    public Image getColumnIcon(int column) {
      return null;
    }

    /**
     * Column index must be below the number of layout entries, or List.get throws
     * IndexOutOfBoundsException.
     */
    public Object getColumnWidth(int column) {
      return columnLayout.get(column);
    }

    public CellEditor getColumnEditor(int column) {
      return null;
    }

    public String getText(Object item, int column) {
      return ((List<String>)item).get(column);
    }

    public Image getImage(Object item, int column) {
      return null;
    }

    /**
     * Replaces one cell in place; the row index is a position in the rows list, not a viewer
     * element.
     */
    public void setText(int row, int column, String text) {
      List<String> rowData = rows.get(row);
      rowData.set(column, text);
    }

    public void setModelData(Object modelData) {
      // Not used
    }

    public Object getValue(Object item, int column) {
      return getText(item, column);
    }

    /**
     * Calls toString on the value, so a null value throws NullPointerException.
     */
    public void setValue(int row, int column, Object value) {
      setText(row, column, value.toString());
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
      // Not used
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
      // Not used
    }

  }

  /**
   * Default Cell Modifier for Tables
   */
  public class TableCellModifier implements ICellModifier {
    private TableViewer table = null;
    private TableModel model = null;

    public TableCellModifier(TableViewer table, TableModel model) {
      this.table = table;
      this.model = model;
    }

    /**
     * Returns true for every cell, but with all cell editors null no edit session is started from
     * the table.
     */
    public boolean canModify(Object element, String property) {
      return true;
    }

    /**
     * Linear search over the column properties; the last matching title wins, and an unknown
     * property falls back to column 0.
     */
    public Object getValue(Object element, String property) {
      String[] columns = (String[])table.getColumnProperties();
      int idx = 0;
      for (int i = 0; i < columns.length; i++) {
        if (columns[i].equals(property)) {
          idx = i;
        }
      }
      return model.getValue(element, idx);
    }

    public void modify(Object element, String property, Object value) {
      String[] columns = (String[])table.getColumnProperties();
      int idx = 0;
      for (int i = 0; i < columns.length; i++) {
        if (columns[i].equals(property)) {
          idx = i;
        }
      }
      // The row written is the table's current selection index, which matches the model row index
      // only while the viewer shows the rows in model order, as it does here without a sorter or
      // filter.
      int myidx = table.getTable().getSelectionIndex();
      model.setValue(myidx, idx, value);
      // Refresh makes the viewer re-read labels from the model after the in-place change.
      table.refresh();
    }
  }

  private static class TableLabelProvider implements ITableLabelProvider, ITableColorProvider, ITableFontProvider {

    private TableModel model;

    public TableLabelProvider(TableModel model) {
      this.model = model;
    }

    public Image getColumnImage(Object element, int columnIndex) {
      return model.getImage(element, columnIndex);
    }

    public String getColumnText(Object element, int columnIndex) {
      return model.getText(element, columnIndex);
    }

    public void addListener(ILabelProviderListener listener) {
      // Not used
    }

    public void dispose() {
    }

    /**
     * Returning false means label updates never refresh just because a property changed; callers
     * rely on full refresh instead.
     */
    public boolean isLabelProperty(Object element, String property) {
      return false;
    }

    public void removeListener(ILabelProviderListener listener) {
      // Not used
    }

    /**
     * Colors and fonts come from the model only when the model also implements the matching JFace
     * provider interface; null tells the table to use its defaults.
     */
    public Color getForeground(Object element, int columnIndex) {
      if (model instanceof ITableColorProvider) {
        return ((ITableColorProvider)model).getForeground(element, columnIndex);
      }
      return null;
    }

    public Color getBackground(Object element, int columnIndex) {
      if (model instanceof ITableColorProvider) {
        return ((ITableColorProvider)model).getBackground(element, columnIndex);
      }
      return null;
    }

    public Font getFont(Object element, int columnIndex) {
      if (model instanceof ITableFontProvider) {
        return ((ITableFontProvider)model).getFont(element, columnIndex);
      }
      return null;
    }
  }

  private static class TableContentProvider implements IStructuredContentProvider {

    private TableModel model;
    
    public TableContentProvider(TableModel model){
      this.model = model;
    }
    
    /**
     * Ignores the input element and always returns the rows of the model given at construction.
     */
    public Object[] getElements(Object inputElement) {
      return model.getTableItems();
    }

    public void dispose() {
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
      // Not used
    }
  }

  private static class XSTypeImportResultComparator implements Comparator<XSTypeImportResult> {

    /**
     * Orders by namespace URI, then local part, with plain String.compareTo; for example ("urn:a",
     * "Zeta") sorts before ("urn:b", "Alpha"). Both parts must be non-null.
     */
    public int compare(XSTypeImportResult res1, XSTypeImportResult res2) {
      String ns1 = res1.getXSTypeName().getNamespaceURI();
      String ns2 = res2.getXSTypeName().getNamespaceURI();
      int cmpRes = ns1.compareTo(ns2);
      if (cmpRes != 0) {
        return cmpRes;
      }
      String name1 = res1.getXSTypeName().getLocalPart();
      String name2 = res2.getXSTypeName().getLocalPart();
      cmpRes = name1.compareTo(name2);
      return cmpRes;
    }

  }

  /**
   * Places every child at its preferred size in the center of the composite; several children are
   * stacked on top of each other, not tiled.
   */
  public static class CenterLayout extends Layout {

    /**
     * Ignores the width and height hints it receives and reports the largest preferred width and
     * height among the children; with no children it reports 0 by 0.
     */
    protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
      Point size = new Point(0, 0);
      int maxWidth = 0;
      int maxHeight = 0;
      Control[] children = composite.getChildren();
      for (Control child : children) {
        // A child whose layout data is not a CellData throws ClassCastException; a child with null
        // data uses SWT.DEFAULT hints.
        CellData data = (CellData)child.getLayoutData();
        Point prefSize =
          child.computeSize(data != null ? data.widthHint : SWT.DEFAULT, data != null ? data.heightHint : SWT.DEFAULT,
            true);
        maxWidth = Math.max(maxWidth, prefSize.x);
        maxHeight = Math.max(maxHeight, prefSize.y);
      }
      size.x = maxWidth;
      size.y = maxHeight;
      return size;
    }

    protected void layout(Composite composite, boolean flushCache) {
      Control[] children = composite.getChildren();
      Point size = composite.getSize();
      for (Control child : children) {
        CellData data = (CellData)child.getLayoutData();
        Point prefSize =
          child.computeSize(data != null ? data.widthHint : SWT.DEFAULT, data != null ? data.heightHint : SWT.DEFAULT,
            true);
        // Example: a 400 by 100 pane with a 240 by 14 bar gives x = 80 and y = 43. When the pane
        // is smaller than the child, the offset goes negative and the child is clipped equally on
        // both sides.
        int x = (size.x - prefSize.x) / 2;
        int y = (size.y - prefSize.y) / 2;
        child.setBounds(x, y, prefSize.x, prefSize.y);
      }
    }

    /**
     * Preferred size hints passed to computeSize; SWT.DEFAULT in either field lets the child
     * choose that dimension.
     */
    public static class CellData {

      public int widthHint;
      public int heightHint;

      public CellData(int widthHint, int heightHint) {
        this.widthHint = widthHint;
        this.heightHint = heightHint;
      }
    }
  }
}
