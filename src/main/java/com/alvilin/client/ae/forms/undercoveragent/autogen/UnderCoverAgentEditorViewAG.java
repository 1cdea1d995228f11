/*
 * Builds and runs the SWT form that edits an UnderCoverAgentDef: a scrolled composite holding six
 * collapsible TWSections, each filled with property editors bound to the model. createControl
 * drives setup: it builds the body composite, runs the pre/post hooks, builds every section and
 * its editors, registers for activity changes and installs a dispose listener that calls cleanup.
 * set_underCoverAgent moves the model's listeners to this view and pushes the model into every
 * editor already built; editors built later take it, with the current read-only and enabled state,
 * inside their own init methods. Parameter-mapping rows are added on demand, five editors per row,
 * bound to a bean and tracked in lists kept index-aligned. Subclasses handle model structure
 * changes through dispatchObjectAdded and dispatchObjectRemoved.
 */
package com.alvilin.client.ae.forms.undercoveragent.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.model.ParameterMappingModel;
import com.alvilin.client.ae.forms.undercoveragent.editors.DaysSelectionTableContentProvider;
import com.alvilin.client.ae.forms.undercoveragent.editors.FrequencySelectionTableContentProvider;
import com.alvilin.client.ae.forms.undercoveragent.editors.HoursSelectionTableContentProvider;
import com.alvilin.client.ae.forms.undercoveragent.editors.MinutesSelectionTableContentProvider;
import com.alvilin.client.ae.forms.undercoveragent.editors.MonthsSelectionTableContentProvider;
import com.alvilin.client.ae.forms.undercoveragent.editors.QueuePropertyEditor;
import com.alvilin.client.ae.forms.undercoveragent.editors.UCAServicesViewerFilter;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.forms.service.propertysheet.nestedservice.editor.ParameterMappingLabelEditor;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ModificationInfoPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectionTablePropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleImagePropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleLabelPropertyEditor;
import com.alvilin.client.persistence.UnderCoverAgentDef;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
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
import org.eclipse.ui.forms.widgets.Section;

/**
 * Abstract because subclasses must decide what to do when objects are added to or removed from the
 * agent; as a structure-change listener it receives those events once set_underCoverAgent has
 * registered it, and as an activity listener it reacts to the activity toggled in
 * activateActivityListeners.
 */
public abstract class UnderCoverAgentEditorViewAG extends TWAbstractEditorView implements TWModelObjectStructureChangeListener, IActivityListener {

  /**
   * Used for debug tracing of model events and for the warning logged when an activity event
   * reaches a disposed view.
   */
  private static final Logger log = Logger.getLogger(UnderCoverAgentEditorViewAG.class);
  /**
   * Each EDITOR_* value is passed to setName on its editor and, for the section editors, used as
   * the key in propertyEditors; getInputParameterMappingEditor matches row editors by these same
   * names, so renaming one changes lookups.
   */
  protected static final String EDITOR_NAME = "name";
  protected static final String EDITOR_LASTMODIFIED = "lastModified";
  protected static final String EDITOR_GUID = "guid";
  protected static final String EDITOR_DESCRIPTION = "description";
  protected static final String EDITOR_SCHEDTYPE = "schedType";
  protected static final String EDITOR_QUEUE = "queue";
  protected static final String EDITOR_PROCESSREF = "processRef";
  protected static final String EDITOR_ISENABLED = "isEnabled";
  protected static final String EDITOR_USEDEFAULT = "useDefault";
  protected static final String EDITOR_USEDEFAULTLABEL = "useDefaultLabel";
  protected static final String EDITOR_INPUTVALUE = "inputValue";
  protected static final String EDITOR_INPUTEQUALS = "inputEquals";
  protected static final String EDITOR_INPUTPARAMETERLABEL = "inputParameterLabel";
  protected static final String EDITOR_SCHEDEVENTNAME = "schedEventName";
  protected static final String EDITOR_MONTHLIST = "monthList";
  protected static final String EDITOR_FREQTYPE = "freqType";
  protected static final String EDITOR_DAYLIST = "dayList";
  protected static final String EDITOR_HOURLIST = "hourList";
  protected static final String EDITOR_MINUTELIST = "minuteList";
  
  /**
   * Factory for every composite and section this view creates; it must be set before createControl
   * runs, since every init method calls it.
   */
  private TWToolkit twtoolkit = null;
  /**
   * The scrolled composite returned by initTabFolder. It is null before createControl and again
   * after cleanup, and activityChanged and resizeListener check it for that reason.
   */
  private Control rootControl;
  /**
   * Holds each section editor under its EDITOR_* name from the moment its init method runs.
   * Parameter-mapping row editors are kept in separate lists, so setReadOnly and cleanup walk
   * both.
   */
  private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
  /**
   * Handed to each editor through setAdapter at creation time; changing it later affects only
   * editors created afterwards.
   */
  private IAdaptable adapter;
  
  /**
   * The model currently on display. Only set_underCoverAgent should replace it, because that
   * method also moves the structure and property listeners from the old model to the new one.
   */
  protected UnderCoverAgentDef underCoverAgent;
  /**
   * Last value passed to updateAll_underCoverAgent; editors built after that call read it so they
   * match the ones already enabled or disabled. It starts true.
   */
  protected boolean _underCoverAgentEnabled = true;
  

  /**
   * Constructor
   */
  public UnderCoverAgentEditorViewAG(TWToolkit twtoolkit) {
    // Leaves adapter null; call setAdapter before createControl if the editors need one.
    this.twtoolkit = twtoolkit;
  }
  
