/*
 * Binds one nested service step to a scrolling page of sections built in createControl, which must
 * run after setAdapter (the editors take the adapter when made) and before set_nestedService
 * (which uses the service editor and the mapping sections). set_nestedService starts listening to
 * the step, reads the service choices and resolves the called service. setProcessElement refreshes
 * the step's mappings against that service, then showMappings rebuilds the rows. mappingEditors
 * and the two mapping lists are emptied and refilled together there. propertyChange drives the
 * same path whenever the step's attachedProcessRef changes.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.nestedservice;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.forms.service.propertysheet.common.editors.EmbeddedSccriptHyperlinkEditor;
import com.alvilin.client.ae.sm.forms.service.propertysheet.common.LibraryItemChoices;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.ImageHyperlinkFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.ParameterMapping;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.component.subprocess.persistence.SubProcess;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

/**
 * The nested service step's mapping tab: the service the step calls (chosen from the services of
 * the step's process app), then a row for each of its inputs (the expression that gives its value,
 * or its default) and for each output (the variable that takes it). Each mapping section has an
 * auto-map link and a script link in its title (the script link stays disabled: the step holds no
 * script). The rows follow the called service: they are made again when it, or its parameters,
 * change.
 */
public class NestedServiceMappingTabView extends TWAbstractView
{
    /**
     * Serves as the service editor's name, which getPropertyEditor looks up; it happens to equal
     * the step property the editor edits.
     */
    protected static final String EDITOR_ATTACHEDPROCESS = "attachedProcessRef";

    private final TWToolkit twtoolkit;
    private IAdaptable adapter;
    private ScrolledComposite page;
    private Composite content;
    private Composite inputs;
    private Composite outputs;
    private TWPropertyEditor serviceEditor;
    private EmbeddedSccriptHyperlinkEditor inputPropLink;
    private EmbeddedSccriptHyperlinkEditor outputPropLink;
    private ImageHyperlinkFacade serviceInputAutoMap;
    private ImageHyperlinkFacade serviceOutputAutoMap;
    /**
     * Lists the process app's services; re-read from the step's versioning context before a
     * reference is resolved, so newly added services are found.
     */
    private final LibraryItemChoices<TWTreeProcessElement> serviceChoices = new LibraryItemChoices<TWTreeProcessElement>(POType.TWProcess);
    /**
     * Every row editor made by showMappings, kept so they can be cleared, set read-only and found
     * by name.
     */
    private final List<TWPropertyEditor> mappingEditors = new ArrayList<TWPropertyEditor>();
    /**
     * The step's input mappings, in the order the step gives them; the getter hands out this live
     * list, which showMappings empties and refills.
     */
    private final List<ParameterMapping> inputParameterMappings = new ArrayList<ParameterMapping>();
    private final List<ParameterMapping> outputParameterMappings = new ArrayList<ParameterMapping>();
    /**
     * The step shown, which this view listens to; null before set_nestedService and after dispose.
     */
    private SubProcess nestedService;
    /**
     * The called service resolved from the step's reference; null when the step has none or it is
     * not among the choices.
     */
    private TWTreeProcessElement processElement;

