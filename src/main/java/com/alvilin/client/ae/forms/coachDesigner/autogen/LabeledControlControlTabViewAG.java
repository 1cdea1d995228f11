/*
 * Builds a property tab for a labeled coach control: a scrolled area that holds two expandable
 * sections, Common and Behavior, each filled with property editors. The editors are bound to one
 * of two model objects. Documentation, Id, Colspan and Rowspan show `control`; LabelVisible,
 * Label, Binding, association and connection show `labeledControl`. createControl builds the
 * section shells, fills them right away, runs the subclass hooks and activity refresh, and ties
 * cleanup to disposal of the root widget. Every created editor is registered by name in
 * `propertyEditors`, which the read-only switch, cleanup and name lookup walk. The model setters
 * and enable switches reach only editors that already exist; editors built later read the stored
 * object, enable flag and read-only flag when they are created.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.propertyeditors.CoachControlIdentifierEditor;
import com.alvilin.client.ae.forms.coachDesigner.propertyeditors.CoachVariableBindingEditor;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.AssociationTypeComboContentProvider;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.ConnectionTypeComboContentProvider;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.ControlTypeComboContentProvider;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.DocumentListIdComboContentProvider;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SpinnerSelectorEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.LabeledControlType;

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
 * Generated base class for the LabeledControlControlTabView view.
 */
public abstract class LabeledControlControlTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener
{
  /**
   * Writes debug traces of model and structure events, and a warning when an activity event
   * arrives after the view's widgets are gone.
   */
  @SuppressWarnings( { "unused", "hiding" })
  private static final Logger log = Logger.getLogger( LabeledControlControlTabViewAG.class );

  /**
   * Names given to the editors and used as keys in `propertyEditors`, so getPropertyEditor can
   * find an editor by one of these strings.
   */
  protected static final String EDITOR_LABELVISIBLE = "LabelVisible";
  protected static final String EDITOR_LABEL = "Label";
  protected static final String EDITOR_DOCUMENTATION = "Documentation";
  protected static final String EDITOR_ID = "Id";
  protected static final String EDITOR_CONTROLTYPE = "ControlType";
  protected static final String EDITOR_BINDING = "Binding";
  protected static final String EDITOR_ASSOCIATIONTYPE = "associationType";
  protected static final String EDITOR_ASSOCIATIONCONTROLID = "associationControlId";
  protected static final String EDITOR_CONNECTIONTYPE = "ConnectionType";
  protected static final String EDITOR_COLSPAN = "Colspan";
  protected static final String EDITOR_ROWSPAN = "Rowspan";


  /**
   * Every composite, section and editor control is created through this toolkit, so it must be set
   * before createControl runs.
   */
  private TWToolkit twtoolkit = null;

  /**
   * Leaves `adapter` null until setAdapter is called; any editor created before then receives a
   * null adapter.
   */
  public LabeledControlControlTabViewAG( TWToolkit twtoolkit )
  {
    this.twtoolkit = twtoolkit;
  }

  /**
   * The scrolled composite returned by initControlTab. It is null before createControl and after
   * cleanup, and activityChanged and resizeListener treat null as "nothing to lay out".
   */
  private Control rootControl;
  /**
   * Holds only editors whose section has been filled, keyed by the EDITOR_ names; setReadOnly and
   * cleanup act on exactly these entries.
   */
  private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.<String, TWPropertyEditor>newHashMap();
  /**
   * Handed to each editor once, when that editor is created.
   */
  private IAdaptable adapter;

  

  /**
   * Model object shown by the Documentation, Id, Colspan and Rowspan editors. `_controlEnabled`
   * keeps the last updateAll_control value so editors created later start with the same enabled
   * state.
   */
  protected ControlDocument.Control control;
  protected boolean _controlEnabled = true;

  /**
   * Model object shown by the LabelVisible, Label, Binding, associationType, associationControlId
   * and ConnectionType editors; `_labeledControlEnabled` plays the same role as `_controlEnabled`.
   */
  protected LabeledControlType labeledControl;
  protected boolean _labeledControlEnabled = true;
  public LabeledControlControlTabViewAG( TWToolkit twtoolkit, IAdaptable adapter )
  {
    this.twtoolkit = twtoolkit;
    this.adapter = adapter;
  }
  @Override
  public void setAdapter( IAdaptable adapter )
  {
    // Only stores the adapter; editors that already exist keep the one they received at creation.
    this.adapter = adapter;
  }


  /**
   * Activity callback. It does nothing before the UI is built. If the root widget has been
   * disposed, it unregisters itself. Otherwise it refreshes activity state and recomputes the
   * scroll size.
   */
  public void activityChanged( ActivityEvent activityEvent )
  {
    if (rootControl == null)
    {
      return;
    }

    // Events can still arrive after disposal if the listeners were never removed; deactivating
    // here stops further callbacks to a dead view.
    if (rootControl.isDisposed())
    {
      log.warn("Still listening for activities but the view is disposed! Deactivating now..");
      deactivateActivityListeners();
      return;
    }

    boolean change = false;

    updateActivity();
    updateControlTabUI();
  }

