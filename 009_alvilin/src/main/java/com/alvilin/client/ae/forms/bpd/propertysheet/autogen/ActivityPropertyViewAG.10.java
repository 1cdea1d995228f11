package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.scriptactivity.BPDScriptActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.BPDVariableBindingEditor;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLineExpressionPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import java.util.HashMap;
import java.util.Map;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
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
 * Abstract property view for an activity: builds the Advanced BPD, script and routing sections,
 * creating each section's editors lazily, at most once.
 */
public abstract class ActivityPropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {

  // twtoolkit-------------------------------
  private TWToolkit twtoolkit = null;

  /**
   * Keyed by editor name, not bound property name, so "userDistribution" maps to the editor bound
   * to "taskRouting". Editors are added only as their section is built, so the map holds only
   * editors of sections that already exist.
   */
  private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

  private IAdaptable adapter;

  // scriptImplObject------------------------------------------
  protected BPDScriptActivityImpl scriptImplObject;

  /**
   * Enabled flags apply only when the matching data object is non-null; with no object bound, the
   * editors keep their own default enabled state.
   */
  protected boolean _scriptImplObjectEnabled = true;

  // subBpdImplObject------------------------------------------
  protected BPDSubBpdActivityImpl subBpdImplObject;

  protected boolean _subBpdImplObjectEnabled = true;

  // taskActivityBean------------------------------------------
  protected BPDTaskActivity taskActivityBean;

  protected boolean _taskActivityBeanEnabled = true;

  private boolean readOnly;

  // implementation------------------
  private TWEditorSideTabFolder _TabFolder;

  private TWEditorTabItem _ImplementationTab;

  private TWSection _AdvancedBPDSection;

  private Composite _AdvancedBPDSectionClient;

  private boolean _controlsCreatedAdvancedBPDSection;

  public TWSection getAdvancedBPDSection() {
    return _AdvancedBPDSection;
  }

  public Composite getAdvancedBPDSectionClient() {
    return _AdvancedBPDSectionClient;
  }

  protected Control initAdvancedBPDSection(Composite parent) {

    // The section spans two columns of the parent grid.
    _AdvancedBPDSection = twtoolkit.createTWSection(parent, 322);

    _AdvancedBPDSection.setText(Messages.ActivityPropertySheetView_advanced);

    _AdvancedBPDSection.setOnVisibilityRunnable(new Runnable() {
      public void run() {
        // Controls are built on visibility only while the implementation tab is the selected tab,
        // so a section on a hidden tab stays empty until that tab is shown or a getter asks for
        // its editors.
        if (!_TabFolder.getSelectedTab().equals(_ImplementationTab)) {
          return;
        }
        checkControlsCreatedAdvancedBPDSection(false);
      }
    });

    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
    _AdvancedBPDSection.setLayoutData(gd);
    _AdvancedBPDSection.addExpansionListener(new ExpansionAdapter() {
      @Override
      public void expansionStateChanged(ExpansionEvent e) {
        // A collapsed section stops grabbing vertical space, so an expanded sibling can take the
        // free height. The layout data is set again so the change reaches the layout.
        gd.grabExcessVerticalSpace = e.getState();
        _AdvancedBPDSection.setLayoutData(gd);
        updateImplementationTabUI();
      }
    });

    _AdvancedBPDSectionClient = twtoolkit.createComposite(_AdvancedBPDSection);
    _AdvancedBPDSection.setClient(_AdvancedBPDSectionClient);

    _AdvancedBPDSectionClient.setLayout(createAdvancedBPDSectionClientGridLayout(_AdvancedBPDSectionClient));

    return _AdvancedBPDSection;
  }

