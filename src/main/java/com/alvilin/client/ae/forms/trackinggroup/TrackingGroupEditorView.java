/*
 * Builds and binds the tracking group editor's form. createControl lays out three sections in a
 * scrolled page: the group's properties, the tracked fields table, and the selected field's
 * details. Each property editor is registered by its name. isOfField splits the editors into group
 * and field editors, and set_trackingGroup and set_trackedField bind each set to its object. Field
 * editors stay cleared and disabled while no field is selected. Each editor's changes and events
 * are handed to redispatcher. refresh re-reads the table and rebinds both sets after an operation.
 */
package com.alvilin.client.ae.forms.trackinggroup;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.trackinggroup.model.TrackedFieldTableModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.TrackedVariable;
import com.alvilin.client.persistence.TrackingGroup;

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
 * The view of the tracking group editor, on the pattern of the generated views: the group's name
 * and description, the table of its tracked fields, and the details of the field selected (name,
 * type as stored, description).
 */
public class TrackingGroupEditorView extends TWAbstractEditorView
{
    /** The tracked field types in their stored eight-character form, and their labels. */
    static final String TYPE_KEYS = "string  ,number  ,datetime";
    /**
     * Labels pair with keys by position, so choosing "Number" stores "number  " with its trailing
     * spaces. Both lists must keep the same count and order.
     */
    static final String TYPE_LABELS = "String,Number,Date";

    private final TWToolkit twtoolkit;
    private IAdaptable adapter;
    private ScrolledComposite page;
    private Composite pageContent;
    /**
     * Holds every editor by its name for the bind loops and getPropertyEditor. The names are
     * distinct even where property names repeat, for example "fieldName" and "name" both edit
     * name. An editor added under a name already in use would replace the first.
     */
    private final Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    /**
     * Kept separately so that refresh can reach the table's viewer.
     */
    private TWPropertyEditor _trackedFields;
    /**
     * Applied to each editor as addEditor builds it, and to all editors at once by setReadOnly.
     */
    private boolean readOnly;

    protected TrackingGroup trackingGroup;
    protected TrackedVariable trackedField;

