/*
 * Builds an SWT property-sheet page for a task-modification action: a scrolled page that holds
 * seven collapsible sections, each filled with property editors bound to one TaskAction model
 * object. createControl runs construction in a fixed order (body, pre-init hook, page, post-init
 * hook, activity listeners, activity update, layout refresh) and ties cleanup to disposal of the
 * root control. Each editor is registered by name in a shared map, so read-only state, resize
 * handling and cleanup reach every editor built so far. set_taskAction and updateAll_taskAction
 * push the model object and the enabled flag into each editor field that is not null. Section
 * contents are built by one-shot checkControlsCreated methods, and each editor getter triggers
 * that build on demand if it has not happened yet.
 */
package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.decorators.TaskModificationLabelProvider;
import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.decorators.TaskModificationSorter;
import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.editors.ModifyTaskDueDateIncrementTypeComboContentProvider;
import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.editors.ModifyTaskDueDateOptionComboContentProvider;
import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.editors.ModifyTaskNarrativeOptionComboContentProvider;
import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.editors.ModifyTaskStatusComboContentProvider;
import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.editors.ModifyTaskSubjectOptionComboContentProvider;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.PriorityEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers.CalendarTimeZonesComboContentProvider;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLinePointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.component.taskaction.persistence.TaskAction;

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
 * Abstract base that subclasses extend through the empty hook methods and by overriding the
 * protected init and settings methods. It acts as structure-change listener on the bound
 * TaskAction, and as IActivityListener so that whatever activateActivityListeners registers can
 * call back into activityChanged.
 */
public abstract class ModifyTaskModificationsTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener
{

    /**
     * Used only for debug tracing of model events and for the warning when activity events reach a
     * disposed view.
     */
    private static final Logger log = Logger.getLogger(ModifyTaskModificationsTabViewAG.class);

    /**
     * Editor names. Each is the key in propertyEditors and the "name" setting. Most are also the
     * bound property name, except dueDateSpecificDate and timeSchedule, which bind other property
     * names, holidaySchedule, which does the same, and newPriority, which sets none.
     */
    protected static final String EDITOR_ALLMODIFICATIONS = "allModifications";
    protected static final String EDITOR_ISACTIONOTHERTASK = "isActionOtherTask";
    protected static final String EDITOR_OTHERTASKID = "otherTaskId";
    protected static final String EDITOR_ISCHANGESTATUSACTIVE = "isChangeStatusActive";
    protected static final String EDITOR_NEWSTATUS = "newStatus";
    protected static final String EDITOR_ISPRIORITYACTIVE = "isPriorityActive";
    protected static final String EDITOR_NEWPRIORITY = "newPriority";
    protected static final String EDITOR_ISSUBJECTACTIVE = "isSubjectActive";
    protected static final String EDITOR_SUBJECTOPTION = "subjectOption";
    protected static final String EDITOR_SUBJECTSCRIPT = "subjectScript";
    protected static final String EDITOR_ISNARRATIVEACTIVE = "isNarrativeActive";
    protected static final String EDITOR_NARRATIVEOPTION = "narrativeOption";
    protected static final String EDITOR_NARRATIVESCRIPT = "narrativeScript";
    protected static final String EDITOR_ISREASSIGNACTIVE = "isReassignActive";
    protected static final String EDITOR_REASSIGNTO = "reassignTo";
    protected static final String EDITOR_CANCHANGEDUEDATE = "canChangeDueDate";
    protected static final String EDITOR_DUEINOPTION = "dueInOption";
    protected static final String EDITOR_DUEDATEINCRDATA = "dueDateIncrData";
    protected static final String EDITOR_DUEDATEINCRTYPE = "dueDateIncrType";
    protected static final String EDITOR_DUEDATESPECIFICDATE = "dueDateSpecificDate";
    protected static final String EDITOR_TIMESCHEDULE = "timeSchedule";
    protected static final String EDITOR_TIMEZONE = "timezone";
    protected static final String EDITOR_HOLIDAYSCHEDULE = "holidaySchedule";
    protected static final String EDITOR_ISIGNOREEXCEPTION = "isIgnoreException";

    /**
     * Creates every composite, section and editor control on this page; it must be non-null before
     * createControl runs.
     */
    private TWToolkit twtoolkit = null;

    /**
     * The scrolled page returned by initModifyTaskModificationsPage. It is null before
     * createControl and again after cleanup, and activityChanged and resizeListener test for that
     * before touching widgets.
     */
    private Control rootControl;
    /**
     * Maps an editor name to its editor for each editor created so far. Init methods fill it, and
     * setReadOnly and cleanup iterate its values, so an editor missing here is not reached by
     * either of them.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    /**
     * Passed to each editor when that editor is created, so only editors built after the last
     * assignment see the current value.
     */
    private IAdaptable adapter;

    /**
     * Leaves adapter null; call setAdapter before createControl if the editors need one.
     */
    public ModifyTaskModificationsTabViewAG(TWToolkit twtoolkit)
    {
        this.twtoolkit = twtoolkit;
    }

    /**
     * Supplies the adapter up front, so every editor built during createControl receives it.
     */
    public ModifyTaskModificationsTabViewAG(TWToolkit twtoolkit, IAdaptable adapter)
    {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    /**
     * Affects only editors created after this call, because the init methods read the field once
     * at creation and never push it to existing editors.
     */
    public void setAdapter(IAdaptable adapter)
    {
        this.adapter = adapter;
    }

    /**
     * Reacts to activity changes in three cases: before creation or after cleanup it ignores the
     * event, on a disposed view it unregisters itself, and otherwise it refreshes activity state
     * and the page layout.
     */
    public void activityChanged(ActivityEvent activityEvent)
    {
        // rootControl is null before createControl assigns it and after cleanup clears it, so late
        // or early events do nothing.
        if (rootControl == null)
        {
            return;
        }
        // The widget is gone but the hook-registered listener is still active; deactivating
        // through the hook stops further calls rather than touching disposed controls.
        if (rootControl.isDisposed())
        {
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }

        boolean change = false;

        // Runs the activity hook first so the relayout that follows measures controls whose state
        // the hook may have just changed.
        updateActivity();
        updateModifyTaskModificationsPageUI();

    }

    protected void activateActivityListeners()
    {
        // Runtime will override as needed
    }

    protected void deactivateActivityListeners()
    {
        // Runtime will override as needed
    }

    protected void updateActivity()
    {
        // Runtime will override as needed
    }

    /**
     * Shared with every editor through addPropertyEditorEventListener. When an editor reports a
     * resize, it lays out rootControl's parent, passing only that editor's control as changed, so
     * the page can grow or shrink around it. cleanup detaches it from each registered editor.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
    {
        public void propertyEditorResized(PropertyEditorEvent event)
        {
            // After cleanup, rootControl is null, so resize events from editors that are still
            // alive are ignored.
            if (rootControl != null)
            {
                rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
            }
        }
    };

    /**
     * Remembered so that editors created after setReadOnly, for example through a lazy getter,
     * still start in the right mode.
     */
    private boolean readOnly;

    /**
     * Only re-measures and lays out the page. It needs initModifyTaskModificationsPage to have run
     * first, because the scrolled composite field is null until then.
     */
    public void updateUI()
    {
        updateModifyTaskModificationsPageUI();
    }

    /**
     * Called by createControl with the body composite before any section exists.
     */
    public void preInitGUI(Composite parent)
    {
        // Runtime will override as needed
    }

    /**
     * Called by createControl after all sections and their editors exist, but before activity
     * listeners are activated.
     */
    public void postInitGUI(Composite parent)
    {
        // Runtime will override as needed
    }

    /**
     * Returns null before createControl and after cleanup, even if other code still holds the
     * widget.
     */
    public Control getControl()
    {
        return rootControl;
    }

    /**
     * Disposing the root fires the dispose listener added in createControl, which runs cleanup and
     * nulls rootControl, so a second call finds null and does nothing.
     */
    public void dispose()
    {
        if (rootControl != null)
        {
            rootControl.dispose();
        }
    }

    /**
     * Stays null until the first addCustomFacade call; setReadOnly checks for that.
     */
    private List<ControlFacade> customFacades = null;

    /**
     * The page's outer scrolled container; it is also what rootControl holds once createControl
     * finishes.
     */
    private ScrolledComposite _ModifyTaskModificationsPage;

    /**
     * Content inside the scrolled container; its preferred size drives the page's minimum size in
     * updateModifyTaskModificationsPageUI.
     */
    private Composite _ModifyTaskModificationsPageContent;

    private TWSection _TaskModificationsSection;

    private Composite _TaskModificationsSectionClient;

    private Composite _TaskModificationsSectionHeader;

    /**
     * Each section has a flag like this one. It becomes true once that section's editors are built
     * and is never reset, so checkControlsCreated builds each section's editors at most once per
     * view.
     */
    private boolean _controlsCreatedTaskModificationsSection;

    /**
     * Editor fields like this stay null until their section's editors are built, which is why
     * set_taskAction and updateAll_taskAction check each one for null.
     */
    private TWPropertyEditor _allModifications;

    private TWPropertyEditor _isActionOtherTask;

    private TWPropertyEditor _otherTaskId;

    private TWSection _StatusModificationSection;

    private Composite _StatusModificationSectionClient;

    private Composite _StatusModificationSectionHeader;

    private boolean _controlsCreatedStatusModificationSection;

    private TWPropertyEditor _isChangeStatusActive;

    private TWPropertyEditor _newStatus;

    private TWSection _PriorityModificationSection;

    private Composite _PriorityModificationSectionClient;

    private Composite _PriorityModificationSectionHeader;

    private boolean _controlsCreatedPriorityModificationSection;

    private TWPropertyEditor _isPriorityActive;

    private TWPropertyEditor _newPriority;

    private TWSection _SubjectModificationSection;

    private Composite _SubjectModificationSectionClient;

    private Composite _SubjectModificationSectionHeader;

    private boolean _controlsCreatedSubjectModificationSection;

    private TWPropertyEditor _isSubjectActive;

    private TWPropertyEditor _subjectOption;

    private TWPropertyEditor _subjectScript;

    private TWSection _NarrativeModificationSection;

    private Composite _NarrativeModificationSectionClient;

    private Composite _NarrativeModificationSectionHeader;

    private boolean _controlsCreatedNarrativeModificationSection;

    private TWPropertyEditor _isNarrativeActive;

    private TWPropertyEditor _narrativeOption;

    private TWPropertyEditor _narrativeScript;

    private TWSection _ReassignModificationSection;

    private Composite _ReassignModificationSectionClient;

    private Composite _ReassignModificationSectionHeader;

    private boolean _controlsCreatedReassignModificationSection;

    private TWPropertyEditor _isReassignActive;

    private TWPropertyEditor _reassignTo;

    private TWSection _DueDateModificationSection;

    private Composite _DueDateModificationSectionClient;

    private Composite _DueDateModificationSectionHeader;

    private boolean _controlsCreatedDueDateModificationSection;

    private TWPropertyEditor _canChangeDueDate;

    private TWPropertyEditor _dueInOption;

    private TWPropertyEditor _dueDateIncrData;

    private TWPropertyEditor _dueDateIncrType;

    private TWPropertyEditor _dueDateSpecificDate;

    private TWPropertyEditor _timeSchedule;

    private TWPropertyEditor _timezone;

    private TWPropertyEditor _holidaySchedule;

    private TWPropertyEditor _isIgnoreException;

    /**
     * Stores the mode for editors that do not exist yet, then applies it to every registered
     * editor and every custom facade.
     */
    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
        // Only editors already in the map are reached here; editors built later read the readOnly
        // field in their init method.
        for (TWPropertyEditor e : propertyEditors.values())
        {
            e.setReadOnly(readOnly);
        }

        // Set the custom facades
        if (customFacades != null)
        {
            // Facades are called in the order they were added; a facade added twice is called
            // twice.
            for (ControlFacade facade : customFacades)
            {
                facade.setReadOnly(readOnly);
            }
        }
    }

