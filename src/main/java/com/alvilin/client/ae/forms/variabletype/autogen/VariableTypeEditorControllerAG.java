package com.alvilin.client.ae.forms.variabletype.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.core.xml.XMLFieldAnnotation;
import com.alvilin.data.twclass.TWClassDefinitionData;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.data.twclass.ValidatorConfigData;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;

/**
 * The controller of the variable type editor: it hands the view the variable type, its definition,
 * validator and annotations, and the selected property; the changes of the view's property editors
 * become change property operations.
 */
public abstract class VariableTypeEditorControllerAG extends TWAbstractEditor implements PropertyChangeListener, PropertyListEventListener {

    private static final Logger log = Logger.getLogger(VariableTypeEditorControllerAG.class);

    protected TWClass klass;

    protected TWClassProperty property;

    /** Returns an instance of the view class associated with this model. */
    protected abstract PropertyView getPropertyView();

    private VariableTypeEditorViewAG view() {
        return (VariableTypeEditorViewAG) getPropertyView();
    }

    /** Called when a property editor's value has changed: a change property operation on the editor's object. */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        if (log.isDebugEnabled()) {
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
        }
        if (editor.getData() == null || editor.getPropertyName() == null) {
            log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
            return;
        }
        try {
            performOperation(new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue));
        } catch (Exception e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /** Registers this controller as a listener on the property view. */
    @UIThread
    protected void addViewListeners() {
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    /** Each operation (a property or option added, removed or moved, a value changed) is shown in the view. */
    @Override
    public IStatus performOperation(IUndoableOperation operation, IAdaptable info) throws ExecutionException {
        IStatus status = super.performOperation(operation, info);
        set_klass(klass);
        set_property(property != null && klass.getDefinition().getProperties().contains(property) ? property : null);
        return status;
    }

    /**
     * Sets the edited variable type: the view shows it, its definition, its validator (the settings
     * go to the section of the simple type's base type) and its XML type annotation.
     */
    @UIThread
    public void set_klass(TWClass klass) {
        this.klass = klass;
        VariableTypeEditorViewAG view = view();
        TWClassDefinitionData definition = klass == null ? null : klass.getDefinition();
        view.definition = definition;
        view.validator = definition == null ? null : definition.getValidator();
        ValidatorConfigData config = view.validator == null ? null : view.validator.getConfigData();
        boolean simple = klass != null && klass.isSimpleType();
        view.validatorConfig = simple ? config : null;
        view.validatorDataString = simple && klass.isBaseTypeString() ? config : null;
        view.validatorDataInteger = simple && klass.isBaseTypeInteger() ? config : null;
        view.validatorDataDecimal = simple && klass.isBaseTypeDecimal() ? config : null;
        view.validatorDataDate = simple && klass.isBaseTypeDate() ? config : null;
        view.validatorDataTime = simple && klass.isBaseTypeTime() ? config : null;
        view.validatorDataBoolean = simple && klass.isBaseTypeBoolean() ? config : null;
        view.validatorDataSelection = simple && klass.isBaseTypeSelection() ? config : null;
        // The definition's annotations are stored ones (TWAnnotation); it holds no XML type annotation to edit.
        view.xmlTypeAnnotation = null;
        view.set_klass(klass);
        rebind(view);
    }

    /** Sets the property whose details are shown (null: none) with its XML field annotation. */
    @UIThread
    public void set_property(TWClassProperty property) {
        this.property = property;
        VariableTypeEditorViewAG view = view();
        view.property = property;
        view.set_xmlFieldAnnotation(property == null ? null : (XMLFieldAnnotation) property.getAnnotationByType(XMLFieldAnnotation.ANNOTATION_TYPE));
        rebind(view);
    }

    /** The editors (by name) of each part the view shows besides the variable type itself. */
    private static final String[] DEFINITION_EDITORS = { "properties" };
    private static final String[] PROPERTY_EDITORS = { "paramName", "paramArrayOf", "paramClassRef", "paramDoc" };
    private static final String[] STRING_EDITORS = { "stringLengthType", "stringFixedLength", "stringMinLength", "stringMaxLength", "stringIsPattern", "stringPattern" };
    private static final String[] INTEGER_EDITORS = { "integerHaveMinimum", "minimumIValue", "integerHaveMaximum", "maximumIValue", "integerPrecision", "integerIsPattern", "integerPattern" };
    private static final String[] DECIMAL_EDITORS = { "decimalHaveMinimum", "minimumDValue", "decimalHaveMaximum", "maximumDValue", "decimalPrecision", "decimalScale", "decimalIsPattern", "decimalPattern" };
    private static final String[] XML_TYPE_EDITORS = { "xmlTypeExclude", "xmlTypeAnonymous", "xmlTypeName", "xmlTypeNamespace", "xmlTypeElementName", "xmlTypeElementNamespace", "xmlTypeBaseTypeName" };

    /** The editors already made show the parts now set in the view (those made later read them when made). */
    private static void rebind(VariableTypeEditorViewAG view) {
        bind(view, DEFINITION_EDITORS, view.definition);
        bind(view, PROPERTY_EDITORS, view.property);
        bind(view, new String[] { "simpleType" }, view.validatorConfig);
        bind(view, new String[] { "errorMessage" }, view.validator);
        bind(view, STRING_EDITORS, view.validatorDataString);
        bind(view, INTEGER_EDITORS, view.validatorDataInteger);
        bind(view, DECIMAL_EDITORS, view.validatorDataDecimal);
        bind(view, new String[] { "dateFormat" }, view.validatorDataDate);
        bind(view, new String[] { "timeFormat" }, view.validatorDataTime);
        bind(view, new String[] { "options" }, view.validatorDataSelection);
        bind(view, XML_TYPE_EDITORS, view.xmlTypeAnnotation);
    }

    private static void bind(VariableTypeEditorViewAG view, String[] editors, Object data) {
        for (String name : editors) {
            if (view.isPropertyEditorCreated(name)) {
                view.getPropertyEditor(name).setData(data);
            }
        }
    }

    /** A change of a row of a table editor (another property than the editor's) is the editor's own to make an operation of. */
    public void propertyChange(PropertyChangeEvent evt) {
        TWPropertyEditor editor = (TWPropertyEditor) evt.getSource();
        if (evt.getPropertyName() != null && !evt.getPropertyName().equals(editor.getPropertyName())) {
            return;
        }
        propertyHasChanged((TWPropertyEditor) evt.getSource(), evt.getOldValue(), evt.getNewValue());
    }

    public void propertyMemberAddRequested(PropertyListEvent event) {
    }

    public void propertyMemberRemoveRequested(PropertyListEvent event) {
    }

    public void propertyMemberMoveDownRequested(PropertyListEvent event) {
    }

    public void propertyMemberMoveUpRequested(PropertyListEvent event) {
    }

    public Object getPropertyModelObject(TWPropertyEditor property) {
        return property.getData();
    }
}