  /**
   * Empty hooks for subclasses. createControl calls activate and then updateActivity; cleanup and
   * activityChanged call deactivate.
   */
  protected void activateActivityListeners(){}

  protected void deactivateActivityListeners(){}

  protected void updateActivity(){}


  /**
   * Only recomputes the scroll area size and relayouts; it does not push model data into editors.
   * It reads `_ControlTab`, so it needs createControl to have run first.
   */
  public void updateUI()
  {
    updateControlTabUI();
  }
  /**
   * Subclass hooks that run before and after initControlTab. Both receive the composite returned
   * by createControlBody.
   */
  public void preInitGUI(Composite parent){}

  public void postInitGUI(Composite parent){}

  @Override
  public Control getControl()
  {
    return rootControl;
  }
  /**
   * Disposing the root widget fires the dispose listener added in createControl, which runs
   * cleanup.
   */
  @Override
  public void dispose()
  {
    if (rootControl != null)
    {
      rootControl.dispose();
    }
  }
  /**
   * Created on the first addCustomFacade call; its only use here is to receive the read-only state
   * in setReadOnly.
   */
  private List<ControlFacade> customFacades = null;

  private ScrolledComposite _ControlTab;

  private Composite _ControlTabContent;

  private TWSection _CommonSection;
  private Composite _CommonSectionClient;
  private Composite _CommonSectionHeader;
  /**
   * Set once the Common section's editors are built, so checkControlsCreatedCommonSection builds
   * them at most once.
   */
  private boolean _controlsCreatedCommonSection;

  private TWPropertyEditor _LabelVisible;

  private TWPropertyEditor _Label;

  private TWPropertyEditor _Documentation;

  private TWSection _BehaviorSection;
  private Composite _BehaviorSectionClient;
  private Composite _BehaviorSectionHeader;
  /**
   * Same one-time guard as `_controlsCreatedCommonSection`, for the Behavior section.
   */
  private boolean _controlsCreatedBehaviorSection;

  private TWPropertyEditor _Id;

  private TWPropertyEditor _ControlType;

  private TWPropertyEditor _Binding;

  private TWPropertyEditor _associationType;

  private TWPropertyEditor _associationControlId;

  private TWPropertyEditor _ConnectionType;

  private TWPropertyEditor _Colspan;

  private TWPropertyEditor _Rowspan;

  /**
   * Stores the flag so that editors built later start with it, then applies it to every registered
   * editor and every custom facade.
   */
  @Override
  public void setReadOnly( boolean readOnly )
  {
    this.readOnly = readOnly;
    for(TWPropertyEditor e : propertyEditors.values())
    {
      e.setReadOnly(readOnly);

    }
    if (customFacades != null)
    {
      for(ControlFacade facade : customFacades)
      {
        facade.setReadOnly( readOnly );
      }
    }
  }
  /**
   * Facades added here only take part in read-only switching; adding the same facade twice puts it
   * in the list twice.
   */
  public void addCustomFacade( ControlFacade facade )
  {
    if (customFacades == null)
    {
      customFacades = CollectionsFactory.newArrayList();
    }
    customFacades.add( facade );
  }

  /**
   * Runs when the root widget is disposed. It stops activity listening and nulls `rootControl` so
   * resize and activity callbacks become no-ops. It then detaches the resize listener from each
   * editor and clears its data. The map entries and the editor fields stay in place.
   */
  public void cleanup()
  {
    deactivateActivityListeners();
    rootControl = null;
    for(Iterator it = propertyEditors.values().iterator();it.hasNext();)
    {
      TWPropertyEditor e = (TWPropertyEditor) it.next();
      e.removePropertyEditorEventListener(resizeListener);
      e.clearData();
    }
  }

  /**
   * For a name not in the map, for example one whose section has not been filled yet, the lookup
   * falls back to TWViewUtils.
   */
  public TWPropertyEditor getPropertyEditor(String name)
  {
    TWPropertyEditor editor = propertyEditors.get(name);
    if(editor == null)
      editor = TWViewUtils.getPropertyEditor(this, name);
    return editor;
  }

  /**
   * True only once that editor's init method has run, because that is where the editor is added to
   * the map.
   */
  protected boolean isPropertyEditorCreated(String name)
  {
    return propertyEditors.containsKey(name);
  }

  /**
   * The order is fixed. The body composite must exist before the hooks and the tab are built.
   * Activity listeners start only after all editors exist. updateActivity runs before updateUI so
   * the layout reflects the activity state.
   */
  public void createControl( Composite parent )
  {
    // Pick up the correct parent derivative from the parent.
    parent = createControlBody( parent, twtoolkit );
    preInitGUI( parent );
    // After this assignment, activityChanged and resizeListener start acting on the view.
    rootControl = initControlTab( parent );
    postInitGUI( parent );
    activateActivityListeners();
    updateActivity();
    updateUI();
    // Tying cleanup to widget disposal releases editor data whether the view or its parent
    // disposes the widget tree.
    rootControl.addDisposeListener( new DisposeListener()
    {
      public void widgetDisposed( DisposeEvent e )
      {
        cleanup();
      }
    } );
  }
  /**
   * Structure change events are only logged at debug level; they do not change the UI.
   */
  public void objectAdded( TWModelObjectStructureChangeEvent evt )
  {
    if(log.isDebugEnabled())
      log.debug("objectAdded(" + evt + ")");
  }
  public void objectRemoved( TWModelObjectStructureChangeEvent evt )
  {
    if(log.isDebugEnabled())
      log.debug("objectRemoved(" + evt + ")");
  }

