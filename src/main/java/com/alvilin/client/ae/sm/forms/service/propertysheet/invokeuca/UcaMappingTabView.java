/*
 * Builds a scrolled page of agent, input and output sections and keeps its mapping rows in step
 * with an invoke-UCA step. Given a step, set_ucaComponent registers the view as its listener,
 * loads the agent choices from its versioning context, resolves its ucaRef and rebuilds the rows.
 * A later ucaRef event from the step goes through propertyChange to setUcaElement, which has the
 * step refresh its mappings before the rows are rebuilt. setAdapter must come before
 * createControl, and createControl before set_ucaComponent, which uses the editors and sections
 * made there.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.invokeuca;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.forms.service.propertysheet.common.LibraryItemChoices;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.delegate.common.UCATreeElement;
import com.alvilin.client.persistence.ParameterMapping;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.component.invokeuca.persistence.InvokeUcaComponent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

/**
 * The invoke-UCA step's mapping tab: the agent the step sends the event of (chosen from the
 * agents of the service's process app), then a row for each input of the agent's service (the
 * expression that gives its value, or its default) and for each output (the variable that takes
 * it). The rows follow the agent's service: they are made again when the agent, or its service,
 * changes.
 */
public class UcaMappingTabView extends TWAbstractView implements PropertyChangeListener
{
    /**
     * Name of the agent's combo editor; mapping editor names always hold a dot, so none can equal
     * this name.
     */
    protected static final String EDITOR_UCA = "attachedUca";

    private final TWToolkit twtoolkit;
    /**
     * Handed to every editor in initEditor, so it must be set before createControl and before any
     * rows are shown.
     */
    private IAdaptable adapter;
    private ScrolledComposite page;
    private Composite content;
    private Composite inputs;
    private Composite outputs;
    private TWPropertyEditor ucaEditor;
    /**
     * Agents of type POType.UCA, read from the step's versioning context; it is both the combo's
     * content provider and the lookup from a ucaRef to its tree element.
     */
    private final LibraryItemChoices<UCATreeElement> ucaChoices = new LibraryItemChoices<UCATreeElement>(POType.UCA);
    /**
     * Editors of the current mapping rows only, not the agent's; refilled by showMappings and
     * walked by setReadOnly and getPropertyEditor.
     */
    private final List<TWPropertyEditor> mappingEditors = new ArrayList<TWPropertyEditor>();
    private InvokeUcaComponent ucaComponent;
    /**
     * The agent the step's ucaRef resolves to among ucaChoices; reset to null whenever the step
     * changes.
     */
    private UCATreeElement ucaElement;

    public UcaMappingTabView(TWToolkit twtoolkit)
    {
        this.twtoolkit = twtoolkit;
    }

    public void setAdapter(IAdaptable adapter)
    {
        this.adapter = adapter;
    }

    public void createControl(Composite parent)
    {
        page = twtoolkit.createScrolledComposite(parent);
        content = twtoolkit.createComposite(page);
        content.setLayout(new GridLayout(1, true));
        page.setContent(content);
        Composite agent = section(Messages.InvokeUCAImplTab_attachedUndercoverAgent);
        ucaEditor = new ComboPropertyEditor();
        // The combo edits the step's ucaRef and takes its choices from ucaChoices.
        initEditor(ucaEditor, agent, EDITOR_UCA, "ucaRef", Messages.InvokeUCAImplTab_attachedUndercoverAgent, ucaChoices);
        inputs = section(Messages.ActivityPropertySheetView_inputMapping);
        outputs = section(Messages.ActivityPropertySheetView_outputMapping);
        updateUI();
    }

