package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDExternalTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDInfoPathFormTaskActivityImpl;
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

public abstract class ActivityPropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener
{
    /**
     * Must be set before any init method runs, since every section, composite and editor is
     * created through it.
     */
    private TWToolkit twtoolkit = null;
    /**
     * Keyed by each editor's settings "name". An editor is added only when it is built, so lazily
     * built ones are absent until first creation.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.<String, TWPropertyEditor>newHashMap();
    private IAdaptable adapter;

    protected BPDInfoPathFormTaskActivityImpl infoPathFormTaskImplObject;
    /**
     * Applied to the form-task editors only if infoPathFormTaskImplObject is set when each is
     * built. Changing it later does not update editors that already exist.
     */
    protected boolean _infoPathFormTaskImplObjectEnabled = true;
    protected BPDExternalTaskActivityImpl externalTaskImplObject;
    /**
     * Same rule as above, for the external-task editors and externalTaskImplObject.
     */
    protected boolean _externalTaskImplObjectEnabled = true;
    /**
     * Read only when an editor is built. Editors already created keep the value they got.
     */
    private boolean readOnly;
    private TWEditorSideTabFolder _TabFolder;
    private TWEditorTabItem _ImplementationTab;
    private TWPropertyEditor _formTaskPriority;
    private TWPropertyEditor _formTaskDueDateData;
    private TWPropertyEditor _formTaskTimeSchedule;
    private TWPropertyEditor _formTaskTimezone;
    private TWPropertyEditor _formTaskHolidaySchedule;
    private TWSection _AdvExtTaskHeader;
    private Composite _AdvExtTaskHeaderClient;
    private boolean _controlsCreatedAdvExtTaskHeader;
    private TWPropertyEditor _extTaskPriority;
    private TWPropertyEditor _extTaskDueDateData;
    private TWPropertyEditor _extTaskTimeSchedule;
    private TWPropertyEditor _extTaskTimezone;
    private TWPropertyEditor _extTaskHolidaySchedule;

    /**
     * Each init builds one editor and stores it under the same key as its settings "name". It also
     * hooks the editor to redispatcher and resizeListener. Calling init again replaces the field
     * and the map entry. Nothing here disposes the earlier control in parent.
     */
    protected Control initFormTaskPriority(final Composite parent)
    {
        _formTaskPriority = new PriorityEditor();
        // The adapter is set before createControl, so the editor already has it while building its
        // control.
        _formTaskPriority.setAdapter(adapter);
        _formTaskPriority.createControl(parent, twtoolkit, getFormTaskPrioritySettings());
        _formTaskPriority.setName("formTaskPriority");
        propertyEditors.put("formTaskPriority", _formTaskPriority);
        _formTaskPriority.addPropertyChangeListener(redispatcher);
        _formTaskPriority.addPropertyEditorEventListener(redispatcher);
        _formTaskPriority.addPropertyEditorEventListener(resizeListener);
        _formTaskPriority.propertyEditorInitialized();
        // Read-only and data are applied only after propertyEditorInitialized. Listeners are
        // attached before it.
        _formTaskPriority.setReadOnly(readOnly);
        // Without a model object the editor gets no data, and its enabled state is left as
        // created. The enabled flag is applied only together with data.
        if (infoPathFormTaskImplObject != null)
        {
            _formTaskPriority.setEnabled(_infoPathFormTaskImplObjectEnabled);
            _formTaskPriority.setData(infoPathFormTaskImplObject);
        }
        return _formTaskPriority.getControl();
    }

    /**
     * "name" must match setName and the propertyEditors key. "display" is the label. A subclass
     * overriding this should keep "name" unchanged.
     */
    protected Map getFormTaskPrioritySettings()
    {
        Map settings = new HashMap();
        settings.put("name", "formTaskPriority");
        settings.put("display", Messages.ActivityPropertySheetView_priority);
        return settings;
    }

