package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDInfoPathFormTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDSharePoint2007CollaborationTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor2;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLinePointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import java.util.HashMap;
import java.util.Map;
import org.eclipse.core.runtime.IAdaptable;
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
 * Abstract property view for an activity with three lazily built groups of editors: the task
 * header, the InfoPath form task header and the SharePoint forum fields. Each group binds its
 * editors to one implementation object, and that object may be null.
 */
public abstract class ActivityPropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {

  private TWToolkit twtoolkit = null;

  /**
   * Keyed by editor name, not by property name. "subject" and "formTaskSubject" both edit the
   * property "subject", so every editor needs its own name or a later put replaces the earlier
   * entry.
   */
  private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

  private IAdaptable adapter;

  protected BPDTaskActivityImpl taskImplObject;

  /**
   * Used only when the matching implementation object is non-null at the time an editor is built.
   * Editors built while the object is null keep their default enabled state and get no data.
   */
  protected boolean _taskImplObjectEnabled = true;

  protected BPDInfoPathFormTaskActivityImpl infoPathFormTaskImplObject;

  protected boolean _infoPathFormTaskImplObjectEnabled = true;

  protected BPDSharePoint2007CollaborationTaskActivityImpl sharePoint2007CollaborationTaskActivityImplObject;

  protected boolean _sharePoint2007CollaborationTaskActivityImplObjectEnabled = true;

  /**
   * Applied to every editor as it is built, so changing this flag later does not reach editors
   * that already exist.
   */
  private boolean readOnly;

  private TWEditorSideTabFolder _TabFolder;

  private TWEditorTabItem _ImplementationTab;

  /**
   * Builds the settings for the "spInviteeList" field.
   */
  protected Map getSpInviteeListSettings() {
    // Both the "name" and "propertyName" entries must match the values the init method sets on the
    // editor afterwards.
    HashMap settings = new HashMap();
    settings.put("name", "spInviteeList");
    settings.put("propertyName", "inviteeList");
    settings.put("display", Messages.ActivityPropertySheetView_usersToInviteToForum);
    return settings;
  }

  private TWPropertyEditor _spInviteeList;

  /**
   * @return the "spInviteeList" TWPropertyEditor, creating the section's controls first if needed.
   */
  public TWPropertyEditor getSpInviteeList() {
    // A null field means the SharePoint section's controls have not been built yet. Passing false
    // forces them to be built even if no SharePoint implementation object is set.
    if (_spInviteeList == null) {
      checkControlsCreatedSpSection(false);
    }
    return _spInviteeList;
  }

  /**
   * Initializes the "spForumName" field
   */
  protected Control initSpForumName(Composite parent) {
    // Calls must run in this order. createControl needs the adapter and the settings, the editor
    // is registered and wired to listeners before propertyEditorInitialized, and read-only and
    // data are applied last.
    _spForumName = new ComboStringPropertyEditor2();
    _spForumName.setAdapter(adapter);
    _spForumName.createControl(parent, twtoolkit, getSpForumNameSettings());
    _spForumName.setName("spForumName");
    _spForumName.setPropertyName("forumName");
    propertyEditors.put("spForumName", _spForumName);
    _spForumName.addPropertyChangeListener(redispatcher);
    _spForumName.addPropertyEditorEventListener(redispatcher);
    _spForumName.addPropertyEditorEventListener(resizeListener);
    _spForumName.propertyEditorInitialized();
    _spForumName.setReadOnly(readOnly);
    // If the implementation object is null, the editor is left unbound. Its data must be supplied
    // by whatever later sets the object.
    if (sharePoint2007CollaborationTaskActivityImplObject != null) {
      _spForumName.setEnabled(_sharePoint2007CollaborationTaskActivityImplObjectEnabled);
      _spForumName.setData(sharePoint2007CollaborationTaskActivityImplObject);
    }
    return _spForumName.getControl();
  }

