package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleLabelPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.schema.coachdesigner.BooleanChoiceDocument;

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

/**
 * Base view for the presentation tab of a boolean choice widget.
 * Subclass to customize.
 */
@SuppressWarnings({ "TypeMayBeWeakened", "UnusedDeclaration", "MethodNameSameAsClassName", "MethodMayBeStatic", "unchecked" })
public abstract class BooleanChoicePresentationTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {

   /*
    *
    * ============================================
    * ======= constants and fields =====
    * ============================================
    */
   private static final Logger log = Logger.getLogger(BooleanChoicePresentationTabViewAG.class);

   // Keys into propertyEditors, also set as each editor's name, so getPropertyEditor can look them
   // up.
   protected static final String EDITOR_WIDGETTYPE = "WidgetType";
   protected static final String EDITOR_WIDGETDESC = "WidgetDesc";
   protected static final String EDITOR_TRUECHOICE = "TrueChoice";
   protected static final String EDITOR_FALSECHOICE = "FalseChoice";

   private TWToolkit twtoolkit = null;

   /**
    * The root control created in <code>createControl</code>.
    */
   private Control rootControl;
   /**
    * Property editors that have been created, keyed by name.
    */
   private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
   /**
    * An optional adapter to be passed into each property editor, set with <code>setAdapter</code>.
    */
   private IAdaptable adapter;

   public BooleanChoicePresentationTabViewAG(final TWToolkit twtoolkit) {
      super();
      this.twtoolkit = twtoolkit;
   }

   public BooleanChoicePresentationTabViewAG(final TWToolkit twtoolkit, final IAdaptable adapter) {
      super();
      this.twtoolkit = twtoolkit;
      this.adapter = adapter;

   }

   /**
    * This view supports a typical expectation of <code>IAdaptable</code>s in property editors.
    *
    * @param adapter The new Adapter value.
    */
   public void setAdapter(IAdaptable adapter) {
      this.adapter = adapter;
   }

   /**
    * Update state when our activity changes.
    * Subclasses should update their state <b>only</b> in the <code>updateActivity()</code> method.
    *
    * @param activityEvent the activity event
    */
   public void activityChanged(ActivityEvent activityEvent) {
      // Events that arrive before createControl, or after cleanup has cleared rootControl, are
      // ignored.
      if (rootControl == null) {
         return;
      }

      if (rootControl.isDisposed()) {
         log.warn("Still listening for activities but the view is disposed! Deactivating now..");
         deactivateActivityListeners();
         return;
      }

      boolean change = false;
      // State is updated first so the relayout below measures the new state.
      updateActivity();
      updatePresentationTabUI();
   }

   /**
    * Override to add special listeners. Called from <code>createControl</code> before <code>updateActivity()</code>.
    */
   protected void activateActivityListeners() {
   }

   /**
    * Remove the activity listeners here.
    * <p>
    * Note that this is also called from <code>activityChanged()</code> when the <code>rootControl</code>
    * has been disposed but this listener wasn't removed.
    * </p>
    */
   protected void deactivateActivityListeners() {
   }

   /**
    * Override to update dynamic state.
    */
   protected void updateActivity() {
      // nothing by default
   }

