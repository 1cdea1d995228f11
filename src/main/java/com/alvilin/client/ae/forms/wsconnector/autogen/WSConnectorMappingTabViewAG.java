/*
 * Builds the web service step's mapping tab: a scrolled page with an input and an output section,
 * each holding a two-column table with one row per ConnectorParameter the subclass adds. A row is
 * an expression editor for the parameter's argumentVariable and a label showing its description.
 * Rows are addressed by their index in the row lists, and that index shifts down after a removal.
 * The view listens to the connector for structure changes and hands them to the abstract dispatch
 * methods; set_connector swaps those listeners, and they are dropped when the root control is
 * disposed. createControl must run before rows are created or text clients are requested.
 */
package com.alvilin.client.ae.forms.wsconnector.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleLabelPropertyEditor;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.component.wsconnector.persistence.WSConnector;
import com.alvilin.server.eai.core.ConnectorParameter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The generated base of the web service step's mapping tab, on the pattern of the generated
 * views: an input and an output section, each a table with a row for each of the operation's
 * parameters: the service's variable (or expression) the parameter is mapped to, bound to the
 * parameter's argumentVariable, and the parameter's description.
 */
public abstract class WSConnectorMappingTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener
{
    private static final Logger log = Logger.getLogger(WSConnectorMappingTabViewAG.class);

    /**
     * Names given to the two editors of every row; getEditor finds a row's editor by these.
     */
    protected static final String EDITOR_ARGUMENTVARIABLE = "argumentVariable";
    protected static final String EDITOR_PARAMETERLABEL = "parameterLabel";

    private final TWToolkit twtoolkit;
    private IAdaptable adapter;
    private Control rootControl;
    private ScrolledComposite _Page;
    private Composite _PageContent;
    private TWSection _InputMappingSection;
    private TWSection _OutputMapSection;
    /**
     * Composites inside the sections' clients into which createRow builds the rows.
     */
    private Composite _InputProcessParameterMappingTable;
    private Composite _OutputProcessParameterMappingTable;
    /**
     * One list of editors per row, in creation order; the list index is the row number createRow
     * returned.
     */
    private final List<List<TWPropertyEditor>> _InputProcessParameterMappingRows = CollectionsFactory.newArrayList();
    private final List<List<TWPropertyEditor>> _OutputProcessParameterMappingRows = CollectionsFactory.newArrayList();
    /**
     * Created on the first addCustomFacade call; null means no facades.
     */
    private List<ControlFacade> customFacades;
    private boolean readOnly;

    protected WSConnector connector;
    protected SOAPConnectorConfiguration connectorConfig;

    public WSConnectorMappingTabViewAG(TWToolkit twtoolkit)
    {
        this.twtoolkit = twtoolkit;
    }

    public WSConnectorMappingTabViewAG(TWToolkit twtoolkit, IAdaptable adapter)
    {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    public void setAdapter(IAdaptable adapter)
    {
        this.adapter = adapter;
    }

    public Control getControl()
    {
        return rootControl;
    }

    public void dispose()
    {
        if (rootControl != null)
        {
            rootControl.dispose();
        }
    }

    public void preInitGUI(Composite parent)
    {
    }

    public void postInitGUI(Composite parent)
    {
    }

    public void updateUI()
    {
        if (_Page != null && !_Page.isDisposed())
        {
            _Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
            _PageContent.layout(true, true);
        }
    }

    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
        // Every editor of every row, description labels included, gets the flag; a new row's
        // variable editor reads the field in createRow.
        for (List<TWPropertyEditor> row : _InputProcessParameterMappingRows)
            for (TWPropertyEditor editor : row)
                editor.setReadOnly(readOnly);
        for (List<TWPropertyEditor> row : _OutputProcessParameterMappingRows)
            for (TWPropertyEditor editor : row)
                editor.setReadOnly(readOnly);
        // addCustomFacade does not apply the flag, so a facade added after this call keeps its own
        // state until setReadOnly runs again.
        if (customFacades != null)
            for (ControlFacade facade : customFacades)
                facade.setReadOnly(readOnly);
    }

    public void addCustomFacade(ControlFacade facade)
    {
        if (customFacades == null)
            customFacades = CollectionsFactory.newArrayList();
        customFacades.add(facade);
    }

