/*
 * Builds the web service step's header tab: a scrolled page with a parameters tree, a details
 * section for the selected connector parameter and a section for the SOAP header parameter's
 * settings. Every editor created in createControl is kept by name, together with a flag telling
 * whether it belongs to the header section. set_connectorParam and set_headerParam use that flag
 * to bind each bean only to its own editors. createControl must run before these setters, since
 * binding walks the editors built there. The view listens to the connector and to connectorParam,
 * and drops these listeners when its root control is disposed.
 */
package com.alvilin.client.ae.forms.wsconnector.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.soapconnector.model.SOAPConnectorParamTreeModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLineExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLinePointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleLabelPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.SOAPConnectorHeaderParameter;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.component.wsconnector.persistence.WSConnector;
import com.alvilin.server.eai.core.ConnectorParameter;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The generated base of the web service step's header tab, on the pattern of the generated views
 * (its sections as the SOAP connector editor's): the operation's parameters as a tree, the
 * selected parameter's details (bound to connectorParam) and a SOAP header parameter's details
 * (bound to headerParam).
 */
public abstract class WSConnectorHeaderTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener
{
    private static final Logger log = Logger.getLogger(WSConnectorHeaderTabViewAG.class);

    private final TWToolkit twtoolkit;
    private IAdaptable adapter;
    private Control rootControl;
    private ScrolledComposite _Page;
    private Composite _PageContent;
    private TWSection _HeaderParameterDetailsSection;
    /**
     * Editors by their settings name; a second editor added under the same name would replace the
     * first here.
     */
    private final Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    /**
     * For each editor name, true if add placed it in the header section (bound to headerParam),
     * false if it is bound to connectorParam.
     */
    private final Map<String, Boolean> boundToHeader = CollectionsFactory.newHashMap();
    /**
     * Remembered so that editors created later in add start with the current read-only state.
     */
    private boolean readOnly;

    protected WSConnector connector;
    protected SOAPConnectorConfiguration connectorConfig;
    protected ConnectorParameter connectorParam;
    protected SOAPConnectorHeaderParameter headerParam;

    public WSConnectorHeaderTabViewAG(TWToolkit twtoolkit)
    {
        this.twtoolkit = twtoolkit;
    }

    public WSConnectorHeaderTabViewAG(TWToolkit twtoolkit, IAdaptable adapter)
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
            rootControl.dispose();
    }

    public void preInitGUI(Composite parent)
    {
    }

    public void postInitGUI(Composite parent)
    {
    }

    public void updateUI()
    {
        // Nothing is laid out once the page has been disposed with its parent.
        if (_Page != null && !_Page.isDisposed())
        {
            // Setting the scrolled page's minimum size to the content's preferred size is what
            // lets the page scroll over content larger than itself.
            _Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
            // layout(true, true) discards cached sizes and lays out every descendant, so editors
            // that changed size are placed again.
            _PageContent.layout(true, true);
        }
    }

    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
        for (TWPropertyEditor editor : propertyEditors.values())
            editor.setReadOnly(readOnly);
    }

    public TWPropertyEditor getPropertyEditor(String name)
    {
        TWPropertyEditor editor = propertyEditors.get(name);
        // Names that add did not register fall back to the shared lookup in TWViewUtils.
        return editor != null ? editor : TWViewUtils.getPropertyEditor(this, name);
    }

    public void createControl(Composite parent)
    {
        // parent is replaced by the body composite from createControlBody, and everything below,
        // hooks included, is built inside it.
        parent = createControlBody(parent, twtoolkit);
        preInitGUI(parent);
        _Page = twtoolkit.createScrolledComposite(parent);
        _PageContent = twtoolkit.createComposite(_Page);
        GridLayout layout = new GridLayout(1, true);
        layout.marginHeight = layout.marginWidth = 5;
        _PageContent.setLayout(layout);
        _Page.setContent(_PageContent);
        // Only the parameters section is created with fill true, so it alone grabs the page's
        // extra vertical space.
        Composite parameters = (Composite) createSection(Messages.mockups_parameters, true).getClient();
        // The tree gets no propertyName, so add never calls setPropertyName on it. Its content
        // comes from the SOAPConnectorParamTreeModel under treeModel, and fillVertical lets it
        // stretch with its section.
        Map settings = settings("parameters", null, "");
        settings.put("fillVertical", "true");
        settings.put("treeModel", new SOAPConnectorParamTreeModel());
        add(new TreeEditor(), parameters, settings, false);
        Composite details = (Composite) createSection(Messages.mockups_parameters_details, false).getClient();
        // These four editors are added with header false, so set_connectorParam binds them to the
        // selected parameter's description, defaultValue, name and type.
        add(new FreeTextPropertyEditor(), details, settings("paramDescription", "description", Messages.WSConnectorHeaderTab_lombardiParamName), false);
        add(new MultiLinePointyHashPropertyEditor(), details, settings("paramDefaultValue", "defaultValue", Messages.WSConnectorHeaderTab_defaultValue), false);
        add(new SimpleLabelPropertyEditor(), details, settings("paramName", "name", Messages.WSConnectorHeaderTab_webServiceParamName), false);
        add(new FreeTextPropertyEditor(), details, settings("paramType", "type", Messages.WSConnectorHeaderTab_webServiceType), false);
        // Kept in a field so a subclass can reach the header section through
        // getHeaderParameterDetailsSection.
        _HeaderParameterDetailsSection = createSection(Messages.WSConnectorHeaderTab_headerDetails, false);
        Composite header = (Composite) _HeaderParameterDetailsSection.getClient();
        // Header editors, added with header true: set_headerParam binds them to the header
        // parameter's actor, mustUnderstand, scriptUsed and script properties.
        add(new PointyHashPropertyEditor(), header, settings("actor", "actor", Messages.WSConnectorHeaderTab_actor), true);
        add(new PointyHashPropertyEditor(), header, settings("mustUnderstand", "mustUnderstand", Messages.WSConnectorHeaderTab_mustUnderstand), true);
        add(new CheckBoxPropertyEditor(), header, settings("scriptUsed", "scriptUsed", Messages.WSConnectorHeaderTab_useScript), true);
        Map script = settings("script", "script", Messages.mockups_script);
        // The script editor is shown without a label and gets a heightHint of 140.
        script.put("noLabel", "true");
        script.put("heightHint", "140");
        add(new MultiLineExpressionPropertyEditor(), header, script, true);
        rootControl = _Page;
        // a disposed view (its control tree gone with the editor's) no longer listens to the step's connector
        rootControl.addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
                // Both connector listeners added in set_connector and the connectorParam listener
                // added in set_connectorParam are removed; headerParam never gets a listener, so
                // there is none to drop.
                if (connector != null)
                {
                    connector.removeStructureChangeListener(WSConnectorHeaderTabViewAG.this);
                    connector.removePropertyChangeListener(WSConnectorHeaderTabViewAG.this);
                }
                if (connectorParam != null)
                    connectorParam.removePropertyChangeListener(WSConnectorHeaderTabViewAG.this);
            }
        });
        // postInitGUI runs once the root control and its dispose listener exist, and updateUI then
        // sizes the scrolled page to the finished content.
        postInitGUI(parent);
        updateUI();
    }

    private TWSection createSection(String title, boolean fill)
    {
        // Every section starts expanded, with a title bar and a twistie to collapse it.
        TWSection section = twtoolkit.createTWSection(_PageContent, ExpandableComposite.TWISTIE | ExpandableComposite.TITLE_BAR | Section.EXPANDED);
        section.setText(title);
        section.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, fill));
        Composite client = twtoolkit.createComposite(section);
        client.setLayout(new GridLayout(3, false));
        section.setClient(client);
        return section;
    }

    private static Map settings(String name, String propertyName, String display)
    {
        // Each editor gets a fresh raw map, since callers of add put extra keys into some of them.
        // propertyName is left out when null, so add can leave that editor without a property
        // name.
        Map settings = new HashMap();
        settings.put("name", name);
        if (propertyName != null)
            settings.put("propertyName", propertyName);
        settings.put("display", display);
        return settings;
    }

    private void add(TWPropertyEditor editor, Composite parent, Map settings, boolean header)
    {
        String name = (String) settings.get("name");
        // The adapter is set before createControl so the editor has it while building its control;
        // a view made with the one-argument constructor passes null unless setAdapter was called
        // first.
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, settings);
        editor.setName(name);
        if (settings.get("propertyName") != null)
            editor.setPropertyName((String) settings.get("propertyName"));
        // Both maps get the same key, so bind finds a flag for every editor it visits.
        propertyEditors.put(name, editor);
        boundToHeader.put(name, Boolean.valueOf(header));
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        editor.propertyEditorInitialized();
        // readOnly is applied last, after propertyEditorInitialized, so an editor built after a
        // setReadOnly call still matches the view.
        editor.setReadOnly(readOnly);
    }

    public TWPropertyEditor getParameters()
    {
        return propertyEditors.get("parameters");
    }

    public TWPropertyEditor getParamDefaultValue()
    {
        return propertyEditors.get("paramDefaultValue");
    }

    public TWSection getHeaderParameterDetailsSection()
    {
        return _HeaderParameterDetailsSection;
    }

    public void objectAdded(TWModelObjectStructureChangeEvent evt)
    {
        // Structure changes of the connector are only logged; this tab rebuilds nothing when
        // objects are added or removed.
        if (log.isDebugEnabled()) log.debug("objectAdded(" + evt + ")");
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent evt)
    {
        if (log.isDebugEnabled()) log.debug("objectRemoved(" + evt + ")");
    }

    @UIThread
    protected void set_connector(WSConnector connector)
    {
        // The old connector is detached before the new one is attached, so the view listens to at
        // most one connector; passing null only detaches.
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
        this.connectorConfig = connectorConfig;
    }

    /** The parameter the details section edits; the parameters tree is not bound to it. */
    @UIThread
    protected void set_connectorParam(ConnectorParameter connectorParam)
    {
        if (this.connectorParam != null)
            this.connectorParam.removePropertyChangeListener(this);
        this.connectorParam = connectorParam;
        if (this.connectorParam != null)
            this.connectorParam.addPropertyChangeListener(this);
        // Example: choosing a parameter p calls setData(p) on paramDescription, paramDefaultValue,
        // paramName and paramType and leaves the header editors alone; null clears those four
        // instead.
        bind(false, connectorParam);
    }

    @UIThread
    protected void set_headerParam(SOAPConnectorHeaderParameter headerParam)
    {
        // headerParam is only bound to the header editors; unlike connectorParam, the view does
        // not listen to it.
        this.headerParam = headerParam;
        bind(true, headerParam);
    }

    private void bind(boolean header, Object data)
    {
        for (Map.Entry<String, TWPropertyEditor> entry : propertyEditors.entrySet())
        {
            // Editors without a property name are skipped, and only those whose flag matches
            // header are touched.
            if (entry.getValue().getPropertyName() != null && boundToHeader.get(entry.getKey()).booleanValue() == header)
            {
                // A null bean clears the editors' data rather than setting null as their data.
                if (data == null)
                    entry.getValue().clearData();
                else
                    entry.getValue().setData(data);
            }
        }
    }
}