    /**
     * Returns the field as it stands after the check call, so the result is still null if that
     * call does not build this editor.
     */
    public TWPropertyEditor getFormTaskPriority()
    {
        if (_formTaskPriority == null)
        {
            checkControlsCreatedAdvFormTaskHeader(false);
        }
        return _formTaskPriority;
    }

    protected Control initFormTaskDueDateData(final Composite parent)
    {
        _formTaskDueDateData = new DueDateEditor();
        _formTaskDueDateData.setAdapter(adapter);
        _formTaskDueDateData.createControl(parent, twtoolkit, getFormTaskDueDateDataSettings());
        _formTaskDueDateData.setName("formTaskDueDateData");
        propertyEditors.put("formTaskDueDateData", _formTaskDueDateData);
        _formTaskDueDateData.addPropertyChangeListener(redispatcher);
        _formTaskDueDateData.addPropertyEditorEventListener(redispatcher);
        _formTaskDueDateData.addPropertyEditorEventListener(resizeListener);
        _formTaskDueDateData.propertyEditorInitialized();
        _formTaskDueDateData.setReadOnly(readOnly);
        if (infoPathFormTaskImplObject != null)
        {
            _formTaskDueDateData.setEnabled(_infoPathFormTaskImplObjectEnabled);
            _formTaskDueDateData.setData(infoPathFormTaskImplObject);
        }
        return _formTaskDueDateData.getControl();
    }

    protected Map getFormTaskDueDateDataSettings()
    {
        Map settings = new HashMap();
        settings.put("name", "formTaskDueDateData");
        settings.put("display", Messages.ActivityPropertySheetView_dueIn);
        return settings;
    }

    public TWPropertyEditor getFormTaskDueDateData()
    {
        if (_formTaskDueDateData == null)
        {
            checkControlsCreatedAdvFormTaskHeader(false);
        }
        return _formTaskDueDateData;
    }

    protected Control initFormTaskTimeSchedule(final Composite parent)
    {
        _formTaskTimeSchedule = new TimeScheduleComboJSEditor();
        _formTaskTimeSchedule.setAdapter(adapter);
        _formTaskTimeSchedule.createControl(parent, twtoolkit, getFormTaskTimeScheduleSettings());
        _formTaskTimeSchedule.setName("formTaskTimeSchedule");
        propertyEditors.put("formTaskTimeSchedule", _formTaskTimeSchedule);
        _formTaskTimeSchedule.addPropertyChangeListener(redispatcher);
        _formTaskTimeSchedule.addPropertyEditorEventListener(redispatcher);
        _formTaskTimeSchedule.addPropertyEditorEventListener(resizeListener);
        _formTaskTimeSchedule.propertyEditorInitialized();
        _formTaskTimeSchedule.setReadOnly(readOnly);
        if (infoPathFormTaskImplObject != null)
        {
            _formTaskTimeSchedule.setEnabled(_infoPathFormTaskImplObjectEnabled);
            _formTaskTimeSchedule.setData(infoPathFormTaskImplObject);
        }
        return _formTaskTimeSchedule.getControl();
    }

    protected Map getFormTaskTimeScheduleSettings()
    {
        Map settings = new HashMap();
        settings.put("name", "formTaskTimeSchedule");
        settings.put("display", Messages.ActivityPropertySheetView_timeSchedule);
        return settings;
    }

    public TWPropertyEditor getFormTaskTimeSchedule()
    {
        if (_formTaskTimeSchedule == null)
        {
            checkControlsCreatedAdvFormTaskHeader(false);
        }
        return _formTaskTimeSchedule;
    }

