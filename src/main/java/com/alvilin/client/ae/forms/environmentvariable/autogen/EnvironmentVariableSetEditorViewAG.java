/*
 * Builds an editor page for an EnvironmentVariableSet: a scrolled page holding one untitled
 * section that contains a table property editor driven by EnvironmentVariableSetTableModel.
 * createControl runs the steps in a fixed order: body, preInitGUI, initPage (page, section and
 * then the table editor), postInitGUI, activity listeners, updateActivity, and layout. The
 * environment variable set is attached through set_environmentVariables, which moves this view's
 * listeners to the new set and pushes it into the table editor. The read-only and enabled flags
 * are stored so that an editor created later still receives them. Disposing the root control runs
 * cleanup, which detaches every listener and clears the editors' data.
 */
package com.alvilin.client.ae.forms.environmentvariable.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.environmentvariable.EnvironmentVariableSetTableModel;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.activities.ActivityEvent;
import org.eclipse.ui.activities.IActivityListener;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

public abstract class EnvironmentVariableSetEditorViewAG extends TWAbstractEditorView implements TWModelObjectStructureChangeListener, IActivityListener {

  private static final Logger log = Logger.getLogger(EnvironmentVariableSetEditorViewAG.class);

  public EnvironmentVariableSetEditorViewAG(TWToolkit twtoolkit) {
    // The adapter stays unset here; it must be given through setAdapter before createControl for
    // the table editor to receive it.
    this.twtoolkit = twtoolkit;
  }

  public EnvironmentVariableSetEditorViewAG(TWToolkit twtoolkit, IAdaptable taskItem) {
    this.twtoolkit = twtoolkit;
    // This adapter is handed to the table editor when initEnvironmentVariables creates it.
    this.adapter = taskItem;
  }

  public void setAdapter(IAdaptable adapter) {
    this.adapter = adapter;
  }

  public void activityChanged(ActivityEvent activityEvent) {
    // Activity changes before createControl, or after cleanup has cleared rootControl, are
    // ignored.
    if (rootControl == null) return;
    if (rootControl.isDisposed()) {
      log.warn("Still listening for activities but the view is disposed! Deactivating now..");
      deactivateActivityListeners();
      return;
    }
    boolean change = false;
    // The derived class updates its activity state first, then the page is laid out again.
    updateActivity();
    updatePageUI();
  }

  /**
   * Hook for derived classes to start listening for activity changes; called from createControl.
   */
  protected void activateActivityListeners() {}

  /**
   * Hook for derived classes to stop listening for activity changes.
   */
  protected void deactivateActivityListeners() {}

  /**
   * Hook for derived classes to react to a changed activity.
   */
  protected void updateActivity() {}

  public void updateUI() {
    updatePageUI();
  }

  public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {

    public void propertyEditorResized(PropertyEditorEvent event) {
      // Re-lays out the root's parent for the resized editor's control; this listener is added to
      // the table editor in initEnvironmentVariables and removed again in cleanup.
      if (rootControl != null) rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
    }

  };

  /**
   * Stored so that the table editor receives it when it is created after this flag is set.
   */
  private boolean readOnly;

  protected EnvironmentVariableSet environmentVariables;

  /**
   * Applied to the table editor when it is created, but only if the variable set is already
   * assigned at that time.
   */
  protected boolean _environmentVariablesEnabled = true;

  public void setReadOnly(boolean readOnly) {
    // Applies to editors and facades that already exist; an editor created later reads the stored
    // flag instead.
    this.readOnly = readOnly;
    for (TWPropertyEditor e : propertyEditors.values()) {
      e.setReadOnly(readOnly);
    }
    if (customFacades != null) {
      for (ControlFacade facade : customFacades) {
        facade.setReadOnly(readOnly);
      }
    }
  }

  /**
   * Created on the first addCustomFacade call; setReadOnly skips it while it is null.
   */
  private List<ControlFacade> customFacades = null;

  public void addCustomFacade(ControlFacade facade) {
    if (customFacades == null) {
      customFacades = CollectionsFactory.newArrayList();
    }
    customFacades.add(facade);
  }

  private TWToolkit twtoolkit = null;

  private Control rootControl;

  /**
   * Editors keyed by name, filled in by initEnvironmentVariables and searched first by
   * getPropertyEditor.
   */
  private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

  private IAdaptable adapter;

  /**
   * Runs from the dispose listener set in createControl. Clearing rootControl makes
   * activityChanged return early afterwards, and removing the listeners from the variable set
   * stops it from calling back into a disposed view.
   */
  public void cleanup() {
    deactivateActivityListeners();
    rootControl = null;
    Iterator it = propertyEditors.values().iterator();
    while (it.hasNext()) {
      TWPropertyEditor e = (TWPropertyEditor) it.next();
      e.removePropertyEditorEventListener(resizeListener);
      e.clearData();
    }
    if (environmentVariables != null) {
      environmentVariables.removeStructureChangeListener(this);
      environmentVariables.removePropertyChangeListener(this);
    }
    environmentVariables = null;
  }

