/*
 * Builds the property page of a first-kind coach on a three-column grid. A list of the coach's
 * buttons, a list of its resources, and five editors for the selected button are each registered
 * by name in one map. set_coach fills the two lists, and set_coachButton hands the button to the
 * five editors. updateUI enables the button editors only while a button is chosen and enables each
 * list's remove button only while that list has a selection. Events of every editor go to the
 * view's redispatcher.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1;

import com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.editors.ButtonBehaviorEditor;
import com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.editors.NavigationButtonEditors;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.coach.persistence.CoachButton;
import com.alvilin.component.coach.persistence.CoachResource;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The page of a coach of the first kind: its buttons and resources, and the selected button's label,
 * hint, text, behavior and whether it shows among the navigation buttons.
 */
public class CoachV1View extends TWAbstractView
{
    private final TWToolkit toolkit;
    /**
     * The key is the name passed to add, not the property name; the getters and updateUI look
     * editors up by these keys.
     */
    private final Map<String, TWPropertyEditor> editors = new HashMap<String, TWPropertyEditor>();
    private Composite root;
    /**
     * The button the five button editors show; null leaves them disabled.
     */
    private CoachButton coachButton;

    public CoachV1View(TWToolkit toolkit)
    {
        this.toolkit = toolkit;
    }

    public void createControl(Composite parent)
    {
        root = toolkit.createComposite(parent);
        // The editors lay themselves out on this three-column grid.
        root.setLayout(new GridLayout(3, false));
        // The two list editors have no property name; they get their values through set_coach and
        // show each element through the label provider given here.
        add("buttonArray", null, new ObjectListEditor(), Messages.CoachV1EditorPage_buttons, new LabelProvider()
        {
            public String getText(Object element)
            {
                return ((CoachButton) element).getButtonLabel();
            }
        });
        add("resourceArray", null, new ObjectListEditor(), Messages.CoachV1EditorPage_content, new LabelProvider()
        {
            public String getText(Object element)
            {
                return ((CoachResource) element).getVirtualName();
            }
        });
        add("buttonLabel", "buttonLabel", new FreeTextPropertyEditor(), Messages.CoachV1EditorPage_label, null);
        add("buttonHint", "buttonHint", new FreeTextPropertyEditor(), Messages.CoachV1EditorPage_hint, null);
        add("buttonText", "buttonText", new FreeTextPropertyEditor(), Messages.CoachV1EditorPage_text, null);
        // The behavior editor edits the button's endStateId, and the navigation check box edits
        // its isDisplayed.
        add("behavior", "endStateId", new ButtonBehaviorEditor(), Messages.CoachV1EditorPage_buttonDetails, null);
        add("navigation", "isDisplayed", new NavigationButtonEditors(), Messages.CoachV1EditorPage_navigation, null);
        // updateUI runs only after all seven editors are registered, since it looks each one up
        // and uses it.
        updateUI();
    }

    /**
     * Creates the editor's control on the root with a settings map holding the label under
     * "display" and, for a list, its label provider under "localLabelProvider". It then names the
     * editor, sends its events to the redispatcher and registers it under its name.
     */
    private void add(String name, String propertyName, TWPropertyEditor editor, String label, LabelProvider labels)
    {
        Map<String, Object> settings = new HashMap<String, Object>();
        settings.put("display", label);
        if (labels != null)
        {
            settings.put("localLabelProvider", labels);
        }
        editor.createControl(root, toolkit, settings);
        editor.setName(name);
        editor.setPropertyName(propertyName);
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        editors.put(name, editor);
    }

    public void set_coach(Coach coach)
    {
        // A null coach empties both lists; the button editors keep what they show until
        // set_coachButton is called.
        getButtonArray().setValue(coach == null ? null : coach.getCoachButtons());
        getResourceArray().setValue(coach == null ? null : coach.getCoachResources());
    }

    public void set_coachButton(CoachButton coachButton)
    {
        this.coachButton = coachButton;
        // Every button editor gets the same button, null included, so none of them keeps showing a
        // previous button.
        for (String name : new String[] { "buttonLabel", "buttonHint", "buttonText", "behavior", "navigation" })
        {
            editors.get(name).setData(coachButton);
        }
        updateUI();
    }

    public void set_coachResource(CoachResource coachResource)
    {
        // The resource itself is not kept; a new selection only changes whether the resource
        // list's remove button is enabled.
        updateUI();
    }

    /** The button's editors only while a button is selected; remove only with a selection. */
    public void updateUI()
    {
        // The same five names as in set_coachButton; an editor added to one list needs adding to
        // the other.
        for (String name : new String[] { "buttonLabel", "buttonHint", "buttonText", "behavior", "navigation" })
        {
            editors.get(name).setEnabled(coachButton != null);
        }
        ((ObjectListEditor) getButtonArray()).getTableButton(TWTable.REMOVE).setEnabled(((ObjectListEditor) getButtonArray()).getSelectedValue() != null);
        ((ObjectListEditor) getResourceArray()).getTableButton(TWTable.REMOVE).setEnabled(((ObjectListEditor) getResourceArray()).getSelectedValue() != null);
    }

    public TWPropertyEditor getButtonArray()
    {
        return editors.get("buttonArray");
    }

    public TWPropertyEditor getResourceArray()
    {
        return editors.get("resourceArray");
    }

    public TWPropertyEditor getBehavior()
    {
        return editors.get("behavior");
    }

    public TWPropertyEditor getNavigation()
    {
        return editors.get("navigation");
    }

    public Composite getRootControl()
    {
        return root;
    }

    public Control getControl()
    {
        return root;
    }

    public TWPropertyEditor getPropertyEditor(String name)
    {
        return editors.get(name);
    }

    /**
     * Applies to the two lists as well as to the button editors.
     */
    public void setReadOnly(boolean readOnly)
    {
        for (TWPropertyEditor editor : editors.values())
        {
            editor.setReadOnly(readOnly);
        }
    }

    public void dispose()
    {
        // Disposing the root disposes every editor control created in it.
        if (root != null && !root.isDisposed())
        {
            root.dispose();
        }
    }
}
