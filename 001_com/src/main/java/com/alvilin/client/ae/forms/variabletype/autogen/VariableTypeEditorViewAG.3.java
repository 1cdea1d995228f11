package com.alvilin.client.ae.forms.variabletype.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.variabletype.model.VarTypeParamTreeModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.data.twclass.TWClassDefinitionData;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.data.twclass.ValidatorConfigData;
import com.alvilin.data.twclass.ValidatorData;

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
import org.eclipse.ui.forms.widgets.Section;

// Base editor view for variable types.
public abstract class VariableTypeEditorViewAG extends TWAbstractEditorView implements TWModelObjectStructureChangeListener, IActivityListener {
	
	// -------------------------------------------------------------------
	// General UI Management variables
	// -------------------------------------------------------------------
	private TWToolkit twtoolkit = null;
	/**
	 * Holds every editor built so far, keyed by editor name. Entries appear only as sections are
	 * lazily populated.
	 */
	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
	private IAdaptable adapter;
	
	// -----------------------------------------------------------------------
	// Optional data source variables for DataBound TWPropertyEditor controls
	// -----------------------------------------------------------------------
	protected ValidatorData validator;
	/**
	 * The enabled flags default to true. Each one is applied only when its matching data source is
	 * non-null at build time.
	 */
	protected boolean _validatorEnabled = true;
	
	protected TWClassDefinitionData definition;
	protected boolean _definitionEnabled = true;

	protected TWClassProperty property;
	protected boolean _propertyEnabled = true;

	protected ValidatorConfigData validatorConfig;
	protected boolean _validatorConfigEnabled = true;

	protected ValidatorConfigData validatorDataString;
	protected boolean _validatorDataStringEnabled = true;

	/**
	 * Read when an editor is built, not pushed to editors that already exist.
	 */
	private boolean readOnly;
	
	// --------------------------
	// (ParamSection)
	// --------------------------

	private TWSection _ParamSection;
	private Composite _ParamSectionClient;
	private TWPropertyEditor _properties;

	/**
	 * Creates the section's text client on first request and returns the same one afterwards. It
	 * is a zero-margin, zero-spacing FillLayout composite.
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
	 * Every editor is set up in the same order. The adapter comes before createControl, and
	 * listeners are added before propertyEditorInitialized. Read-only and data are applied last,
	 * so the control exists when they are set.
	 */
	protected Control initProperties(Composite parent) {
		_properties = new TreeEditor();
		_properties.setAdapter(adapter);
		_properties.createControl(parent, twtoolkit, getPropertiesSettings());
		_properties.setName("properties");
		_properties.setPropertyName("properties");
		// Editors are registered by their name. A second put under the same key would replace the
		// first entry.
		propertyEditors.put("properties", _properties);
		_properties.addPropertyChangeListener(redispatcher);
		_properties.addPropertyEditorEventListener(redispatcher);
		_properties.addPropertyEditorEventListener(resizeListener);
		_properties.propertyEditorInitialized();
		// Uses the read-only state current at build time. Editors built lazily later get the value
		// in force then.
		_properties.setReadOnly(readOnly);
		// Data and the enabled flag are applied only when the source is present. A null source
		// leaves the editor unbound and its enabled state untouched.
		if (definition != null) {
		    _properties.setEnabled(_definitionEnabled);
			_properties.setData(definition);
		}
		return _properties.getControl();
	}

	/**
	 * A fresh map on each call, so subclasses can override or extend the settings. Boolean options
	 * are passed as the strings "true" and "false".
	 */
	protected Map getPropertiesSettings() {
		HashMap settings = new HashMap();
		settings.put("fillVertical", "true");
		// name and propertyName here must match the setName and setPropertyName calls in
		// initProperties.
		settings.put("name", "properties");
		settings.put("propertyName", "properties");
		// An empty display string gives the tree no label text.
		settings.put("display", "");
		settings.put("treeModel", new VarTypeParamTreeModel());
		settings.put("addButton", "true");
		settings.put("removeButton", "true");
		return settings;
	}
	/**
	 * Asks the parameter section to build its controls when the tree editor does not exist yet.
	 * The result is whatever that call leaves in place.
	 */
	public TWPropertyEditor getProperties() {
		if (_properties == null) {
			checkControlsCreatedParamSection(false);
		}
		return _properties;
	}
	
	// --------------------------
	// (ParamPropsSection - Parameter Properties)
	// --------------------------

	private TWSection _ParamPropsSection;
	private Composite _ParamPropsSectionClient;
	private boolean _controlsCreatedParamPropsSection;
	private TWPropertyEditor _paramName;
	private TWPropertyEditor _paramArrayOf;
	private TWPropertyEditor _paramClassRef;
	private TWPropertyEditor _paramDoc;

