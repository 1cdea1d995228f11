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
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.activities.IActivityListener;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;

/**
 * Abstract base for the variable type editor view. Each validation section is built empty and its
 * property editors are created lazily, at most once, by the matching checkControlsCreated method.
 * Every created editor is registered in propertyEditors under its name and wired to redispatcher
 * and resizeListener.
 */
public abstract class VariableTypeEditorViewAG extends TWAbstractEditorView implements TWModelObjectStructureChangeListener, IActivityListener
{
	private TWToolkit twtoolkit = null;

	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.<String, TWPropertyEditor>newHashMap();
    private IAdaptable adapter;

    /**
     * Each validatorData field may be null, and the matching section then binds no data to its
     * editors. The enabled flags default to true, and the date section has no flag.
     */
    protected ValidatorConfigData validatorDataInteger;
    protected boolean _validatorDataIntegerEnabled = true;
    protected ValidatorConfigData validatorDataDecimal;
    protected boolean _validatorDataDecimalEnabled = true;
    protected ValidatorConfigData validatorDataDate;

    private boolean readOnly;

    private TWPropertyEditor _integerIsPattern;
    /**
     * Reading any editor getter before its section is shown forces creation with onlyIfVisible
     * false, so the result is non-null once creation has run.
     */
    public TWPropertyEditor getIntegerIsPattern() { if ( _integerIsPattern == null ) checkControlsCreatedIntegerValidationSection( false ); return _integerIsPattern; }

    private TWPropertyEditor _integerPattern;
    /**
     * The adapter is set before createControl, and the name, property and listeners are set after
     * it. setReadOnly follows propertyEditorInitialized, and data and enabled state come last. The
     * readOnly field is read once here, at creation.
     */
    protected Control initIntegerPattern(Composite parent) {
        _integerPattern = new FreeTextPropertyEditor();
        _integerPattern.setAdapter(adapter);
        _integerPattern.createControl(parent, twtoolkit, getIntegerPatternSettings());
        _integerPattern.setName("integerPattern");
        _integerPattern.setPropertyName("pattern");
        // Keyed by editor name; a second init call replaces the earlier entry.
        propertyEditors.put("integerPattern", _integerPattern);
        _integerPattern.addPropertyChangeListener(redispatcher);
        _integerPattern.addPropertyEditorEventListener( redispatcher );
        _integerPattern.addPropertyEditorEventListener( resizeListener );
        _integerPattern.propertyEditorInitialized();
        _integerPattern.setReadOnly( readOnly );
        // When validatorDataInteger is null, no data is bound and the enabled state is left as the
        // editor's default.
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
		// hideLabel is passed as the string true, not a Boolean.
		settings.put("hideLabel","true");
		return settings;
	}
    public TWPropertyEditor getIntegerPattern() { if ( _integerPattern == null ) checkControlsCreatedIntegerValidationSection( false ); return _integerPattern; }

