package com.alvilin.client.ae.forms.variabletype.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.variabletype.model.SelectionOptionsModel;
import com.alvilin.client.ae.forms.variabletype.providers.BooleanProvider;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor2;
import com.alvilin.client.ae.widgets.propertyeditors.common.FormTextEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.core.xml.XMLTypeAnnotation;
import com.alvilin.data.twclass.ValidatorConfigData;

import java.util.HashMap;
import java.util.Map;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;

/*
 * Generated view class for the variable type editor. Builds the property editors and
 * sections for date, time, selection and advanced XML type settings.
 */
public abstract class VariableTypeEditorViewAG extends TWAbstractEditorView implements TWModelObjectStructureChangeListener, org.eclipse.ui.activities.IActivityListener {

	private TWToolkit twtoolkit = null;

	/**
	 * Editors keyed by their name, filled as each editor is built. Editors in unbuilt sections are
	 * absent.
	 */
	private Map< String, TWPropertyEditor > propertyEditors = CollectionsFactory.newHashMap();

	private IAdaptable adapter;

	protected ValidatorConfigData validatorDataDate;

	/**
	 * Applied to the date editor only when validatorDataDate is non-null.
	 */
	protected boolean _validatorDataDateEnabled = true;

	protected com.alvilin.data.twclass.ValidatorConfigData validatorDataTime;

	protected boolean _validatorDataTimeEnabled = true;

	protected com.alvilin.data.twclass.ValidatorConfigData validatorDataSelection;

	protected boolean _validatorDataSelectionEnabled = true;

	protected XMLTypeAnnotation xmlTypeAnnotation;

	/**
	 * Applied to every XML editor bound to xmlTypeAnnotation, and only while it is non-null.
	 */
	protected boolean _xmlTypeAnnotationEnabled = true;

	private boolean readOnly;

	private TWPropertyEditor _dateFormat;

	private TWSection _TimeValidationSection;
	private Composite _TimeValidationSectionClient;
	private boolean _controlsCreatedTimeValidationSection;

	private TWPropertyEditor _timeFormat;

	private TWSection _SelectionValidationSection;
	private Composite _SelectionValidationSectionClient;
	private boolean _controlsCreatedSelectionValidationSection;

	private TWPropertyEditor _options;

	private TWSection _AdvancedProperties;
	private Composite _AdvancedPropertiesClient;
	private boolean _controlsCreatedAdvancedProperties;

	private TWPropertyEditor _xmlTypeDesc;

	private TWPropertyEditor _xmlTypeExclude;

	private TWPropertyEditor _xmlTypeAnonymous;

	private TWPropertyEditor _xmlTypeName;

	protected Control initDateFormat(Composite parent) {
		_dateFormat = new ComboStringPropertyEditor();
		_dateFormat.setAdapter(adapter);
		_dateFormat.createControl(parent, twtoolkit, getDateFormatSettings());
		_dateFormat.setName("dateFormat");
		_dateFormat.setPropertyName("format");
		// put replaces any editor already stored under this key. Keys must stay unique even though
		// the date and time editors share the property name "format".
		propertyEditors.put("dateFormat", _dateFormat);
		_dateFormat.addPropertyChangeListener(redispatcher);
		_dateFormat.addPropertyEditorEventListener(redispatcher);
		_dateFormat.addPropertyEditorEventListener(resizeListener);
		_dateFormat.propertyEditorInitialized();
		// readOnly is read at build time. A lazily built editor takes the value current when its
		// section is first built.
		_dateFormat.setReadOnly(readOnly);
		// setEnabled and setData run only when a data object exists. Otherwise the editor keeps
		// its own defaults and has no data. Listeners are attached first, so any change event
		// raised by setData already reaches redispatcher.
		if (validatorDataDate != null) {
			_dateFormat.setEnabled(_validatorDataDateEnabled);
			_dateFormat.setData(validatorDataDate);
		}
		return _dateFormat.getControl();
	}