  /**
   * Stores the object and then throws IllegalStateException if it is a TWModelObject; because the
   * field is assigned first, it holds the instance even when the exception is thrown. It then
   * passes the object, including null, to whichever of the Documentation, Id, Colspan and Rowspan
   * editors already exist. Editors that do not exist yet receive it in their init method.
   */
  @UIThread
  protected void set_control( ControlDocument.Control control )
  {
    if(log.isDebugEnabled())
      log.debug("set_control(" + control + ")");
    this.control = control;
    if (this.control instanceof TWModelObject)
    {
      throw new IllegalStateException( "Non-TWModelObject type specified, but the instance is a TWModelObject" );
    }
    if (this.control == null)
    {
      ;
    }
    if ( _Documentation != null )
    {
      _Documentation.setData( control );
    }
    if ( _Id != null )
    {
      _Id.setData( control );
    }
    if ( _Colspan != null )
    {
      _Colspan.setData( control );
    }
    if ( _Rowspan != null )
    {
      _Rowspan.setData( control );
    }
  }
  /**
   * Remembers the state for editors built later and applies it to the four `control` editors that
   * exist.
   */
  public void updateAll_control(boolean enabled)
  {
    _controlEnabled = enabled;
    if ( _Documentation != null )
    {
      _Documentation.setEnabled(enabled);
    }
    if ( _Id != null )
    {
      _Id.setEnabled(enabled);
    }
    if ( _Colspan != null )
    {
      _Colspan.setEnabled(enabled);
    }
    if ( _Rowspan != null )
    {
      _Rowspan.setEnabled(enabled);
    }
  }

  /**
   * Same flow as set_control, but for the six editors bound to `labeledControl`.
   */
  @UIThread
  protected void set_labeledControl( LabeledControlType labeledControl )
  {
    if(log.isDebugEnabled())
      log.debug("set_labeledControl(" + labeledControl + ")");
    this.labeledControl = labeledControl;
    if (this.labeledControl instanceof TWModelObject)
    {
      throw new IllegalStateException( "Non-TWModelObject type specified, but the instance is a TWModelObject" );
    }
    if (this.labeledControl == null)
    {
      ;
    }
    if ( _LabelVisible != null )
    {
      _LabelVisible.setData( labeledControl );
    }
    if ( _Label != null )
    {
      _Label.setData( labeledControl );
    }
    if ( _Binding != null )
    {
      _Binding.setData( labeledControl );
    }
    if ( _associationType != null )
    {
      _associationType.setData( labeledControl );
    }
    if ( _associationControlId != null )
    {
      _associationControlId.setData( labeledControl );
    }
    if ( _ConnectionType != null )
    {
      _ConnectionType.setData( labeledControl );
    }
  }
  /**
   * Remembers the state for editors built later and applies it to the six `labeledControl` editors
   * that exist.
   */
  public void updateAll_labeledControl(boolean enabled)
  {
    _labeledControlEnabled = enabled;
    if ( _LabelVisible != null )
    {
      _LabelVisible.setEnabled(enabled);
    }
    if ( _Label != null )
    {
      _Label.setEnabled(enabled);
    }
    if ( _Binding != null )
    {
      _Binding.setEnabled(enabled);
    }
    if ( _associationType != null )
    {
      _associationType.setEnabled(enabled);
    }
    if ( _associationControlId != null )
    {
      _associationControlId.setEnabled(enabled);
    }
    if ( _ConnectionType != null )
    {
      _ConnectionType.setEnabled(enabled);
    }
  }

  /**
   * The content grid has two columns of equal width with 5-pixel margins. Each section takes one
   * cell, so Common and Behavior sit side by side. The section shells are built first, and
   * prepareForDisplayControlTab then fills them.
   */
  protected ScrolledComposite initControlTab( Composite parent )
  {
    _ControlTab = twtoolkit.createScrolledComposite( parent );
    _ControlTabContent = twtoolkit.createComposite( _ControlTab );
    GridLayout gridLayout = new GridLayout( 2, true );
    gridLayout.marginHeight = 5;
    gridLayout.marginWidth = 5;
    _ControlTabContent.setLayout( gridLayout );

    _ControlTab.setContent( _ControlTabContent );
    initSubsControlTab( _ControlTabContent );
    prepareForDisplayControlTab();
    return _ControlTab;
  }
  /**
   * Fills both sections right away: `visible` is fixed at true inside the check methods, so
   * passing true still builds the editors.
   */
  protected void prepareForDisplayControlTab()
  {
    checkControlsCreatedCommonSection( true );
    checkControlsCreatedBehaviorSection( true );
  }
  /**
   * Sets the scroll minimum to the content's preferred size so scrollbars appear once the tab is
   * smaller than its editors. It is called after each section fill and each expand or collapse.
   */
  public void updateControlTabUI()
  {
    _ControlTab.setMinSize( _ControlTabContent.computeSize( SWT.DEFAULT, SWT.DEFAULT ) );

    _ControlTabContent.layout();
  }