    /**
     * Three columns, with no margins and 3-pixel spacing. The sectionClient argument is not used.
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

    private TWSection _DecimalValidationSection;
    private Composite _DecimalValidationSectionClient;
    private boolean _controlsCreatedDecimalValidationSection;
    protected Control initDecimalValidationSection(Composite parent)
    {
        // Only the client composite gets the section layout; the section itself uses GridData so
        // it can fill its parent.
        _DecimalValidationSection = twtoolkit.createTWSection(parent, 322);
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
        // Tie vertical grabbing to the expanded state, so a collapsed section gives up its extra
        // height. The GridData is set again after the change, then the tab folder is updated.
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
	 * Creates the decimal section's editors at most once; the flag makes later calls return false.
	 * With onlyIfVisible true, creation is skipped while validatorDataDecimal is null; with false
	 * it always happens, even without data. Returns true only on the call that created the
	 * editors.
	 */
	protected boolean checkControlsCreatedDecimalValidationSection( boolean onlyIfVisible )
	{
		if (!_controlsCreatedDecimalValidationSection)
		{
			boolean visible = true;
			visible &= validatorDataDecimal != null;
			// The flag is set only after initSubs returns, so if it throws, a later call runs
			// initSubs again.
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
     * GridLayout places children in creation order in a 3-column grid. Reordering these calls
     * moves the controls on screen, and each checkbox is meant to sit before the value editor it
     * belongs to.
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

    /**
     * The text client is created once, on first request, and the same composite is returned after
     * that. The zero-margin FillLayout lets whatever is added fill the header area.
     */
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

    private TWPropertyEditor _decimalHaveMinimum;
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
        // Every decimal editor shares the same validatorDataDecimal object, and all of them are
        // enabled or disabled together by _validatorDataDecimalEnabled.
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
    /**
     * Forces creation of the whole decimal section, not just this editor, even when
     * validatorDataDecimal is null.
     */
    public TWPropertyEditor getDecimalHaveMinimum() { if ( _decimalHaveMinimum == null ) checkControlsCreatedDecimalValidationSection( false ); return _decimalHaveMinimum; }

    private TWPropertyEditor _minimumDValue;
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
    protected Map getMinimumDValueSettings() {
		HashMap settings = new HashMap();
		settings.put("name","minimumDValue");
		settings.put("propertyName","minimumDValue");
		settings.put("display",Messages.VariableTypeEditor_minimum);
		settings.put("hideLabel","true");
		// Two property names, comma-separated, bound to this value editor: the minimum value and
		// its isMinimumSet flag.
		settings.put("validatorProperties","minimumD,isMinimumSet");
		return settings;
	}
    public TWPropertyEditor getMinimumDValue() { if ( _minimumDValue == null ) checkControlsCreatedDecimalValidationSection( false ); return _minimumDValue; }

    private TWPropertyEditor _decimalHaveMaximum;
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

    private TWPropertyEditor _maximumDValue;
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
    protected Map getMaximumDValueSettings() {
		HashMap settings = new HashMap();
		settings.put("name","maximumDValue");
		settings.put("propertyName","maximumDValue");
		settings.put("display",Messages.VariableTypeEditor_minimum);
		settings.put("hideLabel","true");
		// Pairs the maximum value with its isMaximumSet flag, in the same comma-separated format.
		settings.put("validatorProperties","maximumD,isMaximumSet");
		return settings;
	}
    public TWPropertyEditor getMaximumDValue() { if ( _maximumDValue == null ) checkControlsCreatedDecimalValidationSection( false ); return _maximumDValue; }

    private TWPropertyEditor _decimalPrecision;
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
		// The string -1 is passed as the nullValue setting; scale uses the same value.
		settings.put("nullValue","-1");
		return settings;
	}
    public TWPropertyEditor getDecimalPrecision() { if ( _decimalPrecision == null ) checkControlsCreatedDecimalValidationSection( false ); return _decimalPrecision; }

    private TWPropertyEditor _decimalScale;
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

    private TWPropertyEditor _decimalIsPattern;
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

    private TWPropertyEditor _decimalPattern;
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
    public TWPropertyEditor getDecimalPattern() { if ( _decimalPattern == null ) checkControlsCreatedDecimalValidationSection( false ); return _decimalPattern; }

    /**
     * Same grid as the decimal section, so the two sections line up.
     */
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

    private TWSection _DateValidationSection;
    private Composite _DateValidationSectionClient;
    private boolean _controlsCreatedDateValidationSection;
    protected Control initDateValidationSection(Composite parent)
    {
        // Built the same way as the decimal section, with the same style value and lazy creation.
        _DateValidationSection = twtoolkit.createTWSection(parent, 322);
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

        // The client must be set before initSubs runs, because editors are created inside it.
        _DateValidationSectionClient = twtoolkit.createComposite(_DateValidationSection);
        _DateValidationSection.setClient(_DateValidationSectionClient);
        _DateValidationSectionClient.setLayout( createDateValidationSectionClientGridLayout( _DateValidationSectionClient ) );

        return _DateValidationSection;
    }

	/**
	 * Same rule as the decimal section: created at most once, and with onlyIfVisible true only
	 * when validatorDataDate is non-null. Returns true only on the creating call.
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
    /**
     * The date section creates a single editor.
     */
    protected final void initSubsDateValidationSection(Composite parent)
    {
        initDateFormat(parent);
    }

    /**
     * Created on first request and reused after that, like the decimal section's text client.
     */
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

}