	protected Map getDateFormatSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "dateFormat");
		settings.put("propertyName", "format");
		settings.put("display", com.alvilin.client.ae.resource.Messages.VariableTypeEditor_format);
		// Keys and values hold the same list in the same order, so each stored key equals the text
		// shown. editable lets the user type a pattern that is not in the list.
		settings.put("comboDisplayValues", "d-M-yyyy,d.M.yyyy,dd-MM-yyyy,dd.MM.yyyy,dd/MM/yyyy,yyyy/MM/dd,yyyy.MM.dd");
		settings.put("comboDisplayKeys", "d-M-yyyy,d.M.yyyy,dd-MM-yyyy,dd.MM.yyyy,dd/MM/yyyy,yyyy/MM/dd,yyyy.MM.dd");
		settings.put("editable", "true");
		return settings;
	}

	/**
	 * The date editor is also built on demand. The null check forces its section to build,
	 * ignoring visibility.
	 */
	public TWPropertyEditor getDateFormat() {
		if (_dateFormat == null) {
			checkControlsCreatedDateValidationSection(false);
		}
		return _dateFormat;
	}

	public GridLayout createTimeValidationSectionClientGridLayout(Composite sectionClient) {
		// Three columns, shared by all three section clients.
		final int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	protected Control initTimeValidationSection(Composite parent) {
		_TimeValidationSection = twtoolkit.createTWSection(parent, 322);
		_TimeValidationSection.setText(com.alvilin.client.ae.resource.Messages.VariableTypeEditor_timeValidation);
		// The build is deferred until the section is first shown. Passing false means showing it
		// always builds, whether or not the data object is set.
		_TimeValidationSection.setOnVisibilityRunnable(new Runnable() {
			public void run() {
				checkControlsCreatedTimeValidationSection(false);
			}
		});
		// 4 is SWT.FILL for both alignments. The section grabs space in both directions while
		// expanded.
		final GridData gd = new GridData(4, 4, true, true, 1, 1);
		_TimeValidationSection.setLayoutData(gd);
		// gd is shared and final. Vertical grab follows the expansion state, so a collapsed
		// section stops taking extra height. The same gd must be set again so the change takes
		// effect.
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
	 * Builds the section's editors at most once. With onlyIfVisible true, nothing is built while
	 * validatorDataTime is null. With false, the build happens regardless. It returns true only on
	 * the call that actually built. The flag is set after initSubsTimeValidationSection returns,
	 * so if that throws, the next call tries the build again.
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

	/**
	 * The text client is created once and reused on later calls. The cast assumes whatever text
	 * client is already set is a Composite.
	 */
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

	protected Control initTimeFormat(Composite parent) {
		_timeFormat = new ComboStringPropertyEditor();
		_timeFormat.setAdapter(adapter);
		_timeFormat.createControl(parent, twtoolkit, getTimeFormatSettings());
		_timeFormat.setName("timeFormat");
		_timeFormat.setPropertyName("format");
		// The key is distinct from "dateFormat". Both editors edit "format", each on its own
		// ValidatorConfigData.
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

	protected Map getTimeFormatSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "timeFormat");
		settings.put("propertyName", "format");
		settings.put("display", com.alvilin.client.ae.resource.Messages.VariableTypeEditor_format);
		// Kept identical to comboDisplayKeys, as with the date list. Adding or reordering an entry
		// means changing both strings.
		settings.put("comboDisplayValues", "h:m:ss,h:m,H:m:ss,hh:mm:ss,HH:mm:ss");
		settings.put("comboDisplayKeys", "h:m:ss,h:m,H:m:ss,hh:mm:ss,HH:mm:ss");
		settings.put("editable", "true");
		return settings;
	}

	/**
	 * A null editor means the section was never built. Calling with onlyIfVisible false forces the
	 * build, so the editor exists afterwards even when validatorDataTime is null.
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

	protected Control initSelectionValidationSection(Composite parent) {
		_SelectionValidationSection = twtoolkit.createTWSection(parent, 322);
		_SelectionValidationSection.setText(com.alvilin.client.ae.resource.Messages.VariableTypeEditor_selectionValidation);
		_SelectionValidationSection.setOnVisibilityRunnable(new Runnable() {
			public void run() {
				checkControlsCreatedSelectionValidationSection(false);
			}
		});
		final GridData gd = new GridData(4, 4, true, true, 1, 1);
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
	 * Same lazy build as the time section. Here visibility depends only on validatorDataSelection
	 * being non-null.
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

	/**
	 * Created once and reused, like the time section's text client.
	 */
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

	protected Map getOptionsSettings() {
		HashMap settings = new HashMap();
		settings.put("fillVertical", "true");
		settings.put("name", "options");
		settings.put("propertyName", "options");
		settings.put("display", com.alvilin.client.ae.resource.Messages.VariableTypeEditor_options);
		// A fresh SelectionOptionsModel is made on every call, so each call yields an independent
		// table model.
		settings.put("tableModel", new SelectionOptionsModel());
		settings.put("linesVisible", "true");
		return settings;
	}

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

	protected Control initAdvancedProperties(Composite parent) {
		_AdvancedProperties = twtoolkit.createTWSection(parent, 322);
		_AdvancedProperties.setText(com.alvilin.client.ae.resource.Messages.VariableTypeEditor_advancedProperties);
		_AdvancedProperties.setOnVisibilityRunnable(new Runnable() {
			public void run() {
				checkControlsCreatedAdvancedProperties(false);
			}
		});
		// Unlike the validation sections, this one never grabs vertical space. Its expansion only
		// refreshes the tab folder.
		final GridData gd = new GridData(4, 4, true, false, 1, 1);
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
	 * Same lazy build as the time section, but visibility comes from whether the advanced
	 * variable-management activity is enabled rather than from a data object. The class is also an
	 * activity listener.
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
	 * GridLayout places children in creation order, so this call order is the on-screen order of
	 * the advanced editors.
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

	/**
	 * Created once and reused, like the other sections' text clients.
	 */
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
	 * This editor has no property name and no data object. It only shows the descriptive text from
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

	protected Map getXmlTypeDescSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "xmlTypeDesc");
		settings.put("display", "");
		settings.put("text", com.alvilin.client.ae.resource.Messages.VariableTypeEditor_xmlTypeDesc_text);
		return settings;
	}

	public TWPropertyEditor getXmlTypeDesc() {
		if (_xmlTypeDesc == null) {
			checkControlsCreatedAdvancedProperties(false);
		}
		return _xmlTypeDesc;
	}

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
		// All XML editors share one XMLTypeAnnotation and one enabled flag. Each edits a different
		// property of it.
		if (xmlTypeAnnotation != null) {
			_xmlTypeExclude.setEnabled(_xmlTypeAnnotationEnabled);
			_xmlTypeExclude.setData(xmlTypeAnnotation);
		}
		return _xmlTypeExclude.getControl();
	}

	protected Map getXmlTypeExcludeSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "xmlTypeExclude");
		settings.put("propertyName", "exclude");
		settings.put("display", com.alvilin.client.ae.resource.Messages.VariableTypeEditor_excludefromXML);
		// A new BooleanProvider per call supplies the combo's choices.
		settings.put("comboContentProviderClass", new BooleanProvider());
		return settings;
	}

	public TWPropertyEditor getXmlTypeExclude() {
		if (_xmlTypeExclude == null) {
			checkControlsCreatedAdvancedProperties(false);
		}
		return _xmlTypeExclude;
	}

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
		// Same boolean choices as the exclude editor.
		settings.put("comboContentProviderClass", new BooleanProvider());
		return settings;
	}

	public TWPropertyEditor getXmlTypeAnonymous() {
		if (_xmlTypeAnonymous == null) {
			checkControlsCreatedAdvancedProperties(false);
		}
		return _xmlTypeAnonymous;
	}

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
		// Shares xmlTypeAnnotation and _xmlTypeAnnotationEnabled with the exclude and anonymous
		// editors.
		if (xmlTypeAnnotation != null) {
			_xmlTypeName.setEnabled(_xmlTypeAnnotationEnabled);
			_xmlTypeName.setData(xmlTypeAnnotation);
		}
		return _xmlTypeName.getControl();
	}

}
