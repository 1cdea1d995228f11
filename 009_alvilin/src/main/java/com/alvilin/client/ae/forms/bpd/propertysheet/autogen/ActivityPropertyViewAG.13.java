package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDExternalTaskActivityImpl;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.model.ParameterMappingModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.ProcessParameterLabelEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleImagePropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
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

/**
 * Abstract view for an external task activity's data mapping: an input and an output parameter
 * mapping table, each row made of three property editors bound to one bean.
 */
public abstract class ActivityPropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener,
                                                                               IActivityListener {
    
    private TWToolkit twtoolkit = null;
    
    private IAdaptable adapter;
    protected BPDExternalTaskActivityImpl externalTaskImplObject;

    
    private boolean readOnly;    
    
    private TWEditorSideTabFolder _TabFolder;
    private TWEditorTabItem _DataMappingTab;

    private Composite _ExternalTaskInputActivityParameterMappingTable;

    /**
     * One inner list per table row, holding that row's editors in column order. Removal and lookup
     * cast each row to ArrayList, so rows must be built as ArrayList instances.
     */
    private List<List<TWPropertyEditor>> _ExternalTaskInputActivityParameterMappingRows = CollectionsFactory.newArrayList();
    private ArrayList _ExternalTaskInputActivityParameterMappingBeans = new ArrayList();
    private TWSection _ExternalTaskOutputMappingSection;
    private Composite _ExternalTaskOutputMappingSectionClient;
    /**
     * Set once the output section's child controls exist. It is never reset here, so they are
     * built at most once per view.
     */
    private boolean _controlsCreatedExternalTaskOutputMappingSection;
    private Composite _ExternalTaskOutputActivityParameterMappingTable;
    private Composite _ExternalTaskOutputActivityParameterMappingButtons;
    

    /**
     * Builds the JavaScript expression cell bound to the bean's "value" property. The bean must be
     * a TWModelObject, XmlObject or EObject, or a RuntimeException is thrown. A null bean reaches
     * the else branch and throws NullPointerException from getClass.
     */
    protected TWPropertyEditor createExternalTaskInputActivityParameterMappingexternalTaskInputValue(Composite parent, Object bean) {
        TWPropertyEditor editor;
        Map settings;
        
        editor = (TWPropertyEditor) new JavaScriptExpressionPropertyEditor();
        editor.setAdapter(adapter);
        settings = getExternalTaskInputActivityParameterMappingexternalTaskInputValueSettings();
        editor.createControl(parent, twtoolkit, settings);
        editor.setName("externalTaskInputValue");
        editor.setPropertyName("value");
        // Edits are forwarded through the inherited redispatcher, so listeners of this view see
        // changes made in any row.
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        if (bean instanceof TWModelObject) {
            editor.setData((TWModelObject)bean);
        }
        else if (bean instanceof XmlObject) {
            editor.setData((XmlObject)bean);
        }
        else if (bean instanceof EObject) {
            editor.setData((EObject)bean);
        }
        else
            throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createExternalTaskInputActivityParameterMappingexternalTaskInputValue");
        // Read-only is applied after the data is attached, as in every cell factory here.
        editor.setReadOnly(readOnly);
        return editor;
    }

    protected Map getExternalTaskInputActivityParameterMappingexternalTaskInputValueSettings() {
        HashMap settings = new HashMap();
        // Name and propertyName repeat the values set on the editor after createControl, so the
        // two must be kept equal.
        settings.put("inList", "true");
        settings.put("name", "externalTaskInputValue");
        settings.put("propertyName", "value");
        settings.put("listFill","true");
        return settings;
    }

    /**
     * The image cell receives no data and no listeners. It only shows the default image from its
     * settings, so a row search by data passes over it.
     */
    protected TWPropertyEditor createExternalTaskInputActivityParameterMappingexternalTaskInputEquals(Composite parent, Object bean) {
        TWPropertyEditor editor;
        Map settings;
        
        editor = (TWPropertyEditor) new SimpleImagePropertyEditor();
        editor.setAdapter(adapter);
        settings = getExternalTaskInputActivityParameterMappingexternalTaskInputEqualsSettings();
        editor.createControl(parent, twtoolkit, settings);
        editor.setName("externalTaskInputEquals");
        editor.setReadOnly(readOnly);
        return editor;
    }

    protected Map getExternalTaskInputActivityParameterMappingexternalTaskInputEqualsSettings() {
        HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", "externalTaskInputEquals");
        settings.put("default", "ecommon16/map.gif");
        return settings;
    }

    protected TWPropertyEditor createExternalTaskInputActivityParameterMappingexternalTaskInputParameterLabel(Composite parent, Object bean) {
        TWPropertyEditor editor;
        Map settings;
        
        editor = (TWPropertyEditor) new ProcessParameterLabelEditor();
        editor.setAdapter(adapter);
        settings = getExternalTaskInputActivityParameterMappingexternalTaskInputParameterLabelSettings();
        editor.createControl(parent, twtoolkit, settings);
        editor.setName("externalTaskInputParameterLabel");
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        if (bean instanceof TWModelObject) {
            editor.setData((TWModelObject)bean);
        }
        else if (bean instanceof XmlObject) {
            editor.setData((XmlObject)bean);
        }
        else if (bean instanceof EObject) {
                editor.setData((EObject)bean);
        }
        else
            throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createExternalTaskInputActivityParameterMappingexternalTaskInputParameterLabel");
        editor.setReadOnly(readOnly);
        return editor;
    }

    protected Map getExternalTaskInputActivityParameterMappingexternalTaskInputParameterLabelSettings() {
        HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", "externalTaskInputParameterLabel");
        return settings;
    }

    /**
     * Re-lays out the table and its section client after rows are added or removed. It does
     * nothing before the table exists or after it is disposed.
     */
    protected void updateExternalTaskInputActivityParameterMappingTableAfterRowChange() {
    	if (_ExternalTaskInputActivityParameterMappingTable != null && !_ExternalTaskInputActivityParameterMappingTable.isDisposed()) {
            _ExternalTaskInputActivityParameterMappingTable.layout();
            ((Composite)((TWSection)_ExternalTaskInputActivityParameterMappingTable.getParent().getParent()).getClient()).layout();
            updateDataMappingTabUI();
    	}
    }

    /**
     * @return the index of the new table entry
     */
    public int createNewExternalTaskInputActivityParameterMappingRow(ParameterMappingModel bean) {
    	// The table is built lazily. With onlyIfVisible true, the output twin builds it only when
    	// externalTaskImplObject is set.
    	if (_ExternalTaskInputActivityParameterMappingTable == null) {
            checkControlsCreatedExternalTaskInputMappingSection(true);
    	}
        _ExternalTaskInputActivityParameterMappingBeans.add(bean);
        int beanIndex = _ExternalTaskInputActivityParameterMappingBeans.size() - 1;
        
        List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();

        // Cells are created as children of the table in this order, which fixes their
        // left-to-right order: value, image, label.
        editors.add(createExternalTaskInputActivityParameterMappingexternalTaskInputValue(_ExternalTaskInputActivityParameterMappingTable, bean));
        editors.add(createExternalTaskInputActivityParameterMappingexternalTaskInputEquals(_ExternalTaskInputActivityParameterMappingTable, bean));
        editors.add(createExternalTaskInputActivityParameterMappingexternalTaskInputParameterLabel(_ExternalTaskInputActivityParameterMappingTable, bean));
        
        _ExternalTaskInputActivityParameterMappingRows.add(editors);

        // The returned index is the row's position in the rows list. It is valid only until an
        // earlier row is removed.
        return _ExternalTaskInputActivityParameterMappingRows.size() - 1;
    }

    /**
     * Removes the row whose first data-carrying editor holds data equal to modelObject.
     * modelObject must not be null, since equals is called on it.
     */
    public void removeExternalTaskInputActivityParameterMappingRow(TWModelObject modelObject) {
        int i;
        int j;
        ArrayList editors;
        TWPropertyEditor editor;
        int row;
        Object data;
        
        row = -1;
        // Only the first editor of a row that carries data is compared
        rows:
        for (i = 0; i < _ExternalTaskInputActivityParameterMappingRows.size(); i++) {
            editors = (ArrayList)_ExternalTaskInputActivityParameterMappingRows.get(i);
            for (j = 0; j < editors.size(); j++) {
                editor = (TWPropertyEditor)editors.get(j);
                data = editor.getData();
                // Editors without data, such as the image cell, are skipped, and the next editor
                // in the row is tried.
                if (data == null)
                    continue;
                if (modelObject.equals(editor.getData())) {
                    row = i;
                    break rows;
                }
                break;
            }
        }
        removeExternalTaskInputActivityParameterMappingRow(row);
    }

    /**
     * Disposes every editor control in the row, then drops the row. Later rows shift down by one,
     * so indices returned earlier for them go stale.
     */
    protected void removeExternalTaskInputActivityParameterMappingRow(int row) {
        int i;
        ArrayList editors;
        TWPropertyEditor editor;

        editors = (ArrayList)_ExternalTaskInputActivityParameterMappingRows.get(row);
        for (i = 0; i < editors.size(); i++) {
            editor = (TWPropertyEditor)editors.get(i);
            disposeExternalTaskInputActivityParameterMappingRowEditor(editor);
        }
        _ExternalTaskInputActivityParameterMappingRows.remove(row);
    }

    /**
     * Data is cleared before the control is disposed, so the editor lets go of its bean while its
     * control still exists.
     */
    protected void disposeExternalTaskInputActivityParameterMappingRowEditor(TWPropertyEditor editor) {
        editor.clearData();
        editor.getControl().dispose();
    }

    /**
     * Returns the first editor in the row with the given name, or null if none matches. A row
     * outside the list throws IndexOutOfBoundsException.
     */
    public TWPropertyEditor getExternalTaskInputActivityParameterMappingEditor(int row, String propertyEditorName) {
        int i;
        ArrayList editors = (ArrayList)_ExternalTaskInputActivityParameterMappingRows.get(row);
        TWPropertyEditor editor;
        for (i = 0; i < editors.size(); i++) {
            editor = (TWPropertyEditor)editors.get(i);
            if (((TWPropertyEditor)editor).getName().equals(propertyEditorName)) {
                return (TWPropertyEditor)editor;
            }
        }
        return null;
    }

    
    /**
     * Three columns, matching the three cells of a mapping row, with no outer margin and 3 pixels
     * between cells.
     */
    public GridLayout createExternalTaskOutputMappingSectionClientGridLayout(Composite sectionClient) {
    	int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initExternalTaskOutputMappingSection(Composite parent) {

    	_ExternalTaskOutputMappingSection = twtoolkit.createTWSection(parent, 322);
    	_ExternalTaskOutputMappingSection.setText(Messages.ActivityPropertySheetView_outputMapping);
    	// Child controls are built only when the section becomes visible while the data mapping
    	// tab is selected. Passing false builds them even if externalTaskImplObject is null.
    	_ExternalTaskOutputMappingSection.setOnVisibilityRunnable(new Runnable() {
			@Override
			public void run() {
				if (!_TabFolder.getSelectedTab().equals(_DataMappingTab))
					return;
				checkControlsCreatedExternalTaskOutputMappingSection(false);
			}
		});
        // The section starts out grabbing spare vertical space. The listener below drops that when
        // it collapses, so expanded siblings get the room.
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        _ExternalTaskOutputMappingSection.setLayoutData(gd);
        _ExternalTaskOutputMappingSection.addExpansionListener(new ExpansionAdapter() {
			@Override
			public void expansionStateChanged(ExpansionEvent e) {
				gd.grabExcessVerticalSpace = e.getState();
				// The same GridData is set again after its field changes, so the layout picks up
				// the new value.
				_ExternalTaskOutputMappingSection.setLayoutData(gd);
				updateDataMappingTabUI();
			}		
		});
        _ExternalTaskOutputMappingSectionClient = twtoolkit.createComposite(_ExternalTaskOutputMappingSection);
        _ExternalTaskOutputMappingSection.setClient(_ExternalTaskOutputMappingSectionClient);
        _ExternalTaskOutputMappingSectionClient.setLayout(createExternalTaskOutputMappingSectionClientGridLayout(_ExternalTaskOutputMappingSectionClient));
        return _ExternalTaskOutputMappingSection;
    }

    /**
     * Returns true only on the call that actually builds the controls, and false once they exist
     * or when onlyIfVisible is true and there is no externalTaskImplObject. The flag is set after
     * the build, so if the build throws, the next call tries again.
     */
    protected boolean checkControlsCreatedExternalTaskOutputMappingSection(boolean onlyIfVisible) {
        boolean visible;
        if (_controlsCreatedExternalTaskOutputMappingSection)
            return false;

        visible = true;
        if (onlyIfVisible) {
            visible = (externalTaskImplObject != null);
        }

        if (!onlyIfVisible || visible) {
            initSubsExternalTaskOutputMappingSection(_ExternalTaskOutputMappingSectionClient);
            _controlsCreatedExternalTaskOutputMappingSection = true;
            updateDataMappingTabUI();
            return true;
        }
        return false;
    }

    /**
     * Final, so subclasses cannot change what the section holds. They can only override the table
     * factory it calls.
     */
    final protected void initSubsExternalTaskOutputMappingSection(Composite parent) {

        initExternalTaskOutputActivityParameterMapping(parent);
    }

    /**
     * The text client is created on first request with a zero-margin FillLayout. Later calls
     * return that same composite.
     */
    public Composite getExternalTaskOutputMappingSectionTextClient() {
        if (_ExternalTaskOutputMappingSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_ExternalTaskOutputMappingSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _ExternalTaskOutputMappingSection.setTextClient(client);
        }
        return (Composite) _ExternalTaskOutputMappingSection.getTextClient();
    }

    public TWSection getExternalTaskOutputMappingSection() {
        return _ExternalTaskOutputMappingSection;
    }

    public Composite getExternalTaskOutputMappingSectionClient() {
        return _ExternalTaskOutputMappingSectionClient;
    }

    private List<List<TWPropertyEditor>> _ExternalTaskOutputActivityParameterMappingRows = CollectionsFactory.newArrayList();
    private ArrayList _ExternalTaskOutputActivityParameterMappingBeans = new ArrayList();
    private ArrayList _ExternalTaskOutputActivityParameterMappingRemoveButtons = new ArrayList();
    private ArrayList _ExternalTaskOutputActivityParameterMappingMoveUpButtons = new ArrayList();
    private ArrayList _ExternalTaskOutputActivityParameterMappingMoveDownButtons = new ArrayList();
    private TWSection _BPDInputMappingSection;
    private Composite _BPDInputMappingSectionClient;
    private Composite _BPDInputMappingSectionHeader;
    private boolean _controlsCreatedBPDInputMappingSection;
    private Composite _BPDInputActivityParameterMappingTable;
    private Composite _BPDInputActivityParameterMappingButtons;

    /**
     * Both composites span all three columns of the section client, so the table and the button
     * row each take a full grid row, one above the other.
     */
    protected Control initExternalTaskOutputActivityParameterMapping(Composite parent) {
    	_ExternalTaskOutputActivityParameterMappingTable = twtoolkit.createComposite(parent);
    	_ExternalTaskOutputActivityParameterMappingTable.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 3, 1));
        int numColumns = 3;
        // Three columns, one per cell: label, image, value.
        _ExternalTaskOutputActivityParameterMappingTable.setLayout(new GridLayout(numColumns, false));
    	_ExternalTaskOutputActivityParameterMappingButtons = twtoolkit.createComposite(parent);
    	_ExternalTaskOutputActivityParameterMappingButtons.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 3, 1));
    	
        return _ExternalTaskOutputActivityParameterMappingTable;
    }

    protected TWPropertyEditor createExternalTaskOutputActivityParameterMappingexternalTaskOutputParameterLabel(Composite parent, Object bean) {
        TWPropertyEditor editor;
        Map settings;
        
        editor = (TWPropertyEditor) new ProcessParameterLabelEditor();
        editor.setAdapter(adapter);
        settings = getExternalTaskOutputActivityParameterMappingexternalTaskOutputParameterLabelSettings();
        editor.createControl(parent, twtoolkit, settings);
        editor.setName("externalTaskOutputParameterLabel");
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        if (bean instanceof TWModelObject) {
            editor.setData((TWModelObject)bean);
        }
        else if (bean instanceof XmlObject) {
            editor.setData((XmlObject)bean);
        }
        else if (bean instanceof EObject) {
            editor.setData((EObject)bean);
        }
        else
            throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createExternalTaskOutputActivityParameterMappingexternalTaskOutputParameterLabel");
        editor.setReadOnly(readOnly);
        return editor;
    }

    protected Map getExternalTaskOutputActivityParameterMappingexternalTaskOutputParameterLabelSettings() {
        HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", "externalTaskOutputParameterLabel");
        return settings;
    }

    protected TWPropertyEditor createExternalTaskOutputActivityParameterMappingexternalTaskOutputEquals(Composite parent, Object bean) {
        TWPropertyEditor editor;
        Map settings;
        
        editor = (TWPropertyEditor) new SimpleImagePropertyEditor();
        editor.setAdapter(adapter);
        settings = getExternalTaskOutputActivityParameterMappingexternalTaskOutputEqualsSettings();
        editor.createControl(parent, twtoolkit, settings);
        editor.setName("externalTaskOutputEquals");
        editor.setReadOnly(readOnly);
        return editor;
    }

    protected Map getExternalTaskOutputActivityParameterMappingexternalTaskOutputEqualsSettings() {
        HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", "externalTaskOutputEquals");
        settings.put("default", "ecommon16/map.gif");
        return settings;
    }

    protected TWPropertyEditor createExternalTaskOutputActivityParameterMappingexternalTaskOutputValue(Composite parent, Object bean) {
        TWPropertyEditor editor;
        Map settings;
        
        editor = (TWPropertyEditor) new JavaScriptExpressionPropertyEditor();
        editor.setAdapter(adapter);
        settings = getExternalTaskOutputActivityParameterMappingexternalTaskOutputValueSettings();
        editor.createControl(parent, twtoolkit, settings);
        editor.setName("externalTaskOutputValue");
        editor.setPropertyName("value");
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        if (bean instanceof TWModelObject) {
            editor.setData((TWModelObject)bean);
        }
        else if (bean instanceof XmlObject) {
            editor.setData((XmlObject)bean);
        }
        else if (bean instanceof EObject) {
            editor.setData((EObject)bean);
        }
        else
            throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createExternalTaskOutputActivityParameterMappingexternalTaskOutputValue");
        editor.setReadOnly(readOnly);
        return editor;
    }

    protected Map getExternalTaskOutputActivityParameterMappingexternalTaskOutputValueSettings() {
        HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", "externalTaskOutputValue");
        settings.put("propertyName", "value");
        settings.put("listFill","true");
        return settings;
    }

    protected void updateExternalTaskOutputActivityParameterMappingTableAfterRowChange() {
    	if (_ExternalTaskOutputActivityParameterMappingTable != null && !_ExternalTaskOutputActivityParameterMappingTable.isDisposed()) {
            _ExternalTaskOutputActivityParameterMappingTable.layout();
            ((Composite)((TWSection)_ExternalTaskOutputActivityParameterMappingTable.getParent().getParent()).getClient()).layout();
            updateDataMappingTabUI();
    	}
    }

    /**
     * @return the index of the new table entry
     */
    public int createNewExternalTaskOutputActivityParameterMappingRow(ParameterMappingModel bean) {
    	// With onlyIfVisible true, the table is built only if externalTaskImplObject is set.
    	if (_ExternalTaskOutputActivityParameterMappingTable == null) {
            checkControlsCreatedExternalTaskOutputMappingSection(true);
    	}
        _ExternalTaskOutputActivityParameterMappingBeans.add(bean);
        int beanIndex = _ExternalTaskOutputActivityParameterMappingBeans.size() - 1;
        
        List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();

        // Creation order fixes column order in the three-column table: label, image, value. This
        // is the reverse of the input table's order.
        editors.add(createExternalTaskOutputActivityParameterMappingexternalTaskOutputParameterLabel(_ExternalTaskOutputActivityParameterMappingTable, bean));
        editors.add(createExternalTaskOutputActivityParameterMappingexternalTaskOutputEquals(_ExternalTaskOutputActivityParameterMappingTable, bean));
        editors.add(createExternalTaskOutputActivityParameterMappingexternalTaskOutputValue(_ExternalTaskOutputActivityParameterMappingTable, bean));
        
        _ExternalTaskOutputActivityParameterMappingRows.add(editors);

        // The returned index is the row's position in the rows list. It is valid only until an
        // earlier row is removed.
        return _ExternalTaskOutputActivityParameterMappingRows.size() - 1;
    }

    /**
     * Removes the row whose first data-carrying editor holds data equal to modelObject.
     * modelObject must not be null.
     */
    public void removeExternalTaskOutputActivityParameterMappingRow(TWModelObject modelObject) {
        int i;
        int j;
        ArrayList editors;
        TWPropertyEditor editor;
        int row;
        Object data;
        
        row = -1;
        // Only the first editor of a row that carries data is compared
        rows:
        for (i = 0; i < _ExternalTaskOutputActivityParameterMappingRows.size(); i++) {
            editors = (ArrayList)_ExternalTaskOutputActivityParameterMappingRows.get(i);
            for (j = 0; j < editors.size(); j++) {
                editor = (TWPropertyEditor)editors.get(j);
                data = editor.getData();
                // Editors without data, such as the image cell, are skipped, and the next editor
                // in the row is tried.
                if (data == null)
                    continue;
                if (modelObject.equals(editor.getData())) {
                    row = i;
                    break rows;
                }
                break;
            }
        }
        removeExternalTaskOutputActivityParameterMappingRow(row);
    }

    /**
     * Disposes every editor control in the row, then drops the row. Later rows shift down by one.
     */
    protected void removeExternalTaskOutputActivityParameterMappingRow(int row) {
        int i;
        ArrayList editors;
        TWPropertyEditor editor;

        editors = (ArrayList)_ExternalTaskOutputActivityParameterMappingRows.get(row);
        for (i = 0; i < editors.size(); i++) {
            editor = (TWPropertyEditor)editors.get(i);
            disposeExternalTaskOutputActivityParameterMappingRowEditor(editor);
        }
        _ExternalTaskOutputActivityParameterMappingRows.remove(row);
    }

    /**
     * Data is cleared before the control is disposed, so the editor lets go of its bean while its
     * control still exists.
     */
    protected void disposeExternalTaskOutputActivityParameterMappingRowEditor(TWPropertyEditor editor) {
        editor.clearData();
        editor.getControl().dispose();
    }

    /**
     * Returns the first editor in the row with the given name, or null if none matches. A row
     * outside the list throws IndexOutOfBoundsException.
     */
    public TWPropertyEditor getExternalTaskOutputActivityParameterMappingEditor(int row, String propertyEditorName) {
        int i;
        ArrayList editors = (ArrayList)_ExternalTaskOutputActivityParameterMappingRows.get(row);
        TWPropertyEditor editor;
        for (i = 0; i < editors.size(); i++) {
            editor = (TWPropertyEditor)editors.get(i);
            if (((TWPropertyEditor)editor).getName().equals(propertyEditorName)) {
                return (TWPropertyEditor)editor;
            }
        }
        return null;
    }

}
