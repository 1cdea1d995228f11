package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.BpmnIdSelectableTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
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
import org.eclipse.ui.forms.widgets.ExpandableComposite;

// Property-editor setup for the activity property sheet: the color, icon, help, BPMN id,
// documentation, behavior and multi-instance looping sections, with their layouts and accessors.
public abstract class ActivityPropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener
{
	/**
	 * Must be set before any init method runs. Every section and editor is created through it.
	 */
	private TWToolkit twtoolkit = null;
	/**
	 * Keyed by editor name. Running an init method again replaces both the entry and the field
	 * with a new editor, and the old one is not removed from any listener.
	 */
	private Map<String,TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
	
	private IAdaptable adapter; 
	protected BPDFlowObjectImpl flowObject;
	protected boolean _flowObjectEnabled = true;
	protected BPDActivityImpl activityObject;
	protected boolean _activityObjectEnabled = true;
	
	private boolean readOnly;

    
    private TWPropertyEditor _dropIconUrl;

    protected Control initDropIconUrl(Composite parent)
    {
    	_dropIconUrl = new ComboPropertyEditor();
    	_dropIconUrl.setAdapter(adapter);
    	// createControl runs before setName and setPropertyName. Anything the editor needs while
    	// building must therefore come from the settings map, which repeats both names.
    	_dropIconUrl.createControl(parent, twtoolkit, getDropIconUrlSettings());
    	_dropIconUrl.setName("dropIconUrl");
    	_dropIconUrl.setPropertyName("dropIconUrl");
    	propertyEditors.put("dropIconUrl", _dropIconUrl);
        // The redispatcher forwards the editor's property changes and editor events to this view's
        // listeners. resizeListener receives the editor events so the sheet can be laid out again.
        _dropIconUrl.addPropertyChangeListener(redispatcher);
        _dropIconUrl.addPropertyEditorEventListener(redispatcher);
        _dropIconUrl.addPropertyEditorEventListener(resizeListener);
        _dropIconUrl.propertyEditorInitialized();
        // Read-only is applied after propertyEditorInitialized on every editor, so the initialized
        // editor sees the view's current read-only state.
        _dropIconUrl.setReadOnly(readOnly);
    	// Data and enabled state are applied only when the flow object is already known. If it is
    	// null at init time, the editor has no data bound and keeps its default enabled state.
    	if (flowObject != null)
    	{
    		_dropIconUrl.setEnabled(_flowObjectEnabled);
    		_dropIconUrl.setData(flowObject);
    	}
    	
    	return _dropIconUrl.getControl();
    }
	
	
	protected Map getDropIconUrlSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "dropIconUrl");
		settings.put("propertyName", "dropIconUrl");
		settings.put("display", Messages.ActivityPropertySheetView_presentationColor);
		settings.put("comboDisplayValues", Messages.ActivityPropertySheetView_presentationColor_values);
		// The combo keys are one comma-separated string, here eight keys from 0 through 7. Display
		// values come separately from the message resource.
		settings.put("comboDisplayKeys", "0,1,2,3,4,5,6,7");
	    return settings;
	}
	
	public TWPropertyEditor getDropIconUrl()
	{
           // The getters build only on first use. When the field is still null, asking for one
           // editor builds every editor in its section. After that the stored instance is returned
           // unchanged.
           if(_dropIconUrl == null)
               checkControlsCreatedColorSection(false);
        return _dropIconUrl;
	}

	private TWSection _CustomIconSection;
	private Composite _CustomIconSectionClient;

	/**
	 * Should be overridden in subclasses if you want to use different layout.
	 */
	public GridLayout createCustomIconSectionClientGridLayout(Composite sectionClient)
	{
		// Overridable layout. No margins, so the nested section lines up with its parent, and
		// 3-pixel gaps between cells.
		int columns = 3;
		boolean makeColumnsEqualWidth = false;
		GridLayout gl = new GridLayout(columns, makeColumnsEqualWidth);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	protected Control initCustomIconSection(Composite parent)
	{
		// A section with no title that starts expanded, so the icon editor always shows as a plain
		// row.
		_CustomIconSection = twtoolkit.createTWSection(parent, ExpandableComposite.NO_TITLE | ExpandableComposite.EXPANDED);
		_CustomIconSection.setText("");
		// The section spans three columns of the parent grid and does not grab extra vertical
		// space.
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
		gd.horizontalSpan = 3;
		_CustomIconSection.setLayoutData(gd);
		// The client is built directly and then adapted to the form toolkit, so it gets the form's
		// colors like composites the toolkit creates.
		_CustomIconSectionClient = new Composite(_CustomIconSection, SWT.NONE);
		twtoolkit.getFormToolkit().adapt(_CustomIconSectionClient);
		_CustomIconSection.setClient(_CustomIconSectionClient);
		_CustomIconSectionClient.setLayout(createCustomIconSectionClientGridLayout(_CustomIconSectionClient));
		_CustomIconSection.addExpansionListener(new ExpansionAdapter()
		{
			public void expansionStateChanged(ExpansionEvent e)
			{
				updateProcessTabUI();
			}
		});
		
		// Unlike the behavior section, the custom icon section creates its editors immediately
		// instead of on first request.
		initSubsCustomIconSection(_CustomIconSectionClient);
		return _CustomIconSection;
	}

			
	protected final void initSubsCustomIconSection(Composite parent)
	{
				initIconUrl(parent);
	}

	protected boolean checkControlsCreatedCustomIconSection(boolean onlyIfVisible)
	{

		// The custom icon section has no creation flag of its own. Its controls are created
		// together with the common section, so this delegates to that check.
		return checkControlsCreatedCommonSection(onlyIfVisible);
	}
	
    public TWSection getCustomIconSection()
    {
        checkControlsCreatedCustomIconSection(false);
        return _CustomIconSection;
    }

    public Composite getCustomIconSectionTextClient()
    {
        // The text client is created on first request with a zero-margin FillLayout. Later calls
        // return that same composite.
        if (getCustomIconSection().getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_CustomIconSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _CustomIconSection.setTextClient(client);
        }
        // The cast holds because only a Composite is ever installed as this section's text client.
        return (Composite)_CustomIconSection.getTextClient();
    }

  
    public Composite getCustomIconSectionClient()
    {
           	checkControlsCreatedCustomIconSection(false);
        return _CustomIconSectionClient;
    }

    
    private TWPropertyEditor _iconUrl;

    protected Control initIconUrl(Composite parent)
    {
    	_iconUrl = new FreeTextPropertyEditor();
    	_iconUrl.setAdapter(adapter);
    	_iconUrl.createControl(parent, twtoolkit, getIconUrlSettings());
    	_iconUrl.setName("iconUrl");
    	_iconUrl.setPropertyName("iconUrl");
    	propertyEditors.put("iconUrl", _iconUrl);
        _iconUrl.addPropertyChangeListener(redispatcher);
        _iconUrl.addPropertyEditorEventListener(redispatcher);
        _iconUrl.addPropertyEditorEventListener(resizeListener);
        _iconUrl.propertyEditorInitialized();
        _iconUrl.setReadOnly(readOnly);
    	if (flowObject != null)
    	{
    		_iconUrl.setEnabled(_flowObjectEnabled);
    		_iconUrl.setData(flowObject);
    	}
    	
    	return _iconUrl.getControl();
    }
	
	
	protected Map getIconUrlSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "iconUrl");
		settings.put("propertyName", "iconUrl");
		settings.put("display", Messages.ActivityPropertySheetView_presentationIcon);
	    return settings;
	}
	
	public TWPropertyEditor getIconUrl()
	{
           if(_iconUrl == null)
               checkControlsCreatedCustomIconSection(false);
        return _iconUrl;
	}

    
    private TWPropertyEditor _helpTopic;

    protected Control initHelpTopic(Composite parent)
    {
    	_helpTopic = new FreeTextPropertyEditor();
    	_helpTopic.setAdapter(adapter);
    	_helpTopic.createControl(parent, twtoolkit, getHelpTopicSettings());
    	_helpTopic.setName("helpTopic");
    	_helpTopic.setPropertyName("helpTopic");
    	propertyEditors.put("helpTopic", _helpTopic);
        _helpTopic.addPropertyChangeListener(redispatcher);
        _helpTopic.addPropertyEditorEventListener(redispatcher);
        _helpTopic.addPropertyEditorEventListener(resizeListener);
        _helpTopic.propertyEditorInitialized();
        _helpTopic.setReadOnly(readOnly);
    	// Help topic, loop type and the multi-instance editors bind to activityObject and use
    	// _activityObjectEnabled. Drop icon, icon URL, BPMN id and documentation bind to
    	// flowObject and use _flowObjectEnabled.
    	if (activityObject != null)
    	{
    		_helpTopic.setEnabled(_activityObjectEnabled);
    		_helpTopic.setData(activityObject);
    	}
    	
    	return _helpTopic.getControl();
    }
	
	
	protected Map getHelpTopicSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "helpTopic");
		settings.put("propertyName", "helpTopic");
		settings.put("display", Messages.ActivityPropertySheetView_helpTopic);
		// Settings values are passed as strings, including numbers and booleans; this limit is the
		// string "128".
		settings.put("maxLength", "128");
	    return settings;
	}
	
	public TWPropertyEditor getHelpTopic()
	{
           if(_helpTopic == null)
               checkControlsCreatedCommonSection(false);
        return _helpTopic;
	}

    
    private TWPropertyEditor _bpmnId;

    protected Control initBpmnId(Composite parent)
    {
    	_bpmnId = new BpmnIdSelectableTextPropertyEditor();
    	_bpmnId.setAdapter(adapter);
    	_bpmnId.createControl(parent, twtoolkit, getBpmnIdSettings());
    	_bpmnId.setName("bpmnId");
    	_bpmnId.setPropertyName("bpmnId");
    	propertyEditors.put("bpmnId", _bpmnId);
        _bpmnId.addPropertyChangeListener(redispatcher);
        _bpmnId.addPropertyEditorEventListener(redispatcher);
        _bpmnId.addPropertyEditorEventListener(resizeListener);
        _bpmnId.propertyEditorInitialized();
        _bpmnId.setReadOnly(readOnly);
    	if (flowObject != null)
    	{
    		_bpmnId.setEnabled(_flowObjectEnabled);
    		_bpmnId.setData(flowObject);
    	}
    	
    	return _bpmnId.getControl();
    }
	
	
	protected Map getBpmnIdSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "bpmnId");
		settings.put("propertyName", "bpmnId");
		settings.put("display", Messages.ActivityPropertySheetView_systemId);
	    return settings;
	}
	
	public TWPropertyEditor getBpmnId()
	{
           if(_bpmnId == null)
               checkControlsCreatedCommonSection(false);
        return _bpmnId;
	}

    
    private TWPropertyEditor _documentation;

    protected Control initDocumentation(Composite parent)
    {
    	_documentation = new DocumentationPropertyEditor();
    	_documentation.setAdapter(adapter);
    	_documentation.createControl(parent, twtoolkit, getDocumentationSettings());
    	_documentation.setName("documentation");
    	_documentation.setPropertyName("documentation");
    	propertyEditors.put("documentation", _documentation);
        _documentation.addPropertyChangeListener(redispatcher);
        _documentation.addPropertyEditorEventListener(redispatcher);
        _documentation.addPropertyEditorEventListener(resizeListener);
        _documentation.propertyEditorInitialized();
        _documentation.setReadOnly(readOnly);
    	if (flowObject != null)
    	{
    		_documentation.setEnabled(_flowObjectEnabled);
    		_documentation.setData(flowObject);
    	}
    	
    	return _documentation.getControl();
    }
	
	
	protected Map getDocumentationSettings()
	{
		HashMap settings = new HashMap();
		// Lets the documentation editor fill vertical space, and places its label at the top
		// rather than centered beside a tall field.
		settings.put("fillVertical", "true");
		settings.put("name", "documentation");
		settings.put("propertyName", "documentation");
		settings.put("labelVerticalAlign", "top");
		settings.put("display", Messages.ActivityPropertySheetView_documentation);
	    return settings;
	}
	
	public TWPropertyEditor getDocumentation()
	{
           if(_documentation == null)
               checkControlsCreatedCommonSection(false);
        return _documentation;
	}

    private TWSection _BehaviorSection;
   private Composite _BehaviorSectionClient;
   
   /**
	 * Should be overridden in subclasses if you want to use different layout.
	 */
	public GridLayout createBehaviorSectionClientGridLayout(Composite sectionClient)
	{
		// Same three-column, zero-margin grid as the other sections, and it can be overridden in
		// the same way.
		int columns = 3;
		boolean makeColumnsEqualWidth = false;
		GridLayout gl = new GridLayout(columns, makeColumnsEqualWidth);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	protected Control initBehaviorSection(Composite parent)
	{
		_BehaviorSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
		_BehaviorSection.setText(Messages.ActivityPropertySheetView_behavior);
		// This is final because the expansion listener captures it and changes
		// grabExcessVerticalSpace on the same instance.
		final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
		_BehaviorSection.setLayoutData(gd);
		_BehaviorSection.addExpansionListener(new ExpansionAdapter()
		{
			public void expansionStateChanged(ExpansionEvent e)
			{
				// A collapsed section stops claiming spare vertical space, and an expanded one
				// takes it back. The layout data is set again so the new value is applied, and
				// then the tab is laid out again.
				gd.grabExcessVerticalSpace = e.getState();
				_BehaviorSection.setLayoutData(gd);
				updateProcessTabUI();
			}
		});
		// The client's children are added later, by checkControlsCreatedBehaviorSection, not here.
		_BehaviorSectionClient = twtoolkit.createComposite(_BehaviorSection);
		_BehaviorSection.setClient(_BehaviorSectionClient);
		_BehaviorSectionClient.setLayout(createBehaviorSectionClientGridLayout(_BehaviorSectionClient));
		
		return _BehaviorSection;
	}

	private boolean _controlsCreatedBehaviorSection = false;

	/**
	 * Builds the behavior section's editors (loop type, multi-instance looping, simple looping)
	 * exactly once. It returns true only on the call that builds them and false on every later
	 * call. The flag is set only after initSubsBehaviorSection returns, so an exception there
	 * leaves it false and a later call tries again.
	 */
	protected boolean checkControlsCreatedBehaviorSection(boolean onlyIfVisible)
	{
		if(!_controlsCreatedBehaviorSection)
		{
			boolean visible = true;
			if (!onlyIfVisible || visible)
			{
				// _BehaviorSectionClient must already exist, so initBehaviorSection has to run
				// before the first check; otherwise the sub-editors are created under a null
				// parent.
				initSubsBehaviorSection(_BehaviorSectionClient);
				_controlsCreatedBehaviorSection = true;
				
				updateProcessTabUI();
                return true;
			}
		}
        return false;
	}
	
			
	protected final void initSubsBehaviorSection(Composite parent)
	{
				// The loop type combo comes first, followed by the multi-instance and simple
				// looping groups.
				initLoopType(parent);
				initMILooping(parent);
				initSimpleLooping(parent);
	}

    public Composite getBehaviorSectionTextClient()
    {
        // Must not be called before initBehaviorSection. _BehaviorSection is read directly, with
        // no creation check first.
        if (_BehaviorSection.getTextClient() == null)
        {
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

    /**
     * Unlike getMILooping, this does not trigger creation. It returns null until
     * initBehaviorSection has run.
     */
    public TWSection getBehaviorSection()
    {
        return _BehaviorSection;
    }

	
   public Composite getBehaviorSectionClient()
    {
        return _BehaviorSectionClient;
   }
   
    
    private TWPropertyEditor _loopType;

    protected Control initLoopType(Composite parent)
    {
    	_loopType = new ComboPropertyEditor();
    	_loopType.setAdapter(adapter);
    	_loopType.createControl(parent, twtoolkit, getLoopTypeSettings());
    	_loopType.setName("loopType");
    	_loopType.setPropertyName("loopType");
    	propertyEditors.put("loopType", _loopType);
        _loopType.addPropertyChangeListener(redispatcher);
        _loopType.addPropertyEditorEventListener(redispatcher);
        _loopType.addPropertyEditorEventListener(resizeListener);
        _loopType.propertyEditorInitialized();
        _loopType.setReadOnly(readOnly);
    	if (activityObject != null)
    	{
    		_loopType.setEnabled(_activityObjectEnabled);
    		_loopType.setData(activityObject);
    	}
    	
    	return _loopType.getControl();
    }
	
	
	protected Map getLoopTypeSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "loopType");
		settings.put("propertyName", "loopType");
		settings.put("display", Messages.ActivityPropertySheetView_loopType);
		settings.put("comboDisplayValues", Messages.ActivityPropertySheetView_loopTypeValues);
		// Three keys, 0 to 2, for the loop type combo.
		settings.put("comboDisplayKeys", "0,1,2");
	    return settings;
	}
	
	public TWPropertyEditor getLoopType()
	{
           if(_loopType == null)
               checkControlsCreatedBehaviorSection(false);
        return _loopType;
	}

    private TWSection _MILooping;
       private Composite _MILoopingClient;

       
     /**
	 * Should be overridden in subclasses if you want to use different layout.
	 */
	public GridLayout createMILoopingClientGridLayout(Composite sectionClient)
	{
		// Same three-column, zero-margin grid; subclasses may replace it.
		int columns = 3;
		boolean makeColumnsEqualWidth = false;
		GridLayout gl = new GridLayout(columns, makeColumnsEqualWidth);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	protected Control initMILooping(Composite parent)
	{
		_MILooping = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
		_MILooping.setText(Messages.ActivityPropertySheetView_multiInstanceLooping);
		final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
		// Spans three columns so the nested section takes a full row of the behavior grid.
		gd.horizontalSpan = 3;
		_MILooping.setLayoutData(gd);
		_MILoopingClient = new Composite(_MILooping, SWT.NONE);
		twtoolkit.getFormToolkit().adapt(_MILoopingClient);
		_MILooping.setClient(_MILoopingClient);
		_MILoopingClient.setLayout(createMILoopingClientGridLayout(_MILoopingClient));
		_MILooping.addExpansionListener(new ExpansionAdapter()
		{
			public void expansionStateChanged(ExpansionEvent e)
			{
				gd.grabExcessVerticalSpace = e.getState();
				_MILooping.setLayoutData(gd);
				updateProcessTabUI();
			}
		});
		
		// Multi-instance looping editors are created as soon as the section is built. That section
		// is itself created from inside initSubsBehaviorSection.
		initSubsMILooping(_MILoopingClient);
		return _MILooping;
	}
	
			
	protected final void initSubsMILooping(Composite parent)
	{
				// The order of these calls is the order of the editors in the three-column grid.
				initStartQuantity(parent);
				initMIOrdering(parent);
				initMIFlowCondition(parent);
				initMIComplexCondition(parent);
				initCancelRemainingInstances(parent);
	}

	protected boolean checkControlsCreatedMILooping(boolean onlyIfVisible)
	{

		// The multi-instance looping section is built inside initSubsBehaviorSection, so making
		// sure it exists means making sure the whole behavior section exists.
		return checkControlsCreatedBehaviorSection(onlyIfVisible);
	}
	
    public TWSection getMILooping()
    {
        checkControlsCreatedMILooping(false);
        return _MILooping;
    }

    public Composite getMILoopingTextClient()
    {
        // getMILooping makes sure the section exists before the text client is read.
        if (getMILooping().getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_MILooping);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _MILooping.setTextClient(client);
        }
        return (Composite)_MILooping.getTextClient();
    }

  
    public Composite getMILoopingClient()
    {
           	checkControlsCreatedMILooping(false);
        return _MILoopingClient;
    }

    
    private TWPropertyEditor _startQuantity;

    protected Control initStartQuantity(Composite parent)
    {
    	_startQuantity = new JavaScriptExpressionPropertyEditor();
    	_startQuantity.setAdapter(adapter);
    	_startQuantity.createControl(parent, twtoolkit, getStartQuantitySettings());
    	_startQuantity.setName("startQuantity");
    	_startQuantity.setPropertyName("startQuantity");
    	propertyEditors.put("startQuantity", _startQuantity);
        _startQuantity.addPropertyChangeListener(redispatcher);
        _startQuantity.addPropertyEditorEventListener(redispatcher);
        _startQuantity.addPropertyEditorEventListener(resizeListener);
        _startQuantity.propertyEditorInitialized();
        _startQuantity.setReadOnly(readOnly);
    	if (activityObject != null)
    	{
    		_startQuantity.setEnabled(_activityObjectEnabled);
    		_startQuantity.setData(activityObject);
    	}
    	
    	return _startQuantity.getControl();
    }
	
	
	protected Map getStartQuantitySettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "startQuantity");
		settings.put("propertyName", "startQuantity");
		settings.put("display", Messages.ActivityPropertySheetView_startQuantity);
	    return settings;
	}
	
	public TWPropertyEditor getStartQuantity()
	{
           if(_startQuantity == null)
               checkControlsCreatedMILooping(false);
        return _startQuantity;
	}

    
    private TWPropertyEditor _mIOrdering;

    protected Control initMIOrdering(Composite parent)
    {
    	_mIOrdering = new ComboPropertyEditor();
    	_mIOrdering.setAdapter(adapter);
    	_mIOrdering.createControl(parent, twtoolkit, getMIOrderingSettings());
    	_mIOrdering.setName("mIOrdering");
    	// The property name is "MIOrdering" while the name and map key are "mIOrdering". The
    	// settings map repeats the same pair, and the two must stay in step.
    	_mIOrdering.setPropertyName("MIOrdering");
    	propertyEditors.put("mIOrdering", _mIOrdering);
        _mIOrdering.addPropertyChangeListener(redispatcher);
        _mIOrdering.addPropertyEditorEventListener(redispatcher);
        _mIOrdering.addPropertyEditorEventListener(resizeListener);
        _mIOrdering.propertyEditorInitialized();
        _mIOrdering.setReadOnly(readOnly);
    	if (activityObject != null)
    	{
    		_mIOrdering.setEnabled(_activityObjectEnabled);
    		_mIOrdering.setData(activityObject);
    	}
    	
    	return _mIOrdering.getControl();
    }
	
	
	protected Map getMIOrderingSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "mIOrdering");
		settings.put("propertyName", "MIOrdering");
		settings.put("display", Messages.ActivityPropertySheetView_ordering);
		settings.put("comboDisplayValues", Messages.ActivityPropertySheetView_orderingValues);
		// Two keys, 0 and 1, for the ordering combo.
		settings.put("comboDisplayKeys", "0,1");
		// Only the ordering combo sets comboEditable. The other combos keep whatever the editor
		// uses when the key is absent.
		settings.put("comboEditable", "false");
	    return settings;
	}
	
	public TWPropertyEditor getMIOrdering()
	{
           if(_mIOrdering == null)
               checkControlsCreatedMILooping(false);
        return _mIOrdering;
	}

    
    private TWPropertyEditor _mIFlowCondition;

    protected Control initMIFlowCondition(Composite parent)
    {
    	_mIFlowCondition = new ComboPropertyEditor();
    	_mIFlowCondition.setAdapter(adapter);
    	_mIFlowCondition.createControl(parent, twtoolkit, getMIFlowConditionSettings());
    	_mIFlowCondition.setName("mIFlowCondition");
    	// As with ordering, the property name starts with "MI" while the name and map key start
    	// with "mI".
    	_mIFlowCondition.setPropertyName("MIFlowCondition");
    	propertyEditors.put("mIFlowCondition", _mIFlowCondition);
        _mIFlowCondition.addPropertyChangeListener(redispatcher);
        _mIFlowCondition.addPropertyEditorEventListener(redispatcher);
        _mIFlowCondition.addPropertyEditorEventListener(resizeListener);
        _mIFlowCondition.propertyEditorInitialized();
        _mIFlowCondition.setReadOnly(readOnly);
    	if (activityObject != null)
    	{
    		_mIFlowCondition.setEnabled(_activityObjectEnabled);
    		_mIFlowCondition.setData(activityObject);
    	}
    	
    	return _mIFlowCondition.getControl();
    }
	
	
}
