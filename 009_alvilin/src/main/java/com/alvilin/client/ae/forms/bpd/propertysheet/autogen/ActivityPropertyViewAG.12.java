package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDExternalTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDInfoPathFormTaskActivityImpl;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.model.ParameterMappingModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.ProcessParameterLabelEditor;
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

public abstract class ActivityPropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener
{

  private TWToolkit twtoolkit = null;
  private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
  private IAdaptable adapter;

  protected BPDInfoPathFormTaskActivityImpl infoPathFormTaskImplObject;
  protected boolean _infoPathFormTaskImplObjectEnabled = true;

  protected BPDExternalTaskActivityImpl externalTaskImplObject;

  private boolean readOnly;



  private TWEditorSideTabFolder     _TabFolder;

  private TWEditorTabItem           _DataMappingTab;


  private TWSection    _TaskOutputMapSection;
  private Composite    _TaskOutputMapSectionClient;

  /**
   * Returns the text client <code>Composite</code> of the TaskOutputMapSection,
   * creating it on first use.
   */
  public Composite getTaskOutputMapSectionTextClient()
  {
    // Created lazily with zero margins and spacing so that its content fills the header area.
    // Later calls return the same composite.
    if (_TaskOutputMapSection.getTextClient() == null)
    {
      Composite client = twtoolkit.createComposite(_TaskOutputMapSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight = fl.marginWidth = fl.spacing = 0;
      client.setLayout(fl);
      _TaskOutputMapSection.setTextClient(client);

    }

    return (Composite) _TaskOutputMapSection.getTextClient();
  }

  /**
   * Returns the <code>TWSection</code> of the TaskOutputMapSection.
   */
  public TWSection getTaskOutputMapSection()
  {
    return _TaskOutputMapSection;
  }

  /**
   * Returns the client <code>Composite</code> of the TaskOutputMapSection.
   */
  public Composite getTaskOutputMapSectionClient() {
      return _TaskOutputMapSectionClient;
  }


  private Composite    _TaskOutputActivityParameterMappingTable;
  private Composite    _TaskOutputActivityParameterMappingButtons;


  protected Control initTaskOutputActivityParameterMapping(Composite parent)
  {
    _TaskOutputActivityParameterMappingTable = twtoolkit.createComposite(parent);
    {
      // Spans all 3 columns of the section client grid and fills the width. It grabs horizontal
      // space but not vertical space.
      GridData gridData = new GridData(4, 2, true, false, 3, 1);
      _TaskOutputActivityParameterMappingTable.setLayoutData(gridData);
    }
    // Three columns match the three editors each row adds, so every mapping takes exactly one grid
    // line.
    int numColumns = 3;
    _TaskOutputActivityParameterMappingTable.setLayout(new GridLayout(numColumns, false));

    // The buttons composite also spans the full width and sits below the table. Only the table is
    // returned.
    _TaskOutputActivityParameterMappingButtons = twtoolkit.createComposite(parent);
    {
      GridData gridData = new GridData(4, 2, true, false, 3, 1);
      _TaskOutputActivityParameterMappingButtons.setLayoutData(gridData);
    }

    return _TaskOutputActivityParameterMappingTable;
  }

  private List<List<TWPropertyEditor>> _TaskOutputActivityParameterMappingRows = CollectionsFactory.newArrayList();
  private ArrayList _TaskOutputActivityParameterMappingBeans = new ArrayList();
  private ArrayList _TaskOutputActivityParameterMappingRemoveButtons = new ArrayList();
  private ArrayList _TaskOutputActivityParameterMappingMoveUpButtons = new ArrayList();
  private ArrayList _TaskOutputActivityParameterMappingMoveDownButtons = new ArrayList();

  protected TWPropertyEditor createTaskOutputActivityParameterMappingtaskOutputParameterLabel(Composite parent, Object bean)
  {
    TWPropertyEditor editor = new ProcessParameterLabelEditor();
    editor.setAdapter(adapter);
    // The settings mark the editor as a list cell ("inList") and repeat the name set below.
    editor.createControl(parent, twtoolkit, getTaskOutputActivityParameterMappingtaskOutputParameterLabelSettings());
    editor.setName("taskOutputParameterLabel");
    editor.addPropertyChangeListener(redispatcher);
    editor.addPropertyEditorEventListener(redispatcher);
    if (bean instanceof TWModelObject)
    {
      editor.setData((TWModelObject) bean);
    }
    else if (bean instanceof XmlObject)
    {
      editor.setData((XmlObject) bean);
    }
    else if (bean instanceof EObject)
    {
      editor.setData((EObject) bean);
    }
    else
    {
        // A null bean never reaches this line. bean.getClass() throws NullPointerException first.
        throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createTaskOutputActivityParameterMappingtaskOutputParameterLabel");

    }
    editor.setReadOnly(readOnly);
    return editor;
  }

  protected Map getTaskOutputActivityParameterMappingtaskOutputParameterLabelSettings()
  {
    HashMap settings = new HashMap();
    settings.put("inList", "true");
    settings.put("name", "taskOutputParameterLabel");
    return settings;
  }

  protected TWPropertyEditor createTaskOutputActivityParameterMappingtaskOutputEquals(Composite parent, Object bean)
  {
    // A display-only editor: it gets no data and no listeners, and bean is unused. It only shows
    // the image named in its settings.
    TWPropertyEditor editor = new SimpleImagePropertyEditor();
    editor.setAdapter(adapter);
    editor.createControl(parent, twtoolkit, getTaskOutputActivityParameterMappingtaskOutputEqualsSettings());
    editor.setName("taskOutputEquals");
    editor.setReadOnly(readOnly);
    return editor;
  }

  protected Map getTaskOutputActivityParameterMappingtaskOutputEqualsSettings()
  {
    HashMap settings = new HashMap();
    settings.put("inList", "true");
    settings.put("name", "taskOutputEquals");
    settings.put("default", "ecommon16/map.gif");
    return settings;
  }

  protected TWPropertyEditor createTaskOutputActivityParameterMappingtaskOutputValue(Composite parent, Object bean)
  {
    TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
    editor.setAdapter(adapter);
    editor.createControl(parent, twtoolkit, getTaskOutputActivityParameterMappingtaskOutputValueSettings());
    editor.setName("taskOutputValue");
    // Binds to the bean's "value" property, matching "propertyName" in the settings.
    editor.setPropertyName("value");
    editor.addPropertyChangeListener(redispatcher);
    editor.addPropertyEditorEventListener(redispatcher);
    if (bean instanceof TWModelObject)
    {
      editor.setData((TWModelObject) bean);
    }
    else if (bean instanceof XmlObject)
    {
      editor.setData((XmlObject) bean);
    }
    else if (bean instanceof EObject)
    {
      editor.setData((EObject) bean);
    }
    else
    {
        throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createTaskOutputActivityParameterMappingtaskOutputValue");

    }
    editor.setReadOnly(readOnly);
    return editor;
  }

  protected Map getTaskOutputActivityParameterMappingtaskOutputValueSettings()
  {
    HashMap settings = new HashMap();
    settings.put("inList", "true");
    settings.put("name", "taskOutputValue");
    settings.put("propertyName", "value");
    settings.put("listFill", "true");
    return settings;
  }

  protected void updateTaskOutputActivityParameterMappingTableAfterRowChange()
  {
    // Row changes can arrive before the section's controls are built or after they are disposed.
    // Both cases skip the relayout.
    if (_TaskOutputActivityParameterMappingTable == null || _TaskOutputActivityParameterMappingTable.isDisposed())
    {
      return;

    }
    _TaskOutputActivityParameterMappingTable.layout();
    ((Composite) ((TWSection) _TaskOutputActivityParameterMappingTable.getParent().getParent()).getClient()).layout();
    updateDataMappingTabUI();
  }

  /**
   * Builds the table on demand, then adds one row of three editors (label, equals image, value).
   * Returns the new row's index for use with getTaskOutputActivityParameterMappingEditor.
   */
  public int createNewTaskOutputActivityParameterMappingRow(ParameterMappingModel bean)
  {
    if (_TaskOutputActivityParameterMappingTable == null)
    {
      checkControlsCreatedTaskOutputMapSection(true);

    }
    _TaskOutputActivityParameterMappingBeans.add(bean);
    int beanIndex = _TaskOutputActivityParameterMappingBeans.size() - 1;


    List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
    editors.add(createTaskOutputActivityParameterMappingtaskOutputParameterLabel(_TaskOutputActivityParameterMappingTable, bean));
    editors.add(createTaskOutputActivityParameterMappingtaskOutputEquals(_TaskOutputActivityParameterMappingTable, bean));
    editors.add(createTaskOutputActivityParameterMappingtaskOutputValue(_TaskOutputActivityParameterMappingTable, bean));

    _TaskOutputActivityParameterMappingRows.add(editors);

    return _TaskOutputActivityParameterMappingRows.size() - 1;
  }

  /**
   * Finds the first row with an editor whose data equals modelObject, then removes it. If no row
   * matches, row stays -1 and the removal throws IndexOutOfBoundsException. A null modelObject
   * throws NullPointerException once a row holds data.
   */
  public void removeTaskOutputActivityParameterMappingRow(TWModelObject modelObject)
  {
    int row = -1;
    // Stops at the first row whose editors hold the given model object
    rows:
    for (int i = 0; i < _TaskOutputActivityParameterMappingRows.size(); i++)
    {
      ArrayList editors = (ArrayList) _TaskOutputActivityParameterMappingRows.get(i);
      for (int j = 0; j < editors.size(); j++)
      {
        TWPropertyEditor editor = (TWPropertyEditor) editors.get(j);
        Object data = editor.getData();
        // The equals-image editor never receives data, so only the label and value editors can
        // match.
        if (data == null)
        {
          continue;
        }
        if (modelObject.equals(editor.getData()))
        {
          row = i;
          break rows;
        }
      }
    }
    removeTaskOutputActivityParameterMappingRow(row);
  }

  /**
   * Disposes every editor control in the row before dropping the row. Nothing is relaid out here,
   * so callers follow up with updateTaskOutputActivityParameterMappingTableAfterRowChange.
   */
  protected void removeTaskOutputActivityParameterMappingRow(int row)
  {
    ArrayList editors = (ArrayList) _TaskOutputActivityParameterMappingRows.get(row);
    for (int i = 0; i < editors.size(); i++)
    {
      TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
      disposeTaskOutputActivityParameterMappingRowEditor(editor);
    }
    _TaskOutputActivityParameterMappingRows.remove(row);
  }

  protected void disposeTaskOutputActivityParameterMappingRowEditor(TWPropertyEditor editor)
  {
    // The editor's data is cleared before its control is disposed.
    editor.clearData();
    editor.getControl().dispose();
  }

  /**
   * Returns the first editor in the row with this name, or null. The names are the ones set in the
   * create methods: "taskOutputParameterLabel", "taskOutputEquals" and "taskOutputValue". A row
   * index out of range throws.
   */
  public TWPropertyEditor getTaskOutputActivityParameterMappingEditor(int row, String propertyEditorName)
  {
    ArrayList editors = (ArrayList) _TaskOutputActivityParameterMappingRows.get(row);
    for (int i = 0; i < editors.size(); i++)
    {
      TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
      if (editor.getName().equals(propertyEditorName))
      {
        return editor;

      }
    }
    return null;
  }



    public GridLayout createFormTaskDataMappingSectionClientGridLayout(Composite sectionClient)
    {
        // Three columns, no outer margin, and 3 pixels between cells. The mapping tables span all
        // three columns.
        int columns = 3;
        GridLayout gl = new GridLayout (columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;

        return gl;
    }



    private TWSection           _FormTaskDataMappingSection;
    private Composite           _FormTaskDataMappingSectionClient;
    private Composite           _FormTaskDataMappingSectionHeader;
    private boolean               _controlsCreatedFormTaskDataMappingSection;

    protected Control initFormTaskDataMappingSection(Composite parent)
    {
        _FormTaskDataMappingSection = twtoolkit.createTWSection(parent, 322);
        _FormTaskDataMappingSection.setText(Messages.ActivityPropertySheetView_dataSourceMapping);
        // Child controls are deferred until the section becomes visible while the data mapping tab
        // is selected. Visibility on any other tab does nothing.
        _FormTaskDataMappingSection.setOnVisibilityRunnable(new Runnable() {
            public void run() {

                if (!_TabFolder.getSelectedTab().equals(_DataMappingTab))
                {
                    return;
                }
                //Initialize the child controls of the section
                checkControlsCreatedFormTaskDataMappingSection(false);
            }
        }
        );

        // Fills and grabs both directions. The listener below mutates this same instance.
        final GridData gd = new GridData(4, 4, true, true, 1, 1);
        _FormTaskDataMappingSection.setLayoutData(gd);

        _FormTaskDataMappingSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                // A collapsed section stops grabbing vertical space, and an expanded one takes it
                // back. The data is set again so the changed flag takes effect.
                gd.grabExcessVerticalSpace = e.getState();
                _FormTaskDataMappingSection.setLayoutData(gd);
                updateDataMappingTabUI();
            }
            });

