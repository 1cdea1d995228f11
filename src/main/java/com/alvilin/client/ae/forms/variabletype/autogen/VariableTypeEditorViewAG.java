/*
 * Builds a scrolled form of thirteen collapsible sections whose property editors read and write
 * the model objects of a variable type, and keeps those editors bound to those objects.
 * createControl creates every section shell through initTabFolder, then fills only the sections
 * whose condition holds, such as a non-null data object or an enabled activity; each editor getter
 * fills its own section on first use. Every editor is stored in propertyEditors by name, and
 * setReadOnly, cleanup and getPropertyEditor walk that map. Setters such as set_klass move
 * listeners from the old object to the new one, and disposing the root control runs cleanup.
 */
package com.alvilin.client.ae.forms.variabletype.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.core.xml.XMLFieldAnnotation;
import com.alvilin.core.xml.XMLTypeAnnotation;
import com.alvilin.data.twclass.TWClassDefinitionData;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.data.twclass.ValidatorConfigData;
import com.alvilin.data.twclass.ValidatorData;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.activities.ActivityEvent;
import org.eclipse.ui.activities.IActivityListener;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ModificationInfoPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import java.util.HashMap;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import com.alvilin.client.ae.forms.variabletype.model.VarTypeParamTreeModel;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import org.eclipse.ui.forms.widgets.Section;
import com.alvilin.client.ae.forms.variabletype.editors.ValueInclusiveExclusiveEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleIntegerPropertyEditor;
import com.alvilin.client.ae.forms.variabletype.model.SelectionOptionsModel;
import com.alvilin.client.ae.forms.variabletype.providers.BooleanProvider;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor2;
import com.alvilin.client.ae.widgets.propertyeditors.common.FormTextEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.ae.forms.variabletype.providers.DefaultValueProvider;
import com.alvilin.client.ae.forms.variabletype.providers.XMLFieldNodeTypeProvider;
import com.alvilin.client.ae.forms.variabletype.providers.XMLNamespaceProvider;
import com.alvilin.client.ae.forms.variabletype.providers.XMLFieldTimeZoneProvider;
import com.alvilin.client.ae.forms.variabletype.providers.XMLMaxOccursProvider;
import com.alvilin.client.ae.forms.variabletype.providers.XMLMinOccursProvider;

/*
 * Base editor view for variable types: holds the property editors, the
 * activity and listener wiring, and the data binding of the edited objects.
 */
public abstract class VariableTypeEditorViewAG extends TWAbstractEditorView implements TWModelObjectStructureChangeListener, IActivityListener
{
   /**
    * Static Logger
    */
   private static final Logger log = Logger.getLogger(VariableTypeEditorViewAG.class);


   // Property IDs made available so this view can be subclassed
   protected static final String EDITOR_NAME = "name"; //$NON-NLS-1$
   /**
    * Each constant equals the key its editor is stored under in propertyEditors and the "name"
    * entry of its settings map. So getPropertyEditor(EDITOR_STRINGPATTERN) returns the editor
    * built by initStringPattern, but only after the string-validation section has been filled.
    */
   protected static final String EDITOR_GUID = "guid"; //$NON-NLS-1$
   protected static final String EDITOR_LASTMODIFIED = "lastModified"; //$NON-NLS-1$
   protected static final String EDITOR_DESCRIPTION = "description"; //$NON-NLS-1$
   protected static final String EDITOR_TYPE = "type"; //$NON-NLS-1$
   protected static final String EDITOR_PROPERTIES = "properties"; //$NON-NLS-1$
   protected static final String EDITOR_PARAMNAME = "paramName"; //$NON-NLS-1$
   protected static final String EDITOR_PARAMARRAYOF = "paramArrayOf"; //$NON-NLS-1$
   protected static final String EDITOR_PARAMCLASSREF = "paramClassRef"; //$NON-NLS-1$
   protected static final String EDITOR_PARAMDOC = "paramDoc"; //$NON-NLS-1$
   protected static final String EDITOR_SIMPLETYPE = "simpleType"; //$NON-NLS-1$
   protected static final String EDITOR_ERRORMESSAGE = "errorMessage"; //$NON-NLS-1$
   protected static final String EDITOR_STRINGLENGTHTYPE = "stringLengthType"; //$NON-NLS-1$
   protected static final String EDITOR_STRINGFIXEDLENGTH = "stringFixedLength"; //$NON-NLS-1$
   protected static final String EDITOR_STRINGMINLENGTH = "stringMinLength"; //$NON-NLS-1$
   protected static final String EDITOR_STRINGMAXLENGTH = "stringMaxLength"; //$NON-NLS-1$
   protected static final String EDITOR_STRINGISPATTERN = "stringIsPattern"; //$NON-NLS-1$
   protected static final String EDITOR_STRINGPATTERN = "stringPattern"; //$NON-NLS-1$
   protected static final String EDITOR_INTEGERHAVEMINIMUM = "integerHaveMinimum"; //$NON-NLS-1$
   protected static final String EDITOR_MINIMUMIVALUE = "minimumIValue"; //$NON-NLS-1$
   protected static final String EDITOR_INTEGERHAVEMAXIMUM = "integerHaveMaximum"; //$NON-NLS-1$
   protected static final String EDITOR_MAXIMUMIVALUE = "maximumIValue"; //$NON-NLS-1$
   protected static final String EDITOR_INTEGERPRECISION = "integerPrecision"; //$NON-NLS-1$
   protected static final String EDITOR_INTEGERISPATTERN = "integerIsPattern"; //$NON-NLS-1$
   protected static final String EDITOR_INTEGERPATTERN = "integerPattern"; //$NON-NLS-1$
   protected static final String EDITOR_DECIMALHAVEMINIMUM = "decimalHaveMinimum"; //$NON-NLS-1$
   protected static final String EDITOR_MINIMUMDVALUE = "minimumDValue"; //$NON-NLS-1$
   protected static final String EDITOR_DECIMALHAVEMAXIMUM = "decimalHaveMaximum"; //$NON-NLS-1$
   protected static final String EDITOR_MAXIMUMDVALUE = "maximumDValue"; //$NON-NLS-1$
   protected static final String EDITOR_DECIMALPRECISION = "decimalPrecision"; //$NON-NLS-1$
   protected static final String EDITOR_DECIMALSCALE = "decimalScale"; //$NON-NLS-1$
   protected static final String EDITOR_DECIMALISPATTERN = "decimalIsPattern"; //$NON-NLS-1$
   protected static final String EDITOR_DECIMALPATTERN = "decimalPattern"; //$NON-NLS-1$
   protected static final String EDITOR_DATEFORMAT = "dateFormat"; //$NON-NLS-1$
   protected static final String EDITOR_TIMEFORMAT = "timeFormat"; //$NON-NLS-1$
   protected static final String EDITOR_OPTIONS = "options"; //$NON-NLS-1$
   protected static final String EDITOR_XMLTYPEDESC = "xmlTypeDesc"; //$NON-NLS-1$
   protected static final String EDITOR_XMLTYPEEXCLUDE = "xmlTypeExclude"; //$NON-NLS-1$
   protected static final String EDITOR_XMLTYPEANONYMOUS = "xmlTypeAnonymous"; //$NON-NLS-1$
   protected static final String EDITOR_XMLTYPENAME = "xmlTypeName"; //$NON-NLS-1$
   protected static final String EDITOR_XMLTYPENAMESPACE = "xmlTypeNamespace"; //$NON-NLS-1$
   protected static final String EDITOR_XMLTYPEELEMENTNAME = "xmlTypeElementName"; //$NON-NLS-1$
   protected static final String EDITOR_XMLTYPEELEMENTNAMESPACE = "xmlTypeElementNamespace"; //$NON-NLS-1$
   protected static final String EDITOR_XMLTYPEBASETYPENAME = "xmlTypeBaseTypeName"; //$NON-NLS-1$
   protected static final String EDITOR_XMLFIELDDESC = "xmlFieldDesc"; //$NON-NLS-1$
   protected static final String EDITOR_XMLFIELDEXCLUDE = "xmlFieldExclude"; //$NON-NLS-1$
   protected static final String EDITOR_XMLFIELDNODETYPE = "xmlFieldNodeType"; //$NON-NLS-1$
   protected static final String EDITOR_XMLFIELDNAME = "xmlFieldName"; //$NON-NLS-1$
   protected static final String EDITOR_XMLFIELDTYPENAME = "xmlFieldTypeName"; //$NON-NLS-1$
   protected static final String EDITOR_XMLFIELDTYPENAMESPACE = "xmlFieldTypeNamespace"; //$NON-NLS-1$
   protected static final String EDITOR_XMLFIELDMINOCCURS = "xmlFieldMinOccurs"; //$NON-NLS-1$
   protected static final String EDITOR_XMLFIELDMAXOCCURS = "xmlFieldMaxOccurs"; //$NON-NLS-1$
   protected static final String EDITOR_XMLFIELDNILLABLE = "xmlFieldNillable"; //$NON-NLS-1$
   protected static final String EDITOR_XMLFIELDORDER = "xmlFieldOrder"; //$NON-NLS-1$
   protected static final String EDITOR_XMLFIELDWRAPARRAY = "xmlFieldWrapArray"; //$NON-NLS-1$
   protected static final String EDITOR_XMLFIELDARRAYTYPEANONYMOUS = "xmlFieldArrayTypeAnonymous"; //$NON-NLS-1$
   protected static final String EDITOR_XMLFIELDARRAYTYPENAME = "xmlFieldArrayTypeName"; //$NON-NLS-1$
   protected static final String EDITOR_XMLFIELDARRAYITEMNAME = "xmlFieldArrayItemName"; //$NON-NLS-1$
   protected static final String EDITOR_XMLFIELDTIMEZONE = "xmlFieldTimeZone"; //$NON-NLS-1$

   /**
    * Creates every section, composite and editor control. Only the constructors assign it, so it
    * must be non-null before createControl runs.
    */
   private TWToolkit twtoolkit = null;

   /**
    * The scrolled composite returned by initTabFolder. It is null before createControl and again
    * after cleanup, and activityChanged and resizeListener test for that before using it.
    */
   private Control rootControl;
   //Keep track of all property editors...
   private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

   /**
    * Handed to each editor in its init method. setAdapter changes only this field, so editors that
    * already exist keep the adapter they were given.
    */
   private IAdaptable adapter;
   /**
    * Leaves adapter null, so any editor created before setAdapter is called receives null.
    */
   public VariableTypeEditorViewAG(TWToolkit toolkit)
   {
      this.twtoolkit = toolkit;
   }

   /**
    * Sets the adapter up front, so every editor gets it, including those created later by lazy
    * section fills.
    */
   public VariableTypeEditorViewAG(TWToolkit toolkit, IAdaptable adapter)
   {
      this.twtoolkit = toolkit;
      this.adapter = adapter;
   }

   /**
    * Takes effect only for editors created after this call, for example those of a section still
    * waiting for its data object.
    */
   public void setAdapter(IAdaptable adapter)
   {
      this.adapter = adapter;
   }

   /////////////////////////////////////////////////////////////////////////
   ////// Setup methods and function members for supported activities //////
   /////////////////////////////////////////////////////////////////////////
   public void activityChanged(ActivityEvent activityEvent)
   {
      // Events that arrive before createControl, or after cleanup has cleared rootControl, have no
      // UI to update and are dropped.
      if (rootControl == null)
      {
         return;
      }

      // Stop listening once the view has been disposed
      if (rootControl.isDisposed())
      {
         // Reaching here means cleanup has not cleared rootControl yet. Unregistering stops
         // further events, and returning keeps updateActivity from touching disposed widgets.
         log.warn("Still listening for activities but the view is disposed! Deactivating now..");
         deactivateActivityListeners();
         return;
      }

      // change is set to true in the block below on every path. So each event that gets this far
      // ends with updateTabFolderUI re-measuring the content after visibility changed.
      boolean change = false;
      {
         //update activity UI
         updateActivity();
         change = true;
      }
      if (change)
      {
         // now refresh the rest of the UI
         updateTabFolderUI();
      }
   }

