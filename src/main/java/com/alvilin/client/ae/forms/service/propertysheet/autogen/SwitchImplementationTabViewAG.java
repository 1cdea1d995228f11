/*
 * Abstract SWT view of a TWSwitch's conditions inside a scrolled page. createControl builds the
 * page with one expandable section whose four-column grid gets, per condition, a target label, a
 * JavaScript expression editor and up and down buttons. Editor events go to redispatcher, and a
 * button click fires a move request naming its condition. set_twSwitch may run before or after
 * createControl, since both paths call the same rebuild, which does nothing until the controls
 * exist. Disposing the root control runs cleanup, which unbinds the editors and unregisters the
 * view from the switch.
 */
package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.component.twswitch.persistence.TWSwitch;
import com.alvilin.component.twswitch.persistence.TWSwitchCondition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

/**
 * The switch step's tab: its decisions, a row for each condition in the order they are tried (the
 * step the condition's line leads to, the condition's script, buttons to move it up or down).
 * Each row's editor is bound to its condition; the rows are made again when conditions are added,
 * taken out or reordered.
 */
public abstract class SwitchImplementationTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener
{
    private static final Logger log = Logger.getLogger(SwitchImplementationTabViewAG.class);

    /** The name and bound property of each row's condition editor. */
    protected static final String EDITOR_CONDITION = "condition";

    /** The list the move requests name. */
    protected static final String LIST_SWITCHCONDITIONS = "SwitchConditions";

    private TWToolkit twtoolkit;

    /**
     * Given to each condition editor as it is created; setAdapter does not reach editors already
     * built until the next rebuild.
     */
    private IAdaptable adapter;

    private Control rootControl;

    /**
     * Used for each new row's editor and for whether its move buttons are enabled.
     */
    private boolean readOnly;

    private ScrolledComposite _SwitchImplementationPage;

    /**
     * updatePageUI sizes the scrolled page from this composite's preferred size.
     */
    private Composite _SwitchImplementationPageContent;

    private TWSection _SwitchConditionsSection;

    /**
     * Parent of all row widgets; the rebuild disposes every one of its children.
     */
    private Composite _SwitchConditionsPropList;

    /** The condition editor of each row, in the order of the rows. */
    private final List<TWPropertyEditor> _SwitchConditionsEditors = new ArrayList<TWPropertyEditor>();

    /**
     * While set, the view is registered as this switch's structure-change listener.
     */
    protected TWSwitch twSwitch;

    public SwitchImplementationTabViewAG(TWToolkit twtoolkit)
    {
        this.twtoolkit = twtoolkit;
    }

    public SwitchImplementationTabViewAG(TWToolkit twtoolkit, IAdaptable adapter)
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
        // createControlBody runs first, and the composite it returns becomes the parent of the
        // page.
        parent = createControlBody(parent, twtoolkit);
        rootControl = initSwitchImplementationPage(parent);
        // Lays out the new page and sizes its scroll area once all widgets exist.
        updateUI();
        // Disposing the root control, whether through dispose() or through a disposed parent,
        // always runs cleanup.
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

    /** Runs when the root control is disposed: the editors and the view leave the switch. */
    public void cleanup()
    {
        // Cleared first, so getControl returns null once the widgets are gone.
        rootControl = null;
        for (TWPropertyEditor editor : _SwitchConditionsEditors)
        {
            // Each editor drops its bound condition; the list itself is kept until the next
            // rebuild clears it.
            editor.clearData();
        }
        if (twSwitch != null)
        {
            twSwitch.removeStructureChangeListener(this);
        }
        twSwitch = null;
    }

    public void updateUI()
    {
        updatePageUI();
    }