	/**
	 * All sections share this three-column grid with no margin and 3-pixel spacing. Editors fill
	 * it in the order their init methods run.
	 */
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
	 * Creates only the section frame and its empty client. The editors inside are added later by
	 * the lazy check.
	 */
	protected Control initParamPropsSection(Composite parent) {
		_ParamPropsSection = twtoolkit.createTWSection(parent, Section.TWISTIE | Section.TITLE_BAR | Section.EXPANDED);
		_ParamPropsSection.setText(Messages.VariableTypeEditor_parameterProperties);
		// Showing the section builds its editors even when the data source is null, because the
		// check is called with onlyIfVisible false.
		_ParamPropsSection.setOnVisibilityRunnable(new Runnable() {
			public void run() {
				checkControlsCreatedParamPropsSection(false);
			}
		});
		// Final so the expansion listener can change this same GridData. It starts grabbing
		// vertical space because the section is created expanded.
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		_ParamPropsSection.setLayoutData(gd);
		_ParamPropsSection.addExpansionListener(new ExpansionAdapter(){
			@Override
			public void expansionStateChanged(ExpansionEvent e) {
				// A collapsed section gives up spare vertical space and an expanded one takes it
				// back. The data is set again and the tab folder refreshed so the layout picks up
				// the change.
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
	 * Builds this section's editors at most once; the flag stays false until they exist. With
	 * onlyIfVisible false the editors are always built. With true they are built only when
	 * definition is set. Returns true only on the call that actually built them.
	 */
	protected boolean checkControlsCreatedParamPropsSection(boolean onlyIfVisible) {
		if (!_controlsCreatedParamPropsSection) {
			boolean visible = true;
			// The section counts as showing only when its data source, definition, is present.
			visible &= definition != null;
			if (!onlyIfVisible || visible) {
				initSubsParamPropsSection(_ParamPropsSectionClient);
				// Set right after the editors are built, so later calls, such as from the getters,
				// never create or register them twice.
				_controlsCreatedParamPropsSection = true;
				updateTabFolderUI();
				return true;
			}
		}
		return false;
	}
	/**
	 * Final so the editor order, and thus the grid placement, stays fixed.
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

	protected Control initParamName(Composite parent) {
		_paramName = new FreeTextPropertyEditor();
		_paramName.setAdapter(adapter);
		_paramName.createControl(parent, twtoolkit, getParamNameSettings());
		_paramName.setName("paramName");
		// The editor name paramName differs from the bound property, name. Lookups in
		// propertyEditors use the editor name.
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

	protected Map getParamNameSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "paramName");
		settings.put("propertyName", "name");
		settings.put("display", Messages.mockups_name);
		// The name field is configured so it may not be left empty.
		settings.put("canBeEmpty", "false");
		return settings;
	}
	/**
	 * Never returns null after this call: either the editors were already built, or the check with
	 * false builds them now.
	 */
	public TWPropertyEditor getParamName() {
		if (_paramName == null) {
			checkControlsCreatedParamPropsSection(false);
		}
		return _paramName;
	}

	protected Control initParamArrayOf(Composite parent) {
		_paramArrayOf = new CheckBoxPropertyEditor();
		_paramArrayOf.setAdapter(adapter);
		_paramArrayOf.createControl(parent, twtoolkit, getParamArrayOfSettings());
		_paramArrayOf.setName("paramArrayOf");
		// Bound to the arrayProperty property of the class property.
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

	protected Map getParamClassRefSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "paramClassRef");
		settings.put("propertyName", "classRef");
		settings.put("display", Messages.VariableTypeEditor_variableType);
		// Limits the selector to library elements of type TWClass.
		settings.put("libraryType", "TWClass");
		return settings;
	}
	public TWPropertyEditor getParamClassRef() {
		if (_paramClassRef == null) {
			checkControlsCreatedParamPropsSection(false);
		}
		return _paramClassRef;
	}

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
	
	// --------------------------
	// (VarType - Simple Type)
	// --------------------------

	private TWSection _VarType;
	private Composite _VarTypeClient;
	private boolean _controlsCreatedVarType;
	private TWPropertyEditor _simpleType;
	private TWPropertyEditor _errorMessage;

	public GridLayout createVarTypeClientGridLayout(Composite sectionClient) {
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}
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
	 * Same lazy rule as the parameter properties section, but gated on validatorConfig.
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

	protected Map getSimpleTypeSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "simpleType");
		settings.put("propertyName", "type");
		settings.put("display", Messages.mockups_type);
		settings.put("comboDisplayValues", Messages.VariableTypeEditor_comboDisplayValues_2);
		// Keys are passed as one comma-separated string, here the six values 0 through 5.
		settings.put("comboDisplayKeys", "0,1,2,3,4,5");
		return settings;
	}
	public TWPropertyEditor getSimpleType() {
		if (_simpleType == null) {
			checkControlsCreatedVarType(false);
		}
		return _simpleType;
	}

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
		// This editor binds to validator, not to validatorConfig, which gates its section. It can
		// therefore be built without data and stay unbound until validator is set.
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
		// Aligns the label to the top, since this editor fills vertical space.
		settings.put("labelVerticalAlign", "top");
		settings.put("display", Messages.VariableTypeEditor_errorMessage);
		return settings;
	}
	public TWPropertyEditor getErrorMessage() {
		if (_errorMessage == null) {
			checkControlsCreatedVarType(false);
		}
		return _errorMessage;
	}
	
	// --------------------------
	// (StringValidationSection - String Validation)
	// --------------------------

	private TWSection _StringValidationSection;
	private Composite _StringValidationSectionClient;
	private boolean _controlsCreatedStringValidationSection;
	private TWPropertyEditor _stringLengthType;

	public GridLayout createStringValidationSectionClientGridLayout(Composite sectionClient) {
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}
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
	 * Same lazy rule, gated on validatorDataString.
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
	 * Fixed order of the string validation editors inside the three-column grid.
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
		// Like the other editors, it stays unbound while validatorDataString is null.
		if (validatorDataString != null) {
		    _stringLengthType.setEnabled(_validatorDataStringEnabled);
			_stringLengthType.setData(validatorDataString);
		}
		return _stringLengthType.getControl();
	}

}
