/*
 * Builds and runs the SWT content of the Java connector definition tab: a scrolled page holding
 * one expandable section with a class selector, a method combo and a check box. createControl
 * builds the widgets and then sizes the page through updateUI. Disposing the root control calls
 * cleanup, which unbinds everything. Every editor is registered by name in propertyEditors and
 * routes its events to redispatcher. The class and check-box editors are bound to the
 * configuration given to set_connectorConfig, and the view also listens to that configuration.
 * Read-only state and the configuration may be set before or after the controls exist.
 */
package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.reflectionconnector.editors.JavaClassSelectorEditor;
import com.alvilin.client.ae.forms.reflectionconnector.model.adapters.JavaMethodComboContentProvider;
import com.alvilin.client.ae.forms.reflectionconnector.model.adapters.JavaMethodComboEditor;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.component.javaconnector.persistence.JavaConnector;
import com.alvilin.server.eai.core.JavaConnectorConfiguration;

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

/**
 * The Java connector step's definition tab: the class (javaClass, the configuration's className),
 * its methods as the server lists them (javaClassMethods) and whether Java beans are translated
 * (isCompatible). The class and the flag are bound to the step's configuration.
 */
public abstract class JavaConnectorDefTabViewAG extends TWAbstractView
{
    private static final Logger log = Logger.getLogger(JavaConnectorDefTabViewAG.class);

    protected static final String EDITOR_JAVACLASS = "javaClass";
    protected static final String EDITOR_JAVACLASSMETHODS = "javaClassMethods";
    protected static final String EDITOR_ISCOMPATIBLE = "isCompatible";

    private TWToolkit twtoolkit;

    private IAdaptable adapter;

    /**
     * Null until createControl runs and null again after cleanup, which is why dispose checks it
     * first.
     */
    private Control rootControl;

    /**
     * Applied to each editor as initEditor creates it, so a value set before createControl still
     * takes effect.
     */
    private boolean readOnly;

    /**
     * Filled by initEditor, keyed by editor name; it drives getPropertyEditor lookups, setReadOnly
     * and the unbinding in cleanup.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

    private ScrolledComposite _JavaConnectorDefPage;

    private Composite _JavaConnectorDefPageContent;

    private TWSection _DefinitionSection;

    private Composite _DefinitionSectionClient;

    private TWPropertyEditor _javaClass;

    private TWPropertyEditor _javaClassMethods;

    private TWPropertyEditor _isCompatible;

    protected JavaConnector connector;

    protected JavaConnectorConfiguration connectorConfig;

    public JavaConnectorDefTabViewAG(TWToolkit twtoolkit)
    {
        this.twtoolkit = twtoolkit;
    }

    public JavaConnectorDefTabViewAG(TWToolkit twtoolkit, IAdaptable adapter)
    {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    public void setAdapter(IAdaptable adapter)
    {
        this.adapter = adapter;
    }

    public void createControl(Composite parent)
    {
        // The parent is replaced by the composite that createControlBody returns, so the page is
        // built inside that body rather than directly in the given composite.
        parent = createControlBody(parent, twtoolkit);
        rootControl = initJavaConnectorDefPage(parent);
        // Sizing has to follow the build, because the scrolled page needs the finished content to
        // compute its minimum size.
        updateUI();
        // Disposal of the root, whether through dispose or through disposal of a parent, reaches
        // cleanup through this listener.
        rootControl.addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
                cleanup();
            }
        });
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

    /** Runs when the root control is disposed: the editors and the view leave the configuration. */
    public void cleanup()
    {
        rootControl = null;
        // clearData runs on every registered editor, including the method combo, which never
        // received the configuration.
        for (TWPropertyEditor editor : propertyEditors.values())
        {
            editor.clearData();
        }
        // The view's listener is removed before the reference is dropped, so the configuration
        // stops notifying a view that no longer exists.
        if (connectorConfig != null)
        {
            connectorConfig.removePropertyChangeListener(this);
        }
        connectorConfig = null;
        connector = null;
    }

    public void updateUI()
    {
        updatePageUI();
    }

    public void updatePageUI()
    {
        // Before createControl or after disposal there is nothing to lay out, so the call returns
        // without effect.
        if (_JavaConnectorDefPage == null || _JavaConnectorDefPage.isDisposed())
        {
            return;
        }
        // SWT.DEFAULT in both directions asks for the content's preferred size. It becomes the
        // minimum, so scroll bars appear when the tab is smaller than its content.
        _JavaConnectorDefPage.setMinSize(_JavaConnectorDefPageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _JavaConnectorDefPageContent.layout();
    }

    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
        for (TWPropertyEditor editor : propertyEditors.values())
        {
            editor.setReadOnly(readOnly);
        }
    }

    public TWPropertyEditor getPropertyEditor(String name)
    {
        TWPropertyEditor editor = propertyEditors.get(name);
        // An editor registered under the name takes priority; any other name is looked up through
        // TWViewUtils.
        return editor == null ? TWViewUtils.getPropertyEditor(this, name) : editor;
    }