    /**
     * The facade is not given the current read-only mode here; it first receives it on the next
     * setReadOnly call.
     */
    public void addCustomFacade(ControlFacade facade)
    {
        if (customFacades == null)
        {
            customFacades = CollectionsFactory.newArrayList();
        }
        customFacades.add(facade);
    }

    /**
     * Detaches the view from everything it registered: activity listeners through the hook, the
     * resize listener and data of each editor, and both listener registrations on the bound
     * TaskAction.
     */
    public void cleanup()
    {
        deactivateActivityListeners();
        // Clearing rootControl makes activityChanged and resizeListener do nothing from here on,
        // even if events still arrive.
        rootControl = null;

        // Editors stay in the map and their fields stay set; they are only detached from resizing
        // and emptied with clearData.
        for (Iterator it = propertyEditors.values().iterator(); it.hasNext();)
        {
            TWPropertyEditor e = (TWPropertyEditor) it.next();
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
        }
        // Mirrors the two registrations made in set_taskAction, so the model object stops
        // notifying this view.
        if (taskAction != null)
        {
            taskAction.removeStructureChangeListener(this);
            taskAction.removePropertyChangeListener(this);
        }
        // With taskAction null, editor init methods no longer bind new editors until
        // set_taskAction is called again.
        taskAction = null;
    }

    /**
     * The lookup key is the editor name, not the bound property name: "timeSchedule" is found in
     * the map, "timeScheduleName" is not and falls through to the TWViewUtils lookup.
     */
    public TWPropertyEditor getPropertyEditor(String name)
    {
        TWPropertyEditor editor = propertyEditors.get(name);
        // A name that is not registered (either unknown or belonging to a section that has not
        // been built) is resolved through TWViewUtils, and whatever that returns, null included,
        // is passed back.
        if (editor == null)
        {
            editor = TWViewUtils.getPropertyEditor(this, name);
        }
        return editor;
    }

    /**
     * True once the init method for that name has run. cleanup does not remove map entries, so it
     * stays true after cleanup.
     */
    protected boolean isPropertyEditorCreated(String name)
    {
        return propertyEditors.containsKey(name);
    }

