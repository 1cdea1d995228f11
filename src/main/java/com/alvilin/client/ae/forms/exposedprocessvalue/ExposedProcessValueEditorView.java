/*
 * Builds the form page of an Epv: a scrolled composite with three titled sections, which hold the
 * value's own fields, the table of its variables, and the fields of one selected variable. Every
 * property editor is registered under its "name" setting, and its changes and events are forwarded
 * through redispatcher. Editors named "name", "description" and "epvVars" are bound to the Epv,
 * and every other editor is bound to the selected EpvVar; set_epv, set_epvVar and refresh route
 * data by that split. createControl must run first, because it makes page and pageContent, which
 * updateUI, refresh and getControl use.
 */
package com.alvilin.client.ae.forms.exposedprocessvalue;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.exposedprocessvalue.model.ExposedProcessValueVariableTableModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvVar;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The view of the exposed process value editor, on the pattern of the generated views: the value's
 * name and description, the table of its variables, and the details of the variable selected.
 */
public class ExposedProcessValueEditorView extends TWAbstractEditorView
{
    private final TWToolkit twtoolkit;
    private IAdaptable adapter;
    private ScrolledComposite page;
    private Composite pageContent;
    /**
     * Keyed by each editor's "name" setting, so names must stay unique: a second editor with the
     * same name would replace the first in this map.
     */
    private final Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    /**
     * The variables table editor, kept so that refresh can reach its table viewer and getEpvVars
     * can return it.
     */
    private TWPropertyEditor _epvVars;
    /**
     * Applied to every editor as addEditor creates it, so editors created after setReadOnly also
     * get the flag.
     */
    private boolean readOnly;
    private boolean epvVarEnabled = true;

    protected Epv epv;
    protected EpvVar epvVar;

    public ExposedProcessValueEditorView(TWToolkit twtoolkit)
    {
        this.twtoolkit = twtoolkit;
    }

    public void setAdapter(IAdaptable adapter)
    {
        this.adapter = adapter;
    }

    @Override
    protected String getEditorName()
    {
        // Before an Epv is set, the header shows the type's display name instead of a value name.
        return epv == null ? Messages.TypeGrouper_humanTypeNames_Epv : epv.getName();
    }