  /**
   * Constructor -- allows passing in an adapter
   * @param twtoolkit
   * @param adapter
   */
  public UnderCoverAgentEditorViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
    // Supplies the adapter up front so every editor built by createControl receives it.
    this.twtoolkit = twtoolkit;
    this.adapter = adapter;
  }
  
  /**
   * @param adapter
   */
  public void setAdapter(IAdaptable adapter) {
    // Only editors created after this call see the new adapter; existing editors keep the one they
    // were given.
    this.adapter = adapter;
  }
  
  /**
   * @see org.eclipse.ui.activities.IActivityListener#activityChanged(org.eclipse.ui.activities.ActivityEvent)
   */
  public void activityChanged(ActivityEvent activityEvent) {
    // Events can arrive before createControl has built the view; with no root control there is
    // nothing to update yet.
    if (rootControl == null) {
      return;
    }
    // A listener still registered on a disposed view is removed here, so later activity events
    // stop reaching it.
    if (rootControl.isDisposed()) {
      log.warn("Still listening for activities but the view is disposed! Deactivating now..");
      deactivateActivityListeners();
      return;
    }
    boolean change = false;
    // updateActivity may show or hide the system id editor, which changes the content size, so the
    // scroll region is recomputed right after.
    updateActivity();
    updateTabFolderUI();
  }

  /**
   * Add this view as an IActivityListener.
   */
  protected void activateActivityListeners() {
    // Uses the same activity id that updateActivity checks and deactivateActivityListeners
    // removes; each call here should be paired with a later deactivate, which cleanup performs.
    ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this);
  }

  /**
   * Removes this view as an IActivityListener.
   */
  protected void deactivateActivityListeners() {
    // Called from cleanup and from activityChanged when the view is found disposed.
    ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this);
  }

  /**
   * Updates the view's GUI based on the currently enabled/disabled activities
   */
  protected void updateActivity() {
    // _guid stays null until the common section controls exist. Once they do, the system id editor
    // is visible exactly while the activity is enabled.
    if (_guid != null) {
      _guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));
    }
  }

  /**
   * Added to every section editor (not to parameter-mapping row editors) so that when an editor
   * reports a size change, the parent of the root control lays out again around that editor's
   * control. After cleanup sets rootControl to null, the listener does nothing.
   */
  public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
    public void propertyEditorResized(PropertyEditorEvent event) {
      if (rootControl != null) {
        // Passing the changed control to layout limits the pass to that control's chain of
        // ancestors instead of every child.
        rootControl.getParent().layout(new Control[] {event.getEditor().getControl()});
      }
    }
  };
  
  /**
   * Only the scroll region and content layout are refreshed; editor values are not reloaded here.
   */
  public void updateUI() {
    updateTabFolderUI();
  }

  /**
   * Hook that runs on the body composite before any section exists; empty by default.
   */
  public void preInitGUI(Composite parent) {
  }

  /**
   * Hook that runs after all sections and editors are built but before activity listeners are
   * registered; empty by default.
   */
  public void postInitGUI(Composite parent) {
  }
  
  public Control getControl() {
    return rootControl;
  }
  
  /**
   * Disposing the root triggers the dispose listener added in createControl, which runs cleanup;
   * before createControl this does nothing.
   */
  public void dispose() {
    if (rootControl != null)
      rootControl.dispose();
  }
  
  // this holds the list of ControlFacades this editor contains
  private List<ControlFacade> customFacades = null;
  /**
   * The scrolling container returned as the root control; _TabFolderContent is its single content
   * composite, laid out as a two-column grid of sections.
   */
  private ScrolledComposite _TabFolder;
  private Composite _TabFolderContent;
  private TWSection _CommonSection;
  private Composite _CommonSectionClient;
  private Composite _CommonSectionHeader;
  /**
   * Each _controlsCreated* flag turns true once its section's editors are built, so the matching
   * checkControlsCreated* method never builds them twice.
   */
  private boolean _controlsCreatedCommonSection;
  private TWPropertyEditor _name;
  private TWPropertyEditor _lastModified;
  private TWPropertyEditor _guid;
  private TWPropertyEditor _description;
  private TWSection _ScheduleTypeSection;
  private Composite _ScheduleTypeSectionClient;
  private Composite _ScheduleTypeSectionHeader;
  private boolean _controlsCreatedScheduleTypeSection;
  private TWPropertyEditor _schedType;
  private TWSection _GlobalSection;
  private Composite _GlobalSectionClient;
  private Composite _GlobalSectionHeader;
  private boolean _controlsCreatedGlobalSection;
  private TWPropertyEditor _queue;
  private TWPropertyEditor _processRef;
  private TWPropertyEditor _isEnabled;
  private TWSection _ParametersSection;
  private Composite _ParametersSectionClient;
  private Composite _ParametersSectionHeader;
  private boolean _controlsCreatedParametersSection;
  /**
   * Grid composite that receives the parameter-mapping row editors; _InputParameterMappingButtons
   * is created beneath it with no children added here.
   */
  private Composite _InputParameterMappingTable;
  private Composite _InputParameterMappingButtons;
  
  /**
   * Applied to each editor as it is created and pushed to existing ones by setReadOnly, so editors
   * built in either order end up with the same state.
   */
  private boolean readOnly;
  
  /**
   * This method allows editors to be set to read only mode
   */
  public void setReadOnly(boolean readOnly) {
    // The flag is stored first so that editors and rows created after this call also pick it up.
    this.readOnly = readOnly;
    for (TWPropertyEditor e : propertyEditors.values()) {
      e.setReadOnly(readOnly);
    }
    // Row editors are not in propertyEditors, so they are updated by walking each row list
    // separately.
    for (List<TWPropertyEditor> editors : _InputParameterMappingRows) {
      for (TWPropertyEditor e : editors) {
        e.setReadOnly(readOnly);
      }
    }
    // Facades added after this call do not receive the flag until setReadOnly runs again.
    if (customFacades != null) {
      for (ControlFacade facade : customFacades) {
        facade.setReadOnly(readOnly);
      }
    }
  }
  
  /**
   * Add a facade to the view.
   * @param facade
   */
  public void addCustomFacade(ControlFacade facade) {
    // The list is created on first use; the same facade added twice is stored twice and receives
    // every setReadOnly call twice.
    if (customFacades == null) {
      customFacades = CollectionsFactory.newArrayList();
    }
    customFacades.add(facade);
  }

  /**
   * Runs from the dispose listener installed in createControl. It detaches the view from the
   * activity, the editors and the model so that none of them keeps calling back into disposed
   * widgets.
   */
  public void cleanup() {
    deactivateActivityListeners();
    // With the root cleared, activityChanged and resizeListener stop touching widgets even if an
    // event arrives late.
    rootControl = null;
    Iterator it = propertyEditors.values().iterator();
    while (it.hasNext()) {
      TWPropertyEditor e = (TWPropertyEditor) it.next();
      // Only section editors carry resizeListener, so only they need it removed; each editor's
      // data is then cleared.
      e.removePropertyEditorEventListener(resizeListener);
      e.clearData();
    }
    // Row editors never had resizeListener attached, so clearing their data is enough.
    for (List<TWPropertyEditor> editors : _InputParameterMappingRows) {
      for (TWPropertyEditor e : editors) {
        e.clearData();
      }
    }
    // Without this the model would keep notifying a disposed view of structure and property
    // changes.
    if (underCoverAgent != null) {
      underCoverAgent.removeStructureChangeListener(this);
      underCoverAgent.removePropertyChangeListener(this);
    }
    underCoverAgent = null;
  }
  
  /**
   * @see TWViewUtils#getPropertyEditor(TWAbstractEditorView, String)
   */
  public TWPropertyEditor getPropertyEditor(String name) {
    // Editors registered by this class are found in the map; any other name is passed on to
    // TWViewUtils.getPropertyEditor.
    TWPropertyEditor editor = propertyEditors.get(name);
    if (editor == null)
      editor = TWViewUtils.getPropertyEditor(this, name);
    return editor;
  }
  
  /**
   * Returns true if property editor with specified name was
   * created.  Use this if property editor creation is lazy.
   * @param name
   * @return
   */
  protected boolean isPropertyEditorCreated(String name) {
    // Lets callers check without forcing creation, which the lazy getX accessors would otherwise
    // do.
    return propertyEditors.containsKey(name);
  }

  public void createControl(Composite parent) {
    // The composite returned by createControlBody replaces parent, so the hooks and the tab folder
    // are all built inside it.
    parent = createControlBody(parent, twtoolkit);
    preInitGUI(parent);
    // initTabFolder creates all six sections and, through prepareForDisplayTabFolder, all their
    // editors, so every editor exists once this returns.
    rootControl = initTabFolder(parent);
    postInitGUI(parent);
    // The listener catches later changes; calling updateActivity directly sets the system id
    // visibility for the current state, which no event would otherwise report.
    activateActivityListeners();
    updateActivity();
    updateUI();
    // Ties cleanup to the widget's lifetime, so it runs whether the view is closed through
    // dispose() or because a parent composite was disposed.
    rootControl.addDisposeListener(new DisposeListener() {
      public void widgetDisposed(DisposeEvent e) {
        cleanup();
      }
    });
  }
  
  /**
   * Implementation of TWModelObjectStructureChangeListener
   * @param evt
   */
  public void objectAdded(TWModelObjectStructureChangeEvent evt) {
    // The guard avoids building the message string when debug logging is off.
    if (log.isDebugEnabled())
      log.debug("objectAdded("+evt+")");
    // Only the changed model object is handed on; the subclass decides which rows or editors to
    // update.
    dispatchObjectAdded(evt.getModelObject());
  }

  /**
   * Handles a model object that was added to the under cover agent.
   * @param modelObject
   */
  protected abstract void dispatchObjectAdded(TWModelObject modelObject);

  /**
   * Implementation of TWModelObjectStructureChangeListener
   * @param evt
   */
  public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
    if (log.isDebugEnabled())
      log.debug("objectRemoved("+evt+")");
    // Same pattern as objectAdded; a subclass might respond by calling
    // removeInputParameterMappingRow with the removed object.
    dispatchObjectRemoved(evt.getModelObject());
  }
  
  /**
   * Handles a model object that was removed from the under cover agent.
   * @param modelObject
   */
  protected abstract void dispatchObjectRemoved(TWModelObject modelObject);
  
  /**
   * @param underCoverAgent the _undercoverAgent to set
   */
  @UIThread
  protected void set_underCoverAgent(UnderCoverAgentDef underCoverAgent) {
    // Runs on the UI thread because it updates widgets. Listeners are removed from the old model
    // before being added to the new one, so passing the same model again leaves exactly one
    // registration of each.
    if (log.isDebugEnabled())
      log.debug("set_underCoverAgent("+underCoverAgent+")");
    if (this.underCoverAgent != null) {
      this.underCoverAgent.removeStructureChangeListener(this);
      this.underCoverAgent.removePropertyChangeListener(this);
    }
    this.underCoverAgent = underCoverAgent;
    // A null model leaves the view registered with nothing.
    if (this.underCoverAgent != null) {
      this.underCoverAgent.addStructureChangeListener(this);
      this.underCoverAgent.addPropertyChangeListener(this);
    }
    if (this.underCoverAgent == null) {
    }
    // Each editor that already exists receives the model, or null when none is passed; editors not
    // yet built will read underCoverAgent in their init method instead.
    if (_name != null) {
      _name.setData(underCoverAgent);
    }
    if (_lastModified != null) {
      _lastModified.setData(underCoverAgent);
    }
    if (_guid != null) {
      _guid.setData(underCoverAgent);
    }
    if (_description != null) {
      _description.setData(underCoverAgent);
    }
    if (_schedType != null) {
      _schedType.setData(underCoverAgent);
    }
    if (_queue != null) {
      _queue.setData(underCoverAgent);
    }
    if (_processRef != null) {
      _processRef.setData(underCoverAgent);
    }
    if (_isEnabled != null) {
      _isEnabled.setData(underCoverAgent);
    }
    if (_schedEventName != null) {
      _schedEventName.setData(underCoverAgent);
    }
    if (_monthList != null) {
      _monthList.setData(underCoverAgent);
    }
    if (_freqType != null) {
      _freqType.setData(underCoverAgent);
    }
    if (_dayList != null) {
      _dayList.setData(underCoverAgent);
    }
    if (_hourList != null) {
      _hourList.setData(underCoverAgent);
    }
    if (_minuteList != null) {
      _minuteList.setData(underCoverAgent);
    }
  }
  
  /**
   * Changes the enabled state of every section editor built so far; the stored flag covers editors
   * built later. Parameter-mapping row editors are not touched here.
   */
  public void updateAll_underCoverAgent(boolean enabled) {
    _underCoverAgentEnabled = enabled;
    if (_name != null) {
      _name.setEnabled(enabled);
    }
    if (_lastModified != null) {
      _lastModified.setEnabled(enabled);
    }
    if (_guid != null) {
      _guid.setEnabled(enabled);
    }
    if (_description != null) {
      _description.setEnabled(enabled);
    }
    if (_schedType != null) {
      _schedType.setEnabled(enabled);
    }
    if (_queue != null) {
      _queue.setEnabled(enabled);
    }
    if (_processRef != null) {
      _processRef.setEnabled(enabled);
    }
    if (_isEnabled != null) {
      _isEnabled.setEnabled(enabled);
    }
    if (_schedEventName != null) {
      _schedEventName.setEnabled(enabled);
    }
    if (_monthList != null) {
      _monthList.setEnabled(enabled);
    }
    if (_freqType != null) {
      _freqType.setEnabled(enabled);
    }
    if (_dayList != null) {
      _dayList.setEnabled(enabled);
    }
    if (_hourList != null) {
      _hourList.setEnabled(enabled);
    }
    if (_minuteList != null) {
      _minuteList.setEnabled(enabled);
    }
  }
  /*-- Widget creation and overridable layout methods --*/

  protected ScrolledComposite initTabFolder(Composite parent) {
    // The scrolled composite is created first because the content composite must be its child.
    _TabFolder = twtoolkit.createScrolledComposite(parent);
    _TabFolderContent = twtoolkit.createComposite(_TabFolder);
    // Two equal-width columns. With the spans set by each section's GridData, common fills the
    // left column over three rows, schedule type, details and parameters stack in the right
    // column, and the event and time schedule sections each take a full-width row below.
    GridLayout gridLayout = new GridLayout(2, true);
    gridLayout.marginHeight = 5;
    gridLayout.marginWidth = 5;
    _TabFolderContent.setLayout(gridLayout);
    // Without setContent the scrolled composite would show nothing; its minimum size is set later
    // by updateTabFolderUI.
    _TabFolder.setContent(_TabFolderContent);
    initSubsTabFolder(_TabFolderContent);
    // Editors are built immediately; because every section's visible test is fixed at true, each
    // check below creates its controls on this first pass.
    prepareForDisplayTabFolder();
    return _TabFolder;
  }
  
  
  /**
   * This method is invoked right before display.  It creates the controls
   * of the sections that have not been created yet.
   */
  protected void prepareForDisplayTabFolder() {
    // Passing true means "only if visible"; since visibility is fixed at true here, all six
    // sections are built in the same order they were created.
    checkControlsCreatedCommonSection(true);
    checkControlsCreatedScheduleTypeSection(true);
    checkControlsCreatedGlobalSection(true);
    checkControlsCreatedParametersSection(true);
    checkControlsCreatedEventScheduleSection(true);
    checkControlsCreatedRepeatScheduleSection(true);
  }

  /**
   * Refreshes the scroll region for the tab folder.
   */
  public void updateTabFolderUI() {
    // Setting the minimum size to the content's preferred size makes scrollbars appear once the
    // viewport is smaller than the form. It reads _TabFolder and _TabFolderContent, so it can only
    // run after initTabFolder.
    _TabFolder.setMinSize(_TabFolderContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    _TabFolderContent.layout();
  }
  
  /**
   * Final so the section order, which decides each section's grid cell, cannot be changed by
   * subclasses; the per-section init methods remain overridable.
   */
  protected final void initSubsTabFolder(Composite parent) {
    initCommonSection(parent);
    initScheduleTypeSection(parent);
    initGlobalSection(parent);
    initParametersSection(parent);
    initEventScheduleSection(parent);
    initRepeatScheduleSection(parent);
  }

  /**
   * @return Returns the TabFolder.
   */
  public ScrolledComposite getTabFolder() {
    return _TabFolder;
  }
  
  /**
   * Creates the grid layout for the common section client <code>Composite</code> during initialization.
   * @param sectionClient the client <code>Composite</code> of the section.
   * @return the grid layout created for the client <code>Composite</code>.
   */
  public GridLayout createCommonSectionClientGridLayout(Composite sectionClient) {
    // Called once from initCommonSection; subclasses may override it to change columns or spacing
    // for this section only.
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }

  protected Control initCommonSection(Composite parent) {
    // The section has a title bar, a twistie to collapse it, and starts expanded.
    _CommonSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
    _CommonSection.setText(Messages.mockups_common);
    // Fills both directions, grabs spare width and height, and spans one column by three rows of
    // the two-column tab folder grid.
    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 3);
    _CommonSection.setLayoutData(gd);
    _CommonSection.addExpansionListener(new ExpansionAdapter() {
      public void expansionStateChanged(ExpansionEvent e) {
        // While expanded the section claims extra vertical space; when collapsed it stops doing
        // so, and the scroll region is recomputed for the new height.
        gd.grabExcessVerticalSpace = e.getState();
        _CommonSection.setLayoutData(gd);
          updateTabFolderUI();
      }
    });
    // The client composite is created as a child of the section and then registered as its client,
    // which is what the twistie shows and hides.
    _CommonSectionClient = twtoolkit.createComposite(_CommonSection);
    _CommonSection.setClient(_CommonSectionClient);
    _CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));
    return _CommonSection;
  }

  /*-- Creation of sub widgets overridable methods --*/
  protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {
    // visible is fixed at true, so whatever the argument, the first call builds the editors and
    // returns true, and every later call returns false.
    if (!_controlsCreatedCommonSection) {
      boolean visible = true;
      if (!onlyIfVisible || visible) {
        initSubsCommonSection(_CommonSectionClient);
        _controlsCreatedCommonSection = true;
        // New editors change the content size, so the scroll region is recomputed at once.
        updateTabFolderUI();
        return true;
      }
    }
    return false;
  }

  /**
   * The order of these calls is the order the editors fill the three-column grid of the section
   * client.
   */
  protected final void initSubsCommonSection(Composite parent) {
      initName(parent);
      initLastModified(parent);
      initGuid(parent);
      initDescription(parent);
  }
  

  public Composite getCommonSectionTextClient() {
    // The header text client is created on first request as a FillLayout composite with no margins
    // or spacing; later calls return that same composite.
    if (_CommonSection.getTextClient() == null) {
      Composite client = twtoolkit.createComposite(_CommonSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout(fl);
      _CommonSection.setTextClient(client);
    }
    return (Composite) _CommonSection.getTextClient();
  }

  public TWSection getCommonSection() {
    return _CommonSection;
  }
  
  public Composite getCommonSectionClient() {
    return _CommonSectionClient;
  }

  /**
   * Each editor init follows the same order: the adapter is set and the control built from the
   * settings map, the editor is named and registered in propertyEditors, listeners are attached,
   * propertyEditorInitialized is called, and read-only state applied. Only then is the model
   * bound, if one is already set.
   */
  protected Control initName(Composite parent) {
    _name = new SelectableTextPropertyEditor();
    _name.setAdapter(adapter);
    _name.createControl(parent, twtoolkit, getNameSettings());
    _name.setName(EDITOR_NAME);
    _name.setPropertyName("displayName");
    propertyEditors.put(EDITOR_NAME, _name);
    // redispatcher is attached for both property-change and editor events, and resizeListener for
    // layout updates when the editor changes size.
    _name.addPropertyChangeListener(redispatcher);
    _name.addPropertyEditorEventListener(redispatcher);
    _name.addPropertyEditorEventListener(resizeListener);
    _name.propertyEditorInitialized();
    _name.setReadOnly(readOnly);
    // When the editor is built before any model is set, this is skipped and set_underCoverAgent
    // supplies the data later.
    if (underCoverAgent != null) {
      _name.setEnabled(_underCoverAgentEnabled);
      _name.setData(underCoverAgent);
    }
    return _name.getControl();
  }
  
  /**
   * The map carries the editor's name, the model property it edits and the localized label;
   * subclasses may override it to add further settings before the control is created.
   */
  protected Map getNameSettings() {
    HashMap settings = new HashMap();
    settings.put("name", EDITOR_NAME);
    settings.put("propertyName", "displayName");
    settings.put("display", Messages.mockups_name);
    return settings;
  }
  public TWPropertyEditor getName() {
   // If the common section has not been built yet, passing false forces it to be built now so a
   // caller never gets null just because of lazy creation.
   if (_name == null){
    checkControlsCreatedCommonSection(false);
   }
   return _name;
  }

  protected Control initLastModified(Composite parent) {
    // Unlike the other section editors, this one is given no property name, only the settings
    // below.
    _lastModified = new ModificationInfoPropertyEditor();
    _lastModified.setAdapter(adapter);
    _lastModified.createControl(parent, twtoolkit, getLastModifiedSettings());
    _lastModified.setName(EDITOR_LASTMODIFIED);
    propertyEditors.put(EDITOR_LASTMODIFIED, _lastModified);
    _lastModified.addPropertyChangeListener(redispatcher);
    _lastModified.addPropertyEditorEventListener(redispatcher);
    _lastModified.addPropertyEditorEventListener(resizeListener);
    _lastModified.propertyEditorInitialized();
    _lastModified.setReadOnly(readOnly);
    if (underCoverAgent != null) {
      _lastModified.setEnabled(_underCoverAgentEnabled);
      _lastModified.setData(underCoverAgent);
    }
    return _lastModified.getControl();
  }
  
  protected Map getLastModifiedSettings() {
    HashMap settings = new HashMap();
    settings.put("name", EDITOR_LASTMODIFIED);
    settings.put("display", Messages.mockups_modified);
    // A fixed string passed under the "default" key; the editor receives it in its settings along
    // with the label.
    settings.put("default", "tw_admin (06/12/2004 08:00:01)");
    return settings;
  }
  public TWPropertyEditor getLastModified() {
   if (_lastModified == null){
    checkControlsCreatedCommonSection(false);
   }
   return _lastModified;
  }

  protected Control initGuid(Composite parent) {
    // This editor's visibility is also driven by updateActivity, which shows it only while the
    // activity is enabled.
    _guid = new SelectableTextPropertyEditor();
    _guid.setAdapter(adapter);
    _guid.createControl(parent, twtoolkit, getGuidSettings());
    _guid.setName(EDITOR_GUID);
    _guid.setPropertyName("guid");
    propertyEditors.put(EDITOR_GUID, _guid);
    _guid.addPropertyChangeListener(redispatcher);
    _guid.addPropertyEditorEventListener(redispatcher);
    _guid.addPropertyEditorEventListener(resizeListener);
    _guid.propertyEditorInitialized();
    _guid.setReadOnly(readOnly);
    if (underCoverAgent != null) {
      _guid.setEnabled(_underCoverAgentEnabled);
      _guid.setData(underCoverAgent);
    }
    return _guid.getControl();
  }
  
  protected Map getGuidSettings() {
    HashMap settings = new HashMap();
    settings.put("name", EDITOR_GUID);
    settings.put("propertyName", "guid");
    settings.put("display", Messages.mockups_systemid);
    return settings;
  }
  public TWPropertyEditor getGuid() {
   if (_guid == null){
    checkControlsCreatedCommonSection(false);
   }
   return _guid;
  }

  protected Control initDescription(Composite parent) {
    // The settings ask the editor to fill vertical space and to align its label at the top, which
    // suits multi-line text in a section that itself grows vertically.
    _description = new DocumentationPropertyEditor();
    _description.setAdapter(adapter);
    _description.createControl(parent, twtoolkit, getDescriptionSettings());
    _description.setName(EDITOR_DESCRIPTION);
    _description.setPropertyName("description");
    propertyEditors.put(EDITOR_DESCRIPTION, _description);
    _description.addPropertyChangeListener(redispatcher);
    _description.addPropertyEditorEventListener(redispatcher);
    _description.addPropertyEditorEventListener(resizeListener);
    _description.propertyEditorInitialized();
    _description.setReadOnly(readOnly);
    if (underCoverAgent != null) {
      _description.setEnabled(_underCoverAgentEnabled);
      _description.setData(underCoverAgent);
    }
    return _description.getControl();
  }
  
  /**
   * fillVertical and labelVerticalAlign are passed as strings, like every other setting here, and
   * interpreted by the editor.
   */
  protected Map getDescriptionSettings() {
    HashMap settings = new HashMap();
    settings.put("fillVertical", "true");
    settings.put("name", EDITOR_DESCRIPTION);
    settings.put("propertyName", "description");
    settings.put("labelVerticalAlign", "top");
    settings.put("display", Messages.mockups_documentation);
    return settings;
  }
  public TWPropertyEditor getDescription() {
   if (_description == null){
    checkControlsCreatedCommonSection(false);
   }
   return _description;
  }

  /**
   * Creates the grid layout for the scheduler section client <code>Composite</code> during initialization.
   * @param sectionClient the client <code>Composite</code> of the section.
   * @return the grid layout created for the client <code>Composite</code>.
   */
  public GridLayout createScheduleTypeSectionClientGridLayout(Composite sectionClient) {
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }

  protected Control initScheduleTypeSection(Composite parent) {
    // Same style flags as the other sections: title bar, twistie, initially expanded.
    _ScheduleTypeSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
    _ScheduleTypeSection.setText(Messages.UnderCoverAgentEditor_scheduler);
    // One cell of the tab folder grid; it grabs spare width but not height, so it keeps its
    // preferred height.
    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
    _ScheduleTypeSection.setLayoutData(gd);
    _ScheduleTypeSection.addExpansionListener(new ExpansionAdapter() {
      public void expansionStateChanged(ExpansionEvent e) {
          updateTabFolderUI();
      }
    });
    _ScheduleTypeSectionClient = twtoolkit.createComposite(_ScheduleTypeSection);
    _ScheduleTypeSection.setClient(_ScheduleTypeSectionClient);
    _ScheduleTypeSectionClient.setLayout(createScheduleTypeSectionClientGridLayout(_ScheduleTypeSectionClient));
    return _ScheduleTypeSection;
  }

  /*-- Creation of sub widgets overridable methods --*/
  protected boolean checkControlsCreatedScheduleTypeSection(boolean onlyIfVisible) {
    if (!_controlsCreatedScheduleTypeSection) {
      boolean visible = true;
      if (!onlyIfVisible || visible) {
        // Builds the schedule type editor once; the flag below stops a second build.
        initSubsScheduleTypeSection(_ScheduleTypeSectionClient);
        _controlsCreatedScheduleTypeSection = true;
        updateTabFolderUI();
        return true;
      }
    }
    return false;
  }

  protected final void initSubsScheduleTypeSection(Composite parent) {
      initSchedType(parent);
  }
  

  /**
   * Same lazy text-client pattern as the common section: created once, then reused.
   */
  public Composite getScheduleTypeSectionTextClient() {
    if (_ScheduleTypeSection.getTextClient() == null) {
      Composite client = twtoolkit.createComposite(_ScheduleTypeSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout(fl);
      _ScheduleTypeSection.setTextClient(client);
    }
    return (Composite) _ScheduleTypeSection.getTextClient();
  }

  public TWSection getScheduleTypeSection() {
    return _ScheduleTypeSection;
  }
  
  public Composite getScheduleTypeSectionClient() {
    return _ScheduleTypeSectionClient;
  }

  /**
   * Uses the selectable text editor, configured by the display values and keys from
   * getSchedTypeSettings.
   */
  protected Control initSchedType(Composite parent) {
    _schedType = new SelectableTextPropertyEditor();
    _schedType.setAdapter(adapter);
    _schedType.createControl(parent, twtoolkit, getSchedTypeSettings());
    _schedType.setName(EDITOR_SCHEDTYPE);
    _schedType.setPropertyName("schedType");
    propertyEditors.put(EDITOR_SCHEDTYPE, _schedType);
    _schedType.addPropertyChangeListener(redispatcher);
    _schedType.addPropertyEditorEventListener(redispatcher);
    _schedType.addPropertyEditorEventListener(resizeListener);
    _schedType.propertyEditorInitialized();
    _schedType.setReadOnly(readOnly);
    if (underCoverAgent != null) {
      _schedType.setEnabled(_underCoverAgentEnabled);
      _schedType.setData(underCoverAgent);
    }
    return _schedType.getControl();
  }
  
  protected Map getSchedTypeSettings() {
    HashMap settings = new HashMap();
    settings.put("name", EDITOR_SCHEDTYPE);
    settings.put("propertyName", "schedType");
    settings.put("display", Messages.UnderCoverAgentEditor_scheduleType);
    settings.put("displayValues", Messages.UnderCoverAgentEditor_displayValues);
    // Three comma-separated keys, matched by position with the localized entries in displayValues.
    settings.put("displayKeys", "1,2,3");
    return settings;
  }
  public TWPropertyEditor getSchedType() {
   if (_schedType == null){
    checkControlsCreatedScheduleTypeSection(false);
   }
   return _schedType;
  }

  /**
   * Creates the grid layout for the section client <code>Composite</code> during initialization.
   * @param sectionClient the client <code>Composite</code> of the section.
   * @return the grid layout created for the client <code>Composite</code>.
   */
  public GridLayout createGlobalSectionClientGridLayout(Composite sectionClient) {
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }

  protected Control initGlobalSection(Composite parent) {
    // Titled with the localized details label; holds the queue, attached service and enabled
    // editors.
    _GlobalSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
    _GlobalSection.setText(Messages.mockups_details);
    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
    _GlobalSection.setLayoutData(gd);
    _GlobalSection.addExpansionListener(new ExpansionAdapter() {
      public void expansionStateChanged(ExpansionEvent e) {
          updateTabFolderUI();
      }
    });
    _GlobalSectionClient = twtoolkit.createComposite(_GlobalSection);
    _GlobalSection.setClient(_GlobalSectionClient);
    _GlobalSectionClient.setLayout(createGlobalSectionClientGridLayout(_GlobalSectionClient));
    return _GlobalSection;
  }

  /*-- Creation of sub widgets overridable methods --*/
  protected boolean checkControlsCreatedGlobalSection(boolean onlyIfVisible) {
    if (!_controlsCreatedGlobalSection) {
      boolean visible = true;
      if (!onlyIfVisible || visible) {
        // initSubsGlobalSection builds the three editors in queue, attached service, enabled
        // order.
        initSubsGlobalSection(_GlobalSectionClient);
        _controlsCreatedGlobalSection = true;
        updateTabFolderUI();
        return true;
      }
    }
    return false;
  }

  protected final void initSubsGlobalSection(Composite parent) {
      initQueue(parent);
      initProcessRef(parent);
      initIsEnabled(parent);
  }
  

  public Composite getGlobalSectionTextClient() {
    if (_GlobalSection.getTextClient() == null) {
      Composite client = twtoolkit.createComposite(_GlobalSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout(fl);
      _GlobalSection.setTextClient(client);
    }
    return (Composite) _GlobalSection.getTextClient();
  }

  public TWSection getGlobalSection() {
    return _GlobalSection;
  }
  
  public Composite getGlobalSectionClient() {
    return _GlobalSectionClient;
  }

  protected Control initQueue(Composite parent) {
    // The queue editor is this package's own editor type, set up in the same order as every other
    // section editor.
    _queue = new QueuePropertyEditor();
    _queue.setAdapter(adapter);
    _queue.createControl(parent, twtoolkit, getQueueSettings());
    _queue.setName(EDITOR_QUEUE);
    _queue.setPropertyName("queue");
    propertyEditors.put(EDITOR_QUEUE, _queue);
    _queue.addPropertyChangeListener(redispatcher);
    _queue.addPropertyEditorEventListener(redispatcher);
    _queue.addPropertyEditorEventListener(resizeListener);
    _queue.propertyEditorInitialized();
    _queue.setReadOnly(readOnly);
    if (underCoverAgent != null) {
      _queue.setEnabled(_underCoverAgentEnabled);
      _queue.setData(underCoverAgent);
    }
    return _queue.getControl();
  }
  
  protected Map getQueueSettings() {
    HashMap settings = new HashMap();
    settings.put("name", EDITOR_QUEUE);
    settings.put("propertyName", "queue");
    settings.put("display", Messages.UnderCoverAgentEditor_queueName);
    // The combo content provider is named by its fully qualified class name as a string, whereas
    // the selection tables further down receive provider instances.
    settings.put("comboContentProviderClass", "com.alvilin.client.ae.forms.undercoveragent.editors.QueueContentProvider");
    return settings;
  }
  public TWPropertyEditor getQueue() {
   if (_queue == null){
    checkControlsCreatedGlobalSection(false);
   }
   return _queue;
  }

  protected Control initProcessRef(Composite parent) {
    // Selects an element from the library, constrained by the libraryType and additionalFilter
    // settings.
    _processRef = new LibraryElementSelectorEditor();
    _processRef.setAdapter(adapter);
    _processRef.createControl(parent, twtoolkit, getProcessRefSettings());
    _processRef.setName(EDITOR_PROCESSREF);
    _processRef.setPropertyName("processRef");
    propertyEditors.put(EDITOR_PROCESSREF, _processRef);
    _processRef.addPropertyChangeListener(redispatcher);
    _processRef.addPropertyEditorEventListener(redispatcher);
    _processRef.addPropertyEditorEventListener(resizeListener);
    _processRef.propertyEditorInitialized();
    _processRef.setReadOnly(readOnly);
    if (underCoverAgent != null) {
      _processRef.setEnabled(_underCoverAgentEnabled);
      _processRef.setData(underCoverAgent);
    }
    return _processRef.getControl();
  }
  
  protected Map getProcessRefSettings() {
    HashMap settings = new HashMap();
    settings.put("name", EDITOR_PROCESSREF);
    settings.put("propertyName", "processRef");
    settings.put("display", Messages.mockups_attachedService);
    settings.put("libraryType", "TWProcess");
    // A new filter instance is created each time the settings map is built, so every editor built
    // from these settings gets its own.
    settings.put("additionalFilter", new UCAServicesViewerFilter());
    return settings;
  }
  public TWPropertyEditor getProcessRef() {
   if (_processRef == null){
    checkControlsCreatedGlobalSection(false);
   }
   return _processRef;
  }

  protected Control initIsEnabled(Composite parent) {
    // Binds the model's isEnabled property to a checkbox; this is separate from
    // updateAll_underCoverAgent, which enables or disables widgets.
    _isEnabled = new CheckBoxPropertyEditor();
    _isEnabled.setAdapter(adapter);
    _isEnabled.createControl(parent, twtoolkit, getIsEnabledSettings());
    _isEnabled.setName(EDITOR_ISENABLED);
    _isEnabled.setPropertyName("isEnabled");
    propertyEditors.put(EDITOR_ISENABLED, _isEnabled);
    _isEnabled.addPropertyChangeListener(redispatcher);
    _isEnabled.addPropertyEditorEventListener(redispatcher);
    _isEnabled.addPropertyEditorEventListener(resizeListener);
    _isEnabled.propertyEditorInitialized();
    _isEnabled.setReadOnly(readOnly);
    if (underCoverAgent != null) {
      _isEnabled.setEnabled(_underCoverAgentEnabled);
      _isEnabled.setData(underCoverAgent);
    }
    return _isEnabled.getControl();
  }
  
  protected Map getIsEnabledSettings() {
    HashMap settings = new HashMap();
    settings.put("name", EDITOR_ISENABLED);
    settings.put("propertyName", "isEnabled");
    settings.put("display", Messages.mockups_enabled);
    return settings;
  }
  public TWPropertyEditor getIsEnabled() {
   if (_isEnabled == null){
    checkControlsCreatedGlobalSection(false);
   }
   return _isEnabled;
  }

  /**
   * Creates the grid layout for the section client <code>Composite</code> during initialization.
   * @param sectionClient the client <code>Composite</code> of the section.
   * @return the grid layout created for the client <code>Composite</code>.
   */
  public GridLayout createParametersSectionClientGridLayout(Composite sectionClient) {
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }

  protected Control initParametersSection(Composite parent) {
    // Section holding the dynamic parameter-mapping table rather than fixed editors.
    _ParametersSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
    _ParametersSection.setText(Messages.UnderCoverAgentEditor_parameterMapping);
    // One cell wide and not grabbing vertical space, so the section grows only as rows are added.
    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
    _ParametersSection.setLayoutData(gd);
    _ParametersSection.addExpansionListener(new ExpansionAdapter() {
      public void expansionStateChanged(ExpansionEvent e) {
          updateTabFolderUI();
      }
    });
    _ParametersSectionClient = twtoolkit.createComposite(_ParametersSection);
    _ParametersSection.setClient(_ParametersSectionClient);
    _ParametersSectionClient.setLayout(createParametersSectionClientGridLayout(_ParametersSectionClient));
    return _ParametersSection;
  }

  /*-- Creation of sub widgets overridable methods --*/
  protected boolean checkControlsCreatedParametersSection(boolean onlyIfVisible) {
    if (!_controlsCreatedParametersSection) {
      boolean visible = true;
      if (!onlyIfVisible || visible) {
        // Building this section creates only the empty table and button composites; rows come
        // later from createNewInputParameterMappingRow.
        initSubsParametersSection(_ParametersSectionClient);
        _controlsCreatedParametersSection = true;
        updateTabFolderUI();
        return true;
      }
    }
    return false;
  }

  protected final void initSubsParametersSection(Composite parent) {
      initInputParameterMapping(parent);
  }
  

  public Composite getParametersSectionTextClient() {
    if (_ParametersSection.getTextClient() == null) {
      Composite client = twtoolkit.createComposite(_ParametersSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout(fl);
      _ParametersSection.setTextClient(client);
    }
    return (Composite) _ParametersSection.getTextClient();
  }

  public TWSection getParametersSection() {
    return _ParametersSection;
  }
  
  public Composite getParametersSectionClient() {
    return _ParametersSectionClient;
  }

  /**
   * _InputParameterMappingRows and _InputParameterMappingBeans are index-aligned: row i's editors
   * are bound to bean i, and removeInputParameterMappingRow(int) removes both at the same index to
   * keep them in step.
   */
  private List<List<TWPropertyEditor>> _InputParameterMappingRows = CollectionsFactory.newArrayList();
  private ArrayList _InputParameterMappingBeans = new ArrayList();
  private ArrayList _InputParameterMappingRemoveButtons = new ArrayList();
  private ArrayList _InputParameterMappingMoveUpButtons = new ArrayList();
  private ArrayList _InputParameterMappingMoveDownButtons = new ArrayList();
  private TWSection _EventScheduleSection;
  private Composite _EventScheduleSectionClient;
  private Composite _EventScheduleSectionHeader;
  private boolean _controlsCreatedEventScheduleSection;
  private TWPropertyEditor _schedEventName;
  private TWSection _RepeatScheduleSection;
  private Composite _RepeatScheduleSectionClient;
  private Composite _RepeatScheduleSectionHeader;
  private boolean _controlsCreatedRepeatScheduleSection;
  /**
   * The five repeat-schedule editors, built together by initSubsRepeatScheduleSection and bound to
   * the same model.
   */
  private TWPropertyEditor _monthList;
  private TWPropertyEditor _freqType;
  private TWPropertyEditor _dayList;
  private TWPropertyEditor _hourList;
  private TWPropertyEditor _minuteList;
  
  protected Control initInputParameterMapping(Composite parent) {
    _InputParameterMappingTable = twtoolkit.createComposite(parent);
    // Spans all three columns of the section client and grabs horizontal space so the rows use the
    // full width.
    _InputParameterMappingTable.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
    int numColumns = 5;
    // Five columns, one per editor created for a row, so each call to
    // createNewInputParameterMappingRow fills exactly one grid row; for example, two rows give ten
    // children, with the sixth starting the second line.
    _InputParameterMappingTable.setLayout(new GridLayout(numColumns, false));
    _InputParameterMappingButtons = twtoolkit.createComposite(parent);
    // Placed below the table and also spanning three columns; nothing is added to it here, and it
    // gets no layout.
    _InputParameterMappingButtons.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
    return _InputParameterMappingTable;
  }
  
  /**
   * Each row factory builds its editor inside the table composite. This one binds a checkbox to
   * the bean's useDefault property; the bean must be a TWModelObject, XmlObject or EObject.
   */
  protected TWPropertyEditor createInputParameterMappinguseDefault(Composite parent, Object bean) {
    TWPropertyEditor editor = new CheckBoxPropertyEditor();
    editor.setAdapter(adapter);
    editor.createControl(parent, twtoolkit, getInputParameterMappinguseDefaultSettings());
    editor.setName(EDITOR_USEDEFAULT);
    editor.setPropertyName("useDefault");
    editor.addPropertyChangeListener(redispatcher);
    editor.addPropertyEditorEventListener(redispatcher);
    // Casting to the matching type selects the right setData overload. Any other bean type raises
    // a RuntimeException naming the class, and a null bean throws NullPointerException when
    // getClass is called.
    if (bean instanceof TWModelObject) {
      editor.setData((TWModelObject) bean);
    } else if (bean instanceof XmlObject) {
      editor.setData((XmlObject) bean);
    } else if (bean instanceof EObject){
      editor.setData((EObject) bean);
    } else {
      throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createInputParameterMappinguseDefault");
    }
    // Rows created after setReadOnly still get the current flag here.
    editor.setReadOnly(readOnly);
    return editor;
  }
  
  protected Map getInputParameterMappinguseDefaultSettings() {
    HashMap settings = new HashMap();
    settings.put("inList", "true");
    settings.put("name", EDITOR_USEDEFAULT);
    settings.put("propertyName", "useDefault");
    return settings;
  }
  
  /**
   * A fixed label: it is never bound to the bean and gets no listeners, only the localized default
   * text.
   */
  protected TWPropertyEditor createInputParameterMappinguseDefaultLabel(Composite parent, Object bean) {
    TWPropertyEditor editor = new SimpleLabelPropertyEditor();
    editor.setAdapter(adapter);
    editor.createControl(parent, twtoolkit, getInputParameterMappinguseDefaultLabelSettings());
    editor.setName(EDITOR_USEDEFAULTLABEL);
    editor.setReadOnly(readOnly);
    return editor;
  }
  
  protected Map getInputParameterMappinguseDefaultLabelSettings() {
    HashMap settings = new HashMap();
    settings.put("inList", "true");
    settings.put("name", EDITOR_USEDEFAULTLABEL);
    settings.put("default", Messages.mockups_useDefault);
    // The widthHint string asks the label editor to reserve width for its text, so columns line up
    // across rows.
    settings.put("widthHint", "75");
    return settings;
  }
  
  /**
   * Binds the bean's value property to a JavaScript expression editor, with the same bean type
   * checks as the other bound row editors.
   */
  protected TWPropertyEditor createInputParameterMappinginputValue(Composite parent, Object bean) {
    TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
    editor.setAdapter(adapter);
    editor.createControl(parent, twtoolkit, getInputParameterMappinginputValueSettings());
    editor.setName(EDITOR_INPUTVALUE);
    editor.setPropertyName("value");
    editor.addPropertyChangeListener(redispatcher);
    editor.addPropertyEditorEventListener(redispatcher);
    if (bean instanceof TWModelObject) {
      editor.setData((TWModelObject) bean);
    } else if (bean instanceof XmlObject) {
      editor.setData((XmlObject) bean);
    } else if (bean instanceof EObject){
      editor.setData((EObject) bean);
    } else {
      throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createInputParameterMappinginputValue");
    }
    editor.setReadOnly(readOnly);
    return editor;
  }
  
  protected Map getInputParameterMappinginputValueSettings() {
    HashMap settings = new HashMap();
    settings.put("inList", "true");
    settings.put("name", EDITOR_INPUTVALUE);
    settings.put("propertyName", "value");
    // listFill asks the editor to stretch within the row, and the variable selector is turned off
    // for these rows.
    settings.put("listFill", "true");
    settings.put("addVariableSelector", "false");
    return settings;
  }
  
  protected TWPropertyEditor createInputParameterMappinginputEquals(Composite parent, Object bean) {
    // Shows a fixed image from the default setting; like the label it is unbound and has no
    // listeners.
    TWPropertyEditor editor = new SimpleImagePropertyEditor();
    editor.setAdapter(adapter);
    editor.createControl(parent, twtoolkit, getInputParameterMappinginputEqualsSettings());
    editor.setName(EDITOR_INPUTEQUALS);
    editor.setReadOnly(readOnly);
    return editor;
  }
  
  protected Map getInputParameterMappinginputEqualsSettings() {
    HashMap settings = new HashMap();
    settings.put("inList", "true");
    settings.put("name", EDITOR_INPUTEQUALS);
    settings.put("default", "ecommon16/map.gif");
    return settings;
  }
  
  protected TWPropertyEditor createInputParameterMappinginputParameterLabel(Composite parent, Object bean) {
    // Binds the bean's processParameterId property, making this the row's fifth and last cell.
    TWPropertyEditor editor = new ParameterMappingLabelEditor();
    editor.setAdapter(adapter);
    editor.createControl(parent, twtoolkit, getInputParameterMappinginputParameterLabelSettings());
    editor.setName(EDITOR_INPUTPARAMETERLABEL);
    editor.setPropertyName("processParameterId");
    editor.addPropertyChangeListener(redispatcher);
    editor.addPropertyEditorEventListener(redispatcher);
    if (bean instanceof TWModelObject) {
      editor.setData((TWModelObject) bean);
    } else if (bean instanceof XmlObject) {
      editor.setData((XmlObject) bean);
    } else if (bean instanceof EObject){
      editor.setData((EObject) bean);
    } else {
      throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createInputParameterMappinginputParameterLabel");
    }
    editor.setReadOnly(readOnly);
    return editor;
  }
  
  protected Map getInputParameterMappinginputParameterLabelSettings() {
    HashMap settings = new HashMap();
    settings.put("inList", "true");
    settings.put("name", EDITOR_INPUTPARAMETERLABEL);
    settings.put("propertyName", "processParameterId");
    return settings;
  }
  

  protected void updateInputParameterMappingTableAfterRowChange() {
    // The guard lets this be called when the table was never built or has already been disposed.
    if (_InputParameterMappingTable != null && !_InputParameterMappingTable.isDisposed()) {
      _InputParameterMappingTable.layout();
      ((Composite) ((TWSection) _InputParameterMappingTable.getParent().getParent()).getClient()).layout();
      updateTabFolderUI();
    }
  }
  
  public int createNewInputParameterMappingRow(ParameterMappingModel bean) {
    // Forces the parameters section to be built if rows are requested before it exists, so the
    // table composite is available.
    if (_InputParameterMappingTable == null) {
      checkControlsCreatedParametersSection(true);
    }
    // The bean is appended before its editors so both lists end with the same length and index.
    _InputParameterMappingBeans.add(bean);
    int beanIndex = _InputParameterMappingBeans.size() - 1;
    List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
    // The order here sets the column order and matters for the search in
    // removeInputParameterMappingRow, which uses the first editor holding data; with this order
    // that is the useDefault checkbox.
    editors.add(createInputParameterMappinguseDefault(_InputParameterMappingTable, bean));
    editors.add(createInputParameterMappinguseDefaultLabel(_InputParameterMappingTable, bean));
    editors.add(createInputParameterMappinginputValue(_InputParameterMappingTable, bean));
    editors.add(createInputParameterMappinginputEquals(_InputParameterMappingTable, bean));
    editors.add(createInputParameterMappinginputParameterLabel(_InputParameterMappingTable, bean));
    _InputParameterMappingRows.add(editors);
    // Returns the index of the new row, which getInputParameterMappingEditor accepts. The new
    // controls show only after a relayout such as updateInputParameterMappingTableAfterRowChange.
    return _InputParameterMappingRows.size() - 1;
  }
  
  public void removeInputParameterMappingRow(TWModelObject modelObject) {
    // Stays -1 until a row matches; the outer loop stops at the first match.
    int row = -1;
    // only the first editor of a row that holds data is compared
    for (int i = 0; i < _InputParameterMappingRows.size() && row == -1; i++) {
      ArrayList editors = (ArrayList) _InputParameterMappingRows.get(i);
      for (int j = 0; j < editors.size(); j++) {
        TWPropertyEditor editor = (TWPropertyEditor) editors.get(j);
        Object data = editor.getData();
        if (data == null) continue;
        // Compared with equals on modelObject, which must not be null. For example, with row 0
        // bound to A and row 1 to B, removing B gives A first: no match, break; then B matches, so
        // row becomes 1.
        if (modelObject.equals(editor.getData())) {
          row = i;
        }
        break;
      }
    }
    removeInputParameterMappingRow(row);
  }

  protected void removeInputParameterMappingRow(int row) {
    // Every editor in the row is disposed before the row and its bean are removed at the same
    // index, keeping the two lists aligned; no relayout happens here.
    ArrayList editors = (ArrayList) _InputParameterMappingRows.get(row);
    for (int i = 0; i < editors.size(); i++) {
      TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
      disposeInputParameterMappingRowEditor(editor);
    }
    _InputParameterMappingRows.remove(row);
    _InputParameterMappingBeans.remove(row);
  }

  protected void disposeInputParameterMappingRowEditor(TWPropertyEditor editor) {
    // Data is cleared before the control is disposed so the editor lets go of the bean first;
    // subclasses may override to add steps.
    editor.clearData();
    editor.getControl().dispose();
  }

  /**
   * Row indexes come from createNewInputParameterMappingRow and shift down after a removal; an
   * index outside the list makes List.get throw IndexOutOfBoundsException.
   */
  public TWPropertyEditor getInputParameterMappingEditor(int row, String propertyEditorName) {
    ArrayList editors = (ArrayList) _InputParameterMappingRows.get(row);
    for (int i = 0; i < editors.size(); i++) {
      TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
      // Linear search by editor name; for example, passing EDITOR_INPUTVALUE returns the third
      // editor of the row. An unknown name returns null.
      if (editor.getName().equals(propertyEditorName)) return editor;
    }
    return null;
  }

  /**
   * Creates the grid layout for the section client <code>Composite</code> during initialization.
   * @param sectionClient the client <code>Composite</code> of the section.
   * @return the grid layout created for the client <code>Composite</code>.
   */
  public GridLayout createEventScheduleSectionClientGridLayout(Composite sectionClient) {
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }

  protected Control initEventScheduleSection(Composite parent) {
    _EventScheduleSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
    _EventScheduleSection.setText(Messages.UnderCoverAgentEditor_event);
    // Spans both columns of the tab folder grid, taking a full-width row below the first three
    // rows.
    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
    _EventScheduleSection.setLayoutData(gd);
    _EventScheduleSection.addExpansionListener(new ExpansionAdapter() {
      public void expansionStateChanged(ExpansionEvent e) {
          updateTabFolderUI();
      }
    });
    _EventScheduleSectionClient = twtoolkit.createComposite(_EventScheduleSection);
    _EventScheduleSection.setClient(_EventScheduleSectionClient);
    _EventScheduleSectionClient.setLayout(createEventScheduleSectionClientGridLayout(_EventScheduleSectionClient));
    return _EventScheduleSection;
  }

  /*-- Creation of sub widgets overridable methods --*/
  protected boolean checkControlsCreatedEventScheduleSection(boolean onlyIfVisible) {
    if (!_controlsCreatedEventScheduleSection) {
      boolean visible = true;
      if (!onlyIfVisible || visible) {
        // Builds the single event message editor.
        initSubsEventScheduleSection(_EventScheduleSectionClient);
        _controlsCreatedEventScheduleSection = true;
        updateTabFolderUI();
        return true;
      }
    }
    return false;
  }

  protected final void initSubsEventScheduleSection(Composite parent) {
      initSchedEventName(parent);
  }
  

  /**
   * Lazy text client, built on first request as in every other section.
   */
  public Composite getEventScheduleSectionTextClient() {
    if (_EventScheduleSection.getTextClient() == null) {
      Composite client = twtoolkit.createComposite(_EventScheduleSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout(fl);
      _EventScheduleSection.setTextClient(client);
    }
    return (Composite) _EventScheduleSection.getTextClient();
  }

  public TWSection getEventScheduleSection() {
    return _EventScheduleSection;
  }
  
  public Composite getEventScheduleSectionClient() {
    return _EventScheduleSectionClient;
  }

  protected Control initSchedEventName(Composite parent) {
    // A free text editor bound to the model's schedEventName property.
    _schedEventName = new FreeTextPropertyEditor();
    _schedEventName.setAdapter(adapter);
    _schedEventName.createControl(parent, twtoolkit, getSchedEventNameSettings());
    _schedEventName.setName(EDITOR_SCHEDEVENTNAME);
    _schedEventName.setPropertyName("schedEventName");
    propertyEditors.put(EDITOR_SCHEDEVENTNAME, _schedEventName);
    _schedEventName.addPropertyChangeListener(redispatcher);
    _schedEventName.addPropertyEditorEventListener(redispatcher);
    _schedEventName.addPropertyEditorEventListener(resizeListener);
    _schedEventName.propertyEditorInitialized();
    _schedEventName.setReadOnly(readOnly);
    if (underCoverAgent != null) {
      _schedEventName.setEnabled(_underCoverAgentEnabled);
      _schedEventName.setData(underCoverAgent);
    }
    return _schedEventName.getControl();
  }
  
  protected Map getSchedEventNameSettings() {
    HashMap settings = new HashMap();
    settings.put("name", EDITOR_SCHEDEVENTNAME);
    settings.put("propertyName", "schedEventName");
    settings.put("display", Messages.UnderCoverAgentEditor_eventMessage);
    return settings;
  }
  public TWPropertyEditor getSchedEventName() {
   if (_schedEventName == null){
    checkControlsCreatedEventScheduleSection(false);
   }
   return _schedEventName;
  }

  /**
   * Creates the grid layout for the section client <code>Composite</code> during initialization.
   * @param sectionClient the client <code>Composite</code> of the section.
   * @return the grid layout created for the client <code>Composite</code>.
   */
  public GridLayout createRepeatScheduleSectionClientGridLayout(Composite sectionClient) {
    int columns = 3;
    {
      // Five times the three columns the other sections use, so 3 * 5 = 15 columns for the five
      // editors of this section.
      columns *= 5;
    }
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }

  protected Control initRepeatScheduleSection(Composite parent) {
    _RepeatScheduleSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
    _RepeatScheduleSection.setText(Messages.UnderCoverAgentEditor_timeSchedule);
    // Also spans both tab folder columns and takes the last full-width row.
    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
    _RepeatScheduleSection.setLayoutData(gd);
    _RepeatScheduleSection.addExpansionListener(new ExpansionAdapter() {
      public void expansionStateChanged(ExpansionEvent e) {
          updateTabFolderUI();
      }
    });
    _RepeatScheduleSectionClient = twtoolkit.createComposite(_RepeatScheduleSection);
    _RepeatScheduleSection.setClient(_RepeatScheduleSectionClient);
    _RepeatScheduleSectionClient.setLayout(createRepeatScheduleSectionClientGridLayout(_RepeatScheduleSectionClient));
    return _RepeatScheduleSection;
  }

  /*-- Creation of sub widgets overridable methods --*/
  protected boolean checkControlsCreatedRepeatScheduleSection(boolean onlyIfVisible) {
    if (!_controlsCreatedRepeatScheduleSection) {
      boolean visible = true;
      if (!onlyIfVisible || visible) {
        // Builds all five schedule tables at once; the lazy getters for any of them trigger this
        // same call.
        initSubsRepeatScheduleSection(_RepeatScheduleSectionClient);
        _controlsCreatedRepeatScheduleSection = true;
        updateTabFolderUI();
        return true;
      }
    }
    return false;
  }

  protected final void initSubsRepeatScheduleSection(Composite parent) {
      // The call order sets left-to-right placement in the 15-column grid: months, frequency,
      // days, hours, minutes.
      initMonthList(parent);
      initFreqType(parent);
      initDayList(parent);
      initHourList(parent);
      initMinuteList(parent);
  }
  

  public Composite getRepeatScheduleSectionTextClient() {
    if (_RepeatScheduleSection.getTextClient() == null) {
      Composite client = twtoolkit.createComposite(_RepeatScheduleSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout(fl);
      _RepeatScheduleSection.setTextClient(client);
    }
    return (Composite) _RepeatScheduleSection.getTextClient();
  }

  public TWSection getRepeatScheduleSection() {
    return _RepeatScheduleSection;
  }
  
  public Composite getRepeatScheduleSectionClient() {
    return _RepeatScheduleSectionClient;
  }

  protected Control initMonthList(Composite parent) {
    // Each repeat-schedule editor is a selection table whose rows come from the content provider
    // instance in its settings.
    _monthList = new SelectionTablePropertyEditor();
    _monthList.setAdapter(adapter);
    _monthList.createControl(parent, twtoolkit, getMonthListSettings());
    _monthList.setName(EDITOR_MONTHLIST);
    _monthList.setPropertyName("monthList");
    propertyEditors.put(EDITOR_MONTHLIST, _monthList);
    _monthList.addPropertyChangeListener(redispatcher);
    _monthList.addPropertyEditorEventListener(redispatcher);
    _monthList.addPropertyEditorEventListener(resizeListener);
    _monthList.propertyEditorInitialized();
    _monthList.setReadOnly(readOnly);
    if (underCoverAgent != null) {
      _monthList.setEnabled(_underCoverAgentEnabled);
      _monthList.setData(underCoverAgent);
    }
    return _monthList.getControl();
  }
  
  protected Map getMonthListSettings() {
    HashMap settings = new HashMap();
    settings.put("name", EDITOR_MONTHLIST);
    settings.put("propertyName", "monthList");
    // The only editor in this section given a visible label text; the other four use an empty
    // display string, and all five set hideLabel.
    settings.put("display", Messages.UnderCoverAgentEditor_whenshouldtheUndercoverAgentbeactivated);
    settings.put("contentProvider", new MonthsSelectionTableContentProvider());
    settings.put("multiSelect", "true");
    settings.put("hideLabel", "true");
    // valueWidth is passed as a string like every other setting here and used by the selection
    // table editor.
    settings.put("valueWidth", "2");
    return settings;
  }
  public TWPropertyEditor getMonthList() {
   if (_monthList == null){
    checkControlsCreatedRepeatScheduleSection(false);
   }
   return _monthList;
  }

  protected Control initFreqType(Composite parent) {
    // Frequency is the only table here without multiSelect, so it is configured as a single-choice
    // table, and it has no valueWidth.
    _freqType = new SelectionTablePropertyEditor();
    _freqType.setAdapter(adapter);
    _freqType.createControl(parent, twtoolkit, getFreqTypeSettings());
    _freqType.setName(EDITOR_FREQTYPE);
    _freqType.setPropertyName("freqType");
    propertyEditors.put(EDITOR_FREQTYPE, _freqType);
    _freqType.addPropertyChangeListener(redispatcher);
    _freqType.addPropertyEditorEventListener(redispatcher);
    _freqType.addPropertyEditorEventListener(resizeListener);
    _freqType.propertyEditorInitialized();
    _freqType.setReadOnly(readOnly);
    if (underCoverAgent != null) {
      _freqType.setEnabled(_underCoverAgentEnabled);
      _freqType.setData(underCoverAgent);
    }
    return _freqType.getControl();
  }
  
  protected Map getFreqTypeSettings() {
    HashMap settings = new HashMap();
    settings.put("name", EDITOR_FREQTYPE);
    settings.put("propertyName", "freqType");
    settings.put("display", "");
    settings.put("hideLabel", "true");
    settings.put("contentProvider", new FrequencySelectionTableContentProvider());
    return settings;
  }
  public TWPropertyEditor getFreqType() {
   if (_freqType == null){
    checkControlsCreatedRepeatScheduleSection(false);
   }
   return _freqType;
  }

  protected Control initDayList(Composite parent) {
    // Same pattern as the month table, with the days content provider and multi-select on.
    _dayList = new SelectionTablePropertyEditor();
    _dayList.setAdapter(adapter);
    _dayList.createControl(parent, twtoolkit, getDayListSettings());
    _dayList.setName(EDITOR_DAYLIST);
    _dayList.setPropertyName("dayList");
    propertyEditors.put(EDITOR_DAYLIST, _dayList);
    _dayList.addPropertyChangeListener(redispatcher);
    _dayList.addPropertyEditorEventListener(redispatcher);
    _dayList.addPropertyEditorEventListener(resizeListener);
    _dayList.propertyEditorInitialized();
    _dayList.setReadOnly(readOnly);
    if (underCoverAgent != null) {
      _dayList.setEnabled(_underCoverAgentEnabled);
      _dayList.setData(underCoverAgent);
    }
    return _dayList.getControl();
  }
  
  protected Map getDayListSettings() {
    HashMap settings = new HashMap();
    settings.put("name", EDITOR_DAYLIST);
    settings.put("propertyName", "dayList");
    settings.put("display", "");
    settings.put("hideLabel", "true");
    settings.put("contentProvider", new DaysSelectionTableContentProvider());
    settings.put("multiSelect", "true");
    settings.put("valueWidth", "2");
    return settings;
  }
  public TWPropertyEditor getDayList() {
   if (_dayList == null){
    checkControlsCreatedRepeatScheduleSection(false);
   }
   return _dayList;
  }

  protected Control initHourList(Composite parent) {
    // Same pattern with the hours content provider; hidden label and multi-select like the others.
    _hourList = new SelectionTablePropertyEditor();
    _hourList.setAdapter(adapter);
    _hourList.createControl(parent, twtoolkit, getHourListSettings());
    _hourList.setName(EDITOR_HOURLIST);
    _hourList.setPropertyName("hourList");
    propertyEditors.put(EDITOR_HOURLIST, _hourList);
    _hourList.addPropertyChangeListener(redispatcher);
    _hourList.addPropertyEditorEventListener(redispatcher);
    _hourList.addPropertyEditorEventListener(resizeListener);
    _hourList.propertyEditorInitialized();
    _hourList.setReadOnly(readOnly);
    if (underCoverAgent != null) {
      _hourList.setEnabled(_underCoverAgentEnabled);
      _hourList.setData(underCoverAgent);
    }
    return _hourList.getControl();
  }
  
  protected Map getHourListSettings() {
    HashMap settings = new HashMap();
    settings.put("name", EDITOR_HOURLIST);
    settings.put("propertyName", "hourList");
    settings.put("display", "");
    settings.put("hideLabel", "true");
    settings.put("contentProvider", new HoursSelectionTableContentProvider());
    settings.put("multiSelect", "true");
    settings.put("valueWidth", "2");
    return settings;
  }
  public TWPropertyEditor getHourList() {
   if (_hourList == null){
    checkControlsCreatedRepeatScheduleSection(false);
   }
   return _hourList;
  }

  protected Control initMinuteList(Composite parent) {
    // Last editor built for the repeat section; its setup matches the other multi-select tables.
    _minuteList = new SelectionTablePropertyEditor();
    _minuteList.setAdapter(adapter);
    _minuteList.createControl(parent, twtoolkit, getMinuteListSettings());
    _minuteList.setName(EDITOR_MINUTELIST);
    _minuteList.setPropertyName("minuteList");
    propertyEditors.put(EDITOR_MINUTELIST, _minuteList);
    _minuteList.addPropertyChangeListener(redispatcher);
    _minuteList.addPropertyEditorEventListener(redispatcher);
    _minuteList.addPropertyEditorEventListener(resizeListener);
    _minuteList.propertyEditorInitialized();
    _minuteList.setReadOnly(readOnly);
    if (underCoverAgent != null) {
      _minuteList.setEnabled(_underCoverAgentEnabled);
      _minuteList.setData(underCoverAgent);
    }
    return _minuteList.getControl();
  }
  
  protected Map getMinuteListSettings() {
    HashMap settings = new HashMap();
    settings.put("name", EDITOR_MINUTELIST);
    settings.put("propertyName", "minuteList");
    settings.put("display", "");
    settings.put("hideLabel", "true");
    settings.put("contentProvider", new MinutesSelectionTableContentProvider());
    settings.put("multiSelect", "true");
    settings.put("valueWidth", "2");
    return settings;
  }
  public TWPropertyEditor getMinuteList() {
   // Like every lazy getter here, it forces the whole repeat section to be built, creating all
   // five tables, not only the minute list.
   if (_minuteList == null){
    checkControlsCreatedRepeatScheduleSection(false);
   }
   return _minuteList;
  }

}