  public TWPropertyEditor getPropertyEditor(String name) {
    TWPropertyEditor editor = propertyEditors.get(name);
    if (editor == null) {
      // Names not created by this view are looked up through TWViewUtils instead.
      editor = TWViewUtils.getPropertyEditor(this, name);
    }
    return editor;
  }

  protected boolean isPropertyEditorCreated(String name) {
    return propertyEditors.containsKey(name);
  }

  public void createControl(Composite parent) {
    // The body returned by createControlBody becomes the parent of everything built after it.
    parent = createControlBody(parent, twtoolkit);
    preInitGUI(parent);
    // initPage creates the table editor immediately, so it already exists when postInitGUI runs.
    rootControl = initPage(parent);
    postInitGUI(parent);
    // Listen for activity changes in derived implementation
    activateActivityListeners();
    updateActivity();
    updateUI();
    // Clean up when the control is disposed
    rootControl.addDisposeListener(new DisposeListener() {

      public void widgetDisposed(DisposeEvent e) {
        // Cleanup is tied to widget disposal, so it runs whether the control is disposed through
        // dispose() or through its parent.
        EnvironmentVariableSetEditorViewAG.this.cleanup();
      }
    });
  }

  public void preInitGUI(Composite parent) {}

  public void postInitGUI(Composite parent) {}

  public Control getControl() {
    return rootControl;
  }

  public void dispose() {
    // Disposing the root fires the dispose listener added in createControl, which in turn runs
    // cleanup; before createControl this does nothing.
    if (rootControl != null) {
      rootControl.dispose();
    }
  }

  public void objectAdded(TWModelObjectStructureChangeEvent evt) {
    if (log.isDebugEnabled()) {
      // Structure changes of the set are only logged.
      log.debug("objectAdded(" + evt + ")");
    }
  }