  /**
   * Called as soon as the section becomes visible (will create controls within section only once).
   */
  protected boolean checkControlsCreatedAdvancedBPDSection(boolean onlyIfVisible) {
    // Creation runs at most once. The flag is set only after the child editors exist and before
    // the tab UI update, so a call made during that update returns false.
    if (!_controlsCreatedAdvancedBPDSection) {
      boolean visible = true;

      // "Visible" here means a sub-BPD object is bound. It only matters when onlyIfVisible is
      // true; the visibility runnable and the getter pass false and build the controls even with
      // no object.
      visible &= subBpdImplObject != null;

      if (!onlyIfVisible || visible) {
        initSubsAdvancedBPDSection(_AdvancedBPDSectionClient);
        _controlsCreatedAdvancedBPDSection = true;
        ActivityPropertyViewAG.this.updateImplementationTabUI();
        return true;
      }
    }
    return false;
  }

  protected final void initSubsAdvancedBPDSection(Composite parent) {
    initDynamicSubProcessExpression(parent);
  }

  public Composite getAdvancedBPDSectionTextClient() {
    // The text client is created on first request with a zero-margin FillLayout, so later calls
    // return the same composite.
    if (_AdvancedBPDSection.getTextClient() == null) {
      Composite client = twtoolkit.createComposite(_AdvancedBPDSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout(fl);
      _AdvancedBPDSection.setTextClient(client);
    }
    return (Composite) _AdvancedBPDSection.getTextClient();
  }

  // dynamicSubProcessExpression---------
  private TWPropertyEditor _dynamicSubProcessExpression;

  public TWPropertyEditor getDynamicSubProcessExpression() {
    if (_dynamicSubProcessExpression == null) {
      // A getter call is enough to force the Advanced BPD section's controls into existence;
      // without it the editor would stay null until the section became visible.
      checkControlsCreatedAdvancedBPDSection(false);
    }
    return _dynamicSubProcessExpression;
  }

  protected Control initDynamicSubProcessExpression(Composite parent) {
    _dynamicSubProcessExpression = new JavaScriptExpressionPropertyEditor();
    _dynamicSubProcessExpression.setAdapter(adapter);
    // Listeners are attached and propertyEditorInitialized is called only after createControl.
    // Read-only is applied next, and the data comes last, only when an object is bound.
    _dynamicSubProcessExpression.createControl(parent, twtoolkit, getDynamicSubProcessExpressionSettings());
    _dynamicSubProcessExpression.setName("dynamicSubProcessExpression");
    _dynamicSubProcessExpression.setPropertyName("dynamicSubProcessExpression");
    propertyEditors.put("dynamicSubProcessExpression", _dynamicSubProcessExpression);
    _dynamicSubProcessExpression.addPropertyChangeListener(redispatcher);
    _dynamicSubProcessExpression.addPropertyEditorEventListener(redispatcher);
    _dynamicSubProcessExpression.addPropertyEditorEventListener(resizeListener);
    _dynamicSubProcessExpression.propertyEditorInitialized();
    _dynamicSubProcessExpression.setReadOnly(readOnly);
    if (subBpdImplObject != null) {
      _dynamicSubProcessExpression.setEnabled(_subBpdImplObjectEnabled);
      _dynamicSubProcessExpression.setData(this.subBpdImplObject);
    }
    return _dynamicSubProcessExpression.getControl();
  }

  protected Map getDynamicSubProcessExpressionSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "dynamicSubProcessExpression");
    settings.put("propertyName", "dynamicSubProcessExpression");
    settings.put("display", Messages.ActivityPropertySheetView_dynamicSubProcess);
    return settings;
  }

  private TWSection _ScriptImplSection;

  private Composite _ScriptImplSectionClient;

  private boolean _controlsCreatedScriptImplSection;

  public TWSection getScriptImplSection() {
    return _ScriptImplSection;
  }

  public Composite getScriptImplSectionClient() {
    return _ScriptImplSectionClient;
  }

  public GridLayout createScriptImplSectionClientGridLayout(Composite sectionClient) {
    // The script section uses three columns, while the section itself spans two columns of its
    // parent.
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;

    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }

  protected Control initScriptImplSection(Composite parent) {

    _ScriptImplSection = twtoolkit.createTWSection(parent, 322);

    _ScriptImplSection.setText(Messages.ActivityPropertySheetView_scriptObject);

    _ScriptImplSection.setOnVisibilityRunnable(new Runnable() {
      public void run() {
        if (!_TabFolder.getSelectedTab().equals(_ImplementationTab)) {
          return;
        }
        checkControlsCreatedScriptImplSection(false);
      }
    });

    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
    _ScriptImplSection.setLayoutData(gd);
    _ScriptImplSection.addExpansionListener(new ExpansionAdapter() {
      @Override
      public void expansionStateChanged(ExpansionEvent e) {
        gd.grabExcessVerticalSpace = e.getState();
        _ScriptImplSection.setLayoutData(gd);
        updateImplementationTabUI();
      }
    });

    _ScriptImplSectionClient = twtoolkit.createComposite(_ScriptImplSection);
    _ScriptImplSection.setClient(_ScriptImplSectionClient);

    _ScriptImplSectionClient.setLayout(createScriptImplSectionClientGridLayout(_ScriptImplSectionClient));

    return _ScriptImplSection;
  }

  /**
   * Called as soon as the section becomes visible (will create controls within section only once).
   */
  protected boolean checkControlsCreatedScriptImplSection(boolean onlyIfVisible) {
    if (!_controlsCreatedScriptImplSection) {
      boolean visible = true;

      // The same rule as the Advanced BPD section, keyed on the script object.
      visible &= scriptImplObject != null;

      if (!onlyIfVisible || visible) {
        initSubsScriptImplSection(_ScriptImplSectionClient);
        _controlsCreatedScriptImplSection = true;
        updateImplementationTabUI();

        return true;
      }
    }
    return false;
  }

  protected final void initSubsScriptImplSection(Composite parent) {
    initScript(parent);
  }

  public Composite getScriptImplSectionTextClient() {
    if (_ScriptImplSection.getTextClient() == null) {
      Composite client = twtoolkit.createComposite(_ScriptImplSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout(fl);
      _ScriptImplSection.setTextClient(client);
    }
    return (Composite) _ScriptImplSection.getTextClient();
  }

  // script---------
  private TWPropertyEditor _script;

  public TWPropertyEditor getScript() {
    if (_script == null) {
      checkControlsCreatedScriptImplSection(false);
    }
    return _script;
  }

  protected Control initScript(Composite parent) {
    _script = new MultiLineExpressionPropertyEditor();
    _script.setAdapter(adapter);
    _script.createControl(parent, twtoolkit, getScriptSettings());
    _script.setName("script");
    _script.setPropertyName("script");
    propertyEditors.put("script", _script);
    _script.addPropertyChangeListener(redispatcher);
    _script.addPropertyEditorEventListener(redispatcher);
    _script.addPropertyEditorEventListener(resizeListener);
    _script.propertyEditorInitialized();
    _script.setReadOnly(readOnly);
    if (scriptImplObject != null) {
      _script.setEnabled(_scriptImplObjectEnabled);
      _script.setData(this.scriptImplObject);
    }
    return _script.getControl();
  }

  protected Map getScriptSettings() {
    HashMap settings = new HashMap();
    // fillVertical and the top label alignment let the multi-line script editor take the section's
    // height while its label stays at the top.
    settings.put("fillVertical", "true");
    settings.put("name", "script");
    settings.put("propertyName", "script");
    settings.put("labelVerticalAlign", "top");
    settings.put("display", Messages.ActivityPropertySheetView_script);
    return settings;
  }

  private TWEditorTabItem _Routing;

  public TWEditorTabItem getRouting() {
    return _Routing;
  }

  private ScrolledComposite _RoutingClient;

  private Composite _RoutingClientContent;

  public ScrolledComposite getRoutingClient() {
    return _RoutingClient;
  }

  public void updateRoutingUI() {
    // -1 is SWT.DEFAULT in both directions, so the minimum size is the content's preferred size.
    // The scrolled composite shows scrollbars once the viewport is smaller than that.
    _RoutingClient.setMinSize(_RoutingClientContent.computeSize(-1, -1));
    _RoutingClientContent.layout();
  }

  /**
   * The routing tab builds its section shell at once, but the section's editors wait until the tab
   * is about to be shown or a getter asks for them.
   */
  protected TWEditorTabItem initRouting(final Composite parent) {

    _Routing = twtoolkit.createSideTabItem((TWEditorSideTabFolder) parent, Messages.ActivityPropertySheetView_RoutingTabName);

    _RoutingClient = twtoolkit.createScrolledComposite(parent);

    // Register the pre-select action, ie. run this runnable whenever
    //  this tab is about to be shown.
    _Routing.setPreSelectAction(new Runnable() {
      public void run() {
        prepareForDisplayRouting();
      }
    });

    // use a fill layout with only 1 item
    _RoutingClient.setLayout(new FillLayout());
    _Routing.setControl(_RoutingClient);

    // create children -- Note: be sure to set the layouts etc on the local copy not the one from the tab
    _RoutingClientContent = twtoolkit.createComposite(_RoutingClient);

    GridLayout gridLayout = new GridLayout(1, true);
    gridLayout.marginHeight = 5;
    gridLayout.marginWidth = 5;
    _RoutingClientContent.setLayout(gridLayout);

    // hook children in
    _RoutingClient.setContent(_RoutingClientContent);

    initSubsRouting(_RoutingClientContent);

    return _Routing;
  }

  protected final void initSubsRouting(Composite parent) {
    initRoutingSection(parent);

  }

  protected void prepareForDisplayRouting() {
    // Layout is deferred while controls may be created, so adding several editors causes one
    // layout pass. The finally block releases the deferral even if creation throws.
    _RoutingClient.setLayoutDeferred(true);
    try {
      boolean changed = false;

      // The routing section has no visibility condition, so the first display always builds its
      // editors and updates the scrolled size.
      changed |= checkControlsCreatedRoutingSection(true);

      if (changed) {
        updateRoutingUI();
      }
    } finally {
      _RoutingClient.setLayoutDeferred(false);
    }
  }

  private TWSection _RoutingSection;

  private Composite _RoutingSectionClient;

  private boolean _controlsCreatedRoutingSection;

  public TWSection getRoutingSection() {
    return _RoutingSection;
  }

  public Composite getRoutingSectionClient() {
    return _RoutingSectionClient;
  }

  public GridLayout createRoutingSectionClientGridLayout(Composite sectionClient) {
    int columns = 3;
    // Six columns (3 * 2) in the routing section grid.
    columns *= 2;
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;

    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }

  protected Control initRoutingSection(Composite parent) {

    _RoutingSection = twtoolkit.createTWSection(parent, 322);

    _RoutingSection.setText(Messages.ActivityPropertySheetView_RoutingTabName);

    // Unlike the implementation-tab sections, the routing section spans one column, matching the
    // single-column routing content grid.
    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
    _RoutingSection.setLayoutData(gd);
    _RoutingSection.addExpansionListener(new ExpansionAdapter() {
      @Override
      public void expansionStateChanged(ExpansionEvent e) {
        gd.grabExcessVerticalSpace = e.getState();
        _RoutingSection.setLayoutData(gd);
        updateRoutingUI();
      }
    });

    _RoutingSectionClient = twtoolkit.createComposite(_RoutingSection);
    _RoutingSection.setClient(_RoutingSectionClient);

    _RoutingSectionClient.setLayout(createRoutingSectionClientGridLayout(_RoutingSectionClient));

    return _RoutingSection;
  }

  /**
   * Called as soon as the section becomes visible (will create controls within section only once).
   */
  protected boolean checkControlsCreatedRoutingSection(boolean onlyIfVisible) {
    // No data object gates creation here: visible is always true, so the first call builds the
    // routing editors whatever onlyIfVisible is.
    if (!_controlsCreatedRoutingSection) {
      boolean visible = true;

      if (!onlyIfVisible || visible) {
        initSubsRoutingSection(_RoutingSectionClient);
        _controlsCreatedRoutingSection = true;
        updateRoutingUI();

        return true;
      }
    }
    return false;
  }

  protected final void initSubsRoutingSection(Composite parent) {
    // Editors are created in display order, each filling cells of the six-column grid. Reordering
    // these calls reorders the routing rows.
    initSendToType(parent);
    initUserDistribution(parent);
    initSendToCustom(parent);
    initSendToAdHocUserGroup(parent);
    initSendToRoutingPolicy(parent);

  }

  public Composite getRoutingSectionTextClient() {
    if (_RoutingSection.getTextClient() == null) {
      Composite client = twtoolkit.createComposite(_RoutingSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout(fl);
      _RoutingSection.setTextClient(client);
    }
    return (Composite) _RoutingSection.getTextClient();
  }

  // sendToType---------
  private TWPropertyEditor _sendToType;

  public TWPropertyEditor getSendToType() {
    if (_sendToType == null) {
      // Any routing-editor getter builds every routing editor, not just the one asked for.
      checkControlsCreatedRoutingSection(false);
    }
    return _sendToType;
  }

  protected Control initSendToType(Composite parent) {
    _sendToType = new ComboPropertyEditor();
    _sendToType.setAdapter(adapter);
    _sendToType.createControl(parent, twtoolkit, getSendToTypeSettings());
    _sendToType.setName("sendToType");
    _sendToType.setPropertyName("sendToType");
    propertyEditors.put("sendToType", _sendToType);
    _sendToType.addPropertyChangeListener(redispatcher);
    _sendToType.addPropertyEditorEventListener(redispatcher);
    _sendToType.addPropertyEditorEventListener(resizeListener);
    _sendToType.propertyEditorInitialized();
    _sendToType.setReadOnly(readOnly);
    if (taskActivityBean != null) {
      _sendToType.setEnabled(_taskActivityBeanEnabled);
      _sendToType.setData(this.taskActivityBean);
    }
    return _sendToType.getControl();
  }

  protected Map getSendToTypeSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "sendToType");
    settings.put("propertyName", "sendToType");
    settings.put("display", Messages.ActivityPropertySheetView_assignTo);
    settings.put("comboDisplayValues", Messages.ActivityPropertySheetView_assignTo_values);
    // The keys are not in numeric order (4 comes before 3). Keep them in step with the display
    // values when editing either list.
    settings.put("comboDisplayKeys", "0,1,2,4,3");
    return settings;
  }

  // userDistribution---------
  private TWPropertyEditor _userDistribution;

  public TWPropertyEditor getUserDistribution() {
    if (_userDistribution == null) {
      checkControlsCreatedRoutingSection(false);
    }
    return _userDistribution;
  }

  protected Control initUserDistribution(Composite parent) {
    _userDistribution = new ComboPropertyEditor();
    _userDistribution.setAdapter(adapter);
    _userDistribution.createControl(parent, twtoolkit, getUserDistributionSettings());
    _userDistribution.setName("userDistribution");
    // The editor name and the bound property differ. Code that looks up by name uses
    // "userDistribution", while the model property is "taskRouting".
    _userDistribution.setPropertyName("taskRouting");
    propertyEditors.put("userDistribution", _userDistribution);
    _userDistribution.addPropertyChangeListener(redispatcher);
    _userDistribution.addPropertyEditorEventListener(redispatcher);
    _userDistribution.addPropertyEditorEventListener(resizeListener);
    _userDistribution.propertyEditorInitialized();
    _userDistribution.setReadOnly(readOnly);
    if (taskActivityBean != null) {
      _userDistribution.setEnabled(_taskActivityBeanEnabled);
      _userDistribution.setData(this.taskActivityBean);
    }
    return _userDistribution.getControl();
  }

  protected Map getUserDistributionSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "userDistribution");
    settings.put("propertyName", "taskRouting");
    settings.put("display", Messages.ActivityPropertySheetView_userDistribution);
    // Label indented under the assign-to combo.
    settings.put("indentLabel", "true");
    settings.put("comboDisplayValues", Messages.ActivityPropertySheetView_userDistribution_values);
    settings.put("comboDisplayKeys", "0,1,2");
    return settings;
  }

  // sendToCustom---------
  private TWPropertyEditor _sendToCustom;

  public TWPropertyEditor getSendToCustom() {
    if (_sendToCustom == null) {
      checkControlsCreatedRoutingSection(false);
    }
    return _sendToCustom;
  }

  protected Control initSendToCustom(Composite parent) {
    _sendToCustom = new JavaScriptExpressionPropertyEditor();
    _sendToCustom.setAdapter(adapter);
    _sendToCustom.createControl(parent, twtoolkit, getSendToCustomSettings());
    _sendToCustom.setName("sendToCustom");
    // Bound to the "sendTo" property, while registered and looked up as "sendToCustom".
    _sendToCustom.setPropertyName("sendTo");
    propertyEditors.put("sendToCustom", _sendToCustom);
    _sendToCustom.addPropertyChangeListener(redispatcher);
    _sendToCustom.addPropertyEditorEventListener(redispatcher);
    _sendToCustom.addPropertyEditorEventListener(resizeListener);
    _sendToCustom.propertyEditorInitialized();
    _sendToCustom.setReadOnly(readOnly);
    if (taskActivityBean != null) {
      _sendToCustom.setEnabled(_taskActivityBeanEnabled);
      _sendToCustom.setData(this.taskActivityBean);
      // The binding-change hook fires only when a task activity is bound. The creation hook below
      // fires every time the editor is built.
      onSendToCustomBindingChange();
    }
    onSendToCustomCreation();
    return _sendToCustom.getControl();
  }

  /**
   * Empty hook for subclasses, called after the editor receives a task activity during creation.
   */
  protected void onSendToCustomBindingChange() {
  }

  /**
   * Empty hook for subclasses, called once the custom send-to editor exists, whether or not data
   * was bound.
   */
  protected void onSendToCustomCreation() {
  }

  protected Map getSendToCustomSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "sendToCustom");
    settings.put("propertyName", "sendTo");
    settings.put("display", Messages.ActivityPropertySheetView_expression);
    settings.put("listFill", "true");
    return settings;
  }

  // sendToAdHocUserGroup---------
  private TWPropertyEditor _sendToAdHocUserGroup;

  /**
   * This editor has no lazy getter. It exists only after the routing section's controls are built
   * and can be reached through the property editor map under "sendToAdHocUserGroup".
   */
  protected Control initSendToAdHocUserGroup(Composite parent) {
    _sendToAdHocUserGroup = new BPDVariableBindingEditor();
    _sendToAdHocUserGroup.setAdapter(adapter);
    _sendToAdHocUserGroup.createControl(parent, twtoolkit, getSendToAdHocUserGroupSettings());
    _sendToAdHocUserGroup.setName("sendToAdHocUserGroup");
    _sendToAdHocUserGroup.setPropertyName("sendToAdHocUserGroupVariableBinding");
    propertyEditors.put("sendToAdHocUserGroup", _sendToAdHocUserGroup);
    _sendToAdHocUserGroup.addPropertyChangeListener(redispatcher);
    _sendToAdHocUserGroup.addPropertyEditorEventListener(redispatcher);
    _sendToAdHocUserGroup.addPropertyEditorEventListener(resizeListener);
    _sendToAdHocUserGroup.propertyEditorInitialized();
    _sendToAdHocUserGroup.setReadOnly(readOnly);
    if (this.taskActivityBean != null) {
      _sendToAdHocUserGroup.setEnabled(_taskActivityBeanEnabled);
      _sendToAdHocUserGroup.setData(this.taskActivityBean);
      // As with sendToCustom, the binding-change hook runs only when a task activity is bound, and
      // the creation hook runs every time.
      onSendToAdHocUserGroupBindingChange();
    }
    onSendToAdHocUserGroupCreation();
    return _sendToAdHocUserGroup.getControl();
  }

  /**
   * Empty hook for subclasses, called after the ad hoc group editor receives a task activity.
   */
  protected void onSendToAdHocUserGroupBindingChange() {
  }

}
