/*
 * Builds and runs an editor page for a script rule: a vertical sash whose top pane holds a
 * conditions grid with toolbar links, and whose bottom pane takes the action section while that
 * section is expanded. createControl must run before setRuleData, because setRuleData installs the
 * grid model into the grid built there and the selection setters use widgets created there. Grid
 * cell clicks go through cellSelected into setSelectedCondition and setSelectedVar, which enable
 * the buttons and bind the description and script editors to the chosen condition. Every change to
 * the rule is wrapped in a command and passed to the service editor's executeCommand. dispose
 * saves the sash weights so that a later createControl restores the same split.
 */
package com.alvilin.client.ae.forms.rules.editors;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.pages.DesignPage;
import com.alvilin.client.ae.forms.rules.RuleGridModel;
import com.alvilin.client.ae.forms.rules.RulesEditor;
import com.alvilin.client.ae.forms.rules.commands.AddVariableCommand;
import com.alvilin.client.ae.forms.rules.commands.RemoveConditionCommand;
import com.alvilin.client.ae.forms.rules.commands.RemoveVariableCommand;
import com.alvilin.client.ae.forms.rules.model.Condition;
import com.alvilin.client.ae.forms.rules.model.ConditionVariable;
import com.alvilin.client.ae.forms.rules.model.ConditionVariableType;
import com.alvilin.client.ae.forms.rules.model.RuleData;
import com.alvilin.client.ae.forms.rules.model.RuleScriptRuleData;
import com.alvilin.client.ae.forms.rules.model.types.BooleanType;
import com.alvilin.client.ae.forms.rules.model.types.DecimalType;
import com.alvilin.client.ae.forms.rules.model.types.IntegerType;
import com.alvilin.client.ae.forms.rules.model.types.StringType;
import com.alvilin.client.ae.model.DragableBinding;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.complex.TWKTable;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLineExpressionPropertyEditor;
import com.alvilin.client.delegate.common.TWClassTreeElement;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.utility.ThunderdomeMarker;

import de.kupzog.ktable.KTableCellSelectionListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

import alrano.ae.product.Activator;

