package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDExternalTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDInfoPathFormTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.DueDateEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.HolidayScheduleComboJSEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.PriorityEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.TimeScheduleComboJSEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.TimeZoneComboJSEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLinePointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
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

import alrano.ae.product.widgets.TWEditorSideTabFolder;
import alrano.ae.product.widgets.TWEditorTabItem;

/**
 * Base property view for an activity's implementation tab, with three collapsible sections:
 * external task, priority settings, and form task priority settings. Each section's editors are
 * built lazily, at most once, the first time the section is needed.
 */
public abstract class ActivityPropertyViewAG extends TWAbstractView
      implements TWModelObjectStructureChangeListener, IActivityListener
{
   private TWToolkit twtoolkit = null;
  
   private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

   private IAdaptable adapter;

   protected BPDTaskActivityImpl taskImplObject;
   protected boolean _taskImplObjectEnabled = true;

   protected BPDInfoPathFormTaskActivityImpl infoPathFormTaskImplObject;

   protected BPDExternalTaskActivityImpl externalTaskImplObject;
   protected boolean _externalTaskImplObjectEnabled = true;

   private boolean readOnly;

   private TWEditorSideTabFolder _TabFolder;

   private TWEditorTabItem _ImplementationTab;

   private TWSection _ExternalTaskHeader;
   private Composite _ExternalTaskHeaderClient;
   private boolean _controlsCreatedExternalTaskHeader;
   private TWPropertyEditor _extTaskSubject;
   private TWPropertyEditor _extTaskNarrative;

   private TWSection _AdvTaskHeader;
   private Composite _AdvTaskHeaderClient;
   private boolean _controlsCreatedAdvTaskHeader;
   private TWPropertyEditor _priority;
   private TWPropertyEditor _dueDateData;
   private TWPropertyEditor _timeSchedule;
   private TWPropertyEditor _timezone;
   private TWPropertyEditor _holidaySchedule;

   private TWSection _AdvFormTaskHeader;
   private Composite _AdvFormTaskHeaderClient;
   private boolean _controlsCreatedAdvFormTaskHeader;

   protected Control initExternalTaskHeader( final Composite parent )
   {
      _ExternalTaskHeader = twtoolkit.createTWSection( parent, 322 );
      _ExternalTaskHeader.setText( Messages.ActivityPropertySheetView_taskHeader );
      _ExternalTaskHeader.setOnVisibilityRunnable( new Runnable()
      {
         public void run()
         {
            // Editors are only built while the implementation tab is selected, so a section that
            // shows on another tab creates nothing. They are built later, when the tab is selected
            // or a getter asks for them.
            if (!_TabFolder.getSelectedTab().equals( _ImplementationTab ))
               return;
            // Passing false builds the editors even when externalTaskImplObject is null. Those
            // editors are then left without data, because the init methods skip setData on a null
            // object.
            checkControlsCreatedExternalTaskHeader(false);
         }
      });

      final GridData gd = new GridData( SWT.FILL, SWT.FILL, true, true, 1, 1 );
      _ExternalTaskHeader.setLayoutData( gd );
      _ExternalTaskHeader.addExpansionListener( new ExpansionAdapter()
      {
         public void expansionStateChanged( ExpansionEvent e )
         {
            // A collapsed section must not take extra vertical space, so grabbing follows the
            // expanded state. The same GridData is set again so the layout picks up the changed
            // field.
            gd.grabExcessVerticalSpace = e.getState();
            _ExternalTaskHeader.setLayoutData( gd );
            updateImplementationTabUI();
         }
      } );

      _ExternalTaskHeaderClient = twtoolkit.createComposite( _ExternalTaskHeader );
      _ExternalTaskHeader.setClient( _ExternalTaskHeaderClient );

      _ExternalTaskHeaderClient.setLayout( createExternalTaskHeaderClientGridLayout(_ExternalTaskHeaderClient) );

      return _ExternalTaskHeader;
   }

   protected boolean checkControlsCreatedExternalTaskHeader( boolean onlyIfVisible )
   {
      // The flag makes creation one-time. Once set, no later call builds the editors again, even
      // if externalTaskImplObject changes afterwards.
      if(!_controlsCreatedExternalTaskHeader)
      {
         boolean visible = true;

         // The section counts as visible only when there is an external task to edit. With
         // onlyIfVisible true and a null object, nothing is built and false is returned.
         visible &= (externalTaskImplObject!=null);

         if(!onlyIfVisible || visible)
         {
            initSubsExternalTaskHeader(_ExternalTaskHeaderClient);

            // Set only after the editors are built, so a failure while building leaves the section
            // retryable. updateImplementationTabUI runs after the flag is set, so the flag already
            // reads true when it runs.
            _controlsCreatedExternalTaskHeader = true;
            updateImplementationTabUI();
            return true;
         }
      }
      return false;
   }

   /**
    * Final so subclasses cannot change which editors the section holds. Call order is the order
    * the editors are added to the section client.
    */
   protected final void initSubsExternalTaskHeader(Composite parent)
   {
      initExtTaskSubject(parent);
      initExtTaskNarrative(parent);
   }

   public Composite getExternalTaskHeaderTextClient()
   {
      // The text client is created on first request and reused afterwards. Zero margins and
      // spacing let its children sit flush in the section title bar.
      if (_ExternalTaskHeader.getTextClient() == null)
      {
         Composite client = twtoolkit.createComposite( _ExternalTaskHeader );
         FillLayout fl = new FillLayout();
         fl.marginHeight=0;
         fl.marginWidth=0;
         fl.spacing = 0;
         client.setLayout( fl );
         _ExternalTaskHeader.setTextClient( client );
      }

      return (Composite) _ExternalTaskHeader.getTextClient();
   }

  /**
   * Gets the external Task Header control.
   */
   public TWSection getExternalTaskHeader( )
   {
      return _ExternalTaskHeader;
   }

   public Composite getExternalTaskHeaderClient( )
   {
      return _ExternalTaskHeaderClient;
   }

   protected Control initExtTaskSubject( Composite parent )
   {
      // Steps run in this order. Create the control from the settings, register the editor under
      // its name, attach listeners, then mark it initialized. Read-only and data are applied last,
      // so listeners are already attached when they are set.
      _extTaskSubject = new PointyHashPropertyEditor( );

      _extTaskSubject.setAdapter( adapter );

      _extTaskSubject.createControl( parent, twtoolkit, getExtTaskSubjectSettings( ) );

      _extTaskSubject.setName( "extTaskSubject" ); //$NON-NLS-1$

      _extTaskSubject.setPropertyName( "subject" ); //$NON-NLS-1$

      // The map key equals the "name" setting. A second init call replaces the earlier entry
      // instead of adding a duplicate.
      propertyEditors.put( "extTaskSubject", _extTaskSubject ); //$NON-NLS-1$
      _extTaskSubject.addPropertyChangeListener( redispatcher );
      _extTaskSubject.addPropertyEditorEventListener( redispatcher );
      _extTaskSubject.addPropertyEditorEventListener( resizeListener );
      _extTaskSubject.propertyEditorInitialized( );

      _extTaskSubject.setReadOnly( readOnly );

      // With no external task object, the editor keeps its default enabled state and has no data
      // bound.
      if ( externalTaskImplObject != null )
      {
         _extTaskSubject.setEnabled(_externalTaskImplObjectEnabled);
         _extTaskSubject.setData( externalTaskImplObject );
      }

      return _extTaskSubject.getControl( );
   }

   protected Map getExtTaskSubjectSettings( )
   {
      // Settings passed to createControl. "name" and "propertyName" repeat the values set on the
      // editor just after creation, so keep both places in step.
      HashMap settings = new HashMap( );

      settings.put( "name", "extTaskSubject" ); //$NON-NLS-1$//$NON-NLS-2$

      settings.put( "propertyName", "subject" ); //$NON-NLS-1$//$NON-NLS-2$

      settings.put( "display", Messages.ActivityPropertySheetView_subject ); //$NON-NLS-1$

      return settings;
   }

   public TWPropertyEditor getExtTaskSubject( )
   {
      // Asking for the editor forces the whole section to be built, even when the implementation
      // tab is not selected. Its sibling editor is created too.
      if (_extTaskSubject==null)
         checkControlsCreatedExternalTaskHeader(false);

      return _extTaskSubject;
   }

   protected Control initExtTaskNarrative( Composite parent )
   {
      _extTaskNarrative = new MultiLinePointyHashPropertyEditor( );

      _extTaskNarrative.setAdapter( adapter );

      _extTaskNarrative.createControl( parent, twtoolkit, getExtTaskNarrativeSettings( ) );

      _extTaskNarrative.setName( "extTaskNarrative" ); //$NON-NLS-1$

      _extTaskNarrative.setPropertyName( "narrative" ); //$NON-NLS-1$

      propertyEditors.put( "extTaskNarrative", _extTaskNarrative ); //$NON-NLS-1$
      _extTaskNarrative.addPropertyChangeListener( redispatcher );
      _extTaskNarrative.addPropertyEditorEventListener( redispatcher );
      _extTaskNarrative.addPropertyEditorEventListener( resizeListener );
      _extTaskNarrative.propertyEditorInitialized( );

      _extTaskNarrative.setReadOnly( readOnly );

      if ( externalTaskImplObject != null )
      {
         _extTaskNarrative.setEnabled(_externalTaskImplObjectEnabled);
         _extTaskNarrative.setData( externalTaskImplObject );
      }

      return _extTaskNarrative.getControl( );
   }

   protected Map getExtTaskNarrativeSettings( )
   {
      HashMap settings = new HashMap( );

      // Lets the multi-line narrative take the section's spare height. The label is aligned to the
      // top to match the tall field.
      settings.put( "fillVertical", "true" ); //$NON-NLS-1$//$NON-NLS-2$

      settings.put( "name", "extTaskNarrative" ); //$NON-NLS-1$//$NON-NLS-2$

      settings.put( "propertyName", "narrative" ); //$NON-NLS-1$//$NON-NLS-2$

      settings.put( "labelVerticalAlign", "top" ); //$NON-NLS-1$//$NON-NLS-2$

      settings.put( "display", Messages.ActivityPropertySheetView_narrative ); //$NON-NLS-1$

      return settings;
   }

   public TWPropertyEditor getExtTaskNarrative( )
   {
      if (_extTaskNarrative == null)
         checkControlsCreatedExternalTaskHeader(false);

      return _extTaskNarrative;
   }

   public GridLayout createAdvTaskHeaderClientGridLayout(Composite sectionClient)
   {
      // Three columns. Editors fill cells row by row in the order initSubsAdvTaskHeader creates
      // them.
      int columns=3;

      GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;

      return gl;
   }

   protected Control initAdvTaskHeader( final Composite parent )
   {
      _AdvTaskHeader = twtoolkit.createTWSection( parent, 322 );
      _AdvTaskHeader.setText( Messages.ActivityPropertySheetView_prioritySettings );
      // Same gating as the external task section: editors are built only while the implementation
      // tab is selected.
      _AdvTaskHeader.setOnVisibilityRunnable( new Runnable()
      {
         public void run()
         {
            if (!_TabFolder.getSelectedTab().equals( _ImplementationTab ))
               return;
            checkControlsCreatedAdvTaskHeader(false);
         }
      });

      final GridData gd = new GridData( SWT.FILL, SWT.FILL, true, true, 1, 1 );
      _AdvTaskHeader.setLayoutData( gd );
      _AdvTaskHeader.addExpansionListener( new ExpansionAdapter()
      {
         public void expansionStateChanged( ExpansionEvent e )
         {
            gd.grabExcessVerticalSpace = e.getState();
            _AdvTaskHeader.setLayoutData( gd );
            updateImplementationTabUI();
         }
      } );

      _AdvTaskHeaderClient = twtoolkit.createComposite( _AdvTaskHeader );
      _AdvTaskHeader.setClient( _AdvTaskHeaderClient );

      _AdvTaskHeaderClient.setLayout( createAdvTaskHeaderClientGridLayout(_AdvTaskHeaderClient) );

      return _AdvTaskHeader;
   }

   protected boolean checkControlsCreatedAdvTaskHeader( boolean onlyIfVisible )
   {
      if(!_controlsCreatedAdvTaskHeader)
      {
         boolean visible = true;

         // The priority section needs a task implementation object to count as visible.
         visible &= (taskImplObject!=null);

         if(!onlyIfVisible || visible)
         {
            initSubsAdvTaskHeader(_AdvTaskHeaderClient);

            _controlsCreatedAdvTaskHeader = true;
            updateImplementationTabUI();
            return true;
         }
      }
      return false;
   }

   /**
    * Final so subclasses cannot change the editors or their order. The five editors fill the
    * three-column grid in this order.
    */
   protected final void initSubsAdvTaskHeader(Composite parent)
   {
      initPriority(parent);
      initDueDateData(parent);
      initTimeSchedule(parent);
      initTimezone(parent);
      initHolidaySchedule(parent);
   }

   public Composite getAdvTaskHeaderTextClient()
   {
      if (_AdvTaskHeader.getTextClient() == null)
      {
         Composite client = twtoolkit.createComposite( _AdvTaskHeader );
         FillLayout fl = new FillLayout();
         fl.marginHeight=0;
         fl.marginWidth=0;
         fl.spacing = 0;
         client.setLayout( fl );
         _AdvTaskHeader.setTextClient( client );
      }

      return (Composite) _AdvTaskHeader.getTextClient();
   }

  /**
   * Gets the advanced Task Header control.
   */
   public TWSection getAdvTaskHeader( )
   {
      return _AdvTaskHeader;
   }

   public Composite getAdvTaskHeaderClient( )
   {
      return _AdvTaskHeaderClient;
   }

   protected Control initPriority( Composite parent )
   {
      _priority = new PriorityEditor( );

      _priority.setAdapter( adapter );

      _priority.createControl( parent, twtoolkit, getPrioritySettings( ) );

      _priority.setName( "priority" ); //$NON-NLS-1$

      // Unlike the external task editors, no property name is set here or in the settings. Only
      // the editor name identifies this editor.
      propertyEditors.put( "priority", _priority ); //$NON-NLS-1$
      _priority.addPropertyChangeListener( redispatcher );
      _priority.addPropertyEditorEventListener( redispatcher );
      _priority.addPropertyEditorEventListener( resizeListener );
      _priority.propertyEditorInitialized( );

      _priority.setReadOnly( readOnly );

      // Editors are bound to taskImplObject only if it exists when the section is built. Setting
      // the object later does not reach editors that are already created.
      if ( taskImplObject != null )
      {
         _priority.setEnabled(_taskImplObjectEnabled);
         _priority.setData( taskImplObject );
      }

      return _priority.getControl( );
   }

   protected Map getPrioritySettings( )
   {
      HashMap settings = new HashMap( );

      settings.put( "name", "priority" ); //$NON-NLS-1$//$NON-NLS-2$

      settings.put( "display", Messages.ActivityPropertySheetView_priority ); //$NON-NLS-1$

      return settings;
   }

   public TWPropertyEditor getPriority( )
   {
      // Forces creation of all five priority editors, not only this one.
      if (_priority == null)
         checkControlsCreatedAdvTaskHeader(false);

      return _priority;
   }

   protected Control initDueDateData( Composite parent )
   {
      _dueDateData = new DueDateEditor( );

      _dueDateData.setAdapter( adapter );

      _dueDateData.createControl( parent, twtoolkit, getDueDateDataSettings( ) );

      _dueDateData.setName( "dueDateData" ); //$NON-NLS-1$

      propertyEditors.put( "dueDateData", _dueDateData ); //$NON-NLS-1$
      _dueDateData.addPropertyChangeListener( redispatcher );
      _dueDateData.addPropertyEditorEventListener( redispatcher );
      _dueDateData.addPropertyEditorEventListener( resizeListener );
      _dueDateData.propertyEditorInitialized( );

      _dueDateData.setReadOnly( readOnly );

      if ( taskImplObject != null )
      {
         _dueDateData.setEnabled(_taskImplObjectEnabled);
         _dueDateData.setData( taskImplObject );
      }

      return _dueDateData.getControl( );
   }

   protected Map getDueDateDataSettings( )
   {
      HashMap settings = new HashMap( );

      settings.put( "name", "dueDateData" ); //$NON-NLS-1$//$NON-NLS-2$

      settings.put( "display", Messages.ActivityPropertySheetView_dueIn ); //$NON-NLS-1$

      return settings;
   }

   public TWPropertyEditor getDueDateData( )
   {
      // Forces creation of the whole priority section.
      if (_dueDateData == null)
         checkControlsCreatedAdvTaskHeader(false);

      return _dueDateData;
   }

   protected Control initTimeSchedule( Composite parent )
   {
      _timeSchedule = new TimeScheduleComboJSEditor( );

      _timeSchedule.setAdapter( adapter );

      _timeSchedule.createControl( parent, twtoolkit, getTimeScheduleSettings( ) );

      _timeSchedule.setName( "timeSchedule" ); //$NON-NLS-1$

      propertyEditors.put( "timeSchedule", _timeSchedule ); //$NON-NLS-1$
      _timeSchedule.addPropertyChangeListener( redispatcher );
      _timeSchedule.addPropertyEditorEventListener( redispatcher );
      _timeSchedule.addPropertyEditorEventListener( resizeListener );
      _timeSchedule.propertyEditorInitialized( );

      _timeSchedule.setReadOnly( readOnly );

      if ( taskImplObject != null )
      {
         _timeSchedule.setEnabled(_taskImplObjectEnabled);
         _timeSchedule.setData( taskImplObject );
      }

      return _timeSchedule.getControl( );
   }

   protected Map getTimeScheduleSettings( )
   {
      HashMap settings = new HashMap( );

      settings.put( "name", "timeSchedule" ); //$NON-NLS-1$//$NON-NLS-2$

      settings.put( "display", Messages.ActivityPropertySheetView_timeSchedule ); //$NON-NLS-1$

      return settings;
   }

   public TWPropertyEditor getTimeSchedule( )
   {
      // Forces creation of the whole priority section.
      if (_timeSchedule == null)
         checkControlsCreatedAdvTaskHeader(false);

      return _timeSchedule;
   }

   protected Control initTimezone( Composite parent )
   {
      _timezone = new TimeZoneComboJSEditor( );

      _timezone.setAdapter( adapter );

      _timezone.createControl( parent, twtoolkit, getTimezoneSettings( ) );

      _timezone.setName( "timezone" ); //$NON-NLS-1$

      propertyEditors.put( "timezone", _timezone ); //$NON-NLS-1$
      _timezone.addPropertyChangeListener( redispatcher );
      _timezone.addPropertyEditorEventListener( redispatcher );
      _timezone.addPropertyEditorEventListener( resizeListener );
      _timezone.propertyEditorInitialized( );

      _timezone.setReadOnly( readOnly );

      if ( taskImplObject != null )
      {
         _timezone.setEnabled(_taskImplObjectEnabled);
         _timezone.setData( taskImplObject );
      }

      return _timezone.getControl( );
   }

   protected Map getTimezoneSettings( )
   {
      HashMap settings = new HashMap( );

      settings.put( "name", "timezone" ); //$NON-NLS-1$//$NON-NLS-2$

      settings.put( "display", Messages.ActivityPropertySheetView_timezone ); //$NON-NLS-1$

      return settings;
   }

   public TWPropertyEditor getTimezone( )
   {
      // Forces creation of the whole priority section.
      if (_timezone == null)
         checkControlsCreatedAdvTaskHeader(false);

      return _timezone;
   }

   protected Control initHolidaySchedule( Composite parent )
   {
      _holidaySchedule = new HolidayScheduleComboJSEditor( );

      _holidaySchedule.setAdapter( adapter );

      _holidaySchedule.createControl( parent, twtoolkit, getHolidayScheduleSettings( ) );

      _holidaySchedule.setName( "holidaySchedule" ); //$NON-NLS-1$

      propertyEditors.put( "holidaySchedule", _holidaySchedule ); //$NON-NLS-1$
      _holidaySchedule.addPropertyChangeListener( redispatcher );
      _holidaySchedule.addPropertyEditorEventListener( redispatcher );
      _holidaySchedule.addPropertyEditorEventListener( resizeListener );
      _holidaySchedule.propertyEditorInitialized( );

      _holidaySchedule.setReadOnly( readOnly );

      if ( taskImplObject != null )
      {
         _holidaySchedule.setEnabled(_taskImplObjectEnabled);
         _holidaySchedule.setData( taskImplObject );
      }

      return _holidaySchedule.getControl( );
   }

   protected Map getHolidayScheduleSettings( )
   {
      HashMap settings = new HashMap( );

      settings.put( "name", "holidaySchedule" ); //$NON-NLS-1$//$NON-NLS-2$

      settings.put( "display", Messages.ActivityPropertySheetView_holidaySchedule ); //$NON-NLS-1$

      return settings;
   }

   public TWPropertyEditor getHolidaySchedule( )
   {
      // Forces creation of the whole priority section.
      if (_holidaySchedule == null)
         checkControlsCreatedAdvTaskHeader(false);

      return _holidaySchedule;
   }

   public GridLayout createAdvFormTaskHeaderClientGridLayout(Composite sectionClient)
   {
      // Same three-column grid as the task priority section, so both sections line up alike.
      int columns=3;

      GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;

      return gl;
   }

   protected Control initAdvFormTaskHeader( final Composite parent )
   {
      _AdvFormTaskHeader = twtoolkit.createTWSection( parent, 322 );
      // Shares its title text with the task priority section. The two are told apart only by which
      // implementation object is present.
      _AdvFormTaskHeader.setText( Messages.ActivityPropertySheetView_prioritySettings );
      _AdvFormTaskHeader.setOnVisibilityRunnable( new Runnable()
      {
         public void run()
         {
            if (!_TabFolder.getSelectedTab().equals( _ImplementationTab ))
               return;
            checkControlsCreatedAdvFormTaskHeader(false);
         }
      });

      final GridData gd = new GridData( SWT.FILL, SWT.FILL, true, true, 1, 1 );
      _AdvFormTaskHeader.setLayoutData( gd );
      _AdvFormTaskHeader.addExpansionListener( new ExpansionAdapter()
      {
         public void expansionStateChanged( ExpansionEvent e )
         {
            gd.grabExcessVerticalSpace = e.getState();
            _AdvFormTaskHeader.setLayoutData( gd );
            updateImplementationTabUI();
         }
      } );

      _AdvFormTaskHeaderClient = twtoolkit.createComposite( _AdvFormTaskHeader );
      _AdvFormTaskHeader.setClient( _AdvFormTaskHeaderClient );

      _AdvFormTaskHeaderClient.setLayout( createAdvFormTaskHeaderClientGridLayout(_AdvFormTaskHeaderClient) );

      return _AdvFormTaskHeader;
   }

   protected boolean checkControlsCreatedAdvFormTaskHeader( boolean onlyIfVisible )
   {
      if(!_controlsCreatedAdvFormTaskHeader)
      {
         boolean visible = true;

         // This section counts as visible only when infoPathFormTaskImplObject is set, not
         // taskImplObject.
         visible &= (infoPathFormTaskImplObject!=null);

         if(!onlyIfVisible || visible)
         {
            initSubsAdvFormTaskHeader(_AdvFormTaskHeaderClient);

            _controlsCreatedAdvFormTaskHeader = true;
            updateImplementationTabUI();
            return true;
         }
      }
      return false;
   }

   /**
    * Final. Builds the form task's own editors in grid order. They are registered separately from
    * the task priority editors.
    */
   protected final void initSubsAdvFormTaskHeader(Composite parent)
   {
      initFormTaskPriority(parent);
      initFormTaskDueDateData(parent);
      initFormTaskTimeSchedule(parent);
      initFormTaskTimezone(parent);
      initFormTaskHolidaySchedule(parent);
   }

   public Composite getAdvFormTaskHeaderTextClient()
   {
      if (_AdvFormTaskHeader.getTextClient() == null)
      {
         Composite client = twtoolkit.createComposite( _AdvFormTaskHeader );
         FillLayout fl = new FillLayout();
         fl.marginHeight=0;
         fl.marginWidth=0;
         fl.spacing = 0;
         client.setLayout( fl );
         _AdvFormTaskHeader.setTextClient( client );
      }

      return (Composite) _AdvFormTaskHeader.getTextClient();
   }

  /**
   * Gets the advanced Form Task Header control.
   */
   public TWSection getAdvFormTaskHeader( )
   {
      return _AdvFormTaskHeader;
   }

   public Composite getAdvFormTaskHeaderClient( )
   {
      return _AdvFormTaskHeaderClient;
   }

}
