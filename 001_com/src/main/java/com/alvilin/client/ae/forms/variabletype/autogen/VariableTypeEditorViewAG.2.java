package com.alvilin.client.ae.forms.variabletype.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ModificationInfoPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.core.xml.XMLFieldAnnotation;
import com.alvilin.data.twclass.TWClassDefinitionData;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.activities.IActivityListener;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;

/**
 * Base editor view. Sections are created eagerly, but the property editors inside each section are
 * created lazily per section. The view registers itself as structure and property listener on the
 * annotation it edits.
 */
public abstract class VariableTypeEditorViewAG extends TWAbstractEditorView implements TWModelObjectStructureChangeListener, IActivityListener {

	private static final Logger log = Logger.getLogger(VariableTypeEditorViewAG.class);

	private TWToolkit twtoolkit=null;
		
	/**
	 * Editors keyed by their name. A second editor with the same name replaces the first entry.
	 */
	private Map<String, TWPropertyEditor> propertyEditors=CollectionsFactory.newHashMap();
	private IAdaptable adapter;
	
	protected TWClass klass;
	protected boolean _klassEnabled = true;
	
	protected TWClassDefinitionData definition;

	protected XMLFieldAnnotation xmlFieldAnnotation;
	protected boolean _xmlFieldAnnotationEnabled = true;
	private boolean readOnly;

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