    private Composite section(String title)
    {
        TWSection section = twtoolkit.createTWSection(content, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        section.setText(title);
        section.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        Composite client = twtoolkit.createComposite(section);
        // each editor: its label, its modifiers, its widget
        client.setLayout(new GridLayout(3, false));
        section.setClient(client);
        return client;
    }

    private void initEditor(TWPropertyEditor editor, Composite parent, String name, String propertyName, String display, Object contentProvider)
    {
        // Settings the editor reads in createControl; the content provider key is added only for
        // the agent's combo, since mapping rows pass null.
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
        editor.setPropertyName(propertyName);
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
    }

    public Control getControl()
    {
        return page;
    }

    public void dispose()
    {
        // Detaching the step first stops its later ucaRef events from rebuilding rows on disposed
        // widgets, and clears ucaElement.
        set_ucaComponent(null);
        if (page != null)
        {
            page.dispose();
        }
    }

    public void updateUI()
    {
        if (page != null && !page.isDisposed())
        {
            // Lays out every descendant, then sets the scroll range from the content's preferred
            // size, so rows added or removed can be scrolled to.
            content.layout(true, true);
            page.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        }
    }

    public void setReadOnly(boolean readOnly)
    {
        ucaEditor.setReadOnly(readOnly);
        for (TWPropertyEditor editor : mappingEditors)
        {
            editor.setReadOnly(readOnly);
        }
    }

    /** The agent's editor, or a mapping's (the parameter's name, a dot, "value" or "useDefault"). */
    public TWPropertyEditor getPropertyEditor(String name)
    {
        if (EDITOR_UCA.equals(name))
        {
            return ucaEditor;
        }
        // First editor whose name matches, e.g. "amount.useDefault" gives the checkbox of the
        // input named amount; an unknown or null name gives null.
        for (TWPropertyEditor editor : mappingEditors)
        {
            if (editor.getName().equals(name))
            {
                return editor;
            }
        }
        return null;
    }

    /** Shows the step: its agent among those of its process app, and its mappings. */
    public void set_ucaComponent(InvokeUcaComponent ucaComponent)
    {
        if (this.ucaComponent != null)
        {
            // Drops the old step's listener so only the step now shown can trigger a rebuild.
            this.ucaComponent.removePropertyChangeListener(this);
        }
        this.ucaComponent = ucaComponent;
        ucaElement = null;
        if (ucaComponent != null)
        {
            ucaComponent.addPropertyChangeListener(this);
            // Choices are read before the lookup below, so a ucaRef from the new step's context
            // can be resolved.
            ucaChoices.read(ucaComponent.getVersioningContext());
            ucaEditor.setData(ucaComponent);
            ucaElement = ucaChoices.getElement(ucaComponent.getUcaRef());
            // Rows show the stored mappings as they are; only setUcaElement asks the step to
            // refresh them.
            showMappings();
        }
    }

    public UCATreeElement getUcaElement()
    {
        return ucaElement;
    }

    /** The agent (or its new version): the step's mappings are made to fit its service and shown again. */
    public void setUcaElement(UCATreeElement ucaElement)
    {
        this.ucaElement = ucaElement;
        if (ucaComponent != null)
        {
            // A null agent, from a cleared or unresolved ref, skips the refresh but still rebuilds
            // the rows; with no step nothing is shown.
            if (ucaElement != null)
            {
                ucaComponent.refreshMappings();
            }
            showMappings();
        }
    }

    /** The step's agent changed: its service's parameters are mapped anew. */
    public void propertyChange(PropertyChangeEvent evt)
    {
        if (evt.getSource() == ucaComponent && "ucaRef".equals(evt.getPropertyName()))
        {
            // A null ref skips the re-read and is looked up in the choices already loaded.
            if (evt.getNewValue() != null)
            {
                ucaChoices.read(ucaComponent.getVersioningContext());
            }
            setUcaElement(ucaChoices.getElement(evt.getNewValue()));
        }
    }

    private void showMappings()
    {
        // Old editors release their data before the list is emptied and their widgets, the
        // sections' children, are disposed.
        for (TWPropertyEditor editor : mappingEditors)
        {
            editor.clearData();
        }
        mappingEditors.clear();
        for (Control row : inputs.getChildren())
            row.dispose();
        for (Control row : outputs.getChildren())
            row.dispose();
        // An input gets a value editor labelled with its name plus a useDefault checkbox; an
        // output gets the value editor alone. E.g. input amount and output result give
        // amount.value, amount.useDefault and result.value.
        for (ParameterMapping mapping : ucaComponent.getParameterMappings())
        {
            Composite section = mapping.getIsInput() ? inputs : outputs;
            addMappingEditor(new FreeTextPropertyEditor(), section, "value", mapping.getName(), mapping);
            if (mapping.getIsInput())
            {
                addMappingEditor(new CheckBoxPropertyEditor(), section, "useDefault", Messages.mockups_useDefault, mapping);
            }
        }
        updateUI();
    }

    private void addMappingEditor(TWPropertyEditor editor, Composite parent, String propertyName, String display, ParameterMapping mapping)
    {
        initEditor(editor, parent, mapping.getName() + "." + propertyName, propertyName, display, null);
        editor.setData(mapping);
        mappingEditors.add(editor);
    }
}