  protected final void initSubsControlTab( Composite parent )
  {
    initCommonSection( parent );
    initBehaviorSection( parent );
  }

  public ScrolledComposite getControlTab()
  {
    return _ControlTab;
  }

  /**
   * When an editor reports a resize, only that editor's control is laid out again within the
   * root's parent. After cleanup nulls `rootControl`, this listener does nothing.
   */
  public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
  {
    public void propertyEditorResized( PropertyEditorEvent event )
    {
      if( rootControl != null)
        rootControl.getParent().layout(new Control[] {event.getEditor().getControl()} );
    }
  };


  /**
   * Three columns of unequal width, no margin and 3-pixel gaps for the Common section's editors;
   * subclasses can override this to change that grid.
   */
  public GridLayout createCommonSectionClientGridLayout(Composite sectionClient)
  {
    final int columns = 3;
    GridLayout gl = new GridLayout( columns, false );
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }

  /**
   * The Common section starts expanded and takes both extra width and extra height. Its expansion
   * listener turns off vertical grabbing while collapsed so the freed height is not left empty,
   * then resizes the scroll area.
   */
  protected Control initCommonSection( Composite parent )
  {
    _CommonSection = twtoolkit.createTWSection( parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED );

    _CommonSection.setText( Messages.mockups_common );

    final GridData gd = new GridData( SWT.FILL, SWT.FILL, true, true, 1, 1 );
    _CommonSection.setLayoutData( gd );
    _CommonSection.addExpansionListener( new ExpansionAdapter()
    {
      public void expansionStateChanged( ExpansionEvent e )
      {
        // getState is true when the section is expanded and false when it is collapsed.
        gd.grabExcessVerticalSpace = e.getState();
        _CommonSection.setLayoutData( gd );
        updateControlTabUI();
      }
    } );
    _CommonSectionClient = twtoolkit.createComposite( _CommonSection );
    _CommonSection.setClient( _CommonSectionClient );

    final GridLayout sectionLayout = createCommonSectionClientGridLayout( _CommonSectionClient );
    _CommonSectionClient.setLayout( sectionLayout );

    return _CommonSection;
  }
  /**
   * The first call fills the section, marks it built, resizes the scroll area and returns true;
   * every later call returns false. Since `visible` is always true, the argument does not change
   * the outcome.
   */
  protected boolean checkControlsCreatedCommonSection( boolean onlyIfVisible )
  {
    if( !_controlsCreatedCommonSection )
    {
      boolean visible = true;
      if( !onlyIfVisible || visible )
      {
        initSubsCommonSection( _CommonSectionClient );
        _controlsCreatedCommonSection = true;
        updateControlTabUI();
        return true;
      }

    }
    return false;
  }

  /**
   * The call order sets the order in which the three editors are placed in the section grid.
   */
  protected final void initSubsCommonSection( Composite parent )
  {
    initLabelVisible( parent );
    initLabel( parent );
    initDocumentation( parent );
  }
  /**
   * Creates a fill-layout composite for the section title bar on the first call and returns that
   * same composite on later calls.
   */
  public Composite getCommonSectionTextClient()
  {
    if (_CommonSection.getTextClient() == null)
    {
      Composite client = twtoolkit.createComposite( _CommonSection );
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout( fl );
      _CommonSection.setTextClient( client );
    }
    return (Composite) _CommonSection.getTextClient();
  }
  public TWSection getCommonSection()
  {
    return _CommonSection;
  }
  public Composite getCommonSectionClient()
  {
    return _CommonSectionClient;
  }

  /**
   * Each editor is set up the same way: create it, give it the adapter and settings, set its name
   * and property path, register it in the map, and hook the view's redispatcher and resize
   * listener. The editor is then marked initialized and gets the stored read-only flag. Only when
   * the model object is already set does it also get the stored enabled state and the data;
   * otherwise set_labeledControl supplies the data later.
   */
  protected Control initLabelVisible( final Composite parent )
  {
    _LabelVisible = new CheckBoxPropertyEditor();
    _LabelVisible.setAdapter(adapter);
    Map settings = getLabelVisibleSettings();
    _LabelVisible.createControl( parent, twtoolkit, settings );
    _LabelVisible.setName( EDITOR_LABELVISIBLE);
    _LabelVisible.setPropertyName("label.visible");
    propertyEditors.put(EDITOR_LABELVISIBLE, _LabelVisible);
    // Redispath from this editor to any listeners for the view.
    _LabelVisible.addPropertyChangeListener( redispatcher );
    _LabelVisible.addPropertyEditorEventListener( redispatcher );
    _LabelVisible.addPropertyEditorEventListener( resizeListener );

    _LabelVisible.propertyEditorInitialized();
    _LabelVisible.setReadOnly(readOnly);


    if ( labeledControl != null)
    {
      _LabelVisible.setEnabled(_labeledControlEnabled);
      _LabelVisible.setData( labeledControl );
    }
    return _LabelVisible.getControl();
  }

