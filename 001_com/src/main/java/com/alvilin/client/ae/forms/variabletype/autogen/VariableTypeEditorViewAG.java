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

   private TWToolkit twtoolkit = null;

   /**
    * This is the root of the built UI. It is null before createControl and again after cleanup,
    * and the listeners test for that.
    */
   private Control rootControl;
   //Keep track of all property editors...
   private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

   private IAdaptable adapter;
   /**
    * This constructor leaves adapter null until setAdapter is called.
    */
   public VariableTypeEditorViewAG(TWToolkit toolkit)
   {
      this.twtoolkit = toolkit;
   }

   public VariableTypeEditorViewAG(TWToolkit toolkit, IAdaptable adapter)
   {
      this.twtoolkit = toolkit;
      this.adapter = adapter;
   }

   public void setAdapter(IAdaptable adapter)
   {
      this.adapter = adapter;
   }

   /////////////////////////////////////////////////////////////////////////
   ////// Setup methods and function members for supported activities //////
   /////////////////////////////////////////////////////////////////////////
   public void activityChanged(ActivityEvent activityEvent)
   {
      if (rootControl == null)
      {
         return;
      }

      // Stop listening once the view has been disposed
      if (rootControl.isDisposed())
      {
         // cleanup nulls rootControl, so a root that is disposed but still non-null means the
         // dispose listener has not run yet. Unregistering here keeps later activity events away
         // from disposed widgets.
         log.warn("Still listening for activities but the view is disposed! Deactivating now..");
         deactivateActivityListeners();
         return;
      }

      // The block always sets change, so every event that gets this far runs updateActivity and
      // then a full tab folder refresh.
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

   protected void activateActivityListeners()
   {
         ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this);
         ActivityUtils.getActivity("alrano.activity.varmanagement.adv").addActivityListener(this);
         // The same activity is registered three times here, and deactivateActivityListeners
         // removes it three times, so any change to one list must be matched in the other.
         ActivityUtils.getActivity("alrano.activity.varmanagement.adv").addActivityListener(this);
         ActivityUtils.getActivity("alrano.activity.varmanagement.adv").addActivityListener(this);
   }

   protected void deactivateActivityListeners()
   {
         ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this);
         ActivityUtils.getActivity("alrano.activity.varmanagement.adv").removeActivityListener(this);
         ActivityUtils.getActivity("alrano.activity.varmanagement.adv").removeActivityListener(this);
         ActivityUtils.getActivity("alrano.activity.varmanagement.adv").removeActivityListener(this);
   }

   protected void updateActivity()
   {
         // _guid and _type stay null until their section's controls exist, hence the checks. The
         // GUID editor shows only with the public APIs activity. The type editor and both advanced
         // sections show only with the advanced variable management activity.
         if (_guid != null)
            _guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));
         if (_type != null)
            _type.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.varmanagement.adv"));
         getAdvancedProperties().setVisible(ActivityUtils.isActivityEnabled("alrano.activity.varmanagement.adv"));
         getAdvancedParamProperties().setVisible(ActivityUtils.isActivityEnabled("alrano.activity.varmanagement.adv"));
   }

   /**
    * Make sure that a resize causes the scrolled composite to be relayed out correctly.
    */
   public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
   {
      public void propertyEditorResized(PropertyEditorEvent event)
      {
         if (rootControl != null)
         {
            // Only the resized editor's control is passed, so the parent re-lays out just the part
            // that changed. Nothing happens before createControl or after cleanup.
            rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
         }
      }
   };

   private boolean readOnly;
   /**
    * Allow users of this class to override this method to do their own update on this class
    */
   public void updateUI() {
        // createControl calls this after updateActivity. An override that skips updateTabFolderUI
        // leaves the tab folder unrefreshed at start-up.
        updateTabFolderUI();
   }

   /**
    * This hook is called with the composite from createControlBody before the tab folder is built.
    * postInitGUI runs after rootControl is set.
    */
   public void preInitGUI(Composite parent)
   {
      //nothing
   }

   public void postInitGUI(Composite parent)
   {
      //nothing
   }
   @Override
   public Control getControl()
   {
      return rootControl;
   }

   public void dispose()
   {
      if (rootControl != null)
      {
         // Disposing the root fires the dispose listener added in createControl, which runs
         // cleanup.
         rootControl.dispose();
      }
   }

   public void setReadOnly(boolean readOnly)
   {
      this.readOnly = readOnly;
      // This applies to the editors and facades that exist now. The flag itself is kept in
      // readOnly.
      for (TWPropertyEditor e : propertyEditors.values())
         e.setReadOnly(readOnly);
      if (customFacades != null)
         for (ControlFacade facade : customFacades)
            facade.setReadOnly(readOnly);
   }
   public void addCustomFacade(ControlFacade facade)
   {
      // The facade list is created on the first add. Null means no facade was added, which
      // setReadOnly allows for.
      if (customFacades == null)
         customFacades = CollectionsFactory.newArrayList();
      customFacades.add(facade);
   }
   private List<ControlFacade> customFacades = null;

   private ScrolledComposite _TabFolder;
   private Composite _TabFolderContent;

   private TWSection _CommonSection;
   private Composite _CommonSectionClient;
   private Composite _CommonSectionHeader;
   private boolean _controlsCreatedCommonSection;
   private TWPropertyEditor _name;
   private TWPropertyEditor _guid;
   private TWPropertyEditor _lastModified;
   private TWPropertyEditor _description;

   private TWSection _BehaviorSection;
   private Composite _BehaviorSectionClient;
   private Composite _BehaviorSectionHeader;
   private boolean _controlsCreatedBehaviorSection;
   private TWPropertyEditor _type;

   private TWSection _ParamSection;
   private Composite _ParamSectionClient;
   private Composite _ParamSectionHeader;
   private boolean _controlsCreatedParamSection;
   private TWPropertyEditor _properties;

   private TWSection _ParamPropsSection;
   private Composite _ParamPropsSectionClient;
   private Composite _ParamPropsSectionHeader;
   private boolean _controlsCreatedParamPropsSection;
   private TWPropertyEditor _paramName;
   private TWPropertyEditor _paramArrayOf;
   private TWPropertyEditor _paramClassRef;
   private TWPropertyEditor _paramDoc;

   private TWSection _VarType;
   private Composite _VarTypeClient;
   private Composite _VarTypeHeader;
   private boolean _controlsCreatedVarType;
   private TWPropertyEditor _simpleType;
   private TWPropertyEditor _errorMessage;

   private TWSection _StringValidationSection;
   private Composite _StringValidationSectionClient;
   private Composite _StringValidationSectionHeader;
   private boolean _controlsCreatedStringValidationSection;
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
   private TWPropertyEditor _dateFormat;

   private TWSection _TimeValidationSection;
   private Composite _TimeValidationSectionClient;
   private Composite _TimeValidationSectionHeader;
   private boolean _controlsCreatedTimeValidationSection;
   private TWPropertyEditor _timeFormat;

   private TWSection _SelectionValidationSection;
   private Composite _SelectionValidationSectionClient;
   private Composite _SelectionValidationSectionHeader;
   private boolean _controlsCreatedSelectionValidationSection;
   private TWPropertyEditor _options;

   private TWSection _AdvancedProperties;
   private Composite _AdvancedPropertiesClient;
   private Composite _AdvancedPropertiesHeader;
   private boolean _controlsCreatedAdvancedProperties;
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
      deactivateActivityListeners();
      // This is cleared first so that activity events and resize callbacks that still arrive
      // become no-ops.
      rootControl = null;
      Iterator it = propertyEditors.values().iterator();
      while (it.hasNext())
      {
         TWPropertyEditor e = (TWPropertyEditor) it.next();
         // Each editor loses the resize listener and its bound data, so it keeps no reference to
         // the edited objects.
         e.removePropertyEditorEventListener(resizeListener);
         e.clearData();
      }
      // Each bound object has both its structure and its property listeners removed before its
      // field is nulled. A field that was never set is skipped.
      if (klass != null)
      {
         klass.removeStructureChangeListener(this);
         klass.removePropertyChangeListener(this);
      }
      klass = null;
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

   public TWPropertyEditor getPropertyEditor(String name)
   {
      // An editor kept in the map is returned first. Otherwise the lookup is passed to TWViewUtils
      // under the same name.
      TWPropertyEditor editor = propertyEditors.get(name);
      if (editor == null)
      {
         editor = TWViewUtils.getPropertyEditor(this, name);
      }
      return editor;
   }

   protected boolean isPropertyEditorCreated(String name)
   {
      // This is true only for editors recorded in the map, not for ones that TWViewUtils could
      // find.
      return propertyEditors.containsKey(name);
   }

   @Override
   public void createControl(Composite parent)
   {
      // createControlBody may return a different composite, and everything below, including the
      // preInitGUI and postInitGUI hooks, builds on that one rather than on the caller's parent.
      parent = createControlBody(parent, twtoolkit);
      preInitGUI(parent);
      rootControl = initTabFolder(parent);
      postInitGUI(parent);
      // Activity listeners are attached only after rootControl is set, because activityChanged
      // ignores every event while it is null.
      activateActivityListeners();
      // Visibility is applied before updateUI so that the first tab folder refresh already sees
      // the current activity state.
      updateActivity();
      updateUI();
      // This is registered last. Disposing the root, directly or through dispose(), runs cleanup,
      // which detaches the listeners added here and by the setters.
      rootControl.addDisposeListener(new DisposeListener()
      {
         public void widgetDisposed(DisposeEvent e)
         {
            VariableTypeEditorViewAG.this.cleanup();
         }
      });
   }

   /**
    * Structure additions and removals are only logged at debug level. This view does not rebuild
    * on them.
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
   protected TWClass klass;
   protected boolean _klassEnabled = true;

   protected ValidatorData validator;
   protected boolean _validatorEnabled = true;

   protected TWClassDefinitionData definition;
   protected boolean _definitionEnabled = true;

   protected TWClassProperty property;
   protected boolean _propertyEnabled = true;

   protected ValidatorConfigData validatorConfig;
   protected boolean _validatorConfigEnabled = true;

   /**
    * There is one config object per simple type, and cleanup detaches and clears each of them
    * separately.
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

   protected XMLTypeAnnotation xmlTypeAnnotation;
   protected boolean _xmlTypeAnnotationEnabled = true;

   protected XMLFieldAnnotation xmlFieldAnnotation;
   protected boolean _xmlFieldAnnotationEnabled = true;


   /**
    * This runs on the UI thread because it rebinds editors that may be on screen.
    */
   @UIThread
   protected void set_klass(TWClass klass)
   {
      if (log.isDebugEnabled())
      {
         log.debug("set_klass(" + klass + ")");
      }
      // The old object is detached before the field changes so it stops notifying this view. The
      // new one, if any, is then attached for both kinds of listener.
      if (this.klass != null)
      {
         this.klass.removeStructureChangeListener(this);
         this.klass.removePropertyChangeListener(this);
      }

      this.klass = klass;

      if (this.klass != null)
      {
         this.klass.addStructureChangeListener(this);
         this.klass.addPropertyChangeListener(this);
      }

      if (this.klass == null)
      {
         //nothing
      }

      // Only editors that already exist receive the object, and a null klass is passed on to them
      // as well.
      if (_name != null)
         _name.setData(klass);
      if (_guid != null)
         _guid.setData(klass);
      if (_lastModified != null)
         _lastModified.setData(klass);
      if (_description != null)
         _description.setData(klass);
      if (_type != null)
         _type.setData(klass);
   }

}
