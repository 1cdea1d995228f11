/*
 * Builds and drives the participant editor's form: a scrolled page with one section for the name
 * and documentation editors and another for the members tree and a single member-address editor.
 * The adapter must be set before createControl, since each editor receives it only when it is
 * created. set_participant binds the name and documentation editors and the tree's input to a
 * participant, and refresh re-reads the tree and rebinds the same participant after a change. The
 * member editor is kept apart from the registered editors, and only showMember sets its value,
 * enabled state and read-only state.
 */
package com.alvilin.client.ae.forms.participant;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.ParticipantDefinitionEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.persistence.Participant;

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
 * The view of the participant editor, on the pattern of the other item editors' views: the
 * participant group's name and documentation, the tree of its members and the selected member's
 * address (009's ParticipantDefinitionEditor: typed, or a group picked through its select button).
 */
public class ParticipantEditorView extends TWAbstractEditorView
{
    private final TWToolkit twtoolkit;
    /**
     * Handed to each editor when it is created; setting it later does not reach editors already
     * built.
     */
    private IAdaptable adapter;
    private ScrolledComposite page;
    private Composite pageContent;
    /**
     * Holds the name and documentation editors keyed by their name setting; the member editor is
     * not in it, so the loops over this map skip it.
     */
    private final Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    private ParticipantMemberTWTree members;
    /**
     * Editor of the selected member's address; it has no property name, so its value comes only
     * from showMember.
     */
    private TWPropertyEditor member;
    /**
     * Last read-only state; it is applied to editors added later and to the member editor on each
     * showMember.
     */
    private boolean readOnly;

    protected Participant participant;

    public ParticipantEditorView(TWToolkit twtoolkit)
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
        // Falls back to the participant type's display name while no participant is bound.
        return participant == null ? Messages.TypeGrouper_humanTypeNames_Participant : participant.getName();
    }

    @Override
    protected Image getEditorImage()
    {
        return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_ROLE_16x16);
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

        Composite group = createSection(pageContent, Messages.TypeGrouper_humanTypeNames_Participant);
        addEditor(new FreeTextPropertyEditor(), group, settings("name", "name", Messages.mockups_name));
        addEditor(new DocumentationPropertyEditor(), group, settings("description", "description", Messages.mockups_documentation));

        Composite memberSection = createSection(pageContent, Messages.ParticipantEditor_members);
        members = new ParticipantMemberTWTree(memberSection, twtoolkit);
        // Spans all three columns of the section grid and grows both ways, so the tree takes a
        // full row.
        members.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
        member = new ParticipantDefinitionEditor();
        member.setAdapter(adapter);
        // A null property name leaves this editor unbound to any participant property.
        member.createControl(memberSection, twtoolkit, settings("member", null, Messages.ParticipantEditor_members_values));
        member.setName("member");
        member.addPropertyChangeListener(redispatcher);
        member.addPropertyEditorEventListener(redispatcher);
        member.propertyEditorInitialized();
        // The field starts empty and disabled; the page is then sized to its content.
        showMember(null);
        updateUI();
    }

    private Composite createSection(Composite parent, String title)
    {
        TWSection section = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.EXPANDED);
        section.setText(title);
        section.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        Composite client = twtoolkit.createComposite(section);
        section.setClient(client);
        // Three uneven columns with no margins; the members tree's span of three relies on this
        // count.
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

    /** Builds the editor, hands its changes and events on, and binds it to the participant. */
    private TWPropertyEditor addEditor(TWPropertyEditor editor, Composite parent, Map settings)
    {
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, settings);
        editor.setName((String) settings.get("name"));
        editor.setPropertyName((String) settings.get("propertyName"));
        propertyEditors.put(editor.getName(), editor);
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        editor.propertyEditorInitialized();
        // Uses the current read-only state and, if a participant is already bound, its data, so an
        // editor added late matches the rest.
        editor.setReadOnly(readOnly);
        if (participant != null)
        {
            editor.setData(participant);
        }
        return editor;
    }

    public void set_participant(Participant participant)
    {
        this.participant = participant;
        for (TWPropertyEditor editor : propertyEditors.values())
        {
            editor.setData(participant);
        }
        // Compared by reference: the input is reset only when the participant returns a different
        // list object, and the same list is left to the tree's refresh. The participant must not
        // be null here, and createControl must have run.
        if (members.getTreeViewer().getInput() != participant.getStandardMembers())
        {
            members.getTreeViewer().setInput(participant.getStandardMembers());
        }
        setHeaderDetails();
    }

    /** Shows the participant as it stands after an operation: its name, documentation and members. */
    public void refresh()
    {
        // Does nothing before createControl or once the page is disposed.
        if (page == null || page.isDisposed())
        {
            return;
        }
        members.getTreeViewer().refresh();
        members.updateButtons();
        set_participant(participant);
    }

    /** Shows the member's address in the member field; null empties and disables it. */
    public void showMember(String address)
    {
        member.setValue(address);
        member.setEnabled(address != null);
        // Read-only is reapplied here because setReadOnly does not reach this editor.
        member.setReadOnly(readOnly);
    }

    public TWPropertyEditor getMember()
    {
        return member;
    }

    public ParticipantMemberTWTree getMembers()
    {
        return members;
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
        // Lays out all descendants and then sets the minimum size to the content's preferred size,
        // so the scrolled page shows scroll bars when the content outgrows it.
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
        // Disabling the tree also disables its buttons through its setEnabled override; the member
        // editor picks up the new state only at the next showMember.
        members.setEnabled(!readOnly);
    }

    public TWPropertyEditor getPropertyEditor(String name)
    {
        TWPropertyEditor editor = propertyEditors.get(name);
        // Registered editors come first; any other name, including member, goes to the TWViewUtils
        // lookup over this view.
        return editor != null ? editor : TWViewUtils.getPropertyEditor(this, name);
    }
}