  /**
   * A fresh map on each call. "name" is written as a literal that equals EDITOR_LABELVISIBLE, and
   * "display" is the label text shown beside the check box.
   */
  protected Map getLabelVisibleSettings()
  {
    Map settings = new HashMap();
    settings.put( "name", "LabelVisible");
    settings.put( "propertyName", "label.visible");
    settings.put( "display", Messages.LabeledControlControlTab_labelVisible);
    return settings;
  }
  /**
   * If the editor does not exist yet, it is built by forcing the Common section fill. After
   * cleanup the field still holds the old editor and is returned as is.
   */
  public TWPropertyEditor getLabelVisible()
  {
    if( _LabelVisible  == null )
    {
      checkControlsCreatedCommonSection( false );
    }
    return _LabelVisible ;
  }

  /**
   * Binds to the nested "label.stringValue" path of `labeledControl` rather than to a top-level
   * property.
   */
  protected Control initLabel( final Composite parent )
  {
    _Label = new PointyHashPropertyEditor();
    _Label.setAdapter(adapter);
    Map settings = getLabelSettings();
    _Label.createControl( parent, twtoolkit, settings );
    _Label.setName( EDITOR_LABEL);
    _Label.setPropertyName("label.stringValue");
    propertyEditors.put(EDITOR_LABEL, _Label);
    // Redispath from this editor to any listeners for the view.
    _Label.addPropertyChangeListener( redispatcher );
    _Label.addPropertyEditorEventListener( redispatcher );
    _Label.addPropertyEditorEventListener( resizeListener );

    _Label.propertyEditorInitialized();
    _Label.setReadOnly(readOnly);


    if ( labeledControl != null)
    {
      _Label.setEnabled(_labeledControlEnabled);
      _Label.setData( labeledControl );
    }
    return _Label.getControl();
  }

  protected Map getLabelSettings()
  {
    Map settings = new HashMap();
    settings.put( "name", EDITOR_LABEL);
    settings.put( "propertyName", "label.stringValue");
    settings.put( "display", Messages.LabeledControlControlTab_label);
    return settings;
  }
  /**
   * Forces the Common section fill if the editor has not been built yet.
   */
  public TWPropertyEditor getLabel()
  {
    if( _Label  == null )
    {
      checkControlsCreatedCommonSection( false );
    }
    return _Label ;
  }

  /**
   * Unlike the other Common editors, this one is bound to `control`, so set_control and
   * updateAll_control drive it.
   */
  protected Control initDocumentation( final Composite parent )
  {
    _Documentation = new DocumentationPropertyEditor();
    _Documentation.setAdapter(adapter);
    Map settings = getDocumentationSettings();
    _Documentation.createControl( parent, twtoolkit, settings );
    _Documentation.setName( EDITOR_DOCUMENTATION);
    _Documentation.setPropertyName("documentation");
    propertyEditors.put(EDITOR_DOCUMENTATION, _Documentation);
    // Redispath from this editor to any listeners for the view.
    _Documentation.addPropertyChangeListener( redispatcher );
    _Documentation.addPropertyEditorEventListener( redispatcher );
    _Documentation.addPropertyEditorEventListener( resizeListener );

    _Documentation.propertyEditorInitialized();
    _Documentation.setReadOnly(readOnly);


    if ( control != null)
    {
      _Documentation.setEnabled(_controlEnabled);
      _Documentation.setData( control );
    }
    return _Documentation.getControl();
  }

  /**
   * "fillVertical" and a top-aligned label let this editor use the height that the Common section
   * grabs.
   */
  protected Map getDocumentationSettings()
  {
    Map settings = new HashMap();
    settings.put( "fillVertical", "true");
    settings.put( "name", EDITOR_DOCUMENTATION);
    settings.put( "propertyName", "documentation");
    settings.put( "labelVerticalAlign", "top");
    settings.put( "display", Messages.mockups_documentation);
    return settings;
  }
  /**
   * Forces the Common section fill if the editor has not been built yet.
   */
  public TWPropertyEditor getDocumentation()
  {
    if( _Documentation  == null )
    {
      checkControlsCreatedCommonSection( false );
    }
    return _Documentation ;
  }

  /**
   * Same three-column, 3-pixel grid as the Common section, kept as a separate method so each
   * section can be overridden on its own.
   */
  public GridLayout createBehaviorSectionClientGridLayout(Composite sectionClient)
  {
    final int columns = 3;
    GridLayout gl = new GridLayout( columns, false );
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }

  /**
   * The Behavior section fills its width but never grabs extra height, so its expansion listener
   * only needs to resize the scroll area.
   */
  protected Control initBehaviorSection( Composite parent )
  {
    _BehaviorSection = twtoolkit.createTWSection( parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED );

    _BehaviorSection.setText( Messages.mockups_behavior );

    final GridData gd = new GridData( SWT.FILL, SWT.FILL, true, false, 1, 1 );
    _BehaviorSection.setLayoutData( gd );
    _BehaviorSection.addExpansionListener( new ExpansionAdapter()
    {
      public void expansionStateChanged( ExpansionEvent e )
      {
        updateControlTabUI();
      }
    } );
    _BehaviorSectionClient = twtoolkit.createComposite( _BehaviorSection );
    _BehaviorSection.setClient( _BehaviorSectionClient );

    final GridLayout sectionLayout = createBehaviorSectionClientGridLayout( _BehaviorSectionClient );
    _BehaviorSectionClient.setLayout( sectionLayout );

    return _BehaviorSection;
  }
  protected boolean checkControlsCreatedBehaviorSection( boolean onlyIfVisible )
  {
    if( !_controlsCreatedBehaviorSection )
    {
      boolean visible = true;
      if( !onlyIfVisible || visible )
      {
        initSubsBehaviorSection( _BehaviorSectionClient );
        _controlsCreatedBehaviorSection = true;
        updateControlTabUI();
        return true;
      }

    }
    return false;
  }

  /**
   * The call order sets the order of the eight editors in the Behavior grid, from identifier down
   * to spans.
   */
  protected final void initSubsBehaviorSection( Composite parent )
  {
    initId( parent );
    initControlType( parent );
    initBinding( parent );
    initAssociationType( parent );
    initAssociationControlId( parent );
    initConnectionType( parent );
    initColspan( parent );
    initRowspan( parent );
  }
  public Composite getBehaviorSectionTextClient()
  {
    if (_BehaviorSection.getTextClient() == null)
    {
      Composite client = twtoolkit.createComposite( _BehaviorSection );
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout( fl );
      _BehaviorSection.setTextClient( client );
    }
    return (Composite) _BehaviorSection.getTextClient();
  }
  public TWSection getBehaviorSection()
  {
    return _BehaviorSection;
  }
  public Composite getBehaviorSectionClient()
  {
    return _BehaviorSectionClient;
  }

  /**
   * Bound to `control` through the "id" property.
   */
  protected Control initId( final Composite parent )
  {
    _Id = new CoachControlIdentifierEditor();
    _Id.setAdapter(adapter);
    Map settings = getIdSettings();
    _Id.createControl( parent, twtoolkit, settings );
    _Id.setName( EDITOR_ID);
    _Id.setPropertyName("id");
    propertyEditors.put(EDITOR_ID, _Id);
    // Redispath from this editor to any listeners for the view.
    _Id.addPropertyChangeListener( redispatcher );
    _Id.addPropertyEditorEventListener( redispatcher );
    _Id.addPropertyEditorEventListener( resizeListener );

    _Id.propertyEditorInitialized();
    _Id.setReadOnly(readOnly);


    if ( control != null)
    {
      _Id.setEnabled(_controlEnabled);
      _Id.setData( control );
    }
    return _Id.getControl();
  }

  protected Map getIdSettings()
  {
    Map settings = new HashMap();
    settings.put( "name", EDITOR_ID);
    settings.put( "propertyName", "id");
    settings.put( "display", Messages.LabeledControlControlTab_controlId);
    return settings;
  }
  /**
   * Forces the Behavior section fill if the editor has not been built yet.
   */
  public TWPropertyEditor getId()
  {
    if( _Id  == null )
    {
      checkControlsCreatedBehaviorSection( false );
    }
    return _Id ;
  }

  /**
   * Unlike the others, this editor gets no property name and no model object, whether here or from
   * set_control and set_labeledControl. Neither updateAll method changes its enabled state; only
   * read-only switching and the map reach it.
   */
  protected Control initControlType( final Composite parent )
  {
    _ControlType = new ComboPropertyEditor();
    _ControlType.setAdapter(adapter);
    Map settings = getControlTypeSettings();
    _ControlType.createControl( parent, twtoolkit, settings );
    _ControlType.setName( EDITOR_CONTROLTYPE);
    propertyEditors.put(EDITOR_CONTROLTYPE, _ControlType);
    // Redispath from this editor to any listeners for the view.
    _ControlType.addPropertyChangeListener( redispatcher );
    _ControlType.addPropertyEditorEventListener( redispatcher );
    _ControlType.addPropertyEditorEventListener( resizeListener );

    _ControlType.propertyEditorInitialized();
    _ControlType.setReadOnly(readOnly);

    return _ControlType.getControl();
  }

  /**
   * The combo choices come from a new ControlTypeComboContentProvider placed in the settings under
   * "comboContentProviderClass".
   */
  protected Map getControlTypeSettings()
  {
    Map settings = new HashMap();
    settings.put( "name", EDITOR_CONTROLTYPE);
    settings.put( "display", Messages.LabeledControlControlTab_controlType);
    settings.put( "comboContentProviderClass", new ControlTypeComboContentProvider());
    return settings;
  }
  public TWPropertyEditor getControlType()
  {
    if( _ControlType  == null )
    {
      checkControlsCreatedBehaviorSection( false );
    }
    return _ControlType ;
  }

