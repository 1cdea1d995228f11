package com.alvilin.client.ae.forms.variabletype.autogen;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.variabletype.providers.BooleanProvider;
import com.alvilin.client.ae.forms.variabletype.providers.DefaultValueProvider;
import com.alvilin.client.ae.forms.variabletype.providers.XMLFieldTimeZoneProvider;
import com.alvilin.client.ae.forms.variabletype.providers.XMLMaxOccursProvider;
import com.alvilin.client.ae.forms.variabletype.providers.XMLMinOccursProvider;
import com.alvilin.client.ae.forms.variabletype.providers.XMLNamespaceProvider;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor2;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.core.xml.XMLFieldAnnotation;

import java.util.HashMap;
import java.util.Map;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.activities.IActivityListener;

/*
 * XML field property editors: each one is created, wired to the shared
 * listeners, and exposed through a getter.
 */
public abstract class VariableTypeEditorViewAG extends TWAbstractEditorView
        implements TWModelObjectStructureChangeListener, IActivityListener {
    private TWToolkit twtoolkit = null;
    /**
     * Keyed by the same string passed to setName, e.g. "xmlFieldMinOccurs". Running an init method
     * again puts the new editor under that key in place of the earlier one.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    private IAdaptable adapter;

    /**
     * When this is non-null, each editor created afterwards is bound to it and takes its enabled
     * state from _xmlFieldAnnotationEnabled. When it is null, editors are built with no data, and
     * their enabled state is left as the editor set it.
     */
    protected XMLFieldAnnotation xmlFieldAnnotation;
    /**
     * Defaults to true, so editors bound to an annotation start enabled. It is read only when an
     * editor is created, so a later change does not reach editors that already exist.
     */
    protected boolean _xmlFieldAnnotationEnabled = true;
    /**
     * Copied into each editor at creation time. Editors built earlier keep the value they were
     * given.
     */
    private boolean readOnly;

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
     * Every init method below follows this order. The adapter is set before createControl runs.
     * Name, property name and map entry come next. Listeners are attached before
     * propertyEditorInitialized is called. Read-only state and annotation binding are applied
     * last, to an initialized editor. Keep this order when adding a field.
     */
    protected Control initXmlFieldTypeNamespace(Composite parent) {
        _xmlFieldTypeNamespace = new ComboStringPropertyEditor2();
        _xmlFieldTypeNamespace.setAdapter(adapter);
        _xmlFieldTypeNamespace.createControl(parent, twtoolkit, getXmlFieldTypeNamespaceSettings());
        _xmlFieldTypeNamespace.setName("xmlFieldTypeNamespace");
        _xmlFieldTypeNamespace.setPropertyName("typeNamespace");
        propertyEditors.put("xmlFieldTypeNamespace", _xmlFieldTypeNamespace);
        // redispatcher is registered for both property changes and editor events; resizeListener
        // is registered only for editor events.
        _xmlFieldTypeNamespace.addPropertyChangeListener(redispatcher);
        _xmlFieldTypeNamespace.addPropertyEditorEventListener(redispatcher);
        _xmlFieldTypeNamespace.addPropertyEditorEventListener(resizeListener);
        _xmlFieldTypeNamespace.propertyEditorInitialized();
        _xmlFieldTypeNamespace.setReadOnly(readOnly);
        // Enabled state and data are set only when an annotation is present; otherwise the editor
        // stays unbound.
        if (xmlFieldAnnotation != null) {
            _xmlFieldTypeNamespace.setEnabled(_xmlFieldAnnotationEnabled);
            _xmlFieldTypeNamespace.setData(xmlFieldAnnotation);
        }
        // Returns the control for the caller to place in its layout. The editor itself is reached
        // through getXmlFieldTypeNamespace or the propertyEditors map.
        return _xmlFieldTypeNamespace.getControl();
    }

    /**
     * Settings passed to createControl. "name" and "propertyName" must match what
     * initXmlFieldTypeNamespace passes to setName and setPropertyName. Each call builds a new map
     * and a new provider, and subclasses may override this to change them.
     */
    protected Map getXmlFieldTypeNamespaceSettings() {
        Map result = new HashMap();
        result.put("name", "xmlFieldTypeNamespace");
        result.put("propertyName", "typeNamespace");
        result.put("display", Messages.VariableTypeEditor_typeNamespace);
        // Stored as the string "true", not a Boolean, in every settings map that has this key.
        result.put("editable", "true");
        result.put("comboContentProviderClass", new XMLNamespaceProvider());
        return result;
    }

    /**
     * Lazy access: when the editor has not been built,
     * checkControlsCreatedAdvancedParamProperties(false) is called first. The field is assigned
     * only in initXmlFieldTypeNamespace, so the result is still null if that call does not lead
     * there.
     */
    public TWPropertyEditor getXmlFieldTypeNamespace() {
        if (_xmlFieldTypeNamespace == null)
            checkControlsCreatedAdvancedParamProperties(false);
        return _xmlFieldTypeNamespace;
    }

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

    protected Map getXmlFieldMinOccursSettings() {
        Map result = new HashMap();
        result.put("name", "xmlFieldMinOccurs");
        result.put("propertyName", "minOccurs");
        result.put("display", Messages.VariableTypeEditor_minOccurs);
        result.put("editable", "true");
        // Only minOccurs, maxOccurs and order carry a "returnType" of "Integer"; the other
        // settings maps leave the key out.
        result.put("returnType", "Integer");
        result.put("comboContentProviderClass", new XMLMinOccursProvider());
        return result;
    }

    /**
     * Same lazy rule as getXmlFieldTypeNamespace: null unless initXmlFieldMinOccurs has run.
     */
    public TWPropertyEditor getXmlFieldMinOccurs() {
        if (_xmlFieldMinOccurs == null)
            checkControlsCreatedAdvancedParamProperties(false);
        return _xmlFieldMinOccurs;
    }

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

    /**
     * No "editable" key here, unlike the namespace, occurs, order and list-name fields. Nillable,
     * wrapArray, arrayTypeAnonymous and timeZone all omit it and use BooleanProvider or
     * XMLFieldTimeZoneProvider.
     */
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
        // Order shares DefaultValueProvider with the list type name and list item name. It is the
        // only Integer field without a provider of its own.
        result.put("comboContentProviderClass", new DefaultValueProvider());
        return result;
    }

    public TWPropertyEditor getXmlFieldOrder() {
        if (_xmlFieldOrder == null)
            checkControlsCreatedAdvancedParamProperties(false);
        return _xmlFieldOrder;
    }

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
        // The label comes from the wrapList message, but name and propertyName stay "wrapArray";
        // the bound property is found through those keys, not the label.
        result.put("display", Messages.VariableTypeEditor_wrapList);
        result.put("comboContentProviderClass", new BooleanProvider());
        return result;
    }

    public TWPropertyEditor getXmlFieldWrapArray() {
        if (_xmlFieldWrapArray == null)
            checkControlsCreatedAdvancedParamProperties(false);
        return _xmlFieldWrapArray;
    }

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
        // Labelled with the anonymousListType message while the keys stay "arrayTypeAnonymous";
        // keep the keys unchanged if the label changes.
        result.put("display", Messages.VariableTypeEditor_anonymousListType);
        result.put("comboContentProviderClass", new BooleanProvider());
        return result;
    }

    public TWPropertyEditor getXmlFieldArrayTypeAnonymous() {
        if (_xmlFieldArrayTypeAnonymous == null)
            checkControlsCreatedAdvancedParamProperties(false);
        return _xmlFieldArrayTypeAnonymous;
    }

    protected Control initXmlFieldArrayTypeName(Composite parent) {
        // Uses ComboStringPropertyEditor2, like the namespace and item-name editors. The other
        // seven fields use ComboPropertyEditor.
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
        // Labelled with the listTypeName message while the keys stay "arrayTypeName"; keep the
        // keys unchanged if the label changes.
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
        // Labelled with the listItemName message while the keys stay "arrayItemName"; keep the
        // keys unchanged if the label changes.
        result.put("display", Messages.VariableTypeEditor_listItemName);
        result.put("editable", "true");
        result.put("comboContentProviderClass", new DefaultValueProvider());
        return result;
    }

    /**
     * Same lazy rule as getXmlFieldTypeNamespace: null unless initXmlFieldArrayItemName has run.
     */
    public TWPropertyEditor getXmlFieldArrayItemName() {
        if (_xmlFieldArrayItemName == null)
            checkControlsCreatedAdvancedParamProperties(false);
        return _xmlFieldArrayItemName;
    }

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
        // The only field using XMLFieldTimeZoneProvider, and not editable, so entries are limited
        // to what that provider offers.
        result.put("comboContentProviderClass", new XMLFieldTimeZoneProvider());
        return result;
    }

    /**
     * Same lazy rule as getXmlFieldTypeNamespace: null unless initXmlFieldTimeZone has run.
     */
    public TWPropertyEditor getXmlFieldTimeZone() {
        if (_xmlFieldTimeZone == null)
            checkControlsCreatedAdvancedParamProperties(false);
        return _xmlFieldTimeZone;
    }

}
