package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.bpmn.BpmnAssignment;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.model.ParameterMappingModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.util.ActivityUtils;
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
import org.eclipse.core.runtime.IAdaptable;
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

import alrano.ae.product.widgets.TWEditorSideTabFolder;
import alrano.ae.product.widgets.TWEditorTabItem;

/**
 * Abstract activity property view whose pre/post tab builds each section's controls on first
 * display. Each assignment list is kept as parallel lists of editor rows, beans, toolbars and
 * remove buttons that must stay aligned by index.
 */
public abstract class ActivityPropertyViewAG extends TWAbstractView
        implements TWModelObjectStructureChangeListener, IActivityListener {

    private TWToolkit twtoolkit = null;

    private IAdaptable adapter;

    protected BPDFlowObjectImpl flowObject;

    private boolean readOnly;

    private Composite _BPDOutputActivityParameterMappingTable;

    /**
     * Index i in the rows list and index i in the beans list refer to the same table row.
     */
    private List<List<TWPropertyEditor>> _BPDOutputActivityParameterMappingRows = CollectionsFactory.newArrayList();
    private ArrayList _BPDOutputActivityParameterMappingBeans = new ArrayList();

    protected void updateBPDOutputActivityParameterMappingTableAfterRowChange() {
        if (_BPDOutputActivityParameterMappingTable != null
                && ! _BPDOutputActivityParameterMappingTable.isDisposed()) {
            // The table's own layout is refreshed first, then its section client, then the data
            // mapping tab.
            _BPDOutputActivityParameterMappingTable.layout();
            ((Composite) ((TWSection)_BPDOutputActivityParameterMappingTable.
                    getParent().getParent()).getClient()).layout();
            updateDataMappingTabUI();
        }
    }


    /**
     * Creates a new row in the list, and returns the index of the row
     * just added.
     *
     * @param bean the bean for the row just added
     * @return the index to the row just added (0-based)
     */
    public int createNewBPDOutputActivityParameterMappingRow(ParameterMappingModel bean) {
        // The table must exist before editors can be created as its children.
        if (_BPDOutputActivityParameterMappingTable==null) {
            checkControlsCreatedBPDOutputMapSection(true);
        }
        _BPDOutputActivityParameterMappingBeans.add(bean);
        int beanIndex =  _BPDOutputActivityParameterMappingBeans.size()-1;

        List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
        editors.add(createBPDOutputActivityParameterMappingbpdOutputParameterLabel(
                _BPDOutputActivityParameterMappingTable, bean));
        editors.add(createBPDOutputActivityParameterMappingbpdOutputEquals(
                _BPDOutputActivityParameterMappingTable, bean));
        editors.add(createBPDOutputActivityParameterMappingbpdOutputValue(
                _BPDOutputActivityParameterMappingTable, bean));
        _BPDOutputActivityParameterMappingRows.add(editors);

        // Equals the new row's position, since the row is always appended at the end.
        return _BPDOutputActivityParameterMappingRows.size()-1;
    }

    /**
     * Removes the row holding the given model object
     * @param modelObject the model object whose row is removed
     */
    public void removeBPDOutputActivityParameterMappingRow(TWModelObject modelObject) {
        int row = -1;
        for (int i=0; i<_BPDOutputActivityParameterMappingRows.size() && row<0; i++) {
            ArrayList editors = (ArrayList)
                _BPDOutputActivityParameterMappingRows.get(i);
            for (int j=0; j<editors.size(); j++) {
                TWPropertyEditor editor =
                    (TWPropertyEditor) editors.get(j);
                Object data = editor.getData();
                if (data==null) {
                    continue; // this is okay
                }
                // only the first editor holding data is compared
                if (modelObject.equals(editor.getData())) {
                    row = i;
                }
                break;
            }
        }
        removeBPDOutputActivityParameterMappingRow(row);
    }

    /**
     * Removes the specified row
     * @param row the row to remove
     */
    protected void removeBPDOutputActivityParameterMappingRow(int row) {
        ArrayList editors = (ArrayList) _BPDOutputActivityParameterMappingRows.get(row);
        for (int i = 0; i < editors.size(); i++) {
            TWPropertyEditor editor =
                (TWPropertyEditor) editors.get(i);
            disposeBPDOutputActivityParameterMappingRowEditor(editor);
        }
        _BPDOutputActivityParameterMappingRows.remove(row);
    }

    /**
     * Disposes the editor.
     * @param editor the editor to dispose
     */
    protected void disposeBPDOutputActivityParameterMappingRowEditor(TWPropertyEditor editor) {
        // The bound data is cleared before the control is disposed.
        editor.clearData();
        editor.getControl().dispose();
    }

    /**
     * Allows to get editor for given name at given row
     * @param row the row
     * @param propertyEditorName the editor name
     * @return TWPropertyEditor - editor, or null if there is no editor with this name
     */
    public TWPropertyEditor getBPDOutputActivityParameterMappingEditor(int row, String propertyEditorName) {
        ArrayList editors = (ArrayList) _BPDOutputActivityParameterMappingRows.get(row);
        for (int i = 0; i < editors.size(); i++) {
            TWPropertyEditor editor =
                (TWPropertyEditor) editors.get(i);
            // Every editor must have a non-null name, or this comparison throws
            // NullPointerException.
            if (editor.getName().equals(propertyEditorName)) {
                return editor;
            }
        }
        return null;
    }

    private TWEditorTabItem _PrePostTab;
    private ScrolledComposite _PrePostTabClient;
    private Composite _PrePostTabClientContent;


    protected TWEditorTabItem initPrePostTab(Composite parent) {
        this._PrePostTab =
            twtoolkit.createSideTabItem((TWEditorSideTabFolder)parent,
                                        Messages.ActivityPropertySheetView_preAndPost);
        this._PrePostTabClient =
            twtoolkit.createScrolledComposite(parent);

        // The tab is still fully built when hidden, so its getters never return null for this
        // reason.
        if (! ActivityUtils.isActivityEnabled("alrano.activity.prepost")) {
        	_PrePostTab.setVisible(false);
        }

        // The section controls are built lazily, just before the tab is first shown.
        _PrePostTab.setPreSelectAction(new Runnable() {
            public void run() {
                prepareForDisplayPrePostTab();
            }
        });

        // The FillLayout makes the scrolled composite fill the tab.
        _PrePostTabClient.setLayout(new FillLayout());
        _PrePostTab.setControl(this._PrePostTabClient);

        _PrePostTabClientContent =
            twtoolkit.createComposite(_PrePostTabClient);

        GridLayout gridLayout = new GridLayout(1, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _PrePostTabClientContent.setLayout(gridLayout);
        // The content composite must be set as the scrolled composite's content before the
        // sections are added to it.
        _PrePostTabClient.setContent(_PrePostTabClientContent);

        initSubsPrePostTab(_PrePostTabClientContent);

        return _PrePostTab;
    }


    /**
     * The pre section is always built before the post section, which sets their order in the tab's
     * single-column grid.
     */
    protected final void initSubsPrePostTab(Composite parent) {
        initPreSection(parent);

        initPostSection(parent);

    }


    protected void prepareForDisplayPrePostTab() {
        // Layout stays deferred while both sections may build their controls at once. The finally
        // block turns it back on even if creation throws.
        this._PrePostTabClient.setLayoutDeferred(true);
        boolean changed = false;
        try {
            changed = checkControlsCreatedPreSection(true);
            // Uses |= rather than || so the post section is always checked, even when the pre
            // section has just been created.
            changed |= checkControlsCreatedPostSection(true);

            if (changed) {
                updatePrePostTabUI();
            }
        } finally {
            this._PrePostTabClient.setLayoutDeferred(false);
        }
    }


    /**
     * Returns the tab for editing pre and post assignments
     * @return The pre and post assignment tab
     */
    public TWEditorTabItem getPrePostTab() {
        return _PrePostTab;
    }

    /**
     * Returns the composite client for the pre and post assignments tab
     * @return The composite client of the pre and post assignment tab
     */
    public ScrolledComposite getPrePostTabClient() {
        return _PrePostTabClient;
    }

    public void updatePrePostTabUI() {
        // The minimum size follows the content's preferred size, so the scrolled composite shows
        // scrollbars once the content outgrows the view.
        this._PrePostTabClient.setMinSize(this._PrePostTabClientContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));

        this._PrePostTabClientContent.layout();
    }

    /**
     * Three columns so the list tables, which span 3, fill the section width.
     */
    public GridLayout createPreSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }


    private TWSection _PreSection;
    private Composite _PreSectionClient;
    private boolean _controlsCreatedPreSection;

    protected Control initPreSection(Composite parent) {
        // title bar, twistie, expanded
        _PreSection = twtoolkit.createTWSection(parent, 322);
        _PreSection.setText(com.alvilin.client.ae.resource.Messages.ActivityPropertySheetView_preAssignments);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _PreSection.setLayoutData(gd);

        _PreSection.addExpansionListener(new ExpansionAdapter() {
            @Override
            public void expansionStateChanged(ExpansionEvent e) {
                updatePrePostTabUI();
            }
        });


        _PreSectionClient = twtoolkit.createComposite(_PreSection);
        _PreSection.setClient(_PreSectionClient);
        _PreSectionClient.setLayout(createPreSectionClientGridLayout(_PreSectionClient));

        return _PreSection;
    }

    /**
     * Builds the section's sub-controls at most once. Returns true only on the call that created
     * them.
     */
    protected boolean checkControlsCreatedPreSection(boolean onlyIfVisible) {
        if (!_controlsCreatedPreSection) {
            boolean visible=true;
            if (!onlyIfVisible || visible) {
                initSubsPreSection(_PreSectionClient);
                _controlsCreatedPreSection = true;
                updatePrePostTabUI();
                return true;
            }
        }
        return false;
    }

    /**
     * The add link goes into the section title bar rather than the grid, and the assignment table
     * and button area follow it in the section client.
     */
    protected final void initSubsPreSection(Composite parent) {
        initAddPreSelection(parent);

        initPreAssignments(parent);

    }


    /**
     * The text client is created once and reused. Later calls return the same composite, which
     * carries the add link in the section title bar.
     */
    public Composite getPreSectionTextClient() {

            if (_PreSection.getTextClient()==null) {
                Composite client = twtoolkit.createComposite(_PreSection);
                FillLayout fl = new FillLayout();
                fl.marginHeight=0;
                fl.marginWidth=0;
                fl.spacing=0;
                client.setLayout(fl);
                _PreSection.setTextClient(client);
            }

        return (Composite)_PreSection.getTextClient();
    }


    /**
     * Returns the instance of PreSection.
     */
    public TWSection getPreSection() {
        return _PreSection;
    }

    /**
     * Returns the control element of the PreSection client region.
     */
    public Composite getPreSectionClient() {
        return _PreSectionClient;
    }


    private ImageHyperlinkFacade _AddPreSelection;

    protected Control initAddPreSelection(Composite parent) {

        Composite client = getPreSectionTextClient();
        _AddPreSelection = new ImageHyperlinkFacade(twtoolkit.createImageHyperlink(client, SWT.NONE));

        _AddPreSelection.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_ADD_16x16));

        _AddPreSelection.addHyperlinkListener(new HyperlinkAdapter() {
            @Override
            public void linkActivated(HyperlinkEvent e) {
                PropertyListEvent evt = new PropertyListEvent(ActivityPropertyViewAG.this, "PreAssignments");
                firePropertyMemberAddRequested(evt);
            }
        });

        return _AddPreSelection.getControl();
    }

    /**
     * Returns the instance of AddPreSelection.
     */
    public ImageHyperlinkFacade getAddPreSelection() {
        return _AddPreSelection;
    }


    private Composite _PreAssignmentsTable;

    /**
     * All fields belonging to a particular row are stored in the array list.
     */
    private List<List<TWPropertyEditor>> _PreAssignmentsRows = CollectionsFactory.newArrayList();
    /**
     * This is a list of the beans at each row in the table. Only
     * rows, not row labels, are included here. So this list should
     * be of the same size as the list of rows. <p>
     */
    private ArrayList _PreAssignmentsBeans = new ArrayList();
    private ArrayList _PreAssignmentsRemoveButtons = new ArrayList();
    private ArrayList _PreAssignmentsMoveUpButtons = new ArrayList();
    private ArrayList _PreAssignmentsMoveDownButtons = new ArrayList();
    /**
     * One toolbar per row, kept at the same index as the row and its remove button.
     */
    private List<ToolBar> _PreAssignmentsToolbars = CollectionsFactory.newArrayList();


    private Composite _PreAssignmentsButtons;


    protected Control initPreAssignments(Composite parent) {
        _PreAssignmentsTable = twtoolkit.createComposite(parent);
        // A span of 3 fills all three columns of the section client layout.
        _PreAssignmentsTable.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 3, 1));

        // 3 editor columns plus 1 = 4. Each new row adds exactly four children (from, equals, to,
        // toolbar), so the GridLayout wraps after every row.
        int numColumns = 3;
        numColumns++; // add one for column of delete button

        _PreAssignmentsTable.setLayout(new GridLayout(numColumns, false));

        _PreAssignmentsButtons = twtoolkit.createComposite(parent);
        _PreAssignmentsButtons.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 3, 1));

        if (flowObject != null) {
            setDataPreAssignmentsList();
        }

        return _PreAssignmentsTable;
    }


    protected void setDataPreAssignmentsList() {
        if (_PreAssignmentsTable==null) {
            return; // controls not created yet
        }
        // Reset before either path, so after it finishes the beans list is filled in the same
        // order as the rows.
        _PreAssignmentsBeans = new ArrayList();
        // A null flowObject takes the size-changed path, which removes all rows and creates none.
        if (flowObject != null
                && _PreAssignmentsRows.size() == flowObject.getPreAssignments().size()) {
            // With a matching row count, the existing editors are only rebound to the current
            // assignments and no controls are rebuilt. Otherwise every row is disposed and
            // rebuilt.
            setDataPreAssignmentsListRowsSizeSame();
        } else {
            setDataPreAssignmentsListRowsSizeChanged();
        }
    }

    protected void setDataPreAssignmentsListRowsSizeChanged() {
        // Always removes the tail row, so no remaining index moves during the loop.
        while (_PreAssignmentsRows.size() > 0) {
            removePreAssignmentsRow(_PreAssignmentsRows.size()-1);
        }


        if (flowObject!=null) {

            List items =
                flowObject.getPreAssignments();
            for (int i = 0; i < items.size();
                    i++) {

                // Each pre-assignment must be a BpmnAssignment, or the cast throws
                // ClassCastException.
                createNewPreAssignmentsRow((BpmnAssignment)items.get(i));
            }

        }

    }

    protected void setDataPreAssignmentsListRowsSizeSame() {
        if (flowObject!=null) {
            List items =  flowObject.getPreAssignments();

            for (int i = 0; i < items.size(); i++) {
                _PreAssignmentsBeans.add(items.get(i));
                List editors = (List)_PreAssignmentsRows.get(i);
                // Columns are 0 = preFrom, 1 = preEquals and 2 = preTo. Column 1 is skipped
                // because the equals editor never holds data. The final increment has no effect.
                int j=0;
                {
                    TWPropertyEditor editor = (TWPropertyEditor) editors.get(j);
                    editor.setData((BpmnAssignment)items.get(i));
                }
                j++;
                j++;
                {
                    TWPropertyEditor editor = (TWPropertyEditor) editors.get(j);
                    editor.setData((BpmnAssignment)items.get(i));
                }
                j++;
            }

        }
    }


    protected TWPropertyEditor createPreAssignmentspreFrom(Composite parent, Object bean) {
        TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getPreAssignmentspreFromSettings());
        // getPreAssignmentsEditor finds this editor by the name set here.
        editor.setName("preFrom");
        editor.setPropertyName("from");
        editor.addPropertyChangeListener(this.redispatcher);
        editor.addPropertyEditorEventListener(this.redispatcher);

        // The setData overload is chosen by runtime type. A null bean fails every test and reaches
        // the else branch, where getClass() throws NullPointerException.
        if (bean instanceof TWModelObject) {
            editor.setData((TWModelObject)bean);
        } else if (bean instanceof org.apache.xmlbeans.XmlObject) {
            editor.setData((org.apache.xmlbeans.XmlObject)bean);
        } else if (bean instanceof org.eclipse.emf.ecore.EObject) {
            editor.setData((org.eclipse.emf.ecore.EObject)bean);
        } else {
            throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createPreAssignmentspreFrom");
        }

        ((TWPropertyEditor)editor).setReadOnly(readOnly);
        return editor;
    }

    protected Map getPreAssignmentspreFromSettings() {
        java.util.HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", "preFrom");
        settings.put("propertyName", "from");
        settings.put("listFill", "true");

        return settings;
    }

    protected TWPropertyEditor createPreAssignmentspreEquals(Composite parent, Object bean) {
        TWPropertyEditor editor = new SimpleImagePropertyEditor();
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getPreAssignmentspreEqualsSettings());
        editor.setName("preEquals");


        // there is no bean data set on this one since no access to data in the bean necessary

        ((TWPropertyEditor)editor).setReadOnly(readOnly);
        return editor;
    }

    protected Map getPreAssignmentspreEqualsSettings() {
        java.util.HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", "preEquals");
        settings.put("default", "ecommon16/equals.gif");

        return settings;
    }

    protected TWPropertyEditor createPreAssignmentspreTo(Composite parent, Object bean) {
        TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getPreAssignmentspreToSettings());
        editor.setName("preTo");
        editor.setPropertyName("to");
        editor.addPropertyChangeListener(this.redispatcher);
        editor.addPropertyEditorEventListener(this.redispatcher);

        if (bean instanceof TWModelObject) {
            editor.setData((TWModelObject)bean);
        } else if (bean instanceof org.apache.xmlbeans.XmlObject) {
            editor.setData((org.apache.xmlbeans.XmlObject)bean);
        } else if (bean instanceof org.eclipse.emf.ecore.EObject) {
            editor.setData((org.eclipse.emf.ecore.EObject)bean);
        } else {
            throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createPreAssignmentspreTo");
        }

        ((TWPropertyEditor)editor).setReadOnly(readOnly);
        return editor;
    }

    protected Map getPreAssignmentspreToSettings() {
        java.util.HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", "preTo");
        settings.put("propertyName", "to");
        settings.put("listFill", "true");

        return settings;
    }


    protected void updatePreAssignmentsTableAfterRowChange() {
        if (_PreAssignmentsTable != null
                && ! _PreAssignmentsTable.isDisposed()) {
            _PreAssignmentsTable.layout();
            ((Composite) ((TWSection)_PreAssignmentsTable.
                    getParent().getParent()).getClient()).layout();
            updatePrePostTabUI();
        }
    }

    /**
     * Creates a new row in the list, and returns the index of the row
     * just added.
     *
     * @param bean the bean for the row just added
     * @return the index to the row just added (0-based)
     */
    public int createNewPreAssignmentsRow(BpmnAssignment bean) {
        // A row can be added before the tab is shown. The table must exist first because each
        // editor is created as its child.
        if (_PreAssignmentsTable==null) {
            checkControlsCreatedPreSection(true);
        }
        _PreAssignmentsBeans.add(bean);
        int beanIndex =  _PreAssignmentsBeans.size()-1;

        List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
        editors.add(createPreAssignmentspreFrom(
                _PreAssignmentsTable, bean));
        editors.add(createPreAssignmentspreEquals(
                _PreAssignmentsTable, bean));
        editors.add(createPreAssignmentspreTo(
                _PreAssignmentsTable, bean));
        _PreAssignmentsRows.add(editors);


        // For delete button
        ToolBar buttonToolbar = twtoolkit.createToolBar(
            _PreAssignmentsTable, SWT.FLAT);
        // In read-only mode the whole toolbar, including the remove button, is disabled, matching
        // the editors' read-only flag.
        buttonToolbar.setEnabled(!readOnly);
        ToolItem removeButton = twtoolkit.createToolItem(
            buttonToolbar, SWT.PUSH);
        removeButton.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_REMOVE_16x16));
        removeButton.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent event) {
                // beanIndex is fixed when the row is built. On a click, the bean is read at that
                // index from whatever list _PreAssignmentsBeans holds at that moment. The event is
                // tagged "PreAssignments", the same list name the add link uses.
                PropertyListEvent evt = new PropertyListEvent(ActivityPropertyViewAG.this, "PreAssignments", _PreAssignmentsBeans.get(beanIndex));
                firePropertyMemberRemoveRequested(evt);
            }
            public void widgetDefaultSelected(SelectionEvent event) {}
        });
        _PreAssignmentsRemoveButtons.add(removeButton);
        _PreAssignmentsToolbars.add(buttonToolbar);


        return _PreAssignmentsRows.size()-1;
    }

    /**
     * Return the delete button for a particula row.
     * @return the delete button
     */
    public ToolItem getPreAssignmentsRemoveButton(int row) {
        return (ToolItem)_PreAssignmentsRemoveButtons.get(row);
    }

    /**
     * Returns all the remove buttons of this list
     * @return the remove buttons
     */
    public List getPreAssignmentsRemoveButtons() {
        return _PreAssignmentsRemoveButtons;
    }

    /**
     * Removes all the rows in this property list.
     */
    public void removeAllPreAssignmentsRows() {
        // Removes from the last row to the first so the indexes of the rows still to be removed
        // never shift.
        for (int i = _PreAssignmentsRows.size()-1; i>=0; i--) {
            removePreAssignmentsRow(i);
        }
    }

    /**
     * Removes the row holding the given model object
     * @param modelObject the model object whose row is removed
     */
    public void removePreAssignmentsRow(TWModelObject modelObject) {
        // Precondition: modelObject must be bound to some row. Otherwise row stays -1 and get(-1)
        // throws IndexOutOfBoundsException.
        int row = -1;
        // The row < 0 test stops the outer loop at the first match. Inside a row, editors with
        // null data, such as preEquals, are skipped, and only the first editor holding data is
        // compared before the break.
        for (int i=0; i<_PreAssignmentsRows.size() && row<0; i++) {
            // The cast requires every stored row list to be an ArrayList.
            ArrayList editors = (ArrayList)
                _PreAssignmentsRows.get(i);
            for (int j=0; j<editors.size(); j++) {
                TWPropertyEditor editor =
                    (TWPropertyEditor) editors.get(j);
                Object data = editor.getData();
                if (data==null) {
                    continue; // this is okay
                }
                // only the first editor holding data is compared
                if (modelObject.equals(editor.getData())) {
                    row = i;
                }
                break;
            }
        }
        removePreAssignmentsRow(row);
    }

    /**
     * Removes the specified row
     * @param row the row to remove
     */
    protected void removePreAssignmentsRow(int row) {
        // Editors are disposed first, then the row's toolbar, which also disposes its remove
        // ToolItem. After that the same index is removed from the toolbar, row and remove-button
        // lists, so they stay aligned.
        ArrayList editors = (ArrayList) _PreAssignmentsRows.get(row);
        for (int i = 0; i < editors.size(); i++) {
            TWPropertyEditor editor =
                (TWPropertyEditor) editors.get(i);
            disposePreAssignmentsRowEditor(editor);
        }
        _PreAssignmentsToolbars.get(row).dispose();
        _PreAssignmentsToolbars.remove(row);
        _PreAssignmentsRows.remove(row);
        _PreAssignmentsRemoveButtons.remove(row);
    }

    /**
     * Disposes the editor.
     * @param editor the editor to dispose
     */
    protected void disposePreAssignmentsRowEditor(TWPropertyEditor editor) {
        editor.clearData();
        editor.getControl().dispose();
    }

    /**
     * Allows to get editor for given name at given row
     * @param row the row
     * @param propertyEditorName the editor name
     * @return TWPropertyEditor - editor, or null if there is no editor with this name
     */
    public TWPropertyEditor getPreAssignmentsEditor(int row, String propertyEditorName) {
        ArrayList editors = (ArrayList) _PreAssignmentsRows.get(row);
        for (int i = 0; i < editors.size(); i++) {
            TWPropertyEditor editor =
                (TWPropertyEditor) editors.get(i);
            if (editor.getName().equals(propertyEditorName)) {
                return editor;
            }
        }
        return null;
    }

    private TWSection _PostSection;
    private Composite _PostSectionClient;
    private Composite _PostSectionHeader;
    private boolean _controlsCreatedPostSection;

    private ImageHyperlinkFacade _AddPostSelection;

    private Composite _PostAssignmentsTable;

    private Composite _PostAssignmentsButtons;

}
