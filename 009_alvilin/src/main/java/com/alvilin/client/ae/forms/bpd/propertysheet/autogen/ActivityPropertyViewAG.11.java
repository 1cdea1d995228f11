package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.model.ParameterMappingModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.ProcessParameterLabelEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.TaskRoutingEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleImagePropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.activities.IActivityListener;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;

import alrano.ae.product.widgets.TWEditorSideTabFolder;
import alrano.ae.product.widgets.TWEditorTabItem;

/**
 * Abstract property sheet for a task activity. The data mapping tab creates its sections at once
 * but fills in their controls only when needed, through the checkControlsCreated methods and each
 * section's visibility runnable.
 */
public abstract class ActivityPropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {

  private TWToolkit twtoolkit = null;

  private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

  private IAdaptable adapter;

  protected BPDTaskActivityImpl taskImplObject;

  protected BPDTaskActivity taskActivityBean;

  /**
   * Set which determines if the control should be enabled or disabled
   * if the displayed model object that represents the bound data is
   * enabled or disabled.
   */
  protected boolean _taskActivityBeanEnabled = true;

  private boolean readOnly;

  private TWEditorSideTabFolder _TabFolder;

  private TWPropertyEditor _sendToAdHocUserGroup;

  private TWPropertyEditor _sendToRoutingPolicy;

  private TWEditorTabItem _DataMappingTab;

  private ScrolledComposite _DataMappingTabClient;

  private Composite _DataMappingTabClientContent;

  private TWSection _TaskInputMappingSection;

  private Composite _TaskInputMappingSectionClient;

  private boolean _controlsCreatedTaskInputMappingSection;

  private Composite _TaskInputActivityParameterMappingTable;

  private Composite _TaskInputActivityParameterMappingButtons;

  protected void onSendToAdHocUserGroupCreation() {
  }

  protected Map getSendToAdHocUserGroupSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "sendToAdHocUserGroup");
    settings.put("propertyName", "sendToAdHocUserGroupVariableBinding");
    settings.put("display", Messages.ActivityPropertySheetView_binding);
    settings.put("listFill", "true");
    settings.put("clearButton", "true");
    return settings;
  }

  /**
   * The field stays null until first access, which calls checkControlsCreatedRoutingSection with
   * false.
   */
  public TWPropertyEditor getSendToAdHocUserGroup() {
    if (this._sendToAdHocUserGroup == null) {
      this.checkControlsCreatedRoutingSection(false);
    }
    return this._sendToAdHocUserGroup;
  }

  /**
   * The adapter is set before createControl. The editor is registered under "sendToRoutingPolicy"
   * with its listeners before propertyEditorInitialized. The creation hook runs last, after the
   * editor has its data.
   */
  protected Control initSendToRoutingPolicy(Composite parent)
  {
    this._sendToRoutingPolicy = new TaskRoutingEditor();
    this._sendToRoutingPolicy.setAdapter(this.adapter);
    this._sendToRoutingPolicy.createControl(parent, this.twtoolkit, getSendToRoutingPolicySettings());
    this._sendToRoutingPolicy.setName("sendToRoutingPolicy");
    this._sendToRoutingPolicy.setPropertyName("routingPolicy");
    this.propertyEditors.put("sendToRoutingPolicy", this._sendToRoutingPolicy);
    this._sendToRoutingPolicy.addPropertyChangeListener(this.redispatcher);
    this._sendToRoutingPolicy.addPropertyEditorEventListener(this.redispatcher);
    this._sendToRoutingPolicy.addPropertyEditorEventListener(this.resizeListener);
    this._sendToRoutingPolicy.propertyEditorInitialized();
    // readOnly is applied only when an editor is created; this class does not update editors that
    // already exist.
    this._sendToRoutingPolicy.setReadOnly(this.readOnly);
    // With no bean yet, the editor stays unbound, its enabled state is not set, and the binding
    // hook does not run.
    if (this.taskActivityBean != null) {
      this._sendToRoutingPolicy.setEnabled(this._taskActivityBeanEnabled);
      this._sendToRoutingPolicy.setData(this.taskActivityBean);
      onSendToRoutingPolicyBindingChange();
    }

    onSendToRoutingPolicyCreation();
    return this._sendToRoutingPolicy.getControl();
  }

  protected void onSendToRoutingPolicyBindingChange() {
  }

  protected void onSendToRoutingPolicyCreation() {
  }

  protected Map getSendToRoutingPolicySettings() {
    HashMap settings = new HashMap();
    settings.put("name", "sendToRoutingPolicy");
    settings.put("propertyName", "routingPolicy");
    settings.put("display", Messages.ActivityPropertySheetView_rules);
    return settings;
  }

  public TWPropertyEditor getSendToRoutingPolicy()
  {
    if (this._sendToRoutingPolicy == null) {
      this.checkControlsCreatedRoutingSection(false);
    }
    return this._sendToRoutingPolicy;
  }

  protected TWEditorTabItem initDataMappingTab(Composite parent)
  {
    this._DataMappingTab = this.twtoolkit.createSideTabItem((TWEditorSideTabFolder)parent, Messages.ActivityPropertySheetView_dataMapping);

    /* Creates the scroll container of the DataMappingTab */
    this._DataMappingTabClient = this.twtoolkit.createScrolledComposite(parent);
    // Fills in any pending sections just before the tab is selected, so its content is complete
    // when first shown.
    this._DataMappingTab.setPreSelectAction(new Runnable() {
      public void run() {
        prepareForDisplayDataMappingTab();
      }
    });
    this._DataMappingTabClient.setLayout(new FillLayout());
    this._DataMappingTab.setControl(this._DataMappingTabClient);

    /* Creates the content of the DataMappingTab */
    this._DataMappingTabClientContent = this.twtoolkit.createComposite(this._DataMappingTabClient);
    // Two equal-width columns. Each section spans one column, so the sections fill row by row in
    // the order initSubsDataMappingTab adds them. Input and output mapping share the first row.
    GridLayout gridLayout = new GridLayout(2, true);
    gridLayout.marginHeight = 5;
    gridLayout.marginWidth = 5;
    this._DataMappingTabClientContent.setLayout(gridLayout);

    this._DataMappingTabClient.setContent(this._DataMappingTabClientContent);

    initSubsDataMappingTab(_DataMappingTabClientContent);

    return this._DataMappingTab;
  }

  /**
   * The call order fixes each section's cell in the two-column grid. Reordering these lines moves
   * sections on screen.
   */
  protected final void initSubsDataMappingTab(Composite parent)
  {
    initTaskInputMappingSection(parent);
    initTaskOutputMapSection(parent);
    initFormTaskDataMappingSection(parent);
    initExternalTaskInputMappingSection(parent);
    initExternalTaskOutputMappingSection(parent);
    initBPDInputMappingSection(parent);
    initBPDOutputMapSection(parent);
  }

  /**
   * Runs before the data mapping tab is shown. Layout is deferred while the sections fill in, so
   * it is not redone once per section. The finally block turns deferral off again even if a
   * section's creation throws.
   */
  protected void prepareForDisplayDataMappingTab() {
    this._DataMappingTabClient.setLayoutDeferred(true);
    try {
      boolean changed = false;
      // The |= operator does not short-circuit, so every section is checked even after an earlier
      // one reports a change.
      changed |= checkControlsCreatedTaskInputMappingSection(true);
      changed |= checkControlsCreatedTaskOutputMapSection(true);
      changed |= checkControlsCreatedFormTaskDataMappingSection(true);
      changed |= checkControlsCreatedExternalTaskInputMappingSection(true);
      changed |= checkControlsCreatedExternalTaskOutputMappingSection(true);
      changed |= checkControlsCreatedBPDInputMappingSection(true);
      changed |= checkControlsCreatedBPDOutputMapSection(true);
      // A relayout is done only if at least one section created its controls on this pass.
      if (changed) {
        updateDataMappingTabUI();
      }
    } finally {
      this._DataMappingTabClient.setLayoutDeferred(false);
    }
  }

  public TWEditorTabItem getDataMappingTab()
  {
    return this._DataMappingTab;
  }

  /** Returns the scroll container of the DataMappingTab. */
  public ScrolledComposite getDataMappingTabClient() {
    return this._DataMappingTabClient;
  }

  public void updateDataMappingTabUI() {
    // We need to recompute the minimum size to get scroll bars to appear correctly.
    this._DataMappingTabClient.setMinSize(this._DataMappingTabClientContent.computeSize(-1, -1));
    this._DataMappingTabClientContent.layout();
  }

  /**
   * Gets the grid layout used to size the client area inside section.
   */
  public GridLayout createTaskInputMappingSectionClientGridLayout(Composite sectionClient)
  {
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false);

    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;

    return gl;
  }

  protected Control initTaskInputMappingSection(Composite parent)
  {
    this._TaskInputMappingSection = this.twtoolkit.createTWSection(parent, 322);
    this._TaskInputMappingSection.setText(Messages.ActivityPropertySheetView_inputMapping);
    this._TaskInputMappingSection.setOnVisibilityRunnable(new Runnable() {
      public void run() {
        // Becoming visible while another tab is selected creates nothing; the pre-select action of
        // the data mapping tab covers that case later.
        if (!_TabFolder.getSelectedTab().equals(_DataMappingTab)) {
          return;
        }
        // Passing false creates the controls even when taskImplObject is null.
        checkControlsCreatedTaskInputMappingSection(false);
      }
    });
    // The GridData is final because the expansion listener below changes this same object. The 4
    // fills both directions, and the span of 1 puts the section in one of the tab's two columns.
    final GridData gd = new GridData(4, 4, true, true, 1, 1);
    this._TaskInputMappingSection.setLayoutData(gd);
    this._TaskInputMappingSection.addExpansionListener(new ExpansionAdapter() {
      public void expansionStateChanged(ExpansionEvent e) {
        // An expanded section takes the extra vertical space and a collapsed one gives it up to
        // its neighbours. The scroll minimum is then recomputed.
        gd.grabExcessVerticalSpace = e.getState();
        _TaskInputMappingSection.setLayoutData(gd);
        updateDataMappingTabUI();
      }
    });
    this._TaskInputMappingSectionClient = this.twtoolkit.createComposite(this._TaskInputMappingSection);
    this._TaskInputMappingSection.setClient(this._TaskInputMappingSectionClient);
    this._TaskInputMappingSectionClient
            .setLayout(createTaskInputMappingSectionClientGridLayout(this._TaskInputMappingSectionClient));
    return this._TaskInputMappingSection;
  }

  /**
   * Creates the section's controls unless they already exist. With onlyIfVisible set,
   * they are only created when the task implementation object exists.
   */
  protected boolean checkControlsCreatedTaskInputMappingSection(boolean onlyIfVisible) {
    // The flag is set only after the sub-controls are built. If building throws, a later call
    // tries again. Returns true only on the call that actually creates them.
    if (!this._controlsCreatedTaskInputMappingSection) {
      boolean visible = true;
      // The task implementation object is the only thing that decides visibility.
      visible &= (this.taskImplObject != null);
      if ((!onlyIfVisible) || (visible)) {
        initSubsTaskInputMappingSection(this._TaskInputMappingSectionClient);
        this._controlsCreatedTaskInputMappingSection = true;
        updateDataMappingTabUI();
        return true;
      }
    }
    return false;
  }

  protected final void initSubsTaskInputMappingSection(Composite parent)
  {
    initTaskInputActivityParameterMapping(parent);
  }

  public Composite getTaskInputMappingSectionTextClient() {
    // Created on first call and reused after that, so repeated calls return the same composite.
    if (this._TaskInputMappingSection.getTextClient() == null) {
      Composite client = this.twtoolkit.createComposite(this._TaskInputMappingSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout(fl);
      this._TaskInputMappingSection.setTextClient(client);
    }

    return (Composite)this._TaskInputMappingSection.getTextClient();
  }

  public TWSection getTaskInputMappingSection()
  {
    return this._TaskInputMappingSection;
  }

  public Composite getTaskInputMappingSectionClient()
  {
    return this._TaskInputMappingSectionClient;
  }

  /**
   * One inner list per mapping row, holding the editors in column order: taskInputValue,
   * taskInputEquals, taskInputParameterLabel.
   */
  private List<List<TWPropertyEditor>> _TaskInputActivityParameterMappingRows = CollectionsFactory.newArrayList();

  private ArrayList _TaskInputActivityParameterMappingBeans = new ArrayList();

  private ArrayList _TaskInputActivityParameterMappingRemoveButtons = new ArrayList();

  private ArrayList _TaskInputActivityParameterMappingMoveUpButtons = new ArrayList();

  private ArrayList _TaskInputActivityParameterMappingMoveDownButtons = new ArrayList();

  private TWSection _TaskOutputMapSection;

  private Composite _TaskOutputMapSectionClient;

  private Composite _TaskOutputMapSectionHeader;

  private boolean _controlsCreatedTaskOutputMapSection;

  private Composite _TaskOutputActivityParameterMappingTable;

  private Composite _TaskOutputActivityParameterMappingButtons;

  protected Control initTaskInputActivityParameterMapping(Composite parent)
  {
    this._TaskInputActivityParameterMappingTable = this.twtoolkit.createComposite(parent);

    // The table spans all 3 columns of the section client's grid, and so does the buttons row
    // below it. The table's own 3 columns hold one row's value, equals-image and parameter-label
    // editors, in that order.
    GridData gd = new GridData(4, 2, true, false, 3, 1);
    this._TaskInputActivityParameterMappingTable.setLayoutData(gd);

    int numColumns = 3;
    this._TaskInputActivityParameterMappingTable.setLayout(new GridLayout(numColumns, false));

    this._TaskInputActivityParameterMappingButtons = this.twtoolkit.createComposite(parent);
    gd = new GridData(4, 2, true, false, 3, 1);
    this._TaskInputActivityParameterMappingButtons.setLayoutData(gd);

    return this._TaskInputActivityParameterMappingTable;
  }

  protected TWPropertyEditor createTaskInputActivityParameterMappingtaskInputValue(Composite parent, Object bean)
  {
    TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
    editor.setAdapter(this.adapter);
    editor.createControl(parent, this.twtoolkit, getTaskInputActivityParameterMappingtaskInputValueSettings());
    editor.setName("taskInputValue");
    editor.setPropertyName("value");
    editor.addPropertyChangeListener(this.redispatcher);
    editor.addPropertyEditorEventListener(this.redispatcher);
    // setData is overloaded, so the bean is cast to pick the matching overload. Any other type
    // throws. A null bean fails every test and raises NullPointerException at getClass instead.
    if ((bean instanceof TWModelObject))
      editor.setData((TWModelObject)bean);
    else if ((bean instanceof XmlObject))
      editor.setData((XmlObject)bean);
    else if ((bean instanceof EObject))
      editor.setData((EObject)bean);
    else {
      throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " +
              "createTaskInputActivityParameterMappingtaskInputValue");
    }

    editor.setReadOnly(this.readOnly);
    return editor;
  }

  protected Map getTaskInputActivityParameterMappingtaskInputValueSettings() {
    HashMap settings = new HashMap();
    settings.put("inList", "true");
    settings.put("name", "taskInputValue");
    settings.put("propertyName", "value");
    settings.put("listFill", "true");
    return settings;
  }

  protected TWPropertyEditor createTaskInputActivityParameterMappingtaskInputEquals(Composite parent, Object bean)
  {
    // This editor gets no data and no listeners. Its getData stays empty, so row removal skips it
    // when matching.
    TWPropertyEditor editor = new SimpleImagePropertyEditor();
    editor.setAdapter(this.adapter);
    editor.createControl(parent, this.twtoolkit, getTaskInputActivityParameterMappingtaskInputEqualsSettings());
    editor.setName("taskInputEquals");

    editor.setReadOnly(this.readOnly);
    return editor;
  }

  protected Map getTaskInputActivityParameterMappingtaskInputEqualsSettings() {
    HashMap settings = new HashMap();
    settings.put("inList", "true");
    settings.put("name", "taskInputEquals");
    settings.put("default", "ecommon16/map.gif");
    return settings;
  }

  protected TWPropertyEditor createTaskInputActivityParameterMappingtaskInputParameterLabel(Composite parent, Object bean)
  {
    TWPropertyEditor editor = new ProcessParameterLabelEditor();
    editor.setAdapter(this.adapter);
    editor.createControl(parent, this.twtoolkit, getTaskInputActivityParameterMappingtaskInputParameterLabelSettings());
    editor.setName("taskInputParameterLabel");
    editor.addPropertyChangeListener(this.redispatcher);
    editor.addPropertyEditorEventListener(this.redispatcher);
    if ((bean instanceof TWModelObject))
      editor.setData((TWModelObject)bean);
    else if ((bean instanceof XmlObject))
      editor.setData((XmlObject)bean);
    else if ((bean instanceof EObject))
      editor.setData((EObject)bean);
    else {
      throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " +
              "createTaskInputActivityParameterMappingtaskInputParameterLabel");
    }

    editor.setReadOnly(this.readOnly);
    return editor;
  }

  protected Map getTaskInputActivityParameterMappingtaskInputParameterLabelSettings() {
    HashMap settings = new HashMap();
    settings.put("inList", "true");
    settings.put("name", "taskInputParameterLabel");
    return settings;
  }

  protected void updateTaskInputActivityParameterMappingTableAfterRowChange()
  {
    // Does nothing before the section's controls exist or after the table is disposed.
    if ((this._TaskInputActivityParameterMappingTable == null) || (this._TaskInputActivityParameterMappingTable.isDisposed()))
    {
      return;
    }
    this._TaskInputActivityParameterMappingTable.layout();
    ((Composite)((TWSection)this._TaskInputActivityParameterMappingTable.getParent().getParent()).getClient()).layout();
    updateDataMappingTabUI();
  }

  /**
   * If the table does not exist yet, this tries to create the section's controls, which happens
   * only when taskImplObject is set. Returns the new row's index: with two rows already present it
   * returns 2.
   */
  public int createNewTaskInputActivityParameterMappingRow(ParameterMappingModel bean)
  {
    if (this._TaskInputActivityParameterMappingTable == null) {
      checkControlsCreatedTaskInputMappingSection(true);
    }

    this._TaskInputActivityParameterMappingBeans.add(bean);
    int beanIndex = this._TaskInputActivityParameterMappingBeans.size() - 1;

    List editors = CollectionsFactory.newArrayList();

    editors.add(createTaskInputActivityParameterMappingtaskInputValue(this._TaskInputActivityParameterMappingTable, bean));
    editors.add(createTaskInputActivityParameterMappingtaskInputEquals(this._TaskInputActivityParameterMappingTable, bean));
    editors.add(createTaskInputActivityParameterMappingtaskInputParameterLabel(this._TaskInputActivityParameterMappingTable, bean));

    this._TaskInputActivityParameterMappingRows.add(editors);
    return this._TaskInputActivityParameterMappingRows.size() - 1;
  }

  /**
   * If no row matches, row stays -1 and the index overload fails on get(-1). A null modelObject
   * raises NullPointerException on the first data-bearing editor.
   */
  public void removeTaskInputActivityParameterMappingRow(TWModelObject modelObject) {
    int row = -1;
    // Only the first editor of each row that holds data is compared; the first matching row wins.
    rows:
    for (int i = 0; i < this._TaskInputActivityParameterMappingRows.size(); i++) {
      ArrayList editors = (ArrayList)this._TaskInputActivityParameterMappingRows.get(i);

      for (int j = 0; j < editors.size(); j++) {
        TWPropertyEditor editor = (TWPropertyEditor)editors.get(j);
        Object data = editor.getData();
        if (data == null)
          continue;
        // Equality is decided by modelObject's equals, not by the editor data's.
        if (modelObject.equals(editor.getData())) {
          row = i;
          break rows;
        }
        break;
      }
    }

    removeTaskInputActivityParameterMappingRow(row);
  }

  /**
   * Each editor is unbound and its widget disposed before the row leaves the list. Rows after it
   * shift down by one, so an index returned earlier for a later row now points to the next row.
   */
  protected void removeTaskInputActivityParameterMappingRow(int row) {
    ArrayList editors = (ArrayList)this._TaskInputActivityParameterMappingRows.get(row);
    for (int i = 0; i < editors.size(); i++) {
      TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
      disposeTaskInputActivityParameterMappingRowEditor(editor);
    }

    this._TaskInputActivityParameterMappingRows.remove(row);
  }

  /**
   * Data is cleared before the widget is disposed.
   */
  protected void disposeTaskInputActivityParameterMappingRowEditor(TWPropertyEditor editor) {
    editor.clearData();
    editor.getControl().dispose();
  }

  /**
   * Returns the first editor in the row with that name, or null if none matches. An index outside
   * the rows list throws.
   */
  public TWPropertyEditor getTaskInputActivityParameterMappingEditor(int row, String propertyEditorName)
  {
    ArrayList editors = (ArrayList)this._TaskInputActivityParameterMappingRows.get(row);
    for (int i = 0; i < editors.size(); i++) {
      TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
      if (editor.getName().equals(propertyEditorName)) {
        return editor;
      }
    }

    return null;
  }

  /**
   * Gets the grid layout used to size the client area inside section.
   */
  public GridLayout createTaskOutputMapSectionClientGridLayout(Composite sectionClient)
  {
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false);

    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;

    return gl;
  }

  protected Control initTaskOutputMapSection(Composite parent)
  {
    this._TaskOutputMapSection = this.twtoolkit.createTWSection(parent, 322);
    this._TaskOutputMapSection.setText(Messages.ActivityPropertySheetView_outputMapping);
    this._TaskOutputMapSection.setOnVisibilityRunnable(new Runnable() {
      public void run() {
        if (!_TabFolder.getSelectedTab().equals(_DataMappingTab)) {
          return;
        }
        checkControlsCreatedTaskOutputMapSection(false);
      }
    });
    final GridData gd = new GridData(4, 4, true, true, 1, 1);
    this._TaskOutputMapSection.setLayoutData(gd);
    this._TaskOutputMapSection.addExpansionListener(new ExpansionAdapter() {
      public void expansionStateChanged(ExpansionEvent e) {
        gd.grabExcessVerticalSpace = e.getState();
        _TaskOutputMapSection.setLayoutData(gd);
        updateDataMappingTabUI();
      }
    });
    this._TaskOutputMapSectionClient = this.twtoolkit.createComposite(this._TaskOutputMapSection);
    this._TaskOutputMapSection.setClient(this._TaskOutputMapSectionClient);
    this._TaskOutputMapSectionClient
            .setLayout(createTaskOutputMapSectionClientGridLayout(this._TaskOutputMapSectionClient));
    return this._TaskOutputMapSection;
  }

  /**
   * Creates the section's controls unless they already exist. With onlyIfVisible set,
   * they are only created when the task implementation object exists.
   */
  protected boolean checkControlsCreatedTaskOutputMapSection(boolean onlyIfVisible) {
    if (!this._controlsCreatedTaskOutputMapSection) {
      boolean visible = true;
      visible &= (this.taskImplObject != null);
      if ((!onlyIfVisible) || (visible)) {
        initSubsTaskOutputMapSection(this._TaskOutputMapSectionClient);
        this._controlsCreatedTaskOutputMapSection = true;
        updateDataMappingTabUI();
        return true;
      }
    }
    return false;
  }

  protected final void initSubsTaskOutputMapSection(Composite parent)
  {
    initTaskOutputActivityParameterMapping(parent);
  }
}