    @Override
    protected Image getEditorImage()
    {
        return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_OUTLINE_GLOBAL_VARIABLE_PARAM_16x16);
    }

    public void createControl(Composite parent)
    {
        // createControlBody returns the composite that the scrolled page is placed in, and parent
        // is replaced with it.
        parent = createControlBody(parent, twtoolkit);
        page = twtoolkit.createScrolledComposite(parent);
        pageContent = twtoolkit.createComposite(page);
        GridLayout gridLayout = new GridLayout(1, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        pageContent.setLayout(gridLayout);
        // The scrolled composite only scrolls pageContent; updateUI sets its minimum size once the
        // sections are filled.
        page.setContent(pageContent);

        Composite exposing = createSection(pageContent, Messages.ExposedProcessValueEditor_exposing);
        addEditor(new FreeTextPropertyEditor(), exposing, "name", "name", Messages.ExposedProcessValueEditor_externalName, true);
        addEditor(new DocumentationPropertyEditor(), exposing, "description", "description", Messages.ExposedProcessValueEditor_externalDescription, true);

        Composite variables = createSection(pageContent, Messages.ExposedProcessValueEditor_exposedProcessValueVariables);
        // The "name" and "propertyName" keys are read back by addEditor; the two extra keys below
        // are settings for the table editor only.
        Map settings = settings("epvVars", "epvVars", Messages.ExposedProcessValueEditor_variables);
        settings.put("fillVertical", "true");
        settings.put("tableModel", new ExposedProcessValueVariableTableModel());
        _epvVars = addEditor(new TableEditor(), variables, settings, true);

        Composite details = createSection(pageContent, Messages.ExposedProcessValueEditor_variableDetails);
        // The name "epvVarName" differs from the value's "name" editor although both edit the
        // property "name", so both can live in propertyEditors, and isOfVariable puts this one on
        // the variable side.
        addEditor(new FreeTextPropertyEditor(), details, "epvVarName", "name", Messages.ExposedProcessValueEditor_externalName, false);
        addEditor(new FreeTextPropertyEditor(), details, "varName", "varName", Messages.ExposedProcessValueEditor_variableName, false);
        addEditor(new CheckBoxPropertyEditor(), details, "isChgActiveProc", "isChgActiveProc",
            Messages.ExposedProcessValueEditor_in_ProgressTasksUseNewValues, false);
        // The settings variable is reused; this map adds "libraryType" for the selector of the
        // variable's type.
        settings = settings("variableTypeRef", "variableTypeRef", Messages.ExposedProcessValueEditor_variableType);
        settings.put("libraryType", "TWClass");
        addEditor(new LibraryElementSelectorEditor(), details, settings, false);

        // No variable is selected yet, so the variable editors start disabled.
        updateAll_epvVar(false);
        // Runs after all sections exist, so the scroll minimum covers the whole page.
        updateUI();
    }

    private Composite createSection(Composite parent, String title)
    {
        TWSection section = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.EXPANDED);
        section.setText(title);
        // Each section fills and grabs the space left in the one-column page layout.
        section.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        Composite client = twtoolkit.createComposite(section);
        section.setClient(client);
        GridLayout gl = new GridLayout(3, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        client.setLayout(gl);
        return client;
    }

    /**
     * Builds the settings map that addEditor reads back for the editor's name and property name.
     */
    private Map settings(String name, String propertyName, String display)
    {
        Map settings = new HashMap();
        settings.put("name", name);
        settings.put("propertyName", propertyName);
        settings.put("display", display);
        return settings;
    }

    private TWPropertyEditor addEditor(TWPropertyEditor editor, Composite parent, String name, String propertyName, String display, boolean ofEpv)
    {
        return addEditor(editor, parent, settings(name, propertyName, display), ofEpv);
    }

    /** Builds the editor, hands its changes and events on, and binds it to the value or to the variable. */
    private TWPropertyEditor addEditor(TWPropertyEditor editor, Composite parent, Map settings, boolean ofEpv)
    {
        // The editor is named from the settings map, and it is registered only after setName, so
        // its key in propertyEditors is the "name" setting.
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, settings);
        editor.setName((String) settings.get("name"));
        editor.setPropertyName((String) settings.get("propertyName"));
        propertyEditors.put(editor.getName(), editor);
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        editor.propertyEditorInitialized();
        // The current read-only flag is applied here, because setReadOnly only reaches editors
        // already in the map.
        editor.setReadOnly(readOnly);
        // Only value editors get data at creation, and only once an Epv is set; variable editors
        // stay empty until set_epvVar is called.
        if (ofEpv && epv != null)
        {
            editor.setData(epv);
        }
        return editor;
    }

    /**
     * Decides by name alone: "epvVarName" gives true, while "name", "description" and "epvVars"
     * give false.
     */
    private boolean isOfVariable(TWPropertyEditor editor)
    {
        String name = editor.getName();
        return !"name".equals(name) && !"description".equals(name) && !"epvVars".equals(name);
    }

    /**
     * Passes the given Epv, null included, to the three value editors, then updates the header
     * with the new name.
     */
    public void set_epv(Epv epv)
    {
        this.epv = epv;
        for (TWPropertyEditor editor : propertyEditors.values())
        {
            if (!isOfVariable(editor))
            {
                editor.setData(epv);
            }
        }
        setHeaderDetails();
    }

    /**
     * A null variable clears the variable editors' data instead of passing null to setData.
     */
    public void set_epvVar(EpvVar epvVar)
    {
        this.epvVar = epvVar;
        for (TWPropertyEditor editor : propertyEditors.values())
        {
            if (isOfVariable(editor))
            {
                if (epvVar == null)
                {
                    editor.clearData();
                }
                else
                {
                    editor.setData(epvVar);
                }
            }
        }
        // The variable editors are enabled only while a variable is given.
        updateAll_epvVar(epvVar != null);
    }

    /** Enables (or disables) the editors of the selected variable. */
    public void updateAll_epvVar(boolean enabled)
    {
        epvVarEnabled = enabled;
        for (TWPropertyEditor editor : propertyEditors.values())
        {
            if (isOfVariable(editor))
            {
                editor.setEnabled(enabled);
            }
        }
    }

    /** Shows the value as it stands after an operation: its variables and the selected one's details. */
    public void refresh()
    {
        // Before createControl, or after dispose, there is no page to refresh.
        if (page == null || page.isDisposed())
        {
            return;
        }
        ((TableEditor) _epvVars).getTableViewer().refresh();
        // The Epv is reapplied so that the name and description editors read it again.
        set_epv(epv);
        // If the selected variable is no longer in the list (for example, after a remove
        // operation), the details are cleared and disabled; otherwise the same variable is shown
        // again.
        if (epvVar != null && !epv.getEpvVars().contains(epvVar))
        {
            set_epvVar(null);
        }
        else
        {
            set_epvVar(epvVar);
        }
    }

    public TWPropertyEditor getEpvVars()
    {
        return _epvVars;
    }

    public Control getControl()
    {
        return page;
    }

    public void dispose()
    {
        if (page != null)
        {
            page.dispose();
        }
    }

    public void updateUI()
    {
        // Lays out every descendant; the minimum size comes from the content's preferred size, so
        // the page scrolls when the view is smaller than that.
        pageContent.layout(true, true);
        page.setMinSize(pageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    }

    /**
     * Updates the editors already created and stores the flag for any editor that addEditor
     * creates later.
     */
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
        // Names not registered here are looked up through TWViewUtils.
        return editor != null ? editor : TWViewUtils.getPropertyEditor(this, name);
    }
}