    public NestedServiceMappingTabView(TWToolkit twtoolkit)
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
        // With null titles this section gets no title composite, so the service combo has no links
        // beside its title.
        Composite service = section(Messages.NestedServiceImplTab_attachedNestedService, null);
        serviceEditor = new ComboPropertyEditor();
        initEditor(serviceEditor, service, EDITOR_ATTACHEDPROCESS, "attachedProcessRef", Messages.NestedServiceImplTab_attachedNestedService, serviceChoices);
        // Two slots for the title composites of the two mapping sections, filled in call order by
        // section.
        Composite[] titles = new Composite[2];
        inputs = section(Messages.ActivityPropertySheetView_inputMapping, titles);
        serviceInputAutoMap = autoMapLink(titles[0], Messages.NestedServiceMappingTabView_tooltip_1);
        inputPropLink = propLink(titles[0], "inputPropLink");
        outputs = section(Messages.ActivityPropertySheetView_outputMapping, titles);
        serviceOutputAutoMap = autoMapLink(titles[1], Messages.NestedServiceMappingTabView_tooltip_2);
        outputPropLink = propLink(titles[1], "outputPropLink");
        // Sizes the page once, while the mapping sections are still empty.
        updateUI();
    }

    /** A section of the title; with titles, its title's composite is kept in the first free place. */
    private Composite section(String title, Composite[] titles)
    {
        // A titled, expandable section, open at first and filling the width.
        TWSection section = twtoolkit.createTWSection(content, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        section.setText(title);
        section.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        Composite client = twtoolkit.createComposite(section);
        // each editor: its label, its modifiers, its widget
        client.setLayout(new GridLayout(3, false));
        section.setClient(client);
        if (titles != null)
        {
            Composite text = twtoolkit.createComposite(section);
            text.setLayout(new RowLayout());
            section.setTextClient(text);
            // The first titled section fills slot 0 and any later one slot 1, so a third call
            // would overwrite the second.
            titles[titles[0] == null ? 0 : 1] = text;
        }
        return client;
    }

    /**
     * Only image and tooltip are set here; no listener is attached, so clicks are handled by
     * whoever takes the link from its getter.
     */
    private ImageHyperlinkFacade autoMapLink(Composite parent, String tooltip)
    {
        ImageHyperlink link = twtoolkit.createImageHyperlink(parent, SWT.NONE);
        link.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_SYNC_16x16));
        link.setToolTipText(tooltip);
        return new ImageHyperlinkFacade(link);
    }

    private EmbeddedSccriptHyperlinkEditor propLink(Composite parent, String name)
    {
        EmbeddedSccriptHyperlinkEditor link = new EmbeddedSccriptHyperlinkEditor();
        Composite holder = twtoolkit.createComposite(parent);
        holder.setLayout(new GridLayout(3, false));
        Map settings = new HashMap();
        settings.put("name", name);
        settings.put("noLabel", "true");
        settings.put("noComputeWidthHint", "true");
        // Reads the adapter field as it stands, so setAdapter must come before createControl or
        // the link gets null.
        link.setAdapter(adapter);
        link.createControl(holder, twtoolkit, settings);
        link.setName(name);
        // redispatcher, inherited, forwards the link's changes and editor events as this view's,
        // the same as for every other editor.
        link.addPropertyChangeListener(redispatcher);
        link.addPropertyEditorEventListener(redispatcher);
        // the step holds no script for the link to edit
        link.setEnabled(false);
        return link;
    }

    /**
     * The name goes into the settings and onto the editor, so getPropertyEditor can find it; only
     * a combo passes a content provider.
     */
    private void initEditor(TWPropertyEditor editor, Composite parent, String name, String propertyName, String display, Object contentProvider)
    {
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
        // Detaches from the step before the widgets go, so a later change to the step cannot
        // rebuild rows in disposed sections.
        set_nestedService(null);
        if (page != null)
        {
            page.dispose();
        }
    }

    public void updateUI()
    {
        // Skipped before createControl and after disposal; otherwise it lays out the whole tree
        // and resizes the scroll area to fit the current rows.
        if (page != null && !page.isDisposed())
        {
            content.layout(true, true);
            page.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        }
    }

    /**
     * Reaches only the mapping editors that exist at the call; rows made by a later showMappings
     * are not included.
     */
    public void setReadOnly(boolean readOnly)
    {
        serviceEditor.setReadOnly(readOnly);
        inputPropLink.setReadOnly(readOnly);
        outputPropLink.setReadOnly(readOnly);
        serviceInputAutoMap.setReadOnly(readOnly);
        serviceOutputAutoMap.setReadOnly(readOnly);
        for (TWPropertyEditor editor : mappingEditors)
        {
            editor.setReadOnly(readOnly);
        }
    }

    /** The service's editor, or a mapping's (the parameter's name, a dot, "value" or "useDefault"). */
    public TWPropertyEditor getPropertyEditor(String name)
    {
        // Checked before the rows; otherwise the first row editor with that exact name wins, and
        // null comes back when none matches.
        if (EDITOR_ATTACHEDPROCESS.equals(name))
        {
            return serviceEditor;
        }
        for (TWPropertyEditor editor : mappingEditors)
        {
            if (editor.getName().equals(name))
            {
                return editor;
            }
        }
        return null;
    }

    public TWPropertyEditor getInputPropLink()
    {
        return inputPropLink;
    }

    public TWPropertyEditor getOutputPropLink()
    {
        return outputPropLink;
    }

    public ImageHyperlinkFacade getServiceInputAutoMap()
    {
        return serviceInputAutoMap;
    }

    public ImageHyperlinkFacade getServiceOutputAutoMap()
    {
        return serviceOutputAutoMap;
    }

    /**
     * The same list object each time; showMappings clears and refills it, so callers see the
     * rebuilt content.
     */
    public List<ParameterMapping> getInputParameterMappings()
    {
        return inputParameterMappings;
    }

    public List<ParameterMapping> getOutputParameterMappings()
    {
        return outputParameterMappings;
    }

    /** Shows the step: its service among those of its process app, and its mappings made to fit that service as it is now. */
    public void set_nestedService(SubProcess nestedService)
    {
        // Stops listening to the previous step so the view follows only one step at a time.
        if (this.nestedService != null)
        {
            this.nestedService.removePropertyChangeListener(this);
        }
        this.nestedService = nestedService;
        // Cleared first so that a null step leaves no called service behind.
        processElement = null;
        if (nestedService != null)
        {
            nestedService.addPropertyChangeListener(this);
            // Choices are read before the reference is resolved against them in setProcessElement.
            serviceChoices.read(nestedService.getVersioningContext());
            serviceEditor.setData(nestedService);
            // An unresolved reference gives null here, and the rows are then shown without
            // refreshing the mappings.
            setProcessElement(serviceChoices.getElement(nestedService.getAttachedProcessRef()));
        }
    }

    public TWTreeProcessElement getProcessElement()
    {
        return processElement;
    }

    /** The called service (or its new version): the step's mappings are made to fit it and shown again. */
    public void setProcessElement(TWTreeProcessElement processElement)
    {
        // Kept even when no step is shown; the rows are rebuilt only while a step is set, since
        // showMappings reads its mappings.
        this.processElement = processElement;
        if (nestedService != null)
        {
            if (processElement != null)
            {
                // Runs only for a resolved service, bringing the step's mappings in line with its
                // parameters before the rows are made from them.
                nestedService.refreshMappings(processElement);
            }
            showMappings();
        }
    }

    /** The step's service changed: its parameters are mapped anew. */
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Any other property, or an event from another source, leaves the rows as they are.
        if (evt.getSource() == nestedService && "attachedProcessRef".equals(evt.getPropertyName()))
        {
            // A cleared reference skips the re-read and is looked up as it is.
            if (evt.getNewValue() != null)
            {
                serviceChoices.read(nestedService.getVersioningContext());
            }
            setProcessElement(serviceChoices.getElement(evt.getNewValue()));
        }
    }

    private void showMappings()
    {
        // Old editors drop their data first, then every child of both sections is disposed, labels
        // included, before new rows are made.
        for (TWPropertyEditor editor : mappingEditors)
        {
            editor.clearData();
        }
        mappingEditors.clear();
        inputParameterMappings.clear();
        outputParameterMappings.clear();
        for (Control row : inputs.getChildren())
            row.dispose();
        for (Control row : outputs.getChildren())
            row.dispose();
        // An input gives a value row and a useDefault checkbox, an output only a value row; inputs
        // a and b and output c make five editors.
        for (ParameterMapping mapping : nestedService.getParameterMappings())
        {
            Composite section = mapping.getIsInput() ? inputs : outputs;
            (mapping.getIsInput() ? inputParameterMappings : outputParameterMappings).add(mapping);
            // The value editor's label is the parameter's own name.
            addMappingEditor(new JavaScriptExpressionPropertyEditor(), section, "value", mapping.getName(), mapping);
            if (mapping.getIsInput())
            {
                addMappingEditor(new CheckBoxPropertyEditor(), section, "useDefault", Messages.mockups_useDefault, mapping);
            }
        }
        // Relayout so the scroll area fits the new number of rows.
        updateUI();
    }

    private void addMappingEditor(TWPropertyEditor editor, Composite parent, String propertyName, String display, ParameterMapping mapping)
    {
        // Names the editor "a.value" or "a.useDefault" for parameter a; two parameters with one
        // name give two editors under one name, and getPropertyEditor returns the first.
        initEditor(editor, parent, mapping.getName() + "." + propertyName, propertyName, display, null);
        editor.setData(mapping);
        mappingEditors.add(editor);
    }
}