	protected @UIThread void set_xmlFieldAnnotation(XMLFieldAnnotation xmlFieldAnnotation) {
		if(log.isDebugEnabled())
			log.debug("set_xmlFieldAnnotation("+xmlFieldAnnotation+")");
		// Detach from the previous annotation before replacing it, or it keeps notifying this view
		// after the editors have moved on to the new one.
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
		// Editors of sections not yet created are null and are skipped. A null annotation is
		// passed on as is, so the editors are cleared rather than left on the old object.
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

	public void updateAll_xmlFieldAnnotation(boolean enabled) {
		// The flag is stored before any editor is touched, so it holds even when no xml editor
		// exists yet.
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

	
	private ScrolledComposite _TabFolder;
	private Composite _TabFolderContent;

	protected ScrolledComposite initTabFolder(Composite parent) {
		// twtoolkit must be non-null here. Every section and editor is built through it.
		_TabFolder = twtoolkit.createScrolledComposite(parent);
		
		_TabFolderContent = twtoolkit.createComposite(_TabFolder);
		// Two equal-width columns. Each section spans one, so sections fill the grid left to right
		// in the order initSubsTabFolder creates them.
		GridLayout gridLayout = new GridLayout(2,true);
		if (true) {
			gridLayout.marginHeight = 5;
			gridLayout.marginWidth = 5;
		}
		_TabFolderContent.setLayout(gridLayout);
		
		_TabFolder.setContent(_TabFolderContent);

		initSubsTabFolder(_TabFolderContent);
		
		// This must run after both scroll fields are assigned. Lazy creation calls
		// updateTabFolderUI, which dereferences them.
		prepareForDisplayTabFolder();
		
		return _TabFolder;
	}

	protected void prepareForDisplayTabFolder() {
		// Creates editors only for sections whose visibility condition holds now. The rest wait
		// for a getter or a visibility callback.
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

	public void updateTabFolderUI() {
		// The minimum size follows the content's preferred size, so scrollbars appear once
		// expanded or newly created sections outgrow the viewport.
		_TabFolder.setMinSize(_TabFolderContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		_TabFolderContent.layout();
	}
	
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
	
	public ScrolledComposite getTabFolder() {
		return _TabFolder;
	}
	
	private TWSection _CommonSection;
	private Composite _CommonSectionClient;
	private boolean _controlsCreatedCommonSection;
	
	public GridLayout createCommonSectionClientGridLayout(Composite sectionClient) {
		int columns = 3; 
		// Editors in this section share three columns, with no margin and 3 pixels between cells.
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}
	
	protected Control initCommonSection(Composite parent) {
		_CommonSection = twtoolkit.createTWSection(parent, 322);
		_CommonSection.setText(Messages.mockups_common);
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1,1);
		if (true) {
			_CommonSection.setLayoutData(gd);
			_CommonSection.addExpansionListener(new ExpansionAdapter() {
				public void expansionStateChanged(ExpansionEvent e) {
					// A collapsed section stops claiming extra vertical space. The GridData is set
					// again after the change so the layout sees it.
					gd.grabExcessVerticalSpace = e.getState();
					_CommonSection.setLayoutData(gd);
					updateTabFolderUI();
				}
			});
		}
		_CommonSectionClient = twtoolkit.createComposite(_CommonSection);
		_CommonSection.setClient(_CommonSectionClient);
		_CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));
		return _CommonSection;
	}

	protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {
		// Editors are built at most once per section. Only the call that builds them returns true;
		// every later call returns false.
		if(!_controlsCreatedCommonSection) {
			boolean visible = false;
			// conditions start
			visible = true;
			// conditions finish
			if(!onlyIfVisible || visible) {
				// The flag is set only after the editors exist, so a failure during creation
				// leaves the section uncreated and it will be tried again.
				initSubsCommonSection(_CommonSectionClient);
				_controlsCreatedCommonSection = true;
				updateTabFolderUI();
				return true;
			}
		}
		return false;
	}
	
	protected final void initSubsCommonSection(Composite parent) {
		// auto-generated code: Initialize Sub - do not modify beyond this point.
		initName(parent);
		initGuid(parent);
		initLastModified(parent);
		initDescription(parent);

		// auto-generated code: end initialize Sub
	}
	
	public Composite getCommonSectionTextClient() {
		// The text client is created on first request and reused after that, so repeated calls
		// return the same composite.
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
	
	public TWSection getCommonSection() {
		return _CommonSection;
	}
	
	public Composite getCommonSectionClient() {
		return _CommonSectionClient;
	}
	
	private TWPropertyEditor _name;

	protected Control initName(Composite parent) {
		_name = new SelectableTextPropertyEditor();
		_name.setAdapter(adapter);
		_name.createControl(parent, twtoolkit, getNameSettings());
		_name.setName("name"); //$NON-NLS-1$
		_name.setPropertyName("displayName"); //$NON-NLS-1$
		// Registration uses the same key as setName above. Keep the two in step.
		propertyEditors.put("name", _name); //$NON-NLS-1$
		_name.addPropertyChangeListener(redispatcher);
		_name.addPropertyEditorEventListener(redispatcher);
		_name.addPropertyEditorEventListener(resizeListener);
		// Called after all listeners are attached, so events fired during initialization reach
		// them.
		_name.propertyEditorInitialized();
		// readOnly is read when each editor is built. Changing the field afterwards does not reach
		// editors that already exist.
		_name.setReadOnly(readOnly);
		// Without a class the editor stays enabled and holds no data. _klassEnabled is applied
		// only together with the data.
		if(klass!=null) {
			_name.setEnabled(_klassEnabled);
			_name.setData(klass);
		}
		return _name.getControl();
	}
	
	protected Map getNameSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "name"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("propertyName", "displayName"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("display", Messages.mockups_name); //$NON-NLS-1$
		return settings;
	}
	
	public TWPropertyEditor getName() {
		// Forces creation of the whole Common section, so the result is non-null once
		// initTabFolder has run. Called before that, the section client and scroll fields are
		// still null.
		if(_name==null)
			checkControlsCreatedCommonSection(false);
		return _name;
	}
	private TWPropertyEditor _guid;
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
	private TWPropertyEditor _lastModified;
	protected Control initLastModified(Composite parent) {
		_lastModified = new ModificationInfoPropertyEditor();
		_lastModified.setAdapter(adapter);
		_lastModified.createControl(parent, twtoolkit, getLastModifiedSettings());
		_lastModified.setName("lastModified"); //$NON-NLS-1$
		// Unlike the other editors, no property name is set here.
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
	
	protected Map getLastModifiedSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "lastModified"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("display", Messages.mockups_modified); //$NON-NLS-1$
		// Text shown when there is no value.
		settings.put("default", "tw_admin (06/12/2004 08:00:01)"); //$NON-NLS-1$ //$NON-NLS-2$
		return settings;
	}
	
	public TWPropertyEditor getLastModified() {
		if(_lastModified==null)
			checkControlsCreatedCommonSection(false);
		return _lastModified;
	}
	private TWPropertyEditor _description;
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
	
	protected Map getDescriptionSettings() {
		HashMap settings = new HashMap();
		// A multi-line editor that grows vertically, with its label aligned to the top of the
		// field.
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
	private TWSection _BehaviorSection;
	private Composite _BehaviorSectionClient;
	private boolean _controlsCreatedBehaviorSection;
	
	public GridLayout createBehaviorSectionClientGridLayout(Composite sectionClient) {
		int columns = 3; 
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}
	
	protected Control initBehaviorSection(Composite parent) {
		_BehaviorSection = twtoolkit.createTWSection(parent, 322);
		_BehaviorSection.setText(Messages.mockups_behavior);
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1,1);
		if (true) {
			_BehaviorSection.setLayoutData(gd);
			_BehaviorSection.addExpansionListener(new ExpansionAdapter() {
				public void expansionStateChanged(ExpansionEvent e) {
					// This section never grabs vertical space, so expanding it only needs the
					// scroll size and layout refreshed.
					updateTabFolderUI();
				}
			});
		}
		_BehaviorSectionClient = twtoolkit.createComposite(_BehaviorSection);
		_BehaviorSection.setClient(_BehaviorSectionClient);
		_BehaviorSectionClient.setLayout(createBehaviorSectionClientGridLayout(_BehaviorSectionClient));
		return _BehaviorSection;
	}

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
	
	protected final void initSubsBehaviorSection(Composite parent) {
		// auto-generated code: Initialize Sub - do not modify beyond this point.
		initType(parent);

		// auto-generated code: end initialize Sub
	}
	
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
	
	private TWPropertyEditor _type;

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
	
	protected Map getTypeSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "type"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("propertyName", "type"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("display", Messages.VariableTypeEditor_definitionType); //$NON-NLS-1$
		settings.put("comboDisplayValues", Messages.VariableTypeEditor_comboDisplayValues_1); //$NON-NLS-1$
		settings.put("comboDisplayKeys", "0,1"); //$NON-NLS-1$ //$NON-NLS-2$
		return settings;
	}
	
	public TWPropertyEditor getType() {
		if(_type==null)
			checkControlsCreatedBehaviorSection(false);
		return _type;
	}
	private TWSection _ParamSection;
	private Composite _ParamSectionClient;
	private boolean _controlsCreatedParamSection;
	
	public GridLayout createParamSectionClientGridLayout(Composite sectionClient) {
		int columns = 3; 
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}
	
	protected Control initParamSection(Composite parent) {
		_ParamSection = twtoolkit.createTWSection(parent, 322);
		_ParamSection.setText(Messages.mockups_parameters);
		// Builds the parameter editors when the section is first shown, even if no definition is
		// set at that point.
		_ParamSection.setOnVisibilityRunnable(new Runnable() {
			public void run() {
				checkControlsCreatedParamSection(false);
			}
		});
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

	protected boolean checkControlsCreatedParamSection(boolean onlyIfVisible) {
		if(!_controlsCreatedParamSection) {
			boolean visible = false;
			// conditions start
			visible = true;
			// With no definition the section is hidden, so prepareForDisplayTabFolder
			// (onlyIfVisible true) skips it. The getters and the visibility runnable pass false
			// and build it anyway.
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
	
}