    public void updatePageUI()
    {
        // Nothing can be laid out before initSwitchImplementationPage has run or after the page is
        // disposed.
        if (_SwitchImplementationPage == null || _SwitchImplementationPage.isDisposed())
        {
            return;
        }
        _SwitchImplementationPageContent.layout(true, true);
        // The scroll area's minimum size is recomputed after every layout, so it grows and shrinks
        // with the number of rows.
        _SwitchImplementationPage.setMinSize(_SwitchImplementationPageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    }

    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
        // Editors take the new state at once, but move buttons get their enabled state only when
        // created.
        for (TWPropertyEditor editor : _SwitchConditionsEditors)
        {
            editor.setReadOnly(readOnly);
        }
        // The rows are rebuilt so every move button is made again with the new read-only state.
        setDataSwitchConditionsPropListList();
    }

    /** The condition editor of the first row (the editors of all rows: getSwitchConditionsEditors). */
    public TWPropertyEditor getPropertyEditor(String name)
    {
        // Only the name "condition" is known; any other name, or having no rows, gives null.
        return EDITOR_CONDITION.equals(name) && !_SwitchConditionsEditors.isEmpty() ? _SwitchConditionsEditors.get(0) : null;
    }

    public List<TWPropertyEditor> getSwitchConditionsEditors()
    {
        // The returned list is the one the view fills; each rebuild clears and refills it, so a
        // caller that holds it sees the current editors.
        return _SwitchConditionsEditors;
    }

