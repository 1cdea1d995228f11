package com.alvilin.client.ae.forms.variabletype.autogen;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.variabletype.providers.BooleanProvider;
import com.alvilin.client.ae.forms.variabletype.providers.DefaultValueProvider;
import com.alvilin.client.ae.forms.variabletype.providers.XMLFieldNodeTypeProvider;
import com.alvilin.client.ae.forms.variabletype.providers.XMLNamespaceProvider;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor2;
import com.alvilin.client.ae.widgets.propertyeditors.common.FormTextEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.core.xml.XMLFieldAnnotation;
import com.alvilin.core.xml.XMLTypeAnnotation;
import com.alvilin.data.twclass.TWClassDefinitionData;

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

/**
 * Abstract base for the variable type editor view. It builds property editors for the XML type and
 * field annotations, registers each in propertyEditors, and creates the advanced parameter
 * section's editors lazily.
 */
public abstract class VariableTypeEditorViewAG extends TWAbstractEditorView
		implements TWModelObjectStructureChangeListener,
		IActivityListener {
	
	/**
	 * Every section and composite is created through this toolkit, and each editor receives it in
	 * createControl, so it must be set before any init method runs.
	 */
	private TWToolkit twtoolkit = null;
	
	/**
	 * Holds references to all the property editors created by this class, keyed by editor name.
	 */
	private Map<String,TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
	
	private IAdaptable adapter;
	
	protected TWClassDefinitionData definition;
	protected XMLTypeAnnotation xmlTypeAnnotation;
	/**
	 * These flags take effect only when the matching annotation is non-null at the time the editor
	 * is created.
	 */
	protected boolean _xmlTypeAnnotationEnabled = true;
	protected XMLFieldAnnotation xmlFieldAnnotation;
	protected boolean _xmlFieldAnnotationEnabled = true;
	
	private boolean readOnly;

	private TWPropertyEditor _xmlTypeName;
	private TWPropertyEditor _xmlTypeNamespace;
	private TWPropertyEditor _xmlTypeElementName;
	private TWPropertyEditor _xmlTypeElementNamespace;
	private TWPropertyEditor _xmlTypeBaseTypeName;
	private TWSection _AdvancedParamProperties;
	private Composite _AdvancedParamPropertiesClient;
	private boolean _controlsCreatedAdvancedParamProperties;
	private TWPropertyEditor _xmlFieldDesc;
	private TWPropertyEditor _xmlFieldExclude;
	private TWPropertyEditor _xmlFieldNodeType;
	private TWPropertyEditor _xmlFieldName;
	private TWPropertyEditor _xmlFieldTypeName;

	/**
	 * Settings use plain string keys. Options such as editable are passed as the string "true",
	 * and each call builds a new provider instance.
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
	
	protected Control initXmlTypeNamespace(Composite parent) {
		_xmlTypeNamespace = new ComboStringPropertyEditor2();
		_xmlTypeNamespace.setAdapter(adapter);
		_xmlTypeNamespace.createControl(parent, twtoolkit, getXmlTypeNamespaceSettings());
		_xmlTypeNamespace.setName("xmlTypeNamespace"); //$NON-NLS-1$
		_xmlTypeNamespace.setPropertyName("namespace");
		// The key is the same name passed in the settings. Calling this again replaces both the
		// map entry and the field with a new editor.
		propertyEditors.put("xmlTypeNamespace", _xmlTypeNamespace);
		_xmlTypeNamespace.addPropertyChangeListener(redispatcher);
		_xmlTypeNamespace.addPropertyEditorEventListener(redispatcher);
		_xmlTypeNamespace.addPropertyEditorEventListener(resizeListener);
		_xmlTypeNamespace.propertyEditorInitialized();
		// The read-only state is copied from readOnly when the editor is created.
		_xmlTypeNamespace.setReadOnly(readOnly);
		
		// Enablement and bound data are applied only when a type annotation is present. Without
		// one, the editor keeps its default enabled state and receives no data.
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
	 * Three columns with no outer margin and 3-pixel gaps. Controls fill rows left to right in the
	 * order they are created.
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
	
	protected Control initAdvancedParamProperties(Composite parent) {
		_AdvancedParamProperties = twtoolkit.createTWSection(parent, 322);
		_AdvancedParamProperties.setText(Messages.VariableTypeEditor_advancedParameterProperties);
		// The advanced editors are not built together with the section. They are created the first
		// time the section becomes visible, and passing false skips the definition and activity
		// checks.
		_AdvancedParamProperties.setOnVisibilityRunnable(new Runnable() {
			public void run() {
				checkControlsCreatedAdvancedParamProperties(false);
			}
		});
		
		/* Set the layout data for the section */
		GridData gd = new GridData(4, 4, true, false, 1, 1);
		// 4 is the value of SWT.FILL, so the section fills its cell in both directions. It takes
		// extra width but not extra height and spans one cell.
		_AdvancedParamProperties.setLayoutData ( gd );
		
		/* Register to listen to expansion events */
		_AdvancedParamProperties.addExpansionListener(new ExpansionAdapter() {
			// The enclosing tab folder UI is refreshed on every expand or collapse.
			public void expansionStateChanged(ExpansionEvent e) {
				updateTabFolderUI();
			}
		});
		// The client composite is created with the section as its parent before being set as the
		// section's client.
		_AdvancedParamPropertiesClient = twtoolkit.createComposite(_AdvancedParamProperties);
		_AdvancedParamProperties.setClient(_AdvancedParamPropertiesClient);
		// set the layout for the client area
		_AdvancedParamPropertiesClient.setLayout(createAdvancedParamPropertiesClientGridLayout(_AdvancedParamPropertiesClient));
		return _AdvancedParamProperties;
	}
	
	/**
	 * Builds the advanced field editors at most once. With getTextClientCall false, the definition
	 * and activity checks are ignored and creation always happens. With true, creation happens
	 * only when a definition is set and the advanced variable management activity is enabled.
	 * Returns true only on the call that actually created the editors.
	 */
	protected boolean checkControlsCreatedAdvancedParamProperties(boolean getTextClientCall) {
		if (!_controlsCreatedAdvancedParamProperties) {
			boolean condition = true;
			// Uses &= rather than &&, so the activity lookup runs even when definition is null.
			condition &= definition != null;
			condition &= ActivityUtils.isActivityEnabled ( "alrano.activity.varmanagement.adv" ); //$NON-NLS-1$
			if (!getTextClientCall || condition ) {
				initSubsAdvancedParamProperties( _AdvancedParamPropertiesClient );
				// The flag is set only after every child editor has been created; from then on
				// every call returns false without rebuilding.
				_controlsCreatedAdvancedParamProperties = true;
				// Runs only on the call that created the editors.
				updateTabFolderUI();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Final, so subclasses cannot change the set or order of children. The grid layout places
	 * controls in creation order, three columns per row, so reordering these calls rearranges the
	 * section.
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
	 * Creates the text client on the first call only; later calls return the same composite. The
	 * section is dereferenced directly, so initAdvancedParamProperties must have run first.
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
	 * Unlike the other advanced editors, this text editor has no property name and is never given
	 * the field annotation.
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
		// Passing false forces creation of all advanced field editors on first access, so this
		// getter can build the whole section as a side effect.
		if (_xmlFieldDesc == null) {
			checkControlsCreatedAdvancedParamProperties(false);
		}
		return _xmlFieldDesc;
	}
	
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
}