    /**
     * Builds the view in a fixed order; each hook sees the state described on it, and the layout
     * refresh comes last so it measures the finished page.
     */
    public void createControl(Composite parent)
    {
        // parent is replaced with the composite createControlBody returns, so the hooks and the
        // page are built inside that body rather than in the caller's composite.
        parent = createControlBody(parent, twtoolkit);
        preInitGUI(parent);
        // Builds all sections and, through prepareForDisplay, all of their editors before
        // rootControl is assigned.
        rootControl = initModifyTaskModificationsPage(parent);
        postInitGUI(parent);
        // Activation happens after rootControl is set, so activityChanged does not drop the first
        // events because of its null check.
        activateActivityListeners();
        updateActivity();
        updateUI();
        // Ties cleanup to widget disposal, whether the disposal comes from dispose() or from a
        // parent being disposed.
        rootControl.addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
                cleanup();
            }
        });
    }

    /**
     * Only traces the event; adding objects to the model does not change the page.
     */
    public void objectAdded(TWModelObjectStructureChangeEvent evt)
    {
        if (log.isDebugEnabled())
        {
            log.debug("objectAdded(" + evt + ")");
        }
    }

    /**
     * Only traces the event, like objectAdded.
     */
    public void objectRemoved(TWModelObjectStructureChangeEvent evt)
    {
        if (log.isDebugEnabled())
        {
            log.debug("objectRemoved(" + evt + ")");
        }
    }

    /**
     * The model object shared by every editor. It is null until set_taskAction is called, and init
     * methods check it to decide whether a newly built editor is bound at once.
     */
    protected TaskAction taskAction;

    /**
     * Swaps the bound model: unregisters from the old object, registers on the new one, then
     * rebinds every editor that exists. Editors built later bind themselves in their init method.
     */
    @UIThread
    protected void set_taskAction(TaskAction taskAction)
    {
        if (log.isDebugEnabled())
        {
            log.debug("set_taskAction(" + taskAction + ")");
        }

        // Listeners are removed from the old object before the field is replaced. Passing the same
        // object again removes and re-adds the registrations, so no duplicates result.
        if (this.taskAction != null)
        {
            this.taskAction.removeStructureChangeListener(this);
            this.taskAction.removePropertyChangeListener(this);
        }
        this.taskAction = taskAction;
        // A null argument leaves the view registered on nothing.
        if (this.taskAction != null)
        {
            this.taskAction.addStructureChangeListener(this);
            this.taskAction.addPropertyChangeListener(this);
        }

        if (this.taskAction == null)
        {
        }

        // Set the "this." bound property editors
        if (_allModifications != null)
        {
            _allModifications.setData(taskAction);
        }
        if (_isActionOtherTask != null)
        {
            _isActionOtherTask.setData(taskAction);
        }
        if (_otherTaskId != null)
        {
            _otherTaskId.setData(taskAction);
        }
        if (_isChangeStatusActive != null)
        {
            _isChangeStatusActive.setData(taskAction);
        }
        if (_newStatus != null)
        {
            _newStatus.setData(taskAction);
        }
        if (_isPriorityActive != null)
        {
            _isPriorityActive.setData(taskAction);
        }
        if (_newPriority != null)
        {
            _newPriority.setData(taskAction);
        }
        if (_isSubjectActive != null)
        {
            _isSubjectActive.setData(taskAction);
        }
        if (_subjectOption != null)
        {
            _subjectOption.setData(taskAction);
        }
        if (_subjectScript != null)
        {
            _subjectScript.setData(taskAction);
        }
        if (_isNarrativeActive != null)
        {
            _isNarrativeActive.setData(taskAction);
        }
        if (_narrativeOption != null)
        {
            _narrativeOption.setData(taskAction);
        }
        if (_narrativeScript != null)
        {
            _narrativeScript.setData(taskAction);
        }
        if (_isReassignActive != null)
        {
            _isReassignActive.setData(taskAction);
        }
        if (_reassignTo != null)
        {
            _reassignTo.setData(taskAction);
        }
        if (_canChangeDueDate != null)
        {
            _canChangeDueDate.setData(taskAction);
        }
        if (_dueInOption != null)
        {
            _dueInOption.setData(taskAction);
        }
        if (_dueDateIncrData != null)
        {
            _dueDateIncrData.setData(taskAction);
        }
        if (_dueDateIncrType != null)
        {
            _dueDateIncrType.setData(taskAction);
        }
        if (_dueDateSpecificDate != null)
        {
            _dueDateSpecificDate.setData(taskAction);
        }
        if (_timeSchedule != null)
        {
            _timeSchedule.setData(taskAction);
        }
        if (_timezone != null)
        {
            _timezone.setData(taskAction);
        }
        if (_holidaySchedule != null)
        {
            _holidaySchedule.setData(taskAction);
        }
        if (_isIgnoreException != null)
        {
            _isIgnoreException.setData(taskAction);
        }
    }

    /**
     * Enabled state applied to editors built later, but only if a taskAction is already bound at
     * the time an editor is created.
     */
    protected boolean _taskActionEnabled = true;

    /**
     * Records the flag for future editors and applies it to every editor field that is not null;
     * unlike set_taskAction, it does not touch listeners or data.
     */
    public void updateAll_taskAction(boolean enabled)
    {
        this._taskActionEnabled = enabled;

        // Now update the editors
        if (_allModifications != null)
        {
            _allModifications.setEnabled(enabled);
        }
        if (_isActionOtherTask != null)
        {
            _isActionOtherTask.setEnabled(enabled);
        }
        if (_otherTaskId != null)
        {
            _otherTaskId.setEnabled(enabled);
        }
        if (_isChangeStatusActive != null)
        {
            _isChangeStatusActive.setEnabled(enabled);
        }
        if (_newStatus != null)
        {
            _newStatus.setEnabled(enabled);
        }
        if (_isPriorityActive != null)
        {
            _isPriorityActive.setEnabled(enabled);
        }
        if (_newPriority != null)
        {
            _newPriority.setEnabled(enabled);
        }
        if (_isSubjectActive != null)
        {
            _isSubjectActive.setEnabled(enabled);
        }
        if (_subjectOption != null)
        {
            _subjectOption.setEnabled(enabled);
        }
        if (_subjectScript != null)
        {
            _subjectScript.setEnabled(enabled);
        }
        if (_isNarrativeActive != null)
        {
            _isNarrativeActive.setEnabled(enabled);
        }
        if (_narrativeOption != null)
        {
            _narrativeOption.setEnabled(enabled);
        }
        if (_narrativeScript != null)
        {
            _narrativeScript.setEnabled(enabled);
        }
        if (_isReassignActive != null)
        {
            _isReassignActive.setEnabled(enabled);
        }
        if (_reassignTo != null)
        {
            _reassignTo.setEnabled(enabled);
        }
        if (_canChangeDueDate != null)
        {
            _canChangeDueDate.setEnabled(enabled);
        }
        if (_dueInOption != null)
        {
            _dueInOption.setEnabled(enabled);
        }
        if (_dueDateIncrData != null)
        {
            _dueDateIncrData.setEnabled(enabled);
        }
        if (_dueDateIncrType != null)
        {
            _dueDateIncrType.setEnabled(enabled);
        }
        if (_dueDateSpecificDate != null)
        {
            _dueDateSpecificDate.setEnabled(enabled);
        }
        if (_timeSchedule != null)
        {
            _timeSchedule.setEnabled(enabled);
        }
        if (_timezone != null)
        {
            _timezone.setEnabled(enabled);
        }
        if (_holidaySchedule != null)
        {
            _holidaySchedule.setEnabled(enabled);
        }
        if (_isIgnoreException != null)
        {
            _isIgnoreException.setEnabled(enabled);
        }

    }

    //+ Section Page
    //+ Section Page: initGUI
    protected ScrolledComposite initModifyTaskModificationsPage(Composite parent)
    {
        _ModifyTaskModificationsPage = twtoolkit.createScrolledComposite(parent);
        _ModifyTaskModificationsPageContent = twtoolkit.createComposite(_ModifyTaskModificationsPage);
        // Two equal-width columns, and each section spans one column, so sections fill rows in
        // init order: TaskModifications and StatusModification share row 1, PriorityModification
        // and SubjectModification row 2, NarrativeModification and ReassignModification row 3,
        // DueDateModification sits alone in row 4.
        GridLayout gridLayout = new GridLayout(2, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _ModifyTaskModificationsPageContent.setLayout(gridLayout);
        // Without setContent, the scrolled composite would have nothing to scroll or size.
        _ModifyTaskModificationsPage.setContent(_ModifyTaskModificationsPageContent);
        initSubsModifyTaskModificationsPage(_ModifyTaskModificationsPageContent);
        // Runs only after all section shells exist, because each check builds editors into a
        // section client composite.
        prepareForDisplayModifyTaskModificationsPage();
        return _ModifyTaskModificationsPage;
    }

    //+ Section Page: prepareForDisplay
    protected void prepareForDisplayModifyTaskModificationsPage()
    {
        checkControlsCreatedTaskModificationsSection(true);
        checkControlsCreatedStatusModificationSection(true);
        checkControlsCreatedPriorityModificationSection(true);
        checkControlsCreatedSubjectModificationSection(true);
        checkControlsCreatedNarrativeModificationSection(true);
        checkControlsCreatedReassignModificationSection(true);
        checkControlsCreatedDueDateModificationSection(true);
    }

    //+ Section Page: update
    public void updateModifyTaskModificationsPageUI()
    {
        // SWT.DEFAULT in both directions asks for the unconstrained preferred width and height.
        _ModifyTaskModificationsPage.setMinSize(_ModifyTaskModificationsPageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _ModifyTaskModificationsPageContent.layout();
    }

    //+ Section Page: initSubs
    protected final void initSubsModifyTaskModificationsPage(Composite parent)
    {
        initTaskModificationsSection(parent);
        initStatusModificationSection(parent);
        initPriorityModificationSection(parent);
        initSubjectModificationSection(parent);
        initNarrativeModificationSection(parent);
        initReassignModificationSection(parent);
        initDueDateModificationSection(parent);
    }

    //+ Section Page: get
    public ScrolledComposite getModifyTaskModificationsPage()
    {
        return _ModifyTaskModificationsPage;
    }

    //- Section Page

    //+ Section TaskModifications
    public GridLayout createTaskModificationsSectionClientGridLayout(Composite sectionClient)
    {
        int columns = 3;
        columns = columns * 2;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    //+ Section TaskModifications: init
    protected Control initTaskModificationsSection(Composite parent)
    {
        _TaskModificationsSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        _TaskModificationsSection.setText(Messages.ModifyTaskModificationsTab_taskModifications);
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        _TaskModificationsSection.setLayoutData(gd);
        // The same GridData is changed in place and set again: expanding sets
        // grabExcessVerticalSpace to true and collapsing sets it to false, so a collapsed section
        // stops taking height from the others; then the page is re-measured.
        _TaskModificationsSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                gd.grabExcessVerticalSpace = e.getState();
                _TaskModificationsSection.setLayoutData(gd);
                updateModifyTaskModificationsPageUI();
            }
        });

        // The client composite is where initSubsTaskModificationsSection later places its editors,
        // so it must exist before the check method runs.
        _TaskModificationsSectionClient = twtoolkit.createComposite(_TaskModificationsSection);
        _TaskModificationsSection.setClient(_TaskModificationsSectionClient);
        _TaskModificationsSectionClient.setLayout(createTaskModificationsSectionClientGridLayout(_TaskModificationsSectionClient));

        return _TaskModificationsSection;
    }

    //+ Section TaskModifications: checkControls
    protected boolean checkControlsCreatedTaskModificationsSection(boolean onlyIfVisible)
    {
        if (!_controlsCreatedTaskModificationsSection)
        {
            // Do a short-circuited quick synchronous state check
            boolean visible = true;
            // visible is fixed to true, so this condition always holds and onlyIfVisible makes no
            // difference to the outcome.
            if (!onlyIfVisible || visible)
            {
                initSubsTaskModificationsSection(_TaskModificationsSectionClient);
                // The flag is set after the editors exist, so a repeat call, such as from a
                // getter, does not create a second set in the same composite.
                _controlsCreatedTaskModificationsSection = true;
                // Re-measures the page because the section has just grown by the new editors.
                updateModifyTaskModificationsPageUI();
                return true;
            }
        }
        return false;
    }

    //+ Section TaskModifications: initSubs
    protected final void initSubsTaskModificationsSection(Composite parent)
    {
        initAllModifications(parent);
        initIsActionOtherTask(parent);
        initOtherTaskId(parent);
    }

    //+ Section TaskModifications: TextClient
    public Composite getTaskModificationsSectionTextClient()
    {
        if (_TaskModificationsSection.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_TaskModificationsSection);
            // FillLayout with zero margins and spacing lays the caller's controls edge to edge in
            // the title area.
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _TaskModificationsSection.setTextClient(client);
        }
        // The cast holds because only this method installs the text client, and it installs a
        // Composite.
        return (Composite) _TaskModificationsSection.getTextClient();
    }

    //+ Section TaskModifications: get
    public TWSection getTaskModificationsSection()
    {
        return _TaskModificationsSection;
    }

    public Composite getTaskModificationsSectionClient()
    {
        return _TaskModificationsSectionClient;
    }

    //- Section TaskModifications

    protected Control initAllModifications(Composite parent)
    {
        _allModifications = new ObjectListEditor();
        // The adapter must be set before createControl so the editor has it while its control is
        // built.
        _allModifications.setAdapter(adapter);
        _allModifications.createControl(parent, twtoolkit, getAllModificationsSettings());
        _allModifications.setName(EDITOR_ALLMODIFICATIONS);
        _allModifications.setPropertyName(EDITOR_ALLMODIFICATIONS);
        // Map.put replaces an earlier editor with the same name, so running an init method twice
        // leaves only the newest editor registered.
        propertyEditors.put(EDITOR_ALLMODIFICATIONS, _allModifications);
        _allModifications.addPropertyChangeListener(redispatcher);
        _allModifications.addPropertyEditorEventListener(redispatcher);

        // propertyEditorInitialized comes after every listener is attached, so those listeners are
        // in place for whatever the editor does on initialization.
        _allModifications.addPropertyEditorEventListener(resizeListener);
        _allModifications.propertyEditorInitialized();
        // Applies the mode stored by an earlier setReadOnly call.
        _allModifications.setReadOnly(readOnly);
        // With no model yet, the editor is left unbound and keeps its own enabled state until
        // set_taskAction or updateAll_taskAction reaches it.
        if (taskAction != null)
        {
            // Set bindings, enable/disable settings
            _allModifications.setEnabled(_taskActionEnabled);
            _allModifications.setData(taskAction);
        }
        return _allModifications.getControl();
    }

    /**
     * Settings for the modifications list: vertical fill, a label provider and a sorter instance,
     * an empty display label, and a height hint given as the string "40".
     */
    protected Map getAllModificationsSettings()
    {
        Map settings = new HashMap();
        settings.put("fillVertical", "true");
        settings.put("name", EDITOR_ALLMODIFICATIONS);
        settings.put("propertyName", EDITOR_ALLMODIFICATIONS);
        settings.put("display", ""); //$NON-NLS-1$ //$NON-NLS-2$
        settings.put("localLabelProvider", new TaskModificationLabelProvider()); //$NON-NLS-1$
        settings.put("tableSorter", new TaskModificationSorter());
        settings.put("heightHint", "40"); //$NON-NLS-1$ //$NON-NLS-2$
        return settings;
    }

    /**
     * Calling the getter before the section is built forces the build with onlyIfVisible false, so
     * the caller never gets null after initTaskModificationsSection has created the client
     * composite.
     */
    public TWPropertyEditor getAllModifications()
    {
        if (_allModifications == null)
        {
            checkControlsCreatedTaskModificationsSection(false);
        }
        return _allModifications;
    }

    /**
     * Check-box editor for the isActionOtherTask property, built the same way as
     * initAllModifications.
     */
    protected Control initIsActionOtherTask(Composite parent)
    {
        _isActionOtherTask = new CheckBoxPropertyEditor();
        _isActionOtherTask.setAdapter(adapter);
        _isActionOtherTask.createControl(parent, twtoolkit, getIsActionOtherTaskSettings());
        _isActionOtherTask.setName(EDITOR_ISACTIONOTHERTASK);
        _isActionOtherTask.setPropertyName(EDITOR_ISACTIONOTHERTASK);
        propertyEditors.put(EDITOR_ISACTIONOTHERTASK, _isActionOtherTask);
        _isActionOtherTask.addPropertyChangeListener(redispatcher);
        _isActionOtherTask.addPropertyEditorEventListener(redispatcher);

        _isActionOtherTask.addPropertyEditorEventListener(resizeListener);
        _isActionOtherTask.propertyEditorInitialized();
        _isActionOtherTask.setReadOnly(readOnly);
        if (taskAction != null)
        {
            // Set bindings, enable/disable settings
            _isActionOtherTask.setEnabled(_taskActionEnabled);
            _isActionOtherTask.setData(taskAction);
        }
        return _isActionOtherTask.getControl();
    }

    /**
     * Label comes from the message bundle; name and property name share one constant.
     */
    protected Map getIsActionOtherTaskSettings()
    {
        Map settings = new HashMap();
        settings.put("name", EDITOR_ISACTIONOTHERTASK);
        settings.put("propertyName", EDITOR_ISACTIONOTHERTASK);
        settings.put("display", Messages.ModifyTaskModificationsTab_useOtherTask); //$NON-NLS-1$
        return settings;
    }

    /**
     * Like every editor getter, it builds the whole section on first access, not just this editor.
     */
    public TWPropertyEditor getIsActionOtherTask()
    {
        if (_isActionOtherTask == null)
        {
            checkControlsCreatedTaskModificationsSection(false);
        }
        return _isActionOtherTask;
    }

    /**
     * Script-expression editor for otherTaskId; it goes into the same six-column grid as the two
     * editors before it.
     */
    protected Control initOtherTaskId(Composite parent)
    {
        _otherTaskId = new JavaScriptExpressionPropertyEditor();
        _otherTaskId.setAdapter(adapter);
        _otherTaskId.createControl(parent, twtoolkit, getOtherTaskIdSettings());
        _otherTaskId.setName(EDITOR_OTHERTASKID);
        _otherTaskId.setPropertyName(EDITOR_OTHERTASKID);
        propertyEditors.put(EDITOR_OTHERTASKID, _otherTaskId);
        _otherTaskId.addPropertyChangeListener(redispatcher);
        _otherTaskId.addPropertyEditorEventListener(redispatcher);

        _otherTaskId.addPropertyEditorEventListener(resizeListener);
        _otherTaskId.propertyEditorInitialized();
        _otherTaskId.setReadOnly(readOnly);
        if (taskAction != null)
        {
            // Set bindings, enable/disable settings
            _otherTaskId.setEnabled(_taskActionEnabled);
            _otherTaskId.setData(taskAction);
        }
        return _otherTaskId.getControl();
    }

    /**
     * No extra keys beyond name, property name and label.
     */
    protected Map getOtherTaskIdSettings()
    {
        Map settings = new HashMap();
        settings.put("name", EDITOR_OTHERTASKID);
        settings.put("propertyName", EDITOR_OTHERTASKID);
        settings.put("display", Messages.ModifyTaskModificationsTab_otherTaskID); //$NON-NLS-1$
        return settings;
    }

    /**
     * Builds the TaskModifications section on first access if needed.
     */
    public TWPropertyEditor getOtherTaskId()
    {
        if (_otherTaskId == null)
        {
            checkControlsCreatedTaskModificationsSection(false);
        }
        return _otherTaskId;
    }

    //+ Section StatusModification
    public GridLayout createStatusModificationSectionClientGridLayout(Composite sectionClient)
    {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    //+ Section StatusModification: init
    protected Control initStatusModificationSection(Composite parent)
    {
        _StatusModificationSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        _StatusModificationSection.setText(Messages.ModifyTaskModificationsTab_modifyStatus);
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        _StatusModificationSection.setLayoutData(gd);
        _StatusModificationSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                // Mutates the captured GridData and sets it again so the layout sees the change
                // before the relayout.
                gd.grabExcessVerticalSpace = e.getState();
                _StatusModificationSection.setLayoutData(gd);
                updateModifyTaskModificationsPageUI();
            }
        });

        _StatusModificationSectionClient = twtoolkit.createComposite(_StatusModificationSection);
        _StatusModificationSection.setClient(_StatusModificationSectionClient);
        _StatusModificationSectionClient.setLayout(createStatusModificationSectionClientGridLayout(_StatusModificationSectionClient));

        return _StatusModificationSection;
    }

    //+ Section StatusModification: checkControls
    protected boolean checkControlsCreatedStatusModificationSection(boolean onlyIfVisible)
    {
        if (!_controlsCreatedStatusModificationSection)
        {
            // Do a short-circuited quick synchronous state check
            boolean visible = true;
            if (!onlyIfVisible || visible)
            {
                initSubsStatusModificationSection(_StatusModificationSectionClient);
                _controlsCreatedStatusModificationSection = true;
                updateModifyTaskModificationsPageUI();
                return true;
            }
        }
        return false;
    }

    //+ Section StatusModification: initSubs
    protected final void initSubsStatusModificationSection(Composite parent)
    {
        initIsChangeStatusActive(parent);
        initNewStatus(parent);
    }

    //+ Section StatusModification: TextClient
    public Composite getStatusModificationSectionTextClient()
    {
        if (_StatusModificationSection.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_StatusModificationSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _StatusModificationSection.setTextClient(client);
        }
        return (Composite) _StatusModificationSection.getTextClient();
    }

    //+ Section StatusModification: get
    public TWSection getStatusModificationSection()
    {
        return _StatusModificationSection;
    }

    public Composite getStatusModificationSectionClient()
    {
        return _StatusModificationSectionClient;
    }

    //- Section StatusModification

    protected Control initIsChangeStatusActive(Composite parent)
    {
        _isChangeStatusActive = new CheckBoxPropertyEditor();
        _isChangeStatusActive.setAdapter(adapter);
        _isChangeStatusActive.createControl(parent, twtoolkit, getIsChangeStatusActiveSettings());
        _isChangeStatusActive.setName(EDITOR_ISCHANGESTATUSACTIVE);
        _isChangeStatusActive.setPropertyName(EDITOR_ISCHANGESTATUSACTIVE);
        propertyEditors.put(EDITOR_ISCHANGESTATUSACTIVE, _isChangeStatusActive);
        _isChangeStatusActive.addPropertyChangeListener(redispatcher);
        _isChangeStatusActive.addPropertyEditorEventListener(redispatcher);

        _isChangeStatusActive.addPropertyEditorEventListener(resizeListener);
        _isChangeStatusActive.propertyEditorInitialized();
        _isChangeStatusActive.setReadOnly(readOnly);
        if (taskAction != null)
        {
            // Set bindings, enable/disable settings
            _isChangeStatusActive.setEnabled(_taskActionEnabled);
            _isChangeStatusActive.setData(taskAction);
        }
        return _isChangeStatusActive.getControl();
    }

    /**
     * Its label, Messages.mockups_enabled, is also used by the isPriorityActive, isSubjectActive,
     * isNarrativeActive, isReassignActive and canChangeDueDate check boxes.
     */
    protected Map getIsChangeStatusActiveSettings()
    {
        Map settings = new HashMap();
        settings.put("name", EDITOR_ISCHANGESTATUSACTIVE);
        settings.put("propertyName", EDITOR_ISCHANGESTATUSACTIVE);
        settings.put("display", Messages.mockups_enabled); //$NON-NLS-1$
        return settings;
    }

    /**
     * Triggers the StatusModification build if this editor is still null.
     */
    public TWPropertyEditor getIsChangeStatusActive()
    {
        if (_isChangeStatusActive == null)
        {
            checkControlsCreatedStatusModificationSection(false);
        }
        return _isChangeStatusActive;
    }

    /**
     * Combo editor for newStatus; its choices come from the content provider in its settings.
     */
    protected Control initNewStatus(Composite parent)
    {
        _newStatus = new ComboPropertyEditor();
        _newStatus.setAdapter(adapter);
        _newStatus.createControl(parent, twtoolkit, getNewStatusSettings());
        _newStatus.setName(EDITOR_NEWSTATUS);
        _newStatus.setPropertyName(EDITOR_NEWSTATUS);
        propertyEditors.put(EDITOR_NEWSTATUS, _newStatus);
        _newStatus.addPropertyChangeListener(redispatcher);
        _newStatus.addPropertyEditorEventListener(redispatcher);

        _newStatus.addPropertyEditorEventListener(resizeListener);
        _newStatus.propertyEditorInitialized();
        _newStatus.setReadOnly(readOnly);
        if (taskAction != null)
        {
            // Set bindings, enable/disable settings
            _newStatus.setEnabled(_taskActionEnabled);
            _newStatus.setData(taskAction);
        }
        return _newStatus.getControl();
    }

    /**
     * The combo content provider is passed as an instance under the key
     * "comboContentProviderClass".
     */
    protected Map getNewStatusSettings()
    {
        Map settings = new HashMap();
        settings.put("name", EDITOR_NEWSTATUS);
        settings.put("propertyName", EDITOR_NEWSTATUS);
        settings.put("display", Messages.ModifyTaskModificationsTab_newStatus); //$NON-NLS-1$
        settings.put("comboContentProviderClass", new ModifyTaskStatusComboContentProvider()); //$NON-NLS-1$
        return settings;
    }

    /**
     * Builds the StatusModification section on first access if needed.
     */
    public TWPropertyEditor getNewStatus()
    {
        if (_newStatus == null)
        {
            checkControlsCreatedStatusModificationSection(false);
        }
        return _newStatus;
    }

    //+ Section PriorityModification
    public GridLayout createPriorityModificationSectionClientGridLayout(Composite sectionClient)
    {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    //+ Section PriorityModification: init
    protected Control initPriorityModificationSection(Composite parent)
    {
        _PriorityModificationSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        _PriorityModificationSection.setText(Messages.ModifyTaskModificationsTab_priorityStatus);
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _PriorityModificationSection.setLayoutData(gd);
        _PriorityModificationSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                updateModifyTaskModificationsPageUI();
            }
        });

        _PriorityModificationSectionClient = twtoolkit.createComposite(_PriorityModificationSection);
        _PriorityModificationSection.setClient(_PriorityModificationSectionClient);
        _PriorityModificationSectionClient.setLayout(createPriorityModificationSectionClientGridLayout(_PriorityModificationSectionClient));

        return _PriorityModificationSection;
    }

    //+ Section PriorityModification: checkControls
    protected boolean checkControlsCreatedPriorityModificationSection(boolean onlyIfVisible)
    {
        if (!_controlsCreatedPriorityModificationSection)
        {
            // Do a short-circuited quick synchronous state check
            boolean visible = true;
            if (!onlyIfVisible || visible)
            {
                initSubsPriorityModificationSection(_PriorityModificationSectionClient);
                _controlsCreatedPriorityModificationSection = true;
                updateModifyTaskModificationsPageUI();
                return true;
            }
        }
        return false;
    }

    //+ Section PriorityModification: initSubs
    protected final void initSubsPriorityModificationSection(Composite parent)
    {
        initIsPriorityActive(parent);
        initNewPriority(parent);
    }

    //+ Section PriorityModification: TextClient
    public Composite getPriorityModificationSectionTextClient()
    {
        if (_PriorityModificationSection.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_PriorityModificationSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _PriorityModificationSection.setTextClient(client);
        }
        return (Composite) _PriorityModificationSection.getTextClient();
    }

    //+ Section PriorityModification: get
    public TWSection getPriorityModificationSection()
    {
        return _PriorityModificationSection;
    }

    public Composite getPriorityModificationSectionClient()
    {
        return _PriorityModificationSectionClient;
    }

    //- Section PriorityModification

    protected Control initIsPriorityActive(Composite parent)
    {
        _isPriorityActive = new CheckBoxPropertyEditor();
        _isPriorityActive.setAdapter(adapter);
        _isPriorityActive.createControl(parent, twtoolkit, getIsPriorityActiveSettings());
        _isPriorityActive.setName(EDITOR_ISPRIORITYACTIVE);
        _isPriorityActive.setPropertyName(EDITOR_ISPRIORITYACTIVE);
        propertyEditors.put(EDITOR_ISPRIORITYACTIVE, _isPriorityActive);
        _isPriorityActive.addPropertyChangeListener(redispatcher);
        _isPriorityActive.addPropertyEditorEventListener(redispatcher);

        _isPriorityActive.addPropertyEditorEventListener(resizeListener);
        _isPriorityActive.propertyEditorInitialized();
        _isPriorityActive.setReadOnly(readOnly);
        if (taskAction != null)
        {
            // Set bindings, enable/disable settings
            _isPriorityActive.setEnabled(_taskActionEnabled);
            _isPriorityActive.setData(taskAction);
        }
        return _isPriorityActive.getControl();
    }

    /**
     * Uses the same shared label as the other activation check boxes.
     */
    protected Map getIsPriorityActiveSettings()
    {
        Map settings = new HashMap();
        settings.put("name", EDITOR_ISPRIORITYACTIVE);
        settings.put("propertyName", EDITOR_ISPRIORITYACTIVE);
        settings.put("display", Messages.mockups_enabled); //$NON-NLS-1$
        return settings;
    }

    /**
     * Builds the PriorityModification section on first access if needed.
     */
    public TWPropertyEditor getIsPriorityActive()
    {
        if (_isPriorityActive == null)
        {
            checkControlsCreatedPriorityModificationSection(false);
        }
        return _isPriorityActive;
    }

    /**
     * Unlike the other editors, this one never gets setPropertyName, and its settings carry no
     * "propertyName", so only the name "newPriority" identifies it here.
     */
    protected Control initNewPriority(Composite parent)
    {
        _newPriority = new PriorityEditor();
        _newPriority.setAdapter(adapter);
        _newPriority.createControl(parent, twtoolkit, getNewPrioritySettings());
        _newPriority.setName(EDITOR_NEWPRIORITY);
        propertyEditors.put(EDITOR_NEWPRIORITY, _newPriority);
        _newPriority.addPropertyChangeListener(redispatcher);
        _newPriority.addPropertyEditorEventListener(redispatcher);

        _newPriority.addPropertyEditorEventListener(resizeListener);
        _newPriority.propertyEditorInitialized();
        _newPriority.setReadOnly(readOnly);
        if (taskAction != null)
        {
            // Set bindings, enable/disable settings
            _newPriority.setEnabled(_taskActionEnabled);
            _newPriority.setData(taskAction);
        }
        return _newPriority.getControl();
    }

    /**
     * Only name and label; there is no "propertyName" entry.
     */
    protected Map getNewPrioritySettings()
    {
        Map settings = new HashMap();
        settings.put("name", EDITOR_NEWPRIORITY);
        settings.put("display", Messages.ModifyTaskModificationsTab_newPriority); //$NON-NLS-1$
        return settings;
    }

    /**
     * Builds the PriorityModification section on first access if needed.
     */
    public TWPropertyEditor getNewPriority()
    {
        if (_newPriority == null)
        {
            checkControlsCreatedPriorityModificationSection(false);
        }
        return _newPriority;
    }

    //+ Section SubjectModification
    public GridLayout createSubjectModificationSectionClientGridLayout(Composite sectionClient)
    {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    //+ Section SubjectModification: init
    protected Control initSubjectModificationSection(Composite parent)
    {
        _SubjectModificationSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        _SubjectModificationSection.setText(Messages.ModifyTaskModificationsTab_modifySubject);
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _SubjectModificationSection.setLayoutData(gd);
        _SubjectModificationSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                updateModifyTaskModificationsPageUI();
            }
        });

        _SubjectModificationSectionClient = twtoolkit.createComposite(_SubjectModificationSection);
        _SubjectModificationSection.setClient(_SubjectModificationSectionClient);
        _SubjectModificationSectionClient.setLayout(createSubjectModificationSectionClientGridLayout(_SubjectModificationSectionClient));

        return _SubjectModificationSection;
    }

    //+ Section SubjectModification: checkControls
    protected boolean checkControlsCreatedSubjectModificationSection(boolean onlyIfVisible)
    {
        if (!_controlsCreatedSubjectModificationSection)
        {
            // Do a short-circuited quick synchronous state check
            boolean visible = true;
            if (!onlyIfVisible || visible)
            {
                initSubsSubjectModificationSection(_SubjectModificationSectionClient);
                _controlsCreatedSubjectModificationSection = true;
                updateModifyTaskModificationsPageUI();
                return true;
            }
        }
        return false;
    }

    //+ Section SubjectModification: initSubs
    protected final void initSubsSubjectModificationSection(Composite parent)
    {
        initIsSubjectActive(parent);
        initSubjectOption(parent);
        initSubjectScript(parent);
    }

    //+ Section SubjectModification: TextClient
    public Composite getSubjectModificationSectionTextClient()
    {
        if (_SubjectModificationSection.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_SubjectModificationSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _SubjectModificationSection.setTextClient(client);
        }
        return (Composite) _SubjectModificationSection.getTextClient();
    }

    //+ Section SubjectModification: get
    public TWSection getSubjectModificationSection()
    {
        return _SubjectModificationSection;
    }

    public Composite getSubjectModificationSectionClient()
    {
        return _SubjectModificationSectionClient;
    }

    //- Section SubjectModification

    protected Control initIsSubjectActive(Composite parent)
    {
        // Check-box editor for isSubjectActive.
        _isSubjectActive = new CheckBoxPropertyEditor();
        _isSubjectActive.setAdapter(adapter);
        _isSubjectActive.createControl(parent, twtoolkit, getIsSubjectActiveSettings());
        _isSubjectActive.setName(EDITOR_ISSUBJECTACTIVE);
        _isSubjectActive.setPropertyName(EDITOR_ISSUBJECTACTIVE);
        propertyEditors.put(EDITOR_ISSUBJECTACTIVE, _isSubjectActive);
        _isSubjectActive.addPropertyChangeListener(redispatcher);
        _isSubjectActive.addPropertyEditorEventListener(redispatcher);

        _isSubjectActive.addPropertyEditorEventListener(resizeListener);
        _isSubjectActive.propertyEditorInitialized();
        _isSubjectActive.setReadOnly(readOnly);
        if (taskAction != null)
        {
            // Set bindings, enable/disable settings
            _isSubjectActive.setEnabled(_taskActionEnabled);
            _isSubjectActive.setData(taskAction);
        }
        return _isSubjectActive.getControl();
    }

    protected Map getIsSubjectActiveSettings()
    {
        Map settings = new HashMap();
        settings.put("name", EDITOR_ISSUBJECTACTIVE);
        settings.put("propertyName", EDITOR_ISSUBJECTACTIVE);
        settings.put("display", Messages.mockups_enabled); //$NON-NLS-1$
        return settings;
    }

    /**
     * Builds the SubjectModification section on first access if needed.
     */
    public TWPropertyEditor getIsSubjectActive()
    {
        if (_isSubjectActive == null)
        {
            checkControlsCreatedSubjectModificationSection(false);
        }
        return _isSubjectActive;
    }

    /**
     * Combo editor for subjectOption, built the same way as newStatus.
     */
    protected Control initSubjectOption(Composite parent)
    {
        _subjectOption = new ComboPropertyEditor();
        _subjectOption.setAdapter(adapter);
        _subjectOption.createControl(parent, twtoolkit, getSubjectOptionSettings());
        _subjectOption.setName(EDITOR_SUBJECTOPTION);
        _subjectOption.setPropertyName(EDITOR_SUBJECTOPTION);
        propertyEditors.put(EDITOR_SUBJECTOPTION, _subjectOption);
        _subjectOption.addPropertyChangeListener(redispatcher);
        _subjectOption.addPropertyEditorEventListener(redispatcher);

        _subjectOption.addPropertyEditorEventListener(resizeListener);
        _subjectOption.propertyEditorInitialized();
        _subjectOption.setReadOnly(readOnly);
        if (taskAction != null)
        {
            // Set bindings, enable/disable settings
            _subjectOption.setEnabled(_taskActionEnabled);
            _subjectOption.setData(taskAction);
        }
        return _subjectOption.getControl();
    }

    /**
     * The combo content provider is passed as an instance, like newStatus.
     */
    protected Map getSubjectOptionSettings()
    {
        Map settings = new HashMap();
        settings.put("name", EDITOR_SUBJECTOPTION);
        settings.put("propertyName", EDITOR_SUBJECTOPTION);
        settings.put("display", Messages.ModifyTaskModificationsTab_subjectModificationOptions); //$NON-NLS-1$
        settings.put("comboContentProviderClass", new ModifyTaskSubjectOptionComboContentProvider()); //$NON-NLS-1$
        return settings;
    }

    /**
     * Builds the SubjectModification section on first access if needed.
     */
    public TWPropertyEditor getSubjectOption()
    {
        if (_subjectOption == null)
        {
            checkControlsCreatedSubjectModificationSection(false);
        }
        return _subjectOption;
    }

    /**
     * Single-line PointyHashPropertyEditor bound to subjectScript; the narrative section uses the
     * multi-line variant.
     */
    protected Control initSubjectScript(Composite parent)
    {
        _subjectScript = new PointyHashPropertyEditor();
        _subjectScript.setAdapter(adapter);
        _subjectScript.createControl(parent, twtoolkit, getSubjectScriptSettings());
        _subjectScript.setName(EDITOR_SUBJECTSCRIPT);
        _subjectScript.setPropertyName(EDITOR_SUBJECTSCRIPT);
        propertyEditors.put(EDITOR_SUBJECTSCRIPT, _subjectScript);
        _subjectScript.addPropertyChangeListener(redispatcher);
        _subjectScript.addPropertyEditorEventListener(redispatcher);

        _subjectScript.addPropertyEditorEventListener(resizeListener);
        _subjectScript.propertyEditorInitialized();
        _subjectScript.setReadOnly(readOnly);
        if (taskAction != null)
        {
            // Set bindings, enable/disable settings
            _subjectScript.setEnabled(_taskActionEnabled);
            _subjectScript.setData(taskAction);
        }
        return _subjectScript.getControl();
    }

    /**
     * No fill or height settings, unlike the narrative editor.
     */
    protected Map getSubjectScriptSettings()
    {
        Map settings = new HashMap();
        settings.put("name", EDITOR_SUBJECTSCRIPT);
        settings.put("propertyName", EDITOR_SUBJECTSCRIPT);
        settings.put("display", Messages.ModifyTaskModificationsTab_subject); //$NON-NLS-1$
        return settings;
    }

    /**
     * Builds the SubjectModification section on first access if needed.
     */
    public TWPropertyEditor getSubjectScript()
    {
        if (_subjectScript == null)
        {
            checkControlsCreatedSubjectModificationSection(false);
        }
        return _subjectScript;
    }

    //+ Section NarrativeModification
    public GridLayout createNarrativeModificationSectionClientGridLayout(Composite sectionClient)
    {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    //+ Section NarrativeModification: init
    protected Control initNarrativeModificationSection(Composite parent)
    {
        _NarrativeModificationSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        _NarrativeModificationSection.setText(Messages.ModifyTaskModificationsTab_modifyNarrative);
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        _NarrativeModificationSection.setLayoutData(gd);
        _NarrativeModificationSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                gd.grabExcessVerticalSpace = e.getState();
                _NarrativeModificationSection.setLayoutData(gd);
                updateModifyTaskModificationsPageUI();
            }
        });

        _NarrativeModificationSectionClient = twtoolkit.createComposite(_NarrativeModificationSection);
        _NarrativeModificationSection.setClient(_NarrativeModificationSectionClient);
        _NarrativeModificationSectionClient.setLayout(createNarrativeModificationSectionClientGridLayout(_NarrativeModificationSectionClient));

        return _NarrativeModificationSection;
    }

    //+ Section NarrativeModification: checkControls
    protected boolean checkControlsCreatedNarrativeModificationSection(boolean onlyIfVisible)
    {
        if (!_controlsCreatedNarrativeModificationSection)
        {
            // Do a short-circuited quick synchronous state check
            boolean visible = true;
            if (!onlyIfVisible || visible)
            {
                initSubsNarrativeModificationSection(_NarrativeModificationSectionClient);
                _controlsCreatedNarrativeModificationSection = true;
                updateModifyTaskModificationsPageUI();
                return true;
            }
        }
        return false;
    }

    //+ Section NarrativeModification: initSubs
    protected final void initSubsNarrativeModificationSection(Composite parent)
    {

        initIsNarrativeActive(parent);
        initNarrativeOption(parent);
        initNarrativeScript(parent);
    }

    //+ Section NarrativeModification: TextClient
    public Composite getNarrativeModificationSectionTextClient()
    {
        if (_NarrativeModificationSection.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_NarrativeModificationSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _NarrativeModificationSection.setTextClient(client);
        }
        return (Composite) _NarrativeModificationSection.getTextClient();
    }

    //+ Section NarrativeModification: get
    public TWSection getNarrativeModificationSection()
    {
        return _NarrativeModificationSection;
    }

    public Composite getNarrativeModificationSectionClient()
    {
        return _NarrativeModificationSectionClient;
    }

    //- Section NarrativeModification

    protected Control initIsNarrativeActive(Composite parent)
    {
        // Check-box editor for isNarrativeActive.
        _isNarrativeActive = new CheckBoxPropertyEditor();
        _isNarrativeActive.setAdapter(adapter);
        _isNarrativeActive.createControl(parent, twtoolkit, getIsNarrativeActiveSettings());
        _isNarrativeActive.setName(EDITOR_ISNARRATIVEACTIVE);
        _isNarrativeActive.setPropertyName(EDITOR_ISNARRATIVEACTIVE);
        propertyEditors.put(EDITOR_ISNARRATIVEACTIVE, _isNarrativeActive);
        _isNarrativeActive.addPropertyChangeListener(redispatcher);
        _isNarrativeActive.addPropertyEditorEventListener(redispatcher);

        _isNarrativeActive.addPropertyEditorEventListener(resizeListener);
        _isNarrativeActive.propertyEditorInitialized();
        _isNarrativeActive.setReadOnly(readOnly);
        if (taskAction != null)
        {
            // Set bindings, enable/disable settings
            _isNarrativeActive.setEnabled(_taskActionEnabled);
            _isNarrativeActive.setData(taskAction);
        }
        return _isNarrativeActive.getControl();
    }

    protected Map getIsNarrativeActiveSettings()
    {
        Map settings = new HashMap();
        settings.put("name", EDITOR_ISNARRATIVEACTIVE);
        settings.put("propertyName", EDITOR_ISNARRATIVEACTIVE);
        settings.put("display", Messages.mockups_enabled); //$NON-NLS-1$
        return settings;
    }

    /**
     * Builds the NarrativeModification section on first access if needed.
     */
    public TWPropertyEditor getIsNarrativeActive()
    {
        if (_isNarrativeActive == null)
        {
            checkControlsCreatedNarrativeModificationSection(false);
        }
        return _isNarrativeActive;
    }

    protected Control initNarrativeOption(Composite parent)
    {
        // Combo editor for narrativeOption.
        _narrativeOption = new ComboPropertyEditor();
        _narrativeOption.setAdapter(adapter);
        _narrativeOption.createControl(parent, twtoolkit, getNarrativeOptionSettings());
        _narrativeOption.setName(EDITOR_NARRATIVEOPTION);
        _narrativeOption.setPropertyName(EDITOR_NARRATIVEOPTION);
        propertyEditors.put(EDITOR_NARRATIVEOPTION, _narrativeOption);
        _narrativeOption.addPropertyChangeListener(redispatcher);
        _narrativeOption.addPropertyEditorEventListener(redispatcher);

        _narrativeOption.addPropertyEditorEventListener(resizeListener);
        _narrativeOption.propertyEditorInitialized();
        _narrativeOption.setReadOnly(readOnly);
        if (taskAction != null)
        {
            // Set bindings, enable/disable settings
            _narrativeOption.setEnabled(_taskActionEnabled);
            _narrativeOption.setData(taskAction);
        }
        return _narrativeOption.getControl();
    }

    /**
     * The combo content provider is passed as an instance.
     */
    protected Map getNarrativeOptionSettings()
    {
        Map settings = new HashMap();
        settings.put("name", EDITOR_NARRATIVEOPTION);
        settings.put("propertyName", EDITOR_NARRATIVEOPTION);
        settings.put("display", Messages.ModifyTaskModificationsTab_narrativeModificationOptions); //$NON-NLS-1$
        settings.put("comboContentProviderClass", new ModifyTaskNarrativeOptionComboContentProvider()); //$NON-NLS-1$
        return settings;
    }

    /**
     * Builds the NarrativeModification section on first access if needed.
     */
    public TWPropertyEditor getNarrativeOption()
    {
        if (_narrativeOption == null)
        {
            checkControlsCreatedNarrativeModificationSection(false);
        }
        return _narrativeOption;
    }

    protected Control initNarrativeScript(Composite parent)
    {
        // Multi-line editor bound to narrativeScript, set to fill vertically through its settings.
        _narrativeScript = new MultiLinePointyHashPropertyEditor();
        _narrativeScript.setAdapter(adapter);
        _narrativeScript.createControl(parent, twtoolkit, getNarrativeScriptSettings());
        _narrativeScript.setName(EDITOR_NARRATIVESCRIPT);
        _narrativeScript.setPropertyName(EDITOR_NARRATIVESCRIPT);
        propertyEditors.put(EDITOR_NARRATIVESCRIPT, _narrativeScript);
        _narrativeScript.addPropertyChangeListener(redispatcher);
        _narrativeScript.addPropertyEditorEventListener(redispatcher);

        _narrativeScript.addPropertyEditorEventListener(resizeListener);
        _narrativeScript.propertyEditorInitialized();
        _narrativeScript.setReadOnly(readOnly);
        if (taskAction != null)
        {
            // Set bindings, enable/disable settings
            _narrativeScript.setEnabled(_taskActionEnabled);
            _narrativeScript.setData(taskAction);
        }
        return _narrativeScript.getControl();
    }

    /**
     * "fillVertical" is the same setting the modifications list uses.
     */
    protected Map getNarrativeScriptSettings()
    {
        Map settings = new HashMap();
        settings.put("fillVertical", "true");
        settings.put("name", EDITOR_NARRATIVESCRIPT);
        settings.put("propertyName", EDITOR_NARRATIVESCRIPT);
        settings.put("display", Messages.ModifyTaskModificationsTab_narrative); //$NON-NLS-1$
        return settings;
    }

    /**
     * Builds the NarrativeModification section on first access if needed.
     */
    public TWPropertyEditor getNarrativeScript()
    {
        if (_narrativeScript == null)
        {
            checkControlsCreatedNarrativeModificationSection(false);
        }
        return _narrativeScript;
    }

    //+ Section ReassignModification
    public GridLayout createReassignModificationSectionClientGridLayout(Composite sectionClient)
    {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    //+ Section ReassignModification: init
    protected Control initReassignModificationSection(Composite parent)
    {
        _ReassignModificationSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        _ReassignModificationSection.setText(Messages.ModifyTaskModificationsTab_reassignTask);
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _ReassignModificationSection.setLayoutData(gd);
        _ReassignModificationSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                updateModifyTaskModificationsPageUI();
            }
        });

        _ReassignModificationSectionClient = twtoolkit.createComposite(_ReassignModificationSection);
        _ReassignModificationSection.setClient(_ReassignModificationSectionClient);
        _ReassignModificationSectionClient.setLayout(createReassignModificationSectionClientGridLayout(_ReassignModificationSectionClient));

        return _ReassignModificationSection;
    }

    //+ Section ReassignModification: checkControls
    protected boolean checkControlsCreatedReassignModificationSection(boolean onlyIfVisible)
    {
        if (!_controlsCreatedReassignModificationSection)
        {
            // Do a short-circuited quick synchronous state check
            boolean visible = true;
            if (!onlyIfVisible || visible)
            {
                initSubsReassignModificationSection(_ReassignModificationSectionClient);
                _controlsCreatedReassignModificationSection = true;
                updateModifyTaskModificationsPageUI();
                return true;
            }
        }
        return false;
    }

    //+ Section ReassignModification: initSubs
    protected final void initSubsReassignModificationSection(Composite parent)
    {
        initIsReassignActive(parent);
        initReassignTo(parent);
    }

    //+ Section ReassignModification: TextClient
    public Composite getReassignModificationSectionTextClient()
    {
        if (_ReassignModificationSection.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_ReassignModificationSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _ReassignModificationSection.setTextClient(client);
        }
        return (Composite) _ReassignModificationSection.getTextClient();
    }

    //+ Section ReassignModification: get
    public TWSection getReassignModificationSection()
    {
        return _ReassignModificationSection;
    }

    public Composite getReassignModificationSectionClient()
    {
        return _ReassignModificationSectionClient;
    }

    //- Section ReassignModification

    protected Control initIsReassignActive(Composite parent)
    {
        // Check-box editor for isReassignActive.
        _isReassignActive = new CheckBoxPropertyEditor();
        _isReassignActive.setAdapter(adapter);
        _isReassignActive.createControl(parent, twtoolkit, getIsReassignActiveSettings());
        _isReassignActive.setName(EDITOR_ISREASSIGNACTIVE);
        _isReassignActive.setPropertyName(EDITOR_ISREASSIGNACTIVE);
        propertyEditors.put(EDITOR_ISREASSIGNACTIVE, _isReassignActive);
        _isReassignActive.addPropertyChangeListener(redispatcher);
        _isReassignActive.addPropertyEditorEventListener(redispatcher);

        _isReassignActive.addPropertyEditorEventListener(resizeListener);
        _isReassignActive.propertyEditorInitialized();
        _isReassignActive.setReadOnly(readOnly);
        if (taskAction != null)
        {
            // Set bindings, enable/disable settings
            _isReassignActive.setEnabled(_taskActionEnabled);
            _isReassignActive.setData(taskAction);
        }
        return _isReassignActive.getControl();
    }

    protected Map getIsReassignActiveSettings()
    {
        Map settings = new HashMap();
        settings.put("name", EDITOR_ISREASSIGNACTIVE);
        settings.put("propertyName", EDITOR_ISREASSIGNACTIVE);
        settings.put("display", Messages.mockups_enabled); //$NON-NLS-1$
        return settings;
    }

    /**
     * Builds the ReassignModification section on first access if needed.
     */
    public TWPropertyEditor getIsReassignActive()
    {
        if (_isReassignActive == null)
        {
            checkControlsCreatedReassignModificationSection(false);
        }
        return _isReassignActive;
    }

    protected Control initReassignTo(Composite parent)
    {
        // Free-text editor bound to reassignTo.
        _reassignTo = new FreeTextPropertyEditor();
        _reassignTo.setAdapter(adapter);
        _reassignTo.createControl(parent, twtoolkit, getReassignToSettings());
        _reassignTo.setName(EDITOR_REASSIGNTO);
        _reassignTo.setPropertyName(EDITOR_REASSIGNTO);
        propertyEditors.put(EDITOR_REASSIGNTO, _reassignTo);
        _reassignTo.addPropertyChangeListener(redispatcher);
        _reassignTo.addPropertyEditorEventListener(redispatcher);

        _reassignTo.addPropertyEditorEventListener(resizeListener);
        _reassignTo.propertyEditorInitialized();
        _reassignTo.setReadOnly(readOnly);
        if (taskAction != null)
        {
            // Set bindings, enable/disable settings
            _reassignTo.setEnabled(_taskActionEnabled);
            _reassignTo.setData(taskAction);
        }
        return _reassignTo.getControl();
    }

    protected Map getReassignToSettings()
    {
        Map settings = new HashMap();
        settings.put("name", EDITOR_REASSIGNTO);
        settings.put("propertyName", EDITOR_REASSIGNTO);
        settings.put("display", Messages.ModifyTaskModificationsTab_reassignTo); //$NON-NLS-1$
        return settings;
    }

    /**
     * Builds the ReassignModification section on first access if needed.
     */
    public TWPropertyEditor getReassignTo()
    {
        if (_reassignTo == null)
        {
            checkControlsCreatedReassignModificationSection(false);
        }
        return _reassignTo;
    }

    //+ Section DueDateModification
    public GridLayout createDueDateModificationSectionClientGridLayout(Composite sectionClient)
    {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    //+ Section DueDateModification: init
    protected Control initDueDateModificationSection(Composite parent)
    {
        _DueDateModificationSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        _DueDateModificationSection.setText(Messages.ModifyTaskModificationsTab_dueDate);
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _DueDateModificationSection.setLayoutData(gd);
        _DueDateModificationSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                updateModifyTaskModificationsPageUI();
            }
        });

        _DueDateModificationSectionClient = twtoolkit.createComposite(_DueDateModificationSection);
        _DueDateModificationSection.setClient(_DueDateModificationSectionClient);
        _DueDateModificationSectionClient.setLayout(createDueDateModificationSectionClientGridLayout(_DueDateModificationSectionClient));

        return _DueDateModificationSection;
    }

    //+ Section DueDateModification: checkControls
    protected boolean checkControlsCreatedDueDateModificationSection(boolean onlyIfVisible)
    {
        if (!_controlsCreatedDueDateModificationSection)
        {
            // Do a short-circuited quick synchronous state check
            boolean visible = true;
            if (!onlyIfVisible || visible)
            {
                initSubsDueDateModificationSection(_DueDateModificationSectionClient);
                _controlsCreatedDueDateModificationSection = true;
                updateModifyTaskModificationsPageUI();
                return true;
            }
        }
        return false;
    }

    //+ Section DueDateModification: initSubs
    protected final void initSubsDueDateModificationSection(Composite parent)
    {
        initCanChangeDueDate(parent);
        initDueInOption(parent);
        initDueDateIncrData(parent);
        initDueDateIncrType(parent);
        initDueDateSpecificDate(parent);
        initTimeSchedule(parent);
        initTimezone(parent);
        initHolidaySchedule(parent);
        initIsIgnoreException(parent);
    }

    //+ Section DueDateModification: TextClient
    public Composite getDueDateModificationSectionTextClient()
    {
        if (_DueDateModificationSection.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_DueDateModificationSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _DueDateModificationSection.setTextClient(client);
        }
        return (Composite) _DueDateModificationSection.getTextClient();
    }

    //+ Section DueDateModification: get
    public TWSection getDueDateModificationSection()
    {
        return _DueDateModificationSection;
    }

    public Composite getDueDateModificationSectionClient()
    {
        return _DueDateModificationSectionClient;
    }

    //- Section DueDateModification

    protected Control initCanChangeDueDate(Composite parent)
    {
        // Check-box editor for canChangeDueDate.
        _canChangeDueDate = new CheckBoxPropertyEditor();
        _canChangeDueDate.setAdapter(adapter);
        _canChangeDueDate.createControl(parent, twtoolkit, getCanChangeDueDateSettings());
        _canChangeDueDate.setName(EDITOR_CANCHANGEDUEDATE);
        _canChangeDueDate.setPropertyName(EDITOR_CANCHANGEDUEDATE);
        propertyEditors.put(EDITOR_CANCHANGEDUEDATE, _canChangeDueDate);
        _canChangeDueDate.addPropertyChangeListener(redispatcher);
        _canChangeDueDate.addPropertyEditorEventListener(redispatcher);

        _canChangeDueDate.addPropertyEditorEventListener(resizeListener);
        _canChangeDueDate.propertyEditorInitialized();
        _canChangeDueDate.setReadOnly(readOnly);
        if (taskAction != null)
        {
            // Set bindings, enable/disable settings
            _canChangeDueDate.setEnabled(_taskActionEnabled);
            _canChangeDueDate.setData(taskAction);
        }
        return _canChangeDueDate.getControl();
    }

    protected Map getCanChangeDueDateSettings()
    {
        Map settings = new HashMap();
        settings.put("name", EDITOR_CANCHANGEDUEDATE);
        settings.put("propertyName", EDITOR_CANCHANGEDUEDATE);
        settings.put("display", Messages.mockups_enabled); //$NON-NLS-1$
        return settings;
    }

    /**
     * Builds the DueDateModification section on first access if needed.
     */
    public TWPropertyEditor getCanChangeDueDate()
    {
        if (_canChangeDueDate == null)
        {
            checkControlsCreatedDueDateModificationSection(false);
        }
        return _canChangeDueDate;
    }

    protected Control initDueInOption(Composite parent)
    {
        // Combo editor for dueInOption.
        _dueInOption = new ComboPropertyEditor();
        _dueInOption.setAdapter(adapter);
        _dueInOption.createControl(parent, twtoolkit, getDueInOptionSettings());
        _dueInOption.setName(EDITOR_DUEINOPTION);
        _dueInOption.setPropertyName(EDITOR_DUEINOPTION);
        propertyEditors.put(EDITOR_DUEINOPTION, _dueInOption);
        _dueInOption.addPropertyChangeListener(redispatcher);
        _dueInOption.addPropertyEditorEventListener(redispatcher);

        _dueInOption.addPropertyEditorEventListener(resizeListener);
        _dueInOption.propertyEditorInitialized();
        _dueInOption.setReadOnly(readOnly);
        if (taskAction != null)
        {
            // Set bindings, enable/disable settings
            _dueInOption.setEnabled(_taskActionEnabled);
            _dueInOption.setData(taskAction);
        }
        return _dueInOption.getControl();
    }

    /**
     * The combo content provider is passed as an instance.
     */
    protected Map getDueInOptionSettings()
    {
        Map settings = new HashMap();
        settings.put("name", EDITOR_DUEINOPTION);
        settings.put("propertyName", EDITOR_DUEINOPTION);
        settings.put("display", Messages.ModifyTaskModificationsTab_dueDateOption); //$NON-NLS-1$
        settings.put("comboContentProviderClass", new ModifyTaskDueDateOptionComboContentProvider()); //$NON-NLS-1$
        return settings;
    }

    /**
     * Builds the DueDateModification section on first access if needed.
     */
    public TWPropertyEditor getDueInOption()
    {
        if (_dueInOption == null)
        {
            checkControlsCreatedDueDateModificationSection(false);
        }
        return _dueInOption;
    }

    protected Control initDueDateIncrData(Composite parent)
    {
        // Script-expression editor for dueDateIncrData.
        _dueDateIncrData = new JavaScriptExpressionPropertyEditor();
        _dueDateIncrData.setAdapter(adapter);
        _dueDateIncrData.createControl(parent, twtoolkit, getDueDateIncrDataSettings());
        _dueDateIncrData.setName(EDITOR_DUEDATEINCRDATA);
        _dueDateIncrData.setPropertyName(EDITOR_DUEDATEINCRDATA);
        propertyEditors.put(EDITOR_DUEDATEINCRDATA, _dueDateIncrData);
        _dueDateIncrData.addPropertyChangeListener(redispatcher);
        _dueDateIncrData.addPropertyEditorEventListener(redispatcher);

        _dueDateIncrData.addPropertyEditorEventListener(resizeListener);
        _dueDateIncrData.propertyEditorInitialized();
        _dueDateIncrData.setReadOnly(readOnly);
        if (taskAction != null)
        {
            // Set bindings, enable/disable settings
            _dueDateIncrData.setEnabled(_taskActionEnabled);
            _dueDateIncrData.setData(taskAction);
        }
        return _dueDateIncrData.getControl();
    }

    protected Map getDueDateIncrDataSettings()
    {
        Map settings = new HashMap();
        settings.put("name", EDITOR_DUEDATEINCRDATA);
        settings.put("propertyName", EDITOR_DUEDATEINCRDATA);
        settings.put("display", Messages.ModifyTaskModificationsTab_incrementQuantity); //$NON-NLS-1$
        return settings;
    }

    /**
     * Builds the DueDateModification section on first access if needed.
     */
    public TWPropertyEditor getDueDateIncrData()
    {
        if (_dueDateIncrData == null)
        {
            checkControlsCreatedDueDateModificationSection(false);
        }
        return _dueDateIncrData;
    }

    protected Control initDueDateIncrType(Composite parent)
    {
        // Combo editor for dueDateIncrType.
        _dueDateIncrType = new ComboPropertyEditor();
        _dueDateIncrType.setAdapter(adapter);
        _dueDateIncrType.createControl(parent, twtoolkit, getDueDateIncrTypeSettings());
        _dueDateIncrType.setName(EDITOR_DUEDATEINCRTYPE);
        _dueDateIncrType.setPropertyName(EDITOR_DUEDATEINCRTYPE);
        propertyEditors.put(EDITOR_DUEDATEINCRTYPE, _dueDateIncrType);
        _dueDateIncrType.addPropertyChangeListener(redispatcher);
        _dueDateIncrType.addPropertyEditorEventListener(redispatcher);

        _dueDateIncrType.addPropertyEditorEventListener(resizeListener);
        _dueDateIncrType.propertyEditorInitialized();
        _dueDateIncrType.setReadOnly(readOnly);
        if (taskAction != null)
        {
            // Set bindings, enable/disable settings
            _dueDateIncrType.setEnabled(_taskActionEnabled);
            _dueDateIncrType.setData(taskAction);
        }
        return _dueDateIncrType.getControl();
    }

    /**
     * The combo content provider is passed as an instance.
     */
    protected Map getDueDateIncrTypeSettings()
    {
        Map settings = new HashMap();
        settings.put("name", EDITOR_DUEDATEINCRTYPE);
        settings.put("propertyName", EDITOR_DUEDATEINCRTYPE);
        settings.put("display", Messages.ModifyTaskModificationsTab_incrementType); //$NON-NLS-1$
        settings.put("comboContentProviderClass", new ModifyTaskDueDateIncrementTypeComboContentProvider()); //$NON-NLS-1$
        return settings;
    }

    /**
     * Builds the DueDateModification section on first access if needed.
     */
    public TWPropertyEditor getDueDateIncrType()
    {
        if (_dueDateIncrType == null)
        {
            checkControlsCreatedDueDateModificationSection(false);
        }
        return _dueDateIncrType;
    }

    protected Control initDueDateSpecificDate(Composite parent)
    {
        // Registered as "dueDateSpecificDate" but bound to the property "dueDateSpecificDateJs",
        // so lookups by name and binding by property name use different strings.
        _dueDateSpecificDate = new JavaScriptExpressionPropertyEditor();
        _dueDateSpecificDate.setAdapter(adapter);
        _dueDateSpecificDate.createControl(parent, twtoolkit, getDueDateSpecificDateSettings());
        _dueDateSpecificDate.setName(EDITOR_DUEDATESPECIFICDATE);
        // This literal must match the "propertyName" setting in getDueDateSpecificDateSettings;
        // the two are set separately.
        _dueDateSpecificDate.setPropertyName("dueDateSpecificDateJs");
        propertyEditors.put(EDITOR_DUEDATESPECIFICDATE, _dueDateSpecificDate);
        _dueDateSpecificDate.addPropertyChangeListener(redispatcher);
        _dueDateSpecificDate.addPropertyEditorEventListener(redispatcher);

        _dueDateSpecificDate.addPropertyEditorEventListener(resizeListener);
        _dueDateSpecificDate.propertyEditorInitialized();
        _dueDateSpecificDate.setReadOnly(readOnly);
        if (taskAction != null)
        {
            // Set bindings, enable/disable settings
            _dueDateSpecificDate.setEnabled(_taskActionEnabled);
            _dueDateSpecificDate.setData(taskAction);
        }
        return _dueDateSpecificDate.getControl();
    }

    /**
     * Same split as in the init method: the name is the constant, the property name is
     * "dueDateSpecificDateJs".
     */
    protected Map getDueDateSpecificDateSettings()
    {
        Map settings = new HashMap();
        settings.put("name", EDITOR_DUEDATESPECIFICDATE);
        settings.put("propertyName", "dueDateSpecificDateJs");
        settings.put("display", Messages.ModifyTaskModificationsTab_specificDate); //$NON-NLS-1$
        return settings;
    }

    /**
     * Builds the DueDateModification section on first access if needed.
     */
    public TWPropertyEditor getDueDateSpecificDate()
    {
        if (_dueDateSpecificDate == null)
        {
            checkControlsCreatedDueDateModificationSection(false);
        }
        return _dueDateSpecificDate;
    }

    protected Control initTimeSchedule(Composite parent)
    {
        // Combo registered as "timeSchedule" but bound to "timeScheduleName".
        _timeSchedule = new ComboPropertyEditor();
        _timeSchedule.setAdapter(adapter);
        _timeSchedule.createControl(parent, twtoolkit, getTimeScheduleSettings());
        _timeSchedule.setName(EDITOR_TIMESCHEDULE);
        _timeSchedule.setPropertyName("timeScheduleName");
        propertyEditors.put(EDITOR_TIMESCHEDULE, _timeSchedule);
        _timeSchedule.addPropertyChangeListener(redispatcher);
        _timeSchedule.addPropertyEditorEventListener(redispatcher);

        _timeSchedule.addPropertyEditorEventListener(resizeListener);
        _timeSchedule.propertyEditorInitialized();
        _timeSchedule.setReadOnly(readOnly);
        if (taskAction != null)
        {
            // Set bindings, enable/disable settings
            _timeSchedule.setEnabled(_taskActionEnabled);
            _timeSchedule.setData(taskAction);
        }
        return _timeSchedule.getControl();
    }

    /**
     * Here the content provider is given as a fully qualified class-name string rather than an
     * instance, and "returnType" is set to "String".
     */
    protected Map getTimeScheduleSettings()
    {
        Map settings = new HashMap();
        settings.put("name", EDITOR_TIMESCHEDULE);
        settings.put("propertyName", "timeScheduleName");
        settings.put("display", Messages.ModifyTaskModificationsTab_timeSchedule); //$NON-NLS-1$
        settings.put("comboContentProviderClass", "com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers.TimeScheduleComboContentProvider"); //$NON-NLS-1$ //$NON-NLS-2$
        settings.put("returnType", "String"); //$NON-NLS-1$ //$NON-NLS-2$
        return settings;
    }

    /**
     * Builds the DueDateModification section on first access if needed.
     */
    public TWPropertyEditor getTimeSchedule()
    {
        if (_timeSchedule == null)
        {
            checkControlsCreatedDueDateModificationSection(false);
        }
        return _timeSchedule;
    }

    protected Control initTimezone(Composite parent)
    {
        // Combo for timezone; here the literal property name equals the editor name.
        _timezone = new ComboPropertyEditor();
        _timezone.setAdapter(adapter);
        _timezone.createControl(parent, twtoolkit, getTimezoneSettings());
        _timezone.setName(EDITOR_TIMEZONE);
        _timezone.setPropertyName("timezone");
        propertyEditors.put(EDITOR_TIMEZONE, _timezone);
        _timezone.addPropertyChangeListener(redispatcher);
        _timezone.addPropertyEditorEventListener(redispatcher);

        _timezone.addPropertyEditorEventListener(resizeListener);
        _timezone.propertyEditorInitialized();
        _timezone.setReadOnly(readOnly);
        if (taskAction != null)
        {
            // Set bindings, enable/disable settings
            _timezone.setEnabled(_taskActionEnabled);
            _timezone.setData(taskAction);
        }
        return _timezone.getControl();
    }

    /**
     * Provider passed as an instance, with a "String" return type like the schedule combos.
     */
    protected Map getTimezoneSettings()
    {
        Map settings = new HashMap();
        settings.put("name", EDITOR_TIMEZONE);
        settings.put("propertyName", "timezone");
        settings.put("display", Messages.ModifyTaskModificationsTab_timezone); //$NON-NLS-1$
        settings.put("comboContentProviderClass", new CalendarTimeZonesComboContentProvider()); //$NON-NLS-1$
        settings.put("returnType", "String"); //$NON-NLS-1$ //$NON-NLS-2$
        return settings;
    }

    /**
     * Builds the DueDateModification section on first access if needed.
     */
    public TWPropertyEditor getTimezone()
    {
        if (_timezone == null)
        {
            checkControlsCreatedDueDateModificationSection(false);
        }
        return _timezone;
    }

    protected Control initHolidaySchedule(Composite parent)
    {
        // Combo registered as "holidaySchedule" but bound to "holidayScheduleName".
        _holidaySchedule = new ComboPropertyEditor();
        _holidaySchedule.setAdapter(adapter);
        _holidaySchedule.createControl(parent, twtoolkit, getHolidayScheduleSettings());
        _holidaySchedule.setName(EDITOR_HOLIDAYSCHEDULE);
        _holidaySchedule.setPropertyName("holidayScheduleName");
        propertyEditors.put(EDITOR_HOLIDAYSCHEDULE, _holidaySchedule);
        _holidaySchedule.addPropertyChangeListener(redispatcher);
        _holidaySchedule.addPropertyEditorEventListener(redispatcher);

        _holidaySchedule.addPropertyEditorEventListener(resizeListener);
        _holidaySchedule.propertyEditorInitialized();
        _holidaySchedule.setReadOnly(readOnly);
        if (taskAction != null)
        {
            // Set bindings, enable/disable settings
            _holidaySchedule.setEnabled(_taskActionEnabled);
            _holidaySchedule.setData(taskAction);
        }
        return _holidaySchedule.getControl();
    }

    /**
     * Like the time schedule combo, the provider is named by class-name string and the return type
     * is "String".
     */
    protected Map getHolidayScheduleSettings()
    {
        Map settings = new HashMap();
        settings.put("name", EDITOR_HOLIDAYSCHEDULE);
        settings.put("propertyName", "holidayScheduleName");
        settings.put("display", Messages.ModifyTaskModificationsTab_holidaySchedule); //$NON-NLS-1$
        settings.put("comboContentProviderClass", "com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers.HolidayScheduleComboContentProvider"); //$NON-NLS-1$ //$NON-NLS-2$
        settings.put("returnType", "String"); //$NON-NLS-1$ //$NON-NLS-2$
        return settings;
    }

    /**
     * Builds the DueDateModification section on first access if needed.
     */
    public TWPropertyEditor getHolidaySchedule()
    {
        if (_holidaySchedule == null)
        {
            checkControlsCreatedDueDateModificationSection(false);
        }
        return _holidaySchedule;
    }

    protected Control initIsIgnoreException(Composite parent)
    {
        // Check-box editor for isIgnoreException, the last editor created in the page.
        _isIgnoreException = new CheckBoxPropertyEditor();
        _isIgnoreException.setAdapter(adapter);
        _isIgnoreException.createControl(parent, twtoolkit, getIsIgnoreExceptionSettings());
        _isIgnoreException.setName(EDITOR_ISIGNOREEXCEPTION);
        _isIgnoreException.setPropertyName(EDITOR_ISIGNOREEXCEPTION);
        propertyEditors.put(EDITOR_ISIGNOREEXCEPTION, _isIgnoreException);
        _isIgnoreException.addPropertyChangeListener(redispatcher);
        _isIgnoreException.addPropertyEditorEventListener(redispatcher);

        _isIgnoreException.addPropertyEditorEventListener(resizeListener);
        _isIgnoreException.propertyEditorInitialized();
        _isIgnoreException.setReadOnly(readOnly);
        if (taskAction != null)
        {
            // Set bindings, enable/disable settings
            _isIgnoreException.setEnabled(_taskActionEnabled);
            _isIgnoreException.setData(taskAction);
        }
        return _isIgnoreException.getControl();
    }

    /**
     * Has its own label, not the shared one the activation check boxes use.
     */
    protected Map getIsIgnoreExceptionSettings()
    {
        Map settings = new HashMap();
        settings.put("name", EDITOR_ISIGNOREEXCEPTION);
        settings.put("propertyName", EDITOR_ISIGNOREEXCEPTION);
        settings.put("display", Messages.ModifyTaskModificationsTab_ignoreExceptionsonConflict); //$NON-NLS-1$
        return settings;
    }

    /**
     * Builds the whole DueDateModification section, all nine editors, if this editor is still
     * null.
     */
    public TWPropertyEditor getIsIgnoreException()
    {
        if (_isIgnoreException == null)
        {
            checkControlsCreatedDueDateModificationSection(false);
        }
        return _isIgnoreException;
    }

}
