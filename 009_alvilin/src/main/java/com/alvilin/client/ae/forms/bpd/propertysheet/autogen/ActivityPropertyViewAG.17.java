package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.DistributionTimeValueEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FormTextEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLineExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleBigDecimalPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.data.metric.MetricAssignment;
import com.alvilin.data.metric.MinExpMaxThreshold;
import com.alvilin.data.metric.SingleMetricSettings;
import java.util.HashMap;
import java.util.Map;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.activities.IActivityListener;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;

/**
 * Builds the property editors and their sections for activity metrics:
 * assignment settings and threshold settings.
 */
abstract public class ActivityPropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {

  /** Auto-generated toolkit instance helper. */
  private TWToolkit twtoolkit = null;

  /** a Map of propertyName vs. propertyEditor for easy lookup of editors by property name **/
  private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
  /** The adapter providing access to the model objects to be edited **/
  private IAdaptable adapter;

  /**
   * These model objects and their enabled flags are read only when the matching editors are
   * created, so set them before the sections build their controls. Every enabled flag starts as
   * true.
   */
  protected SingleMetricSettings explicitMetricSettings;
  protected boolean _explicitMetricSettingsEnabled = true;

  protected SingleMetricSettings assignmentMetricSettings;
  protected boolean _assignmentMetricSettingsEnabled = true;

  protected MinExpMaxThreshold numberMinExpMaxThreshold;
  protected boolean _numberMinExpMaxThresholdEnabled = true;

  protected MetricAssignment assignment;
  protected boolean _assignmentEnabled = true;

  /** Indicates whether the editor has been put into read-only mode **/
  private boolean readOnly;

  /**
   * Null until initMetrics runs.
   */
  private TWPropertyEditor _metrics;

  protected Control initMetrics(Composite parent) {
    _metrics = new TreeEditor();
    _metrics.setAdapter(adapter);
    _metrics.createControl(parent, twtoolkit, getMetricsSettings());
    _metrics.setName("metrics");
    // Registering a second editor under the same name replaces the earlier one in the map.
    propertyEditors.put("metrics", _metrics);

    // redispatcher receives both property changes and editor events, while resizeListener receives
    // only editor events.
    _metrics.addPropertyChangeListener(redispatcher);
    _metrics.addPropertyEditorEventListener(redispatcher);
    _metrics.addPropertyEditorEventListener(resizeListener);
    _metrics.propertyEditorInitialized();
    // readOnly is copied once, at creation. This editor is not given readOnly anywhere else in
    // this class.
    _metrics.setReadOnly(readOnly);

    return _metrics.getControl();
  }

  /**
   * A new map with string values, including "true", is built on every call. Subclasses may
   * override to change what createControl receives.
   */
  protected Map getMetricsSettings() {
    HashMap settings = new HashMap();
    settings.put("fillVertical", "true");
    settings.put("name", "metrics");
    settings.put("display", "");
    settings.put("addButton", "true");
    settings.put("removeButton", "true");
    return settings;
  }

  /**
   * The metrics editor is created on request even when not visible, so callers never receive null
   * merely because the tree has not been shown yet.
   */
  public TWPropertyEditor getMetrics() {
    if (_metrics == null) {
      /* asking to program to create the controls, so go ahead and do it even
       * if they aren't visible, so that the propriety editor returned
       * here is valid.  The alternative is to return null, which is kind
       * of strange interface to work with.
       */
      checkControlsCreatedMetricList(false);
    }
    return _metrics;
  }

  /**
   * Three columns of unequal width, no outer margin, and 3-pixel gaps between cells. Subclasses
   * may override this to lay the editors out differently.
   */
  public GridLayout createAssignmentSettingsClientGridLayout(Composite sectionClient) {
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight =  0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;

    return gl;
  }

  /**
   * Null until initAssignmentSettings runs. The flag becomes true once the sub-editors exist and
   * is never reset in this class.
   */
  private TWSection _AssignmentSettings;
  private Composite _AssignmentSettingsClient;
  private boolean _controlsCreatedAssignmentSettings;