  /**
   * Builds the settings for the "spForumName" field.
   */
  protected Map getSpForumNameSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "spForumName");
    settings.put("propertyName", "forumName");
    settings.put("display", Messages.ActivityPropertySheetView_discussionForum);
    settings.put("editable", "true");
    // Keys and values are parallel lists and currently hold a single entry. The "editable" entry
    // is the string "true", not a Boolean.
    settings.put("comboDisplayKeys", "Process Discussion");
    settings.put("comboDisplayValues", "Process Discussion");
    return settings;
  }

  private TWPropertyEditor _spForumName;

  /**
   * @return the "spForumName" TWPropertyEditor, creating the section's controls first if needed.
   */
  public TWPropertyEditor getSpForumName() {
    if (_spForumName == null) {
      checkControlsCreatedSpSection(false);
    }
    return _spForumName;
  }

  /**
   * Initializes the "spThreadTitle" field
   */
  protected Control initSpThreadTitle(Composite parent) {
    _spThreadTitle = new PointyHashPropertyEditor();
    _spThreadTitle.setAdapter(adapter);
    _spThreadTitle.createControl(parent, twtoolkit, getSpThreadTitleSettings());
    _spThreadTitle.setName("spThreadTitle");
    _spThreadTitle.setPropertyName("threadTitle");
    propertyEditors.put("spThreadTitle", _spThreadTitle);
    _spThreadTitle.addPropertyChangeListener(redispatcher);
    _spThreadTitle.addPropertyEditorEventListener(redispatcher);
    _spThreadTitle.addPropertyEditorEventListener(resizeListener);
    _spThreadTitle.propertyEditorInitialized();
    _spThreadTitle.setReadOnly(readOnly);
    if (sharePoint2007CollaborationTaskActivityImplObject != null) {
      _spThreadTitle.setEnabled(_sharePoint2007CollaborationTaskActivityImplObjectEnabled);
      _spThreadTitle.setData(sharePoint2007CollaborationTaskActivityImplObject);
    }
    return _spThreadTitle.getControl();
  }

  /**
   * Builds the settings for the "spThreadTitle" field.
   */
  protected Map getSpThreadTitleSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "spThreadTitle");
    settings.put("propertyName", "threadTitle");
    settings.put("display", Messages.ActivityPropertySheetView_forumThreadTitle);
    return settings;
  }

  private TWPropertyEditor _spThreadTitle;

  /**
   * @return the "spThreadTitle" TWPropertyEditor, creating the section's controls first if needed.
   */
  public TWPropertyEditor getSpThreadTitle() {
    if (_spThreadTitle == null) {
      checkControlsCreatedSpSection(false);
    }
    return _spThreadTitle;
  }

  /**
   * Initializes the "spThreadDescription" field
   */
  protected Control initSpThreadDescription(Composite parent) {
    _spThreadDescription = new MultiLinePointyHashPropertyEditor();
    _spThreadDescription.setAdapter(adapter);
    _spThreadDescription.createControl(parent, twtoolkit, getSpThreadDescriptionSettings());
    _spThreadDescription.setName("spThreadDescription");
    _spThreadDescription.setPropertyName("threadDescription");
    propertyEditors.put("spThreadDescription", _spThreadDescription);
    _spThreadDescription.addPropertyChangeListener(redispatcher);
    _spThreadDescription.addPropertyEditorEventListener(redispatcher);
    _spThreadDescription.addPropertyEditorEventListener(resizeListener);
    _spThreadDescription.propertyEditorInitialized();
    _spThreadDescription.setReadOnly(readOnly);
    if (sharePoint2007CollaborationTaskActivityImplObject != null) {
      _spThreadDescription.setEnabled(_sharePoint2007CollaborationTaskActivityImplObjectEnabled);
      _spThreadDescription.setData(sharePoint2007CollaborationTaskActivityImplObject);
    }
    return _spThreadDescription.getControl();
  }

  /**
   * Builds the settings for the "spThreadDescription" field.
   */
  protected Map getSpThreadDescriptionSettings() {
    HashMap settings = new HashMap();
    // Lets the multi-line editor take the section's extra height. The label is aligned to the top
    // so it stays next to the first line.
    settings.put("fillVertical", "true");
    settings.put("name", "spThreadDescription");
    settings.put("propertyName", "threadDescription");
    settings.put("labelVerticalAlign", "top");
    settings.put("display", Messages.ActivityPropertySheetView_initialMessageToPost);
    return settings;
  }

  private TWPropertyEditor _spThreadDescription;

  /**
   * @return the "spThreadDescription" TWPropertyEditor, creating the section's controls first if needed.
   */
  public TWPropertyEditor getSpThreadDescription() {
    if (_spThreadDescription == null) {
      checkControlsCreatedSpSection(false);
    }
    return _spThreadDescription;
  }

  private TWSection _TaskHeader;

  /**
   * @return the "TaskHeader" TWSection.
   */
  public TWSection getTaskHeader() {
    return this._TaskHeader;
  }

  /**
   * Builds the three-column grid layout for the "TaskHeader" client composite.
   */
  public GridLayout createTaskHeaderClientGridLayout(Composite sectionClient) {
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }

  /**
   * Builds the "TaskHeader" TWSection.
   */
  protected Control initTaskHeader(Composite parent) {
    // The section style constant is passed through to the toolkit unchanged. The text and the
    // listeners below are attached before the client composite is set.
    _TaskHeader = twtoolkit.createTWSection(parent, 322);
    _TaskHeader.setText(Messages.ActivityPropertySheetView_taskHeader);

    // Controls are created only when the section becomes visible while the Implementation tab is
    // selected. _TabFolder and _ImplementationTab must be set before this can fire, or
    // getSelectedTab is called on null.
    _TaskHeader.setOnVisibilityRunnable(new Runnable() {
      public void run() {
        if (!_TabFolder.getSelectedTab().equals(_ImplementationTab)) return;
        checkControlsCreatedTaskHeader(false);
      }
    });
    // The task header spans one column and two rows. The InfoPath header spans one row only.
    final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 2);
    _TaskHeader.setLayoutData(gd);
    // A collapsed section stops grabbing vertical space, so expanded neighbours can use the
    // height. The layout data is set again, and the tab relaid out, so the change takes effect.
    _TaskHeader.addExpansionListener(new ExpansionAdapter() {
      public void expansionStateChanged(ExpansionEvent e) {
        gd.grabExcessVerticalSpace = e.getState();
        _TaskHeader.setLayoutData(gd);
        updateImplementationTabUI();
      }
    });
    // Only the empty client composite and its grid are built here. The editors inside it are added
    // later by checkControlsCreatedTaskHeader.
    _TaskHeaderClient = twtoolkit.createComposite(_TaskHeader);
    _TaskHeader.setClient(_TaskHeaderClient);
    _TaskHeaderClient.setLayout(createTaskHeaderClientGridLayout(_TaskHeaderClient));

    return _TaskHeader;
  }

  private boolean _controlsCreatedTaskHeader;

  private Composite _TaskHeaderClient;

  /**
   * Creates the Task Header's controls on demand.
   * This method has no effect if they have already been created.
   * @param onlyIfVisible if set to true, the controls are created only when a task implementation is set.
   * @return true if the controls have been created by this call.
   */
  protected boolean checkControlsCreatedTaskHeader(boolean onlyIfVisible) {
    // Runs at most once. After the first successful call, every later call returns false without
    // touching the controls.
    if (!_controlsCreatedTaskHeader) {
      boolean visible = true;
      // With onlyIfVisible true and no task implementation object, nothing is built and the method
      // returns false, so it can be retried later.
      visible &= taskImplObject != null;
      if (!onlyIfVisible || visible) {
        initSubsTaskHeader(_TaskHeaderClient);
        // The flag is set before updateImplementationTabUI. A re-entrant call made from that
        // update therefore sees the controls as built and does not create them a second time.
        _controlsCreatedTaskHeader = true;
        updateImplementationTabUI();
        return true;
      }
    }
    return false;
  }
 
  /**
   * Children are added to the grid in call order, so this order is the on-screen order. The method
   * is final so subclasses cannot change which fields the header holds.
   */
  protected final void initSubsTaskHeader(Composite parent) {
    initCleanExecContext(parent);
    initSubject(parent);
    initNarrative(parent);
  }

  /**
   * Returns the text client Composite for the "TaskHeader" TWSection, creating it if needed.
   */
  public Composite getTaskHeaderTextClient() {
    // The text client is created on first request and reused afterwards. The fill layout has no
    // margins or spacing, so its children fill the header's title area.
    if (_TaskHeader.getTextClient() == null) {
      Composite client = twtoolkit.createComposite(_TaskHeader);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout(fl);
      _TaskHeader.setTextClient(client);
    }
    // The cast relies on the text client being a Composite, which holds when this method created
    // it.
    return (Composite)_TaskHeader.getTextClient();
  }
  public Composite getTaskHeaderClient() {
    return _TaskHeaderClient;
  }

  /**
   * Builds the settings for the "cleanExecContext" field.
   */
  protected Map getCleanExecContextSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "cleanExecContext");
    settings.put("propertyName", "cleanExecutionContext");
    settings.put("display", Messages.ActivityPropertySheetView_cleanState);
    return settings;
  }

  /**
   * Initializes the "cleanExecContext" field
   */
  protected Control initCleanExecContext(Composite parent) {
    _cleanExecContext = new CheckBoxPropertyEditor();
    _cleanExecContext.setAdapter(adapter);
    _cleanExecContext.createControl(parent, twtoolkit, getCleanExecContextSettings());
    _cleanExecContext.setName("cleanExecContext");
    _cleanExecContext.setPropertyName("cleanExecutionContext");
    propertyEditors.put("cleanExecContext", _cleanExecContext);
    _cleanExecContext.addPropertyChangeListener(redispatcher);
    _cleanExecContext.addPropertyEditorEventListener(redispatcher);
    _cleanExecContext.addPropertyEditorEventListener(resizeListener);
    _cleanExecContext.propertyEditorInitialized();
    _cleanExecContext.setReadOnly(readOnly);
    // The task header editors bind to taskImplObject. Its enabled flag is applied only when the
    // object is present.
    if (taskImplObject != null) {
      _cleanExecContext.setEnabled(_taskImplObjectEnabled);
      _cleanExecContext.setData(taskImplObject);
    }
    return _cleanExecContext.getControl();
  }

  private TWPropertyEditor _cleanExecContext;

  /**
   * @return the "cleanExecContext" TWPropertyEditor, creating the Task Header's controls first if needed.
   */
  public TWPropertyEditor getCleanExecContext() {
    // May build every task header control, not just this one, because creation is all-or-nothing
    // for the section.
    if (_cleanExecContext == null) {
      checkControlsCreatedTaskHeader(false);
    }
    return _cleanExecContext;
  }

  /**
   * Builds the settings for the "subject" field.
   */
  protected Map getSubjectSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "subject");
    settings.put("propertyName", "subject");
    settings.put("display", Messages.ActivityPropertySheetView_subject);
    return settings;
  }

  /**
   * Initializes the "subject" field
   */
  protected Control initSubject(Composite parent) {
    _subject = new PointyHashPropertyEditor();
    _subject.setAdapter(adapter);
    _subject.createControl(parent, twtoolkit, getSubjectSettings());
    _subject.setName("subject");
    _subject.setPropertyName("subject");
    propertyEditors.put("subject", _subject);
    _subject.addPropertyChangeListener(redispatcher);
    _subject.addPropertyEditorEventListener(redispatcher);
    _subject.addPropertyEditorEventListener(resizeListener);
    _subject.propertyEditorInitialized();
    _subject.setReadOnly(readOnly);
    if (taskImplObject != null) {
      _subject.setEnabled(_taskImplObjectEnabled);
      _subject.setData(taskImplObject);
    }
    return _subject.getControl();
  }

  private TWPropertyEditor _subject;

  /**
   * @return the "subject" TWPropertyEditor, creating the Task Header's controls first if needed.
   */
  public TWPropertyEditor getSubject() {
    if (_subject == null) {
      checkControlsCreatedTaskHeader(false);
    }
    return _subject;
  }

  /**
   * Builds the settings for the "narrative" field.
   */
  protected Map getNarrativeSettings() {
    HashMap settings = new HashMap();
    settings.put("fillVertical", "true");
    settings.put("name", "narrative");
    settings.put("propertyName", "narrative");
    settings.put("labelVerticalAlign", "top");
    settings.put("display", Messages.ActivityPropertySheetView_narrative);
    return settings;
  }

  /**
   * Initializes the "narrative" field
   */
  protected Control initNarrative(Composite parent) {
    _narrative = new MultiLinePointyHashPropertyEditor();
    _narrative.setAdapter(adapter);
    _narrative.createControl(parent, twtoolkit, getNarrativeSettings());
    _narrative.setName("narrative");
    _narrative.setPropertyName("narrative");
    propertyEditors.put("narrative", _narrative);
    _narrative.addPropertyChangeListener(redispatcher);
    _narrative.addPropertyEditorEventListener(redispatcher);
    _narrative.addPropertyEditorEventListener(resizeListener);
    _narrative.propertyEditorInitialized();
    _narrative.setReadOnly(readOnly);
    if (taskImplObject != null) {
      _narrative.setEnabled(_taskImplObjectEnabled);
      _narrative.setData(taskImplObject);
    }
    return _narrative.getControl();
  }

  private TWPropertyEditor _narrative;

  /**
   * @return the "narrative" TWPropertyEditor, creating the Task Header's controls first if needed.
   */
  public TWPropertyEditor getNarrative() {
    if (_narrative == null) {
      checkControlsCreatedTaskHeader(false);
    }
    return _narrative;
  }

  private TWSection _InfoPathFormTaskHeader;

  /**
   * Builds the three-column grid layout for the "InfoPathFormTaskHeader" client composite.
   */
  public GridLayout createInfoPathFormTaskHeaderClientGridLayout(Composite sectionClient) {
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }

  /**
   * Builds the "InfoPathFormTaskHeader" TWSection.
   */
  protected Control initInfoPathFormTaskHeader(Composite parent) {
    // Uses the same style and title text as the task header. The InfoPath and task headers are
    // told apart only by the implementation object they bind to.
    _InfoPathFormTaskHeader = twtoolkit.createTWSection(parent, 322);
    _InfoPathFormTaskHeader.setText(Messages.ActivityPropertySheetView_taskHeader);

    _InfoPathFormTaskHeader.setOnVisibilityRunnable(new Runnable() {
      public void run() {
        if (!_TabFolder.getSelectedTab().equals(_ImplementationTab)) return;
        checkControlsCreatedInfoPathFormTaskHeader(false);
      }
    });
    final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
    _InfoPathFormTaskHeader.setLayoutData(gd);
    _InfoPathFormTaskHeader.addExpansionListener(new ExpansionAdapter() {
      public void expansionStateChanged(ExpansionEvent e) {
        gd.grabExcessVerticalSpace = e.getState();
        _InfoPathFormTaskHeader.setLayoutData(gd);
        updateImplementationTabUI();
      }
    });
    _InfoPathFormTaskHeaderClient = twtoolkit.createComposite(_InfoPathFormTaskHeader);
    _InfoPathFormTaskHeader.setClient(_InfoPathFormTaskHeaderClient);
    _InfoPathFormTaskHeaderClient.setLayout(createInfoPathFormTaskHeaderClientGridLayout(_InfoPathFormTaskHeaderClient));

    return _InfoPathFormTaskHeader;
  }

  private boolean _controlsCreatedInfoPathFormTaskHeader;

  private Composite _InfoPathFormTaskHeaderClient;

  /**
   * Creates the InfoPath form Task Header's controls on demand.
   * This method has no effect if they have already been created.
   * @param onlyIfVisible if set to true, the controls are created only when an InfoPath form task implementation is set.
   * @return true if the controls have been created by this call.
   */
  protected boolean checkControlsCreatedInfoPathFormTaskHeader(boolean onlyIfVisible) {
    if (!_controlsCreatedInfoPathFormTaskHeader) {
      boolean visible = true;
      // Gated on the InfoPath implementation object, not on taskImplObject.
      visible &= infoPathFormTaskImplObject != null;
      if (!onlyIfVisible || visible) {
        initSubsInfoPathFormTaskHeader(_InfoPathFormTaskHeaderClient);
        _controlsCreatedInfoPathFormTaskHeader = true;
        updateImplementationTabUI();
        return true;
      }
    }
    return false;
  }
 
  /**
   * Unlike the task header, this header has no clean-state checkbox. It holds only the subject and
   * narrative editors.
   */
  protected final void initSubsInfoPathFormTaskHeader(Composite parent) {
    initFormTaskSubject(parent);
    initFormTaskNarrative(parent);
  }

  /**
   * Returns the text client Composite for the "InfoPathFormTaskHeader" TWSection, creating it if needed.
   */
  public Composite getInfoPathFormTaskHeaderTextClient() {
    if (_InfoPathFormTaskHeader.getTextClient() == null) {
      Composite client = twtoolkit.createComposite(_InfoPathFormTaskHeader);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout(fl);
      _InfoPathFormTaskHeader.setTextClient(client);
    }
    return (Composite)_InfoPathFormTaskHeader.getTextClient();
  }

  /**
   * @return the "InfoPathFormTaskHeader" TWSection.
   */
  public TWSection getInfoPathFormTaskHeader() {
    return _InfoPathFormTaskHeader;
  }

  public Composite getInfoPathFormTaskHeaderClient() {
    return _InfoPathFormTaskHeaderClient;
  }

  /**
   * Initializes the "formTaskSubject" field
   */
  protected Control initFormTaskSubject(Composite parent) {
    _formTaskSubject = new PointyHashPropertyEditor();
    _formTaskSubject.setAdapter(adapter);
    _formTaskSubject.createControl(parent, twtoolkit, getFormTaskSubjectSettings());
    _formTaskSubject.setName("formTaskSubject");
    // Same property as the task header's subject, but registered under a distinct editor name so
    // both can exist in propertyEditors.
    _formTaskSubject.setPropertyName("subject");
    propertyEditors.put("formTaskSubject", _formTaskSubject);
    _formTaskSubject.addPropertyChangeListener(redispatcher);
    _formTaskSubject.addPropertyEditorEventListener(redispatcher);
    _formTaskSubject.addPropertyEditorEventListener(resizeListener);
    _formTaskSubject.propertyEditorInitialized();
    _formTaskSubject.setReadOnly(readOnly);
    if (infoPathFormTaskImplObject != null) {
      _formTaskSubject.setEnabled(_infoPathFormTaskImplObjectEnabled);
      _formTaskSubject.setData(infoPathFormTaskImplObject);
    }
    return _formTaskSubject.getControl();
  }

  /**
   * Builds the settings for the "formTaskSubject" field.
   */
  protected Map getFormTaskSubjectSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "formTaskSubject");
    settings.put("propertyName", "subject");
    settings.put("display", Messages.ActivityPropertySheetView_subject);
    return settings;
  }

  private TWPropertyEditor _formTaskSubject;

  /**
   * @return the "formTaskSubject" TWPropertyEditor, creating the InfoPath form Task Header's controls first if needed.
   */
  public TWPropertyEditor getFormTaskSubject() {
    if (_formTaskSubject == null) {
      checkControlsCreatedInfoPathFormTaskHeader(false);
    }
    return _formTaskSubject;
  }

  /**
   * Initializes the "formTaskNarrative" field
   */
  protected Control initFormTaskNarrative(Composite parent) {
    _formTaskNarrative = new MultiLinePointyHashPropertyEditor();
    _formTaskNarrative.setAdapter(adapter);
    _formTaskNarrative.createControl(parent, twtoolkit, getFormTaskNarrativeSettings());
    _formTaskNarrative.setName("formTaskNarrative");
    _formTaskNarrative.setPropertyName("narrative");
    propertyEditors.put("formTaskNarrative", _formTaskNarrative);
    _formTaskNarrative.addPropertyChangeListener(redispatcher);
    _formTaskNarrative.addPropertyEditorEventListener(redispatcher);
    _formTaskNarrative.addPropertyEditorEventListener(resizeListener);
    _formTaskNarrative.propertyEditorInitialized();
    _formTaskNarrative.setReadOnly(readOnly);
    if (infoPathFormTaskImplObject != null) {
      _formTaskNarrative.setEnabled(_infoPathFormTaskImplObjectEnabled);
      _formTaskNarrative.setData(infoPathFormTaskImplObject);
    }
    return _formTaskNarrative.getControl();
  }

  /**
   * Builds the settings for the "formTaskNarrative" field.
   */
  protected Map getFormTaskNarrativeSettings() {
    HashMap settings = new HashMap();
    settings.put("fillVertical", "true");
    settings.put("name", "formTaskNarrative");
    settings.put("propertyName", "narrative");
    settings.put("labelVerticalAlign", "top");
    settings.put("display", Messages.ActivityPropertySheetView_narrative);
    return settings;
  }

  private TWPropertyEditor _formTaskNarrative;

  /**
   * @return the "formTaskNarrative" TWPropertyEditor, creating the InfoPath form Task Header's controls first if needed.
   */
  public TWPropertyEditor getFormTaskNarrative() {
    if (_formTaskNarrative == null) {
      checkControlsCreatedInfoPathFormTaskHeader(false);
    }
    return _formTaskNarrative;
  }

  /**
   * Builds the three-column grid layout for the "ExternalTaskHeader" client composite.
   */
  public GridLayout createExternalTaskHeaderClientGridLayout(Composite sectionClient) {
    // Same three-column grid and 3-pixel spacing as the other headers, which keeps their fields
    // aligned with one another.
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }

}