   /**
    * Registers this view with the activities read by updateActivity and
    * checkControlsCreatedAdvancedProperties. deactivateActivityListeners repeats the same lookups
    * with remove, so an activity added here needs a matching line there.
    */
   protected void activateActivityListeners()
   {
         ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this);
         ActivityUtils.getActivity("alrano.activity.varmanagement.adv").addActivityListener(this);
         ActivityUtils.getActivity("alrano.activity.varmanagement.adv").addActivityListener(this);
         ActivityUtils.getActivity("alrano.activity.varmanagement.adv").addActivityListener(this);
   }

   /**
    * Called from cleanup, and from activityChanged when the root control is found already
    * disposed.
    */
   protected void deactivateActivityListeners()
   {
         ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this);
         ActivityUtils.getActivity("alrano.activity.varmanagement.adv").removeActivityListener(this);
         ActivityUtils.getActivity("alrano.activity.varmanagement.adv").removeActivityListener(this);
         ActivityUtils.getActivity("alrano.activity.varmanagement.adv").removeActivityListener(this);
   }

   /**
    * _guid and _type are checked because their sections might not be filled yet. The two advanced
    * sections are used without a check, so this must not run before initTabFolder has created
    * them; createControl ensures that by calling it afterwards.
    */
   protected void updateActivity()
   {
         if (_guid != null)
            _guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));
         if (_type != null)
            _type.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.varmanagement.adv"));
         // Only visibility changes here. The section's editors are created separately by
         // checkControlsCreatedAdvancedProperties, either during prepareForDisplayTabFolder or
         // through the runnable registered in initAdvancedProperties.
         getAdvancedProperties().setVisible(ActivityUtils.isActivityEnabled("alrano.activity.varmanagement.adv"));
         // The advanced parameter section follows the same activity. Its own fill check also
         // requires definition to be non-null.
         getAdvancedParamProperties().setVisible(ActivityUtils.isActivityEnabled("alrano.activity.varmanagement.adv"));
   }

   /**
    * Make sure that a resize causes the scrolled composite to be relayed out correctly.
    */
   public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
   {
      // Lays out the root's parent with the resized editor's control passed as the changed
      // control, so a growing editor moves its neighbours rather than staying at its old size.
      // After cleanup rootControl is null and the event is ignored.
      public void propertyEditorResized(PropertyEditorEvent event)
      {
         if (rootControl != null)
         {
            rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
         }
      }
   };

   /**
    * Stored so that editors created later by a lazy section fill call setReadOnly with the current
    * value. The loop in setReadOnly only reaches editors already in propertyEditors.
    */
   private boolean readOnly;
   /**
    * Allow users of this class to override this method to do their own update on this class
    */
   public void updateUI() {
        // The default refresh is only the scroll-size recompute. createControl calls this as its
        // last setup step, after updateActivity.
        updateTabFolderUI();
   }

   /**
    * Hook run by createControl before any section exists. parent is the composite returned by
    * createControlBody, not the one passed to createControl.
    */
   public void preInitGUI(Composite parent)
   {
      //nothing
   }

   /**
    * Hook run after initTabFolder, so all section shells and the editors of sections whose
    * conditions held are in place. It runs before activity listeners are registered and before
    * updateActivity.
    */
   public void postInitGUI(Composite parent)
   {
      //nothing
   }
   /**
    * Null before createControl and after cleanup.
    */
   @Override
   public Control getControl()
   {
      return rootControl;
   }

   /**
    * Disposing the root fires the dispose listener added in createControl, which calls cleanup.
    * Before createControl this does nothing.
    */
   public void dispose()
   {
      if (rootControl != null)
      {
         rootControl.dispose();
      }
   }

   /**
    * The flag is stored first so editors created later pick it up in their init methods. The loop
    * covers only editors that already exist, and facades are skipped while none have been added.
    */
   public void setReadOnly(boolean readOnly)
   {
      this.readOnly = readOnly;
      for (TWPropertyEditor e : propertyEditors.values())
         e.setReadOnly(readOnly);
      if (customFacades != null)
         for (ControlFacade facade : customFacades)
            facade.setReadOnly(readOnly);
   }
   /**
    * The list is created on first use. A facade added after setReadOnly keeps its own state until
    * setReadOnly is called again.
    */
   public void addCustomFacade(ControlFacade facade)
   {
      if (customFacades == null)
         customFacades = CollectionsFactory.newArrayList();
      customFacades.add(facade);
   }
   /**
    * Null until the first addCustomFacade call; setReadOnly checks for null before looping.
    */
   private List<ControlFacade> customFacades = null;

   /**
    * Scrolled root and its content composite. updateTabFolderUI copies the content's preferred
    * size into the root's minimum size, so scrolling tracks the total size of the sections.
    */
   private ScrolledComposite _TabFolder;
   private Composite _TabFolderContent;

   /**
    * Every section has this field group: the section widget, the client composite that receives
    * its editors, a header composite field, and a created flag that lets its checkControlsCreated
    * method fill the section at most once. The editor fields that follow stay null until that
    * fill.
    */
   private TWSection _CommonSection;
   private Composite _CommonSectionClient;
   private Composite _CommonSectionHeader;
   private boolean _controlsCreatedCommonSection;
   /**
    * The four common-section editors edit klass.
    */
   private TWPropertyEditor _name;
   private TWPropertyEditor _guid;
   private TWPropertyEditor _lastModified;
   private TWPropertyEditor _description;

   private TWSection _BehaviorSection;
   private Composite _BehaviorSectionClient;
   private Composite _BehaviorSectionHeader;
   private boolean _controlsCreatedBehaviorSection;
   /**
    * Also edits klass, although it sits in the behavior section.
    */
   private TWPropertyEditor _type;

   private TWSection _ParamSection;
   private Composite _ParamSectionClient;
   private Composite _ParamSectionHeader;
   private boolean _controlsCreatedParamSection;
   /**
    * Tree editor bound to definition.
    */
   private TWPropertyEditor _properties;

   private TWSection _ParamPropsSection;
   private Composite _ParamPropsSectionClient;
   private Composite _ParamPropsSectionHeader;
   private boolean _controlsCreatedParamPropsSection;
   /**
    * These four edit property, while their section is gated on definition.
    */
   private TWPropertyEditor _paramName;
   private TWPropertyEditor _paramArrayOf;
   private TWPropertyEditor _paramClassRef;
   private TWPropertyEditor _paramDoc;

   private TWSection _VarType;
   private Composite _VarTypeClient;
   private Composite _VarTypeHeader;
   private boolean _controlsCreatedVarType;
   /**
    * _simpleType edits validatorConfig and _errorMessage edits validator, though both live in the
    * same section.
    */
   private TWPropertyEditor _simpleType;
   private TWPropertyEditor _errorMessage;

   private TWSection _StringValidationSection;
   private Composite _StringValidationSectionClient;
   private Composite _StringValidationSectionHeader;
   private boolean _controlsCreatedStringValidationSection;
   /**
    * The six string-validation editors edit validatorDataString.
    */
   private TWPropertyEditor _stringLengthType;
   private TWPropertyEditor _stringFixedLength;
   private TWPropertyEditor _stringMinLength;
   private TWPropertyEditor _stringMaxLength;
   private TWPropertyEditor _stringIsPattern;
   private TWPropertyEditor _stringPattern;

   private TWSection _IntegerValidationSection;
   private Composite _IntegerValidationSectionClient;
   private Composite _IntegerValidationSectionHeader;
   private boolean _controlsCreatedIntegerValidationSection;
   /**
    * The seven integer-validation editors edit validatorDataInteger.
    */
   private TWPropertyEditor _integerHaveMinimum;
   private TWPropertyEditor _minimumIValue;
   private TWPropertyEditor _integerHaveMaximum;
   private TWPropertyEditor _maximumIValue;
   private TWPropertyEditor _integerPrecision;
   private TWPropertyEditor _integerIsPattern;
   private TWPropertyEditor _integerPattern;

   private TWSection _DecimalValidationSection;
   private Composite _DecimalValidationSectionClient;
   private Composite _DecimalValidationSectionHeader;
   private boolean _controlsCreatedDecimalValidationSection;
   /**
    * The eight decimal-validation editors edit validatorDataDecimal.
    */
   private TWPropertyEditor _decimalHaveMinimum;
   private TWPropertyEditor _minimumDValue;
   private TWPropertyEditor _decimalHaveMaximum;
   private TWPropertyEditor _maximumDValue;
   private TWPropertyEditor _decimalPrecision;
   private TWPropertyEditor _decimalScale;
   private TWPropertyEditor _decimalIsPattern;
   private TWPropertyEditor _decimalPattern;

   private TWSection _DateValidationSection;
   private Composite _DateValidationSectionClient;
   private Composite _DateValidationSectionHeader;
   private boolean _controlsCreatedDateValidationSection;
   /**
    * Edits validatorDataDate.
    */
   private TWPropertyEditor _dateFormat;

   private TWSection _TimeValidationSection;
   private Composite _TimeValidationSectionClient;
   private Composite _TimeValidationSectionHeader;
   private boolean _controlsCreatedTimeValidationSection;
   /**
    * Edits validatorDataTime.
    */
   private TWPropertyEditor _timeFormat;

   private TWSection _SelectionValidationSection;
   private Composite _SelectionValidationSectionClient;
   private Composite _SelectionValidationSectionHeader;
   private boolean _controlsCreatedSelectionValidationSection;
   /**
    * Table editor bound to validatorDataSelection.
    */
   private TWPropertyEditor _options;

   private TWSection _AdvancedProperties;
   private Composite _AdvancedPropertiesClient;
   private Composite _AdvancedPropertiesHeader;
   private boolean _controlsCreatedAdvancedProperties;
   /**
    * _xmlTypeDesc has no data object; the other seven edit xmlTypeAnnotation.
    */
   private TWPropertyEditor _xmlTypeDesc;
   private TWPropertyEditor _xmlTypeExclude;
   private TWPropertyEditor _xmlTypeAnonymous;
   private TWPropertyEditor _xmlTypeName;
   private TWPropertyEditor _xmlTypeNamespace;
   private TWPropertyEditor _xmlTypeElementName;
   private TWPropertyEditor _xmlTypeElementNamespace;
   private TWPropertyEditor _xmlTypeBaseTypeName;

   private TWSection _AdvancedParamProperties;
   private Composite _AdvancedParamPropertiesClient;
   private Composite _AdvancedParamPropertiesHeader;
   private boolean _controlsCreatedAdvancedParamProperties;
   /**
    * _xmlFieldDesc has no data object; the other fourteen edit xmlFieldAnnotation.
    */
   private TWPropertyEditor _xmlFieldDesc;
   private TWPropertyEditor _xmlFieldExclude;
   private TWPropertyEditor _xmlFieldNodeType;
   private TWPropertyEditor _xmlFieldName;
   private TWPropertyEditor _xmlFieldTypeName;
   private TWPropertyEditor _xmlFieldTypeNamespace;
   private TWPropertyEditor _xmlFieldMinOccurs;
   private TWPropertyEditor _xmlFieldMaxOccurs;
   private TWPropertyEditor _xmlFieldNillable;
   private TWPropertyEditor _xmlFieldOrder;
   private TWPropertyEditor _xmlFieldWrapArray;
   private TWPropertyEditor _xmlFieldArrayTypeAnonymous;
   private TWPropertyEditor _xmlFieldArrayTypeName;
   private TWPropertyEditor _xmlFieldArrayItemName;
   private TWPropertyEditor _xmlFieldTimeZone;

   /**
    * Detaches all listeners and releases the edited data objects.
    */
   public void cleanup()
   {
      // Activities are detached first, so no activityChanged arrives while the fields below are
      // being cleared.
      deactivateActivityListeners();
      // From here on, activityChanged and resizeListener return early.
      rootControl = null;
      // Only created editors are in the map. Each one loses the resize listener and has clearData
      // called, so editors of sections never filled are untouched.
      Iterator it = propertyEditors.values().iterator();
      while (it.hasNext())
      {
         TWPropertyEditor e = (TWPropertyEditor) it.next();
         e.removePropertyEditorEventListener(resizeListener);
         e.clearData();
      }
      // Each model object loses both its structure and its property listener before its field is
      // nulled, so the model stops notifying a view whose widgets are gone. A field that is
      // already null is skipped, so a second cleanup only repeats the editor loop and the activity
      // removal.
      if (klass != null)
      {
         klass.removeStructureChangeListener(this);
         klass.removePropertyChangeListener(this);
      }
      klass = null;
      // validator, definition and property follow the same detach-then-clear step as klass.
      if (validator != null)
      {
         validator.removeStructureChangeListener(this);
         validator.removePropertyChangeListener(this);
      }
      validator = null;
      if (definition != null)
      {
         definition.removeStructureChangeListener(this);
         definition.removePropertyChangeListener(this);
      }
      definition = null;
      if (property != null)
      {
         property.removeStructureChangeListener(this);
         property.removePropertyChangeListener(this);
      }
      property = null;
      if (validatorConfig != null)
      {
         validatorConfig.removeStructureChangeListener(this);
         validatorConfig.removePropertyChangeListener(this);
      }
      validatorConfig = null;
      // The per-type validator configs are detached one by one in declaration order. Each is an
      // independent field, even though all share the ValidatorConfigData type.
      if (validatorDataString != null)
      {
         validatorDataString.removeStructureChangeListener(this);
         validatorDataString.removePropertyChangeListener(this);
      }
      validatorDataString = null;
      if (validatorDataInteger != null)
      {
         validatorDataInteger.removeStructureChangeListener(this);
         validatorDataInteger.removePropertyChangeListener(this);
      }
      validatorDataInteger = null;
      if (validatorDataDecimal != null)
      {
         validatorDataDecimal.removeStructureChangeListener(this);
         validatorDataDecimal.removePropertyChangeListener(this);
      }
      validatorDataDecimal = null;
      if (validatorDataDate != null)
      {
         validatorDataDate.removeStructureChangeListener(this);
         validatorDataDate.removePropertyChangeListener(this);
      }
      validatorDataDate = null;
      if (validatorDataTime != null)
      {
         validatorDataTime.removeStructureChangeListener(this);
         validatorDataTime.removePropertyChangeListener(this);
      }
      validatorDataTime = null;
      if (validatorDataBoolean != null)
      {
         validatorDataBoolean.removeStructureChangeListener(this);
         validatorDataBoolean.removePropertyChangeListener(this);
      }
      validatorDataBoolean = null;
      if (validatorDataSelection != null)
      {
         validatorDataSelection.removeStructureChangeListener(this);
         validatorDataSelection.removePropertyChangeListener(this);
      }
      validatorDataSelection = null;
      // The two annotation objects come last. After this, no field of the view refers to model
      // data.
      if (xmlTypeAnnotation != null)
      {
         xmlTypeAnnotation.removeStructureChangeListener(this);
         xmlTypeAnnotation.removePropertyChangeListener(this);
      }
      xmlTypeAnnotation = null;
      if (xmlFieldAnnotation != null)
      {
         xmlFieldAnnotation.removeStructureChangeListener(this);
         xmlFieldAnnotation.removePropertyChangeListener(this);
      }
      xmlFieldAnnotation = null;
   }

   /**
    * Looks in propertyEditors first and falls back to TWViewUtils.getPropertyEditor only when no
    * editor is stored under the name. Unlike the typed getters it never fills a section. So for
    * "stringPattern" before the string-validation section is filled, the result is whatever the
    * fallback returns.
    */
   public TWPropertyEditor getPropertyEditor(String name)
   {
      TWPropertyEditor editor = propertyEditors.get(name);
      if (editor == null)
      {
         editor = TWViewUtils.getPropertyEditor(this, name);
      }
      return editor;
   }

   /**
    * True once the named editor's init method has run. Unlike the getters, it never creates
    * anything.
    */
   protected boolean isPropertyEditorCreated(String name)
   {
      return propertyEditors.containsKey(name);
   }

   /**
    * Setup order matters: the body composite, the pre hook, the sections, the post hook, then
    * activity listeners and a first activity pass, and finally the dispose listener that ties
    * cleanup to the root control.
    */
   @Override
   public void createControl(Composite parent)
   {
      // parent is replaced by the composite that createControlBody returns, and both hooks and all
      // sections use that one.
      parent = createControlBody(parent, twtoolkit);
      preInitGUI(parent);
      // rootControl is set only now, so any activity event that reached activityChanged earlier
      // was dropped.
      rootControl = initTabFolder(parent);
      postInitGUI(parent);
      // Registration comes after rootControl is set, so an event arriving from now on finds a live
      // root.
      activateActivityListeners();
      // Listeners only report later changes, so the current activity state is applied once by
      // hand.
      updateActivity();
      updateUI();
      // Disposing the root by any path runs cleanup, so model and activity listeners are removed
      // even when dispose() on the view is never called.
      rootControl.addDisposeListener(new DisposeListener()
      {
         public void widgetDisposed(DisposeEvent e)
         {
            VariableTypeEditorViewAG.this.cleanup();
         }
      });
   }

   /**
    * Structure changes on bound objects are only logged here; editors are not rebuilt in response.
    */
   public void objectAdded(TWModelObjectStructureChangeEvent evt)
   {
      if(log.isDebugEnabled())
      {
         log.debug("objectAdded(" + evt + ")");
      }
   }
   public void objectRemoved(TWModelObjectStructureChangeEvent evt)
   {
      if(log.isDebugEnabled())
      {
         log.debug("objectRemoved(" + evt + ")");
      }
   }
   /**
    * klass feeds the common and behavior section editors. Each data field has an Enabled flag next
    * to it, which its editors receive through setEnabled when they are created while that data
    * field is non-null.
    */
   protected TWClass klass;
   protected boolean _klassEnabled = true;

   /**
    * validator feeds only _errorMessage.
    */
   protected ValidatorData validator;
   protected boolean _validatorEnabled = true;

   /**
    * definition feeds _properties and also gates the parameter, parameter-property and
    * advanced-parameter sections.
    */
   protected TWClassDefinitionData definition;
   protected boolean _definitionEnabled = true;

   /**
    * property feeds the four parameter-property editors but gates no section.
    */
   protected TWClassProperty property;
   protected boolean _propertyEnabled = true;

   /**
    * validatorConfig feeds _simpleType and gates the section that holds both _simpleType and
    * _errorMessage.
    */
   protected ValidatorConfigData validatorConfig;
   protected boolean _validatorConfigEnabled = true;

   /**
    * Each per-type config gates and feeds the validation section of its type.
    */
   protected ValidatorConfigData validatorDataString;
   protected boolean _validatorDataStringEnabled = true;
   protected ValidatorConfigData validatorDataInteger;
   protected boolean _validatorDataIntegerEnabled = true;
   protected ValidatorConfigData validatorDataDecimal;
   protected boolean _validatorDataDecimalEnabled = true;
   protected ValidatorConfigData validatorDataDate;
   protected boolean _validatorDataDateEnabled = true;
   protected ValidatorConfigData validatorDataTime;
   protected boolean _validatorDataTimeEnabled = true;
   protected ValidatorConfigData validatorDataBoolean;
   protected boolean _validatorDataBooleanEnabled = true;
   protected ValidatorConfigData validatorDataSelection;
   protected boolean _validatorDataSelectionEnabled = true;

   /**
    * xmlTypeAnnotation feeds seven advanced property editors. That section is gated by an
    * activity, not by this field.
    */
   protected XMLTypeAnnotation xmlTypeAnnotation;
   protected boolean _xmlTypeAnnotationEnabled = true;

   /**
    * xmlFieldAnnotation feeds the advanced parameter editors and is replaced through
    * set_xmlFieldAnnotation.
    */
   protected XMLFieldAnnotation xmlFieldAnnotation;
   protected boolean _xmlFieldAnnotationEnabled = true;


   /**
    * Replaces klass and rebinds the five editors that show it. It touches SWT-backed editors, so
    * it runs on the UI thread, as the annotation marks.
    */
   @UIThread
   protected void set_klass(TWClass klass)
   {
      if (log.isDebugEnabled())
      {
         log.debug("set_klass(" + klass + ")");
      }
      // Detach from the old object before assigning, so the view never listens to two classes at
      // once.
      if (this.klass != null)
      {
         this.klass.removeStructureChangeListener(this);
         this.klass.removePropertyChangeListener(this);
      }

      this.klass = klass;

      // A null klass leaves no listener attached, and the editors below are still handed null.
      if (this.klass != null)
      {
         this.klass.addStructureChangeListener(this);
         this.klass.addPropertyChangeListener(this);
      }

      if (this.klass == null)
      {
         //nothing
      }

      // Only editors that already exist are updated; one created later reads klass in its init
      // method, so both paths end with the same data. setEnabled is not called here, so
      // _klassEnabled reaches only editors created after this call.
      if (_name != null)
         _name.setData(klass);
      if (_guid != null)
         _guid.setData(klass);
      if (_lastModified != null)
         _lastModified.setData(klass);
      if (_description != null)
         _description.setData(klass);
      // _type sits in the behavior section but shows klass too, so it is rebound here.
      if (_type != null)
         _type.setData(klass);
   }

	/**
	 * Same listener hand-over as set_klass, for the annotation behind the advanced parameter
	 * editors. _xmlFieldDesc is left out because it has no data object.
	 */
	protected @UIThread void set_xmlFieldAnnotation(XMLFieldAnnotation xmlFieldAnnotation) {
		if(log.isDebugEnabled())
			log.debug("set_xmlFieldAnnotation("+xmlFieldAnnotation+")");
		if(this.xmlFieldAnnotation!=null) {
			this.xmlFieldAnnotation.removeStructureChangeListener(this);
			this.xmlFieldAnnotation.removePropertyChangeListener(this);
		}
		this.xmlFieldAnnotation = xmlFieldAnnotation;
		if(this.xmlFieldAnnotation!=null) {
			this.xmlFieldAnnotation.addStructureChangeListener(this);
			this.xmlFieldAnnotation.addPropertyChangeListener(this);
		}
		if(this.xmlFieldAnnotation==null) {}
		// Editors not yet created stay null here and read xmlFieldAnnotation in their init methods
		// instead.
		if(_xmlFieldExclude!=null)
			_xmlFieldExclude.setData(xmlFieldAnnotation);
		if(_xmlFieldNodeType!=null)
			_xmlFieldNodeType.setData(xmlFieldAnnotation);
		if(_xmlFieldName!=null)
			_xmlFieldName.setData(xmlFieldAnnotation);
		if(_xmlFieldTypeName!=null)
			_xmlFieldTypeName.setData(xmlFieldAnnotation);
		if(_xmlFieldTypeNamespace!=null)
			_xmlFieldTypeNamespace.setData(xmlFieldAnnotation);
		if(_xmlFieldMinOccurs!=null)
			_xmlFieldMinOccurs.setData(xmlFieldAnnotation);
		if(_xmlFieldMaxOccurs!=null)
			_xmlFieldMaxOccurs.setData(xmlFieldAnnotation);
		if(_xmlFieldNillable!=null)
			_xmlFieldNillable.setData(xmlFieldAnnotation);
		if(_xmlFieldOrder!=null)
			_xmlFieldOrder.setData(xmlFieldAnnotation);
		if(_xmlFieldWrapArray!=null)
			_xmlFieldWrapArray.setData(xmlFieldAnnotation);
		if(_xmlFieldArrayTypeAnonymous!=null)
			_xmlFieldArrayTypeAnonymous.setData(xmlFieldAnnotation);
		if(_xmlFieldArrayTypeName!=null)
			_xmlFieldArrayTypeName.setData(xmlFieldAnnotation);
		if(_xmlFieldArrayItemName!=null)
			_xmlFieldArrayItemName.setData(xmlFieldAnnotation);
		if(_xmlFieldTimeZone!=null)
			_xmlFieldTimeZone.setData(xmlFieldAnnotation);
	}

	/**
	 * Stores the flag for editors created later and pushes it to those already present. Example:
	 * if this is called with false before the advanced parameter section is filled, the flag is
	 * kept and each init method later passes false to setEnabled, but only if xmlFieldAnnotation
	 * is non-null at that time.
	 */
	public void updateAll_xmlFieldAnnotation(boolean enabled) {
		this._xmlFieldAnnotationEnabled = enabled;
		if(_xmlFieldExclude!=null)
			_xmlFieldExclude.setEnabled(enabled);
		if(_xmlFieldNodeType!=null)
			_xmlFieldNodeType.setEnabled(enabled);
		if(_xmlFieldName!=null)
			_xmlFieldName.setEnabled(enabled);
		if(_xmlFieldTypeName!=null)
			_xmlFieldTypeName.setEnabled(enabled);
		if(_xmlFieldTypeNamespace!=null)
			_xmlFieldTypeNamespace.setEnabled(enabled);
		if(_xmlFieldMinOccurs!=null)
			_xmlFieldMinOccurs.setEnabled(enabled);
		if(_xmlFieldMaxOccurs!=null)
			_xmlFieldMaxOccurs.setEnabled(enabled);
		if(_xmlFieldNillable!=null)
			_xmlFieldNillable.setEnabled(enabled);
		if(_xmlFieldOrder!=null)
			_xmlFieldOrder.setEnabled(enabled);
		if(_xmlFieldWrapArray!=null)
			_xmlFieldWrapArray.setEnabled(enabled);
		if(_xmlFieldArrayTypeAnonymous!=null)
			_xmlFieldArrayTypeAnonymous.setEnabled(enabled);
		if(_xmlFieldArrayTypeName!=null)
			_xmlFieldArrayTypeName.setEnabled(enabled);
		if(_xmlFieldArrayItemName!=null)
			_xmlFieldArrayItemName.setEnabled(enabled);
		if(_xmlFieldTimeZone!=null)
			_xmlFieldTimeZone.setEnabled(enabled);
	}

	/**
	 * Builds the scrolled root, its content composite and all sections, then fills those whose
	 * conditions hold. It returns the root, which createControl stores as rootControl.
	 */
	protected ScrolledComposite initTabFolder(Composite parent) {
		_TabFolder = twtoolkit.createScrolledComposite(parent);
		
		_TabFolderContent = twtoolkit.createComposite(_TabFolder);
		// Two equal-width columns. Each section's GridData spans one cell, so sections fill the
		// grid left to right, two per row, in the order of initSubsTabFolder.
		GridLayout gridLayout = new GridLayout(2,true);
		if (true) {
			// 5-pixel outer margins around the grid of sections.
			gridLayout.marginHeight = 5;
			gridLayout.marginWidth = 5;
		}
		_TabFolderContent.setLayout(gridLayout);
		
		// The content must be set before any fill, because updateTabFolderUI, which each fill
		// calls, measures _TabFolderContent.
		_TabFolder.setContent(_TabFolderContent);

		// Creates every section shell with an empty client; no editor exists yet.
		initSubsTabFolder(_TabFolderContent);
		
		// Fills only the sections whose condition holds now. The rest wait for their visibility
		// runnable or a getter.
		prepareForDisplayTabFolder();
		
		return _TabFolder;
	}

	/**
	 * Passes true, so each section is filled only if its condition holds at this moment; for
	 * example, with definition null the parameter sections stay empty. Calling it again later
	 * fills sections whose condition has since become true, and the created flags stop any section
	 * from being filled twice.
	 */
	protected void prepareForDisplayTabFolder() {
		checkControlsCreatedCommonSection(true);
		checkControlsCreatedBehaviorSection(true);
		checkControlsCreatedParamSection(true);
		checkControlsCreatedParamPropsSection(true);
		checkControlsCreatedVarType(true);
		checkControlsCreatedStringValidationSection(true);
		checkControlsCreatedIntegerValidationSection(true);
		checkControlsCreatedDecimalValidationSection(true);
		checkControlsCreatedDateValidationSection(true);
		checkControlsCreatedTimeValidationSection(true);
		checkControlsCreatedSelectionValidationSection(true);
		checkControlsCreatedAdvancedProperties(true);
		checkControlsCreatedAdvancedParamProperties(true);
	}

	/**
	 * Sets the content's preferred size as the scrolled root's minimum, so scroll bars appear when
	 * sections outgrow the view, then lays out all nested composites. Both fields must already be
	 * assigned, so this cannot run before initTabFolder.
	 */
	public void updateTabFolderUI() {
		_TabFolder.setMinSize(_TabFolderContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		_TabFolderContent.layout(true, true);
	}
	
	/**
	 * The call order here is the cell order in the two-column grid, so moving a call moves its
	 * section. The method is final, so subclasses change sections by overriding the individual
	 * init methods.
	 */
	protected final void initSubsTabFolder(Composite parent) {
		// auto-generated code: Initialize Sub - do not modify beyond this point.
		initCommonSection(parent);
		initBehaviorSection(parent);
		initParamSection(parent);
		initParamPropsSection(parent);
		initVarType(parent);
		initStringValidationSection(parent);
		initIntegerValidationSection(parent);
		initDecimalValidationSection(parent);
		initDateValidationSection(parent);
		initTimeValidationSection(parent);
		initSelectionValidationSection(parent);
		initAdvancedProperties(parent);
		initAdvancedParamProperties(parent);

		// auto-generated code: end initialize Sub
	}
	
	/**
	 * Same object as rootControl once createControl has run.
	 */
	public ScrolledComposite getTabFolder() {
		return _TabFolder;
	}
	
	/**
	 * Three columns, no margins and 3-pixel gaps. Every section client gets an identical layout
	 * from its own public method, so a subclass can change one section without affecting the
	 * others.
	 */
	public GridLayout createCommonSectionClientGridLayout(Composite sectionClient) {
		int columns = 3; 
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}
	
	/**
	 * Starts expanded with a title bar and twistie, and grabs space in both directions while
	 * expanded.
	 */
	protected Control initCommonSection(Composite parent) {
		_CommonSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
		_CommonSection.setText(Messages.mockups_common);
		// gd is final because the expansion listener changes it. Collapsing sets
		// grabExcessVerticalSpace to false so the closed section stops claiming height, expanding
		// sets it back to true, and updateTabFolderUI then recomputes the scroll size.
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1,1);
		if (true) {
			_CommonSection.setLayoutData(gd);
			_CommonSection.addExpansionListener(new ExpansionAdapter() {
				public void expansionStateChanged(ExpansionEvent e) {
					gd.grabExcessVerticalSpace = e.getState();
					_CommonSection.setLayoutData(gd);
					updateTabFolderUI();
				}
			});
		}
		// Editors go into this client composite. Making it the section's client is what lets the
		// twistie hide them.
		_CommonSectionClient = twtoolkit.createComposite(_CommonSection);
		_CommonSection.setClient(_CommonSectionClient);
		_CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));
		return _CommonSection;
	}

	/**
	 * The condition is always true here, so prepareForDisplayTabFolder fills this section straight
	 * away. Returns true only on the call that creates the editors; later calls return false.
	 */
	protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {
		if(!_controlsCreatedCommonSection) {
			boolean visible = false;
			// conditions start
			visible = true;
			// conditions finish
			if(!onlyIfVisible || visible) {
				// Needs _CommonSectionClient, so initCommonSection must have run; a getter called
				// before createControl reaches this with a null client.
				initSubsCommonSection(_CommonSectionClient);
				// Set after creation, so a second call, from a getter or from
				// prepareForDisplayTabFolder, does nothing.
				_controlsCreatedCommonSection = true;
				updateTabFolderUI();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Editors are created in this order, which is their order in the client grid.
	 */
	protected final void initSubsCommonSection(Composite parent) {
		// auto-generated code: Initialize Sub - do not modify beyond this point.
		initName(parent);
		initGuid(parent);
		initLastModified(parent);
		initDescription(parent);

		// auto-generated code: end initialize Sub
	}
	
	/**
	 * Creates the text-client composite on the first call and returns the same one afterwards. Its
	 * zero-margin FillLayout lets whatever a caller adds fill the area beside the title. Requires
	 * initCommonSection to have run.
	 */
	public Composite getCommonSectionTextClient() {
		if(_CommonSection.getTextClient()==null) {
			Composite client = twtoolkit.createComposite(_CommonSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_CommonSection.setTextClient(client);
		}
		return (Composite)_CommonSection.getTextClient();
	}
	
	/**
	 * Null before initTabFolder; the section getters never create anything.
	 */
	public TWSection getCommonSection() {
		return _CommonSection;
	}
	
	public Composite getCommonSectionClient() {
		return _CommonSectionClient;
	}

	/**
	 * Pattern shared by every init method below: create the editor, give it the adapter, build its
	 * control from the settings map, set its names, store it in propertyEditors, add redispatcher
	 * and resizeListener, call propertyEditorInitialized, then apply readOnly. Data and enabled
	 * state are set only if the data object is already known; otherwise a setter such as set_klass
	 * supplies the data later.
	 */
	protected Control initName(Composite parent) {
		_name = new SelectableTextPropertyEditor();
		_name.setAdapter(adapter);
		_name.createControl(parent, twtoolkit, getNameSettings());
		// The key is "name", but the klass property edited is "displayName".
		_name.setName("name"); //$NON-NLS-1$
		_name.setPropertyName("displayName"); //$NON-NLS-1$
		// The key must match EDITOR_NAME and the settings "name" entry, so that getPropertyEditor,
		// setReadOnly and cleanup reach this editor.
		propertyEditors.put("name", _name); //$NON-NLS-1$
		_name.addPropertyChangeListener(redispatcher);
		_name.addPropertyEditorEventListener(redispatcher);
		_name.addPropertyEditorEventListener(resizeListener);
		// Called only after both listeners are attached.
		_name.propertyEditorInitialized();
		_name.setReadOnly(readOnly);
		// With klass still null, the editor gets neither data nor an enabled state here.
		if(klass!=null) {
			_name.setEnabled(_klassEnabled);
			_name.setData(klass);
		}
		return _name.getControl();
	}
	
	/**
	 * The settings map passed to createControl. "name" and "propertyName" repeat what setName and
	 * setPropertyName assign afterwards, and "display" carries the label text. It is protected so
	 * a subclass can add or change entries.
	 */
	protected Map getNameSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "name"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("propertyName", "displayName"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("display", Messages.mockups_name); //$NON-NLS-1$
		return settings;
	}
	
	/**
	 * Passes false, so the whole common section is filled even when its condition does not hold,
	 * and the field is non-null afterwards. Every editor getter below works this way for its own
	 * section, and each needs its section's client composite to exist already.
	 */
	public TWPropertyEditor getName() {
		if(_name==null)
			checkControlsCreatedCommonSection(false);
		return _name;
	}
	/**
	 * Same editor type as _name, bound to the klass property "guid". updateActivity shows it only
	 * while the publicapis activity is enabled.
	 */
	protected Control initGuid(Composite parent) {
		_guid = new SelectableTextPropertyEditor();
		_guid.setAdapter(adapter);
		_guid.createControl(parent, twtoolkit, getGuidSettings());
		_guid.setName("guid"); //$NON-NLS-1$
		_guid.setPropertyName("guid"); //$NON-NLS-1$
		propertyEditors.put("guid", _guid); //$NON-NLS-1$
		_guid.addPropertyChangeListener(redispatcher);
		_guid.addPropertyEditorEventListener(redispatcher);
		_guid.addPropertyEditorEventListener(resizeListener);
		_guid.propertyEditorInitialized();
		_guid.setReadOnly(readOnly);
		if(klass!=null) {
			_guid.setEnabled(_klassEnabled);
			_guid.setData(klass);
		}
		return _guid.getControl();
	}
	
	/**
	 * Same keys as getNameSettings, with its own label message.
	 */
	protected Map getGuidSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "guid"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("propertyName", "guid"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("display", Messages.mockups_systemid); //$NON-NLS-1$
		return settings;
	}
	
	public TWPropertyEditor getGuid() {
		if(_guid==null)
			checkControlsCreatedCommonSection(false);
		return _guid;
	}
	/**
	 * Gets no setPropertyName call, and its settings have no "propertyName" entry, so
	 * ModificationInfoPropertyEditor itself chooses which klass fields it shows.
	 */
	protected Control initLastModified(Composite parent) {
		_lastModified = new ModificationInfoPropertyEditor();
		_lastModified.setAdapter(adapter);
		_lastModified.createControl(parent, twtoolkit, getLastModifiedSettings());
		_lastModified.setName("lastModified"); //$NON-NLS-1$
		propertyEditors.put("lastModified", _lastModified); //$NON-NLS-1$
		_lastModified.addPropertyChangeListener(redispatcher);
		_lastModified.addPropertyEditorEventListener(redispatcher);
		_lastModified.addPropertyEditorEventListener(resizeListener);
		_lastModified.propertyEditorInitialized();
		_lastModified.setReadOnly(readOnly);
		if(klass!=null) {
			_lastModified.setEnabled(_klassEnabled);
			_lastModified.setData(klass);
		}
		return _lastModified.getControl();
	}
	
	/**
	 * Besides the name and label, a fixed "default" string is passed to the editor.
	 */
	protected Map getLastModifiedSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "lastModified"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("display", Messages.mockups_modified); //$NON-NLS-1$
		settings.put("default", "tw_admin (06/12/2004 08:00:01)"); //$NON-NLS-1$ //$NON-NLS-2$
		return settings;
	}
	
	public TWPropertyEditor getLastModified() {
		if(_lastModified==null)
			checkControlsCreatedCommonSection(false);
		return _lastModified;
	}
	/**
	 * Documentation editor for the klass property "description".
	 */
	protected Control initDescription(Composite parent) {
		_description = new DocumentationPropertyEditor();
		_description.setAdapter(adapter);
		_description.createControl(parent, twtoolkit, getDescriptionSettings());
		_description.setName("description"); //$NON-NLS-1$
		_description.setPropertyName("description"); //$NON-NLS-1$
		propertyEditors.put("description", _description); //$NON-NLS-1$
		_description.addPropertyChangeListener(redispatcher);
		_description.addPropertyEditorEventListener(redispatcher);
		_description.addPropertyEditorEventListener(resizeListener);
		_description.propertyEditorInitialized();
		_description.setReadOnly(readOnly);
		if(klass!=null) {
			_description.setEnabled(_klassEnabled);
			_description.setData(klass);
		}
		return _description.getControl();
	}
	
	/**
	 * Adds "fillVertical" and a top "labelVerticalAlign" to the usual keys.
	 */
	protected Map getDescriptionSettings() {
		HashMap settings = new HashMap();
		settings.put("fillVertical", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("name", "description"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("propertyName", "description"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("labelVerticalAlign", "top"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("display", Messages.mockups_documentation); //$NON-NLS-1$
		return settings;
	}
	
	public TWPropertyEditor getDescription() {
		if(_description==null)
			checkControlsCreatedCommonSection(false);
		return _description;
	}
	
	/**
	 * Identical to the common section's layout.
	 */
	public GridLayout createBehaviorSectionClientGridLayout(Composite sectionClient) {
		int columns = 3; 
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}
	
	/**
	 * Unlike the common section, its GridData never grabs vertical space and its expansion
	 * listener only refreshes the scroll size. So this section keeps its natural height whether
	 * open or closed.
	 */
	protected Control initBehaviorSection(Composite parent) {
		_BehaviorSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
		_BehaviorSection.setText(Messages.mockups_behavior);
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1,1);
		if (true) {
			_BehaviorSection.setLayoutData(gd);
			_BehaviorSection.addExpansionListener(new ExpansionAdapter() {
				public void expansionStateChanged(ExpansionEvent e) {
					updateTabFolderUI();
				}
			});
		}
		_BehaviorSectionClient = twtoolkit.createComposite(_BehaviorSection);
		_BehaviorSection.setClient(_BehaviorSectionClient);
		_BehaviorSectionClient.setLayout(createBehaviorSectionClientGridLayout(_BehaviorSectionClient));
		return _BehaviorSection;
	}

	/**
	 * The condition is always true, so this section is filled during prepareForDisplayTabFolder.
	 */
	protected boolean checkControlsCreatedBehaviorSection(boolean onlyIfVisible) {
		if(!_controlsCreatedBehaviorSection) {
			boolean visible = false;
			// conditions start
			visible = true;
			// conditions finish
			if(!onlyIfVisible || visible) {
				initSubsBehaviorSection(_BehaviorSectionClient);
				_controlsCreatedBehaviorSection = true;
				updateTabFolderUI();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Holds only the definition-type combo.
	 */
	protected final void initSubsBehaviorSection(Composite parent) {
		// auto-generated code: Initialize Sub - do not modify beyond this point.
		initType(parent);

		// auto-generated code: end initialize Sub
	}
	
	/**
	 * Created lazily like getCommonSectionTextClient; needs initBehaviorSection to have run.
	 */
	public Composite getBehaviorSectionTextClient() {
		if(_BehaviorSection.getTextClient()==null) {
			Composite client = twtoolkit.createComposite(_BehaviorSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_BehaviorSection.setTextClient(client);
		}
		return (Composite)_BehaviorSection.getTextClient();
	}
	
	public TWSection getBehaviorSection() {
		return _BehaviorSection;
	}
	
	public Composite getBehaviorSectionClient() {
		return _BehaviorSectionClient;
	}

	/**
	 * Combo bound to the klass property "type". updateActivity shows it only while
	 * varmanagement.adv is enabled.
	 */
	protected Control initType(Composite parent) {
		_type = new ComboPropertyEditor();
		_type.setAdapter(adapter);
		_type.createControl(parent, twtoolkit, getTypeSettings());
		_type.setName("type"); //$NON-NLS-1$
		_type.setPropertyName("type"); //$NON-NLS-1$
		propertyEditors.put("type", _type); //$NON-NLS-1$
		_type.addPropertyChangeListener(redispatcher);
		_type.addPropertyEditorEventListener(redispatcher);
		_type.addPropertyEditorEventListener(resizeListener);
		_type.propertyEditorInitialized();
		_type.setReadOnly(readOnly);
		if(klass!=null) {
			_type.setEnabled(_klassEnabled);
			_type.setData(klass);
		}
		return _type.getControl();
	}
	
	/**
	 * "comboDisplayKeys" gives the stored keys 0 and 1, and "comboDisplayValues" gives the label
	 * text from Messages.
	 */
	protected Map getTypeSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "type"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("propertyName", "type"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("display", Messages.VariableTypeEditor_definitionType); //$NON-NLS-1$
		settings.put("comboDisplayValues", Messages.VariableTypeEditor_comboDisplayValues_1); //$NON-NLS-1$
		settings.put("comboDisplayKeys", "0,1"); //$NON-NLS-1$ //$NON-NLS-2$
		return settings;
	}
	
	/**
	 * Fills the behavior section on first use.
	 */
	public TWPropertyEditor getType() {
		if(_type==null)
			checkControlsCreatedBehaviorSection(false);
		return _type;
	}
	
	public GridLayout createParamSectionClientGridLayout(Composite sectionClient) {
		int columns = 3; 
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}
	
	/**
	 * First section with a visibility runnable. The runnable passes false, so when the section
	 * runs it, the editors are created even if definition is still null.
	 */
	protected Control initParamSection(Composite parent) {
		_ParamSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
		_ParamSection.setText(Messages.mockups_parameters);
		_ParamSection.setOnVisibilityRunnable(new Runnable() {
			public void run() {
				checkControlsCreatedParamSection(false);
			}
		});
		// Grabs vertical space while expanded, toggled by the listener below in the same way as
		// the common section.
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1,1);
		if (true) {
			_ParamSection.setLayoutData(gd);
			_ParamSection.addExpansionListener(new ExpansionAdapter() {
				public void expansionStateChanged(ExpansionEvent e) {
					gd.grabExcessVerticalSpace = e.getState();
					_ParamSection.setLayoutData(gd);
					updateTabFolderUI();
				}
			});
		}
		_ParamSectionClient = twtoolkit.createComposite(_ParamSection);
		_ParamSection.setClient(_ParamSectionClient);
		_ParamSectionClient.setLayout(createParamSectionClientGridLayout(_ParamSectionClient));
		return _ParamSection;
	}

	/**
	 * Condition: definition is non-null. With onlyIfVisible true and definition null, it returns
	 * false without setting the flag, so a later call can still fill the section.
	 */
	protected boolean checkControlsCreatedParamSection(boolean onlyIfVisible) {
		if(!_controlsCreatedParamSection) {
			boolean visible = false;
			// conditions start
			visible = true;
			visible &= definition != null;
			// conditions finish
			if(!onlyIfVisible || visible) {
				initSubsParamSection(_ParamSectionClient);
				_controlsCreatedParamSection = true;
				updateTabFolderUI();
				return true;
			}
		}
		return false;
	}
	
	protected final void initSubsParamSection(Composite parent) {
		// auto-generated code: Initialize Sub - do not modify beyond this point.
		initProperties(parent);

		// auto-generated code: end initialize Sub
	}

	/**
	 * Same lazy text client as the other sections, built on _ParamSection.
	 */
	public Composite getParamSectionTextClient() {
		if (_ParamSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_ParamSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_ParamSection.setTextClient(client);
		}
		return (Composite) _ParamSection.getTextClient();
	}

	public TWSection getParamSection() {
		return _ParamSection;
	}
	public Composite getParamSectionClient() {
		return _ParamSectionClient;
	}

	/**
	 * Tree editor over the "properties" of definition, not of property.
	 */
	protected Control initProperties(Composite parent) {
		_properties = new TreeEditor();
		_properties.setAdapter(adapter);
		_properties.createControl(parent, twtoolkit, getPropertiesSettings());
		_properties.setName("properties");
		_properties.setPropertyName("properties");
		propertyEditors.put("properties", _properties);
		_properties.addPropertyChangeListener(redispatcher);
		_properties.addPropertyEditorEventListener(redispatcher);
		_properties.addPropertyEditorEventListener(resizeListener);
		_properties.propertyEditorInitialized();
		_properties.setReadOnly(readOnly);
		// Both the enabled state and the data come from definition fields.
		if (definition != null) {
		    _properties.setEnabled(_definitionEnabled);
			_properties.setData(definition);
		}
		return _properties.getControl();
	}

	/**
	 * A new VarTypeParamTreeModel is built on every call, so each editor created from these
	 * settings gets its own model. The label is empty, and add and remove buttons are requested
	 * with the string "true".
	 */
	protected Map getPropertiesSettings() {
		HashMap settings = new HashMap();
		settings.put("fillVertical", "true");
		settings.put("name", "properties");
		settings.put("propertyName", "properties");
		settings.put("display", "");
		settings.put("treeModel", new VarTypeParamTreeModel());
		settings.put("addButton", "true");
		settings.put("removeButton", "true");
		return settings;
	}
	/**
	 * Forcing the fill while definition is null creates the tree editor without data.
	 */
	public TWPropertyEditor getProperties() {
		if (_properties == null) {
			checkControlsCreatedParamSection(false);
		}
		return _properties;
	}

	public GridLayout createParamPropsSectionClientGridLayout(Composite sectionClient) {
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}
	/**
	 * Same structure as the parameter section: a visibility runnable, and vertical grab toggled on
	 * expand.
	 */
	protected Control initParamPropsSection(Composite parent) {
		_ParamPropsSection = twtoolkit.createTWSection(parent, Section.TWISTIE | Section.TITLE_BAR | Section.EXPANDED);
		_ParamPropsSection.setText(Messages.VariableTypeEditor_parameterProperties);
		_ParamPropsSection.setOnVisibilityRunnable(new Runnable() {
			public void run() {
				checkControlsCreatedParamPropsSection(false);
			}
		});
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		_ParamPropsSection.setLayoutData(gd);
		_ParamPropsSection.addExpansionListener(new ExpansionAdapter(){
			@Override
			public void expansionStateChanged(ExpansionEvent e) {
				gd.grabExcessVerticalSpace = e.getState();
				_ParamPropsSection.setLayoutData(gd);
				updateTabFolderUI();
			}
		});
		_ParamPropsSectionClient = twtoolkit.createComposite(_ParamPropsSection);
		_ParamPropsSection.setClient(_ParamPropsSectionClient);
		_ParamPropsSectionClient.setLayout(createParamPropsSectionClientGridLayout(_ParamPropsSectionClient));
		return _ParamPropsSection;
	}
	/**
	 * Gated on definition, although its editors bind to property. With definition set and property
	 * null, the four editors are created without data.
	 */
	protected boolean checkControlsCreatedParamPropsSection(boolean onlyIfVisible) {
		if (!_controlsCreatedParamPropsSection) {
			boolean visible = true;
			visible &= definition != null;
			if (!onlyIfVisible || visible) {
				initSubsParamPropsSection(_ParamPropsSectionClient);
				_controlsCreatedParamPropsSection = true;
				updateTabFolderUI();
				return true;
			}
		}
		return false;
	}
	/**
	 * Name, list flag, type reference, then documentation, in grid order.
	 */
	protected final void initSubsParamPropsSection(Composite parent) {
		initParamName(parent);
		initParamArrayOf(parent);
		initParamClassRef(parent);
		initParamDoc(parent);
	}

	public Composite getParamPropsSectionTextClient() {
		if (_ParamPropsSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_ParamPropsSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_ParamPropsSection.setTextClient(client);
		}
		return (Composite) _ParamPropsSection.getTextClient();
	}

	public TWSection getParamPropsSection() {
		return _ParamPropsSection;
	}
	public Composite getParamPropsSectionClient() {
		return _ParamPropsSectionClient;
	}

	/**
	 * Edits property "name". It is stored under "paramName" so it does not collide with the class
	 * name editor's key.
	 */
	protected Control initParamName(Composite parent) {
		_paramName = new FreeTextPropertyEditor();
		_paramName.setAdapter(adapter);
		_paramName.createControl(parent, twtoolkit, getParamNameSettings());
		_paramName.setName("paramName");
		_paramName.setPropertyName("name");
		propertyEditors.put("paramName", _paramName);
		_paramName.addPropertyChangeListener(redispatcher);
		_paramName.addPropertyEditorEventListener(redispatcher);
		_paramName.addPropertyEditorEventListener(resizeListener);
		_paramName.propertyEditorInitialized();
		_paramName.setReadOnly(readOnly);
		if (property != null) {
		    _paramName.setEnabled(_propertyEnabled);
			_paramName.setData(property);
		}
		return _paramName.getControl();
	}

	/**
	 * "canBeEmpty" set to "false" is passed to the free-text editor.
	 */
	protected Map getParamNameSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "paramName");
		settings.put("propertyName", "name");
		settings.put("display", Messages.mockups_name);
		settings.put("canBeEmpty", "false");
		return settings;
	}
	/**
	 * Fills the parameter-property section even when definition is null; all four editors then
	 * exist, with data only if property is set.
	 */
	public TWPropertyEditor getParamName() {
		if (_paramName == null) {
			checkControlsCreatedParamPropsSection(false);
		}
		return _paramName;
	}

	/**
	 * Checkbox bound to the property field "arrayProperty".
	 */
	protected Control initParamArrayOf(Composite parent) {
		_paramArrayOf = new CheckBoxPropertyEditor();
		_paramArrayOf.setAdapter(adapter);
		_paramArrayOf.createControl(parent, twtoolkit, getParamArrayOfSettings());
		_paramArrayOf.setName("paramArrayOf");
		_paramArrayOf.setPropertyName("arrayProperty");
		propertyEditors.put("paramArrayOf", _paramArrayOf);
		_paramArrayOf.addPropertyChangeListener(redispatcher);
		_paramArrayOf.addPropertyEditorEventListener(redispatcher);
		_paramArrayOf.addPropertyEditorEventListener(resizeListener);
		_paramArrayOf.propertyEditorInitialized();
		_paramArrayOf.setReadOnly(readOnly);
		if (property != null) {
		    _paramArrayOf.setEnabled(_propertyEnabled);
			_paramArrayOf.setData(property);
		}
		return _paramArrayOf.getControl();
	}

	protected Map getParamArrayOfSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "paramArrayOf");
		settings.put("propertyName", "arrayProperty");
		settings.put("display", Messages.VariableTypeEditor_isList);
		return settings;
	}
	public TWPropertyEditor getParamArrayOf() {
		if (_paramArrayOf == null) {
			checkControlsCreatedParamPropsSection(false);
		}
		return _paramArrayOf;
	}

	/**
	 * Library element selector bound to property "classRef".
	 */
	protected Control initParamClassRef(Composite parent) {
		_paramClassRef = new LibraryElementSelectorEditor();
		_paramClassRef.setAdapter(adapter);
		_paramClassRef.createControl(parent, twtoolkit, getParamClassRefSettings());
		_paramClassRef.setName("paramClassRef");
		_paramClassRef.setPropertyName("classRef");
		propertyEditors.put("paramClassRef", _paramClassRef);
		_paramClassRef.addPropertyChangeListener(redispatcher);
		_paramClassRef.addPropertyEditorEventListener(redispatcher);
		_paramClassRef.addPropertyEditorEventListener(resizeListener);
		_paramClassRef.propertyEditorInitialized();
		_paramClassRef.setReadOnly(readOnly);
		if (property != null) {
		    _paramClassRef.setEnabled(_propertyEnabled);
			_paramClassRef.setData(property);
		}
		return _paramClassRef.getControl();
	}

	/**
	 * "libraryType" set to "TWClass" is passed to the selector along with the usual keys.
	 */
	protected Map getParamClassRefSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "paramClassRef");
		settings.put("propertyName", "classRef");
		settings.put("display", Messages.VariableTypeEditor_variableType);
		settings.put("libraryType", "TWClass");
		return settings;
	}
	public TWPropertyEditor getParamClassRef() {
		if (_paramClassRef == null) {
			checkControlsCreatedParamPropsSection(false);
		}
		return _paramClassRef;
	}

	/**
	 * Edits property "description", the same property name that _description uses on klass.
	 */
	protected Control initParamDoc(Composite parent) {
		_paramDoc = new DocumentationPropertyEditor();
		_paramDoc.setAdapter(adapter);
		_paramDoc.createControl(parent, twtoolkit, getParamDocSettings());
		_paramDoc.setName("paramDoc");
		_paramDoc.setPropertyName("description");
		propertyEditors.put("paramDoc", _paramDoc);
		_paramDoc.addPropertyChangeListener(redispatcher);
		_paramDoc.addPropertyEditorEventListener(redispatcher);
		_paramDoc.addPropertyEditorEventListener(resizeListener);
		_paramDoc.propertyEditorInitialized();
		_paramDoc.setReadOnly(readOnly);
		if (property != null) {
		    _paramDoc.setEnabled(_propertyEnabled);
			_paramDoc.setData(property);
		}
		return _paramDoc.getControl();
	}

	/**
	 * Adds "fillVertical" but, unlike getDescriptionSettings, no label alignment.
	 */
	protected Map getParamDocSettings() {
		HashMap settings = new HashMap();
		settings.put("fillVertical", "true");
		settings.put("name", "paramDoc");
		settings.put("propertyName", "description");
		settings.put("display", Messages.mockups_documentation);
		return settings;
	}
	public TWPropertyEditor getParamDoc() {
		if (_paramDoc == null) {
			checkControlsCreatedParamPropsSection(false);
		}
		return _paramDoc;
	}

	public GridLayout createVarTypeClientGridLayout(Composite sectionClient) {
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}
	/**
	 * Vertical grab toggled on expand, plus a visibility runnable that fills the section
	 * unconditionally.
	 */
	protected Control initVarType(Composite parent) {
		_VarType = twtoolkit.createTWSection(parent, Section.TWISTIE | Section.TITLE_BAR | Section.EXPANDED);
		_VarType.setText(Messages.VariableTypeEditor_simpleType);
		_VarType.setOnVisibilityRunnable(new Runnable() {
			public void run() {
				checkControlsCreatedVarType(false);
			}
		});
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		_VarType.setLayoutData(gd);
		_VarType.addExpansionListener(new ExpansionAdapter(){
			@Override
			public void expansionStateChanged(ExpansionEvent e) {
				gd.grabExcessVerticalSpace = e.getState();
				_VarType.setLayoutData(gd);
				updateTabFolderUI();
			}
		});
		_VarTypeClient = twtoolkit.createComposite(_VarType);
		_VarType.setClient(_VarTypeClient);
		_VarTypeClient.setLayout(createVarTypeClientGridLayout(_VarTypeClient));
		return _VarType;
	}
	/**
	 * Gated on validatorConfig only. _errorMessage, which binds to validator, is created with the
	 * section either way.
	 */
	protected boolean checkControlsCreatedVarType(boolean onlyIfVisible) {
		if (!_controlsCreatedVarType) {
			boolean visible = true;
			visible &= validatorConfig != null;
			if (!onlyIfVisible || visible) {
				initSubsVarType(_VarTypeClient);
				_controlsCreatedVarType = true;
				updateTabFolderUI();
				return true;
			}
		}
		return false;
	}
	protected final void initSubsVarType(Composite parent) {
		initSimpleType(parent);
		initErrorMessage(parent);
	}

	public Composite getVarTypeTextClient() {
		if (_VarType.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_VarType);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_VarType.setTextClient(client);
		}
		return (Composite) _VarType.getTextClient();
	}

	public TWSection getVarType() {
		return _VarType;
	}
	public Composite getVarTypeClient() {
		return _VarTypeClient;
	}

	/**
	 * Combo over validatorConfig "type" with keys 0 to 5.
	 */
	protected Control initSimpleType(Composite parent) {
		_simpleType = new ComboPropertyEditor();
		_simpleType.setAdapter(adapter);
		_simpleType.createControl(parent, twtoolkit, getSimpleTypeSettings());
		_simpleType.setName("simpleType");
		_simpleType.setPropertyName("type");
		propertyEditors.put("simpleType", _simpleType);
		_simpleType.addPropertyChangeListener(redispatcher);
		_simpleType.addPropertyEditorEventListener(redispatcher);
		_simpleType.addPropertyEditorEventListener(resizeListener);
		_simpleType.propertyEditorInitialized();
		_simpleType.setReadOnly(readOnly);
		if (validatorConfig != null) {
		    _simpleType.setEnabled(_validatorConfigEnabled);
			_simpleType.setData(validatorConfig);
		}
		return _simpleType.getControl();
	}

	/**
	 * Carries "returnType" "int", which the ComboPropertyEditor receives along with the keys.
	 */
	protected Map getSimpleTypeSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "simpleType");
		settings.put("propertyName", "type");
		settings.put("display", Messages.mockups_type);
		settings.put("comboDisplayValues", Messages.VariableTypeEditor_comboDisplayValues_2);
		settings.put("comboDisplayKeys", "0,1,2,3,4,5");
		settings.put("returnType", "int");
		return settings;
	}
	/**
	 * Also creates _errorMessage, because the whole section is filled at once.
	 */
	public TWPropertyEditor getSimpleType() {
		if (_simpleType == null) {
			checkControlsCreatedVarType(false);
		}
		return _simpleType;
	}

	/**
	 * Stored under "errorMessage" and bound to validator. If validator is null at creation, it
	 * gets no data.
	 */
	protected Control initErrorMessage(Composite parent) {
		_errorMessage = new DocumentationPropertyEditor();
		_errorMessage.setAdapter(adapter);
		_errorMessage.createControl(parent, twtoolkit, getErrorMessageSettings());
		_errorMessage.setName("errorMessage");
		_errorMessage.setPropertyName("errorMessage");
		propertyEditors.put("errorMessage", _errorMessage);
		_errorMessage.addPropertyChangeListener(redispatcher);
		_errorMessage.addPropertyEditorEventListener(redispatcher);
		_errorMessage.addPropertyEditorEventListener(resizeListener);
		_errorMessage.propertyEditorInitialized();
		_errorMessage.setReadOnly(readOnly);
		if (validator != null) {
		    _errorMessage.setEnabled(_validatorEnabled);
			_errorMessage.setData(validator);
		}
		return _errorMessage.getControl();
	}

	protected Map getErrorMessageSettings() {
		HashMap settings = new HashMap();
		settings.put("fillVertical", "true");
		settings.put("name", "errorMessage");
		settings.put("propertyName", "errorMessage");
		settings.put("labelVerticalAlign", "top");
		settings.put("display", Messages.VariableTypeEditor_errorMessage);
		return settings;
	}
	/**
	 * Fills the same section as getSimpleType, so either getter creates both editors.
	 */
	public TWPropertyEditor getErrorMessage() {
		if (_errorMessage == null) {
			checkControlsCreatedVarType(false);
		}
		return _errorMessage;
	}

	public GridLayout createStringValidationSectionClientGridLayout(Composite sectionClient) {
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}
	/**
	 * Same section pattern as the other validation sections: a visibility runnable, and vertical
	 * grab toggled on expand.
	 */
	protected Control initStringValidationSection(Composite parent) {
		_StringValidationSection = twtoolkit.createTWSection(parent, Section.TWISTIE | Section.TITLE_BAR | Section.EXPANDED);
		_StringValidationSection.setText(Messages.VariableTypeEditor_stringValidation);
		_StringValidationSection.setOnVisibilityRunnable(new Runnable() {
			public void run() {
				checkControlsCreatedStringValidationSection(false);
			}
		});
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		_StringValidationSection.setLayoutData(gd);
		_StringValidationSection.addExpansionListener(new ExpansionAdapter(){
			@Override
			public void expansionStateChanged(ExpansionEvent e) {
				gd.grabExcessVerticalSpace = e.getState();
				_StringValidationSection.setLayoutData(gd);
				updateTabFolderUI();
			}
		});
		_StringValidationSectionClient = twtoolkit.createComposite(_StringValidationSection);
		_StringValidationSection.setClient(_StringValidationSectionClient);
		_StringValidationSectionClient.setLayout(createStringValidationSectionClientGridLayout(_StringValidationSectionClient));
		return _StringValidationSection;
	}
	/**
	 * Condition: validatorDataString is non-null. If it is null during prepareForDisplayTabFolder,
	 * nothing is built; a later getStringPattern call passes false and builds all six editors
	 * without data.
	 */
	protected boolean checkControlsCreatedStringValidationSection(boolean onlyIfVisible) {
		if (!_controlsCreatedStringValidationSection) {
			boolean visible = true;
			visible &= validatorDataString != null;
			if (!onlyIfVisible || visible) {
				initSubsStringValidationSection(_StringValidationSectionClient);
				_controlsCreatedStringValidationSection = true;
				updateTabFolderUI();
				return true;
			}
		}
		return false;
	}
	/**
	 * Length type, then fixed, minimum and maximum length, then the pattern checkbox and the
	 * pattern text.
	 */
	protected final void initSubsStringValidationSection(Composite parent) {
		initStringLengthType(parent);
		initStringFixedLength(parent);
		initStringMinLength(parent);
		initStringMaxLength(parent);
		initStringIsPattern(parent);
		initStringPattern(parent);
	}

	public Composite getStringValidationSectionTextClient() {
		if (_StringValidationSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_StringValidationSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_StringValidationSection.setTextClient(client);
		}
		return (Composite) _StringValidationSection.getTextClient();
	}

	public TWSection getStringValidationSection() {
		return _StringValidationSection;
	}
	public Composite getStringValidationSectionClient() {
		return _StringValidationSectionClient;
	}

	/**
	 * Combo over validatorDataString "lengthType".
	 */
	protected Control initStringLengthType(Composite parent) {
		_stringLengthType = new ComboPropertyEditor();
		_stringLengthType.setAdapter(adapter);
		_stringLengthType.createControl(parent, twtoolkit, getStringLengthTypeSettings());
		_stringLengthType.setName("stringLengthType");
		_stringLengthType.setPropertyName("lengthType");
		propertyEditors.put("stringLengthType", _stringLengthType);
		_stringLengthType.addPropertyChangeListener(redispatcher);
		_stringLengthType.addPropertyEditorEventListener(redispatcher);
		_stringLengthType.addPropertyEditorEventListener(resizeListener);
		_stringLengthType.propertyEditorInitialized();
		_stringLengthType.setReadOnly(readOnly);
		if (validatorDataString != null) {
		    _stringLengthType.setEnabled(_validatorDataStringEnabled);
			_stringLengthType.setData(validatorDataString);
		}
		return _stringLengthType.getControl();
	}

    /**
     * Keys 0, 1 and 2 with "returnType" "int", as for the simple-type combo.
     */
    protected Map getStringLengthTypeSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "stringLengthType");
        settings.put("propertyName", "lengthType");
        settings.put("display", Messages.VariableTypeEditor_lengthRestriction);
        settings
                .put("comboDisplayValues", Messages.VariableTypeEditor_comboDisplayValues_3);
        settings.put("comboDisplayKeys", "0,1,2");
        settings.put("returnType", "int");

        return settings;
    }

    /**
     * "nullValue" "-1" goes to SimpleIntegerPropertyEditor. The minimum and maximum length,
     * integer precision, and decimal precision and scale settings pass the same entry.
     */
    protected Map getStringFixedLengthSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "stringFixedLength");
        settings.put("propertyName", "fixedLength");
        settings.put("display", Messages.VariableTypeEditor_fixedLength);
        settings.put("nullValue", "-1");

        return settings;
    }

    /**
     * Differs from the fixed-length settings only in property and label.
     */
    protected Map getStringMinLengthSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "stringMinLength");
        settings.put("propertyName", "minLength");
        settings.put("display", Messages.VariableTypeEditor_minLength);
        settings.put("nullValue", "-1");

        return settings;
    }

    protected Map getStringMaxLengthSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "stringMaxLength");
        settings.put("propertyName", "maxLength");
        settings.put("display", Messages.VariableTypeEditor_maxLength);
        settings.put("nullValue", "-1");

        return settings;
    }

    /**
     * Checkbox bound to "isPattern". It and the pattern text editor carry the same label message,
     * and only the text editor sets "hideLabel".
     */
    protected Map getStringIsPatternSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "stringIsPattern");
        settings.put("propertyName", "isPattern");
        settings.put("display", Messages.VariableTypeEditor_regularExpression);

        return settings;
    }

    protected Map getStringPatternSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "stringPattern");
        settings.put("propertyName", "pattern");
        settings.put("display", Messages.VariableTypeEditor_regularExpression);
        settings.put("hideLabel", "true");

        return settings;
    }

    /**
     * Checkbox bound to the validator's "isMinimumSet".
     */
    protected Map getIntegerHaveMinimumSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "integerHaveMinimum");
        settings.put("propertyName", "isMinimumSet");
        settings.put("display", Messages.VariableTypeEditor_minimum);

        return settings;
    }

    /**
     * "validatorProperties" names "minimumI" and "isMinimumSet". These are passed to
     * ValueInclusiveExclusiveEditor along with its own property "minimumIValue".
     */
    protected Map getMinimumIValueSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "minimumIValue");
        settings.put("propertyName", "minimumIValue");
        settings.put("display", Messages.VariableTypeEditor_minimum);
        settings.put("hideLabel", "true");
        settings.put("validatorProperties", "minimumI,isMinimumSet");

        return settings;
    }

    /**
     * Checkbox bound to "isMaximumSet".
     */
    protected Map getIntegerHaveMaximumSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "integerHaveMaximum");
        settings.put("propertyName", "isMaximumSet");
        settings.put("display", Messages.VariableTypeEditor_maximum);

        return settings;
    }

    /**
     * "validatorProperties" names "maximumI" and "isMaximumSet" for the maximum-value editor.
     */
    protected Map getMaximumIValueSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "maximumIValue");
        settings.put("propertyName", "maximumIValue");
        settings.put("display", Messages.VariableTypeEditor_minimum);
        settings.put("hideLabel", "true");
        settings.put("validatorProperties", "maximumI,isMaximumSet");

        return settings;
    }

    /**
     * Passes "nullValue" "-1", like the string length settings.
     */
    protected Map getIntegerPrecisionSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "integerPrecision");
        settings.put("propertyName", "precision");
        settings.put("display", Messages.VariableTypeEditor_precision);
        settings.put("nullValue", "-1");

        return settings;
    }

    /**
     * Checkbox settings for "isPattern" on validatorDataInteger.
     */
    protected Map getIntegerIsPatternSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "integerIsPattern");
        settings.put("propertyName", "isPattern");
        settings.put("display", Messages.VariableTypeEditor_regularExpression);

        return settings;
    }

    /**
     * Fills the string-validation section unconditionally on first use.
     */
    public TWPropertyEditor getStringLengthType() {
        if (_stringLengthType == null)
            checkControlsCreatedStringValidationSection(false);
        return _stringLengthType;
    }

    /**
     * Integer editor for validatorDataString "fixedLength".
     */
    protected Control initStringFixedLength(Composite parent) {

        _stringFixedLength = new SimpleIntegerPropertyEditor();

        _stringFixedLength.setAdapter(adapter);
        _stringFixedLength.createControl(parent, twtoolkit, getStringFixedLengthSettings());

        _stringFixedLength.setName("stringFixedLength");

        _stringFixedLength.setPropertyName("fixedLength");

        propertyEditors.put("stringFixedLength", _stringFixedLength);

        _stringFixedLength.addPropertyChangeListener(redispatcher);
        _stringFixedLength.addPropertyEditorEventListener(redispatcher);
        _stringFixedLength.addPropertyEditorEventListener(resizeListener);
        _stringFixedLength.propertyEditorInitialized();

        _stringFixedLength.setReadOnly(readOnly);
        if (validatorDataString != null) {
            _stringFixedLength.setEnabled(_validatorDataStringEnabled);
            _stringFixedLength.setData(validatorDataString);
        }

        return _stringFixedLength.getControl();

    }

    public TWPropertyEditor getStringFixedLength() {
        if (_stringFixedLength == null)
            checkControlsCreatedStringValidationSection(false);
        return _stringFixedLength;
    }

    /**
     * Integer editor for "minLength" on the same config.
     */
    protected Control initStringMinLength(Composite parent) {

        _stringMinLength = new SimpleIntegerPropertyEditor();

        _stringMinLength.setAdapter(adapter);
        _stringMinLength.createControl(parent, twtoolkit, getStringMinLengthSettings());

        _stringMinLength.setName("stringMinLength");

        _stringMinLength.setPropertyName("minLength");

        propertyEditors.put("stringMinLength", _stringMinLength);

        _stringMinLength.addPropertyChangeListener(redispatcher);
        _stringMinLength.addPropertyEditorEventListener(redispatcher);
        _stringMinLength.addPropertyEditorEventListener(resizeListener);
        _stringMinLength.propertyEditorInitialized();

        _stringMinLength.setReadOnly(readOnly);
        if (validatorDataString != null) {
            _stringMinLength.setEnabled(_validatorDataStringEnabled);
            _stringMinLength.setData(validatorDataString);
        }

        return _stringMinLength.getControl();

    }

    public TWPropertyEditor getStringMinLength() {
        if (_stringMinLength == null)
            checkControlsCreatedStringValidationSection(false);
        return _stringMinLength;
    }

    /**
     * Integer editor for "maxLength" on the same config.
     */
    protected Control initStringMaxLength(Composite parent) {

        _stringMaxLength = new SimpleIntegerPropertyEditor();

        _stringMaxLength.setAdapter(adapter);
        _stringMaxLength.createControl(parent, twtoolkit, getStringMaxLengthSettings());

        _stringMaxLength.setName("stringMaxLength");

        _stringMaxLength.setPropertyName("maxLength");

        propertyEditors.put("stringMaxLength", _stringMaxLength);

        _stringMaxLength.addPropertyChangeListener(redispatcher);
        _stringMaxLength.addPropertyEditorEventListener(redispatcher);
        _stringMaxLength.addPropertyEditorEventListener(resizeListener);
        _stringMaxLength.propertyEditorInitialized();

        _stringMaxLength.setReadOnly(readOnly);
        if (validatorDataString != null) {
            _stringMaxLength.setEnabled(_validatorDataStringEnabled);
            _stringMaxLength.setData(validatorDataString);
        }

        return _stringMaxLength.getControl();

    }

    public TWPropertyEditor getStringMaxLength() {
        if (_stringMaxLength == null)
            checkControlsCreatedStringValidationSection(false);
        return _stringMaxLength;
    }

    /**
     * Checkbox for "isPattern" on validatorDataString.
     */
    protected Control initStringIsPattern(Composite parent) {

        _stringIsPattern = new CheckBoxPropertyEditor();

        _stringIsPattern.setAdapter(adapter);
        _stringIsPattern.createControl(parent, twtoolkit, getStringIsPatternSettings());

        _stringIsPattern.setName("stringIsPattern");

        _stringIsPattern.setPropertyName("isPattern");

        propertyEditors.put("stringIsPattern", _stringIsPattern);

        _stringIsPattern.addPropertyChangeListener(redispatcher);
        _stringIsPattern.addPropertyEditorEventListener(redispatcher);
        _stringIsPattern.addPropertyEditorEventListener(resizeListener);
        _stringIsPattern.propertyEditorInitialized();

        _stringIsPattern.setReadOnly(readOnly);
        if (validatorDataString != null) {
            _stringIsPattern.setEnabled(_validatorDataStringEnabled);
            _stringIsPattern.setData(validatorDataString);
        }

        return _stringIsPattern.getControl();

    }

    public TWPropertyEditor getStringIsPattern() {
        if (_stringIsPattern == null)
            checkControlsCreatedStringValidationSection(false);
        return _stringIsPattern;
    }

    /**
     * Free-text editor for the "pattern" value on validatorDataString.
     */
    protected Control initStringPattern(Composite parent) {

        _stringPattern = new FreeTextPropertyEditor();

        _stringPattern.setAdapter(adapter);
        _stringPattern.createControl(parent, twtoolkit, getStringPatternSettings());

        _stringPattern.setName("stringPattern");

        _stringPattern.setPropertyName("pattern");

        propertyEditors.put("stringPattern", _stringPattern);

        _stringPattern.addPropertyChangeListener(redispatcher);
        _stringPattern.addPropertyEditorEventListener(redispatcher);
        _stringPattern.addPropertyEditorEventListener(resizeListener);
        _stringPattern.propertyEditorInitialized();

        _stringPattern.setReadOnly(readOnly);
        if (validatorDataString != null) {
            _stringPattern.setEnabled(_validatorDataStringEnabled);
            _stringPattern.setData(validatorDataString);
        }

        return _stringPattern.getControl();

    }

    public TWPropertyEditor getStringPattern() {
        if (_stringPattern == null)
            checkControlsCreatedStringValidationSection(false);
        return _stringPattern;
    }

    /**
     * Identical to the other section layouts.
     */
    public GridLayout createIntegerValidationSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;

        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;

        return gl;

    }

    /**
     * Same section pattern as the string section, gated on validatorDataInteger.
     */
    protected Control initIntegerValidationSection(Composite parent) {

        // 322: title bar, twistie, expanded
        _IntegerValidationSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
        _IntegerValidationSection.setText(Messages.VariableTypeEditor_integerValidation);
        _IntegerValidationSection.setOnVisibilityRunnable(new Runnable() {
            public void run() {
                checkControlsCreatedIntegerValidationSection(false);
            }
        });
        // GridData.FILL is the same constant as the SWT.FILL that the other sections pass.
        final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
        _IntegerValidationSection.setLayoutData(gd);

        _IntegerValidationSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                gd.grabExcessVerticalSpace = e.getState();
                _IntegerValidationSection.setLayoutData(gd);
                updateTabFolderUI();
            }
        });
        _IntegerValidationSectionClient = twtoolkit.createComposite(_IntegerValidationSection);

        _IntegerValidationSection.setClient(_IntegerValidationSectionClient);
        _IntegerValidationSectionClient
                .setLayout(createIntegerValidationSectionClientGridLayout(_IntegerValidationSectionClient));

        return _IntegerValidationSection;
    }

    /**
     * Minimum checkbox and value, maximum checkbox and value, precision, then the pattern checkbox
     * and text.
     */
    protected final void initSubsIntegerValidationSection(Composite parent) {
        initIntegerHaveMinimum(parent);
        initMinimumIValue(parent);
        initIntegerHaveMaximum(parent);
        initMaximumIValue(parent);
        initIntegerPrecision(parent);
        initIntegerIsPattern(parent);
        initIntegerPattern(parent);
    }

    /**
     * Condition: validatorDataInteger is non-null.
     */
    protected boolean checkControlsCreatedIntegerValidationSection(boolean onlyIfVisible) {
        if (!_controlsCreatedIntegerValidationSection) {
            boolean visible = true;

            visible &= (validatorDataInteger != null);
            if (!onlyIfVisible || visible) {
                initSubsIntegerValidationSection(_IntegerValidationSectionClient);
                _controlsCreatedIntegerValidationSection = true;
                updateTabFolderUI();
                return true;
            }
        }
        return false;
    }

    public Composite getIntegerValidationSectionTextClient() {
        if (_IntegerValidationSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_IntegerValidationSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);

            _IntegerValidationSection.setTextClient(client);
        }

        return (Composite) _IntegerValidationSection.getTextClient();
    }

    public TWSection getIntegerValidationSection() {
        return _IntegerValidationSection;
    }

    public Composite getIntegerValidationSectionClient() {
        return _IntegerValidationSectionClient;
    }

    /**
     * Checkbox for validatorDataInteger "isMinimumSet".
     */
    protected Control initIntegerHaveMinimum(Composite parent) {

        _integerHaveMinimum = new CheckBoxPropertyEditor();

        _integerHaveMinimum.setAdapter(adapter);
        _integerHaveMinimum.createControl(parent, twtoolkit, getIntegerHaveMinimumSettings());

        _integerHaveMinimum.setName("integerHaveMinimum");

        _integerHaveMinimum.setPropertyName("isMinimumSet");

        propertyEditors.put("integerHaveMinimum", _integerHaveMinimum);

        _integerHaveMinimum.addPropertyChangeListener(redispatcher);
        _integerHaveMinimum.addPropertyEditorEventListener(redispatcher);
        _integerHaveMinimum.addPropertyEditorEventListener(resizeListener);
        _integerHaveMinimum.propertyEditorInitialized();

        _integerHaveMinimum.setReadOnly(readOnly);
        if (validatorDataInteger != null) {
            _integerHaveMinimum.setEnabled(_validatorDataIntegerEnabled);
            _integerHaveMinimum.setData(validatorDataInteger);
        }

        return _integerHaveMinimum.getControl();

    }

    public TWPropertyEditor getIntegerHaveMinimum() {
        if (_integerHaveMinimum == null)
            checkControlsCreatedIntegerValidationSection(false);
        return _integerHaveMinimum;
    }

    /**
     * ValueInclusiveExclusiveEditor for "minimumIValue" on validatorDataInteger.
     */
    protected Control initMinimumIValue(Composite parent) {

        _minimumIValue = new ValueInclusiveExclusiveEditor();

        _minimumIValue.setAdapter(adapter);
        _minimumIValue.createControl(parent, twtoolkit, getMinimumIValueSettings());

        _minimumIValue.setName("minimumIValue");

        _minimumIValue.setPropertyName("minimumIValue");

        propertyEditors.put("minimumIValue", _minimumIValue);

        _minimumIValue.addPropertyChangeListener(redispatcher);
        _minimumIValue.addPropertyEditorEventListener(redispatcher);
        _minimumIValue.addPropertyEditorEventListener(resizeListener);
        _minimumIValue.propertyEditorInitialized();

        _minimumIValue.setReadOnly(readOnly);
        if (validatorDataInteger != null) {
            _minimumIValue.setEnabled(_validatorDataIntegerEnabled);
            _minimumIValue.setData(validatorDataInteger);
        }

        return _minimumIValue.getControl();

    }

    public TWPropertyEditor getMinimumIValue() {
        if (_minimumIValue == null)
            checkControlsCreatedIntegerValidationSection(false);
        return _minimumIValue;
    }

    /**
     * Checkbox for "isMaximumSet".
     */
    protected Control initIntegerHaveMaximum(Composite parent) {

        _integerHaveMaximum = new CheckBoxPropertyEditor();

        _integerHaveMaximum.setAdapter(adapter);
        _integerHaveMaximum.createControl(parent, twtoolkit, getIntegerHaveMaximumSettings());

        _integerHaveMaximum.setName("integerHaveMaximum");

        _integerHaveMaximum.setPropertyName("isMaximumSet");

        propertyEditors.put("integerHaveMaximum", _integerHaveMaximum);

        _integerHaveMaximum.addPropertyChangeListener(redispatcher);
        _integerHaveMaximum.addPropertyEditorEventListener(redispatcher);
        _integerHaveMaximum.addPropertyEditorEventListener(resizeListener);
        _integerHaveMaximum.propertyEditorInitialized();

        _integerHaveMaximum.setReadOnly(readOnly);
        if (validatorDataInteger != null) {
            _integerHaveMaximum.setEnabled(_validatorDataIntegerEnabled);
            _integerHaveMaximum.setData(validatorDataInteger);
        }

        return _integerHaveMaximum.getControl();

    }

    public TWPropertyEditor getIntegerHaveMaximum() {
        if (_integerHaveMaximum == null)
            checkControlsCreatedIntegerValidationSection(false);
        return _integerHaveMaximum;
    }

    /**
     * ValueInclusiveExclusiveEditor for "maximumIValue".
     */
    protected Control initMaximumIValue(Composite parent) {

        _maximumIValue = new ValueInclusiveExclusiveEditor();

        _maximumIValue.setAdapter(adapter);
        _maximumIValue.createControl(parent, twtoolkit, getMaximumIValueSettings());

        _maximumIValue.setName("maximumIValue");

        _maximumIValue.setPropertyName("maximumIValue");

        propertyEditors.put("maximumIValue", _maximumIValue);

        _maximumIValue.addPropertyChangeListener(redispatcher);
        _maximumIValue.addPropertyEditorEventListener(redispatcher);
        _maximumIValue.addPropertyEditorEventListener(resizeListener);
        _maximumIValue.propertyEditorInitialized();

        _maximumIValue.setReadOnly(readOnly);
        if (validatorDataInteger != null) {
            _maximumIValue.setEnabled(_validatorDataIntegerEnabled);
            _maximumIValue.setData(validatorDataInteger);
        }

        return _maximumIValue.getControl();

    }

    public TWPropertyEditor getMaximumIValue() {
        if (_maximumIValue == null)
            checkControlsCreatedIntegerValidationSection(false);
        return _maximumIValue;
    }

    /**
     * Integer editor for validatorDataInteger "precision".
     */
    protected Control initIntegerPrecision(Composite parent) {

        _integerPrecision = new SimpleIntegerPropertyEditor();

        _integerPrecision.setAdapter(adapter);
        _integerPrecision.createControl(parent, twtoolkit, getIntegerPrecisionSettings());

        _integerPrecision.setName("integerPrecision");

        _integerPrecision.setPropertyName("precision");

        propertyEditors.put("integerPrecision", _integerPrecision);

        _integerPrecision.addPropertyChangeListener(redispatcher);
        _integerPrecision.addPropertyEditorEventListener(redispatcher);
        _integerPrecision.addPropertyEditorEventListener(resizeListener);
        _integerPrecision.propertyEditorInitialized();

        _integerPrecision.setReadOnly(readOnly);
        if (validatorDataInteger != null) {
            _integerPrecision.setEnabled(_validatorDataIntegerEnabled);
            _integerPrecision.setData(validatorDataInteger);
        }

        return _integerPrecision.getControl();

    }

    public TWPropertyEditor getIntegerPrecision() {
        if (_integerPrecision == null)
            checkControlsCreatedIntegerValidationSection(false);
        return _integerPrecision;
    }

    /**
     * Checkbox for "isPattern" on validatorDataInteger.
     */
    protected Control initIntegerIsPattern(Composite parent) {

        _integerIsPattern = new CheckBoxPropertyEditor();

        _integerIsPattern.setAdapter(adapter);
        _integerIsPattern.createControl(parent, twtoolkit, getIntegerIsPatternSettings());

        _integerIsPattern.setName("integerIsPattern");

        _integerIsPattern.setPropertyName("isPattern");

        propertyEditors.put("integerIsPattern", _integerIsPattern);

        _integerIsPattern.addPropertyChangeListener(redispatcher);
        _integerIsPattern.addPropertyEditorEventListener(redispatcher);
        _integerIsPattern.addPropertyEditorEventListener(resizeListener);
        _integerIsPattern.propertyEditorInitialized();

        _integerIsPattern.setReadOnly(readOnly);
        if (validatorDataInteger != null) {
            _integerIsPattern.setEnabled(_validatorDataIntegerEnabled);
            _integerIsPattern.setData(validatorDataInteger);
        }

        return _integerIsPattern.getControl();

    }
    /**
     * Fills the whole integer section, so it also creates the pattern text editor.
     */
    public TWPropertyEditor getIntegerIsPattern() { if ( _integerIsPattern == null ) checkControlsCreatedIntegerValidationSection( false ); return _integerIsPattern; }
    /**
     * Free-text editor for "pattern" on validatorDataInteger.
     */
    protected Control initIntegerPattern(Composite parent) {
        _integerPattern = new FreeTextPropertyEditor();
        _integerPattern.setAdapter(adapter);
        _integerPattern.createControl(parent, twtoolkit, getIntegerPatternSettings());
        _integerPattern.setName("integerPattern");
        _integerPattern.setPropertyName("pattern");
        propertyEditors.put("integerPattern", _integerPattern);
        _integerPattern.addPropertyChangeListener(redispatcher);
        _integerPattern.addPropertyEditorEventListener( redispatcher );
        _integerPattern.addPropertyEditorEventListener( resizeListener );
        _integerPattern.propertyEditorInitialized();
        _integerPattern.setReadOnly( readOnly );
        if (validatorDataInteger != null)
        {
        	_integerPattern.setEnabled(_validatorDataIntegerEnabled);
        	_integerPattern.setData(validatorDataInteger);
        }
        return _integerPattern.getControl();
    }
    protected Map getIntegerPatternSettings() {
		HashMap settings = new HashMap();
		settings.put("name","integerPattern");
		settings.put("propertyName","pattern");
		settings.put("display",Messages.VariableTypeEditor_regularExpression);
		settings.put("hideLabel","true");
		return settings;
	}
    public TWPropertyEditor getIntegerPattern() { if ( _integerPattern == null ) checkControlsCreatedIntegerValidationSection( false ); return _integerPattern; }

    /**
     * Identical to the other section layouts.
     */
    public GridLayout createDecimalValidationSectionClientGridLayout(Composite sectionClient)
    {
        int columns;

        columns = 3;
        final GridLayout gl = new GridLayout(columns, false);

        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;

        return gl;
    }
    /**
     * Same section pattern as the integer section, gated on validatorDataDecimal.
     */
    protected Control initDecimalValidationSection(Composite parent)
    {
        _DecimalValidationSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
        _DecimalValidationSection.setText(Messages.VariableTypeEditor_decimalValidation);

        // the section's editors are only created once it becomes visible
        _DecimalValidationSection.setOnVisibilityRunnable( new Runnable()
		{
			public void run()
			{
				checkControlsCreatedDecimalValidationSection( false );
			}
		} );

        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);

        _DecimalValidationSection.setLayoutData(gd);
        _DecimalValidationSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                gd.grabExcessVerticalSpace = e.getState();
                _DecimalValidationSection.setLayoutData(gd);
                updateTabFolderUI();
            }
        });

        _DecimalValidationSectionClient = twtoolkit.createComposite(_DecimalValidationSection);
        _DecimalValidationSection.setClient(_DecimalValidationSectionClient);
        _DecimalValidationSectionClient.setLayout( createDecimalValidationSectionClientGridLayout( _DecimalValidationSectionClient ) );

        return _DecimalValidationSection;
    }

	/**
	 * Condition: validatorDataDecimal is non-null.
	 */
	protected boolean checkControlsCreatedDecimalValidationSection( boolean onlyIfVisible )
	{
		if (!_controlsCreatedDecimalValidationSection)
		{
			boolean visible = true;
			visible &= validatorDataDecimal != null;
			if (!onlyIfVisible || visible)
			{
				initSubsDecimalValidationSection(_DecimalValidationSectionClient);
				_controlsCreatedDecimalValidationSection = true;
				updateTabFolderUI();
				return true;
			}
		}
		return false;
	}
    /**
     * Same order as the integer section, with scale following precision.
     */
    protected final void initSubsDecimalValidationSection(Composite parent)
    {
        initDecimalHaveMinimum(parent);

        initMinimumDValue(parent);

        initDecimalHaveMaximum(parent);

        initMaximumDValue(parent);

        initDecimalPrecision(parent);

        initDecimalScale(parent);

        initDecimalIsPattern(parent);

        initDecimalPattern(parent);
    }

    public Composite getDecimalValidationSectionTextClient()
    {
        if ( _DecimalValidationSection.getTextClient() == null )
        {
            Composite client = twtoolkit.createComposite(_DecimalValidationSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight=0;
            fl.marginWidth=0;
            fl.spacing=0;
            client.setLayout( fl );
            _DecimalValidationSection.setTextClient(client);
        }
        return (Composite)_DecimalValidationSection.getTextClient();
    }
    public TWSection getDecimalValidationSection() { return _DecimalValidationSection; }
    public Composite getDecimalValidationSectionClient() { return _DecimalValidationSectionClient; }
    /**
     * Checkbox for validatorDataDecimal "isMinimumSet".
     */
    protected Control initDecimalHaveMinimum(Composite parent) {
        _decimalHaveMinimum = new CheckBoxPropertyEditor();
        _decimalHaveMinimum.setAdapter(adapter);
        _decimalHaveMinimum.createControl(parent, twtoolkit, getDecimalHaveMinimumSettings());
        _decimalHaveMinimum.setName("decimalHaveMinimum");
        _decimalHaveMinimum.setPropertyName("isMinimumSet");
        propertyEditors.put("decimalHaveMinimum", _decimalHaveMinimum);
        _decimalHaveMinimum.addPropertyChangeListener(redispatcher);
        _decimalHaveMinimum.addPropertyEditorEventListener( redispatcher );
        _decimalHaveMinimum.addPropertyEditorEventListener( resizeListener );
        _decimalHaveMinimum.propertyEditorInitialized();
        _decimalHaveMinimum.setReadOnly( readOnly );
        if (validatorDataDecimal != null)
        {
        	_decimalHaveMinimum.setEnabled(_validatorDataDecimalEnabled);
        	_decimalHaveMinimum.setData(validatorDataDecimal);
        }
        return _decimalHaveMinimum.getControl();
    }
    protected Map getDecimalHaveMinimumSettings() {
		HashMap settings = new HashMap();
		settings.put("name","decimalHaveMinimum");
		settings.put("propertyName","isMinimumSet");
		settings.put("display",Messages.VariableTypeEditor_minimum);
		return settings;
	}
    public TWPropertyEditor getDecimalHaveMinimum() { if ( _decimalHaveMinimum == null ) checkControlsCreatedDecimalValidationSection( false ); return _decimalHaveMinimum; }
    /**
     * Value editor for "minimumDValue".
     */
    protected Control initMinimumDValue(Composite parent) {
        _minimumDValue = new ValueInclusiveExclusiveEditor();
        _minimumDValue.setAdapter(adapter);
        _minimumDValue.createControl(parent, twtoolkit, getMinimumDValueSettings());
        _minimumDValue.setName("minimumDValue");
        _minimumDValue.setPropertyName("minimumDValue");
        propertyEditors.put("minimumDValue", _minimumDValue);
        _minimumDValue.addPropertyChangeListener(redispatcher);
        _minimumDValue.addPropertyEditorEventListener( redispatcher );
        _minimumDValue.addPropertyEditorEventListener( resizeListener );
        _minimumDValue.propertyEditorInitialized();
        _minimumDValue.setReadOnly( readOnly );
        if (validatorDataDecimal != null)
        {
        	_minimumDValue.setEnabled(_validatorDataDecimalEnabled);
        	_minimumDValue.setData(validatorDataDecimal);
        }
        return _minimumDValue.getControl();
    }
    /**
     * "validatorProperties" names "minimumD" and "isMinimumSet".
     */
    protected Map getMinimumDValueSettings() {
		HashMap settings = new HashMap();
		settings.put("name","minimumDValue");
		settings.put("propertyName","minimumDValue");
		settings.put("display",Messages.VariableTypeEditor_minimum);
		settings.put("hideLabel","true");
		settings.put("validatorProperties","minimumD,isMinimumSet");
		return settings;
	}
    public TWPropertyEditor getMinimumDValue() { if ( _minimumDValue == null ) checkControlsCreatedDecimalValidationSection( false ); return _minimumDValue; }
    /**
     * Checkbox for "isMaximumSet" on validatorDataDecimal.
     */
    protected Control initDecimalHaveMaximum(Composite parent) {
        _decimalHaveMaximum = new CheckBoxPropertyEditor();
        _decimalHaveMaximum.setAdapter(adapter);
        _decimalHaveMaximum.createControl(parent, twtoolkit, getDecimalHaveMaximumSettings());
        _decimalHaveMaximum.setName("decimalHaveMaximum");
        _decimalHaveMaximum.setPropertyName("isMaximumSet");
        propertyEditors.put("decimalHaveMaximum", _decimalHaveMaximum);
        _decimalHaveMaximum.addPropertyChangeListener(redispatcher);
        _decimalHaveMaximum.addPropertyEditorEventListener( redispatcher );
        _decimalHaveMaximum.addPropertyEditorEventListener( resizeListener );
        _decimalHaveMaximum.propertyEditorInitialized();
        _decimalHaveMaximum.setReadOnly( readOnly );
        if (validatorDataDecimal != null)
        {
        	_decimalHaveMaximum.setEnabled(_validatorDataDecimalEnabled);
        	_decimalHaveMaximum.setData(validatorDataDecimal);
        }
        return _decimalHaveMaximum.getControl();
    }
    protected Map getDecimalHaveMaximumSettings() {
		HashMap settings = new HashMap();
		settings.put("name","decimalHaveMaximum");
		settings.put("propertyName","isMaximumSet");
		settings.put("display",Messages.VariableTypeEditor_maximum);
		return settings;
	}
    public TWPropertyEditor getDecimalHaveMaximum() { if ( _decimalHaveMaximum == null ) checkControlsCreatedDecimalValidationSection( false ); return _decimalHaveMaximum; }
    /**
     * Value editor for "maximumDValue".
     */
    protected Control initMaximumDValue(Composite parent) {
        _maximumDValue = new ValueInclusiveExclusiveEditor();
        _maximumDValue.setAdapter(adapter);
        _maximumDValue.createControl(parent, twtoolkit, getMaximumDValueSettings());
        _maximumDValue.setName("maximumDValue");
        _maximumDValue.setPropertyName("maximumDValue");
        propertyEditors.put("maximumDValue", _maximumDValue);
        _maximumDValue.addPropertyChangeListener(redispatcher);
        _maximumDValue.addPropertyEditorEventListener( redispatcher );
        _maximumDValue.addPropertyEditorEventListener( resizeListener );
        _maximumDValue.propertyEditorInitialized();
        _maximumDValue.setReadOnly( readOnly );
        if (validatorDataDecimal != null)
        {
        	_maximumDValue.setEnabled(_validatorDataDecimalEnabled);
        	_maximumDValue.setData(validatorDataDecimal);
        }
        return _maximumDValue.getControl();
    }
    /**
     * "validatorProperties" names "maximumD" and "isMaximumSet".
     */
    protected Map getMaximumDValueSettings() {
		HashMap settings = new HashMap();
		settings.put("name","maximumDValue");
		settings.put("propertyName","maximumDValue");
		settings.put("display",Messages.VariableTypeEditor_minimum);
		settings.put("hideLabel","true");
		settings.put("validatorProperties","maximumD,isMaximumSet");
		return settings;
	}
    public TWPropertyEditor getMaximumDValue() { if ( _maximumDValue == null ) checkControlsCreatedDecimalValidationSection( false ); return _maximumDValue; }
    /**
     * Integer editor for "precision" on validatorDataDecimal.
     */
    protected Control initDecimalPrecision(Composite parent) {
        _decimalPrecision = new SimpleIntegerPropertyEditor();
        _decimalPrecision.setAdapter(adapter);
        _decimalPrecision.createControl(parent, twtoolkit, getDecimalPrecisionSettings());
        _decimalPrecision.setName("decimalPrecision");
        _decimalPrecision.setPropertyName("precision");
        propertyEditors.put("decimalPrecision", _decimalPrecision);
        _decimalPrecision.addPropertyChangeListener(redispatcher);
        _decimalPrecision.addPropertyEditorEventListener( redispatcher );
        _decimalPrecision.addPropertyEditorEventListener( resizeListener );
        _decimalPrecision.propertyEditorInitialized();
        _decimalPrecision.setReadOnly( readOnly );
        if (validatorDataDecimal != null)
        {
        	_decimalPrecision.setEnabled(_validatorDataDecimalEnabled);
        	_decimalPrecision.setData(validatorDataDecimal);
        }
        return _decimalPrecision.getControl();
    }
    protected Map getDecimalPrecisionSettings() {
		HashMap settings = new HashMap();
		settings.put("name","decimalPrecision");
		settings.put("propertyName","precision");
		settings.put("display",Messages.VariableTypeEditor_precision);
		settings.put("nullValue","-1");
		return settings;
	}
    public TWPropertyEditor getDecimalPrecision() { if ( _decimalPrecision == null ) checkControlsCreatedDecimalValidationSection( false ); return _decimalPrecision; }
    /**
     * Integer editor for "scale". Like precision, it passes "nullValue" "-1".
     */
    protected Control initDecimalScale(Composite parent) {
        _decimalScale = new SimpleIntegerPropertyEditor();
        _decimalScale.setAdapter(adapter);
        _decimalScale.createControl(parent, twtoolkit, getDecimalScaleSettings());
        _decimalScale.setName("decimalScale");
        _decimalScale.setPropertyName("scale");
        propertyEditors.put("decimalScale", _decimalScale);
        _decimalScale.addPropertyChangeListener(redispatcher);
        _decimalScale.addPropertyEditorEventListener( redispatcher );
        _decimalScale.addPropertyEditorEventListener( resizeListener );
        _decimalScale.propertyEditorInitialized();
        _decimalScale.setReadOnly( readOnly );
        if (validatorDataDecimal != null)
        {
        	_decimalScale.setEnabled(_validatorDataDecimalEnabled);
        	_decimalScale.setData(validatorDataDecimal);
        }
        return _decimalScale.getControl();
    }
    protected Map getDecimalScaleSettings() {
		HashMap settings = new HashMap();
		settings.put("name","decimalScale");
		settings.put("propertyName","scale");
		settings.put("display",Messages.VariableTypeEditor_scale);
		settings.put("nullValue","-1");
		return settings;
	}
    public TWPropertyEditor getDecimalScale() { if ( _decimalScale == null ) checkControlsCreatedDecimalValidationSection( false ); return _decimalScale; }
    /**
     * Checkbox for "isPattern" on validatorDataDecimal.
     */
    protected Control initDecimalIsPattern(Composite parent) {
        _decimalIsPattern = new CheckBoxPropertyEditor();
        _decimalIsPattern.setAdapter(adapter);
        _decimalIsPattern.createControl(parent, twtoolkit, getDecimalIsPatternSettings());
        _decimalIsPattern.setName("decimalIsPattern");
        _decimalIsPattern.setPropertyName("isPattern");
        propertyEditors.put("decimalIsPattern", _decimalIsPattern);
        _decimalIsPattern.addPropertyChangeListener(redispatcher);
        _decimalIsPattern.addPropertyEditorEventListener( redispatcher );
        _decimalIsPattern.addPropertyEditorEventListener( resizeListener );
        _decimalIsPattern.propertyEditorInitialized();
        _decimalIsPattern.setReadOnly( readOnly );
        if (validatorDataDecimal != null)
        {
        	_decimalIsPattern.setEnabled(_validatorDataDecimalEnabled);
        	_decimalIsPattern.setData(validatorDataDecimal);
        }
        return _decimalIsPattern.getControl();
    }
    protected Map getDecimalIsPatternSettings() {
		HashMap settings = new HashMap();
		settings.put("name","decimalIsPattern");
		settings.put("propertyName","isPattern");
		settings.put("display",Messages.VariableTypeEditor_regularExpression);
		return settings;
	}
    public TWPropertyEditor getDecimalIsPattern() { if ( _decimalIsPattern == null ) checkControlsCreatedDecimalValidationSection( false ); return _decimalIsPattern; }
    /**
     * Free-text editor for "pattern" on validatorDataDecimal.
     */
    protected Control initDecimalPattern(Composite parent) {
        _decimalPattern = new FreeTextPropertyEditor();
        _decimalPattern.setAdapter(adapter);
        _decimalPattern.createControl(parent, twtoolkit, getDecimalPatternSettings());
        _decimalPattern.setName("decimalPattern");
        _decimalPattern.setPropertyName("pattern");
        propertyEditors.put("decimalPattern", _decimalPattern);
        _decimalPattern.addPropertyChangeListener(redispatcher);
        _decimalPattern.addPropertyEditorEventListener( redispatcher );
        _decimalPattern.addPropertyEditorEventListener( resizeListener );
        _decimalPattern.propertyEditorInitialized();
        _decimalPattern.setReadOnly( readOnly );
        if (validatorDataDecimal != null)
        {
        	_decimalPattern.setEnabled(_validatorDataDecimalEnabled);
        	_decimalPattern.setData(validatorDataDecimal);
        }
        return _decimalPattern.getControl();
    }
    protected Map getDecimalPatternSettings() {
		HashMap settings = new HashMap();
		settings.put("name","decimalPattern");
		settings.put("propertyName","pattern");
		settings.put("display",Messages.VariableTypeEditor_regularExpression);
		settings.put("hideLabel","true");
		return settings;
	}
    /**
     * Last getter of the decimal section; any of them fills all eight editors.
     */
    public TWPropertyEditor getDecimalPattern() { if ( _decimalPattern == null ) checkControlsCreatedDecimalValidationSection( false ); return _decimalPattern; }

    public GridLayout createDateValidationSectionClientGridLayout(Composite sectionClient)
    {
        int columns;

        columns = 3;
        final GridLayout gl = new GridLayout(columns, false);

        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;

        return gl;
    }
    /**
     * Same section pattern, gated on validatorDataDate.
     */
    protected Control initDateValidationSection(Composite parent)
    {
        _DateValidationSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
        _DateValidationSection.setText(Messages.VariableTypeEditor_dateValidation);

        // the section's editors are only created once it becomes visible
        _DateValidationSection.setOnVisibilityRunnable( new Runnable()
		{
			public void run()
			{
				checkControlsCreatedDateValidationSection( false );
			}
		} );

        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);

        _DateValidationSection.setLayoutData(gd);
        _DateValidationSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                gd.grabExcessVerticalSpace = e.getState();
                _DateValidationSection.setLayoutData(gd);
                updateTabFolderUI();
            }
        });

        _DateValidationSectionClient = twtoolkit.createComposite(_DateValidationSection);
        _DateValidationSection.setClient(_DateValidationSectionClient);
        _DateValidationSectionClient.setLayout( createDateValidationSectionClientGridLayout( _DateValidationSectionClient ) );

        return _DateValidationSection;
    }

	/**
	 * Condition: validatorDataDate is non-null.
	 */
	protected boolean checkControlsCreatedDateValidationSection( boolean onlyIfVisible )
	{
		if (!_controlsCreatedDateValidationSection)
		{
			boolean visible = true;
			visible &= validatorDataDate != null;
			if (!onlyIfVisible || visible)
			{
				initSubsDateValidationSection(_DateValidationSectionClient);
				_controlsCreatedDateValidationSection = true;
				updateTabFolderUI();
				return true;
			}
		}
		return false;
	}
    protected final void initSubsDateValidationSection(Composite parent)
    {
        initDateFormat(parent);
    }

    public Composite getDateValidationSectionTextClient()
    {
        if ( _DateValidationSection.getTextClient() == null )
        {
            Composite client = twtoolkit.createComposite(_DateValidationSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight=0;
            fl.marginWidth=0;
            fl.spacing=0;
            client.setLayout( fl );
            _DateValidationSection.setTextClient(client);
        }
        return (Composite)_DateValidationSection.getTextClient();
    }
    public TWSection getDateValidationSection() { return _DateValidationSection; }
    public Composite getDateValidationSectionClient() { return _DateValidationSectionClient; }

	/**
	 * ComboStringPropertyEditor for validatorDataDate "format".
	 */
	protected Control initDateFormat(Composite parent) {
		_dateFormat = new ComboStringPropertyEditor();
		_dateFormat.setAdapter(adapter);
		_dateFormat.createControl(parent, twtoolkit, getDateFormatSettings());
		_dateFormat.setName("dateFormat");
		_dateFormat.setPropertyName("format");
		propertyEditors.put("dateFormat", _dateFormat);
		_dateFormat.addPropertyChangeListener(redispatcher);
		_dateFormat.addPropertyEditorEventListener(redispatcher);
		_dateFormat.addPropertyEditorEventListener(resizeListener);
		_dateFormat.propertyEditorInitialized();
		_dateFormat.setReadOnly(readOnly);
		if (validatorDataDate != null) {
			_dateFormat.setEnabled(_validatorDataDateEnabled);
			_dateFormat.setData(validatorDataDate);
		}
		return _dateFormat.getControl();
	}

	/**
	 * Keys and shown values are the same seven pattern strings, so the stored format equals the
	 * picked text. "editable" "true" is passed as well.
	 */
	protected Map getDateFormatSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "dateFormat");
		settings.put("propertyName", "format");
		// Fully qualified, but it is the same Messages class as the import.
		settings.put("display", com.alvilin.client.ae.resource.Messages.VariableTypeEditor_format);
		settings.put("comboDisplayValues", "d-M-yyyy,d.M.yyyy,dd-MM-yyyy,dd.MM.yyyy,dd/MM/yyyy,yyyy/MM/dd,yyyy.MM.dd");
		settings.put("comboDisplayKeys", "d-M-yyyy,d.M.yyyy,dd-MM-yyyy,dd.MM.yyyy,dd/MM/yyyy,yyyy/MM/dd,yyyy.MM.dd");
		settings.put("editable", "true");
		return settings;
	}

	/**
	 * Fills the date section on first use, even with validatorDataDate null.
	 */
	public TWPropertyEditor getDateFormat() {
		if (_dateFormat == null) {
			checkControlsCreatedDateValidationSection(false);
		}
		return _dateFormat;
	}

	public GridLayout createTimeValidationSectionClientGridLayout(Composite sectionClient) {
		final int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	/**
	 * Same section pattern, gated on validatorDataTime.
	 */
	protected Control initTimeValidationSection(Composite parent) {
		_TimeValidationSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
		_TimeValidationSection.setText(com.alvilin.client.ae.resource.Messages.VariableTypeEditor_timeValidation);
		_TimeValidationSection.setOnVisibilityRunnable(new Runnable() {
			public void run() {
				checkControlsCreatedTimeValidationSection(false);
			}
		});
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		_TimeValidationSection.setLayoutData(gd);
		_TimeValidationSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				gd.grabExcessVerticalSpace = e.getState();
				_TimeValidationSection.setLayoutData(gd);
				updateTabFolderUI();
			}
		});
		_TimeValidationSectionClient = twtoolkit.createComposite(_TimeValidationSection);
		_TimeValidationSection.setClient(_TimeValidationSectionClient);
		_TimeValidationSectionClient.setLayout(createTimeValidationSectionClientGridLayout(_TimeValidationSectionClient));
		return _TimeValidationSection;
	}

	/**
	 * Condition: validatorDataTime is non-null.
	 */
	protected boolean checkControlsCreatedTimeValidationSection(boolean onlyIfVisible) {
		if (!_controlsCreatedTimeValidationSection) {
			boolean visible = true;
			visible &= validatorDataTime != null;
			if (!onlyIfVisible || visible) {
				initSubsTimeValidationSection(_TimeValidationSectionClient);
				_controlsCreatedTimeValidationSection = true;
				updateTabFolderUI();
				return true;
			}
		}
		return false;
	}

	protected final void initSubsTimeValidationSection(Composite parent) {
		initTimeFormat(parent);
	}

	public Composite getTimeValidationSectionTextClient() {
		if (_TimeValidationSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_TimeValidationSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_TimeValidationSection.setTextClient(client);
		}
		return (Composite)_TimeValidationSection.getTextClient();
	}

	public TWSection getTimeValidationSection() {
		return _TimeValidationSection;
	}

	public Composite getTimeValidationSectionClient() {
		return _TimeValidationSectionClient;
	}

	/**
	 * Same property name "format" as the date editor, but on validatorDataTime.
	 */
	protected Control initTimeFormat(Composite parent) {
		_timeFormat = new ComboStringPropertyEditor();
		_timeFormat.setAdapter(adapter);
		_timeFormat.createControl(parent, twtoolkit, getTimeFormatSettings());
		_timeFormat.setName("timeFormat");
		_timeFormat.setPropertyName("format");
		propertyEditors.put("timeFormat", _timeFormat);
		_timeFormat.addPropertyChangeListener(redispatcher);
		_timeFormat.addPropertyEditorEventListener(redispatcher);
		_timeFormat.addPropertyEditorEventListener(resizeListener);
		_timeFormat.propertyEditorInitialized();
		_timeFormat.setReadOnly(readOnly);
		if (validatorDataTime != null) {
			_timeFormat.setEnabled(_validatorDataTimeEnabled);
			_timeFormat.setData(validatorDataTime);
		}
		return _timeFormat.getControl();
	}

	/**
	 * Five time patterns, with keys equal to the shown values, as in the date settings.
	 */
	protected Map getTimeFormatSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "timeFormat");
		settings.put("propertyName", "format");
		settings.put("display", com.alvilin.client.ae.resource.Messages.VariableTypeEditor_format);
		settings.put("comboDisplayValues", "h:m:ss,h:m,H:m:ss,hh:mm:ss,HH:mm:ss");
		settings.put("comboDisplayKeys", "h:m:ss,h:m,H:m:ss,hh:mm:ss,HH:mm:ss");
		settings.put("editable", "true");
		return settings;
	}

	/**
	 * Fills the time section on first use.
	 */
	public TWPropertyEditor getTimeFormat() {
		if (_timeFormat == null) {
			checkControlsCreatedTimeValidationSection(false);
		}
		return _timeFormat;
	}

	public GridLayout createSelectionValidationSectionClientGridLayout(Composite sectionClient) {
		final int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	/**
	 * Same section pattern, gated on validatorDataSelection.
	 */
	protected Control initSelectionValidationSection(Composite parent) {
		_SelectionValidationSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
		_SelectionValidationSection.setText(com.alvilin.client.ae.resource.Messages.VariableTypeEditor_selectionValidation);
		_SelectionValidationSection.setOnVisibilityRunnable(new Runnable() {
			public void run() {
				checkControlsCreatedSelectionValidationSection(false);
			}
		});
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		_SelectionValidationSection.setLayoutData(gd);
		_SelectionValidationSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				gd.grabExcessVerticalSpace = e.getState();
				_SelectionValidationSection.setLayoutData(gd);
				updateTabFolderUI();
			}
		});
		_SelectionValidationSectionClient = twtoolkit.createComposite(_SelectionValidationSection);
		_SelectionValidationSection.setClient(_SelectionValidationSectionClient);
		_SelectionValidationSectionClient.setLayout(createSelectionValidationSectionClientGridLayout(_SelectionValidationSectionClient));
		return _SelectionValidationSection;
	}

	/**
	 * Condition: validatorDataSelection is non-null.
	 */
	protected boolean checkControlsCreatedSelectionValidationSection(boolean onlyIfVisible) {
		if (!_controlsCreatedSelectionValidationSection) {
			boolean visible = true;
			visible &= validatorDataSelection != null;
			if (!onlyIfVisible || visible) {
				initSubsSelectionValidationSection(_SelectionValidationSectionClient);
				_controlsCreatedSelectionValidationSection = true;
				updateTabFolderUI();
				return true;
			}
		}
		return false;
	}

	protected final void initSubsSelectionValidationSection(Composite parent) {
		initOptions(parent);
	}

	public Composite getSelectionValidationSectionTextClient() {
		if (_SelectionValidationSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_SelectionValidationSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_SelectionValidationSection.setTextClient(client);
		}
		return (Composite)_SelectionValidationSection.getTextClient();
	}

	public TWSection getSelectionValidationSection() {
		return _SelectionValidationSection;
	}

	public Composite getSelectionValidationSectionClient() {
		return _SelectionValidationSectionClient;
	}

	/**
	 * TableEditor over validatorDataSelection "options".
	 */
	protected Control initOptions(Composite parent) {
		_options = new TableEditor();
		_options.setAdapter(adapter);
		_options.createControl(parent, twtoolkit, getOptionsSettings());
		_options.setName("options");
		_options.setPropertyName("options");
		propertyEditors.put("options", _options);
		_options.addPropertyChangeListener(redispatcher);
		_options.addPropertyEditorEventListener(redispatcher);
		_options.addPropertyEditorEventListener(resizeListener);
		_options.propertyEditorInitialized();
		_options.setReadOnly(readOnly);
		if (validatorDataSelection != null) {
			_options.setEnabled(_validatorDataSelectionEnabled);
			_options.setData(validatorDataSelection);
		}
		return _options.getControl();
	}

	/**
	 * A new SelectionOptionsModel is created on every call, so each editor gets its own table
	 * model.
	 */
	protected Map getOptionsSettings() {
		HashMap settings = new HashMap();
		settings.put("fillVertical", "true");
		settings.put("name", "options");
		settings.put("propertyName", "options");
		settings.put("display", com.alvilin.client.ae.resource.Messages.VariableTypeEditor_options);
		settings.put("tableModel", new SelectionOptionsModel());
		settings.put("linesVisible", "true");
		return settings;
	}

	/**
	 * Fills the selection section on first use.
	 */
	public TWPropertyEditor getOptions() {
		if (_options == null) {
			checkControlsCreatedSelectionValidationSection(false);
		}
		return _options;
	}

	public GridLayout createAdvancedPropertiesClientGridLayout(Composite sectionClient) {
		final int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	/**
	 * Like the behavior section, it never grabs vertical space, and its expansion listener only
	 * refreshes the scroll size.
	 */
	protected Control initAdvancedProperties(Composite parent) {
		_AdvancedProperties = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
		_AdvancedProperties.setText(com.alvilin.client.ae.resource.Messages.VariableTypeEditor_advancedProperties);
		_AdvancedProperties.setOnVisibilityRunnable(new Runnable() {
			public void run() {
				checkControlsCreatedAdvancedProperties(false);
			}
		});
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		_AdvancedProperties.setLayoutData(gd);
		_AdvancedProperties.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				updateTabFolderUI();
			}
		});
		_AdvancedPropertiesClient = twtoolkit.createComposite(_AdvancedProperties);
		_AdvancedProperties.setClient(_AdvancedPropertiesClient);
		_AdvancedPropertiesClient.setLayout(createAdvancedPropertiesClientGridLayout(_AdvancedPropertiesClient));
		return _AdvancedProperties;
	}

	/**
	 * The condition is the varmanagement.adv activity, not xmlTypeAnnotation. So with the activity
	 * on, the editors are created even when the annotation is null, and then they get no data.
	 */
	protected boolean checkControlsCreatedAdvancedProperties(boolean onlyIfVisible) {
		if (!_controlsCreatedAdvancedProperties) {
			boolean visible = true;
			visible &= ActivityUtils.isActivityEnabled("alrano.activity.varmanagement.adv");
			if (!onlyIfVisible || visible) {
				initSubsAdvancedProperties(_AdvancedPropertiesClient);
				_controlsCreatedAdvancedProperties = true;
				updateTabFolderUI();
				return true;
			}
		}
		return false;
	}

	/**
	 * Description text first, then the seven annotation editors.
	 */
	protected final void initSubsAdvancedProperties(Composite parent) {
		initXmlTypeDesc(parent);
		initXmlTypeExclude(parent);
		initXmlTypeAnonymous(parent);
		initXmlTypeName(parent);
		initXmlTypeNamespace(parent);
		initXmlTypeElementName(parent);
		initXmlTypeElementNamespace(parent);
		initXmlTypeBaseTypeName(parent);
	}

	public Composite getAdvancedPropertiesTextClient() {
		if (_AdvancedProperties.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_AdvancedProperties);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_AdvancedProperties.setTextClient(client);
		}
		return (Composite)_AdvancedProperties.getTextClient();
	}

	public TWSection getAdvancedProperties() {
		return _AdvancedProperties;
	}

	public Composite getAdvancedPropertiesClient() {
		return _AdvancedPropertiesClient;
	}

	/**
	 * FormTextEditor with no property name and no setData call. It shows the "text" message from
	 * its settings.
	 */
	protected Control initXmlTypeDesc(Composite parent) {
		_xmlTypeDesc = new FormTextEditor();
		_xmlTypeDesc.setAdapter(adapter);
		_xmlTypeDesc.createControl(parent, twtoolkit, getXmlTypeDescSettings());
		_xmlTypeDesc.setName("xmlTypeDesc");
		propertyEditors.put("xmlTypeDesc", _xmlTypeDesc);
		_xmlTypeDesc.addPropertyChangeListener(redispatcher);
		_xmlTypeDesc.addPropertyEditorEventListener(redispatcher);
		_xmlTypeDesc.addPropertyEditorEventListener(resizeListener);
		_xmlTypeDesc.propertyEditorInitialized();
		_xmlTypeDesc.setReadOnly(readOnly);
		return _xmlTypeDesc.getControl();
	}

	/**
	 * Empty label plus the "text" message.
	 */
	protected Map getXmlTypeDescSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "xmlTypeDesc");
		settings.put("display", "");
		settings.put("text", com.alvilin.client.ae.resource.Messages.VariableTypeEditor_xmlTypeDesc_text);
		return settings;
	}

	/**
	 * Fills the advanced properties section even with the activity off; updateActivity may still
	 * hide the section.
	 */
	public TWPropertyEditor getXmlTypeDesc() {
		if (_xmlTypeDesc == null) {
			checkControlsCreatedAdvancedProperties(false);
		}
		return _xmlTypeDesc;
	}

	/**
	 * Combo for xmlTypeAnnotation "exclude", with values from BooleanProvider.
	 */
	protected Control initXmlTypeExclude(Composite parent) {
		_xmlTypeExclude = new ComboPropertyEditor();
		_xmlTypeExclude.setAdapter(adapter);
		_xmlTypeExclude.createControl(parent, twtoolkit, getXmlTypeExcludeSettings());
		_xmlTypeExclude.setName("xmlTypeExclude");
		_xmlTypeExclude.setPropertyName("exclude");
		propertyEditors.put("xmlTypeExclude", _xmlTypeExclude);
		_xmlTypeExclude.addPropertyChangeListener(redispatcher);
		_xmlTypeExclude.addPropertyEditorEventListener(redispatcher);
		_xmlTypeExclude.addPropertyEditorEventListener(resizeListener);
		_xmlTypeExclude.propertyEditorInitialized();
		_xmlTypeExclude.setReadOnly(readOnly);
		if (xmlTypeAnnotation != null) {
			_xmlTypeExclude.setEnabled(_xmlTypeAnnotationEnabled);
			_xmlTypeExclude.setData(xmlTypeAnnotation);
		}
		return _xmlTypeExclude.getControl();
	}

	/**
	 * "comboContentProviderClass" holds a new BooleanProvider instance rather than a class.
	 */
	protected Map getXmlTypeExcludeSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "xmlTypeExclude");
		settings.put("propertyName", "exclude");
		settings.put("display", com.alvilin.client.ae.resource.Messages.VariableTypeEditor_excludefromXML);
		settings.put("comboContentProviderClass", new BooleanProvider());
		return settings;
	}

	public TWPropertyEditor getXmlTypeExclude() {
		if (_xmlTypeExclude == null) {
			checkControlsCreatedAdvancedProperties(false);
		}
		return _xmlTypeExclude;
	}

	/**
	 * Combo for "anonymous", using the same provider as exclude.
	 */
	protected Control initXmlTypeAnonymous(Composite parent) {
		_xmlTypeAnonymous = new ComboPropertyEditor();
		_xmlTypeAnonymous.setAdapter(adapter);
		_xmlTypeAnonymous.createControl(parent, twtoolkit, getXmlTypeAnonymousSettings());
		_xmlTypeAnonymous.setName("xmlTypeAnonymous");
		_xmlTypeAnonymous.setPropertyName("anonymous");
		propertyEditors.put("xmlTypeAnonymous", _xmlTypeAnonymous);
		_xmlTypeAnonymous.addPropertyChangeListener(redispatcher);
		_xmlTypeAnonymous.addPropertyEditorEventListener(redispatcher);
		_xmlTypeAnonymous.addPropertyEditorEventListener(resizeListener);
		_xmlTypeAnonymous.propertyEditorInitialized();
		_xmlTypeAnonymous.setReadOnly(readOnly);
		if (xmlTypeAnnotation != null) {
			_xmlTypeAnonymous.setEnabled(_xmlTypeAnnotationEnabled);
			_xmlTypeAnonymous.setData(xmlTypeAnnotation);
		}
		return _xmlTypeAnonymous.getControl();
	}

	protected Map getXmlTypeAnonymousSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "xmlTypeAnonymous");
		settings.put("propertyName", "anonymous");
		settings.put("display", com.alvilin.client.ae.resource.Messages.VariableTypeEditor_anonymousType);
		settings.put("comboContentProviderClass", new BooleanProvider());
		return settings;
	}

	public TWPropertyEditor getXmlTypeAnonymous() {
		if (_xmlTypeAnonymous == null) {
			checkControlsCreatedAdvancedProperties(false);
		}
		return _xmlTypeAnonymous;
	}

	/**
	 * ComboStringPropertyEditor2 for "name" of xmlTypeAnnotation.
	 */
	protected Control initXmlTypeName(Composite parent) {
		_xmlTypeName = new ComboStringPropertyEditor2();
		_xmlTypeName.setAdapter(adapter);
		_xmlTypeName.createControl(parent, twtoolkit, getXmlTypeNameSettings());
		_xmlTypeName.setName("xmlTypeName");
		_xmlTypeName.setPropertyName("name");
		propertyEditors.put("xmlTypeName", _xmlTypeName);
		_xmlTypeName.addPropertyChangeListener(redispatcher);
		_xmlTypeName.addPropertyEditorEventListener(redispatcher);
		_xmlTypeName.addPropertyEditorEventListener(resizeListener);
		_xmlTypeName.propertyEditorInitialized();
		_xmlTypeName.setReadOnly(readOnly);
		if (xmlTypeAnnotation != null) {
			_xmlTypeName.setEnabled(_xmlTypeAnnotationEnabled);
			_xmlTypeName.setData(xmlTypeAnnotation);
		}
		return _xmlTypeName.getControl();
	}

	/**
	 * Editable combo with a DefaultValueProvider.
	 */
	protected Map getXmlTypeNameSettings() {
		HashMap settings = new HashMap();
		settings.put( "name", "xmlTypeName" ); //$NON-NLS-1$
		settings.put( "propertyName", "name" ); //$NON-NLS-1$
		settings.put( "display", Messages.VariableTypeEditor_typeName);
		settings.put( "editable", "true" ); //$NON-NLS-1$
		settings.put( "comboContentProviderClass", new DefaultValueProvider() );
		return settings;
	}
	
	public TWPropertyEditor getXmlTypeName() {
		if (_xmlTypeName == null) {
			checkControlsCreatedAdvancedProperties(false);
		}
		return _xmlTypeName;
	}
	
	/**
	 * Namespace combo fed by XMLNamespaceProvider.
	 */
	protected Control initXmlTypeNamespace(Composite parent) {
		_xmlTypeNamespace = new ComboStringPropertyEditor2();
		_xmlTypeNamespace.setAdapter(adapter);
		_xmlTypeNamespace.createControl(parent, twtoolkit, getXmlTypeNamespaceSettings());
		_xmlTypeNamespace.setName("xmlTypeNamespace"); //$NON-NLS-1$
		_xmlTypeNamespace.setPropertyName("namespace");
		propertyEditors.put("xmlTypeNamespace", _xmlTypeNamespace);
		_xmlTypeNamespace.addPropertyChangeListener(redispatcher);
		_xmlTypeNamespace.addPropertyEditorEventListener(redispatcher);
		_xmlTypeNamespace.addPropertyEditorEventListener(resizeListener);
		_xmlTypeNamespace.propertyEditorInitialized();
		_xmlTypeNamespace.setReadOnly(readOnly);
		
		if (xmlTypeAnnotation != null) {
			_xmlTypeNamespace.setEnabled(_xmlTypeAnnotationEnabled);
			_xmlTypeNamespace.setData(xmlTypeAnnotation);
		}
		return _xmlTypeNamespace.getControl();
	}
	
	protected Map getXmlTypeNamespaceSettings() {
		HashMap settings = new HashMap();
		settings.put( "name", "xmlTypeNamespace" ); //$NON-NLS-1$
		settings.put( "propertyName", "namespace" ); //$NON-NLS-1$
		settings.put( "display", Messages.VariableTypeEditor_namespace);
		settings.put( "editable", "true" ); //$NON-NLS-1$
		settings.put( "comboContentProviderClass", new XMLNamespaceProvider() );
		return settings;
	}
	
	public TWPropertyEditor getXmlTypeNamespace() {
		if (_xmlTypeNamespace == null) {
			checkControlsCreatedAdvancedProperties(false);
		}
		return _xmlTypeNamespace;
	}
	
	/**
	 * Element name, with DefaultValueProvider.
	 */
	protected Control initXmlTypeElementName(Composite parent) {
		_xmlTypeElementName = new ComboStringPropertyEditor2();
		_xmlTypeElementName.setAdapter(adapter);
		_xmlTypeElementName.createControl(parent, twtoolkit, getXmlTypeElementNameSettings());
		_xmlTypeElementName.setName("xmlTypeElementName"); //$NON-NLS-1$
		_xmlTypeElementName.setPropertyName("elementName");
		propertyEditors.put("xmlTypeElementName", _xmlTypeElementName);
		_xmlTypeElementName.addPropertyChangeListener(redispatcher);
		_xmlTypeElementName.addPropertyEditorEventListener(redispatcher);
		_xmlTypeElementName.addPropertyEditorEventListener(resizeListener);
		_xmlTypeElementName.propertyEditorInitialized();
		_xmlTypeElementName.setReadOnly(readOnly);
		
		if (xmlTypeAnnotation != null) {
			_xmlTypeElementName.setEnabled(_xmlTypeAnnotationEnabled);
			_xmlTypeElementName.setData(xmlTypeAnnotation);
		}
		return _xmlTypeElementName.getControl();
	}
	
	protected Map getXmlTypeElementNameSettings() {
		HashMap settings = new HashMap();
		settings.put( "name", "xmlTypeElementName" ); //$NON-NLS-1$
		settings.put( "propertyName", "elementName" ); //$NON-NLS-1$
		settings.put( "display", Messages.VariableTypeEditor_elementName);
		settings.put( "editable", "true" ); //$NON-NLS-1$
		settings.put( "comboContentProviderClass", new DefaultValueProvider() );
		return settings;
	}
	
	public TWPropertyEditor getXmlTypeElementName() {
		if (_xmlTypeElementName == null) {
			checkControlsCreatedAdvancedProperties(false);
		}
		return _xmlTypeElementName;
	}
	
	/**
	 * Element namespace, with XMLNamespaceProvider.
	 */
	protected Control initXmlTypeElementNamespace(Composite parent) {
		_xmlTypeElementNamespace = new ComboStringPropertyEditor2();
		_xmlTypeElementNamespace.setAdapter(adapter);
		_xmlTypeElementNamespace.createControl(parent, twtoolkit, getXmlTypeElementNamespaceSettings());
		_xmlTypeElementNamespace.setName("xmlTypeElementNamespace"); //$NON-NLS-1$
		_xmlTypeElementNamespace.setPropertyName("elementNamespace");
		propertyEditors.put("xmlTypeElementNamespace", _xmlTypeElementNamespace);
		_xmlTypeElementNamespace.addPropertyChangeListener(redispatcher);
		_xmlTypeElementNamespace.addPropertyEditorEventListener(redispatcher);
		_xmlTypeElementNamespace.addPropertyEditorEventListener(resizeListener);
		_xmlTypeElementNamespace.propertyEditorInitialized();
		_xmlTypeElementNamespace.setReadOnly(readOnly);
		
		if (xmlTypeAnnotation != null) {
			_xmlTypeElementNamespace.setEnabled(_xmlTypeAnnotationEnabled);
			_xmlTypeElementNamespace.setData(xmlTypeAnnotation);
		}
		return _xmlTypeElementNamespace.getControl();
	}
	
	protected Map getXmlTypeElementNamespaceSettings() {
		HashMap settings = new HashMap();
		settings.put( "name", "xmlTypeElementNamespace" ); //$NON-NLS-1$
		settings.put( "propertyName", "elementNamespace" ); //$NON-NLS-1$
		settings.put( "display", Messages.VariableTypeEditor_elementNamespace);
		settings.put( "editable", "true" ); //$NON-NLS-1$
		settings.put( "comboContentProviderClass", new XMLNamespaceProvider() );
		return settings;
	}
	
	public TWPropertyEditor getXmlTypeElementNamespace() {
		if (_xmlTypeElementNamespace == null) {
			checkControlsCreatedAdvancedProperties(false);
		}
		return _xmlTypeElementNamespace;
	}
	
	/**
	 * Base type name, with DefaultValueProvider.
	 */
	protected Control initXmlTypeBaseTypeName(Composite parent) {
		_xmlTypeBaseTypeName = new ComboStringPropertyEditor2();
		_xmlTypeBaseTypeName.setAdapter(adapter);
		_xmlTypeBaseTypeName.createControl(parent, twtoolkit, getXmlTypeBaseTypeNameSettings());
		_xmlTypeBaseTypeName.setName("xmlTypeBaseTypeName"); //$NON-NLS-1$
		_xmlTypeBaseTypeName.setPropertyName("baseTypeName");
		propertyEditors.put("xmlTypeBaseTypeName", _xmlTypeBaseTypeName);
		_xmlTypeBaseTypeName.addPropertyChangeListener(redispatcher);
		_xmlTypeBaseTypeName.addPropertyEditorEventListener(redispatcher);
		_xmlTypeBaseTypeName.addPropertyEditorEventListener(resizeListener);
		_xmlTypeBaseTypeName.propertyEditorInitialized();
		_xmlTypeBaseTypeName.setReadOnly(readOnly);
		
		if (xmlTypeAnnotation != null) {
			_xmlTypeBaseTypeName.setEnabled(_xmlTypeAnnotationEnabled);
			_xmlTypeBaseTypeName.setData(xmlTypeAnnotation);
		}
		return _xmlTypeBaseTypeName.getControl();
	}
	
	protected Map getXmlTypeBaseTypeNameSettings() {
		HashMap settings = new HashMap();
		settings.put( "name", "xmlTypeBaseTypeName" ); //$NON-NLS-1$
		settings.put( "propertyName", "baseTypeName" ); //$NON-NLS-1$
		settings.put( "display", Messages.VariableTypeEditor_baseTypeName);
		settings.put( "editable", "true" ); //$NON-NLS-1$
		settings.put( "comboContentProviderClass", new DefaultValueProvider() );
		return settings;
	}
	
	public TWPropertyEditor getXmlTypeBaseTypeName() {
		if (_xmlTypeBaseTypeName == null) {
			checkControlsCreatedAdvancedProperties(false);
		}
		return _xmlTypeBaseTypeName;
	}
	
	/**
	 * Identical to the other section layouts.
	 */
	public GridLayout createAdvancedParamPropertiesClientGridLayout(Composite sectionClient) {
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing =3;
		return gl;
	}
	
	/**
	 * Behavior-style layout with no vertical grab, so gd need not be final here.
	 */
	protected Control initAdvancedParamProperties(Composite parent) {
		_AdvancedParamProperties = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
		_AdvancedParamProperties.setText(Messages.VariableTypeEditor_advancedParameterProperties);
		_AdvancedParamProperties.setOnVisibilityRunnable(new Runnable() {
			public void run() {
				checkControlsCreatedAdvancedParamProperties(false);
			}
		});
		
		/* Set the layout data for the section */
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		_AdvancedParamProperties.setLayoutData ( gd );
		
		/* Register to listen to expansion events */
		_AdvancedParamProperties.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				updateTabFolderUI();
			}
		});
		_AdvancedParamPropertiesClient = twtoolkit.createComposite(_AdvancedParamProperties);
		_AdvancedParamProperties.setClient(_AdvancedParamPropertiesClient);
		// set the layout for the client area
		_AdvancedParamPropertiesClient.setLayout(createAdvancedParamPropertiesClientGridLayout(_AdvancedParamPropertiesClient));
		return _AdvancedParamProperties;
	}
	
	/**
	 * getTextClientCall plays the role that onlyIfVisible has elsewhere. True fills only when
	 * definition is non-null and varmanagement.adv is enabled; false, passed by the getters and
	 * the visibility runnable, fills regardless.
	 */
	protected boolean checkControlsCreatedAdvancedParamProperties(boolean getTextClientCall) {
		if (!_controlsCreatedAdvancedParamProperties) {
			boolean condition = true;
			condition &= definition != null;
			condition &= ActivityUtils.isActivityEnabled ( "alrano.activity.varmanagement.adv" ); //$NON-NLS-1$
			if (!getTextClientCall || condition ) {
				initSubsAdvancedParamProperties( _AdvancedParamPropertiesClient );
				_controlsCreatedAdvancedParamProperties = true;
				updateTabFolderUI();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Fifteen editors in grid order, with the description text first.
	 */
	protected final void initSubsAdvancedParamProperties(Composite parent) {
		initXmlFieldDesc(parent);
		initXmlFieldExclude(parent);
		initXmlFieldNodeType(parent);
		initXmlFieldName(parent);
		initXmlFieldTypeName(parent);
		initXmlFieldTypeNamespace(parent);
		initXmlFieldMinOccurs(parent);
		initXmlFieldMaxOccurs(parent);
		initXmlFieldNillable(parent);
		initXmlFieldOrder(parent);
		initXmlFieldWrapArray(parent);
		initXmlFieldArrayTypeAnonymous(parent);
		initXmlFieldArrayTypeName(parent);
		initXmlFieldArrayItemName(parent);
		initXmlFieldTimeZone(parent);
	}
	
	/**
	 * Same lazy text client, built on _AdvancedParamProperties.
	 */
	public Composite getAdvancedParamPropertiesTextClient() {
		if (_AdvancedParamProperties.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_AdvancedParamProperties);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_AdvancedParamProperties.setTextClient(client);
		}
		return (Composite) _AdvancedParamProperties.getTextClient();
	}
	public TWSection getAdvancedParamProperties() {
		return _AdvancedParamProperties;
	}
	
	public Composite getAdvancedParamPropertiesClient() {
		return _AdvancedParamPropertiesClient;
	}
	
	/**
	 * Like _xmlTypeDesc, it has no property name and no data.
	 */
	protected Control initXmlFieldDesc(Composite parent) {
		_xmlFieldDesc = new FormTextEditor();
		_xmlFieldDesc.setAdapter(adapter);
		_xmlFieldDesc.createControl(parent, twtoolkit, getXmlFieldDescSettings());
		_xmlFieldDesc.setName("xmlFieldDesc"); //$NON-NLS-1$
		propertyEditors.put("xmlFieldDesc", _xmlFieldDesc);
		_xmlFieldDesc.addPropertyChangeListener(redispatcher);
		_xmlFieldDesc.addPropertyEditorEventListener(redispatcher);
		_xmlFieldDesc.addPropertyEditorEventListener(resizeListener);
		_xmlFieldDesc.propertyEditorInitialized();
		_xmlFieldDesc.setReadOnly(readOnly);
		
		return _xmlFieldDesc.getControl();
	}
	
	protected Map getXmlFieldDescSettings() {
		HashMap settings = new HashMap();
		settings.put( "name", "xmlFieldDesc" ); //$NON-NLS-1$
		settings.put( "display", "" ); //$NON-NLS-1$
		settings.put( "text", Messages.VariableTypeEditor_xmlFieldDesc_text ); //$NON-NLS-1$
		return settings;
	}
	
	public TWPropertyEditor getXmlFieldDesc() {
		if (_xmlFieldDesc == null) {
			checkControlsCreatedAdvancedParamProperties(false);
		}
		return _xmlFieldDesc;
	}
	
	/**
	 * Combo for xmlFieldAnnotation "exclude", with BooleanProvider values.
	 */
	protected Control initXmlFieldExclude(Composite parent) {
		_xmlFieldExclude = new ComboPropertyEditor();
		_xmlFieldExclude.setAdapter(adapter);
		_xmlFieldExclude.createControl(parent, twtoolkit, getXmlFieldExcludeSettings());
		_xmlFieldExclude.setName("xmlFieldExclude"); //$NON-NLS-1$
		_xmlFieldExclude.setPropertyName("exclude");
		propertyEditors.put("xmlFieldExclude", _xmlFieldExclude);
		_xmlFieldExclude.addPropertyChangeListener(redispatcher);
		_xmlFieldExclude.addPropertyEditorEventListener(redispatcher);
		_xmlFieldExclude.addPropertyEditorEventListener(resizeListener);
		_xmlFieldExclude.propertyEditorInitialized();
		_xmlFieldExclude.setReadOnly(readOnly);
		
		if (xmlFieldAnnotation != null) {
			_xmlFieldExclude.setEnabled(_xmlFieldAnnotationEnabled);
			_xmlFieldExclude.setData(xmlFieldAnnotation);
		}
		return _xmlFieldExclude.getControl();
	}
	
	protected Map getXmlFieldExcludeSettings() {
		HashMap settings = new HashMap();
		settings.put( "name", "xmlFieldExclude" ); //$NON-NLS-1$
		settings.put( "propertyName", "exclude" ); //$NON-NLS-1$
		settings.put( "display", Messages.VariableTypeEditor_excludefromXML );
		settings.put( "comboContentProviderClass", new BooleanProvider() );
		return settings;
	}
	
	public TWPropertyEditor getXmlFieldExclude() {
		if (_xmlFieldExclude == null) {
			checkControlsCreatedAdvancedParamProperties(false);
		}
		return _xmlFieldExclude;
	}
	
	/**
	 * Combo for "nodeType", fed by XMLFieldNodeTypeProvider.
	 */
	protected Control initXmlFieldNodeType(Composite parent) {
		_xmlFieldNodeType = new ComboPropertyEditor();
		_xmlFieldNodeType.setAdapter(adapter);
		_xmlFieldNodeType.createControl(parent, twtoolkit, getXmlFieldNodeTypeSettings());
		_xmlFieldNodeType.setName("xmlFieldNodeType"); //$NON-NLS-1$
		_xmlFieldNodeType.setPropertyName("nodeType");
		propertyEditors.put("xmlFieldNodeType", _xmlFieldNodeType);
		_xmlFieldNodeType.addPropertyChangeListener(redispatcher);
		_xmlFieldNodeType.addPropertyEditorEventListener(redispatcher);
		_xmlFieldNodeType.addPropertyEditorEventListener(resizeListener);
		_xmlFieldNodeType.propertyEditorInitialized();
		_xmlFieldNodeType.setReadOnly(readOnly);
		
		if (xmlFieldAnnotation != null) {
			_xmlFieldNodeType.setEnabled(_xmlFieldAnnotationEnabled);
			_xmlFieldNodeType.setData(xmlFieldAnnotation);
		}
		return _xmlFieldNodeType.getControl();
	}
	
	protected Map getXmlFieldNodeTypeSettings() {
		HashMap settings = new HashMap();
		settings.put( "name", "xmlFieldNodeType" ); //$NON-NLS-1$
		settings.put( "propertyName", "nodeType" ); //$NON-NLS-1$
		settings.put( "display", Messages.VariableTypeEditor_nodeType );
		settings.put( "comboContentProviderClass", new XMLFieldNodeTypeProvider() );
		return settings;
	}
	
	public TWPropertyEditor getXmlFieldNodeType() {
		if (_xmlFieldNodeType == null) {
			checkControlsCreatedAdvancedParamProperties(false);
		}
		return _xmlFieldNodeType;
	}
	
	/**
	 * Field name: editable, with DefaultValueProvider.
	 */
	protected Control initXmlFieldName(Composite parent) {
		_xmlFieldName = new ComboStringPropertyEditor2();
		_xmlFieldName.setAdapter(adapter);
		_xmlFieldName.createControl(parent, twtoolkit, getXmlFieldNameSettings());
		_xmlFieldName.setName("xmlFieldName"); //$NON-NLS-1$
		_xmlFieldName.setPropertyName("name");
		propertyEditors.put("xmlFieldName", _xmlFieldName);
		_xmlFieldName.addPropertyChangeListener(redispatcher);
		_xmlFieldName.addPropertyEditorEventListener(redispatcher);
		_xmlFieldName.addPropertyEditorEventListener(resizeListener);
		_xmlFieldName.propertyEditorInitialized();
		_xmlFieldName.setReadOnly(readOnly);
		
		if (xmlFieldAnnotation != null) {
			_xmlFieldName.setEnabled(_xmlFieldAnnotationEnabled);
			_xmlFieldName.setData(xmlFieldAnnotation);
		}
		return _xmlFieldName.getControl();
	}
	
	protected Map getXmlFieldNameSettings() {
		HashMap settings = new HashMap();
		settings.put( "name", "xmlFieldName" ); //$NON-NLS-1$
		settings.put( "propertyName", "name" ); //$NON-NLS-1$
		settings.put( "display", Messages.mockups_name );
		settings.put( "editable", "true" ); //$NON-NLS-1$
		settings.put( "comboContentProviderClass", new DefaultValueProvider() );
		return settings;
	}
	
	public TWPropertyEditor getXmlFieldName() {
		if (_xmlFieldName == null) {
			checkControlsCreatedAdvancedParamProperties(false);
		}
		return _xmlFieldName;
	}
	
	/**
	 * Field type name: editable, with DefaultValueProvider.
	 */
	protected Control initXmlFieldTypeName(Composite parent) {
		_xmlFieldTypeName = new ComboStringPropertyEditor2();
		_xmlFieldTypeName.setAdapter(adapter);
		_xmlFieldTypeName.createControl(parent, twtoolkit, getXmlFieldTypeNameSettings());
		_xmlFieldTypeName.setName("xmlFieldTypeName"); //$NON-NLS-1$
		_xmlFieldTypeName.setPropertyName("typeName");
		propertyEditors.put("xmlFieldTypeName", _xmlFieldTypeName);
		_xmlFieldTypeName.addPropertyChangeListener(redispatcher);
		_xmlFieldTypeName.addPropertyEditorEventListener(redispatcher);
		_xmlFieldTypeName.addPropertyEditorEventListener(resizeListener);
		_xmlFieldTypeName.propertyEditorInitialized();
		_xmlFieldTypeName.setReadOnly(readOnly);
		
		if (xmlFieldAnnotation != null) {
			_xmlFieldTypeName.setEnabled(_xmlFieldAnnotationEnabled);
			_xmlFieldTypeName.setData(xmlFieldAnnotation);
		}
		return _xmlFieldTypeName.getControl();
	}
	
	protected Map getXmlFieldTypeNameSettings() {
		HashMap settings = new HashMap();
		settings.put( "name", "xmlFieldTypeName" ); //$NON-NLS-1$
		settings.put( "propertyName", "typeName" ); //$NON-NLS-1$
		settings.put( "display", Messages.VariableTypeEditor_typeName );
		settings.put( "editable", "true" ); //$NON-NLS-1$
		settings.put( "comboContentProviderClass", new DefaultValueProvider() );
		return settings;
	}
	
	public TWPropertyEditor getXmlFieldTypeName() {
		if (_xmlFieldTypeName == null) {
			checkControlsCreatedAdvancedParamProperties(false);
		}
		return _xmlFieldTypeName;
	}

    /**
     * Field type namespace, fed by XMLNamespaceProvider.
     */
    protected Control initXmlFieldTypeNamespace(Composite parent) {
        _xmlFieldTypeNamespace = new ComboStringPropertyEditor2();
        _xmlFieldTypeNamespace.setAdapter(adapter);
        _xmlFieldTypeNamespace.createControl(parent, twtoolkit, getXmlFieldTypeNamespaceSettings());
        _xmlFieldTypeNamespace.setName("xmlFieldTypeNamespace");
        _xmlFieldTypeNamespace.setPropertyName("typeNamespace");
        propertyEditors.put("xmlFieldTypeNamespace", _xmlFieldTypeNamespace);
        _xmlFieldTypeNamespace.addPropertyChangeListener(redispatcher);
        _xmlFieldTypeNamespace.addPropertyEditorEventListener(redispatcher);
        _xmlFieldTypeNamespace.addPropertyEditorEventListener(resizeListener);
        _xmlFieldTypeNamespace.propertyEditorInitialized();
        _xmlFieldTypeNamespace.setReadOnly(readOnly);
        if (xmlFieldAnnotation != null) {
            _xmlFieldTypeNamespace.setEnabled(_xmlFieldAnnotationEnabled);
            _xmlFieldTypeNamespace.setData(xmlFieldAnnotation);
        }
        return _xmlFieldTypeNamespace.getControl();
    }

    /**
     * Uses the Map interface for the local variable; the entries follow the usual keys.
     */
    protected Map getXmlFieldTypeNamespaceSettings() {
        Map result = new HashMap();
        result.put("name", "xmlFieldTypeNamespace");
        result.put("propertyName", "typeNamespace");
        result.put("display", Messages.VariableTypeEditor_typeNamespace);
        result.put("editable", "true");
        result.put("comboContentProviderClass", new XMLNamespaceProvider());
        return result;
    }

    public TWPropertyEditor getXmlFieldTypeNamespace() {
        if (_xmlFieldTypeNamespace == null)
            checkControlsCreatedAdvancedParamProperties(false);
        return _xmlFieldTypeNamespace;
    }

    /**
     * Combo for "minOccurs".
     */
    protected Control initXmlFieldMinOccurs(Composite parent) {
        _xmlFieldMinOccurs = new ComboPropertyEditor();
        _xmlFieldMinOccurs.setAdapter(adapter);
        _xmlFieldMinOccurs.createControl(parent, twtoolkit, getXmlFieldMinOccursSettings());
        _xmlFieldMinOccurs.setName("xmlFieldMinOccurs");
        _xmlFieldMinOccurs.setPropertyName("minOccurs");
        propertyEditors.put("xmlFieldMinOccurs", _xmlFieldMinOccurs);
        _xmlFieldMinOccurs.addPropertyChangeListener(redispatcher);
        _xmlFieldMinOccurs.addPropertyEditorEventListener(redispatcher);
        _xmlFieldMinOccurs.addPropertyEditorEventListener(resizeListener);
        _xmlFieldMinOccurs.propertyEditorInitialized();
        _xmlFieldMinOccurs.setReadOnly(readOnly);
        if (xmlFieldAnnotation != null) {
            _xmlFieldMinOccurs.setEnabled(_xmlFieldAnnotationEnabled);
            _xmlFieldMinOccurs.setData(xmlFieldAnnotation);
        }
        return _xmlFieldMinOccurs.getControl();
    }

    /**
     * "returnType" here is "Integer" rather than the "int" used by the simple-type and length-type
     * combos, and the values come from XMLMinOccursProvider.
     */
    protected Map getXmlFieldMinOccursSettings() {
        Map result = new HashMap();
        result.put("name", "xmlFieldMinOccurs");
        result.put("propertyName", "minOccurs");
        result.put("display", Messages.VariableTypeEditor_minOccurs);
        result.put("editable", "true");
        result.put("returnType", "Integer");
        result.put("comboContentProviderClass", new XMLMinOccursProvider());
        return result;
    }

    public TWPropertyEditor getXmlFieldMinOccurs() {
        if (_xmlFieldMinOccurs == null)
            checkControlsCreatedAdvancedParamProperties(false);
        return _xmlFieldMinOccurs;
    }

    /**
     * Combo for "maxOccurs".
     */
    protected Control initXmlFieldMaxOccurs(Composite parent) {
        _xmlFieldMaxOccurs = new ComboPropertyEditor();
        _xmlFieldMaxOccurs.setAdapter(adapter);
        _xmlFieldMaxOccurs.createControl(parent, twtoolkit, getXmlFieldMaxOccursSettings());
        _xmlFieldMaxOccurs.setName("xmlFieldMaxOccurs");
        _xmlFieldMaxOccurs.setPropertyName("maxOccurs");
        propertyEditors.put("xmlFieldMaxOccurs", _xmlFieldMaxOccurs);
        _xmlFieldMaxOccurs.addPropertyChangeListener(redispatcher);
        _xmlFieldMaxOccurs.addPropertyEditorEventListener(redispatcher);
        _xmlFieldMaxOccurs.addPropertyEditorEventListener(resizeListener);
        _xmlFieldMaxOccurs.propertyEditorInitialized();
        _xmlFieldMaxOccurs.setReadOnly(readOnly);
        if (xmlFieldAnnotation != null) {
            _xmlFieldMaxOccurs.setEnabled(_xmlFieldAnnotationEnabled);
            _xmlFieldMaxOccurs.setData(xmlFieldAnnotation);
        }
        return _xmlFieldMaxOccurs.getControl();
    }

    /**
     * XMLMaxOccursProvider supplies the values, with "returnType" "Integer".
     */
    protected Map getXmlFieldMaxOccursSettings() {
        Map result = new HashMap();
        result.put("name", "xmlFieldMaxOccurs");
        result.put("propertyName", "maxOccurs");
        result.put("display", Messages.VariableTypeEditor_maxOccurs);
        result.put("editable", "true");
        result.put("returnType", "Integer");
        result.put("comboContentProviderClass", new XMLMaxOccursProvider());
        return result;
    }

    public TWPropertyEditor getXmlFieldMaxOccurs() {
        if (_xmlFieldMaxOccurs == null)
            checkControlsCreatedAdvancedParamProperties(false);
        return _xmlFieldMaxOccurs;
    }

    /**
     * Nillable flag, with BooleanProvider values.
     */
    protected Control initXmlFieldNillable(Composite parent) {
        _xmlFieldNillable = new ComboPropertyEditor();
        _xmlFieldNillable.setAdapter(adapter);
        _xmlFieldNillable.createControl(parent, twtoolkit, getXmlFieldNillableSettings());
        _xmlFieldNillable.setName("xmlFieldNillable");
        _xmlFieldNillable.setPropertyName("nillable");
        propertyEditors.put("xmlFieldNillable", _xmlFieldNillable);
        _xmlFieldNillable.addPropertyChangeListener(redispatcher);
        _xmlFieldNillable.addPropertyEditorEventListener(redispatcher);
        _xmlFieldNillable.addPropertyEditorEventListener(resizeListener);
        _xmlFieldNillable.propertyEditorInitialized();
        _xmlFieldNillable.setReadOnly(readOnly);
        if (xmlFieldAnnotation != null) {
            _xmlFieldNillable.setEnabled(_xmlFieldAnnotationEnabled);
            _xmlFieldNillable.setData(xmlFieldAnnotation);
        }
        return _xmlFieldNillable.getControl();
    }

    protected Map getXmlFieldNillableSettings() {
        Map result = new HashMap();
        result.put("name", "xmlFieldNillable");
        result.put("propertyName", "nillable");
        result.put("display", Messages.VariableTypeEditor_nillable);
        result.put("comboContentProviderClass", new BooleanProvider());
        return result;
    }

    public TWPropertyEditor getXmlFieldNillable() {
        if (_xmlFieldNillable == null)
            checkControlsCreatedAdvancedParamProperties(false);
        return _xmlFieldNillable;
    }

    /**
     * Order: editable, with "returnType" "Integer" and DefaultValueProvider.
     */
    protected Control initXmlFieldOrder(Composite parent) {
        _xmlFieldOrder = new ComboPropertyEditor();
        _xmlFieldOrder.setAdapter(adapter);
        _xmlFieldOrder.createControl(parent, twtoolkit, getXmlFieldOrderSettings());
        _xmlFieldOrder.setName("xmlFieldOrder");
        _xmlFieldOrder.setPropertyName("order");
        propertyEditors.put("xmlFieldOrder", _xmlFieldOrder);
        _xmlFieldOrder.addPropertyChangeListener(redispatcher);
        _xmlFieldOrder.addPropertyEditorEventListener(redispatcher);
        _xmlFieldOrder.addPropertyEditorEventListener(resizeListener);
        _xmlFieldOrder.propertyEditorInitialized();
        _xmlFieldOrder.setReadOnly(readOnly);
        if (xmlFieldAnnotation != null) {
            _xmlFieldOrder.setEnabled(_xmlFieldAnnotationEnabled);
            _xmlFieldOrder.setData(xmlFieldAnnotation);
        }
        return _xmlFieldOrder.getControl();
    }

    protected Map getXmlFieldOrderSettings() {
        Map result = new HashMap();
        result.put("name", "xmlFieldOrder");
        result.put("propertyName", "order");
        result.put("display", Messages.VariableTypeEditor_order);
        result.put("editable", "true");
        result.put("returnType", "Integer");
        result.put("comboContentProviderClass", new DefaultValueProvider());
        return result;
    }

    public TWPropertyEditor getXmlFieldOrder() {
        if (_xmlFieldOrder == null)
            checkControlsCreatedAdvancedParamProperties(false);
        return _xmlFieldOrder;
    }

    /**
     * Wrap-array flag, with BooleanProvider values.
     */
    protected Control initXmlFieldWrapArray(Composite parent) {
        _xmlFieldWrapArray = new ComboPropertyEditor();
        _xmlFieldWrapArray.setAdapter(adapter);
        _xmlFieldWrapArray.createControl(parent, twtoolkit, getXmlFieldWrapArraySettings());
        _xmlFieldWrapArray.setName("xmlFieldWrapArray");
        _xmlFieldWrapArray.setPropertyName("wrapArray");
        propertyEditors.put("xmlFieldWrapArray", _xmlFieldWrapArray);
        _xmlFieldWrapArray.addPropertyChangeListener(redispatcher);
        _xmlFieldWrapArray.addPropertyEditorEventListener(redispatcher);
        _xmlFieldWrapArray.addPropertyEditorEventListener(resizeListener);
        _xmlFieldWrapArray.propertyEditorInitialized();
        _xmlFieldWrapArray.setReadOnly(readOnly);
        if (xmlFieldAnnotation != null) {
            _xmlFieldWrapArray.setEnabled(_xmlFieldAnnotationEnabled);
            _xmlFieldWrapArray.setData(xmlFieldAnnotation);
        }
        return _xmlFieldWrapArray.getControl();
    }

    protected Map getXmlFieldWrapArraySettings() {
        Map result = new HashMap();
        result.put("name", "xmlFieldWrapArray");
        result.put("propertyName", "wrapArray");
        result.put("display", Messages.VariableTypeEditor_wrapList);
        result.put("comboContentProviderClass", new BooleanProvider());
        return result;
    }

    public TWPropertyEditor getXmlFieldWrapArray() {
        if (_xmlFieldWrapArray == null)
            checkControlsCreatedAdvancedParamProperties(false);
        return _xmlFieldWrapArray;
    }

    /**
     * Anonymous list-type flag, with BooleanProvider values.
     */
    protected Control initXmlFieldArrayTypeAnonymous(Composite parent) {
        _xmlFieldArrayTypeAnonymous = new ComboPropertyEditor();
        _xmlFieldArrayTypeAnonymous.setAdapter(adapter);
        _xmlFieldArrayTypeAnonymous.createControl(parent, twtoolkit, getXmlFieldArrayTypeAnonymousSettings());
        _xmlFieldArrayTypeAnonymous.setName("xmlFieldArrayTypeAnonymous");
        _xmlFieldArrayTypeAnonymous.setPropertyName("arrayTypeAnonymous");
        propertyEditors.put("xmlFieldArrayTypeAnonymous", _xmlFieldArrayTypeAnonymous);
        _xmlFieldArrayTypeAnonymous.addPropertyChangeListener(redispatcher);
        _xmlFieldArrayTypeAnonymous.addPropertyEditorEventListener(redispatcher);
        _xmlFieldArrayTypeAnonymous.addPropertyEditorEventListener(resizeListener);
        _xmlFieldArrayTypeAnonymous.propertyEditorInitialized();
        _xmlFieldArrayTypeAnonymous.setReadOnly(readOnly);
        if (xmlFieldAnnotation != null) {
            _xmlFieldArrayTypeAnonymous.setEnabled(_xmlFieldAnnotationEnabled);
            _xmlFieldArrayTypeAnonymous.setData(xmlFieldAnnotation);
        }
        return _xmlFieldArrayTypeAnonymous.getControl();
    }

    protected Map getXmlFieldArrayTypeAnonymousSettings() {
        Map result = new HashMap();
        result.put("name", "xmlFieldArrayTypeAnonymous");
        result.put("propertyName", "arrayTypeAnonymous");
        result.put("display", Messages.VariableTypeEditor_anonymousListType);
        result.put("comboContentProviderClass", new BooleanProvider());
        return result;
    }

    public TWPropertyEditor getXmlFieldArrayTypeAnonymous() {
        if (_xmlFieldArrayTypeAnonymous == null)
            checkControlsCreatedAdvancedParamProperties(false);
        return _xmlFieldArrayTypeAnonymous;
    }

    /**
     * List type name: editable, with DefaultValueProvider.
     */
    protected Control initXmlFieldArrayTypeName(Composite parent) {
        _xmlFieldArrayTypeName = new ComboStringPropertyEditor2();
        _xmlFieldArrayTypeName.setAdapter(adapter);
        _xmlFieldArrayTypeName.createControl(parent, twtoolkit, getXmlFieldArrayTypeNameSettings());
        _xmlFieldArrayTypeName.setName("xmlFieldArrayTypeName");
        _xmlFieldArrayTypeName.setPropertyName("arrayTypeName");
        propertyEditors.put("xmlFieldArrayTypeName", _xmlFieldArrayTypeName);
        _xmlFieldArrayTypeName.addPropertyChangeListener(redispatcher);
        _xmlFieldArrayTypeName.addPropertyEditorEventListener(redispatcher);
        _xmlFieldArrayTypeName.addPropertyEditorEventListener(resizeListener);
        _xmlFieldArrayTypeName.propertyEditorInitialized();
        _xmlFieldArrayTypeName.setReadOnly(readOnly);
        if (xmlFieldAnnotation != null) {
            _xmlFieldArrayTypeName.setEnabled(_xmlFieldAnnotationEnabled);
            _xmlFieldArrayTypeName.setData(xmlFieldAnnotation);
        }
        return _xmlFieldArrayTypeName.getControl();
    }

    protected Map getXmlFieldArrayTypeNameSettings() {
        Map result = new HashMap();
        result.put("name", "xmlFieldArrayTypeName");
        result.put("propertyName", "arrayTypeName");
        result.put("display", Messages.VariableTypeEditor_listTypeName);
        result.put("editable", "true");
        result.put("comboContentProviderClass", new DefaultValueProvider());
        return result;
    }

    public TWPropertyEditor getXmlFieldArrayTypeName() {
        if (_xmlFieldArrayTypeName == null)
            checkControlsCreatedAdvancedParamProperties(false);
        return _xmlFieldArrayTypeName;
    }

    /**
     * List item name: editable, with DefaultValueProvider.
     */
    protected Control initXmlFieldArrayItemName(Composite parent) {
        _xmlFieldArrayItemName = new ComboStringPropertyEditor2();
        _xmlFieldArrayItemName.setAdapter(adapter);
        _xmlFieldArrayItemName.createControl(parent, twtoolkit, getXmlFieldArrayItemNameSettings());
        _xmlFieldArrayItemName.setName("xmlFieldArrayItemName");
        _xmlFieldArrayItemName.setPropertyName("arrayItemName");
        propertyEditors.put("xmlFieldArrayItemName", _xmlFieldArrayItemName);
        _xmlFieldArrayItemName.addPropertyChangeListener(redispatcher);
        _xmlFieldArrayItemName.addPropertyEditorEventListener(redispatcher);
        _xmlFieldArrayItemName.addPropertyEditorEventListener(resizeListener);
        _xmlFieldArrayItemName.propertyEditorInitialized();
        _xmlFieldArrayItemName.setReadOnly(readOnly);
        if (xmlFieldAnnotation != null) {
            _xmlFieldArrayItemName.setEnabled(_xmlFieldAnnotationEnabled);
            _xmlFieldArrayItemName.setData(xmlFieldAnnotation);
        }
        return _xmlFieldArrayItemName.getControl();
    }

    protected Map getXmlFieldArrayItemNameSettings() {
        Map result = new HashMap();
        result.put("name", "xmlFieldArrayItemName");
        result.put("propertyName", "arrayItemName");
        result.put("display", Messages.VariableTypeEditor_listItemName);
        result.put("editable", "true");
        result.put("comboContentProviderClass", new DefaultValueProvider());
        return result;
    }

    public TWPropertyEditor getXmlFieldArrayItemName() {
        if (_xmlFieldArrayItemName == null)
            checkControlsCreatedAdvancedParamProperties(false);
        return _xmlFieldArrayItemName;
    }

    /**
     * Time zone combo fed by XMLFieldTimeZoneProvider.
     */
    protected Control initXmlFieldTimeZone(Composite parent) {
        _xmlFieldTimeZone = new ComboPropertyEditor();
        _xmlFieldTimeZone.setAdapter(adapter);
        _xmlFieldTimeZone.createControl(parent, twtoolkit, getXmlFieldTimeZoneSettings());
        _xmlFieldTimeZone.setName("xmlFieldTimeZone");
        _xmlFieldTimeZone.setPropertyName("timeZone");
        propertyEditors.put("xmlFieldTimeZone", _xmlFieldTimeZone);
        _xmlFieldTimeZone.addPropertyChangeListener(redispatcher);
        _xmlFieldTimeZone.addPropertyEditorEventListener(redispatcher);
        _xmlFieldTimeZone.addPropertyEditorEventListener(resizeListener);
        _xmlFieldTimeZone.propertyEditorInitialized();
        _xmlFieldTimeZone.setReadOnly(readOnly);
        if (xmlFieldAnnotation != null) {
            _xmlFieldTimeZone.setEnabled(_xmlFieldAnnotationEnabled);
            _xmlFieldTimeZone.setData(xmlFieldAnnotation);
        }
        return _xmlFieldTimeZone.getControl();
    }

    protected Map getXmlFieldTimeZoneSettings() {
        Map result = new HashMap();
        result.put("name", "xmlFieldTimeZone");
        result.put("propertyName", "timeZone");
        result.put("display", Messages.VariableTypeEditor_timeZone);
        result.put("comboContentProviderClass", new XMLFieldTimeZoneProvider());
        return result;
    }

    /**
     * Fills the advanced parameter section on first use, regardless of definition or the activity.
     */
    public TWPropertyEditor getXmlFieldTimeZone() {
        if (_xmlFieldTimeZone == null)
            checkControlsCreatedAdvancedParamProperties(false);
        return _xmlFieldTimeZone;
    }
}