    protected Control initFormTaskTimezone(final Composite parent)
    {
        _formTaskTimezone = new TimeZoneComboJSEditor();
        _formTaskTimezone.setAdapter(adapter);
        _formTaskTimezone.createControl(parent, twtoolkit, getFormTaskTimezoneSettings());
        _formTaskTimezone.setName("formTaskTimezone");
        propertyEditors.put("formTaskTimezone", _formTaskTimezone);
        _formTaskTimezone.addPropertyChangeListener(redispatcher);
        _formTaskTimezone.addPropertyEditorEventListener(redispatcher);
        _formTaskTimezone.addPropertyEditorEventListener(resizeListener);
        _formTaskTimezone.propertyEditorInitialized();
        _formTaskTimezone.setReadOnly(readOnly);
        if (infoPathFormTaskImplObject != null)
        {
            _formTaskTimezone.setEnabled(_infoPathFormTaskImplObjectEnabled);
            _formTaskTimezone.setData(infoPathFormTaskImplObject);
        }
        return _formTaskTimezone.getControl();
    }

    protected Map getFormTaskTimezoneSettings()
    {
        Map settings = new HashMap();
        settings.put("name", "formTaskTimezone");
        settings.put("display", Messages.ActivityPropertySheetView_timezone);
        return settings;
    }

    public TWPropertyEditor getFormTaskTimezone()
    {
        if (_formTaskTimezone == null)
        {
            checkControlsCreatedAdvFormTaskHeader(false);
        }
        return _formTaskTimezone;
    }

    protected Control initFormTaskHolidaySchedule(final Composite parent)
    {
        _formTaskHolidaySchedule = new HolidayScheduleComboJSEditor();
        _formTaskHolidaySchedule.setAdapter(adapter);
        _formTaskHolidaySchedule.createControl(parent, twtoolkit, getFormTaskHolidayScheduleSettings());
        _formTaskHolidaySchedule.setName("formTaskHolidaySchedule");
        propertyEditors.put("formTaskHolidaySchedule", _formTaskHolidaySchedule);
        _formTaskHolidaySchedule.addPropertyChangeListener(redispatcher);
        _formTaskHolidaySchedule.addPropertyEditorEventListener(redispatcher);
        _formTaskHolidaySchedule.addPropertyEditorEventListener(resizeListener);
        _formTaskHolidaySchedule.propertyEditorInitialized();
        _formTaskHolidaySchedule.setReadOnly(readOnly);
        if (infoPathFormTaskImplObject != null)
        {
            _formTaskHolidaySchedule.setEnabled(_infoPathFormTaskImplObjectEnabled);
            _formTaskHolidaySchedule.setData(infoPathFormTaskImplObject);
        }
        return _formTaskHolidaySchedule.getControl();
    }

    protected Map getFormTaskHolidayScheduleSettings()
    {
        Map settings = new HashMap();
        settings.put("name", "formTaskHolidaySchedule");
        settings.put("display", Messages.ActivityPropertySheetView_holidaySchedule);
        return settings;
    }

    public TWPropertyEditor getFormTaskHolidaySchedule()
    {
        if (_formTaskHolidaySchedule == null)
        {
            checkControlsCreatedAdvFormTaskHeader(false);
        }
        return _formTaskHolidaySchedule;
    }