  public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
    if (log.isDebugEnabled()) {
      log.debug("objectRemoved(" + evt + ")");
    }
  }

  @UIThread
  protected void set_environmentVariables(EnvironmentVariableSet environmentVariables) {
    if (log.isDebugEnabled()) {
      log.debug("set_environmentVariables(" + environmentVariables + ")");
    }

    // Listeners are removed from the previous set before the new one is attached, so this view
    // only hears from the current set.
    if (this.environmentVariables != null) {
      this.environmentVariables.removeStructureChangeListener(this);
      this.environmentVariables.removePropertyChangeListener(this);
    }
    this.environmentVariables = environmentVariables;

    if (this.environmentVariables != null) {
      this.environmentVariables.addStructureChangeListener(this);
      this.environmentVariables.addPropertyChangeListener(this);
    }

    if (this.environmentVariables == null) {
    }
    // If the table editor does not exist yet, initEnvironmentVariables passes the set to it when
    // it is created; a null set is passed on as null data.
    if (_environmentVariables != null) _environmentVariables.setData(environmentVariables);
  }

  public void updateAll_environmentVariables(boolean enabled) {
    // Stored so that an editor created later gets the same enabled state.
    _environmentVariablesEnabled = enabled;
    if (_environmentVariables != null) _environmentVariables.setEnabled(enabled);
  }

  private ScrolledComposite _Page;

  private Composite _PageContent;

  protected ScrolledComposite initPage(Composite parent) {
    // Create the principal composite in the form
    _Page = twtoolkit.createScrolledComposite(parent);
    _PageContent = twtoolkit.createComposite(_Page);

    GridLayout gridLayout = new GridLayout(1, true);
    gridLayout.marginHeight = 5;
    gridLayout.marginWidth = 5;
    _PageContent.setLayout(gridLayout);

    _Page.setContent(_PageContent);

    initSubsPage(_PageContent);

    // The section's table editor is built here, as part of page creation.
    prepareForDisplayPage();
    return _Page;
  }

  /*
   * This method is called after all page controls 
   * have been initialized.
   */
  protected void prepareForDisplayPage() {
    // The visibility check inside always passes, so this call creates the table editor during
    // initPage.
    checkControlsCreatedEnvVarsTableSection(true);
  }

  public void updatePageUI() {
    // Sets the scroll minimum to the content's preferred size so scroll bars appear when the page
    // is smaller than that. This needs _Page and _PageContent, which initPage creates.
    _Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    _PageContent.layout();
  }

  /*
   * Call the subs init methods
   */
  protected final void initSubsPage(Composite parent) {
    initEnvVarsTableSection(parent);
  }

  public ScrolledComposite getPage() {
    return _Page;
  }

  private TWSection _envVarsTableSection;

  private Composite _envVarsTableSectionClient;

  private Composite _envVarsTableSectionHeader;

  public GridLayout createenvVarsTableSectionClientGridLayout(Composite sectionClient) {
    // Three columns with no margins and 3-pixel spacing between cells.
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false);
    // Reduce Header layout to zero
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }

  protected Control initEnvVarsTableSection(Composite parent) {
    // Create the principal composite in the form
    _envVarsTableSection = twtoolkit.createTWSection(parent, ExpandableComposite.NO_TITLE | ExpandableComposite.EXPANDED);
    _envVarsTableSection.setText("");

    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
    _envVarsTableSection.setLayoutData(gd);
    _envVarsTableSection.addExpansionListener(new ExpansionAdapter() {

      public void expansionStateChanged(ExpansionEvent e) {
        // A collapsed section stops claiming extra vertical space, and the page is laid out again
        // so the scroll size follows.
        gd.grabExcessVerticalSpace = e.getState();
        _envVarsTableSection.setLayoutData(gd);
        updatePageUI();
      }
    });
    _envVarsTableSectionClient = twtoolkit.createComposite(_envVarsTableSection);
    _envVarsTableSection.setClient(_envVarsTableSectionClient);
    // Only the empty client is prepared here; its controls come from
    // checkControlsCreatedEnvVarsTableSection.
    _envVarsTableSectionClient.setLayout(createenvVarsTableSectionClientGridLayout(_envVarsTableSectionClient));
    return _envVarsTableSection;
  }

  /*
   * Creates the section's controls once; returns whether this call created them.
   */
  protected boolean checkControlsCreatedEnvVarsTableSection(boolean onlyIfVisible) {
    // The flag keeps the editor from being created twice; once it is set, every later call returns
    // false.
    if (!_controlsCreatedenvVarsTableSection) {
      boolean visible = true;
      if (!onlyIfVisible || visible) {
        initSubsenvVarsTableSection(_envVarsTableSectionClient);
        _controlsCreatedenvVarsTableSection = true;
        updatePageUI();
        return true;
      }
    }
    return false;// no control was created
  }

  private boolean _controlsCreatedenvVarsTableSection;

  /*
   * Call the subs init methods
   */
  protected final void initSubsenvVarsTableSection(Composite parent) {
    initEnvironmentVariables(parent);
  }

  public Composite getenvVarsTableSectionTextClient() {
    // The header composite is created on first request and the same one is returned afterwards.
    if (_envVarsTableSection.getTextClient() == null) {
      Composite client = twtoolkit.createComposite(_envVarsTableSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout(fl);
      _envVarsTableSection.setTextClient(client);
    }
    return ((Composite) _envVarsTableSection.getTextClient());
  }

  public TWSection getenvVarsTableSection() {
    return _envVarsTableSection;
  }

  public Composite getenvVarsTableSectionClient() {
    return _envVarsTableSectionClient;
  }

  // Create method for property
  protected static final String EDITOR_ENVIRONMENTVARIABLES = "environmentVariables";
  private TWPropertyEditor _environmentVariables;
  /**
   * The adapter must be set before createControl so the editor is built with it. The editor is
   * then registered under its name, wired to redispatcher for property and editor events and to
   * resizeListener for resizing, and given the stored read-only flag. Data and the enabled state
   * are applied only when a variable set is already assigned.
   */
  protected Control initEnvironmentVariables(Composite parent) {
    _environmentVariables = new TableEditor();
    // Set the adapter
    _environmentVariables.setAdapter(this.adapter);
    _environmentVariables.createControl(parent, twtoolkit, getEnvironmentVariablesSettings());
    _environmentVariables.setName(EDITOR_ENVIRONMENTVARIABLES);
    _environmentVariables.setPropertyName(EDITOR_ENVIRONMENTVARIABLES);
    propertyEditors.put(EDITOR_ENVIRONMENTVARIABLES, _environmentVariables);
    _environmentVariables.addPropertyChangeListener(redispatcher);
    _environmentVariables.addPropertyEditorEventListener(redispatcher);
    _environmentVariables.addPropertyEditorEventListener(resizeListener);
    _environmentVariables.propertyEditorInitialized();
    _environmentVariables.setReadOnly(readOnly);

    if (this.environmentVariables != null) {
      _environmentVariables.setEnabled(_environmentVariablesEnabled);
      _environmentVariables.setData(environmentVariables);
    }
    return _environmentVariables.getControl();
  }

  protected Map getEnvironmentVariablesSettings() {
    HashMap settings = new HashMap();
    settings.put("fillVertical", "true");
    settings.put("name", "environmentVariables");
    settings.put("propertyName", "environmentVariables");
    settings.put("display", "Foo");
    // A new table model is made for each call, and its constructor loads the environment types;
    // the other values are passed as strings.
    settings.put("tableModel", new EnvironmentVariableSetTableModel());
    settings.put("linesVisible", "true");
    return settings;
  }

  public TWPropertyEditor getEnvironmentVariables() {
    if (_environmentVariables == null) {
      // Passing false creates the editor on demand, even when the section is not visible.
      checkControlsCreatedEnvVarsTableSection(false);
    }
    return _environmentVariables;
  }

}