  protected Control initAssignmentSettings(Composite parent) {
    // Both sections are created with the same 322 argument. Changing it in one place alone makes
    // the two sections differ.
    _AssignmentSettings = twtoolkit.createTWSection(parent, 322);
    _AssignmentSettings.setText(Messages.KPITab_assignment);

    // The section fills its cell in both directions, takes spare width but not spare height, and
    // spans one column.
    GridData gd = new GridData(SWT.FILL,  SWT.FILL, true, false, 1, 1);
    _AssignmentSettings.setLayoutData(gd);

    // Every expand or collapse of the section calls updateMeasuresTabUI.
    _AssignmentSettings.addExpansionListener(new ExpansionAdapter() {
      @Override
      public void expansionStateChanged(ExpansionEvent e) {
        updateMeasuresTabUI();
      }
    });

    _AssignmentSettingsClient = twtoolkit.createComposite(_AssignmentSettings);
    // The client is created with the section as parent and installed before its layout is set. A
    // subclass override of createAssignmentSettingsClientGridLayout therefore receives a composite
    // that is already in place.
    _AssignmentSettings.setClient(_AssignmentSettingsClient);
    _AssignmentSettingsClient.setLayout(createAssignmentSettingsClientGridLayout(_AssignmentSettingsClient));

    return _AssignmentSettings;
  }

  protected boolean checkControlsCreatedAssignmentSettings(boolean onlyIfVisible) {
    if( !_controlsCreatedAssignmentSettings ) {
      // As in the threshold section, visible is always true here. The first call always builds the
      // assignment editors, and true is returned only on that call.
      boolean visible = true;

      if( !onlyIfVisible || visible ) {
        // The editors are placed in _AssignmentSettingsClient, which is assigned only in
        // initAssignmentSettings. That method must run before anything here triggers creation.
        initSubsAssignmentSettings(_AssignmentSettingsClient);

        // The flag is set only after all six sub-editors exist and before updateMeasuresTabUI
        // runs. If that update calls back in here, it returns false instead of building the
        // editors a second time.
        _controlsCreatedAssignmentSettings = true;
        updateMeasuresTabUI();
        return true;
      }
    }
    return false;
  }

  /**
   * Creates the sub-editors of the AssignmentSettings section in the order
   * called from this method.
   * (NOTE: this method is called by checkControlsCreatedAssignmentSettings)
   */
  protected final void initSubsAssignmentSettings(Composite parent) {




    // Children are added to the three-column grid in this order, so the order decides where each
    // control appears. Reordering these calls moves controls on screen.
    initUseDefaultAssignments(parent);


    initAssignmentType(parent);


    initNumberAssignment(parent);


    initTimeAssignment(parent);


    initBooleanAssignment(parent);


    initScriptAssignment(parent);

  }

  /**
   * Returns the text client for the AssignmentSettings section, creating it on first
   * use.  The intent of this method is to give access to the text client for the section so that
   * it is possible for the subclass to set a layout on it, add additional controls to it (
   * most likely its own controls, not editors from the autogenerating parent),
   * and so on.  If no subclass has taken this action, it will be a simple Composite
   * with a FillLayout and no children.
   */
  public Composite getAssignmentSettingsTextClient() {
    // Requires initAssignmentSettings to have run, since _AssignmentSettings is null before that.
    // The composite is created once and returned unchanged on later calls.
    if (_AssignmentSettings.getTextClient() == null) {
      Composite client = twtoolkit.createComposite(_AssignmentSettings);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout(fl);
      _AssignmentSettings.setTextClient(client);
    }

    // The text client is cast to Composite. A subclass that installs a text client of another type
    // gets a ClassCastException here.
    return (Composite)_AssignmentSettings.getTextClient();
  }

  public TWSection getAssignmentSettings() {
    return _AssignmentSettings;
  }