    public void createControl(Composite parent)
    {
        // parent becomes the body composite from createControlBody, inside which the page and the
        // hooks are built.
        parent = createControlBody(parent, twtoolkit);
        preInitGUI(parent);
        _Page = twtoolkit.createScrolledComposite(parent);
        _PageContent = twtoolkit.createComposite(_Page);
        GridLayout layout = new GridLayout(1, true);
        layout.marginHeight = layout.marginWidth = 5;
        _PageContent.setLayout(layout);
        _Page.setContent(_PageContent);
        // Both section and table fields are set here, so the text-client getters and row creation
        // need createControl to have run first.
        _InputMappingSection = createSection(Messages.mockups_input_mapping);
        _InputProcessParameterMappingTable = createTable(_InputMappingSection);
        _OutputMapSection = createSection(Messages.mockups_output_mapping);
        _OutputProcessParameterMappingTable = createTable(_OutputMapSection);
        rootControl = _Page;
        // a disposed view (its control tree gone with the editor's) no longer listens to the step's connector
        rootControl.addDisposeListener(new DisposeListener()
        {
            // Drops both connector listeners added in set_connector once the page is disposed, so
            // a connector that outlives the view stops notifying it.
            public void widgetDisposed(DisposeEvent e)
            {
                if (connector != null)
                {
                    connector.removeStructureChangeListener(WSConnectorMappingTabViewAG.this);
                    connector.removePropertyChangeListener(WSConnectorMappingTabViewAG.this);
                }
            }
        });
        postInitGUI(parent);
        // updateUI sizes the scrolled page to the finished content after postInitGUI.
        updateUI();
    }

    private TWSection createSection(String title)
    {
        TWSection section = twtoolkit.createTWSection(_PageContent, ExpandableComposite.TWISTIE | ExpandableComposite.TITLE_BAR | Section.EXPANDED);
        section.setText(title);
        // Sections fill horizontally but do not grab extra vertical space.
        section.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        Composite client = twtoolkit.createComposite(section);
        client.setLayout(new GridLayout(1, false));
        section.setClient(client);
        return section;
    }

    private Composite createTable(TWSection section)
    {
        Composite table = twtoolkit.createComposite((Composite) section.getClient());
        table.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        table.setLayout(new GridLayout(2, false));
        return table;
    }

    private static Composite getTextClient(TWToolkit twtoolkit, TWSection section)
    {
        // The text client is created once and reused, so repeated calls return the same composite;
        // its FillLayout stretches whatever the caller puts into it.
        if (section.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(section);
            client.setLayout(new FillLayout());
            section.setTextClient(client);
        }
        return (Composite) section.getTextClient();
    }

    public Composite getInputMappingSectionTextClient()
    {
        return getTextClient(twtoolkit, _InputMappingSection);
    }

    public Composite getOutputMapSectionTextClient()
    {
        return getTextClient(twtoolkit, _OutputMapSection);
    }

    public void objectAdded(TWModelObjectStructureChangeEvent evt)
    {
        // The subclass's dispatch methods get only the affected model object, not the event.
        dispatchObjectAdded(evt.getModelObject());
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent evt)
    {
        dispatchObjectRemoved(evt.getModelObject());
    }

    protected abstract void dispatchObjectAdded(TWModelObject modelObject);

    protected abstract void dispatchObjectRemoved(TWModelObject modelObject);

    @UIThread
    protected void set_connector(WSConnector connector)
    {
        if (log.isDebugEnabled())
            log.debug("set_connector(" + connector + ")");
        // The previous connector is detached first, so the view listens to at most one connector;
        // null only detaches.
        if (this.connector != null)
        {
            this.connector.removeStructureChangeListener(this);
            this.connector.removePropertyChangeListener(this);
        }
        this.connector = connector;
        if (this.connector != null)
        {
            this.connector.addStructureChangeListener(this);
            this.connector.addPropertyChangeListener(this);
        }
    }

    @UIThread
    protected void set_connectorConfig(SOAPConnectorConfiguration connectorConfig)
    {
        if (log.isDebugEnabled())
            log.debug("set_connectorConfig(" + connectorConfig + ")");
        this.connectorConfig = connectorConfig;
    }

    public int createNewInputProcessParameterMappingRow(ConnectorParameter bean)
    {
        // Returns the new row's index in the input rows, which the later get and remove calls
        // take.
        return createRow(_InputProcessParameterMappingTable, _InputProcessParameterMappingRows, bean);
    }

    public int createNewOutputProcessParameterMappingRow(ConnectorParameter bean)
    {
        return createRow(_OutputProcessParameterMappingTable, _OutputProcessParameterMappingRows, bean);
    }