        _FormTaskDataMappingSectionClient = twtoolkit.createComposite(_FormTaskDataMappingSection);
         _FormTaskDataMappingSection.setClient(_FormTaskDataMappingSectionClient);
        _FormTaskDataMappingSectionClient.setLayout(createFormTaskDataMappingSectionClientGridLayout(_FormTaskDataMappingSectionClient));
        return _FormTaskDataMappingSection;
    }


    /**
     * The flag makes the build run at most once. With onlyIfVisible true, it builds only when an
     * InfoPath form task object is present. With false, it builds unconditionally. Returns true
     * only on the call that performed the build.
     */
    protected boolean checkControlsCreatedFormTaskDataMappingSection(boolean onlyIfVisible) {
        if (!_controlsCreatedFormTaskDataMappingSection)
        {
            boolean visible = true;
            // visible starts true and each condition is ANDed in, so any false condition blocks a
            // visible-only build.
            visible &= this.infoPathFormTaskImplObject != null;
            if (!onlyIfVisible || visible) {
                initSubsFormTaskDataMappingSection(_FormTaskDataMappingSectionClient);
                _controlsCreatedFormTaskDataMappingSection = true;
                updateDataMappingTabUI();
                return true;
                }
            }
        return false;
        }


    protected final void initSubsFormTaskDataMappingSection(Composite parent)
    {
      initFormTaskDataSource(parent);

    }

    /**
     * Returns the text client <code>Composite</code> of the FormTaskDataMappingSection,
     * creating it on first use.
     */
    public Composite getFormTaskDataMappingSectionTextClient()
    {
      if (_FormTaskDataMappingSection.getTextClient() == null)
      {
        Composite client = twtoolkit.createComposite(_FormTaskDataMappingSection);
        FillLayout fl = new FillLayout();
        fl.marginHeight = fl.marginWidth = fl.spacing = 0;
        client.setLayout(fl);
        _FormTaskDataMappingSection.setTextClient(client);

      }

      return (Composite) _FormTaskDataMappingSection.getTextClient();
    }

    /**
     * Returns the <code>TWSection</code> of the FormTaskDataMappingSection.
     */
    public TWSection getFormTaskDataMappingSection()
    {
        return _FormTaskDataMappingSection;
    }

    /**
     * Returns the client <code>Composite</code> of the FormTaskDataMappingSection.
     */
    public Composite getFormTaskDataMappingSectionClient() {
        return _FormTaskDataMappingSectionClient;
    }


    private TWPropertyEditor    _formTaskDataSource;

    protected Control initFormTaskDataSource(Composite parent)
    {
        _formTaskDataSource = new JavaScriptExpressionPropertyEditor();
      _formTaskDataSource.setAdapter(adapter);
      _formTaskDataSource.createControl(parent, twtoolkit, getFormTaskDataSourceSettings());
      _formTaskDataSource.setName("formTaskDataSource");
      _formTaskDataSource.setPropertyName("dataSource");
      // Registered by its name so it can be looked up with the other property editors.
      propertyEditors.put("formTaskDataSource", _formTaskDataSource);

      _formTaskDataSource.addPropertyChangeListener(redispatcher);
      _formTaskDataSource.addPropertyEditorEventListener(redispatcher);
      _formTaskDataSource.addPropertyEditorEventListener(resizeListener);
      // Initialization is signalled after all listeners are attached. Read-only state always
      // applies.
      _formTaskDataSource.propertyEditorInitialized();
      _formTaskDataSource.setReadOnly(this.readOnly);
        // Without an InfoPath form task object, the editor keeps its default enabled state and
        // holds no data.
        if (this.infoPathFormTaskImplObject != null) {
          _formTaskDataSource.setEnabled(_infoPathFormTaskImplObjectEnabled);
            _formTaskDataSource.setData(this.infoPathFormTaskImplObject);
        }

        return _formTaskDataSource.getControl();
    }

    protected Map getFormTaskDataSourceSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "formTaskDataSource");
        settings.put("propertyName", "dataSource");
        settings.put("display", Messages.ActivityPropertySheetView_dataSource);
        settings.put("listFill", "true");

      return settings;
    }

    /**
     * Forces the section build regardless of visibility, so the result is non-null after this
     * call.
     */
    public TWPropertyEditor getFormTaskDataSource()
    {
      if (_formTaskDataSource == null)
      {
        checkControlsCreatedFormTaskDataMappingSection(false);

      }
      return _formTaskDataSource;
    }


    /**
     * Same grid as the form task section: three columns, no margin, and 3 pixels of spacing.
     */
    public GridLayout createExternalTaskInputMappingSectionClientGridLayout(Composite sectionClient)
    {
        int columns = 3;
        GridLayout gl = new GridLayout (columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;

        return gl;
    }



    private TWSection           _ExternalTaskInputMappingSection;
    private Composite           _ExternalTaskInputMappingSectionClient;
    private Composite           _ExternalTaskInputMappingSectionHeader;
    private boolean               _controlsCreatedExternalTaskInputMappingSection;

    protected Control initExternalTaskInputMappingSection(Composite parent)
    {
        _ExternalTaskInputMappingSection = twtoolkit.createTWSection(parent, 322);
        _ExternalTaskInputMappingSection.setText(Messages.ActivityPropertySheetView_inputMapping);
        // Same lazy build as the form task section. Nothing is created until the data mapping tab
        // is selected.
        _ExternalTaskInputMappingSection.setOnVisibilityRunnable(new Runnable() {
            public void run() {

                if (!_TabFolder.getSelectedTab().equals(_DataMappingTab))
                {
                    return;
                }
                //Initialize the child controls of the section
                checkControlsCreatedExternalTaskInputMappingSection(false);
            }
        }
        );

        // Fills and grabs both directions. The expansion listener toggles vertical grab on this
        // same instance.
        final GridData gd = new GridData(4, 4, true, true, 1, 1);
        _ExternalTaskInputMappingSection.setLayoutData(gd);

        _ExternalTaskInputMappingSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                gd.grabExcessVerticalSpace = e.getState();
                _ExternalTaskInputMappingSection.setLayoutData(gd);
                updateDataMappingTabUI();
            }
            });

        _ExternalTaskInputMappingSectionClient = twtoolkit.createComposite(_ExternalTaskInputMappingSection);
         _ExternalTaskInputMappingSection.setClient(_ExternalTaskInputMappingSectionClient);
        _ExternalTaskInputMappingSectionClient.setLayout(createExternalTaskInputMappingSectionClientGridLayout(_ExternalTaskInputMappingSectionClient));
        return _ExternalTaskInputMappingSection;
    }


    /**
     * Builds at most once. With onlyIfVisible true, it builds only when an external task object is
     * present.
     */
    protected boolean checkControlsCreatedExternalTaskInputMappingSection(boolean onlyIfVisible) {
        if (!_controlsCreatedExternalTaskInputMappingSection)
        {
            boolean visible = true;
            visible &= this.externalTaskImplObject != null;
            if (!onlyIfVisible || visible) {
                initSubsExternalTaskInputMappingSection(_ExternalTaskInputMappingSectionClient);
                _controlsCreatedExternalTaskInputMappingSection = true;
                updateDataMappingTabUI();
                return true;
                }
            }
        return false;
        }


    protected final void initSubsExternalTaskInputMappingSection(Composite parent)
    {
      initExternalTaskInputActivityParameterMapping(parent);

    }

    /**
     * Returns the text client <code>Composite</code> of the ExternalTaskInputMappingSection,
     * creating it on first use.
     */
    public Composite getExternalTaskInputMappingSectionTextClient()
    {
      if (_ExternalTaskInputMappingSection.getTextClient() == null)
      {
        Composite client = twtoolkit.createComposite(_ExternalTaskInputMappingSection);
        FillLayout fl = new FillLayout();
        fl.marginHeight = fl.marginWidth = fl.spacing = 0;
        client.setLayout(fl);
        _ExternalTaskInputMappingSection.setTextClient(client);

      }

      return (Composite) _ExternalTaskInputMappingSection.getTextClient();
    }

    /**
     * Returns the <code>TWSection</code> of the ExternalTaskInputMappingSection.
     */
    public TWSection getExternalTaskInputMappingSection()
    {
        return _ExternalTaskInputMappingSection;
    }

    /**
     * Returns the client <code>Composite</code> of the ExternalTaskInputMappingSection.
     */
    public Composite getExternalTaskInputMappingSectionClient() {
        return _ExternalTaskInputMappingSectionClient;
    }


    private Composite    _ExternalTaskInputActivityParameterMappingTable;
    private Composite    _ExternalTaskInputActivityParameterMappingButtons;

    private List<List<TWPropertyEditor>> _ExternalTaskInputActivityParameterMappingRows = CollectionsFactory.newArrayList();
    private ArrayList _ExternalTaskInputActivityParameterMappingBeans = new ArrayList();
    private ArrayList _ExternalTaskInputActivityParameterMappingRemoveButtons = new ArrayList();
    private ArrayList _ExternalTaskInputActivityParameterMappingMoveUpButtons = new ArrayList();
    private ArrayList _ExternalTaskInputActivityParameterMappingMoveDownButtons = new ArrayList();

    private TWSection           _ExternalTaskOutputMappingSection;
    private Composite           _ExternalTaskOutputMappingSectionClient;
    private Composite           _ExternalTaskOutputMappingSectionHeader;
    private boolean               _controlsCreatedExternalTaskOutputMappingSection;

    private Composite    _ExternalTaskOutputActivityParameterMappingTable;
    private Composite    _ExternalTaskOutputActivityParameterMappingButtons;

    /**
     * Same layout as the task output table: a full-width three-column table, with a full-width
     * button composite below it. Only the table is returned.
     */
    protected Control initExternalTaskInputActivityParameterMapping(Composite parent)
    {
      _ExternalTaskInputActivityParameterMappingTable = twtoolkit.createComposite(parent);
      {
        GridData gridData = new GridData(4, 2, true, false, 3, 1);
        _ExternalTaskInputActivityParameterMappingTable.setLayoutData(gridData);
      }
      int numColumns = 3;
      _ExternalTaskInputActivityParameterMappingTable.setLayout(new GridLayout(numColumns, false));

      _ExternalTaskInputActivityParameterMappingButtons = twtoolkit.createComposite(parent);
      {
        GridData gridData = new GridData(4, 2, true, false, 3, 1);
        _ExternalTaskInputActivityParameterMappingButtons.setLayoutData(gridData);
      }

      return _ExternalTaskInputActivityParameterMappingTable;
    }


}