  /**
   * Bound to `labeledControl` through "binding"; the "clearButton" setting asks the editor for a
   * clear control.
   */
  protected Control initBinding( final Composite parent )
  {
    _Binding = new CoachVariableBindingEditor();
    _Binding.setAdapter(adapter);
    Map settings = getBindingSettings();
    _Binding.createControl( parent, twtoolkit, settings );
    _Binding.setName( EDITOR_BINDING);
    _Binding.setPropertyName("binding");
    propertyEditors.put(EDITOR_BINDING, _Binding);
    // Redispath from this editor to any listeners for the view.
    _Binding.addPropertyChangeListener( redispatcher );
    _Binding.addPropertyEditorEventListener( redispatcher );
    _Binding.addPropertyEditorEventListener( resizeListener );

    _Binding.propertyEditorInitialized();
    _Binding.setReadOnly(readOnly);


    if ( labeledControl != null)
    {
      _Binding.setEnabled(_labeledControlEnabled);
      _Binding.setData( labeledControl );
    }
    return _Binding.getControl();
  }

  protected Map getBindingSettings()
  {
    Map settings = new HashMap();
    settings.put( "name", EDITOR_BINDING);
    settings.put( "propertyName", "binding");
    settings.put( "display", Messages.mockups_binding);
    settings.put( "clearButton", "true");
    return settings;
  }
  /**
   * Forces the Behavior section fill if the editor has not been built yet.
   */
  public TWPropertyEditor getBinding()
  {
    if( _Binding  == null )
    {
      checkControlsCreatedBehaviorSection( false );
    }
    return _Binding ;
  }

  /**
   * A combo bound to `labeledControl` through "associationType"; its choices come from
   * AssociationTypeComboContentProvider.
   */
  protected Control initAssociationType( final Composite parent )
  {
    _associationType = new ComboPropertyEditor();
    _associationType.setAdapter(adapter);
    Map settings = getAssociationTypeSettings();
    _associationType.createControl( parent, twtoolkit, settings );
    _associationType.setName( EDITOR_ASSOCIATIONTYPE);
    _associationType.setPropertyName("associationType");
    propertyEditors.put(EDITOR_ASSOCIATIONTYPE, _associationType);
    // Redispath from this editor to any listeners for the view.
    _associationType.addPropertyChangeListener( redispatcher );
    _associationType.addPropertyEditorEventListener( redispatcher );
    _associationType.addPropertyEditorEventListener( resizeListener );

    _associationType.propertyEditorInitialized();
    _associationType.setReadOnly(readOnly);


    if ( labeledControl != null)
    {
      _associationType.setEnabled(_labeledControlEnabled);
      _associationType.setData( labeledControl );
    }
    return _associationType.getControl();
  }

  protected Map getAssociationTypeSettings()
  {
    Map settings = new HashMap();
    settings.put( "name", EDITOR_ASSOCIATIONTYPE);
    settings.put( "propertyName", "associationType");
    settings.put( "display", Messages.LabeledControlControlTab_associationType);
    settings.put( "comboContentProviderClass", new AssociationTypeComboContentProvider());
    return settings;
  }
  public TWPropertyEditor getAssociationType()
  {
    if( _associationType  == null )
    {
      checkControlsCreatedBehaviorSection( false );
    }
    return _associationType ;
  }

  /**
   * A combo bound to `labeledControl` through "associationControlId", with choices from
   * DocumentListIdComboContentProvider.
   */
  protected Control initAssociationControlId( final Composite parent )
  {
    _associationControlId = new ComboPropertyEditor();
    _associationControlId.setAdapter(adapter);
    Map settings = getAssociationControlIdSettings();
    _associationControlId.createControl( parent, twtoolkit, settings );
    _associationControlId.setName( EDITOR_ASSOCIATIONCONTROLID);
    _associationControlId.setPropertyName("associationControlId");
    propertyEditors.put(EDITOR_ASSOCIATIONCONTROLID, _associationControlId);
    // Redispath from this editor to any listeners for the view.
    _associationControlId.addPropertyChangeListener( redispatcher );
    _associationControlId.addPropertyEditorEventListener( redispatcher );
    _associationControlId.addPropertyEditorEventListener( resizeListener );

    _associationControlId.propertyEditorInitialized();
    _associationControlId.setReadOnly(readOnly);


    if ( labeledControl != null)
    {
      _associationControlId.setEnabled(_labeledControlEnabled);
      _associationControlId.setData( labeledControl );
    }
    return _associationControlId.getControl();
  }

  protected Map getAssociationControlIdSettings()
  {
    Map settings = new HashMap();
    settings.put( "name", EDITOR_ASSOCIATIONCONTROLID);
    settings.put( "propertyName", "associationControlId");
    settings.put( "display", Messages.LabeledControlControlTab_associationControl);
    settings.put( "comboContentProviderClass", new DocumentListIdComboContentProvider());
    return settings;
  }
  public TWPropertyEditor getAssociationControlId()
  {
    if( _associationControlId  == null )
    {
      checkControlsCreatedBehaviorSection( false );
    }
    return _associationControlId ;
  }

