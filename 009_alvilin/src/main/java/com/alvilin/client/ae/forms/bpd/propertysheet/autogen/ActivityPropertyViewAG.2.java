package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDSimulationScenarioActivityConfigImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.scriptactivity.BPDScriptActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDExternalTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDInfoPathFormTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDSharePoint2007CollaborationTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.ImageHyperlinkFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.data.metric.MetricAssignment;
import com.alvilin.data.metric.MinExpMaxThreshold;
import com.alvilin.data.metric.SingleMetricSettings;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.activities.IActivityListener;
import alrano.ae.product.widgets.TWEditorTabItem;

/*
 * Property view of a BPD activity: read-only state, disposal of listeners and
 * bound model objects, and pushing model objects into the property editors.
 */
public abstract class ActivityPropertyViewAG extends TWAbstractView
   implements TWModelObjectStructureChangeListener, IActivityListener
{
   private static final Logger log = Logger.getLogger(ActivityPropertyViewAG.class);
   private TWToolkit twtoolkit = null;
   private Control rootControl;
   /**
    * Editors keyed by property name. setReadOnly and cleanup reach editors through this map, and
    * getPropertyEditor looks names up in it first.
    */
   private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

   // Model objects
   protected BPDBusinessProcessDiagramImpl diagramObject;
   /**
    * Enabled flags start true. updateAll_* rewrites them even when no editor exists yet.
    */
   protected boolean _diagramObjectEnabled = true;
   protected BPDFlowObjectImpl flowObject;
   protected boolean _flowObjectEnabled = true;
   protected BPDActivityImpl activityObject;
   protected boolean _activityObjectEnabled = true;
   protected BPDSimulationScenarioActivityConfigImpl simulationConfig;
   protected BPDTaskActivityImpl taskImplObject;
   protected BPDInfoPathFormTaskActivityImpl infoPathFormTaskImplObject;
   protected BPDExternalTaskActivityImpl externalTaskImplObject;
   protected BPDScriptActivityImpl scriptImplObject;
   protected BPDSubBpdActivityImpl subBpdImplObject;
   protected BPDSharePoint2007CollaborationTaskActivityImpl sharePoint2007CollaborationTaskActivityImplObject;
   protected SingleMetricSettings explicitMetricSettings;
   protected SingleMetricSettings assignmentMetricSettings;
   protected SingleMetricSettings thresholdMetricSettings;
   protected MinExpMaxThreshold numberMinExpMaxThreshold;
   protected MinExpMaxThreshold timeMinExpMaxThreshold;
   protected MetricAssignment assignment;
   protected BPDTaskActivity taskActivityBean;
   /**
    * Last value passed to setReadOnly. It starts false, so the view is editable until told
    * otherwise.
    */
   private boolean readOnly;

   // Property Editors
   private List<ControlFacade> customFacades = null;
   private TWPropertyEditor _name;
   private TWPropertyEditor _colorInput;
   private TWPropertyEditor _dropIconUrl;
   private TWPropertyEditor _iconUrl;
   private TWPropertyEditor _helpTopic;
   private TWPropertyEditor _bpmnId;
   private TWPropertyEditor _documentation;
   private TWPropertyEditor _loopType;
   private TWPropertyEditor _startQuantity;
   private TWPropertyEditor _mIOrdering;
   private TWPropertyEditor _mIFlowCondition;
   private TWPropertyEditor _mIComplexCondition;
   private TWPropertyEditor _cancelRemainingInstances;
   private TWPropertyEditor _loopMaximum;
   private TWPropertyEditor _loopCondition;
   private TWPropertyEditor _currentSimulationScenario;
   private TWPropertyEditor _attachImplementation;

   /**
    * Each inner list holds the editors of one mapping row. setReadOnly walks every row.
    */
   private List<List<TWPropertyEditor>> _TaskInputActivityParameterMappingRows = CollectionsFactory.newArrayList();

   private List<List<TWPropertyEditor>> _TaskOutputActivityParameterMappingRows = CollectionsFactory.newArrayList();

   private List<List<TWPropertyEditor>> _ExternalTaskInputActivityParameterMappingRows = CollectionsFactory.newArrayList();

   private List<List<TWPropertyEditor>> _ExternalTaskOutputActivityParameterMappingRows = CollectionsFactory.newArrayList();

   private List<List<TWPropertyEditor>> _BPDInputActivityParameterMappingRows = CollectionsFactory.newArrayList();

   private List<List<TWPropertyEditor>> _BPDOutputActivityParameterMappingRows = CollectionsFactory.newArrayList();
   private ImageHyperlinkFacade _AddPreSelection;

   private List<List<TWPropertyEditor>> _PreAssignmentsRows = CollectionsFactory.newArrayList();
   /**
    * One toolbar per assignment row. These are enabled or disabled opposite to the read-only flag.
    */
   private List<ToolBar> _PreAssignmentsToolbars = CollectionsFactory.newArrayList();
   private ImageHyperlinkFacade _AddPostSelection;

   private List<List<TWPropertyEditor>> _PostAssignmentsRows = CollectionsFactory.newArrayList();
   private List<ToolBar> _PostAssignmentsToolbars = CollectionsFactory.newArrayList();
   private TWPropertyEditor _isConditional;
   private TWPropertyEditor _conditionScript;
   private TWPropertyEditor _formTaskPriority;
   private TWPropertyEditor _formTaskDueDateData;
   private TWPropertyEditor _formTaskTimeSchedule;
   private TWPropertyEditor _formTaskTimezone;
   private TWPropertyEditor _formTaskHolidaySchedule;
   private TWSection _AdvExtTaskHeader;
   private Composite _AdvExtTaskHeaderClient;
   private Composite _AdvExtTaskHeaderHeader;
   private boolean _controlsCreatedAdvExtTaskHeader;
   private TWPropertyEditor _extTaskPriority;
   private TWPropertyEditor _extTaskDueDateData;
   private TWPropertyEditor _extTaskTimeSchedule;
   private TWPropertyEditor _extTaskTimezone;
   private TWPropertyEditor _extTaskHolidaySchedule;
   private TWSection _AdvancedBPDSection;
   private Composite _AdvancedBPDSectionClient;
   private Composite _AdvancedBPDSectionHeader;
   private boolean _controlsCreatedAdvancedBPDSection;
   private TWPropertyEditor _dynamicSubProcessExpression;
   private TWSection _ScriptImplSection;
   private Composite _ScriptImplSectionClient;
   private Composite _ScriptImplSectionHeader;
   private boolean _controlsCreatedScriptImplSection;
   private TWPropertyEditor _script;
   private TWEditorTabItem _Routing;
   private ScrolledComposite _RoutingClient;
   private Composite _RoutingClientContent;
   private TWSection _RoutingSection;
   private Composite _RoutingSectionClient;
   private Composite _RoutingSectionHeader;
   private boolean _controlsCreatedRoutingSection;
   private TWPropertyEditor _sendToType;
   private TWPropertyEditor _userDistribution;
   private TWPropertyEditor _sendToCustom;
   private TWPropertyEditor _sendToAdHocUserGroup;
   private TWPropertyEditor _sendToRoutingPolicy;
   private TWEditorTabItem _DataMappingTab;
   private ScrolledComposite _DataMappingTabClient;
   private Composite _DataMappingTabClientContent;
   private TWSection _TaskInputMappingSection;
   private Composite _TaskInputMappingSectionClient;
   private Composite _TaskInputMappingSectionHeader;
   private boolean _controlsCreatedTaskInputMappingSection;
   private Composite _TaskInputActivityParameterMappingTable;
   private Composite _TaskInputActivityParameterMappingButtons;

   /**
    * Applies one read-only flag to every editor this view owns. The stored flag is set first, and
    * then each map editor, mapping row, assignment toolbar and facade is updated to match it.
    */
   public void setReadOnly(boolean readOnly) {
      this.readOnly = readOnly;      
      for (TWPropertyEditor e : propertyEditors.values()) {
         e.setReadOnly(readOnly);
      }
      for (List<TWPropertyEditor> editors : _TaskInputActivityParameterMappingRows) {
         for (TWPropertyEditor e : editors) {
            e.setReadOnly(readOnly);
         }
      }
      for (List<TWPropertyEditor> editors : _TaskOutputActivityParameterMappingRows) {
         for (TWPropertyEditor e : editors) {
            e.setReadOnly(readOnly);
         }
      }
      for (List<TWPropertyEditor> editors : _ExternalTaskInputActivityParameterMappingRows) {
         for (TWPropertyEditor e : editors) {
            e.setReadOnly(readOnly);
         }
      }
      for (List<TWPropertyEditor> editors : _ExternalTaskOutputActivityParameterMappingRows) {
         for (TWPropertyEditor e : editors) {
            e.setReadOnly(readOnly);
         }
      }
      for (List<TWPropertyEditor> editors : _BPDInputActivityParameterMappingRows) {
         for (TWPropertyEditor e : editors) {
            e.setReadOnly(readOnly);
         }
      }
      for (List<TWPropertyEditor> editors : _BPDOutputActivityParameterMappingRows) {
         for (TWPropertyEditor e : editors) {
            e.setReadOnly(readOnly);
         }
      }
      for (List<TWPropertyEditor> editors : _PreAssignmentsRows) {
         for (TWPropertyEditor e : editors) {
            e.setReadOnly(readOnly);
         }
         // Toolbars follow the inverse of the flag: read-only disables them, editable enables
         // them.
         for (ToolBar toolbar : _PreAssignmentsToolbars) {
            toolbar.setEnabled(!readOnly);
         }
      }
      for (List<TWPropertyEditor> editors : _PostAssignmentsRows) {
         for (TWPropertyEditor e : editors) {
            e.setReadOnly(readOnly);
         }
         for (ToolBar toolbar : _PostAssignmentsToolbars) {
            toolbar.setEnabled(!readOnly);
         }
      }
      // The add links stay null until their controls are built, so they are skipped when absent.
      if (_AddPreSelection != null) {
         _AddPreSelection.setReadOnly(readOnly);
      }
      if (_AddPostSelection != null) {
         _AddPostSelection.setReadOnly(readOnly);
      }
      // The facade list is allocated only on the first addCustomFacade call, so null means no
      // facades were registered.
      if (customFacades != null) {
          for (ControlFacade facade : customFacades) {
              facade.setReadOnly(readOnly);
          }
      }
   }
   /**
    * Facades added after setReadOnly do not pick up the current flag. Callers must add facades
    * before the flag is applied, or apply it again afterwards.
    */
   public void addCustomFacade(ControlFacade facade) {
       if (customFacades == null) {
           customFacades = CollectionsFactory.newArrayList();
       }
       customFacades.add(facade);
   }

   /**
    * Runs when the root control is disposed. It stops activity listeners, detaches the editors,
    * then unhooks and drops every bound model object so none of them calls back into a disposed
    * view.
    */
   public void cleanup() {
      deactivateActivityListeners();
      rootControl = null;
      Iterator it = propertyEditors.values().iterator();
      while (it.hasNext()) {
         TWPropertyEditor e = (TWPropertyEditor) it.next();
         // Only editors held in the propertyEditors map are detached and cleared here.
         e.removePropertyEditorEventListener(resizeListener);
         e.clearData();
      }
      // Both the structure and the property listener must be removed before the field is nulled.
      // Once the reference is gone, the object can no longer be reached to unregister this view.
      if (diagramObject != null) {
         diagramObject.removeStructureChangeListener(this);
         diagramObject.removePropertyChangeListener(this);
      }
      diagramObject = null;
      if (flowObject != null) {
         flowObject.removeStructureChangeListener(this);
         flowObject.removePropertyChangeListener(this);
      }
      flowObject = null;
      if (activityObject != null) {
         activityObject.removeStructureChangeListener(this);
         activityObject.removePropertyChangeListener(this);
      }
      activityObject = null;
      if (simulationConfig != null) {
         simulationConfig.removeStructureChangeListener(this);
         simulationConfig.removePropertyChangeListener(this);
      }
      simulationConfig = null;
      if (taskImplObject != null) {
         taskImplObject.removeStructureChangeListener(this);
         taskImplObject.removePropertyChangeListener(this);
      }
      taskImplObject = null;
      if (infoPathFormTaskImplObject != null) {
         infoPathFormTaskImplObject.removeStructureChangeListener(this);
         infoPathFormTaskImplObject.removePropertyChangeListener(this);
      }
      infoPathFormTaskImplObject = null;
      if (externalTaskImplObject != null) {
         externalTaskImplObject.removeStructureChangeListener(this);
         externalTaskImplObject.removePropertyChangeListener(this);
      }
      externalTaskImplObject = null;
      if (scriptImplObject != null) {
         scriptImplObject.removeStructureChangeListener(this);
         scriptImplObject.removePropertyChangeListener(this);
      }
      scriptImplObject = null;
      if (subBpdImplObject != null) {
         subBpdImplObject.removeStructureChangeListener(this);
         subBpdImplObject.removePropertyChangeListener(this);
      }
      subBpdImplObject = null;
      if (sharePoint2007CollaborationTaskActivityImplObject != null) {
         sharePoint2007CollaborationTaskActivityImplObject.removeStructureChangeListener(this);
         sharePoint2007CollaborationTaskActivityImplObject.removePropertyChangeListener(this);
      }
      sharePoint2007CollaborationTaskActivityImplObject = null;
      if (explicitMetricSettings != null) {
         explicitMetricSettings.removeStructureChangeListener(this);
         explicitMetricSettings.removePropertyChangeListener(this);
      }
      explicitMetricSettings = null;
      if (assignmentMetricSettings != null) {
         assignmentMetricSettings.removeStructureChangeListener(this);
         assignmentMetricSettings.removePropertyChangeListener(this);
      }
      assignmentMetricSettings = null;
      if (thresholdMetricSettings != null) {
         thresholdMetricSettings.removeStructureChangeListener(this);
         thresholdMetricSettings.removePropertyChangeListener(this);
      }
      thresholdMetricSettings = null;
      if (numberMinExpMaxThreshold != null) {
         numberMinExpMaxThreshold.removeStructureChangeListener(this);
         numberMinExpMaxThreshold.removePropertyChangeListener(this);
      }
      numberMinExpMaxThreshold = null;
      if (timeMinExpMaxThreshold != null) {
         timeMinExpMaxThreshold.removeStructureChangeListener(this);
         timeMinExpMaxThreshold.removePropertyChangeListener(this);
      }
      timeMinExpMaxThreshold = null;
      if (assignment != null) {
         assignment.removeStructureChangeListener(this);
         assignment.removePropertyChangeListener(this);
      }
      assignment = null;
      if (taskActivityBean != null) {
         taskActivityBean.removeStructureChangeListener(this);
         taskActivityBean.removePropertyChangeListener(this);
      }
      taskActivityBean = null;
   }

   /**
    * The local map is checked first, and TWViewUtils is asked only on a miss. A fallback result is
    * not stored in the map, so isPropertyEditorCreated still returns false for that name.
    */
   public TWPropertyEditor getPropertyEditor(String name) {
      TWPropertyEditor editor = propertyEditors.get(name);
      if (editor == null) {
         editor = TWViewUtils.getPropertyEditor(this, name);
      }
      return editor;
   }

   /**
    * True only for names registered in the local map. Editors found through the TWViewUtils
    * fallback do not count.
    */
   protected boolean isPropertyEditorCreated(String name) {
      return propertyEditors.containsKey(name);
   }

   /**
    * The order matters. createControlBody may return a different composite, and later steps build
    * into that one. initTabFolder must return the root control, because the dispose hook is
    * attached to it. Activity listeners are started before the first updateActivity and updateUI
    * pass.
    */
   public void createControl(Composite parent) {
      parent = createControlBody(parent, twtoolkit);
      preInitGUI(parent);
      rootControl = initTabFolder(parent);
      postInitGUI(parent);
      activateActivityListeners();
      updateActivity();
      updateUI();
      // release listeners and bound model objects once the view is disposed
      rootControl.addDisposeListener(new DisposeListener() {
         public void widgetDisposed(DisposeEvent e) {
            ActivityPropertyViewAG.this.cleanup();
         }
      });
   }

   /**
    * Structure events are passed to the subclass with only the affected model object. The event
    * itself is logged only at debug level.
    */
   public void objectAdded(TWModelObjectStructureChangeEvent evt) {
      // The guard skips building the message string when debug logging is off.
      if (log.isDebugEnabled()) {
         log.debug("objectAdded(" + evt + ")");
      }
      dispatchObjectAdded(evt.getModelObject());
   }

   protected abstract void dispatchObjectAdded(TWModelObject obj);

   public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
      if (log.isDebugEnabled()) {
         log.debug("objectRemoved(" + evt + ")");
      }
      dispatchObjectRemoved(evt.getModelObject());
   }

   protected abstract void dispatchObjectRemoved(TWModelObject obj);

   /**
    * Must run on the UI thread, because it pushes data into SWT-backed editors.
    */
   @UIThread
   protected void set_diagramObject(BPDBusinessProcessDiagramImpl obj) {
      if (log.isDebugEnabled()) {
         log.debug("set_diagramObject(" + obj + ")");
      }
      // The listeners move from the old object to the new one. Without this step, a replaced
      // diagram would keep notifying this view. A null argument just unbinds the view.
      if (diagramObject != null) {
         diagramObject.removeStructureChangeListener(this);
         diagramObject.removePropertyChangeListener(this);
      }
      diagramObject = obj;
      if (diagramObject != null) {
         diagramObject.addStructureChangeListener(this);
         diagramObject.addPropertyChangeListener(this);
      }
      if (diagramObject == null) {
      }

      // Each editor may not exist yet, so it is updated only if created. A null object is passed
      // through to the editor as well.
      if (_currentSimulationScenario != null) {
         _currentSimulationScenario.setData(obj);
      }
   }

   /**
    * The flag is recorded even when the editor is absent. For the diagram object it toggles only
    * the simulation-scenario editor.
    */
   public void updateAll_diagramObject(boolean value) {
      _diagramObjectEnabled = value;
      if (_currentSimulationScenario != null) {
         _currentSimulationScenario.setEnabled(value);
      }
   }

   @UIThread
   protected void set_flowObject(BPDFlowObjectImpl obj) {
      if (log.isDebugEnabled()) {
         log.debug("set_flowObject(" + obj + ")");
      }
      // The same rule applies here: detach from the previous flow object before rebinding, so only
      // the current object drives this view.
      if (flowObject != null) {
         flowObject.removeStructureChangeListener(this);
         flowObject.removePropertyChangeListener(this);
      }
      flowObject = obj;
      if (flowObject != null) {
         flowObject.addStructureChangeListener(this);
         flowObject.addPropertyChangeListener(this);
      }
      if (flowObject == null) {
      }

      if (_name != null) {
         _name.setData(obj);
      }

      if (_colorInput != null) {
         _colorInput.setData(obj);
      }

      if (_dropIconUrl != null) {
         _dropIconUrl.setData(obj);
      }

      if (_iconUrl != null) {
         _iconUrl.setData(obj);
      }

      if (_bpmnId != null) {
         _bpmnId.setData(obj);
      }

      if (_documentation != null) {
         _documentation.setData(obj);
      }

      // The pre and post assignment lists are rebuilt from the new flow object after its
      // single-value editors are bound.
      setDataPreAssignmentsList();

      setDataPostAssignmentsList();
   }

   /**
    * Enables or disables only the flow-object editors. The assignment rows and toolbars are not
    * affected.
    */
   public void updateAll_flowObject(boolean value) {
      _flowObjectEnabled = value;
      if (_name != null) {
         _name.setEnabled(value);
      }
      if (_colorInput != null) {
         _colorInput.setEnabled(value);
      }
      if (_dropIconUrl != null) {
         _dropIconUrl.setEnabled(value);
      }
      if (_iconUrl != null) {
         _iconUrl.setEnabled(value);
      }
      if (_bpmnId != null) {
         _bpmnId.setEnabled(value);
      }
      if (_documentation != null) {
         _documentation.setEnabled(value);
      }
   }

   @UIThread
   protected void set_activityObject(BPDActivityImpl obj) {
      if (log.isDebugEnabled()) {
         log.debug("set_activityObject(" + obj + ")");
      }
      // The same rule applies to the activity object: the old one stops notifying this view before
      // the new one is attached.
      if (activityObject != null) {
         activityObject.removeStructureChangeListener(this);
         activityObject.removePropertyChangeListener(this);
      }
      activityObject = obj;
      if (activityObject != null) {
         activityObject.addStructureChangeListener(this);
         activityObject.addPropertyChangeListener(this);
      }
      if (activityObject == null) {
      }

      if (_helpTopic != null) {
         _helpTopic.setData(obj);
      }

      if (_loopType != null) {
         _loopType.setData(obj);
      }

      if (_startQuantity != null) {
         _startQuantity.setData(obj);
      }

      if (_mIOrdering != null) {
         _mIOrdering.setData(obj);
      }

      if (_mIFlowCondition != null) {
         _mIFlowCondition.setData(obj);
      }

      if (_mIComplexCondition != null) {
         _mIComplexCondition.setData(obj);
      }

      if (_cancelRemainingInstances != null) {
         _cancelRemainingInstances.setData(obj);
      }

      if (_loopMaximum != null) {
         _loopMaximum.setData(obj);
      }

      if (_loopCondition != null) {
         _loopCondition.setData(obj);
      }

      // The binding-change hook runs after setData, so it sees the new activity. It runs only when
      // the attach editor exists.
      if (_attachImplementation != null) {
         _attachImplementation.setData(obj);
         onAttachImplementationBindingChange();
      }

      if (_isConditional != null) {
         _isConditional.setData(obj);
      }

      if (_conditionScript != null) {
         _conditionScript.setData(obj);
      }
   }

   /**
    * Stores the flag and toggles each activity-bound editor that has already been created.
    */
   public void updateAll_activityObject(boolean value) {
      _activityObjectEnabled = value;
      if (_helpTopic != null) {
         _helpTopic.setEnabled(value);
      }
      if (_loopType != null) {
         _loopType.setEnabled(value);
      }
      if (_startQuantity != null) {
         _startQuantity.setEnabled(value);
      }
      if (_mIOrdering != null) {
         _mIOrdering.setEnabled(value);
      }
      if (_mIFlowCondition != null) {
         _mIFlowCondition.setEnabled(value);
      }
      if (_mIComplexCondition != null) {
         _mIComplexCondition.setEnabled(value);
      }
      if (_cancelRemainingInstances != null) {
         _cancelRemainingInstances.setEnabled(value);
      }
      if (_loopMaximum != null) {
         _loopMaximum.setEnabled(value);
      }
      if (_loopCondition != null) {
         _loopCondition.setEnabled(value);
      }
      if (_attachImplementation != null) {
         _attachImplementation.setEnabled(value);
      }
      if (_isConditional != null) {
         _isConditional.setEnabled(value);
      }
      if (_conditionScript != null) {
         _conditionScript.setEnabled(value);
      }
   }
}