  /**
   * Returns the "client" for the AssignmentSettings section.  The
   * intent of this method is to give access to the client for the section so that
   * it is possible for the subclass to set a layout on it, add additional controls to it (
   * most likely its own controls, not editors from the autogenerating parent that are
   * managed by this class),
   * or any other modification that may add other operator or contain editors
   * that are managed by the autogenerated class.  If no subclass has taken this action, it will be a simple Composite
   * with a GridLayout.
   */
  public Composite getAssignmentSettingsClient() {
    return _AssignmentSettingsClient;
  }

  private TWPropertyEditor _useDefaultAssignments;

  protected Control initUseDefaultAssignments(Composite parent) {


    _useDefaultAssignments = new CheckBoxPropertyEditor();
    _useDefaultAssignments.setAdapter(adapter);
    _useDefaultAssignments.createControl(parent, twtoolkit, getUseDefaultAssignmentsSettings());
    _useDefaultAssignments.setName("useDefaultAssignments");
    _useDefaultAssignments.setPropertyName("useDefaultAssignments");
    propertyEditors.put("useDefaultAssignments", _useDefaultAssignments);

    _useDefaultAssignments.addPropertyChangeListener(redispatcher);
    _useDefaultAssignments.addPropertyEditorEventListener(redispatcher);
    _useDefaultAssignments.addPropertyEditorEventListener(resizeListener);
    _useDefaultAssignments.propertyEditorInitialized();
    _useDefaultAssignments.setReadOnly(readOnly);
    // Enabled state and data are applied only if explicitMetricSettings is non-null when this
    // runs. If it is null, the editor gets no data and keeps its default enabled state. Setting
    // the field later does not reach an editor that already exists.
    if (explicitMetricSettings != null) {
      // _explicitMetricSettingsEnabled governs both this checkbox and useDefaultThresholds.
      _useDefaultAssignments.setEnabled(_explicitMetricSettingsEnabled);
      _useDefaultAssignments.setData(explicitMetricSettings);
    }

    return _useDefaultAssignments.getControl();
  }

  protected Map getUseDefaultAssignmentsSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "useDefaultAssignments");
    settings.put("propertyName", "useDefaultAssignments");
    settings.put("display", Messages.KPITab_useDefaultAssignments);
    return settings;
  }

  /**
   * Any getter in this section creates all six assignment editors at once, not just its own. The
   * editor returned is null only if no creation has taken place.
   */
  public TWPropertyEditor getUseDefaultAssignments() {
    if (_useDefaultAssignments == null) {
      /* asking to program to create the controls, so go ahead and do it even
       * if they aren't visible, so that the propriety editor returned
       * here is valid.  The alternative is to return null, which is kind
       * of strange interface to work with.
       */
      checkControlsCreatedAssignmentSettings(false);
    }
    return _useDefaultAssignments;
  }

  private TWPropertyEditor _assignmentType;

  protected Control initAssignmentType(Composite parent) {


    _assignmentType = new ComboPropertyEditor();
    _assignmentType.setAdapter(adapter);
    _assignmentType.createControl(parent, twtoolkit, getAssignmentTypeSettings());
    _assignmentType.setName("assignmentType");
    _assignmentType.setPropertyName("assignmentType");
    propertyEditors.put("assignmentType", _assignmentType);

    _assignmentType.addPropertyChangeListener(redispatcher);
    _assignmentType.addPropertyEditorEventListener(redispatcher);
    _assignmentType.addPropertyEditorEventListener(resizeListener);
    _assignmentType.propertyEditorInitialized();
    _assignmentType.setReadOnly(readOnly);
    if (assignmentMetricSettings != null) {
      _assignmentType.setEnabled(_assignmentMetricSettingsEnabled);
      _assignmentType.setData(assignmentMetricSettings);
    }

    return _assignmentType.getControl();
  }

  protected Map getAssignmentTypeSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "assignmentType");
    settings.put("propertyName", "assignmentType");
    settings.put("display", Messages.KPITab_assignmentType);
    // The content provider is named by a string built from two literals. The compiler will not
    // catch a rename or move of that class; the string must be kept in step by hand.
    settings.put("comboContentProviderClass", "com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers." + "AssignmentTypeContentProvider");
    return settings;
  }

  public TWPropertyEditor getAssignmentType() {
    if (_assignmentType == null) {
      /* asking to program to create the controls, so go ahead and do it even
       * if they aren't visible, so that the propriety editor returned
       * here is valid.  The alternative is to return null, which is kind
       * of strange interface to work with.
       */
      checkControlsCreatedAssignmentSettings(false);
    }
    return _assignmentType;
  }

  private TWPropertyEditor _numberAssignment;

  protected Control initNumberAssignment(Composite parent) {


    _numberAssignment = new SimpleBigDecimalPropertyEditor();
    _numberAssignment.setAdapter(adapter);
    _numberAssignment.createControl(parent, twtoolkit, getNumberAssignmentSettings());
    _numberAssignment.setName("numberAssignment");
    // numberAssignment, timeAssignment and booleanAssignment all edit "value" on the same
    // assignment object. The map is keyed by editor name, so all three stay reachable even though
    // they share a property name.
    _numberAssignment.setPropertyName("value");
    propertyEditors.put("numberAssignment", _numberAssignment);

    _numberAssignment.addPropertyChangeListener(redispatcher);
    _numberAssignment.addPropertyEditorEventListener(redispatcher);
    _numberAssignment.addPropertyEditorEventListener(resizeListener);
    _numberAssignment.propertyEditorInitialized();
    _numberAssignment.setReadOnly(readOnly);
    if (assignment != null) {
      _numberAssignment.setEnabled(_assignmentEnabled);
      _numberAssignment.setData(assignment);
    }

    return _numberAssignment.getControl();
  }

  protected Map getNumberAssignmentSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "numberAssignment");
    settings.put("propertyName", "value");
    settings.put("display", Messages.KPITab_value);
    return settings;
  }

  public TWPropertyEditor getNumberAssignment() {
    if (_numberAssignment == null) {
      /* asking to program to create the controls, so go ahead and do it even
       * if they aren't visible, so that the propriety editor returned
       * here is valid.  The alternative is to return null, which is kind
       * of strange interface to work with.
       */
      checkControlsCreatedAssignmentSettings(false);
    }
    return _numberAssignment;
  }

  private TWPropertyEditor _timeAssignment;

  protected Control initTimeAssignment(Composite parent) {


    _timeAssignment = new DistributionTimeValueEditor();
    _timeAssignment.setAdapter(adapter);
    _timeAssignment.createControl(parent, twtoolkit, getTimeAssignmentSettings());
    _timeAssignment.setName("timeAssignment");
    _timeAssignment.setPropertyName("value");
    propertyEditors.put("timeAssignment", _timeAssignment);

    _timeAssignment.addPropertyChangeListener(redispatcher);
    _timeAssignment.addPropertyEditorEventListener(redispatcher);
    _timeAssignment.addPropertyEditorEventListener(resizeListener);
    _timeAssignment.propertyEditorInitialized();
    _timeAssignment.setReadOnly(readOnly);
    if (assignment != null) {
      _timeAssignment.setEnabled(_assignmentEnabled);
      _timeAssignment.setData(assignment);
    }

    return _timeAssignment.getControl();
  }

  protected Map getTimeAssignmentSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "timeAssignment");
    settings.put("propertyName", "value");
    settings.put("display", Messages.KPITab_value);
    return settings;
  }

  public TWPropertyEditor getTimeAssignment() {
    if (_timeAssignment == null) {
      /* asking to program to create the controls, so go ahead and do it even
       * if they aren't visible, so that the propriety editor returned
       * here is valid.  The alternative is to return null, which is kind
       * of strange interface to work with.
       */
      checkControlsCreatedAssignmentSettings(false);
    }
    return _timeAssignment;
  }

  private TWPropertyEditor _booleanAssignment;

  protected Control initBooleanAssignment(Composite parent) {


    _booleanAssignment = new CheckBoxPropertyEditor();
    _booleanAssignment.setAdapter(adapter);
    _booleanAssignment.createControl(parent, twtoolkit, getBooleanAssignmentSettings());
    _booleanAssignment.setName("booleanAssignment");
    _booleanAssignment.setPropertyName("value");
    propertyEditors.put("booleanAssignment", _booleanAssignment);

    _booleanAssignment.addPropertyChangeListener(redispatcher);
    _booleanAssignment.addPropertyEditorEventListener(redispatcher);
    _booleanAssignment.addPropertyEditorEventListener(resizeListener);
    _booleanAssignment.propertyEditorInitialized();
    _booleanAssignment.setReadOnly(readOnly);
    if (assignment != null) {
      _booleanAssignment.setEnabled(_assignmentEnabled);
      _booleanAssignment.setData(assignment);
    }

    return _booleanAssignment.getControl();
  }

  protected Map getBooleanAssignmentSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "booleanAssignment");
    settings.put("propertyName", "value");
    settings.put("display", Messages.KPITab_value);
    return settings;
  }

  public TWPropertyEditor getBooleanAssignment() {
    if (_booleanAssignment == null) {
      /* asking to program to create the controls, so go ahead and do it even
       * if they aren't visible, so that the propriety editor returned
       * here is valid.  The alternative is to return null, which is kind
       * of strange interface to work with.
       */
      checkControlsCreatedAssignmentSettings(false);
    }
    return _booleanAssignment;
  }

  private TWPropertyEditor _scriptAssignment;

  protected Control initScriptAssignment(Composite parent) {


    _scriptAssignment = new MultiLineExpressionPropertyEditor();
    _scriptAssignment.setAdapter(adapter);
    _scriptAssignment.createControl(parent, twtoolkit, getScriptAssignmentSettings());
    _scriptAssignment.setName("scriptAssignment");
    _scriptAssignment.setPropertyName("script");
    propertyEditors.put("scriptAssignment", _scriptAssignment);

    _scriptAssignment.addPropertyChangeListener(redispatcher);
    _scriptAssignment.addPropertyEditorEventListener(redispatcher);
    _scriptAssignment.addPropertyEditorEventListener(resizeListener);
    _scriptAssignment.propertyEditorInitialized();
    _scriptAssignment.setReadOnly(readOnly);
    if (assignment != null) {
      _scriptAssignment.setEnabled(_assignmentEnabled);
      _scriptAssignment.setData(assignment);
    }

    return _scriptAssignment.getControl();
  }

  /**
   * Only this editor and the metrics tree set "fillVertical", and only this one sets
   * "labelVerticalAlign".
   */
  protected Map getScriptAssignmentSettings() {
    HashMap settings = new HashMap();
    settings.put("fillVertical", "true");
    settings.put("name", "scriptAssignment");
    settings.put("propertyName", "script");
    settings.put("labelVerticalAlign", "top");
    settings.put("display", Messages.KPITab_value);
    return settings;
  }

  public TWPropertyEditor getScriptAssignment() {
    if (_scriptAssignment == null) {
      /* asking to program to create the controls, so go ahead and do it even
       * if they aren't visible, so that the propriety editor returned
       * here is valid.  The alternative is to return null, which is kind
       * of strange interface to work with.
       */
      checkControlsCreatedAssignmentSettings(false);
    }
    return _scriptAssignment;
  }

  /**
   * Same grid as the assignment section: three unequal columns, no margin, 3-pixel spacing.
   */
  public GridLayout createThresholdSettingsClientGridLayout(Composite sectionClient) {
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight =  0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;

    return gl;
  }

  /**
   * Null until initThresholdSettings runs. The flag is set once the threshold sub-editors have
   * been built.
   */
  private TWSection _ThresholdSettings;
  private Composite _ThresholdSettingsClient;
  private boolean _controlsCreatedThresholdSettings;

  protected Control initThresholdSettings(Composite parent) {
    _ThresholdSettings = twtoolkit.createTWSection(parent, 322);
    _ThresholdSettings.setText(Messages.KPITab_thresholdSettings);

    GridData gd = new GridData(SWT.FILL,  SWT.FILL, true, false, 1, 1);
    _ThresholdSettings.setLayoutData(gd);

    _ThresholdSettings.addExpansionListener(new ExpansionAdapter() {
      @Override
      public void expansionStateChanged(ExpansionEvent e) {
        updateMeasuresTabUI();
      }
    });

    _ThresholdSettingsClient = twtoolkit.createComposite(_ThresholdSettings);
    _ThresholdSettings.setClient(_ThresholdSettingsClient);
    _ThresholdSettingsClient.setLayout(createThresholdSettingsClientGridLayout(_ThresholdSettingsClient));

    return _ThresholdSettings;
  }

  protected boolean checkControlsCreatedThresholdSettings(boolean onlyIfVisible) {
    if( !_controlsCreatedThresholdSettings ) {
      // visible is always true, so onlyIfVisible never changes the outcome. The first call creates
      // the threshold editors whatever it is passed, and every later call returns false.
      boolean visible = true;

      if( !onlyIfVisible || visible ) {
        initSubsThresholdSettings(_ThresholdSettingsClient);

        _controlsCreatedThresholdSettings = true;
        updateMeasuresTabUI();
        return true;
      }
    }
    return false;
  }

  /**
   * Creates the sub-editors of the ThresholdSettings section in the order
   * called from this method.
   * (NOTE: this method is called by checkControlsCreatedThresholdSettings)
   */
  protected final void initSubsThresholdSettings(Composite parent) {






    // Creation order is placement order in the three-column grid. The label comes first, ahead of
    // the default checkbox and the six threshold editors.
    initNoThresholdLabel(parent);


    initUseDefaultThresholds(parent);


    initNumberThresholdMinimum(parent);


    initNumberThresholdExpected(parent);


    initNumberThresholdMaximum(parent);


    initTimeThresholdMinimum(parent);


    initTimeThresholdExpected(parent);


    initTimeThresholdMaximum(parent);

  }

  /**
   * Returns the text client for the ThresholdSettings section, creating it on first
   * use.  The intent of this method is to give access to the text client for the section so that
   * it is possible for the subclass to set a layout on it, add additional controls to it (
   * most likely its own controls, not editors from the autogenerating parent),
   * and so on.  If no subclass has taken this action, it will be a simple Composite
   * with a FillLayout and no children.
   */
  public Composite getThresholdSettingsTextClient() {
    // Requires initThresholdSettings to have run first. The FillLayout composite is created once;
    // a text client a subclass set earlier is kept as it is.
    if (_ThresholdSettings.getTextClient() == null) {
      Composite client = twtoolkit.createComposite(_ThresholdSettings);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout(fl);
      _ThresholdSettings.setTextClient(client);
    }

    return (Composite)_ThresholdSettings.getTextClient();
  }

  public TWSection getThresholdSettings() {
    return _ThresholdSettings;
  }

  /**
   * Returns the "client" for the ThresholdSettings section.  The
   * intent of this method is to give access to the client for the section so that
   * it is possible for the subclass to set a layout on it, add additional controls to it (
   * most likely its own controls, not editors from the autogenerating parent that are
   * managed by this class),
   * or any other modification that may add other operator or contain editors
   * that are managed by the autogenerated class.  If no subclass has taken this action, it will be a simple Composite
   * with a GridLayout.
   */
  public Composite getThresholdSettingsClient() {
    return _ThresholdSettingsClient;
  }

  private TWPropertyEditor _noThresholdLabel;

  protected Control initNoThresholdLabel(Composite parent) {


    // This label has no property name and is never given data or an enabled state. Its content
    // comes from the "text" setting.
    _noThresholdLabel = new FormTextEditor();
    _noThresholdLabel.setAdapter(adapter);
    _noThresholdLabel.createControl(parent, twtoolkit, getNoThresholdLabelSettings());
    _noThresholdLabel.setName("noThresholdLabel");
    propertyEditors.put("noThresholdLabel", _noThresholdLabel);

    _noThresholdLabel.addPropertyChangeListener(redispatcher);
    _noThresholdLabel.addPropertyEditorEventListener(redispatcher);
    _noThresholdLabel.addPropertyEditorEventListener(resizeListener);
    _noThresholdLabel.propertyEditorInitialized();
    _noThresholdLabel.setReadOnly(readOnly);

    return _noThresholdLabel.getControl();
  }

  protected Map getNoThresholdLabelSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "noThresholdLabel");
    settings.put("display", "");
    settings.put("text", Messages.KPITab_thresholdSettings_noSetting_desc);
    return settings;
  }

  /**
   * Calling any threshold getter first creates every threshold editor, including this label.
   */
  public TWPropertyEditor getNoThresholdLabel() {
    if (_noThresholdLabel == null) {
      /* asking to program to create the controls, so go ahead and do it even
       * if they aren't visible, so that the propriety editor returned
       * here is valid.  The alternative is to return null, which is kind
       * of strange interface to work with.
       */
      checkControlsCreatedThresholdSettings(false);
    }
    return _noThresholdLabel;
  }

  private TWPropertyEditor _useDefaultThresholds;

  protected Control initUseDefaultThresholds(Composite parent) {


    _useDefaultThresholds = new CheckBoxPropertyEditor();
    _useDefaultThresholds.setAdapter(adapter);
    _useDefaultThresholds.createControl(parent, twtoolkit, getUseDefaultThresholdsSettings());
    _useDefaultThresholds.setName("useDefaultThresholds");
    _useDefaultThresholds.setPropertyName("useDefaultThresholds");
    propertyEditors.put("useDefaultThresholds", _useDefaultThresholds);

    _useDefaultThresholds.addPropertyChangeListener(redispatcher);
    _useDefaultThresholds.addPropertyEditorEventListener(redispatcher);
    _useDefaultThresholds.addPropertyEditorEventListener(resizeListener);
    _useDefaultThresholds.propertyEditorInitialized();
    _useDefaultThresholds.setReadOnly(readOnly);
    if (explicitMetricSettings != null) {
      _useDefaultThresholds.setEnabled(_explicitMetricSettingsEnabled);
      _useDefaultThresholds.setData(explicitMetricSettings);
    }

    return _useDefaultThresholds.getControl();
  }

  protected Map getUseDefaultThresholdsSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "useDefaultThresholds");
    settings.put("propertyName", "useDefaultThresholds");
    settings.put("display", Messages.KPITab_useDefaultThresholds);
    return settings;
  }

  public TWPropertyEditor getUseDefaultThresholds() {
    if (_useDefaultThresholds == null) {
      /* asking to program to create the controls, so go ahead and do it even
       * if they aren't visible, so that the propriety editor returned
       * here is valid.  The alternative is to return null, which is kind
       * of strange interface to work with.
       */
      checkControlsCreatedThresholdSettings(false);
    }
    return _useDefaultThresholds;
  }

  private TWPropertyEditor _numberThresholdMinimum;

  protected Control initNumberThresholdMinimum(Composite parent) {


    _numberThresholdMinimum = new SimpleBigDecimalPropertyEditor();
    _numberThresholdMinimum.setAdapter(adapter);
    _numberThresholdMinimum.createControl(parent, twtoolkit, getNumberThresholdMinimumSettings());
    _numberThresholdMinimum.setName("numberThresholdMinimum");
    // Binds to "min" on numberMinExpMaxThreshold, when that object is set before creation.
    _numberThresholdMinimum.setPropertyName("min");
    propertyEditors.put("numberThresholdMinimum", _numberThresholdMinimum);

    _numberThresholdMinimum.addPropertyChangeListener(redispatcher);
    _numberThresholdMinimum.addPropertyEditorEventListener(redispatcher);
    _numberThresholdMinimum.addPropertyEditorEventListener(resizeListener);
    _numberThresholdMinimum.propertyEditorInitialized();
    _numberThresholdMinimum.setReadOnly(readOnly);
    // Enabled state and data follow numberMinExpMaxThreshold and its flag, not the assignment
    // fields.
    if (numberMinExpMaxThreshold != null) {
      _numberThresholdMinimum.setEnabled(_numberMinExpMaxThresholdEnabled);
      _numberThresholdMinimum.setData(numberMinExpMaxThreshold);
    }

    return _numberThresholdMinimum.getControl();
  }

}