    protected ScrolledComposite initJavaConnectorDefPage(Composite parent)
    {
        _JavaConnectorDefPage = twtoolkit.createScrolledComposite(parent);
        _JavaConnectorDefPageContent = twtoolkit.createComposite(_JavaConnectorDefPage);
        // One equal-width column with five-pixel margins holds the single section.
        GridLayout gridLayout = new GridLayout(1, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _JavaConnectorDefPageContent.setLayout(gridLayout);
        _JavaConnectorDefPage.setContent(_JavaConnectorDefPageContent);
        initDefinitionSection(_JavaConnectorDefPageContent);
        return _JavaConnectorDefPage;
    }

    protected Control initDefinitionSection(Composite parent)
    {
        // The section starts expanded, with a title bar and a twistie that collapses it.
        _DefinitionSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        _DefinitionSection.setText(Messages.JavaConnectorDefTab_javaClass);
        _DefinitionSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        _DefinitionSectionClient = twtoolkit.createComposite(_DefinitionSection);
        _DefinitionSection.setClient(_DefinitionSectionClient);
        // each editor: its label, its modifiers, its widget
        _DefinitionSectionClient.setLayout(new GridLayout(3, false));
        // The call order sets the row order in the three-column grid: class, then methods, then
        // check box.
        initJavaClass(_DefinitionSectionClient);
        initJavaClassMethods(_DefinitionSectionClient);
        initIsCompatible(_DefinitionSectionClient);
        return _DefinitionSection;
    }

    protected Control initJavaClass(Composite parent)
    {
        _javaClass = new JavaClassSelectorEditor();
        return initEditor(_javaClass, parent, EDITOR_JAVACLASS, "className", Messages.JavaConnectorDefTab_javaClass, null);
    }

    protected Control initJavaClassMethods(Composite parent)
    {
        _javaClassMethods = new JavaMethodComboEditor();
        // A null property name keeps this editor from being bound to the configuration, here and
        // in set_connectorConfig. Its choices come from the content provider placed in its
        // settings.
        return initEditor(_javaClassMethods, parent, EDITOR_JAVACLASSMETHODS, null, Messages.JavaConnectorDefTab_method, new JavaMethodComboContentProvider());
    }

    protected Control initIsCompatible(Composite parent)
    {
        _isCompatible = new CheckBoxPropertyEditor();
        return initEditor(_isCompatible, parent, EDITOR_ISCOMPATIBLE, "isCompatible", Messages.JavaConnectorDefTab_translateJavaBeans, null);
    }

    /** Creates, names and registers the editor; it is bound when a configuration is set. */
    private Control initEditor(TWPropertyEditor editor, Composite parent, String name, String propertyName, String display, Object contentProvider)
    {
        // The settings carry the editor's name and label text to createControl, plus the content
        // provider object for the combo when one is given.
        Map settings = new HashMap();
        settings.put("name", name);
        settings.put("display", display);
        if (contentProvider != null)
        {
            settings.put("comboContentProviderClass", contentProvider);
        }
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, settings);
        editor.setName(name);
        // The name and property name are set after createControl. The controller later uses both
        // to choose a branch, and it ignores editors with a null property name.
        editor.setPropertyName(propertyName);
        propertyEditors.put(name, editor);
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        editor.setReadOnly(readOnly);
        // A configuration set before the controls existed is bound here, so these editors show it
        // whichever of createControl and set_connectorConfig runs first.
        if (connectorConfig != null && propertyName != null)
        {
            editor.setData(connectorConfig);
        }
        return editor.getControl();
    }

    public TWPropertyEditor getJavaClass()
    {
        return _javaClass;
    }

    public TWPropertyEditor getJavaClassMethods()
    {
        return _javaClassMethods;
    }

    public TWPropertyEditor getIsCompatible()
    {
        return _isCompatible;
    }

    public void set_connector(JavaConnector connector)
    {
        // Only stored; none of this view's editors is bound to the connector.
        this.connector = connector;
    }

    /** Binds the configuration: the class and flag editors show it, the view hears of its changes. */
    public void set_connectorConfig(JavaConnectorConfiguration connectorConfig)
    {
        if (log.isDebugEnabled())
        {
            log.debug("set_connectorConfig(" + connectorConfig + ")");
        }
        // The view's listener moves from the old configuration to the new one, so it hears changes
        // from the bound configuration alone. A null argument simply unbinds.
        if (this.connectorConfig != null)
        {
            this.connectorConfig.removePropertyChangeListener(this);
        }
        this.connectorConfig = connectorConfig;
        if (connectorConfig != null)
        {
            connectorConfig.addPropertyChangeListener(this);
        }
        // Before createControl the editors do not exist yet, and initEditor binds them later. Only
        // the class and check-box editors take the configuration, matching the two created with a
        // property name.
        if (_javaClass != null)
        {
            _javaClass.setData(connectorConfig);
            _isCompatible.setData(connectorConfig);
        }
    }
}
