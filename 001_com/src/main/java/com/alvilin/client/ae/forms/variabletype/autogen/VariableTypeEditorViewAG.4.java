package com.alvilin.client.ae.forms.variabletype.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.variabletype.editors.ValueInclusiveExclusiveEditor;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleIntegerPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.data.twclass.ValidatorConfigData;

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
 * Base view for the variable type editor: it builds the string and integer validation editors on
 * first need, binds them to their validator data, and registers each one by name.
 */
public abstract class VariableTypeEditorViewAG extends TWAbstractEditorView implements
        TWModelObjectStructureChangeListener, IActivityListener {

    private TWToolkit twtoolkit = null;

    /**
     * Keyed by each editor's name, not its property name. Both pattern checkboxes use the property
     * "isPattern" but keep separate entries as stringIsPattern and integerIsPattern.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

    private IAdaptable adapter;

    protected ValidatorConfigData validatorDataString;

    /**
     * Used only when validatorDataString is non-null. It then sets the enabled state of every
     * string editor built after that point.
     */
    protected boolean _validatorDataStringEnabled = true;

    protected ValidatorConfigData validatorDataInteger;

    /**
     * Used only when validatorDataInteger is non-null. It then sets the enabled state of every
     * integer editor built after that point.
     */
    protected boolean _validatorDataIntegerEnabled = true;

    /**
     * Each init method copies this onto its editor when the editor is built. Editors built later
     * pick up the value current at that time.
     */
    private boolean readOnly;

    protected Map getStringLengthTypeSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "stringLengthType");
        settings.put("propertyName", "lengthType");
        settings.put("display", Messages.VariableTypeEditor_lengthRestriction);
        // comboDisplayKeys below lists three keys as one comma-separated string. Changing the
        // number of choices means changing both entries.
        settings
                .put("comboDisplayValues", Messages.VariableTypeEditor_comboDisplayValues_3);
        settings.put("comboDisplayKeys", "0,1,2");

        return settings;
    }

    protected Map getStringFixedLengthSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "stringFixedLength");
        settings.put("propertyName", "fixedLength");
        settings.put("display", Messages.VariableTypeEditor_fixedLength);
        // Passes -1 to the editor under "nullValue". The same setting appears on every
        // integer-valued field here.
        settings.put("nullValue", "-1");

        return settings;
    }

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
        // The checkbox before this field already shows the regular-expression text, so this field
        // hides its own label to avoid repeating it.
        settings.put("hideLabel", "true");

        return settings;
    }

    protected Map getIntegerHaveMinimumSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "integerHaveMinimum");
        settings.put("propertyName", "isMinimumSet");
        settings.put("display", Messages.VariableTypeEditor_minimum);

        return settings;
    }

    protected Map getMinimumIValueSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "minimumIValue");
        settings.put("propertyName", "minimumIValue");
        settings.put("display", Messages.VariableTypeEditor_minimum);
        // The minimum checkbox already shows the label text, so this field hides its own label.
        settings.put("hideLabel", "true");
        // Gives the editor two property names as one comma-separated string, in this order.
        settings.put("validatorProperties", "minimumI,isMinimumSet");

        return settings;
    }

    protected Map getIntegerHaveMaximumSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "integerHaveMaximum");
        settings.put("propertyName", "isMaximumSet");
        settings.put("display", Messages.VariableTypeEditor_maximum);

        return settings;
    }

    protected Map getMaximumIValueSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "maximumIValue");
        settings.put("propertyName", "maximumIValue");
        settings.put("display", Messages.VariableTypeEditor_minimum);
        settings.put("hideLabel", "true");
        // Gives the editor two property names as one comma-separated string, in this order.
        settings.put("validatorProperties", "maximumI,isMaximumSet");

        return settings;
    }

    protected Map getIntegerPrecisionSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "integerPrecision");
        settings.put("propertyName", "precision");
        settings.put("display", Messages.VariableTypeEditor_precision);
        settings.put("nullValue", "-1");

        return settings;
    }

    protected Map getIntegerIsPatternSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "integerIsPattern");
        settings.put("propertyName", "isPattern");
        settings.put("display", Messages.VariableTypeEditor_regularExpression);

        return settings;
    }

    private TWPropertyEditor _stringLengthType;

    /**
     * Lazy getter. A null field makes the section build its controls, so calling this can create
     * widgets as a side effect.
     */
    public TWPropertyEditor getStringLengthType() {
        if (_stringLengthType == null)
            checkControlsCreatedStringValidationSection(false);
        return _stringLengthType;
    }

    protected Control initStringFixedLength(Composite parent) {

        // Builds a new editor each time it is called. A second call replaces the field and the map
        // entry, and adds listeners to the new editor.
        _stringFixedLength = new SimpleIntegerPropertyEditor();

        _stringFixedLength.setAdapter(adapter);
        // createControl gets the settings map before the name and property name are set, so the
        // map must already carry the same "name" and "propertyName".
        _stringFixedLength.createControl(parent, twtoolkit, getStringFixedLengthSettings());

        _stringFixedLength.setName("stringFixedLength");

        _stringFixedLength.setPropertyName("fixedLength");

        propertyEditors.put("stringFixedLength", _stringFixedLength);

        _stringFixedLength.addPropertyChangeListener(redispatcher);
        _stringFixedLength.addPropertyEditorEventListener(redispatcher);
        _stringFixedLength.addPropertyEditorEventListener(resizeListener);
        // Listeners are attached before propertyEditorInitialized, so events raised during
        // initialization reach redispatcher and resizeListener.
        _stringFixedLength.propertyEditorInitialized();

        _stringFixedLength.setReadOnly(readOnly);
        // With no string validator data, the editor is left with no data and its default enabled
        // state.
        if (validatorDataString != null) {
            _stringFixedLength.setEnabled(_validatorDataStringEnabled);
            _stringFixedLength.setData(validatorDataString);
        }

        return _stringFixedLength.getControl();

    }

    private TWPropertyEditor _stringFixedLength;

    public TWPropertyEditor getStringFixedLength() {
        if (_stringFixedLength == null)
            checkControlsCreatedStringValidationSection(false);
        return _stringFixedLength;
    }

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

    private TWPropertyEditor _stringMinLength;

    public TWPropertyEditor getStringMinLength() {
        if (_stringMinLength == null)
            checkControlsCreatedStringValidationSection(false);
        return _stringMinLength;
    }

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

    private TWPropertyEditor _stringMaxLength;

    public TWPropertyEditor getStringMaxLength() {
        if (_stringMaxLength == null)
            checkControlsCreatedStringValidationSection(false);
        return _stringMaxLength;
    }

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

    private TWPropertyEditor _stringIsPattern;

    public TWPropertyEditor getStringIsPattern() {
        if (_stringIsPattern == null)
            checkControlsCreatedStringValidationSection(false);
        return _stringIsPattern;
    }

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

    private TWPropertyEditor _stringPattern;

    public TWPropertyEditor getStringPattern() {
        if (_stringPattern == null)
            checkControlsCreatedStringValidationSection(false);
        return _stringPattern;
    }

    /**
     * Three columns, no outer margin and 3-pixel gaps. The order of the init calls in
     * initSubsIntegerValidationSection decides which cell each control lands in.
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
     * Creates only the section and its empty client composite. The child editors are added later
     * by checkControlsCreatedIntegerValidationSection.
     */
    protected Control initIntegerValidationSection(Composite parent) {

        // 322: title bar, twistie, expanded
        _IntegerValidationSection = twtoolkit.createTWSection(parent, 322);
        _IntegerValidationSection.setText(Messages.VariableTypeEditor_integerValidation);
        // Builds the child editors when the section becomes visible, passing false so they are
        // built even if validatorDataInteger is still null.
        _IntegerValidationSection.setOnVisibilityRunnable(new Runnable() {
            public void run() {
                checkControlsCreatedIntegerValidationSection(false);
            }
        });
        final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
        _IntegerValidationSection.setLayoutData(gd);

        _IntegerValidationSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                // The section takes extra vertical space only while expanded, so a collapsed
                // section does not hold empty space. The same GridData is set again so the changed
                // flag is applied.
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

    private boolean _controlsCreatedIntegerValidationSection;

    /**
     * Final so subclasses cannot change the set or order of controls. The calls fill the 3-column
     * grid row by row in this order.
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
     * Builds the integer editors at most once and returns true only on the call that builds them.
     */
    protected boolean checkControlsCreatedIntegerValidationSection(boolean onlyIfVisible) {
        if (!_controlsCreatedIntegerValidationSection) {
            boolean visible = true;

            // Integer validator data being present is the only visibility test here.
            visible &= (validatorDataInteger != null);
            if (!onlyIfVisible || visible) {
                initSubsIntegerValidationSection(_IntegerValidationSectionClient);
                // The flag is set only after every init call returns. If one throws, the next call
                // tries the whole build again.
                _controlsCreatedIntegerValidationSection = true;
                // The grid has just gained controls, so the surrounding tab UI is refreshed.
                updateTabFolderUI();
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the text-client composite on first call and returns the same one afterwards. The
     * section must already exist, so call this only after initIntegerValidationSection.
     */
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

    private TWSection _IntegerValidationSection;

    public TWSection getIntegerValidationSection() {
        // Null until initIntegerValidationSection has run. Unlike the editor getters, this never
        // triggers creation.
        return _IntegerValidationSection;
    }

    private Composite _IntegerValidationSectionClient;

    public Composite getIntegerValidationSectionClient() {
        return _IntegerValidationSectionClient;
    }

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
        // Integer editors bind to validatorDataInteger, not the string data. Without it they are
        // left unbound, with their default enabled state.
        if (validatorDataInteger != null) {
            _integerHaveMinimum.setEnabled(_validatorDataIntegerEnabled);
            _integerHaveMinimum.setData(validatorDataInteger);
        }

        return _integerHaveMinimum.getControl();

    }

    private TWPropertyEditor _integerHaveMinimum;

    /**
     * Lazy getter. A null field builds the whole integer section, not just this editor.
     */
    public TWPropertyEditor getIntegerHaveMinimum() {
        if (_integerHaveMinimum == null)
            checkControlsCreatedIntegerValidationSection(false);
        return _integerHaveMinimum;
    }

    protected Control initMinimumIValue(Composite parent) {

        // Minimum and maximum use the range editor rather than a plain integer field.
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

    private TWPropertyEditor _minimumIValue;

    public TWPropertyEditor getMinimumIValue() {
        if (_minimumIValue == null)
            checkControlsCreatedIntegerValidationSection(false);
        return _minimumIValue;
    }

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

    private TWPropertyEditor _integerHaveMaximum;

    public TWPropertyEditor getIntegerHaveMaximum() {
        if (_integerHaveMaximum == null)
            checkControlsCreatedIntegerValidationSection(false);
        return _integerHaveMaximum;
    }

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

    private TWPropertyEditor _maximumIValue;

    public TWPropertyEditor getMaximumIValue() {
        if (_maximumIValue == null)
            checkControlsCreatedIntegerValidationSection(false);
        return _maximumIValue;
    }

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

    private TWPropertyEditor _integerPrecision;

    public TWPropertyEditor getIntegerPrecision() {
        if (_integerPrecision == null)
            checkControlsCreatedIntegerValidationSection(false);
        return _integerPrecision;
    }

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

    private TWPropertyEditor _integerIsPattern;

}