public class RuleScriptRulePage implements IRuleEditorPage, KTableCellSelectionListener {
    /**
     * Built once per page from the plugin's form colours and the default display; every widget
     * created in createControl comes from this toolkit.
     */
    TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), Display.getDefault());
    private static final Logger logger = Logger.getLogger(DesignPage.class);
    /**
     * This class needs to retain a reference to the listener in order to be able to remove it from the selection provider later.
     */
    private ISelectionChangedListener selectionChangedListener;

    private String tabId;

    private RulesEditor rulesEditor;

    private TWKTable grid;

    /**
     * Stays null until setRuleData runs; cellSelected, the do* methods and the move-button checks
     * in setSelectedCondition all dereference it.
     */
    private RuleGridModel gridModel;

    private LabelPropertyEditor conditionDescription;
    private MultiLineExpressionPropertyEditor scriptEditor;

    private SashForm horizontalSplit;
    private Composite topComposite;
    private Composite bottomComposite;

    private TWSection conditionsSection;
    private TWSection actionsSection;

    private ImageHyperlink addVarButton;
    private ImageHyperlink removeVarButton;

    private ImageHyperlink removeConditionButton;
    private ImageHyperlink upConditionButton;
    private ImageHyperlink downConditionButton;

    private Composite conditionsClient;

    /**
     * Top and bottom sash weights, 70/30 by default; dispose copies the live weights back here, so
     * a page rebuilt later keeps the user's split.
     */
    private int[] weightings = { 70, 30 };
    private ConditionVariable selectedVar;

    private Condition selectedCondition;

    /**
     * Column and row of the last clicked cell, -1 before any click; the move commands read
     * selectedCol to restore the grid selection.
     */
    private int selectedCol = -1;
    private int selectedRow = -1;

    public RuleScriptRulePage(String tabId) {
        this.tabId = tabId;

        // The listener only logs each selection at debug level; it is kept in a field so dispose
        // can remove the same instance that createControl registers.
        this.selectionChangedListener = new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Selection is now " + event.getSelection());
                }
            }
        };
    }

    public void dispose() {
        // Assumes createControl has already set rulesEditor, because it is used here without a
        // null check.
        rulesEditor.getSite().getSelectionProvider().removeSelectionChangedListener(selectionChangedListener);

        if (horizontalSplit != null) {
            // The weights are read before the sash is disposed, since a disposed SashForm can no
            // longer report them; disposing the sash also disposes the grid and editors nested
            // inside it.
            weightings[0] = horizontalSplit.getWeights()[0];
            weightings[1] = horizontalSplit.getWeights()[1];
            horizontalSplit.dispose();
            horizontalSplit = null;
        }

        if (grid != null) {
            // Unhooks this page from the grid's cell events so no selection callbacks reach a page
            // whose widgets are gone.
            grid.removeCellSelectionListener(this);
            grid = null;
        }
    }

    public Composite getRootControl() {
        return horizontalSplit;
    }

    public void createControl(Composite parent, RulesEditor scriptRuleEditor) {
        this.rulesEditor = scriptRuleEditor;
        // The SWT.VERTICAL sash stacks its children top and bottom: topComposite first,
        // bottomComposite second.
        horizontalSplit = new SashForm(parent, SWT.VERTICAL);

        topComposite = toolkit.createComposite(horizontalSplit);
        GridLayout layout = new GridLayout(1, false);
        topComposite.setLayout(layout);

        // section style: title bar, expanded
        conditionsSection = toolkit.createTWSection(topComposite, ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED);
        conditionsSection.setTitleBarGradientBackground(RuleGridModel.IF_COLOR);
        conditionsSection.setTitleBarBackground(RuleGridModel.IF_COLOR);
        conditionsSection.setText(Messages.RuleScriptRulePage_ruleConditionsIF);
        conditionsSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // section style: title bar, twistie (collapsed)
        actionsSection = toolkit.createTWSection(topComposite, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE);
        actionsSection.setTitleBarGradientBackground(RuleGridModel.THEN_COLOR);
        actionsSection.setTitleBarBackground(RuleGridModel.THEN_COLOR);
        actionsSection.setText(Messages.RuleScriptRulePage_actionThen);
        // While collapsed, the actions section sits under the conditions in the top pane and takes
        // no extra vertical space (grabExcessVertical false).
        actionsSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        bottomComposite = toolkit.createComposite(horizontalSplit);
        bottomComposite.setLayout(new GridLayout(1, false));

        // Weights are applied before maximizing; maximizing the top pane hides the empty bottom
        // pane until the actions section is expanded.
        horizontalSplit.setWeights(weightings);
        horizontalSplit.setMaximizedControl(topComposite);

        // Expanding moves the actions section into the bottom pane and collapsing moves it back,
        // so the sash is shown only while the action editors are visible.
        actionsSection.addExpansionListener(new IExpansionListener() {
            public void expansionStateChanging(ExpansionEvent e) {
            }

            public void expansionStateChanged(ExpansionEvent e) {
                if (e.getState()) {
                    expandThen();
                } else {
                    collapseThen();
                }
            }
        });

        // The grid is created inside this client further down, after it gets a FillLayout, so the
        // grid fills the whole conditions area.
        conditionsClient = toolkit.createComposite(conditionsSection);
        conditionsSection.setClient(conditionsClient);

        /**
         * CONDITION BUTTONS
         */
        Composite conditionButtonArea = toolkit.createComposite(conditionsSection);
        conditionButtonArea.setLayout(new RowLayout());

        addVarButton =
                addButton(conditionButtonArea, AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_ADD_16x16),
                        Messages.RuleScriptRulePage_imageCommandAdd_tooltip);
        addVarButton.addHyperlinkListener(new HyperlinkAdapter() {
            public void linkActivated(HyperlinkEvent e) {
                doAddVariable();
                // Each link handler calls structureChanged after its command so the grid redraws
                // its rows and columns to match the changed rule.
                grid.structureChanged();
            }

        });

        removeVarButton =
                addButton(conditionButtonArea, AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_REMOVE_16x16),
                        Messages.RuleScriptRulePage_imageCommandRemove_tooltip_1);
        removeVarButton.addHyperlinkListener(new HyperlinkAdapter() {

            public void linkActivated(HyperlinkEvent e) {
                doRemoveVariable();
                grid.structureChanged();
            }

        });

        // A blank label spaces the variable links apart from the condition links in the row.
        toolkit.createLabel(conditionButtonArea, "    ");

        upConditionButton =
                addButton(conditionButtonArea, AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_UP_16x16),
                        Messages.RuleScriptRulePage_imageCommandUp_tooltip);
        upConditionButton.addHyperlinkListener(new HyperlinkAdapter() {
            public void linkActivated(HyperlinkEvent e) {
                doUpCondition();
                grid.structureChanged();
            }
        });

        downConditionButton =
                addButton(conditionButtonArea, AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_DOWN_16x16),
                        Messages.RuleScriptRulePage_imageCommandDown_tooltip);
        downConditionButton.addHyperlinkListener(new HyperlinkAdapter() {
            public void linkActivated(HyperlinkEvent e) {
                doDownCondition();
                grid.structureChanged();
            }

        });

        removeConditionButton =
                addButton(conditionButtonArea, AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_REMOVE_16x16),
                        Messages.RuleScriptRulePage_imageCommandRemove_tooltip_2);
        removeConditionButton.addHyperlinkListener(new HyperlinkAdapter() {

            public void linkActivated(HyperlinkEvent e) {
                doRemoveCondition();
                grid.structureChanged();
            }

        });

        // Setting the button area as the text client places the links in the conditions section's
        // title bar, not in its body.
        conditionsSection.setTextClient(conditionButtonArea);

        /**
         * CONDITION GRID FILLS CONDITION AREA
         */
        conditionsClient.setLayout(new FillLayout());

        createGrid();

        /**
         * ACTIONS AREA
         */
        Composite actionsClient = toolkit.createComposite(actionsSection);
        actionsSection.setClient(actionsClient);

        actionsClient.setLayout(new GridLayout(3, false));

        // The settings map configures the property editor's control; the script editor gets a
        // fresh map, so "fillVertical" applies only to the script field.
        Map settings = new HashMap();

        /**
         * Rule Script - description
         */
        conditionDescription = new FreeTextPropertyEditor();
        settings.put("display", Messages.RuleScriptRulePage_display_requirement);
        conditionDescription.setPropertyName("description");

        settings.put("labelVerticalAlign", "center");
        conditionDescription.setAdapter(rulesEditor);

        conditionDescription.createControl(actionsClient, toolkit, settings);
        conditionDescription.addPropertyEditorEventListener(new PropertyEditorEventAdapter() {

            // endedEditing commits the value only after a matching startedEditing, so an end event
            // with no edit in progress pushes nothing into the model.
            private boolean editing = false;

            @Override
            public void startedEditing(PropertyEditorEvent event) {
                editing = true;
            }

            @Override
            public void endedEditing(PropertyEditorEvent event) {
                if (editing) {
                    editing = false;
                    conditionDescription.updateValue();
                }
            }
        });

        // add the property change listener to capture any changes in the value
        // into the command model
        conditionDescription.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                // The old value is read from the bound condition before the change and the new
                // value from the event, so the ChangePropertyCommand carries both values of the
                // description.
                rulesEditor.getMPServiceEditor().getServiceEditor()
                        .executeCommand(
                                new ChangePropertyCommand(conditionDescription.getData(), "description",
                                        ((Condition) conditionDescription.getData()).getDescription(), evt.getNewValue()));
            }
        });

        /**
         * Rule Script - script
         */
        scriptEditor = new MultiLineExpressionPropertyEditor();
        settings = new HashMap();
        settings.put("display", Messages.RuleScriptRulePage_display_action);
        scriptEditor.setPropertyName("script");

        settings.put("fillVertical", "true");
        settings.put("labelVerticalAlign", "center");
        scriptEditor.setAdapter(rulesEditor);
        scriptEditor.createControl(actionsClient, toolkit, settings);
        scriptEditor.addPropertyEditorEventListener(new PropertyEditorEventAdapter() {

            private boolean editing = false;

            @Override
            public void startedEditing(PropertyEditorEvent event) {
                editing = true;
            }

            @Override
            public void endedEditing(PropertyEditorEvent event) {
                if (editing) {
                    editing = false;
                    scriptEditor.updateValue();
                }
            }
        });

        // add the property change listener to capture any changes in the value

        scriptEditor.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                // The condition is taken from conditionDescription; setSelectedCondition gives
                // both editors the same condition, so this is the condition shown in the script
                // editor.
                rulesEditor.getMPServiceEditor().getServiceEditor()
                        .executeCommand(
                                new ChangePropertyCommand(conditionDescription.getData(), "script",
                                        ((Condition) conditionDescription.getData()).getScript(), evt.getNewValue()));
            }
        });

        // register our selection-changed listener on the site's selection provider
        rulesEditor.getSite().getSelectionProvider().addSelectionChangedListener(selectionChangedListener);

        // With a null selection every condition button and both editors start disabled; the null
        // check short-circuits, so gridModel is not touched before setRuleData.
        setSelectedCondition(null);
        setSelectedVar(null);

    }

    /**
     * Creates an image-only hyperlink with a tooltip; callers attach their own click handler.
     */
    private ImageHyperlink addButton(Composite parent, Image image, String tooltip) {
        ImageHyperlink rc = toolkit.createImageHyperlink(parent, SWT.NONE);
        rc.setImage(image);
        rc.setToolTipText(tooltip);
        return rc;
    }

    /**
     * Reparents the actions section into the bottom pane, lets it fill that pane, and un-maximizes
     * the sash so both panes show with the saved weights.
     */
    protected void expandThen() {
        actionsSection.setParent(bottomComposite);
        actionsSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        horizontalSplit.setMaximizedControl(null);
    }

    /**
     * Reverses expandThen: the section returns under the conditions without vertical grab, and the
     * top pane is maximized again.
     */
    protected void collapseThen() {
        actionsSection.setParent(topComposite);
        actionsSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        horizontalSplit.setMaximizedControl(topComposite);
    }

    /**
     * The grid has no model yet; setRuleData supplies it. Clearing selectedVar keeps the page from
     * holding a variable of an earlier grid.
     */
    protected void createGrid() {
        grid = new TWKTable(conditionsClient, SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
        grid.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));

        grid.addCellSelectionListener(this);
        selectedVar = null;
    }

    /**
     * Returns null when the class lookup throws AlraNoException or the class has no supported
     * base type.
     */
    protected ConditionVariableType getConditionVariableType(TWClassTreeElement element) {
        ConditionVariableType rc = null;
        try {
            TWClass clazz = TWClassFactory.getInstance().findByPrimaryKey(element.getVersioningContext(),
                    element.getId());
            rc = getConditionVariableType(clazz);
        } catch (AlraNoException e) {

        }
        return rc;
    }

    /**
     * Base types are checked in the order boolean, decimal, integer, string, and the first match
     * wins; any other base type yields null, and doAddVariable then adds nothing.
     */
    protected ConditionVariableType getConditionVariableType(TWClass clazz) {
        ConditionVariableType rc = null;

        if (clazz.isBaseTypeBoolean()) {
            rc = new BooleanType();
        } else if (clazz.isBaseTypeDecimal()) {
            rc = new DecimalType();
        } else if (clazz.isBaseTypeInteger()) {
            rc = new IntegerType();
        } else if (clazz.isBaseTypeString()) {
            rc = new StringType();
        }

        return rc;
    }

    /**
     * The row picks the condition and the column picks the variable, so one click updates both
     * selections and the button states that depend on them.
     */
    public void cellSelected(int col, int row, int statemask) {
        selectedCol = col;
        selectedRow = row;
        setSelectedCondition(gridModel.getCondition(row));
        setSelectedVar(gridModel.getConditionVariable(col));
    }

    /**
     * Clicks on fixed header cells are ignored and leave the current selection unchanged.
     */
    public void fixedCellSelected(int col, int row, int statemask) {

    }

    /**
     * The chosen variable is always stored, but the remove-variable link is updated only while the
     * sash widget is alive.
     */
    public void setSelectedVar(ConditionVariable var) {
        selectedVar = var;
        if (!horizontalSplit.isDisposed()) {
            removeVarButton.setEnabled(var != null);
        }
    }

    /**
     * Up and down are enabled only when the rule reports that the condition can move that way. The
     * editors are rebound only when the condition object changes, so clicking another column of
     * the same row does not reset their data.
     */
    public void setSelectedCondition(Condition condition) {
        Condition oldCondition = selectedCondition;
        selectedCondition = condition;

        if (!horizontalSplit.isDisposed()) {
            conditionDescription.setEnabled(condition != null);
            scriptEditor.setEnabled(condition != null);
            upConditionButton.setEnabled(condition != null && gridModel.getRule().canMoveUp(condition));
            downConditionButton.setEnabled(condition != null && gridModel.getRule().canMoveDown(condition));
            removeConditionButton.setEnabled(condition != null);

            if (oldCondition != condition) {
                conditionDescription.setData(condition);
                scriptEditor.setData(condition);
            }
        }
    }

    protected void doAddVariable() {
        // Opens the variable picker anchored at the add link; a null binding means nothing was
        // picked, and nothing is added.
        DragableBinding binding =
                rulesEditor.getMPServiceEditor().openAndSelectVariable(addVarButton, null);
        if (binding != null) {
            binding.getBinding();
            // Only bindings whose class maps to one of the four supported types become a variable;
            // any other choice is dropped without a message.
            ConditionVariableType type = getConditionVariableType(binding.getTWClass());
            if (type != null) {
                ConditionVariable var = new ConditionVariable(binding.getName(), binding.getBinding(), type);
                rulesEditor.getMPServiceEditor().getServiceEditor()
                        .executeCommand(new AddVariableCommand(gridModel.getRule(), var));
            }
        }
    }

    protected void doRemoveVariable() {
        // Does nothing when no variable is selected; after a column click, the selected variable
        // is whatever the grid model returned for that column.
        if (selectedVar != null) {
            rulesEditor.getMPServiceEditor().getServiceEditor()
                    .executeCommand(new RemoveVariableCommand(gridModel.getRule(), selectedVar));
        }
    }

    protected void doRemoveCondition() {
        if (selectedCondition != null) {
            rulesEditor.getMPServiceEditor().getServiceEditor()
                    .executeCommand(new RemoveConditionCommand(gridModel.getRule(), selectedCondition));
        }
    }

    protected void doUpCondition() {
        if (selectedCondition != null) {
            // The condition is captured in a final local so execute, undo and redo act on the same
            // condition even if the selection changes before undo.
            final Condition condition = selectedCondition;
            rulesEditor.getMPServiceEditor().getServiceEditor().executeCommand(new Command() {

                // Records whether the move happened, so undo reverses only a real move; redo calls
                // execute again and recomputes it.
                boolean valid;

                @Override
                public void execute() {
                    Condition oldSelectedCondition = condition;
                    valid = gridModel.getRule().moveConditionUp(condition);
                    if (valid) {
                        // Column 0 is replaced by 1, so a selection made in column 0 reselects
                        // column 1; the row is looked up from the condition's index after the
                        // move, so the selection follows the moved condition.
                        grid.setSelection(selectedCol == 0 ? 1 : selectedCol,
                                gridModel.getConditionIndex(oldSelectedCondition), true);
                    }
                }

                @Override
                public void redo() {
                    execute();
                }

                @Override
                public void undo() {
                    if (valid) {
                        Condition oldSelectedCondition = condition;
                        // Moving down reverses the earlier move up, and the selection again
                        // follows the condition to its restored index.
                        gridModel.getRule().moveConditionDown(condition);
                        grid.setSelection(selectedCol == 0 ? 1 : selectedCol,
                                gridModel.getConditionIndex(oldSelectedCondition), true);
                    }
                }
            });
        }
    }

    protected void doDownCondition() {
        if (selectedCondition != null) {
            // Same pattern as doUpCondition with the directions swapped: execute moves down, undo
            // moves up.
            final Condition condition = selectedCondition;
            rulesEditor.getMPServiceEditor().getServiceEditor().executeCommand(new Command() {

                boolean valid;

                @Override
                public void execute() {
                    Condition oldSelectedCondition = condition;
                    valid = gridModel.getRule().moveConditionDown(condition);
                    if (valid) {
                        grid.setSelection(selectedCol == 0 ? 1 : selectedCol,
                                gridModel.getConditionIndex(oldSelectedCondition), true);
                    }
                }

                @Override
                public void redo() {
                    execute();
                }

                @Override
                public void undo() {
                    if (valid) {
                        Condition oldSelectedCondition = condition;
                        // Moving up reverses the earlier move down; the same column rule keeps the
                        // selection on the moved condition.
                        gridModel.getRule().moveConditionUp(condition);
                        grid.setSelection(selectedCol == 0 ? 1 : selectedCol,
                                gridModel.getConditionIndex(oldSelectedCondition), true);
                    }
                }
            });
        }
    }

    public void setRuleData(RuleData rd) {
        ThunderdomeMarker.todo("THU-2384");
        // The cast requires rd to be a RuleScriptRuleData; any other RuleData throws
        // ClassCastException here.
        gridModel = ((RuleScriptRuleData) rd).getGridModel();
        // The model gets the editor before the grid sees it, so the grid never shows a model that
        // has no editor.
        gridModel.setEditor(rulesEditor);
        grid.setModel(gridModel);
        // Clears both selections because the old condition and variable belong to the previous
        // rule; this also disables the buttons and editors until a cell is clicked.
        setSelectedCondition(null);
        setSelectedVar(null);
    }
}