   /**
    * Cheap hack-ish way to bubble resize events up.
    */
   @SuppressWarnings("UnusedDeclaration")
   public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
      // Only the resized editor's control is laid out again, and nothing happens once cleanup has
      // cleared rootControl.
      public void propertyEditorResized(PropertyEditorEvent event) {
         if (rootControl != null) {
            rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
         }
      }
   };

   /**
    * Add code here to update the UI after the value changes in the model. If a change may affect other aspects of the view,
    * be it enabledness, readonly state, column changes, you should update those values (if necessary) and then call
    * <code>super.updateUI()</code>.
    */
   public void updateUI() {
      // Requires createControl to have run, since _PresentationTab is only set by
      // initPresentationTab.
      updatePresentationTabUI();



   }

   /**
    * Hook. Override to perform any necessary actions before UI initialization.
    * This method is called <b>before</b> <code>initPresentationTab(Composite)</code>.
    *
    * @param parent The parent for controls.
    */
   public void preInitGUI(Composite parent) {

   }

   /**
    * Hook. Override to perform any necessary actions after UI initialization.
    * This method is called <b>after</b> <code>initPresentationTab(Composite)</code>.
    *
    * @param parent The parent for controls.
    */
   public void postInitGUI(Composite parent) {

   }

   /**
    * Interface method for the contributing control.
    * Don't override.
    *
    * @return the completed control once configuration has been performed
    */
   public Control getControl() {
      return rootControl;
   }

   /**
    * Disposes the root control, which in turn triggers <code>cleanup()</code> through its dispose listener.
    */
   public void dispose() {
      if (rootControl != null) {
         // A later call does nothing because cleanup has already cleared rootControl.
         rootControl.dispose(); // fire the dispose listeners
      }
   }

   // Stays null until the first facade is added.
   private List<ControlFacade> customFacades = null;
   private ScrolledComposite _PresentationTab;
   private Composite _PresentationTabContent;
   private TWSection _WStyleSection;
   private Composite _WStyleSectionClient;
   private Composite _WStyleSectionHeader;
   private boolean _controlsCreatedWStyleSection;
   private TWPropertyEditor _WidgetType;
   private TWPropertyEditor _WidgetDesc;
   private TWPropertyEditor _TrueChoice;
   private TWPropertyEditor _FalseChoice;


   /**
    * Sets whether the whole panel is read-only. Will set all property editors and custom facades to read-only.
    *
    * @param readOnly If true, read-only is enabled.
    */
   public void setReadOnly(boolean readOnly) {
      // Kept so editors created later, in the init methods, start with the same read-only state.
      this.readOnly = readOnly;
      for(TWPropertyEditor e : propertyEditors.values()) e.setReadOnly(readOnly);
      if (customFacades != null) {
         for (ControlFacade facade : customFacades) {
            // A facade added after this call gets the value only at the next setReadOnly.
            facade.setReadOnly(readOnly);
         }
      }
   }

   /**
    * Use to add facades for control groups that need to be read-only-ified.
    * These facades' <code>setReadOnly(boolean)</code> method will be called when <code>setReadOnly(boolean)</code>
    * is called with the same argument.
    *
    * @param facade The small facade to add.
    * @see ControlFacade#setReadOnly(boolean)
    */
   public void addCustomFacade(ControlFacade facade) {
      // Created lazily on the first facade.
      if (customFacades == null) {
         customFacades = CollectionsFactory.newArrayList();
      }
      customFacades.add(facade);
   }

   /**
    * Cleans up this view (deactivates activity listeners, removes property editor resize listeners and clears their data).
    * This method is called when the root control is disposed.
    *
    * @see org.eclipse.swt.widgets.Widget#dispose
    */
   public void cleanup() {
      deactivateActivityListeners();
      // Cleared first so activityChanged and the resize listener become no-ops. The map entries
      // stay, so isPropertyEditorCreated remains true after cleanup.
      rootControl = null;
      for (final Iterator it = propertyEditors.values().iterator(); it.hasNext();) {
         TWPropertyEditor e = (TWPropertyEditor) it.next();
         e.removePropertyEditorEventListener(resizeListener);
         e.clearData();
      }
   }

   /**
    * Convenience method to get a property editor.
    *
    * @param name name of the property editor, typically defined in a constant.
    * @return the created property editor, otherwise the one found by <code>TWViewUtils</code>.
    */
   public TWPropertyEditor getPropertyEditor(final String name) {
      // Editors created here take precedence, and TWViewUtils is the fallback for any other name.
      TWPropertyEditor editor = propertyEditors.get(name);
      if (editor == null) {
         editor = TWViewUtils.getPropertyEditor(this, name);
      }
      return editor;
   }

   /**
    * Whether a property editor has been created. If this is false, the property has not been created. If it true, make sure it hasn't been
    * disposed before referencing it.
    *
    * @param name the property editor key
    * @return boolean whether the property editor is created or not
    */
   protected boolean isPropertyEditorCreated(String name) {
      return propertyEditors.containsKey(name);
   }

   /*
    *
    * ============================================
    * ======= basic control methods =====
    * ============================================
    */
   public void createControl(Composite parent) {
      // createControlBody may return a different composite, and the hooks and init all use that
      // one.
      parent = createControlBody(parent, twtoolkit);
      this.preInitGUI(parent);
      // rootControl must be set before updateActivity and updateUI, which rely on it and on the
      // created controls.
      rootControl = initPresentationTab(parent);
      this.postInitGUI(parent);


      // listen to the activities after the controls above exist, since updateActivity may refer to them.
      activateActivityListeners();
      updateActivity();
      updateUI();

      // Added last, so disposal always routes through cleanup once the view is built.
      rootControl.addDisposeListener(new DisposeListener() {
         public void widgetDisposed(DisposeEvent e) {
            // important, cleanup references.
            cleanup();
         }
      });

   }

   /**
    * See interface.
    *
    * @param evt the event description
    */
   public void objectAdded(TWModelObjectStructureChangeEvent evt) {
      if (log.isDebugEnabled()) {
         log.debug("objectAdded(" + evt + ")");
      }
   }

   /**
    * See interface.
    *
    * @param evt the event description
    */
   public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
      if (log.isDebugEnabled()) {
         log.debug("objectRemoved(" + evt + ")");
      }
   }

   /**
    * set method for data field booleanChoice
    *
    * @param booleanChoice the new data value for booleanChoice
    */
   @UIThread
   protected void set_booleanChoice(BooleanChoiceDocument.BooleanChoice booleanChoice) {
      if (log.isDebugEnabled()) {
         log.debug("set_booleanChoice(" + booleanChoice + ")");
      }
      // Editors that do not exist yet get this value when their init method runs.
      this.booleanChoice = booleanChoice;

      if (this.booleanChoice instanceof TWModelObject) {
         // The value must not be a TWModelObject.
         throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
      }

      // receiver
      if (this.booleanChoice == null) {
         // do nothing for null...
      }

      // Only the true and false choice editors are bound to this data. The widget type and
      // description editors are not.
      if (_TrueChoice != null) {
         _TrueChoice.setData(booleanChoice);
      }

      if (_FalseChoice != null) {
         _FalseChoice.setData(booleanChoice);
      }
   }

   /*
    *
    * ============================================
    * ======= content =====
    * ============================================
    */
   /**
    *
    * Updates all _booleanChoice groups to enabled (true) or disabled (false).
    */
   public void updateAll_booleanChoice(boolean enabled) {
      // Stored so true and false choice editors created later start with it, but only if data is
      // already set by then.
      this._booleanChoiceEnabled = enabled;
      if (_TrueChoice != null) {
         _TrueChoice.setEnabled(enabled);
      }

      if (_FalseChoice != null) {
         _FalseChoice.setEnabled(enabled);
      }

   }

   /**
    * Init method for the whole section. Creates the section, sets basic properties, and initializes the sub-sections according to their state.
    */
   protected ScrolledComposite initPresentationTab(Composite parent) {
      _PresentationTab = twtoolkit.createScrolledComposite(parent);
      _PresentationTabContent = twtoolkit.createComposite(_PresentationTab);
      // Two equal-width columns, with the style section taking one of them.
      GridLayout gridLayout = new GridLayout(2, true);
      gridLayout.marginHeight = 5;
      gridLayout.marginWidth = 5;
      _PresentationTabContent.setLayout(gridLayout);
                    
      _PresentationTab.setContent(_PresentationTabContent);
      initSubsPresentationTab(_PresentationTabContent);

      // Creates the style section's editors right away, because that section is always treated as
      // visible.
      prepareForDisplayPresentationTab();

      return _PresentationTab;
   }
	
   protected void prepareForDisplayPresentationTab() {
      checkControlsCreatedWStyleSection(true);
   }
	
   // Safe to call repeatedly, and it is called after every expansion change and control creation.
   public void updatePresentationTabUI() {
      // Make all the controls visible.
      _PresentationTab.setMinSize(_PresentationTabContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
   
      // Lay out the page.
      _PresentationTabContent.layout();
            
   }

   /**
    * Inits sub-sections only. Called by section itself, unless you have a bizarre reason to call it elsewhere.
    * Simply calls the init methods for the sub-sections.
    */
   protected final void initSubsPresentationTab(final Composite parent) {
      initWStyleSection(parent);
   }
        
   public ScrolledComposite getPresentationTab()
   {
      return _PresentationTab;
   }

        private boolean readOnly;

   public GridLayout createWStyleSectionClientGridLayout(final Composite sectionClient) {
      // Three columns for the editors created in initSubsWStyleSection.
      int columns = 3;
      final GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;
      return gl;
   }

    /**
     * Init method for the section. Creates the section, sets basic properties, and initializes the client.
   */
   protected Control initWStyleSection(final Composite parent) {
      _WStyleSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
      _WStyleSection.setText(Messages.mockups_widgetStyle);

      // Fills one grid cell and initially grabs spare space in both directions.
      final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
      _WStyleSection.setLayoutData(gd);
      _WStyleSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
               // Only an expanded section claims extra vertical space, so a collapsed one shrinks
               // to its header.
               gd.grabExcessVerticalSpace =  e.getState();
               _WStyleSection.setLayoutData(gd);
               updatePresentationTabUI();
            }
         });
                    
      _WStyleSectionClient = twtoolkit.createComposite(_WStyleSection);

      // The client must be set on the section before the editors are added to it by
      // checkControlsCreatedWStyleSection.
      _WStyleSection.setClient(_WStyleSectionClient);
      _WStyleSectionClient.setLayout(createWStyleSectionClientGridLayout(_WStyleSectionClient));


      return _WStyleSection;
   }

   /**
    * Check if controls created in this section have not been created, then create them.
    * @param onlyIfNeeded Whether to only create those sections that are actually visible according to other sections.
    * @return whether the control creation was performed.
    */
   protected boolean checkControlsCreatedWStyleSection(final boolean onlyIfNeeded) {
      // Runs at most once. Since visible is always true, onlyIfNeeded makes no difference here.
      if (!_controlsCreatedWStyleSection) {
         final boolean visible = true;
         if (!onlyIfNeeded || visible) {
            initSubsWStyleSection(_WStyleSectionClient);
            _controlsCreatedWStyleSection = true;
            // Recomputes the scroll size now that the editors exist.
            updatePresentationTabUI();
            return true;
         }
      }
      return false;
   }

   /**
    * Inits sub-sections only. Called by section itself, unless you have a bizarre reason to call it elsewhere.
    * Simply calls the init methods for the sub-sections.
    */
   protected final void initSubsWStyleSection(final Composite sectionClient) {
          this.initWidgetType(sectionClient);
          this.initWidgetDesc(sectionClient);
          this.initTrueChoice(sectionClient);
          this.initFalseChoice(sectionClient);
   }

   /**
    *
    * Gets a Composite for adding text client items not dealt with automatically,
    * creating it on first use.
    */
   public Composite getWStyleSectionTextClient() {
      // Created on the first call and reused after that.
      if (_WStyleSection.getTextClient() == null) {
         Composite client = twtoolkit.createComposite(_WStyleSection);
         FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         client.setLayout(fl);
         _WStyleSection.setTextClient(client);
      }

      return (Composite) _WStyleSection.getTextClient();
   }
        
   public com.alvilin.client.ae.widgets.complex.TWSection getWStyleSection() {
      return _WStyleSection;
   }
      
   public Composite getWStyleSectionClient() {
      return _WStyleSectionClient;
   }

            
   /**
    * Creates the {@link ComboPropertyEditor}.
    *
    * @param parent Parent control.
    * @return Property editor control.
    */
   protected Control initWidgetType(final Composite parent) {
      _WidgetType = new ComboPropertyEditor();
      _WidgetType.setAdapter(adapter);
      _WidgetType.createControl(parent, twtoolkit, getWidgetTypeSettings());
      _WidgetType.setName(EDITOR_WIDGETTYPE);
      // Registering under the constant makes this editor reachable by getPropertyEditor,
      // setReadOnly and cleanup.
      propertyEditors.put(EDITOR_WIDGETTYPE, _WidgetType);
      _WidgetType.addPropertyChangeListener(redispatcher);
      _WidgetType.addPropertyEditorEventListener(redispatcher);
      // The resize listener is removed again in cleanup.
      _WidgetType.addPropertyEditorEventListener(resizeListener);
   
      // Called after the name, map entry and listeners are in place. The read-only state is
      // applied afterwards.
      _WidgetType.propertyEditorInitialized();
      _WidgetType.setReadOnly(this.readOnly);
      return _WidgetType.getControl();
   }

   /**
    * Settings for the {@link ComboPropertyEditor}.
    *
    * @return Map of settings.
    */
   protected Map getWidgetTypeSettings() {
      final HashMap settings = new HashMap();
      settings.put("name", "WidgetType");
      settings.put("display", Messages.BooleanChoicePresentationTab_widgetType);
    settings.put("comboDisplayValues", Messages.BooleanChoicePresentationTab_comboDisplayValues);
    // Same key list as the widget description's displayKeys.
    settings.put("comboDisplayKeys", "0,1,2");
    settings.put("returnType", "int");
      return settings;
   }            
        
   /**
    * @return The WidgetType.
    */
   public TWPropertyEditor getWidgetType() {
      // Accessing this forces the section's editors to be created if they were deferred.
      if (_WidgetType == null) {
         checkControlsCreatedWStyleSection(false);
      }

      return _WidgetType; 
   }
   
   /**
    * Creates the {@link SimpleLabelPropertyEditor}.
    *
    * @param parent Parent control.
    * @return Property editor control.
    */
   protected Control initWidgetDesc(final Composite parent) {
      _WidgetDesc = new SimpleLabelPropertyEditor();
      _WidgetDesc.setAdapter(adapter);
      _WidgetDesc.createControl(parent, twtoolkit, getWidgetDescSettings());
      _WidgetDesc.setName(EDITOR_WIDGETDESC);
      propertyEditors.put(EDITOR_WIDGETDESC, _WidgetDesc);
      _WidgetDesc.addPropertyChangeListener(redispatcher);
      _WidgetDesc.addPropertyEditorEventListener(redispatcher);
      _WidgetDesc.addPropertyEditorEventListener(resizeListener);
   
      _WidgetDesc.propertyEditorInitialized();
      _WidgetDesc.setReadOnly(this.readOnly);
      return _WidgetDesc.getControl();
   }

   /**
    * Settings for the {@link SimpleLabelPropertyEditor}.
    *
    * @return Map of settings.
    */
   protected Map getWidgetDescSettings() {
      final HashMap settings = new HashMap();
      settings.put("name", "WidgetDesc");
      // Empty display text with hideLabel, so only the wrapped description text is shown.
      settings.put("display", "");
    settings.put("displayValues", Messages.BooleanChoicePresentationTab_displayValues);
    settings.put("displayKeys", "0,1,2");
      settings.put("hideLabel", "true");
    settings.put("wrap", "true");
      return settings;
   }            
        
   /**
    * @return The WidgetDesc.
    */
   public TWPropertyEditor getWidgetDesc() {
      if (_WidgetDesc == null) {
         checkControlsCreatedWStyleSection(false);
      }

      return _WidgetDesc; 
   }
   
   /**
    * Creates the {@link PointyHashPropertyEditor}.
    *
    * @param parent Parent control.
    * @return Property editor control.
    */
   protected Control initTrueChoice(final Composite parent) {
      _TrueChoice = new PointyHashPropertyEditor();
      _TrueChoice.setAdapter(adapter);
      _TrueChoice.createControl(parent, twtoolkit, getTrueChoiceSettings());
      _TrueChoice.setName(EDITOR_TRUECHOICE);
      // Must match the propertyName in getTrueChoiceSettings.
      _TrueChoice.setPropertyName("trueChoice");
      propertyEditors.put(EDITOR_TRUECHOICE, _TrueChoice);
      _TrueChoice.addPropertyChangeListener(redispatcher);
      _TrueChoice.addPropertyEditorEventListener(redispatcher);
      _TrueChoice.addPropertyEditorEventListener(resizeListener);
   
      _TrueChoice.propertyEditorInitialized();
      _TrueChoice.setReadOnly(this.readOnly);

      // Applies the enabled state and data only if data was set earlier. Otherwise
      // set_booleanChoice binds it later, and the enabled state stays at the editor's own default.
      if (this.booleanChoice != null) {
         _TrueChoice.setEnabled(this._booleanChoiceEnabled);
         _TrueChoice.setData(this.booleanChoice);
      }
      return _TrueChoice.getControl();
   }

   /**
    * Settings for the {@link PointyHashPropertyEditor}.
    *
    * @return Map of settings.
    */
   protected Map getTrueChoiceSettings() {
      final HashMap settings = new HashMap();
      settings.put("name", "TrueChoice");
      settings.put("propertyName", "trueChoice");
    settings.put("display", Messages.BooleanChoicePresentationTab_trueDisplayValue);
      return settings;
   }            
        
   /**
    * @return The TrueChoice.
    */
   public TWPropertyEditor getTrueChoice() {
      if (_TrueChoice == null) {
         checkControlsCreatedWStyleSection(false);
      }

      return _TrueChoice; 
   }
   
   /**
    * Creates the {@link PointyHashPropertyEditor}.
    *
    * @param parent Parent control.
    * @return Property editor control.
    */
   protected Control initFalseChoice(final Composite parent) {
      _FalseChoice = new PointyHashPropertyEditor();
      _FalseChoice.setAdapter(adapter);
      _FalseChoice.createControl(parent, twtoolkit, getFalseChoiceSettings());
      _FalseChoice.setName(EDITOR_FALSECHOICE);
      // Must match the propertyName in getFalseChoiceSettings.
      _FalseChoice.setPropertyName("falseChoice");
      propertyEditors.put(EDITOR_FALSECHOICE, _FalseChoice);
      _FalseChoice.addPropertyChangeListener(redispatcher);
      _FalseChoice.addPropertyEditorEventListener(redispatcher);
      _FalseChoice.addPropertyEditorEventListener(resizeListener);
   
      _FalseChoice.propertyEditorInitialized();
      _FalseChoice.setReadOnly(this.readOnly);

      // Same deferred binding as the true choice editor.
      if (this.booleanChoice != null) {
         _FalseChoice.setEnabled(this._booleanChoiceEnabled);
         _FalseChoice.setData(this.booleanChoice);
      }
      return _FalseChoice.getControl();
   }

   /**
    * Settings for the {@link PointyHashPropertyEditor}.
    *
    * @return Map of settings.
    */
   protected Map getFalseChoiceSettings() {
      final HashMap settings = new HashMap();
      settings.put("name", "FalseChoice");
      settings.put("propertyName", "falseChoice");
    settings.put("display", Messages.BooleanChoicePresentationTab_falseDisplayValue);
      return settings;
   }            
        
   /**
    * @return The FalseChoice.
    */
   public TWPropertyEditor getFalseChoice() {
      if (_FalseChoice == null) {
         checkControlsCreatedWStyleSection(false);
      }

      return _FalseChoice; 
   }
   
   protected BooleanChoiceDocument.BooleanChoice booleanChoice;

   // Defaults to enabled until updateAll_booleanChoice is called.
   protected boolean _booleanChoiceEnabled = true;

}
