package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.bpmn.BpmnAssignment;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.ImageHyperlinkFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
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
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.activities.IActivityListener;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

import alrano.ae.product.widgets.TWEditorSideTabFolder;
import alrano.ae.product.widgets.TWEditorTabItem;

/**
 * Generated base view for the activity property sheet.
 */
public abstract class ActivityPropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {
	private TWToolkit twtoolkit = null;
	private IAdaptable adapter;

	protected BPDFlowObjectImpl flowObject;
	private boolean readOnly;

	private TWSection _PostSection;
	private Composite _PostSectionClient;
	private boolean _controlsCreatedPostSection;
	/**
	 * @return The generated GridLayout for PostSection Client
	 */
	public GridLayout createPostSectionClientGridLayout(Composite sectionClient) {
		// Child controls that should take a whole line span all 3 columns.
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3; // default: 5
		gl.verticalSpacing = 3; // default: 5
		return gl;
	}
	/**
	 * Initialize the PostSection section control
	 * @param parent the parent control of the section
	 * @return the initialized control
	 */
	protected Control initPostSection(Composite parent) {
		_PostSection = twtoolkit.createTWSection(parent, ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED | ExpandableComposite.TITLE_BAR);
		_PostSection.setText(Messages.ActivityPropertySheetView_postAssignments);
		GridData gd;
		gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		_PostSection.setLayoutData(gd);
		_PostSection.addExpansionListener(new ExpansionAdapter(){
			public void expansionStateChanged(ExpansionEvent e){
				// Expanding or collapsing the section changes its size, so the tab UI is
				// refreshed.
				updatePrePostTabUI();
			}
		});
		_PostSectionClient = twtoolkit.createComposite(_PostSection);
		_PostSection.setClient(_PostSectionClient);
		_PostSectionClient.setLayout(createPostSectionClientGridLayout(_PostSectionClient));
		return _PostSection;
	}
	/**
	 * @param onlyIfVisible If true attempt is only made to init controls if they are visible
	 * @return true if the controls were initialized.
	 */
	protected boolean checkControlsCreatedPostSection(boolean onlyIfVisible) {
		if(!_controlsCreatedPostSection) {
			// visible is always true here, so onlyIfVisible does not change the result. Controls
			// are created once, on the first call.
			boolean visible;
			visible = true;
			if(!onlyIfVisible || visible) {
				initSubsPostSection(_PostSectionClient);
				// The flag is set only after the child controls exist, so a failure during
				// creation leaves it false.
				_controlsCreatedPostSection = true;
				updatePrePostTabUI();
				return true;
			}
		}
		return false;
	}
	/**
	 * Create each control of this view and its hierarchy, grouped by parent control
	 * @param parent the parent control of this view
	 */
	protected final void  initSubsPostSection(Composite parent) {
		initAddPostSelection(parent);
		initPostAssignments(parent);
	}
	/**
	 * @return the text client for the section, giving access to its buttons
	 */
	public Composite getPostSectionTextClient() {
		// The text client is created once and then reused, so every header button shares one
		// FillLayout strip.
		if (_PostSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_PostSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_PostSection.setTextClient(client);
		}
		return (Composite) _PostSection.getTextClient();
	}
	public TWSection getPostSection() { return _PostSection; }
	public Composite getPostSectionClient() { return _PostSectionClient; }
	private ImageHyperlinkFacade _AddPostSelection;
	/**
	 * Initialize the AddPostSelection property control editor
	 * @param parent the parent control
	 */
	protected Control initAddPostSelection(Composite parent) {
		Composite client = getPostSectionTextClient();
		_AddPostSelection = new ImageHyperlinkFacade(twtoolkit.createImageHyperlink(client,SWT.NULL));
		_AddPostSelection.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_ADD_16x16));
		_AddPostSelection.addHyperlinkListener(new HyperlinkAdapter(){
			public void linkActivated(HyperlinkEvent e){
				// "PostAssignments" tells listeners which list the request is for; the remove
				// button sends the same key.
				PropertyListEvent evt = new PropertyListEvent(ActivityPropertyViewAG.this,"PostAssignments"); //$NON-NLS-1$
				firePropertyMemberAddRequested(evt);
			}
		});
		return _AddPostSelection.getControl();
	}
	public ImageHyperlinkFacade getAddPostSelection() { return _AddPostSelection; }
	private List<List<TWPropertyEditor>> _PostAssignmentsRows = CollectionsFactory.newArrayList();
	private ArrayList _PostAssignmentsBeans = new ArrayList();
	private ArrayList _PostAssignmentsRemoveButtons = new ArrayList();
	private ArrayList _PostAssignmentsMoveUpButtons = new ArrayList();
	private ArrayList _PostAssignmentsMoveDownButtons = new ArrayList();
	private List<ToolBar> _PostAssignmentsToolbars = CollectionsFactory.newArrayList();
	private Composite _PostAssignmentsTable;
	private Composite _PostAssignmentsButtons;
	protected Control initPostAssignments(Composite parent) {
		_PostAssignmentsTable = twtoolkit.createComposite(parent); // TABLE
		// This spans all 3 columns of the section client so the table takes a full line.
		_PostAssignmentsTable.setLayoutData(new GridData(SWT.FILL,GridData.CENTER,true,false,3,1));
		// Three editors plus one toolbar give 4 columns, so each row's controls fill exactly one
		// grid line.
		int numColumns = 3;
		// add one column for the toolbar
		numColumns += 1;
		_PostAssignmentsTable.setLayout(new GridLayout(numColumns,false));
		_PostAssignmentsButtons = twtoolkit.createComposite(parent); // BUTTONS
		// The button area also spans all 3 columns, below the table.
		_PostAssignmentsButtons.setLayoutData(new GridData(SWT.FILL,GridData.CENTER,true,false,3,1));
		// Without a flow object the table stays empty until setDataPostAssignmentsList runs.
		if (flowObject != null){
			setDataPostAssignmentsList();
		}
		return _PostAssignmentsTable;
	}
	/**
	 * Fills the rows with the post assignments of the flow object. If the number
	 * of rows still matches the number of assignments, the existing rows are reused;
	 * otherwise all rows are disposed and recreated.
	 */
	protected void setDataPostAssignmentsList(){
		// This returns early before the section contents exist, because rows are built once the
		// table is created.
		if ( _PostAssignmentsTable == null ){
			return;
		}
		// setup the items in the ArrayList
		_PostAssignmentsBeans = new ArrayList();
		// Rows are reused only when the counts match. For example, 2 rows and 3 assignments
		// dispose both rows and build 3 new ones.
		if (flowObject != null && _PostAssignmentsRows.size() == flowObject.getPostAssignments().size()) {
			setDataPostAssignmentsListRowsSizeSame();
		} else {
			setDataPostAssignmentsListRowsSizeChanged();
		}
	}
	/**
	 * Handles the case when the size of the list has changed.
	 */
	protected void setDataPostAssignmentsListRowsSizeChanged(){
		// the list is totally cleaned out and rebuilt.
		while (_PostAssignmentsRows.size() > 0) {
			// Removing from the end keeps the index of every remaining row valid while the
			// parallel lists shrink.
			removePostAssignmentsRow(_PostAssignmentsRows.size()-1);
		}
		List items;
		if (flowObject != null) {
			items = flowObject.getPostAssignments();
			for (int i=0;i<items.size();i++){
				createNewPostAssignmentsRow((BpmnAssignment)items.get(i));
			}
		}
	}
	/**
	 * Handles the case when the size of the list has not changed.
	 */
	protected void setDataPostAssignmentsListRowsSizeSame(){
		// the list items are inserted into existing rows.
		List items;
		if (flowObject != null) {
			items = flowObject.getPostAssignments();
			for (int i=0;i<items.size();i++){
				_PostAssignmentsBeans.add(items.get(i));
				int j = 0;
				// Editors in a row are ordered from, equals, to, so the data editors sit at
				// indexes 0 and 2.
				List editors = _PostAssignmentsRows.get(i);
				((TWPropertyEditor)editors.get(j)).setData((BpmnAssignment)items.get(i));
				j++;
				// the image editor in the middle holds no data
				j++;
				((TWPropertyEditor)editors.get(j)).setData((BpmnAssignment)items.get(i));
				j++;
			}
		}
	}
	protected TWPropertyEditor createPostAssignmentspostFrom(Composite parent, Object bean) {
		TWPropertyEditor editor = (TWPropertyEditor)(new JavaScriptExpressionPropertyEditor());
		editor.setAdapter(adapter);
		editor.createControl(parent,twtoolkit,getPostAssignmentspostFromSettings());
		editor.setName("postFrom");
		editor.setPropertyName("from");
		editor.addPropertyChangeListener(redispatcher);
		editor.addPropertyEditorEventListener(redispatcher);
		if (bean instanceof TWModelObject) {
			editor.setData((TWModelObject)bean);
		} else if (bean instanceof XmlObject) {
			editor.setData((XmlObject)bean);
		} else if (bean instanceof EObject) {
			editor.setData(((EObject)bean));
		} else {
			// A null bean fails every instanceof test, and getClass here then throws
			// NullPointerException before this message is built.
			throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createPostAssignmentspostFrom");
		}
		editor.setReadOnly(readOnly);
		return editor;
	}
	protected Map getPostAssignmentspostFromSettings() {
		Map settings = new HashMap();
		settings.put("inList","true");
		settings.put("name","postFrom");
		settings.put("propertyName","from");
		settings.put("listFill","true");
		return settings;
	}
	protected TWPropertyEditor createPostAssignmentspostEquals(Composite parent, Object bean) {
		// The equals editor only shows an image; it gets no data and no listeners.
		TWPropertyEditor editor = (TWPropertyEditor)(new SimpleImagePropertyEditor());
		editor.setAdapter(adapter);
		editor.createControl(parent,twtoolkit,getPostAssignmentspostEqualsSettings());
		editor.setName("postEquals");
		editor.setReadOnly(readOnly);
		return editor;
	}
	protected Map getPostAssignmentspostEqualsSettings() {
		Map settings = new HashMap();
		settings.put("inList","true");
		settings.put("name","postEquals");
		settings.put("default","ecommon16/equals.gif");
		return settings;
	}
	protected TWPropertyEditor createPostAssignmentspostTo(Composite parent, Object bean) {
		TWPropertyEditor editor = (TWPropertyEditor)(new JavaScriptExpressionPropertyEditor());
		editor.setAdapter(adapter);
		editor.createControl(parent,twtoolkit,getPostAssignmentspostToSettings());
		editor.setName("postTo");
		editor.setPropertyName("to");
		editor.addPropertyChangeListener(redispatcher);
		editor.addPropertyEditorEventListener(redispatcher);
		if (bean instanceof TWModelObject) {
			editor.setData((TWModelObject)bean);
		} else if (bean instanceof XmlObject) {
			editor.setData((XmlObject)bean);
		} else if (bean instanceof EObject) {
			editor.setData(((EObject)bean));
		} else {
			throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createPostAssignmentspostTo");
		}
		editor.setReadOnly(readOnly);
		return editor;
	}
	protected Map getPostAssignmentspostToSettings() {
		Map settings = new HashMap();
		settings.put("inList","true");
		settings.put("name","postTo");
		settings.put("propertyName","to");
		settings.put("listFill","true");
		return settings;
	}
	/**
	 * As rows are added and removed, and based on user actions, the width of the
	 * objects that comprise a row may change. As the sizes change the table needs to
	 * be told to layout once again.
	 */
	protected void updatePostAssignmentsTableAfterRowChange(){
		if ( _PostAssignmentsTable != null && !_PostAssignmentsTable.isDisposed()){
			_PostAssignmentsTable.layout();
			((Composite)((TWSection)_PostAssignmentsTable.getParent().getParent()).getClient()).layout();
			updatePrePostTabUI();
		}
	}
	public int createNewPostAssignmentsRow(BpmnAssignment bean){
		// The table is created lazily, so adding a row first builds the section contents, table
		// included.
		if ( _PostAssignmentsTable == null ){
			checkControlsCreatedPostSection(true);
		}
		_PostAssignmentsBeans.add(bean);
		// The index is a position in the beans list at creation time, and the remove button
		// resolves its assignment through it when clicked. setDataPostAssignmentsList rebuilds
		// that list from position 0 in model order, so row i's button maps to assignment i again.
		final int beanIndex = _PostAssignmentsBeans.size() - 1;
		List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
		// The creation order decides grid placement: from, equals and to first, then the toolbar
		// in the fourth column.
		editors.add(createPostAssignmentspostFrom(_PostAssignmentsTable,bean));
		editors.add(createPostAssignmentspostEquals(_PostAssignmentsTable,bean));
		editors.add(createPostAssignmentspostTo(_PostAssignmentsTable,bean));
		_PostAssignmentsRows.add(editors);
		// build the toolbar buttons for this row
		final ToolBar buttonToolbar = twtoolkit.createToolBar(_PostAssignmentsTable,SWT.FLAT);
		// readOnly is read at creation, so rows built before a change keep their old enabled
		// state.
		buttonToolbar.setEnabled(!readOnly);
		ToolItem removeButton = twtoolkit.createToolItem(buttonToolbar,SWT.PUSH);
		removeButton.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_REMOVE_16x16));
		removeButton.addSelectionListener(new SelectionListener(){
			public void widgetSelected(SelectionEvent event){
				PropertyListEvent evt = new PropertyListEvent(ActivityPropertyViewAG.this,"PostAssignments",_PostAssignmentsBeans.get(beanIndex)); //$NON-NLS-1$
				firePropertyMemberRemoveRequested(evt);
			}
			public void widgetDefaultSelected(SelectionEvent event){}
		});
		_PostAssignmentsRemoveButtons.add(removeButton);
		_PostAssignmentsToolbars.add(buttonToolbar);
		// The returned index is the row's position in the rows, toolbars and remove-button lists.
		return _PostAssignmentsRows.size()-1;
	}
	public ToolItem getPostAssignmentsRemoveButton(int row){
		return (ToolItem)_PostAssignmentsRemoveButtons.get(row);
	}
	public List getPostAssignmentsRemoveButtons(){
		return _PostAssignmentsRemoveButtons;
	}
	public void removeAllPostAssignmentsRows(){
		for (int i=_PostAssignmentsRows.size()-1;i>=0;i--){
			removePostAssignmentsRow(i);
		}
	}
	/**
	 * Removes the first row whose editors hold data equal to the model object passed
	 * @param modelObject The model object to search for by equality
	 */
	public void removePostAssignmentsRow(TWModelObject modelObject){
		int row = -1;
		rows:
		for (int i = 0; i < _PostAssignmentsRows.size();i++){
			ArrayList editors = (ArrayList)_PostAssignmentsRows.get(i);
			for (int j = 0; j < editors.size(); j++){
				TWPropertyEditor editor = (TWPropertyEditor)editors.get(j);
				Object data = editor.getData();
				// Editors whose data is null are skipped, so only editors holding an assignment
				// take part in the match.
				if (data == null){
					continue;
				}
				// Matching uses equals, and the outer break means the first matching row wins.
				if (modelObject.equals(editor.getData())){
					row = i;
					break rows;
				}
			}
		}
		// If no editor matches, row stays -1 and the list lookup in removePostAssignmentsRow(int)
		// throws IndexOutOfBoundsException.
		removePostAssignmentsRow(row);
	}
	protected void removePostAssignmentsRow(int row){
		ArrayList editors = (ArrayList)_PostAssignmentsRows.get(row);
		for (int i=0;i<editors.size();i++){
			TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
			disposePostAssignmentsRowEditor(editor);
		}
		// Toolbars, rows and remove buttons are parallel lists, so all three must lose the same
		// index together.
		_PostAssignmentsToolbars.get(row).dispose();
		_PostAssignmentsToolbars.remove(row);
		_PostAssignmentsRows.remove(row);
		_PostAssignmentsRemoveButtons.remove(row);
	}
	protected void disposePostAssignmentsRowEditor(TWPropertyEditor editor){
		// Data is cleared before the control is disposed.
		editor.clearData();
		editor.getControl().dispose();
	}
	public TWPropertyEditor getPostAssignmentsEditor(int row, String propertyEditorName){
		ArrayList editors = (ArrayList)_PostAssignmentsRows.get(row);
		for (int i=0;i<editors.size();i++){
			TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
			// Returns the first editor with this name, or null if the row has none. The row names
			// are postFrom, postEquals and postTo.
			if (editor.getName().equals(propertyEditorName)){
				return editor;
			}
		}
		return null;
	}

	private TWEditorTabItem _MeasuresTab;
	private ScrolledComposite _MeasuresTabClient;
	private Composite _MeasuresTabClientContent;

	protected TWEditorTabItem initMeasuresTab(Composite parent) {
		_MeasuresTab = twtoolkit.createSideTabItem((TWEditorSideTabFolder)parent,Messages.KPITab_kpis);
		_MeasuresTabClient = twtoolkit.createScrolledComposite(parent);
		// hook the pre-selection action
		_MeasuresTab.setPreSelectAction( new Runnable(){
			@Override
			public void run(){
				prepareForDisplayMeasuresTab();
			}
		});
		_MeasuresTabClient.setLayout(new FillLayout());
		_MeasuresTab.setControl(_MeasuresTabClient);
		_MeasuresTabClientContent = twtoolkit.createComposite(_MeasuresTabClient);
		// Two columns of equal width.
		GridLayout gridLayout = new GridLayout(2, true);
		gridLayout.marginHeight = 5;
		gridLayout.marginWidth = 5;
		_MeasuresTabClientContent.setLayout(gridLayout);
		_MeasuresTabClient.setContent(_MeasuresTabClientContent);
		// This only creates the section shells; their contents come later from
		// prepareForDisplayMeasuresTab.
		initSubsMeasuresTab(_MeasuresTabClientContent);
		return _MeasuresTab;
	}

	/**
	 * Create each control of this view and its hierarchy, grouped by parent control
	 *
	 * @param parent the parent control of this view
	 */
	protected final void initSubsMeasuresTab(Composite parent) {
		initMetricList(parent);
		initAssignmentSettings(parent);
		initThresholdSettings(parent);
	}
	/**
	 * Creates the section contents of the tab before it is shown, with layout
	 * deferred until all sections are done.
	 */
	protected void prepareForDisplayMeasuresTab() {
		// Layout is deferred while several sections build their contents, and the finally block
		// re-enables it even if creation throws.
		_MeasuresTabClient.setLayoutDeferred(true);
		try{
			boolean changed = false;
			// Uses |= rather than || so all three sections get their controls created, even after
			// an earlier one reports a change.
			changed |= checkControlsCreatedMetricList(true);
			changed |= checkControlsCreatedAssignmentSettings(true);
			changed |= checkControlsCreatedThresholdSettings(true);
			if (changed){
				updateMeasuresTabUI();
			}
		} finally {
			_MeasuresTabClient.setLayoutDeferred(false);
		}
	}
	public TWEditorTabItem getMeasuresTab() { return _MeasuresTab; }
	public ScrolledComposite getMeasuresTabClient() { return _MeasuresTabClient; }

	public void updateMeasuresTabUI() {
		// The minimum size is the content's preferred size, so the scrolled composite shows
		// scrollbars once it is smaller than that.
		_MeasuresTabClient.setMinSize(_MeasuresTabClientContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		_MeasuresTabClientContent.layout();
	}

	private TWSection _MetricList;
	private Composite _MetricListClient;
	private Composite _MetricListHeader;
	private boolean _controlsCreatedMetricList;
	private TWPropertyEditor _metrics;
	/**
	 * @return The generated GridLayout for MetricList Client
	 */
	public GridLayout createMetricListClientGridLayout(Composite sectionClient) {
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3; // default: 5
		gl.verticalSpacing = 3; // default: 5
		return gl;
	}
	/**
	 * Initialize the MetricList section control
	 * @param parent the parent control of the section
	 * @return the initialized control
	 */
	protected Control initMetricList(Composite parent) {
		_MetricList = twtoolkit.createTWSection(parent, ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED | ExpandableComposite.TITLE_BAR);
		_MetricList.setText(Messages.KPITab_keyPerformanceIndicator);
		GridData gd;
		// This spans 3 rows of the two-column grid on the left side and grabs vertical space while
		// expanded.
		gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 3);
		_MetricList.setLayoutData(gd);
		_MetricList.addExpansionListener(new ExpansionAdapter(){
			public void expansionStateChanged(ExpansionEvent e){
				// A collapsed section stops grabbing vertical space, leaving it to the other
				// sections. The layout data is set again so the new state takes effect.
				gd.grabExcessVerticalSpace = e.getState();
				_MetricList.setLayoutData(gd);
				updateMeasuresTabUI();
			}
		});
		_MetricListClient = twtoolkit.createComposite(_MetricList);
		_MetricList.setClient(_MetricListClient);
		_MetricListClient.setLayout(createMetricListClientGridLayout(_MetricListClient));
		return _MetricList;
	}
	/**
	 * @param onlyIfVisible If true attempt is only made to init controls if they are visible
	 * @return true if the controls were initialized.
	 */
	protected boolean checkControlsCreatedMetricList(boolean onlyIfVisible) {
		if(!_controlsCreatedMetricList) {
			boolean visible;
			visible = true;
			if(!onlyIfVisible || visible) {
				initSubsMetricList(_MetricListClient);
				_controlsCreatedMetricList = true;
				updateMeasuresTabUI();
				return true;
			}
		}
		return false;
	}
	/**
	 * Create each control of this view and its hierarchy, grouped by parent control
	 * @param parent the parent control of this view
	 */
	protected final void  initSubsMetricList(Composite parent) {
		initMetrics(parent);
	}
	/**
	 * @return the text client for the section, giving access to its buttons
	 */
	public Composite getMetricListTextClient() {
		if (_MetricList.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_MetricList);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_MetricList.setTextClient(client);
		}
		return (Composite) _MetricList.getTextClient();
	}
	public TWSection getMetricList() { return _MetricList; }
	public Composite getMetricListClient() { return _MetricListClient; }

	private TWSection _AssignmentSettings;
	private Composite _AssignmentSettingsClient;
	private Composite _AssignmentSettingsHeader;
	private boolean _controlsCreatedAssignmentSettings;
	private TWPropertyEditor _useDefaultAssignments;
	private TWPropertyEditor _assignmentType;
	private TWPropertyEditor _numberAssignment;
	private TWPropertyEditor _timeAssignment;
	private TWPropertyEditor _booleanAssignment;
	private TWPropertyEditor _scriptAssignment;

	private TWSection _ThresholdSettings;
	private Composite _ThresholdSettingsClient;
	private Composite _ThresholdSettingsHeader;
	private boolean _controlsCreatedThresholdSettings;
	private TWPropertyEditor _noThresholdLabel;
	private TWPropertyEditor _useDefaultThresholds;
	private TWPropertyEditor _numberThresholdMinimum;
	private TWPropertyEditor _numberThresholdExpected;
	private TWPropertyEditor _numberThresholdMaximum;
	private TWPropertyEditor _timeThresholdMinimum;
	private TWPropertyEditor _timeThresholdExpected;
	private TWPropertyEditor _timeThresholdMaximum;

	private TWEditorTabItem _ConditionTab;
	private ScrolledComposite _ConditionTabClient;
	private Composite _ConditionTabClientContent;

	private TWSection _ConditionScriptImplSection;
	private Composite _ConditionScriptImplSectionClient;
	private Composite _ConditionScriptImplSectionHeader;
	private boolean _controlsCreatedConditionScriptImplSection;
	private TWPropertyEditor _isConditional;
	private TWPropertyEditor _conditionScript;

}
