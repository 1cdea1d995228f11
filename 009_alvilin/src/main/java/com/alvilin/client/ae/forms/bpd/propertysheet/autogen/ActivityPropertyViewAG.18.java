package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.DistributionTimeValueEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLineExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleBigDecimalPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.data.metric.MinExpMaxThreshold;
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
 * Property view for a BPD activity. It holds number and time threshold editors (min, expected,
 * max) and a Condition tab with a checkbox and a script editor. Editors are built lazily, and a
 * getter builds its section's controls when the editor is still null.
 */
public abstract class ActivityPropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener
{
  protected Map getNumberThresholdMinimumSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name", "numberThresholdMinimum");
    settings.put("propertyName", "min");
    settings.put("display", Messages.KPITab_minimum);
    return settings;
  }
  

  /**
   * Builds the editor on demand when it does not exist yet. It can still return null if that call
   * does not create it.
   */
  public TWPropertyEditor getNumberThresholdMinimum()
  {
    if (_numberThresholdMinimum == null)
    {
      checkControlsCreatedThresholdSettings(false);
    }
    return _numberThresholdMinimum;
  }
  

  /**
   * Each editor init follows the same order. The adapter is set before createControl, the editor
   * is registered and wired to listeners, and then it is marked initialized. Read-only, enabled
   * and data are applied last. The enabled flag and data are applied only when the model object is
   * non-null, so with a null object the editor has no data.
   */
  protected Control initNumberThresholdExpected(Composite parent)
  {
    _numberThresholdExpected = new SimpleBigDecimalPropertyEditor(); 
    _numberThresholdExpected.setAdapter(adapter);
    _numberThresholdExpected.createControl(parent, twtoolkit, getNumberThresholdExpectedSettings());
    _numberThresholdExpected.setName("numberThresholdExpected");
    // The property names min, expected and max are shared by the number and time editors. Which
    // value is edited depends only on the threshold object passed to setData.
    _numberThresholdExpected.setPropertyName("expected");
    // Keys must be unique across the view. Calling this init again replaces the earlier entry
    // under the same name.
    propertyEditors.put("numberThresholdExpected", _numberThresholdExpected);
    _numberThresholdExpected.addPropertyChangeListener(redispatcher);
    _numberThresholdExpected.addPropertyEditorEventListener(redispatcher);
    _numberThresholdExpected.addPropertyEditorEventListener(resizeListener);
    _numberThresholdExpected.propertyEditorInitialized();
    _numberThresholdExpected.setReadOnly(readOnly);
    if (numberMinExpMaxThreshold != null)
    {
      _numberThresholdExpected.setEnabled(_numberMinExpMaxThresholdEnabled);
      _numberThresholdExpected.setData(numberMinExpMaxThreshold);
    }
    return _numberThresholdExpected.getControl();
  }
  

  /**
   * The name and propertyName entries repeat the values set on the editor after createControl.
   * Keep both places equal when renaming.
   */
  protected Map getNumberThresholdExpectedSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name", "numberThresholdExpected");
    settings.put("propertyName", "expected");
    settings.put("display", Messages.KPITab_expected);
    return settings;
  }
  

  public TWPropertyEditor getNumberThresholdExpected()
  {
    if (_numberThresholdExpected == null)
    {
      checkControlsCreatedThresholdSettings(false);
    }
    return _numberThresholdExpected;
  }
  

  protected Control initNumberThresholdMaximum(Composite parent)
  {
    _numberThresholdMaximum = new SimpleBigDecimalPropertyEditor(); 
    _numberThresholdMaximum.setAdapter(adapter);
    _numberThresholdMaximum.createControl(parent, twtoolkit, getNumberThresholdMaximumSettings());
    _numberThresholdMaximum.setName("numberThresholdMaximum");
    _numberThresholdMaximum.setPropertyName("max");
    propertyEditors.put("numberThresholdMaximum", _numberThresholdMaximum);
    _numberThresholdMaximum.addPropertyChangeListener(redispatcher);
    _numberThresholdMaximum.addPropertyEditorEventListener(redispatcher);
    _numberThresholdMaximum.addPropertyEditorEventListener(resizeListener);
    _numberThresholdMaximum.propertyEditorInitialized();
    _numberThresholdMaximum.setReadOnly(readOnly);
    if (numberMinExpMaxThreshold != null)
    {
      _numberThresholdMaximum.setEnabled(_numberMinExpMaxThresholdEnabled);
      _numberThresholdMaximum.setData(numberMinExpMaxThreshold);
    }
    return _numberThresholdMaximum.getControl();
  }
  

  protected Map getNumberThresholdMaximumSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name", "numberThresholdMaximum");
    settings.put("propertyName", "max");
    settings.put("display", Messages.KPITab_maximum);
    return settings;
  }
  

  public TWPropertyEditor getNumberThresholdMaximum()
  {
    if (_numberThresholdMaximum == null)
    {
      checkControlsCreatedThresholdSettings(false);
    }
    return _numberThresholdMaximum;
  }
  

  protected Control initTimeThresholdMinimum(Composite parent)
  {
    _timeThresholdMinimum = new DistributionTimeValueEditor(); 
    _timeThresholdMinimum.setAdapter(adapter);
    _timeThresholdMinimum.createControl(parent, twtoolkit, getTimeThresholdMinimumSettings());
    _timeThresholdMinimum.setName("timeThresholdMinimum");
    _timeThresholdMinimum.setPropertyName("min");
    propertyEditors.put("timeThresholdMinimum", _timeThresholdMinimum);
    _timeThresholdMinimum.addPropertyChangeListener(redispatcher);
    _timeThresholdMinimum.addPropertyEditorEventListener(redispatcher);
    _timeThresholdMinimum.addPropertyEditorEventListener(resizeListener);
    _timeThresholdMinimum.propertyEditorInitialized();
    _timeThresholdMinimum.setReadOnly(readOnly);
    if (timeMinExpMaxThreshold != null)
    {
      _timeThresholdMinimum.setEnabled(_timeMinExpMaxThresholdEnabled);
      _timeThresholdMinimum.setData(timeMinExpMaxThreshold);
    }
    return _timeThresholdMinimum.getControl();
  }
  

  protected Map getTimeThresholdMinimumSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name", "timeThresholdMinimum");
    settings.put("propertyName", "min");
    settings.put("display", Messages.KPITab_minimum);
    // Only the time threshold editors carry this key, so they are sized differently from the
    // number editors.
    settings.put("noComputeWidthHint", "true");
    return settings;
  }
  

  public TWPropertyEditor getTimeThresholdMinimum()
  {
    if (_timeThresholdMinimum == null)
    {
      checkControlsCreatedThresholdSettings(false);
    }
    return _timeThresholdMinimum;
  }
  

  protected Control initTimeThresholdExpected(Composite parent)
  {
    _timeThresholdExpected = new DistributionTimeValueEditor(); 
    _timeThresholdExpected.setAdapter(adapter);
    _timeThresholdExpected.createControl(parent, twtoolkit, getTimeThresholdExpectedSettings());
    _timeThresholdExpected.setName("timeThresholdExpected");
    _timeThresholdExpected.setPropertyName("expected");
    propertyEditors.put("timeThresholdExpected", _timeThresholdExpected);
    _timeThresholdExpected.addPropertyChangeListener(redispatcher);
    _timeThresholdExpected.addPropertyEditorEventListener(redispatcher);
    _timeThresholdExpected.addPropertyEditorEventListener(resizeListener);
    _timeThresholdExpected.propertyEditorInitialized();
    _timeThresholdExpected.setReadOnly(readOnly);
    if (timeMinExpMaxThreshold != null)
    {
      _timeThresholdExpected.setEnabled(_timeMinExpMaxThresholdEnabled);
      _timeThresholdExpected.setData(timeMinExpMaxThreshold);
    }
    return _timeThresholdExpected.getControl();
  }
  

  protected Map getTimeThresholdExpectedSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name", "timeThresholdExpected");
    settings.put("propertyName", "expected");
    settings.put("display", Messages.KPITab_expected);
    settings.put("noComputeWidthHint", "true");
    return settings;
  }
  

  public TWPropertyEditor getTimeThresholdExpected()
  {
    if (_timeThresholdExpected == null)
    {
      checkControlsCreatedThresholdSettings(false);
    }
    return _timeThresholdExpected;
  }
  

  protected Control initTimeThresholdMaximum(Composite parent)
  {
    _timeThresholdMaximum = new DistributionTimeValueEditor(); 
    _timeThresholdMaximum.setAdapter(adapter);
    _timeThresholdMaximum.createControl(parent, twtoolkit, getTimeThresholdMaximumSettings());
    _timeThresholdMaximum.setName("timeThresholdMaximum");
    _timeThresholdMaximum.setPropertyName("max");
    propertyEditors.put("timeThresholdMaximum", _timeThresholdMaximum);
    _timeThresholdMaximum.addPropertyChangeListener(redispatcher);
    _timeThresholdMaximum.addPropertyEditorEventListener(redispatcher);
    _timeThresholdMaximum.addPropertyEditorEventListener(resizeListener);
    _timeThresholdMaximum.propertyEditorInitialized();
    _timeThresholdMaximum.setReadOnly(readOnly);
    if (timeMinExpMaxThreshold != null)
    {
      _timeThresholdMaximum.setEnabled(_timeMinExpMaxThresholdEnabled);
      _timeThresholdMaximum.setData(timeMinExpMaxThreshold);
    }
    return _timeThresholdMaximum.getControl();
  }
  

  protected Map getTimeThresholdMaximumSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name", "timeThresholdMaximum");
    settings.put("propertyName", "max");
    settings.put("display", Messages.KPITab_maximum);
    settings.put("noComputeWidthHint", "true");
    return settings;
  }
  

  public TWPropertyEditor getTimeThresholdMaximum()
  {
    if (_timeThresholdMaximum == null)
    {
      checkControlsCreatedThresholdSettings(false);
    }
    return _timeThresholdMaximum;
  }
  

  /**
   * Builds the tab item, its scrolled client and a two-column content area, then adds the
   * sections. The content must be set on the scrolled composite before updateConditionTabUI can
   * size it.
   */
  protected TWEditorTabItem initConditionTab(Composite parent)
  {
    _ConditionTab = twtoolkit.createSideTabItem((TWEditorSideTabFolder)parent, Messages.ActivityPropertySheetView_condition);
    _ConditionTabClient = twtoolkit.createScrolledComposite(parent);
    _ConditionTab.setPreSelectAction(new Runnable() 
    {
      public void run()
      {
        prepareForDisplayConditionTab();
      }
    });
    _ConditionTabClient.setLayout(new FillLayout());
    _ConditionTab.setControl(_ConditionTabClient);
    _ConditionTabClientContent = twtoolkit.createComposite (_ConditionTabClient);
    // Two equal-width columns. The condition section spans both.
    GridLayout gridLayout = new GridLayout(2, true);
    gridLayout.marginHeight = 5;
    gridLayout.marginWidth = 5;
    _ConditionTabClientContent.setLayout(gridLayout);
    _ConditionTabClient.setContent(_ConditionTabClientContent);
    initSubsConditionTab(_ConditionTabClientContent);
    return _ConditionTab;
  }
  

  protected final void initSubsConditionTab(Composite parent)
  {
    initConditionScriptImplSection(parent);
  }
  
  /**
   * Runs before the Condition tab is selected. Layout stays deferred while any missing controls
   * are built, so the tab lays out once instead of once per editor. The finally block turns
   * deferral back off even if building throws.
   */
  protected void prepareForDisplayConditionTab()
  {
    _ConditionTabClient.setLayoutDeferred(true);
    try
    {
      boolean changed = false;
      // The result is OR-ed so that more sections can be checked here, with one UI update if any
      // of them built new controls.
      changed |= checkControlsCreatedConditionScriptImplSection(true);
      if (changed)
      {
        updateConditionTabUI();
      }
    }
    finally
    {
      _ConditionTabClient.setLayoutDeferred(false);
    }
  }
  

  /**
   * Null until initConditionTab has run.
   */
  public TWEditorTabItem getConditionTab()
  {
    return _ConditionTab;
  }
  

  public ScrolledComposite getConditionTabClient()
  {
    return _ConditionTabClient;
  }
  

  /**
   * The minimum size comes from the content's preferred size, so the scrolled tab shows scrollbars
   * once the content is larger than the view. Call this again after controls are added or resized.
   */
  public void updateConditionTabUI()
  {
    _ConditionTabClient.setMinSize(_ConditionTabClientContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    _ConditionTabClientContent.layout();
  }
  

  /**
   * Three columns with no outer margin, so editor labels and fields line up inside the section.
   */
  public GridLayout createConditionScriptImplSectionClientGridLayout(Composite sectionClient)
  {
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }
  

  protected Control initConditionScriptImplSection(Composite parent)
  {
    _ConditionScriptImplSection = twtoolkit.createTWSection(parent, 322);
    _ConditionScriptImplSection.setText(Messages.ActivityPropertySheetView_conditionObject);
    // Spans both tab columns and starts filling vertical space; the expansion listener below
    // changes that fill as the section opens and closes.
    final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 2, 1);
    _ConditionScriptImplSection.setLayoutData(gd);
    _ConditionScriptImplSection.addExpansionListener(new ExpansionAdapter()
    {
      // A collapsed section stops grabbing vertical space, so the space goes to other rows. The
      // layout data is set again and the scroll size is recomputed so the scrollbars match the new
      // height.
      public void expansionStateChanged(ExpansionEvent e)
      {
        gd.grabExcessVerticalSpace = e.getState();
        _ConditionScriptImplSection.setLayoutData(gd);
        updateConditionTabUI();
      }
    });
    _ConditionScriptImplSectionClient = twtoolkit.createComposite(_ConditionScriptImplSection);
    _ConditionScriptImplSection.setClient(_ConditionScriptImplSectionClient);
    _ConditionScriptImplSectionClient.setLayout(createConditionScriptImplSectionClientGridLayout(_ConditionScriptImplSectionClient));
    return _ConditionScriptImplSection;
  }
  


  /**
   * Creates the section's editors at most once. Visibility is fixed to true here, so a call with
   * either flag value creates the controls on first use. The method returns true only on the call
   * that creates them and false on every later call. The flag is set only after the editors are
   * built, so if building throws, the next call tries again.
   */
  protected boolean checkControlsCreatedConditionScriptImplSection(boolean onlyIfVisible)
  {
    if (!_controlsCreatedConditionScriptImplSection)
    {
      boolean visible = true;
      if (!onlyIfVisible || (visible))
      {
        initSubsConditionScriptImplSection(_ConditionScriptImplSectionClient);
        _controlsCreatedConditionScriptImplSection = true;
        updateConditionTabUI();
        return true;
      }
    }
    return false;
  }
  

  /**
   * The checkbox is created before the script editor, so it comes first in the grid.
   */
  protected final void initSubsConditionScriptImplSection(Composite parent)
  {
    initIsConditional(parent);
    initConditionScript(parent);
  }
  

  /**
   * Creates the header text client on first call and returns the same composite on later calls.
   */
  public Composite getConditionScriptImplSectionTextClient()
  {
    if (_ConditionScriptImplSection.getTextClient() == null)
    {
      Composite client = twtoolkit.createComposite(_ConditionScriptImplSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout(fl);
      _ConditionScriptImplSection.setTextClient(client);
    }
    return (Composite)_ConditionScriptImplSection.getTextClient();
  }
  

  public TWSection getConditionScriptImplSection()
  {
    return _ConditionScriptImplSection;
  }
  

  public Composite getConditionScriptImplSectionClient()
  {
    return _ConditionScriptImplSectionClient;
  }
  

  protected Control initIsConditional(Composite parent)
  {
    _isConditional = new CheckBoxPropertyEditor(); 
    _isConditional.setAdapter(adapter);
    _isConditional.createControl(parent, twtoolkit, getIsConditionalSettings());
    _isConditional.setName("isConditional");
    _isConditional.setPropertyName("isConditional");
    propertyEditors.put("isConditional", _isConditional);
    _isConditional.addPropertyChangeListener(redispatcher);
    _isConditional.addPropertyEditorEventListener(redispatcher);
    _isConditional.addPropertyEditorEventListener(resizeListener);
    _isConditional.propertyEditorInitialized();
    _isConditional.setReadOnly(readOnly);
    if (activityObject != null)
    {
      _isConditional.setEnabled(_activityObjectEnabled);
      _isConditional.setData(activityObject);
    }
    return _isConditional.getControl();
  }
  

  protected Map getIsConditionalSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name", "isConditional");
    settings.put("propertyName", "isConditional");
    settings.put("display", Messages.ActivityPropertySheetView_isConditional);
    return settings;
  }
  

  /**
   * Builds the editor on demand by creating the whole section with onlyIfVisible false. It is null
   * only if that creation threw.
   */
  public TWPropertyEditor getIsConditional()
  {
    if (_isConditional == null)
    {
      checkControlsCreatedConditionScriptImplSection(false);
    }
    return _isConditional;
  }
  

  protected Control initConditionScript(Composite parent)
  {
    _conditionScript = new MultiLineExpressionPropertyEditor(); 
    _conditionScript.setAdapter(adapter);
    _conditionScript.createControl(parent, twtoolkit, getConditionScriptSettings());
    _conditionScript.setName("conditionScript");
    _conditionScript.setPropertyName("conditionScript");
    propertyEditors.put("conditionScript", _conditionScript);
    _conditionScript.addPropertyChangeListener(redispatcher);
    _conditionScript.addPropertyEditorEventListener(redispatcher);
    _conditionScript.addPropertyEditorEventListener(resizeListener);
    _conditionScript.propertyEditorInitialized();
    _conditionScript.setReadOnly(readOnly);
    if (activityObject != null)
    {
      _conditionScript.setEnabled(_activityObjectEnabled);
      _conditionScript.setData(activityObject);
    }
    return _conditionScript.getControl();
  }
  

  protected Map getConditionScriptSettings()
  {
    HashMap settings = new HashMap();
    // The script editor fills vertical space and its label sits at the top, next to the first line
    // of a multi-line field.
    settings.put("fillVertical", "true");
    settings.put("name", "conditionScript");
    settings.put("propertyName", "conditionScript");
    settings.put("labelVerticalAlign", "top");
    settings.put("display", Messages.ActivityPropertySheetView_conditionScript);
    return settings;
  }
  

  public TWPropertyEditor getConditionScript()
  {
    if (_conditionScript == null)
    {
      checkControlsCreatedConditionScriptImplSection(false);
    }
    return _conditionScript;
  }
  

  private TWToolkit twtoolkit = null;
  /**
   * Maps each editor's name to the editor. It is filled by the init methods.
   */
  private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
  private IAdaptable adapter;
  protected BPDActivityImpl activityObject;
  protected boolean _activityObjectEnabled = true;
  /**
   * When null, the number threshold editors are created without data or an applied enabled state.
   */
  protected MinExpMaxThreshold numberMinExpMaxThreshold;
  protected boolean _numberMinExpMaxThresholdEnabled = true;
  protected MinExpMaxThreshold timeMinExpMaxThreshold;
  protected boolean _timeMinExpMaxThresholdEnabled = true;
  private boolean readOnly;
  private  TWPropertyEditor _numberThresholdMinimum;
  private  TWPropertyEditor _numberThresholdExpected;
  private  TWPropertyEditor _numberThresholdMaximum;
  private  TWPropertyEditor _timeThresholdMinimum;
  private  TWPropertyEditor _timeThresholdExpected;
  private  TWPropertyEditor _timeThresholdMaximum;
  private  TWEditorTabItem _ConditionTab;
  private  ScrolledComposite _ConditionTabClient;
  private    Composite  _ConditionTabClientContent;
  private  TWSection _ConditionScriptImplSection;
  private    Composite  _ConditionScriptImplSectionClient;
  private    boolean _controlsCreatedConditionScriptImplSection;
  private  TWPropertyEditor _isConditional;
  private  TWPropertyEditor _conditionScript;
}