    public TrackingGroupEditorView(TWToolkit twtoolkit)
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
        // Until a group is bound, the title falls back to the type's generic label.
        return trackingGroup == null ? Messages.TypeGrouper_humanTypeNames_TrackingGroup : trackingGroup.getName();
    }

    @Override
    protected Image getEditorImage()
    {
        return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_TOOLS_TRACKING_GROUP_16x16);
    }

    public void createControl(Composite parent)
    {
        parent = createControlBody(parent, twtoolkit);
        page = twtoolkit.createScrolledComposite(parent);
        pageContent = twtoolkit.createComposite(page);
        GridLayout gridLayout = new GridLayout(1, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        pageContent.setLayout(gridLayout);
        page.setContent(pageContent);

        Composite group = createSection(pageContent, Messages.TypeGrouper_humanTypeNames_TrackingGroup);
        // Group editors pass ofGroup true. Field editors pass false and are bound later by
        // set_trackedField.
        addEditor(new FreeTextPropertyEditor(), group, settings("name", "name", Messages.mockups_name), true);
        addEditor(new DocumentationPropertyEditor(), group, settings("description", "description", Messages.mockups_documentation), true);

        Composite fields = createSection(pageContent, Messages.TrackingGroupEditorMockup_trackedFields);
        // The table edits the group's trackedVariables property under the editor name
        // trackedFields, which is the name the editor class skips in propertyChange.
        Map settings = settings("trackedFields", "trackedVariables", Messages.TrackingGroupEditorMockup_trackedFields);
        settings.put("fillVertical", "true");
        settings.put("tableModel", new TrackedFieldTableModel());
        // fields are added; none is removed here
        settings.put("removeButton", "false");
        _trackedFields = addEditor(new TableEditor(), fields, settings, true);

        Composite details = createSection(pageContent, Messages.TrackingGroupEditorMockup_fieldDetails);
        // It is named "fieldName" although its property is "name", so isOfField can tell it apart
        // from the group's name editor.
        addEditor(new FreeTextPropertyEditor(), details, settings("fieldName", "name", Messages.mockups_name), false);
        settings = settings("type", "type", Messages.TrackingGroupEditorMockup_type);
        settings.put("comboDisplayValues", TYPE_LABELS);
        settings.put("comboDisplayKeys", TYPE_KEYS);
        addEditor(new ComboPropertyEditor(), details, settings, false);
        addEditor(new DocumentationPropertyEditor(), details, settings("fieldDescription", "description", Messages.mockups_documentation), false);

        // No field is selected at first, so the detail editors start cleared and disabled.
        set_trackedField(null);
        updateUI();
    }

    private Composite createSection(Composite parent, String title)
    {
        TWSection section = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.EXPANDED);
        section.setText(title);
        section.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        Composite client = twtoolkit.createComposite(section);
        section.setClient(client);
        // Each section's client is a three-column grid with tight spacing, and the property
        // editors' controls are placed in it.
        GridLayout gl = new GridLayout(3, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        client.setLayout(gl);
        return client;
    }

    private Map settings(String name, String propertyName, String display)
    {
        Map settings = new HashMap();
        settings.put("name", name);
        settings.put("propertyName", propertyName);
        settings.put("display", display);
        return settings;
    }

    /** Builds the editor, hands its changes and events on, and binds it to the group or to the field. */
    private TWPropertyEditor addEditor(TWPropertyEditor editor, Composite parent, Map settings, boolean ofGroup)
    {
        // The adapter is read here, so setAdapter must already have run; otherwise each editor
        // gets null.
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, settings);
        editor.setName((String) settings.get("name"));
        editor.setPropertyName((String) settings.get("propertyName"));
        propertyEditors.put(editor.getName(), editor);
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        editor.propertyEditorInitialized();
        editor.setReadOnly(readOnly);
        // While createControl runs, the group is normally still null, because the editor binds it
        // afterwards. set_trackingGroup then binds these editors.
        if (ofGroup && trackingGroup != null)
        {
            editor.setData(trackingGroup);
        }
        return editor;
    }

    static boolean isOfField(String editorName)
    {
        // Any editor not named "name", "description" or "trackedFields" counts as a field editor.
        // For example, "fieldName" returns true. A new group editor's name has to join this list,
        // or it will be bound to the field.
        return !"name".equals(editorName) && !"description".equals(editorName) && !"trackedFields".equals(editorName);
    }

    public void set_trackingGroup(TrackingGroup trackingGroup)
    {
        this.trackingGroup = trackingGroup;
        for (TWPropertyEditor editor : propertyEditors.values())
        {
            if (!isOfField(editor.getName()))
            {
                // Group editors receive the group even when it is null.
                editor.setData(trackingGroup);
            }
        }
        setHeaderDetails();
    }

    /** Shows the field's details; null shows none and disables them. */
    public void set_trackedField(TrackedVariable trackedField)
    {
        this.trackedField = trackedField;
        for (TWPropertyEditor editor : propertyEditors.values())
        {
            if (isOfField(editor.getName()))
            {
                if (trackedField == null)
                {
                    // With no field, the editors are cleared instead of being given null data.
                    editor.clearData();
                }
                else
                {
                    editor.setData(trackedField);
                }
                editor.setEnabled(trackedField != null);
            }
        }
    }

    /** Shows the group as it stands after an operation: its fields and the selected one's details. */
    public void refresh()
    {
        // Once the page is gone, refresh does nothing.
        if (page == null || page.isDisposed())
        {
            return;
        }
        ((TableEditor) _trackedFields).getTableViewer().refresh();
        // Rebinding the group editors makes them show values that an operation changed.
        set_trackingGroup(trackingGroup);
        // The selection is kept only while the field is still among the group's tracked variables;
        // otherwise the details clear and disable.
        set_trackedField(trackedField != null && trackingGroup.getTrackedVariables().contains(trackedField) ? trackedField : null);
    }

    public TWPropertyEditor getTrackedFields()
    {
        return _trackedFields;
    }

    public Control getControl()
    {
        // The scrolled page is the root control, and it is null until createControl runs.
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
        // Lays out all descendants again, then sets the minimum size to the content's preferred
        // size so the scrolled page scrolls to fit it.
        pageContent.layout(true, true);
        page.setMinSize(pageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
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
        // A name not registered here is looked up through TWViewUtils.
        return editor != null ? editor : TWViewUtils.getPropertyEditor(this, name);
    }
}