  /**
   * A combo bound to `labeledControl` through "connectionType", with choices from
   * ConnectionTypeComboContentProvider.
   */
  protected Control initConnectionType( final Composite parent )
  {
    _ConnectionType = new ComboPropertyEditor();
    _ConnectionType.setAdapter(adapter);
    Map settings = getConnectionTypeSettings();
    _ConnectionType.createControl( parent, twtoolkit, settings );
    _ConnectionType.setName( EDITOR_CONNECTIONTYPE);
    _ConnectionType.setPropertyName("connectionType");
    propertyEditors.put(EDITOR_CONNECTIONTYPE, _ConnectionType);
    // Redispath from this editor to any listeners for the view.
    _ConnectionType.addPropertyChangeListener( redispatcher );
    _ConnectionType.addPropertyEditorEventListener( redispatcher );
    _ConnectionType.addPropertyEditorEventListener( resizeListener );

    _ConnectionType.propertyEditorInitialized();
    _ConnectionType.setReadOnly(readOnly);


    if ( labeledControl != null)
    {
      _ConnectionType.setEnabled(_labeledControlEnabled);
      _ConnectionType.setData( labeledControl );
    }
    return _ConnectionType.getControl();
  }

  protected Map getConnectionTypeSettings()
  {
    Map settings = new HashMap();
    settings.put( "name", EDITOR_CONNECTIONTYPE);
    settings.put( "propertyName", "connectionType");
    settings.put( "display", Messages.LabeledControlControlTab_connectionType);
    settings.put( "comboContentProviderClass", new ConnectionTypeComboContentProvider());
    return settings;
  }
  public TWPropertyEditor getConnectionType()
  {
    if( _ConnectionType  == null )
    {
      checkControlsCreatedBehaviorSection( false );
    }
    return _ConnectionType ;
  }

  /**
   * A spinner bound to `control` through "colspan"; it is set up like the other `control` editors.
   */
  protected Control initColspan( final Composite parent )
  {
    _Colspan = new SpinnerSelectorEditor();
    _Colspan.setAdapter(adapter);
    Map settings = getColspanSettings();
    _Colspan.createControl( parent, twtoolkit, settings );
    _Colspan.setName( EDITOR_COLSPAN);
    _Colspan.setPropertyName("colspan");
    propertyEditors.put(EDITOR_COLSPAN, _Colspan);
    // Redispath from this editor to any listeners for the view.
    _Colspan.addPropertyChangeListener( redispatcher );
    _Colspan.addPropertyEditorEventListener( redispatcher );
    _Colspan.addPropertyEditorEventListener( resizeListener );

    _Colspan.propertyEditorInitialized();
    _Colspan.setReadOnly(readOnly);


    if ( control != null)
    {
      _Colspan.setEnabled(_controlEnabled);
      _Colspan.setData( control );
    }
    return _Colspan.getControl();
  }

  /**
   * All values are strings. The spinner runs from 1 to 10 in steps of 1, so 10 choices, in a
   * 50-pixel-wide, left-aligned field.
   */
  protected Map getColspanSettings()
  {
    Map settings = new HashMap();
    settings.put( "name", EDITOR_COLSPAN);
    settings.put( "propertyName", "colspan");
    settings.put( "display", Messages.LabeledControlControlTab_colspan);
    settings.put( "min", "1");
    settings.put( "max", "10");
    settings.put( "step", "1");
    settings.put( "widthHint", "50");
    settings.put( "horizontalAlign", "left");
    return settings;
  }
  public TWPropertyEditor getColspan()
  {
    if( _Colspan  == null )
    {
      checkControlsCreatedBehaviorSection( false );
    }
    return _Colspan ;
  }

  /**
   * A spinner bound to `control` through "rowspan", with the same range and layout settings as
   * Colspan.
   */
  protected Control initRowspan( final Composite parent )
  {
    _Rowspan = new SpinnerSelectorEditor();
    _Rowspan.setAdapter(adapter);
    Map settings = getRowspanSettings();
    _Rowspan.createControl( parent, twtoolkit, settings );
    _Rowspan.setName( EDITOR_ROWSPAN);
    _Rowspan.setPropertyName("rowspan");
    propertyEditors.put(EDITOR_ROWSPAN, _Rowspan);
    // Redispath from this editor to any listeners for the view.
    _Rowspan.addPropertyChangeListener( redispatcher );
    _Rowspan.addPropertyEditorEventListener( redispatcher );
    _Rowspan.addPropertyEditorEventListener( resizeListener );

    _Rowspan.propertyEditorInitialized();
    _Rowspan.setReadOnly(readOnly);


    if ( control != null)
    {
      _Rowspan.setEnabled(_controlEnabled);
      _Rowspan.setData( control );
    }
    return _Rowspan.getControl();
  }

  protected Map getRowspanSettings()
  {
    Map settings = new HashMap();
    settings.put( "name", EDITOR_ROWSPAN);
    settings.put( "propertyName", "rowspan");
    settings.put( "display", Messages.LabeledControlControlTab_rowspan);
    settings.put( "min", "1");
    settings.put( "max", "10");
    settings.put( "step", "1");
    settings.put( "widthHint", "50");
    settings.put( "horizontalAlign", "left");
    return settings;
  }
  /**
   * Forces the Behavior section fill if the editor has not been built yet.
   */
  public TWPropertyEditor getRowspan()
  {
    if( _Rowspan  == null )
    {
      checkControlsCreatedBehaviorSection( false );
    }
    return _Rowspan ;
  }
  /**
   * Starts false. Each init method reads it, so editors built after a setReadOnly call start with
   * the same state.
   */
  private boolean readOnly;
}