    protected ScrolledComposite initSwitchImplementationPage(Composite parent)
    {
        _SwitchImplementationPage = twtoolkit.createScrolledComposite(parent);
        _SwitchImplementationPageContent = twtoolkit.createComposite(_SwitchImplementationPage);
        // One column, so the single section fills the width of the page.
        GridLayout gridLayout = new GridLayout(1, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _SwitchImplementationPageContent.setLayout(gridLayout);
        _SwitchImplementationPage.setContent(_SwitchImplementationPageContent);
        initSwitchConditionsSection(_SwitchImplementationPageContent);
        return _SwitchImplementationPage;
    }

    protected Control initSwitchConditionsSection(Composite parent)
    {
        _SwitchConditionsSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        _SwitchConditionsSection.setText(Messages.SwitchImplementationTab_decisions);
        _SwitchConditionsSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        _SwitchConditionsPropList = twtoolkit.createComposite(_SwitchConditionsSection);
        _SwitchConditionsSection.setClient(_SwitchConditionsPropList);
        // the step a condition leads to, its script, up, down
        _SwitchConditionsPropList.setLayout(new GridLayout(4, false));
        // Rows are built here only when set_twSwitch ran before the controls existed; otherwise
        // the later set_twSwitch builds them.
        if (twSwitch != null)
        {
            setDataSwitchConditionsPropListList();
        }
        return _SwitchConditionsSection;
    }

    public TWSection getSwitchConditionsSection()
    {
        return _SwitchConditionsSection;
    }

    /**
     * Binds the switch: the view hears of its conditions added and taken out, and shows a row for
     * each of them.
     */
    protected void set_twSwitch(TWSwitch twSwitch)
    {
        if (log.isDebugEnabled())
        {
            log.debug("set_twSwitch(" + twSwitch + ")");
        }
        // The old switch is unregistered first, so its structure changes no longer rebuild this
        // view.
        if (this.twSwitch != null)
        {
            this.twSwitch.removeStructureChangeListener(this);
        }
        this.twSwitch = twSwitch;
        if (twSwitch != null)
        {
            twSwitch.addStructureChangeListener(this);
        }
        // Rebuilds even for null, which leaves the list with no rows.
        setDataSwitchConditionsPropListList();
    }

    /** Makes the rows again from the switch's conditions, in the order they are tried. */
    protected void setDataSwitchConditionsPropListList()
    {
        if (_SwitchConditionsPropList == null || _SwitchConditionsPropList.isDisposed())
        {
            return; // controls not created yet
        }
        // Editors are unbound before their controls are disposed, so no editor keeps a condition
        // whose row is gone.
        for (TWPropertyEditor editor : _SwitchConditionsEditors)
        {
            editor.clearData();
        }
        _SwitchConditionsEditors.clear();
        for (Control row : _SwitchConditionsPropList.getChildren())
        {
            row.dispose();
        }
        if (twSwitch != null)
        {
            List conditions = twSwitch.getSwitchConditions();
            // The index and the count decide the move buttons: with 3 conditions, row 0 can only
            // move down, row 1 both ways and row 2 only up.
            for (int i = 0; i < conditions.size(); i++)
            {
                createNewSwitchConditionsRow((TWSwitchCondition) conditions.get(i), i, conditions.size());
            }
        }
        // Lays out the new rows and resizes the scroll area to fit them.
        updatePageUI();
    }

    protected void createNewSwitchConditionsRow(final TWSwitchCondition condition, int index, int count)
    {
        // The label is created first, then the editor and then the two buttons, because GridLayout
        // places the children in the order they are created.
        Label target = twtoolkit.getFormToolkit().createLabel(_SwitchConditionsPropList, getSwitchConditionTargetName(condition));
        target.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
        TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
        editor.setAdapter(adapter);
        editor.createControl(_SwitchConditionsPropList, twtoolkit, getSwitchConditionsConditionSettings());
        // Both names are "condition", which is what the controller's propertyHasChanged tests
        // before it builds an operation.
        editor.setName(EDITOR_CONDITION);
        editor.setPropertyName(EDITOR_CONDITION);
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        // The bound condition becomes the data the controller's operation targets.
        editor.setData(condition);
        editor.setReadOnly(readOnly);
        _SwitchConditionsEditors.add(editor);
        // The first row's up button and the last row's down button are disabled.
        createMoveButton(condition, "\u2191", index > 0, true);
        createMoveButton(condition, "\u2193", index < count - 1, false);
    }

    private void createMoveButton(final TWSwitchCondition condition, String text, boolean enabled, final boolean up)
    {
        Button button = twtoolkit.getFormToolkit().createButton(_SwitchConditionsPropList, text, SWT.PUSH);
        // Read-only disables every move button, whatever its position.
        button.setEnabled(enabled && !readOnly);
        button.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // The event carries the condition itself, not its row index, together with the
                // list name.
                PropertyListEvent event = new PropertyListEvent(SwitchImplementationTabViewAG.this, LIST_SWITCHCONDITIONS, condition);
                if (up)
                {
                    firePropertyMemberMoveUpRequested(event);
                }
                else
                {
                    firePropertyMemberMoveDownRequested(event);
                }
            }
        });
    }

    /** The name of the step the condition's line leads to; its end state when no line has it. */
    protected String getSwitchConditionTargetName(TWSwitchCondition condition)
    {
        // Goes from the switch up two parents to find the link that leaves the switch's parent for
        // the condition's end state id; it is called only while twSwitch is set.
        TWProcessLink link = twSwitch.getParent().getParent().findProcessLink(twSwitch.getParent(), condition.getEndStateId());
        // With no link, or a link without a target item, the id is shown as text: an end state id
        // of 3 shows as "3".
        return link == null || link.getToItem() == null ? String.valueOf(condition.getEndStateId()) : link.getToItem().getName();
    }

    protected Map getSwitchConditionsConditionSettings()
    {
        // The name and propertyName entries repeat what createNewSwitchConditionsRow then also
        // sets directly on the editor.
        Map settings = new HashMap();
        settings.put("isInList", "true");
        settings.put("listFill", "true");
        settings.put("name", EDITOR_CONDITION);
        settings.put("propertyName", EDITOR_CONDITION);
        settings.put("display", "");
        return settings;
    }

    public void objectAdded(TWModelObjectStructureChangeEvent evt)
    {
        // The subclass hook runs before the rebuild, so it sees the old rows still in place.
        dispatchObjectAdded(evt.getModelObject());
        setDataSwitchConditionsPropListList();
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent evt)
    {
        dispatchObjectRemoved(evt.getModelObject());
        // A removal likewise reaches the hook first, then all rows are rebuilt without the removed
        // condition.
        setDataSwitchConditionsPropListList();
    }

    /** Runtime will override as needed. */
    protected abstract void dispatchObjectAdded(TWModelObject tWModelObject);

    protected abstract void dispatchObjectRemoved(TWModelObject tWModelObject);
}