    /**
     * Three columns, no margins and 3-pixel spacing between cells.
     */
    public GridLayout createAdvExtTaskHeaderClientGridLayout(final Composite sectionClient)
    {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initAdvExtTaskHeader(final Composite parent)
    {
        // Lays out in a 1x1 grid cell that fills both ways. Vertical grab is then driven by the
        // expansion state.
        _AdvExtTaskHeader = twtoolkit.createTWSection(parent, 322);
        _AdvExtTaskHeader.setText(Messages.ActivityPropertySheetView_prioritySettings);
        _AdvExtTaskHeader.setOnVisibilityRunnable(new Runnable() {
            @Override
            public void run()
            {
                // Only build the controls while the implementation tab is showing
                if (!((Object) _TabFolder.getSelectedTab()).equals(_ImplementationTab))
                {
                    return;
                }
                // Passing false builds the editors even when externalTaskImplObject is null. They
                // are then created without data.
                checkControlsCreatedAdvExtTaskHeader(false);
            }
        });
        // Final so the expansion listener below can change this instance in place.
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        _AdvExtTaskHeader.setLayoutData(gd);
        _AdvExtTaskHeader.addExpansionListener(new ExpansionAdapter() {
             public void expansionStateChanged(ExpansionEvent e)
             {
                // A collapsed section gives up extra vertical space and an expanded one takes it.
                // The same GridData instance is changed and set again so the layout picks up the
                // change.
                gd.grabExcessVerticalSpace = e.getState();
                _AdvExtTaskHeader.setLayoutData(gd);
                updateImplementationTabUI();
             }
        });
        // The client composite exists from the start but stays empty until
        // checkControlsCreatedAdvExtTaskHeader fills it.
        _AdvExtTaskHeaderClient = twtoolkit.createComposite(_AdvExtTaskHeader);
        _AdvExtTaskHeader.setClient(_AdvExtTaskHeaderClient);
        _AdvExtTaskHeaderClient.setLayout(createAdvExtTaskHeaderClientGridLayout(_AdvExtTaskHeaderClient));
        return _AdvExtTaskHeader;
    }
    
    /**
     * Builds the external-task editors at most once. It returns true only on the call that builds
     * them and false on every later call. With onlyIfVisible true and no externalTaskImplObject,
     * nothing is built and the flag stays false, so a later call can still build.
     * initAdvExtTaskHeader must run first, because the editors go into _AdvExtTaskHeaderClient.
     */
    protected boolean checkControlsCreatedAdvExtTaskHeader(boolean onlyIfVisible)
    {
        if (_controlsCreatedAdvExtTaskHeader)
        {
            return false;
        }
        boolean visible = true;
        visible &= externalTaskImplObject != null;
        if (onlyIfVisible && !visible)
        {
            return false;
        }
        initSubsAdvExtTaskHeader(_AdvExtTaskHeaderClient);
        // The flag is set only after all five editors exist. If one init throws, the next call
        // starts over.
        _controlsCreatedAdvExtTaskHeader = true;
        // The flag is already set here, so any ext getter reached from this call finds the editors
        // built and does not start a second build.
        updateImplementationTabUI();
        return true;
    }

    /**
     * The calls run in this order, which is the order the editors are added to parent and so their
     * place in its grid.
     */
    protected final void initSubsAdvExtTaskHeader(final Composite parent)
    {
        initExtTaskPriority(parent);
        initExtTaskDueDateData(parent);
        initExtTaskTimeSchedule(parent);
        initExtTaskTimezone(parent);
        initExtTaskHolidaySchedule(parent);
    }

    /**
     * Creates the section's text client on the first call and reuses it after that. The cast
     * requires any text client set elsewhere on this section to be a Composite.
     * initAdvExtTaskHeader must have run, or _AdvExtTaskHeader is null.
     */
    public Composite getAdvExtTaskHeaderTextClient()
    {
        if (_AdvExtTaskHeader.getTextClient()==null)
        {
            // Zero margins and spacing let widgets added here sit flush in the section title.
            Composite client = twtoolkit.createComposite(_AdvExtTaskHeader);
            FillLayout fl=new FillLayout();
            fl.marginHeight=0;
            fl.marginWidth=0;
            fl.spacing=0;
            client.setLayout(fl);
            _AdvExtTaskHeader.setTextClient(client);
        }
        return (Composite)_AdvExtTaskHeader.getTextClient();
    }

    public TWSection getAdvExtTaskHeader()
    {
        return _AdvExtTaskHeader;
    }

    public Composite getAdvExtTaskHeaderClient()
    {
        return _AdvExtTaskHeaderClient;
    }

    protected Control initExtTaskPriority(final Composite parent)
    {
        _extTaskPriority = new PriorityEditor();
        _extTaskPriority.setAdapter(adapter);
        _extTaskPriority.createControl(parent, twtoolkit, getExtTaskPrioritySettings());
        _extTaskPriority.setName("extTaskPriority");
        propertyEditors.put("extTaskPriority", _extTaskPriority);
        _extTaskPriority.addPropertyChangeListener(redispatcher);
        _extTaskPriority.addPropertyEditorEventListener(redispatcher);
        _extTaskPriority.addPropertyEditorEventListener(resizeListener);
        _extTaskPriority.propertyEditorInitialized();
        _extTaskPriority.setReadOnly(readOnly);
        if (externalTaskImplObject != null)
        {
            _extTaskPriority.setEnabled(_externalTaskImplObjectEnabled);
            _extTaskPriority.setData(externalTaskImplObject);
        }
        return _extTaskPriority.getControl();
    }

    /**
     * Uses the same display label as the form-task priority. Only "name" keeps the two apart in
     * propertyEditors.
     */
    protected Map getExtTaskPrioritySettings()
    {
        Map settings = new HashMap();
        settings.put("name", "extTaskPriority");
        settings.put("display", Messages.ActivityPropertySheetView_priority);
        return settings;
    }

    /**
     * The first access builds all five external-task editors, even without externalTaskImplObject.
     * A non-null result therefore needs initAdvExtTaskHeader to have run.
     */
    public TWPropertyEditor getExtTaskPriority()
    {
        if (_extTaskPriority == null)
        {
            checkControlsCreatedAdvExtTaskHeader(false);
        }
        return _extTaskPriority;
    }

    protected Control initExtTaskDueDateData(final Composite parent)
    {
        _extTaskDueDateData = new DueDateEditor();
        _extTaskDueDateData.setAdapter(adapter);
        _extTaskDueDateData.createControl(parent, twtoolkit, getExtTaskDueDateDataSettings());
        _extTaskDueDateData.setName("extTaskDueDateData");
        propertyEditors.put("extTaskDueDateData", _extTaskDueDateData);
        _extTaskDueDateData.addPropertyChangeListener(redispatcher);
        _extTaskDueDateData.addPropertyEditorEventListener(redispatcher);
        _extTaskDueDateData.addPropertyEditorEventListener(resizeListener);
        _extTaskDueDateData.propertyEditorInitialized();
        _extTaskDueDateData.setReadOnly(readOnly);
        if (externalTaskImplObject != null)
        {
            _extTaskDueDateData.setEnabled(_externalTaskImplObjectEnabled);
            _extTaskDueDateData.setData(externalTaskImplObject);
        }
        return _extTaskDueDateData.getControl();
    }

    protected Map getExtTaskDueDateDataSettings()
    {
        Map settings = new HashMap();
        settings.put("name", "extTaskDueDateData");
        settings.put("display", Messages.ActivityPropertySheetView_dueIn);
        return settings;
    }

    public TWPropertyEditor getExtTaskDueDateData()
    {
        if (_extTaskDueDateData == null)
        {
            checkControlsCreatedAdvExtTaskHeader(false);
        }
        return _extTaskDueDateData;
    }

    protected Control initExtTaskTimeSchedule(final Composite parent)
    {
        _extTaskTimeSchedule = new TimeScheduleComboJSEditor();
        _extTaskTimeSchedule.setAdapter(adapter);
        _extTaskTimeSchedule.createControl(parent, twtoolkit, getExtTaskTimeScheduleSettings());
        _extTaskTimeSchedule.setName("extTaskTimeSchedule");
        propertyEditors.put("extTaskTimeSchedule", _extTaskTimeSchedule);
        _extTaskTimeSchedule.addPropertyChangeListener(redispatcher);
        _extTaskTimeSchedule.addPropertyEditorEventListener(redispatcher);
        _extTaskTimeSchedule.addPropertyEditorEventListener(resizeListener);
        _extTaskTimeSchedule.propertyEditorInitialized();
        _extTaskTimeSchedule.setReadOnly(readOnly);
        if (externalTaskImplObject != null)
        {
            _extTaskTimeSchedule.setEnabled(_externalTaskImplObjectEnabled);
            _extTaskTimeSchedule.setData(externalTaskImplObject);
        }
        return _extTaskTimeSchedule.getControl();
    }

    protected Map getExtTaskTimeScheduleSettings()
    {
        Map settings = new HashMap();
        settings.put("name", "extTaskTimeSchedule");
        settings.put("display", Messages.ActivityPropertySheetView_timeSchedule);
        return settings;
    }

    public TWPropertyEditor getExtTaskTimeSchedule()
    {
        if (_extTaskTimeSchedule == null)
        {
            checkControlsCreatedAdvExtTaskHeader(false);
        }
        return _extTaskTimeSchedule;
    }

    protected Control initExtTaskTimezone(final Composite parent)
    {
        _extTaskTimezone = new TimeZoneComboJSEditor();
        _extTaskTimezone.setAdapter(adapter);
        _extTaskTimezone.createControl(parent, twtoolkit, getExtTaskTimezoneSettings());
        _extTaskTimezone.setName("extTaskTimezone");
        propertyEditors.put("extTaskTimezone", _extTaskTimezone);
        _extTaskTimezone.addPropertyChangeListener(redispatcher);
        _extTaskTimezone.addPropertyEditorEventListener(redispatcher);
        _extTaskTimezone.addPropertyEditorEventListener(resizeListener);
        _extTaskTimezone.propertyEditorInitialized();
        _extTaskTimezone.setReadOnly(readOnly);
        if (externalTaskImplObject != null)
        {
            _extTaskTimezone.setEnabled(_externalTaskImplObjectEnabled);
            _extTaskTimezone.setData(externalTaskImplObject);
        }
        return _extTaskTimezone.getControl();
    }

    protected Map getExtTaskTimezoneSettings()
    {
        Map settings = new HashMap();
        settings.put("name", "extTaskTimezone");
        settings.put("display", Messages.ActivityPropertySheetView_timezone);
        return settings;
    }

    public TWPropertyEditor getExtTaskTimezone()
    {
        if (_extTaskTimezone == null)
        {
            checkControlsCreatedAdvExtTaskHeader(false);
        }
        return _extTaskTimezone;
    }

    protected Control initExtTaskHolidaySchedule(final Composite parent)
    {
        _extTaskHolidaySchedule = new HolidayScheduleComboJSEditor();
        _extTaskHolidaySchedule.setAdapter(adapter);
        _extTaskHolidaySchedule.createControl(parent, twtoolkit, getExtTaskHolidayScheduleSettings());
        _extTaskHolidaySchedule.setName("extTaskHolidaySchedule");
        propertyEditors.put("extTaskHolidaySchedule", _extTaskHolidaySchedule);
        _extTaskHolidaySchedule.addPropertyChangeListener(redispatcher);
        _extTaskHolidaySchedule.addPropertyEditorEventListener(redispatcher);
        _extTaskHolidaySchedule.addPropertyEditorEventListener(resizeListener);
        _extTaskHolidaySchedule.propertyEditorInitialized();
        _extTaskHolidaySchedule.setReadOnly(readOnly);
        if (externalTaskImplObject != null)
        {
            _extTaskHolidaySchedule.setEnabled(_externalTaskImplObjectEnabled);
            _extTaskHolidaySchedule.setData(externalTaskImplObject);
        }
        return _extTaskHolidaySchedule.getControl();
    }

    protected Map getExtTaskHolidayScheduleSettings()
    {
        Map settings = new HashMap();
        settings.put("name", "extTaskHolidaySchedule");
        settings.put("display", Messages.ActivityPropertySheetView_holidaySchedule);
        return settings;
    }

    public TWPropertyEditor getExtTaskHolidaySchedule()
    {
        if (_extTaskHolidaySchedule == null)
        {
            checkControlsCreatedAdvExtTaskHeader(false);
        }
        return _extTaskHolidaySchedule;
    }

    /**
     * Same settings as createAdvExtTaskHeaderClientGridLayout. A change to one does not carry over
     * to the other.
     */
    public GridLayout createAdvancedBPDSectionClientGridLayout(final Composite sectionClient)
    {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

}