    private int createRow(Composite table, List<List<TWPropertyEditor>> rows, ConnectorParameter bean)
    {
        List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
        // The variable editor gets the view's adapter before its control is built and is wired to
        // redispatcher; the label below is given no redispatcher listeners.
        TWPropertyEditor variable = new JavaScriptExpressionPropertyEditor();
        variable.setAdapter(adapter);
        variable.createControl(table, twtoolkit, getArgumentVariableSettings());
        variable.setName(EDITOR_ARGUMENTVARIABLE);
        variable.setPropertyName("argumentVariable");
        variable.addPropertyChangeListener(redispatcher);
        variable.addPropertyEditorEventListener(redispatcher);
        variable.setData(bean);
        // Takes the readOnly flag as it is at creation; the label is not set here.
        variable.setReadOnly(readOnly);
        editors.add(variable);
        TWPropertyEditor label = new SimpleLabelPropertyEditor();
        label.setAdapter(adapter);
        label.createControl(table, twtoolkit, getParameterLabelSettings());
        label.setName(EDITOR_PARAMETERLABEL);
        label.setPropertyName("description");
        label.setData(bean);
        editors.add(label);
        rows.add(editors);
        // Example: with two input rows already present, the third call returns 2.
        return rows.size() - 1;
    }

    /**
     * Protected so a subclass can change the variable editor's settings; name and propertyName are
     * set again on the editor after createControl.
     */
    protected Map getArgumentVariableSettings()
    {
        Map settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", EDITOR_ARGUMENTVARIABLE);
        settings.put("propertyName", "argumentVariable");
        settings.put("listFill", "true");
        // The variable column is hinted 300 wide and the label column 200.
        settings.put("widthHint", "300");
        return settings;
    }

    protected Map getParameterLabelSettings()
    {
        Map settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", EDITOR_PARAMETERLABEL);
        settings.put("propertyName", "description");
        settings.put("widthHint", "200");
        return settings;
    }

    protected void removeInputProcessParameterMappingRow(int row)
    {
        removeRow(_InputProcessParameterMappingRows, row);
    }

    protected void removeOutputProcessParameterMappingRow(int row)
    {
        removeRow(_OutputProcessParameterMappingRows, row);
    }

    private static void removeRow(List<List<TWPropertyEditor>> rows, int row)
    {
        // Each editor of the row drops its bean and has its control disposed before the row leaves
        // the list.
        for (TWPropertyEditor editor : rows.get(row))
        {
            editor.clearData();
            editor.getControl().dispose();
        }
        // Removing by index shifts the later rows down: with rows 0, 1 and 2, removing 1 makes the
        // former row 2 into row 1, so callers holding row numbers must renumber. An index out of
        // range throws IndexOutOfBoundsException.
        rows.remove(row);
    }

    /** The view has no editors outside its rows: the name is looked up as the generated views do. */
    public TWPropertyEditor getPropertyEditor(String name)
    {
        return TWViewUtils.getPropertyEditor(this, name);
    }

    /** The editor of that name in the row, null if none. */
    public TWPropertyEditor getInputProcessParameterMappingEditor(int row, String propertyEditorName)
    {
        return getEditor(_InputProcessParameterMappingRows, row, propertyEditorName);
    }

    public TWPropertyEditor getOutputProcessParameterMappingEditor(int row, String propertyEditorName)
    {
        return getEditor(_OutputProcessParameterMappingRows, row, propertyEditorName);
    }

    private static TWPropertyEditor getEditor(List<List<TWPropertyEditor>> rows, int row, String propertyEditorName)
    {
        // A row index out of range throws IndexOutOfBoundsException from List.get.
        for (TWPropertyEditor editor : rows.get(row))
        {
            if (editor.getName().equals(propertyEditorName))
                return editor;
        }
        return null;
    }

    protected void updateInputProcessParameterMappingTableAfterRowChange()
    {
        // To be called after input rows are created or removed, so the table and the scrolled page
        // are laid out again.
        updateTable(_InputProcessParameterMappingTable);
    }

    protected void updateOutputProcessParameterMappingTableAfterRowChange()
    {
        updateTable(_OutputProcessParameterMappingTable);
    }

    private void updateTable(Composite table)
    {
        // A table that was never built, or is already disposed, is left alone.
        if (table == null || table.isDisposed())
            return;
        // layout(true) lays the table out again with fresh sizes, and updateUI then resets the
        // page's scroll size for the changed row count.
        table.layout(true);
        updateUI();
    }
}
