/*
 * Edits a task routing policy as a table: row 0 is a header, each later row is a rule, column 0
 * numbers the rows, and columns 1..n hold each variable's match value, followed by an
 * advanced-routing checkbox column and an assign-to column. When the policy has variables, one
 * empty row under the rules creates a rule once it is filled. Each edit becomes a GEF command run
 * through the diagram editor, so it is undoable, and then the grid redraws. Selecting a rule loads
 * its organization expression into the details editor. Listeners on the policy, its rules and the
 * participant library keep the grid, details and combos current. createControl must run before
 * setValue.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.gartaro.annotation.UIThread;
import com.gartaro.jseditor.JSDocument;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.TaskRoutingPolicyImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.TaskRoutingPolicyRuleImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.ActivityController;
import com.alvilin.client.ae.forms.editor.TWDiagramEditor;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.qry.LibraryQuery;
import com.alvilin.client.ae.library.views.browser.popup.LibraryQueryPopup;
import com.alvilin.client.ae.model.DragableBinding;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.AlraNoLibraryListener;
import com.alvilin.client.ae.widgets.complex.GridContainerModel;
import com.alvilin.client.ae.widgets.complex.KTableCheckboxCellRenderer;
import com.alvilin.client.ae.widgets.complex.KTableRichText;
import com.alvilin.client.ae.widgets.complex.KTableStandardCellRenderer;
import com.alvilin.client.ae.widgets.complex.TWKTable;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.orgexpr.HelperCommand;
import com.alvilin.client.ae.widgets.orgexpr.OrganizationExpressionEditor;
import com.alvilin.client.ae.widgets.orgexpr.OrganizationExpressionHelper;
import com.alvilin.client.ae.widgets.propertyeditors.AbstractPropertyEditor;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.OrganizationExpression;
import com.alvilin.client.persistence.OrganizationExpressionParticipantRule;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.server.ejb.security.TWPermission;
import com.alvilin.utility.collections.CollectionBuilder;
import com.alvilin.utility.functions.UnaryFunction;

import de.kupzog.ktable.KTableCellEditor;
import de.kupzog.ktable.KTableCellRenderer;
import de.kupzog.ktable.KTableCellSelectionListener;
import de.kupzog.ktable.KTableModel;
import de.kupzog.ktable.editors.KTableCellEditorCheckbox;
import de.kupzog.ktable.editors.KTableCellEditorComboText;
import de.kupzog.ktable.editors.KTableCellEditorText;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.forms.widgets.Section;

public class TaskRoutingEditor extends AbstractPropertyEditor {
	/**
	 * Shown as the first choice of every assign-to combo and as the cell text for a
	 * lane-participant rule. setContentAt compares the chosen string against it, so a library
	 * participant whose name equals this text would be read as the lane choice.
	 */
	private final static String LANE_PARTICIPANT_TEXT = Messages.TaskRoutingEditor_laneText;
	/**
	 * Needed before any edit: executeCommand, the match-value parser and the library listener's
	 * asyncExec all go through this editor, and each would fail on null.
	 */
	private TWDiagramEditor diagramEditor;
    private static final Logger logger = Logger.getLogger(TaskRoutingEditor.class);
	private final static String TOP_TEXT = Messages.TaskRoutingEditor_topText;
	
	private TWKTable grid;
	private Composite topComposite, conditionsClient, detailsClient;
	private TWSection conditionsSection, detailsSection;
	private ImageHyperlink addVarButton, removeVarButton, upConditionButton, downConditionButton, removeConditionButton;
	private Hyperlink addColumnHyperlink;
	private OrganizationExpressionEditor sendToEditor;
	private TaskRoutingPolicyImpl policy;
	private FormText topText, defaultText;
	/**
	 * Default width in pixels of column 0, the rule number column, used until the user resizes it.
	 */
	private int indexColumnWidth = 30;

	/**
	 * Base colours for the grid. The faded variants blend with white through averageColor; for
	 * example IF_COLOR (254,254,183) with WHITE (255,255,255) gives (254,254,219) in integer
	 * halves.
	 */
	public final static Color
		WHITE = new Color(null, 255, 255, 255),
		BLACK = new Color(null, 0, 0, 0),
		BLUE = new Color(null, 0, 0, 255),
		RED = new Color(null, 255, 0, 0),
		SELECTION_COLOR = new Color(null, 243, 248, 156),
		HEADER_COLOR = new Color(null, 192, 192, 192),
		IF_COLOR = new Color(null, 254, 254, 183),
		THEN_COLOR = WHITE,
		SECTION_HEADER_COLOR = new Color(null, 233, 243, 255),
		FADED_IF_COLOR = averageColor(IF_COLOR, WHITE),
		FADED_THEN_COLOR = averageColor(THEN_COLOR, WHITE);

	/**
	 * Cell styles are static, so every editor instance shares them. getGridContentAt sets their
	 * value on each call rather than building a new object per cell. Each selected background is
	 * the cell colour averaged with SELECTION_COLOR, and the invalid styles use red text.
	 */
	private static KTableRichText
		headerCell = new KTableRichText(BLACK, BLACK, HEADER_COLOR, averageColor(HEADER_COLOR, SELECTION_COLOR)),
		valueCell = new KTableRichText(BLACK, BLACK, FADED_IF_COLOR, averageColor(FADED_IF_COLOR, SELECTION_COLOR)),
		invalidValueCell = new KTableRichText(RED, RED, FADED_IF_COLOR, averageColor(FADED_IF_COLOR, SELECTION_COLOR)),
		invalidSendToCell = new KTableRichText(RED, RED, FADED_THEN_COLOR, averageColor(FADED_THEN_COLOR, SELECTION_COLOR)),
		sendToCell = new KTableRichText(BLACK, BLACK, FADED_THEN_COLOR, averageColor(FADED_THEN_COLOR, SELECTION_COLOR), 55);
  
	/**
	 * One standard renderer for every cell except the advanced checkbox cells below the header.
	 */
	private static KTableCellRenderer renderer = new KTableStandardCellRenderer();

	/**
	 * Draws the Boolean that getGridContentAt returns for advanced-column cells in rule rows and
	 * in the empty row.
	 */
	private KTableCheckboxCellRenderer advancedColumnCellRenderer = new KTableCheckboxCellRenderer();

	/**
	 * getCellEditor replaces this with a fresh instance each time a text editor is needed, so this
	 * first instance is only a starting value.
	 */
	private KTableCellEditorText textEditor = new KTableCellEditorText();

    /**
     * Receives the toolkit in createControl before any control is built.
     */
    private KTableCellEditorSelectParticipant selectParticipantCellEditor = new KTableCellEditorSelectParticipant();

	private KTableCellEditorCheckbox checkBoxEditor = new KTableCellEditorCheckbox();
	
	private KTableCellEditorComboText variableValueCombo;
    {
        // getCellEditor also rebuilds this combo on every request, with the same activation-signal
        // override as the other editors built in this class.
        variableValueCombo = new KTableCellEditorComboText() {
            public int getActivationSignals()
            {
                return 22; 
            }
        };
    }
	
	private KTableCellEditorComboText laneAndParticipantCombo;
    {
        laneAndParticipantCombo = new KTableCellEditorComboText() {
            public int getActivationSignals()
            {
                return 22; 
            }
        };
    }
	/**
	 * Element 0 is always LANE_PARTICIPANT_TEXT, followed by the library participant names in
	 * sorted order. updateParticipantComboValues rebuilds it, and getCellEditor copies it into
	 * each assign-to combo.
	 */
	private String laneAndParticipantComboValues[];
	/**
	 * Holds only laneParticipantLibraryItem; the default-participant popup appends it to the real
	 * library results so the lane can be chosen there too.
	 */
	private List<TWLibraryItem<POType.Participant>> fakeParticipantElements;
	/**
	 * A placeholder participant item. The popup handler tells a lane choice apart by comparing
	 * against this exact object with ==, so it must be the same instance that was added to
	 * fakeParticipantElements.
	 */
	private TWLibraryItem<POType.Participant> laneParticipantLibraryItem =
		new TWLibraryItem<POType.Participant>(AlraNoLibraryModel.getRepositoryServerNode(),
				TWTreeElement.createFakeElement(POType.Participant, Messages.TaskRoutingEditor_fakeElement_name),
				DependencyPath.EMPTY_PATH, EnumSet.of(TWPermission.READ));
    /**
     * Reacts only to changes of Participant items and ignores a null item. The refresh is posted
     * with asyncExec to the editor shell's display because updateParticipantComboValues is marked
     * to run on the UI thread. createControl registers it, and the grid's dispose listener removes
     * it.
     */
    private AlraNoLibraryListener libraryListener = new AlraNoLibraryListener() {
        @Override
        public void libraryChanged(int change, TWLibraryItem item) {
            if (item != null && item.getType().equals(POType.Participant)) {
                diagramEditor.getEditorSite().getShell().getDisplay().asyncExec(new Runnable()
                {
                    @UIThread
                    public void run()
                    {
                        updateParticipantComboValues();
                    }
                });
            }
        }
    };


	public TWDiagramEditor getDiagramEditor() {
		return diagramEditor;
	}

	public void setDiagramEditor(TWDiagramEditor diagramEditor) {
		this.diagramEditor = diagramEditor;
	}
	
	/**
	 * Handed to the details editor through init so that its edits join the BPD editor's undo
	 * stack. It assumes the adapter is an ActivityController whose editor is a BPDEditor;
	 * otherwise the casts throw ClassCastException.
	 */
	private OrganizationExpressionHelper organizationHelper = new OrganizationExpressionHelper() {
		public void execute(final HelperCommand command) {
			// The wrapper runs super first and then the helper command on execute, and reverses
			// that order on undo, so the helper's work is undone before the base command.
			Command gefCommand = new Command() {

				public void execute() {
					super.execute();
					command.execute();
				}

				public void undo() {
					command.undo();
					super.undo();
				}
				
			};
			ActivityController activityController = (ActivityController) getAdapter();
			BPDEditor bpdEditor = (BPDEditor) activityController.getEditor();
			bpdEditor.executeCommand(gefCommand);
		}

		// The old value is read before the command is built so that undo can put it back.
		public void setTWModelObjectProperty(TWModelObject object, String propertyName, Object newValue) {
			ActivityController activityController = (ActivityController) getAdapter();
			BPDEditor bpdEditor = (BPDEditor) activityController.getEditor();
			Object oldValue = object.getPropertyValue(propertyName);
			ChangePropertyCommand command = new ChangePropertyCommand(object, propertyName, oldValue, newValue);
			bpdEditor.executeCommand(command);
		}
		
	};

	/**
	 * The previous policy is unhooked first, so its listeners do not keep redrawing this grid.
	 * Listeners then go onto the new policy and each existing rule, and the structure listener
	 * covers rules added later. With a null value no listeners are added and the default text
	 * shows the no-policy message. defaultText and grid must already exist, so createControl has
	 * to come first.
	 */
	public void setValue(Object value) {
		unhook();
		this.policy = (TaskRoutingPolicyImpl) value;
		super.setValue(value);
		if (this.policy != null) {
			policy.addPropertyChangeListener(propertyChangeListener);
			policy.addStructureChangeListener(structureChangeListener);
            if (this.policy.getRules() != null) {
                for (Object current : this.policy.getRules()) {
                    TaskRoutingPolicyRuleImpl rule = (TaskRoutingPolicyRuleImpl) current;
                    rule.addPropertyChangeListener(descriptionPropertyChangeListener);
                }
            }
        }
        defaultText.setText(generateDefaultText(), true, true);
		grid.redraw();
	}
	
	/** Takes this editor's listeners off the policy and its rules (a new policy shown, or the grid disposed). */
	private void unhook() {
		if (this.policy != null) {
			policy.removePropertyChangeListener(propertyChangeListener);
			policy.removeStructureChangeListener(structureChangeListener);
            if (this.policy.getRules() != null) {
                for (Object current : this.policy.getRules()) {
                    TaskRoutingPolicyRuleImpl rule = (TaskRoutingPolicyRuleImpl) current;
                    rule.removePropertyChangeListener(descriptionPropertyChangeListener);
                }
            }
		}
	}

	/**
	 * Any property change on the policy, such as variables or defaults, simply repaints the whole
	 * grid.
	 */
	private PropertyChangeListener propertyChangeListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			grid.redraw();
		}
	};

    /**
     * Updates the details editor only when the changed rule is the one whose row has focus. Row r
     * maps to rule r-1; with no rule's row in focus (a sheet made again) there is none to update.
     */
    private PropertyChangeListener descriptionPropertyChangeListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            if ("sendToDescription".equals(evt.getPropertyName())){
                int index = grid.getFocusRow() -1;
                if (index >= 0 && index < policy.getRules().size()){
                    TaskRoutingPolicyRuleImpl rule = (TaskRoutingPolicyRuleImpl) policy.getRules().get(index);
                    if (rule == evt.getSource()){
                        // The description is written only when it differs from what the editor
                        // already shows (an undone one is null).
                        if (!Objects.equals(evt.getNewValue(), sendToEditor.getDescription())){
                            sendToEditor.setDescription((String) evt.getNewValue());
                        }
                    }
                }
            }
        }
    };
	
	/**
	 * Rules added or removed after setValue gain or lose the description listener here, so only
	 * rules currently in the policy report description changes.
	 */
	private TWModelObjectStructureChangeListener structureChangeListener = new TWModelObjectStructureChangeListener() {
		public void objectAdded(TWModelObjectStructureChangeEvent evt) {
            evt.getModelObject().addPropertyChangeListener(descriptionPropertyChangeListener);
        }

		public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
            evt.getModelObject().removePropertyChangeListener(descriptionPropertyChangeListener);
        }
	};


	/**
	 * Builds the top composite holding a conditions section (title-bar buttons, intro text,
	 * add-column link, grid, default text) and a collapsible details section with the organization
	 * expression editor. The composite starts hidden and excluded from layout; updateControls
	 * shows it. The library listener is registered last and is removed when the grid is disposed.
	 */
	public void createControl(Composite parent, TWToolkit toolkit, Map settings) {
		super.createControl(parent, toolkit, settings);
		selectParticipantCellEditor.setToolkit(toolkit);

		
		// top comp, holds everything
		topComposite = toolkit.createComposite(parent);
		topComposite.setLayout(new GridLayout(2, false));
		GridData gd = new GridData();
		gd.grabExcessHorizontalSpace = true;
		// Spans six columns of the parent's grid layout. With exclude set and the composite
		// invisible, it takes no space until updateControls turns it on.
		gd.horizontalSpan = 6;
		gd.horizontalAlignment = SWT.FILL;
		gd.grabExcessVerticalSpace = true;
		gd.verticalAlignment = SWT.FILL;
		gd.verticalSpan = 1;
		gd.exclude = true;
		topComposite.setVisible(false);
		topComposite.setLayoutData(gd);

		// top comp, first section - conditions
		conditionsSection = toolkit.createTWSection(topComposite, Section.TITLE_BAR | Section.EXPANDED);
		conditionsSection.setTitleBarGradientBackground(SECTION_HEADER_COLOR);
		conditionsSection.setTitleBarBackground(SECTION_HEADER_COLOR);
		
		conditionsSection.setText(Messages.TaskRoutingEditor_conditionsSection);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 2;
		conditionsSection.setLayoutData(gridData);

		conditionsClient = toolkit.createComposite(conditionsSection);
		conditionsSection.setClient(conditionsClient);

		// conditions section button area
		Composite conditionButtonArea = toolkit.createComposite(conditionsSection);
		conditionButtonArea.setBackground(SECTION_HEADER_COLOR);
		conditionButtonArea.setLayout(new RowLayout());
		
		// buttons
		addVarButton = addButton(conditionButtonArea, AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_ADD_16x16), Messages.TaskRoutingEditor_addVarButton_tooltip, toolkit); 
		addVarButton.addHyperlinkListener(new HyperlinkAdapter() {
			public void linkActivated(HyperlinkEvent event) {
				doAddVariable();
			}});

		removeVarButton = addButton(conditionButtonArea, AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_REMOVE_16x16), Messages.TaskRoutingEditor_removeVarButton_tooltip, toolkit); 
		removeVarButton.addHyperlinkListener(new HyperlinkAdapter() {
			public void linkActivated(HyperlinkEvent event) {
				doRemoveVariable();
			}});


		// A blank label that separates the variable buttons from the rule buttons.
		Label label = toolkit.createLabel(conditionButtonArea, "    ");
		label.setBackground(SECTION_HEADER_COLOR);

		upConditionButton = addButton(conditionButtonArea, AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_UP_16x16), Messages.TaskRoutingEditor_upConditionButton_tooltip, toolkit); 
		upConditionButton.addHyperlinkListener(new HyperlinkAdapter() {
			public void linkActivated(HyperlinkEvent event) {
				doUpRule();
			}});

		downConditionButton = addButton(conditionButtonArea, AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_DOWN_16x16), Messages.TaskRoutingEditor_downConditionButton_tooltip, toolkit); 
		downConditionButton.addHyperlinkListener(new HyperlinkAdapter() {
			public void linkActivated(HyperlinkEvent event) {
				doDownRule();
			}});

		removeConditionButton = addButton(conditionButtonArea, AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_REMOVE_16x16), Messages.TaskRoutingEditor_removeConditionButton_tooltip, toolkit); 
		removeConditionButton.addHyperlinkListener(new HyperlinkAdapter() {
			public void linkActivated(HyperlinkEvent event) {
				doRemoveCondition();
			}});

		
		conditionsSection.setTextClient(conditionButtonArea);
		conditionsClient.setLayout(new GridLayout(1, false));
		topText = toolkit.createFormText(conditionsClient, false);
		topText.setText(TOP_TEXT, true, true);


		// Does the same thing as the add-variable button, and is placed in the body for users who
		// miss the title-bar icons.
		addColumnHyperlink = toolkit.createHyperlink(conditionsClient, Messages.TaskRoutingEditor_addColumnHyperlink_text, SWT.NONE);
		addColumnHyperlink.addHyperlinkListener(new HyperlinkAdapter() {
			public void linkActivated(HyperlinkEvent event) {
				doAddVariable();
			}});
		
		// The grid is created after addColumnHyperlink and before defaultText so that it appears
		// between them in the one-column layout.
		createGrid();
		// a sheet made again for the activity leaves this editor disposed: neither the policy nor the library tells it of changes any more
		grid.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				unhook();
				AlraNoLibraryModel.getRepositoryServerNode().removeLibraryListener(libraryListener);
			}
		});
        
        this.fakeParticipantElements = new ArrayList<TWLibraryItem<POType.Participant>>();
        fakeParticipantElements.add(laneParticipantLibraryItem);

		// Default text holds a "participant" link. Following it opens a library popup whose
		// results include the lane placeholder. Picking the lane sets the lane flag to true;
		// picking a real participant runs SetDefaultSendToParticipant, which also clears the flag.
		// A cancelled popup gives a null selection and changes nothing.
		defaultText = toolkit.createFormText(conditionsClient, false);
		defaultText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		defaultText.addHyperlinkListener(new HyperlinkAdapter() {
            public void linkActivated(HyperlinkEvent e) {
				if(e.getHref().equals("participant")) {
                    LibraryQueryPopup popup = new LibraryQueryPopup(new LibraryQuery(POType.Participant, Collections.EMPTY_LIST, null) {
                        // Appends the placeholder to whatever the library query returns, so it
                        // shows up as one more participant.
                        public List<TWLibraryItem> getItems() {
                            List<TWLibraryItem> items = super.getItems();
                            items.addAll(fakeParticipantElements);
                            return items;
                        }
                    }, true, true);
                    IStructuredSelection sel = popup.open(true, true);
                    if (sel != null && sel.getFirstElement() != null) {
                        TWLibraryItem item = (TWLibraryItem) sel.getFirstElement();
                        if (item == laneParticipantLibraryItem) {
                            executeCommand(new ChangePropertyCommand(policy, "defaultSendToLaneParticipant", policy.getDefaultSendToLaneParticipant(), Boolean.TRUE));
                        } else {
                            executeCommand(new SetDefaultSendToParticipant(policy, item.getReferenceFromRoot()));
                        }
                        // After the command the text is regenerated, and only defaultText is laid
                        // out again, because the participant name's length may have changed.
                        defaultText.setText(generateDefaultText(), true, true);                
                        conditionsClient.layout(new Control[]{defaultText});
                    }            
				}
            }});

		
		// top comp, second section - details
		detailsSection = toolkit.createTWSection(topComposite, Section.TITLE_BAR | Section.EXPANDED | Section.TWISTIE);
		detailsSection.setTitleBarGradientBackground(SECTION_HEADER_COLOR);
		detailsSection.setTitleBarBackground(SECTION_HEADER_COLOR);

		detailsSection.setText(Messages.TaskRoutingEditor_detailsSection_text);
		GridData detailsSectionGridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		detailsSectionGridData.horizontalSpan = 2;
		detailsSection.setLayoutData(detailsSectionGridData);

		detailsClient = toolkit.createComposite(detailsSection);
		detailsSection.setClient(detailsClient);
		detailsClient.setLayout(new GridLayout(1, false));
		
		// The adapter is set before createControl so that the embedded editor can reach it. It
		// stays disabled until a rule with advanced send-to is selected.
		sendToEditor = new OrganizationExpressionEditor();
		sendToEditor.setTaskRoutingOptionsEnabled(true);
		sendToEditor.setAdapter(getAdapter());
		sendToEditor.createControl(detailsClient, toolkit, getSendToEditorSettings());
		sendToEditor.setName("sendToEditor");
		sendToEditor.setPropertyName("organizationExpression");
		sendToEditor.propertyEditorInitialized();
		GridData gd1 = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd1.horizontalSpan = 2;
		sendToEditor.getControl().setLayoutData(gd1);
		sendToEditor.setEnabled(false);
        // Fills the assign-to combo choices once at start; the library listener refreshes them
        // later.
        updateParticipantComboValues();
		setEnabled(false);
        AlraNoLibraryModel.getRepositoryServerNode().addLibraryListener(this.libraryListener);
	}
        
    /**
     * Update the list of options in the combos that represent participants.
     * This is called when a participant in the library changes.
     */
    @UIThread
    private void updateParticipantComboValues() {
        // Sorts by name with String.compareTo, which is case-sensitive. With participants "B" and
        // "A" the array becomes [LANE_PARTICIPANT_TEXT, "A", "B"], one slot longer than the
        // participant list.
        List<TWLibraryItem<POType.Participant>> participantsList = CollectionsFactory.newArrayList(AlraNoLibraryModel.getRepositoryServerNode().getLibraryItemsByType(POType.Participant));
        Collections.sort(participantsList, new Comparator<TWLibraryItem<POType.Participant>>() {
            public int compare(TWLibraryItem<POType.Participant> item1, TWLibraryItem<POType.Participant> item2) {
                return item1.getName().compareTo(item2.getName());
            }
        });
        
        laneAndParticipantComboValues = new String[participantsList.size() + 1];
        laneAndParticipantComboValues[0] = TaskRoutingEditor.LANE_PARTICIPANT_TEXT;
        int i = 1;
        for (TWLibraryItem<POType.Participant> current : participantsList) {
            laneAndParticipantComboValues[i] = current.getName();
            i++;
        }
    }

	/**
	 * Gives one of three texts: a fixed message with no policy, the lane message when the default
	 * goes to the lane participant, or else the default participant's library name, found through
	 * the diagram's versioning context. The last two are bound into the {0} slot of the third
	 * message by NLS.bind.
	 */
	private String generateDefaultText() {
        
		if(policy == null)
			return Messages.TaskRoutingEditor_defaultText_1;
		
		String s;
		if (policy.getDefaultSendToLaneParticipant()) {
			s = Messages.TaskRoutingEditor_defaultText_2;
		} else {
			VersioningContext context = policy.getDiagram().getVersioningContext();
			s = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(context, policy.getDefaultSendToParticipant()).getName();
		}
		return NLS.bind(Messages.TaskRoutingEditor_defaultText_3, s);
	}
	
	/**
	 * Settings passed to the details editor's createControl; each value is a string.
	 */
	protected Map getSendToEditorSettings() {
		HashMap settings = new HashMap();
		settings.put("fillVertical", "true");
		settings.put("name","complexDefinition");
		settings.put("propertyName", "displayName");
		settings.put("labelVerticalAlign", Messages.TaskRoutingEditor_verticalAlign_label);
		settings.put("display", "");
		return settings;
	}

	public Control getControl() {
		return topComposite;
	}
	
	/**
	 * Read-only always forces disabled. The top composite is then shown or hidden and included in
	 * or excluded from layout. The method climbs the parents topComposite → topClient →
	 * routeSection → two more levels, and when that ancestor is a ScrolledComposite it resets the
	 * minimum size so the scroll bars match the new content. The climb relies on exactly this
	 * nesting of containers.
	 */
	protected void updateControls(boolean enabled, boolean readOnly) {
		if (readOnly)
			enabled = false;
		
		topComposite.setEnabled(enabled);
		topComposite.setVisible(enabled);
		((GridData)(topComposite.getLayoutData())).exclude = !enabled;
		
		Composite topClient = topComposite.getParent();
		Composite routeSection = topClient.getParent();
		Composite scrolledComposite = routeSection.getParent().getParent();
		if (scrolledComposite instanceof ScrolledComposite) {
			((ScrolledComposite)scrolledComposite).setMinSize(routeSection.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		}
		
		topComposite.getParent().layout();
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);
		topComposite.setVisible(visible);
	}

	
	/**
	 * Left empty because each edit already writes to the model through a command as soon as it
	 * happens.
	 */
	public void updateValue() {
	}
	
	/**
	 * Never returns less than 1: a null or empty variable array gives 1, three variables give 3.
	 */
	private int getNumberOfConditionColumns() {
		int result = policy.getVariables() == null ? 0 : policy.getVariables().length;
		if (result == 0)
			result = 1;
		return result;
	}



	/**
	 * The grid is 150 pixels tall by default and reads all content through KTableModelAdapter. A
	 * double-click on the header row sizes that column to fit its content; calcColumnNum returns a
	 * negative column when the click is outside every column.
	 */
	private void createGrid() {
		grid = new TWKTable(this.conditionsClient, SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);

		GridData gd1 = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd1.heightHint = 150;
		grid.setLayoutData(gd1);
		grid.setModel(new KTableModelAdapter());
		grid.setBackground(grid.getDisplay().getSystemColor(SWT.COLOR_WHITE));

 
		grid.addMouseListener(new MouseListener() {
			public void mouseUp(MouseEvent event) {
			}

			public void mouseDown(MouseEvent event) {
			}

			public void mouseDoubleClick(MouseEvent event) {
				Point pt = grid.calcColumnNum(event.x, event.y);
				int row = pt.y;
				if (row == 0) {
					int column = pt.x;
					if (column >= 0) {
						grid.resizeColumnOptimal(column);
					}
				}
			}});
			
		grid.addCellSelectionListener(new KTableCellSelectionListener() {

			// Row r maps to rule r-1. The empty row clears and disables the details editor. The
			// header row gives a negative index and returns early, skipping the layout below. For
			// a rule row, an advanced rule loads its description (null shown as "") and expression
			// into the enabled editor, and a simple rule clears and disables it. The description
			// is set before init.
			public void cellSelected(int col, int row, int statemask) {
			    if(logger.isDebugEnabled()) {
                    logger.debug("BEGIN: cellSelected, row = " + row);
			    }
                int index = row - 1;
                if (isVirtualRow(row)) {
    				// update details section
    				sendToEditor.init(organizationHelper, null);
                    sendToEditor.setEnabled(false);
                } else {
                    if (index < 0)
                        return;
                    
                    // update details section
                    TaskRoutingPolicyRuleImpl rule = (TaskRoutingPolicyRuleImpl) policy.getRules().get(index);
                    if (rule.getIsAdvancedSendTo()){
                        sendToEditor.setDescription(rule.getSendToDescription() == null ? "" : rule.getSendToDescription());
                        sendToEditor.init(organizationHelper, rule.getSendToOrganizationExpression());
                        sendToEditor.setEnabled(true);
    				}
                    else {
                        sendToEditor.setDescription(null);
                        sendToEditor.init(organizationHelper, null);
                        sendToEditor.setEnabled(false);
                    }
                }
				// The details editor's size may change with the loaded expression, so the top
				// composite, the details section and the editor's own parent are laid out again in
				// turn.
				topComposite.layout(new Control[] { sendToEditor.getControl() });
				detailsSection.getParent().layout(new Composite[] { detailsSection });
				sendToEditor.getControl().getParent().layout(new Control[]{sendToEditor.getControl()});
			    if(logger.isDebugEnabled()) {
                    logger.debug("END: cellSelected, row = " + row);
			    }
			}

			public void fixedCellSelected(int col, int row, int statemask) {
			}});
	}
	
	/**
	 * Row 1 maps to rule 0. The header row and the empty row both give null; the empty row is row
	 * size+1, so its index equals the rule count.
	 */
	private TaskRoutingPolicyRuleImpl getRuleForRow(int row) {
		if (policy ==  null)
			return null;
		List rules = policy.getRules();
		if (row >= 1 && row - 1 < rules.size())
			return (TaskRoutingPolicyRuleImpl) rules.get(row - 1);
		return null;
	}
	
	/**
	 * Takes a variable index, not a grid column: callers subtract 1 because column 0 holds the
	 * rule number. Indexes at or beyond the variable count, such as the advanced and assign-to
	 * columns, give null.
	 */
	private String getVariableForColumn(int col) {
		if (policy == null)
			return null;
		if (col >= 0 && col < policy.getVariables().length)
			return policy.getVariables()[col];
		return null;
	}

    private ImageHyperlink addButton(Composite parent, Image image, String tooltip, TWToolkit toolkit) {
        ImageHyperlink rc = toolkit.createImageHyperlink(parent, SWT.NONE);
		rc.setImage(image);
		rc.setToolTipText(tooltip);
		return rc;
    }

    protected void doAddVariable() {
		DragableBinding binding = getTWEditor().openAndSelectVariable(null, null);
		if (binding != null) {
			String selected = binding.getBinding();
			if (selected != null) {
				executeCommand(new AddVariableCommand(policy, selected));
			}
		}
    }
    
	/**
	 * With variables a and b, focus on column 2 gives variable index 1, which is b. Focus on
	 * column 0 gives -1, and focus on the advanced or assign-to column gives an index past the
	 * end, so both give null.
	 */
	private String getSelectedVariable() {
		if (grid.getFocusColumn() != -1 && policy.getVariables().length > 0) {
			// column 0 is the rule index, so variable columns start at 1
			return getVariableForColumn(grid.getFocusColumn() - 1);
		}
		return null;
	}
	
	/**
	 * With three rules, focus on row 3 gives rule index 2. Focus on the empty row 4 gives index 3,
	 * which equals the size, so there is no rule.
	 */
	private TaskRoutingPolicyRuleImpl getSelectedRule() {
		if (grid.getFocusRow() != -1 && policy.getRules() != null && policy.getRules().size() > 0) {
			int index = grid.getFocusRow() - 1;
			if (index < policy.getRules().size()) {
				return (TaskRoutingPolicyRuleImpl) policy.getRules().get(index);
			}
		}
		return null;
	}
    
    /**
     * The selection is looked up twice, once to test and once for the command, so focus must not
     * move between the two calls.
     */
    protected void doRemoveVariable() {
        if (getSelectedVariable() != null) {
        	executeCommand(new RemoveVariableCommand(policy, getSelectedVariable()));
        }
    }

    protected void doRemoveCondition() {
        if (getSelectedRule() != null) {
			executeCommand(new RemoveRuleCommand(getSelectedRule()));
		}
    }

    protected void doUpRule() {
        if (getSelectedRule() != null) {
			executeCommand(new MoveRuleCommand(getSelectedRule(), -1));
		}
    }

    protected void doDownRule() {
        if (getSelectedRule() != null) {
			executeCommand(new MoveRuleCommand(getSelectedRule(), 1));
        }
    }
    
	/**
	 * Every model change from this editor goes through here. The diagram editor runs the command
	 * so it can be undone, and the grid is redrawn even when the model fires no event.
	 */
	private void executeCommand(Command c) {
		diagramEditor.executeCommand(c);
		grid.redraw();
	}
	
	/**
	 * The policy decides whether the move is possible. On success the rule's new position is
	 * looked up by identity and its row is reselected in the same column, so repeated up or down
	 * clicks keep acting on the same rule. For example, rule index 2 moved by -1 ends at index 1,
	 * which is row 2.
	 */
	private boolean moveRule(TaskRoutingPolicyRuleImpl selectedRule, int amount) {
		TaskRoutingPolicyRuleImpl oldRule = selectedRule;
		boolean valid = policy.moveRule(selectedRule, amount);
		if (valid) {
			int rowToSelect = policy.getRules().indexOf(oldRule) + 1;
			int selectedColumn = grid.getFocusColumn();
			grid.setSelection(selectedColumn, rowToSelect, true);		
		}
		return valid;
	}

	/**
	 * A USER: or ROLE: prefix, both five characters long, is removed, and the rest must contain
	 * only ASCII letters, digits and underscores. "ROLE:Sales_1" passes and "USER:a b" fails on
	 * the space. An empty remainder passes because the loop never runs.
	 */
	private static final String allowedChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_";
	private boolean isSendToValid(String sendTo) {
		if (sendTo.startsWith("USER:") || sendTo.startsWith("ROLE:")) {
			sendTo = sendTo.substring(5);
		}
		int length = sendTo.length();
		for(int i=0;i<length; i++) {
			char c = sendTo.charAt(i);
			if (allowedChars.indexOf(c) < 0) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Return true if the value is valid.
	 * A value is valid if it matches one of these formats:
	 * "=val", ">val", "<val", "!=val" and val is a valid literal, {val1, val2, ...} with all valid literals,
	 * or a valid literal on its own.
	 * 
	 * A valid literal is one that can be parsed as JavaScript without problems.
	 *
	 */
	private boolean isMatchValueValid(String matchValue) {
		
		if(matchValue == null)
			return false;
		
		// The value is trimmed first, so surrounding spaces never count against it.
		matchValue = normalizeMatchValue(matchValue);
		if(matchValue.startsWith("=") || matchValue.startsWith(">") || matchValue.startsWith("<") || matchValue.startsWith("!=")) {
			// charAt(0) is '!' for "!=", so after one character is removed the remaining "=" is
			// removed as well. ">=5" becomes "5" the same way. "=5" loses only its "=", so "==5"
			// leaves "=5" to be checked as a literal.
			char operator = matchValue.charAt(0);
			matchValue = matchValue.substring(1);
			if(operator != '=' && matchValue.startsWith("=")) {
				matchValue = matchValue.substring(1);
			}
			return isMatchValueLiteralValid(matchValue);
		} else if(matchValue.startsWith("{")) {
			if(matchValue.endsWith("}")) {
				// The braces are removed and the rest is split on commas, then each item is
				// trimmed and parsed. "{1, 2}" gives "1" and "2". StringTokenizer skips empty
				// tokens, so "{}" yields nothing and returns false, and "{1,,2}" is checked as two
				// items.
				String matchList = matchValue.substring(1, matchValue.length() - 1);
				StringTokenizer tok = new StringTokenizer(matchList, ",");
				List rawMatchValues = CollectionBuilder.buildList(tok);
                if (rawMatchValues.isEmpty()) {
                    return false;
                }
				List matchValues = CollectionBuilder.transformCollection(rawMatchValues, normalizeMatchValueFunction);
                for (Object matchValue1 : matchValues) {
                    String thisMatchValue = (String) matchValue1;
                    if (!isMatchValueLiteralValid(thisMatchValue)) {
                        return false;
                    }
                }
				return true;
			} else {
				return false;
			}
		} else {
			return isMatchValueLiteralValid(matchValue);
		}
	}
	
	/**
	 * Return true if the literal is a valid literal
	 * @param literal literal to test
	 * @return true if the literal is valid, false otherwise
	 */
	private boolean isMatchValueLiteralValid(String literal) {
		JSDocument document = new JSDocument();
		diagramEditor.getMainEditor().setupJavaScript(document);
		document.set(literal);
		document.getProgram().getSyntaxTree();
		document.getProgram();
		return document.getProgram().getProblems() == null || document.getProgram().getProblems().size() == 0;
	}
	
	/**
	 * Trimming is the only normalization; the function object below applies it to each list item
	 * through transformCollection.
	 */
	private static String normalizeMatchValue(String matchValue) {
		return matchValue.trim();
	}
	private static UnaryFunction normalizeMatchValueFunction = new UnaryFunction() {
		public Object execute(Object o) {
			return normalizeMatchValue((String) o);
		}};
	
	/**
	 * Captures both the old participant reference and the old lane flag during execute, so undo
	 * restores both. The lane flag is set to false so that the new participant reference takes
	 * effect. There is no redo override, so GEF's default redo runs execute again.
	 */
	private class SetDefaultSendToParticipant extends Command {
		private final Reference<POType.Participant> newParticipantRef;
		private Reference<POType.Participant> oldRef;
		private Boolean oldSendToLane;
		private final TaskRoutingPolicyImpl commandPolicy;
		public SetDefaultSendToParticipant(TaskRoutingPolicyImpl policy, Reference<POType.Participant> newParticipantRef) {
			this.commandPolicy = policy;
			this.newParticipantRef = newParticipantRef;
		}
		public void execute() {
			oldRef = commandPolicy.getDefaultSendToParticipant();
			oldSendToLane = commandPolicy.getDefaultSendToLaneParticipant();
			commandPolicy.setDefaultSendToLaneParticipant(Boolean.FALSE);
			commandPolicy.setDefaultSendToParticipant(newParticipantRef);
		}
		public void undo() {
			commandPolicy.setDefaultSendToLaneParticipant(oldSendToLane);
			commandPolicy.setDefaultSendToParticipant(oldRef);			
		}
		
	}
	/**
	 * Does for one participant rule inside an organization expression what
	 * SetDefaultSendToParticipant does for the policy default: it clears the lane flag, sets the
	 * reference, and keeps both old values for undo.
	 */
	private class SetRoutingRuleParticipantCommand extends Command {
		private final Reference<POType.Participant> newParticipantRef;
		private Reference<POType.Participant> oldRef;
		private boolean oldSendToLane;
		private final OrganizationExpressionParticipantRule rule;
		public SetRoutingRuleParticipantCommand(OrganizationExpressionParticipantRule rule,
                                                Reference<POType.Participant> newParticipantRef) {
			this.rule = rule;
			this.newParticipantRef = newParticipantRef;
		}

		public void execute() {
			oldRef = rule.getParticipantRef();
			oldSendToLane = rule.isLaneParticipant();
			rule.setLaneParticipant(Boolean.FALSE);
			rule.setParticipantRef(newParticipantRef);
		}
		
		public void undo() {
			rule.setLaneParticipant(oldSendToLane);
			rule.setParticipantRef(oldRef);			
		}
	}
	
	
    /**
     * Adds a variable on execute and removes it by name on undo.
     */
    private class AddVariableCommand extends Command {
    	private TaskRoutingPolicyImpl policy;
    	private String variable;
		public AddVariableCommand(TaskRoutingPolicyImpl policy, String variable) {
    		this.policy = policy;
    		this.variable = variable;
		}
		public void execute() {
			policy.addVariable(variable);
		}
		
		public void redo() {
			execute();
		}
		
		public void undo() {
			policy.removeVariable(variable);
		}
	}
    	
    /**
     * Keeps the variable's index and the per-rule values returned by removeVariable so undo can
     * rebuild the column. Removing the last variable also removes every rule, iterating over a
     * copy because removeRule changes the live list. Undo first puts the rules back at positions
     * 0..n-1, then restores the variable and its values at the old index. With one variable and
     * three rules, execute leaves none of either and undo restores all three.
     */
    private class RemoveVariableCommand extends Command {
    	private TaskRoutingPolicyImpl policy;
    	private String variable;
		private int index;
		private List removedValues;
		private List removedRules;
		public RemoveVariableCommand(TaskRoutingPolicyImpl policy, String variable) {
    		this.policy = policy;
    		this.variable = variable;
		}
    	
		public void execute() {
			String vars[] = policy.getVariables();
			index = Arrays.asList(vars).indexOf(variable);
			if (index >= 0) {
				removedValues = policy.removeVariable(variable);
			} else {
				removedValues = null;
			}
		    removedRules = null;
		    if (policy.getVariables().length == 0){ 
		        removedRules = new ArrayList(policy.getRules());
		        for (Object current : new ArrayList(policy.getRules())) {
                    TaskRoutingPolicyRuleImpl rule = (TaskRoutingPolicyRuleImpl) current;
                    policy.removeRule(rule);
                }
		    }
		}
        
        public void redo() {
            execute();
        }
		
        public void undo() {
            if (removedRules != null) {
                for (int i = 0; i < removedRules.size(); i++) {
                    policy.addRule(i, (TaskRoutingPolicyRuleImpl) removedRules.get(i));
                }
            }
            if (removedValues != null) {
				policy.addVariable(variable, index, removedValues);
			}
		}
	}
    
    /**
     * Every new rule starts as a simple send-to whose expression holds a single participant rule
     * set to the lane. setContentAt reads the rule field right after execute to fill in the typed
     * value. Redo calls addRule again, so it creates a new rule object and replaces the one stored
     * here.
     */
    private class AddRuleCommand extends Command {
		private TaskRoutingPolicyImpl policy;
		private TaskRoutingPolicyRuleImpl rule;
		public AddRuleCommand(TaskRoutingPolicyImpl policy) {
			this.policy = policy;
		}

		public void execute() {
			rule = policy.addRule();
			rule.setIsAdvancedSendTo(Boolean.FALSE);

			OrganizationExpression organizationExpression = new OrganizationExpression();
			OrganizationExpressionParticipantRule participantRule = new OrganizationExpressionParticipantRule();
			participantRule.setLaneParticipant(true);
			organizationExpression.addRule(participantRule);
			rule.setSendToOrganizationExpression(organizationExpression);
		}
		
		public void redo() {
			execute();
		}
		
		public void undo() {
			policy.removeRule(rule);
		}
	}
    	
    /**
     * The policy is taken from the editor when the command is built, so undo acts on that policy
     * even if the editor later shows another one. Undo re-inserts the rule at its old index only
     * when execute found it.
     */
    private class RemoveRuleCommand extends Command {
		private TaskRoutingPolicyRuleImpl rule;
		private int idx;
		private boolean valid;
		private TaskRoutingPolicyImpl policy = TaskRoutingEditor.this.policy;
		
		public RemoveRuleCommand(TaskRoutingPolicyRuleImpl rule) {
    		this.rule = rule;
		}

		public void execute() {
			idx = policy.getRules().indexOf(rule);
			if (idx >= 0) {
				policy.removeRule(rule);
				valid = true;
			} else {
				valid = false;
			}
		}
        
        public void redo() {
            execute();
        }
        
        public void undo() {
			if (valid) {
				policy.addRule(this.idx, rule);
			}
		}
	}
    
    /**
     * Undo moves the rule back by the opposite amount, and only if the original move succeeded;
     * moveRule also updates the grid selection each time.
     */
    private class MoveRuleCommand extends Command {
		private TaskRoutingPolicyRuleImpl rule;
		private int moveAmount;
		private boolean valid;
		private TaskRoutingPolicyImpl policy = TaskRoutingEditor.this.policy;

		public MoveRuleCommand(TaskRoutingPolicyRuleImpl rule, int moveAmount) {
			this.rule = rule;
			this.moveAmount = moveAmount;
		}

		public void execute() {
			valid = moveRule(rule, moveAmount);
		}
        
        public void redo() {
            execute();
        }
        
        public void undo() {
			if (valid) {
				moveRule(rule, -moveAmount);
			}
		}
	}
    	
    
    /**
     * Keeps the old value for undo. A failing set is logged and not rethrown, so the command stays
     * on the undo stack even when the value did not change.
     */
    private class ChangeRuleValueCommand extends Command {
    	private TaskRoutingPolicyRuleImpl rule;
    	private int varIndex;
		private String newValue;
		private String oldValue;

		public ChangeRuleValueCommand(TaskRoutingPolicyRuleImpl rule, int varIndex, String newValue) {
    		this.rule = rule;
    		this.varIndex = varIndex;
			this.newValue = newValue;
		}
		
		public void execute() {
			oldValue = rule.getValuesToMatch(varIndex);
			try {
				rule.setValuesToMatch(varIndex, newValue);
			} catch (Exception e) {
	            logger.error("Exception setting rule value", e);
			}
		}
        
        public void redo() {
            execute();
        }
		
        public void undo() {
			try {
				rule.setValuesToMatch(varIndex, oldValue);
			} catch (Exception e) {
	            logger.error("Exception setting rule value", e);
			}
		}
	}
    	
    
    /**
     * Averages each channel with integer division and allocates a new Color on every call.
     * HEADER_COLOR (192,192,192) with SELECTION_COLOR (243,248,156) gives (217,220,174).
     */
    public static Color averageColor(Color c1, Color c2) {
    	return new Color(null,
    			(c1.getRed() + c2.getRed())/2,
    			(c1.getGreen() + c2.getGreen())/2,
    			(c1.getBlue() + c2.getBlue())/2);
    }
    
    /**
     * With n variables the columns are 0 for the rule number, 1..n for values, n+1 for advanced
     * and n+2 for assign-to. With n=2 that is columns 0..4, matching getColumnCount's n+3; with
     * n=0 advanced is 1 and assign-to is 2.
     */
    private boolean isAdvancedColumn(int column) {
    	if (policy == null)
    		return false;
    	return column == policy.getVariables().length + 1;
    }
    private boolean isAssignToColumn(int column) {
    	if (policy == null)
    		return false;
    	return column == policy.getVariables().length + 2;
    }
    
    /**
     * The empty row for new rules exists only when there is at least one variable column to type
     * into.
     */
    private boolean hasVirtualRow() {
		if (policy == null)
			return false;
    	return policy.getVariables().length > 0;
    }
    
    /**
     * With three rules, rows 1..3 are rules and row 4 is the empty row, so getRowCount gives 5
     * including the header.
     */
    private boolean isVirtualRow(int row) {
    	if (!hasVirtualRow())
    		return false;
		if (policy == null)
			return false;
		return row == policy.getRules().size() + 1;
    }
    
    /**
     * Connects KTable to the current policy through the column and row layout above. Widths set by
     * the user are stored by column index, so after a variable is added or removed a stored width
     * stays with its index and not with the variable.
     */
    public class KTableModelAdapter implements KTableModel, GridContainerModel {
    	
    	private Map columnWidths = new HashMap();
    	
    	/**
    	 * No cells are merged; every cell belongs to itself.
    	 */
    	public Point belongsToCell(int col, int row) {
    		return new Point(col, row);
    	}
    	
    	/**
    	 * The header row and the rule number column are never editable. In assign-to, the empty
    	 * row and simple rules get a combo of lane and participants, while an advanced rule gets
    	 * free text for its description. Advanced uses the checkbox. A value column gets plain
    	 * text when no rule has a value there yet; otherwise it gets a combo of "-" followed by
    	 * the values already in use.
    	 */
    	public KTableCellEditor getCellEditor(int col, int row) {
    		if (row > 0 && col > 0) {
    			if (policy != null) {
    				getContentAt(col, row);
    				if (isAssignToColumn(col)) {
                        TaskRoutingPolicyRuleImpl rule = getRuleForRow(row);
                        if (rule == null) {
                            laneAndParticipantCombo = new KTableCellEditorComboText() {
                                public int getActivationSignals() {
                                    return 22;
                                }
                            };
                            laneAndParticipantCombo.setItems(laneAndParticipantComboValues);
                            return laneAndParticipantCombo;
                        } else if (rule.getIsAdvancedSendTo()){
                            textEditor = new KTableCellEditorText() {
                                public int getActivationSignals()
                                {
                                    return 22;
                                }
                            };
                            return textEditor;
                        } else {
                            laneAndParticipantCombo = new KTableCellEditorComboText() {
                                public int getActivationSignals() {
                                    return 22;
                                }
                            };
                            laneAndParticipantCombo.setItems(laneAndParticipantComboValues);
                            return laneAndParticipantCombo;
                        }
                    } else if (isAdvancedColumn(col)) {
    					return checkBoxEditor;
    				} else {
    					List values = getAllVariableValues(col - 1);
    					if (values.size() == 0) {
    						// just need a string
    							textEditor = new KTableCellEditorText() {
    		                        public int getActivationSignals()
    		                        {
    		                            return 22;
    		                        }
    		                    };
    							return textEditor;
    					} else {
    						String[] items = new String[values.size() + 1];
    						int i = 0; 
    						// -value is a hack so that the user can select nothing.  Do not put in any real value into model.
							items[i++] = "-";
    						for(Iterator it = values.iterator(); it.hasNext(); ) {
    							items[i++] = (String)it.next();
    						}
    						variableValueCombo = new KTableCellEditorComboText() {
    	                        public int getActivationSignals()
    	                        {
    	                            return 22;
    	                        }
    	                    };
							variableValueCombo.setItems(items);
    						return variableValueCombo;
    					}
    				}
    			}
    		}
    		return null;
    	}

		/**
		 * Collects the non-blank values that rules hold for one variable and sorts them.
		 * Duplicates are kept, so values "a", "b", "a" give [a, a, b].
		 */
		private List getAllVariableValues(int varIndex) {
			if (policy ==  null)
				return null;
			List result = new ArrayList();
            if (policy.getRules() != null) {
                for (Object current : policy.getRules()) {
                    TaskRoutingPolicyRuleImpl rule = (TaskRoutingPolicyRuleImpl) current;
                    if (rule.getValuesToMatch()[varIndex] != null
                            && rule.getValuesToMatch()[varIndex].trim().length() > 0)
                        result.add(rule.getValuesToMatch()[varIndex]);
                }
            }
			java.util.Collections.sort(result);
			return result;
		}

		/**
		 * Only the advanced column's cells below the header are drawn as checkboxes.
		 */
		public KTableCellRenderer getCellRenderer(int col, int row) {
    		if (isAdvancedColumn(col) && row > 0)
    			return advancedColumnCellRenderer;
    		return renderer;
    	}

    	/**
    	 * Never fewer than three columns, so the number, advanced and assign-to columns show even
    	 * with no variables.
    	 */
    	public int getColumnCount() {
    		if (policy == null)
    			return 3;
    		int variables = policy.getVariables() == null ? 0 : policy.getVariables().length;
    		if (variables == 0)
    			return 3;
    		return variables + 3;
    	}

    	/**
    	 * A stored width wins. Otherwise the number column uses indexColumnWidth, advanced uses 30
    	 * and all others use 150.
    	 */
    	public int getColumnWidth(int col) {
    		if (policy == null)
    			return getDefaultColumnWidth(col);
    		Integer width = (Integer) columnWidths.get(col);
    		return width == null ? getDefaultColumnWidth(col) : width.intValue();
    	}
    	private int getDefaultColumnWidth(int col) {
    		if (col == 0) {
    			return indexColumnWidth;
    		}
    		if (isAdvancedColumn(col)) {
    			return 30;
    		}
    		return 150;
    	}
    	
    	/**
    	 * Header cells show the variable's name after its last dot, so "tw.local.priority" shows
    	 * as "priority". The empty row shows blanks and a false checkbox. In rule rows, assign-to
    	 * shows an advanced rule's description, or else the lane text or the library name of the
    	 * expression's first participant rule. A blank value shows as "-", and the parser decides
    	 * between black and red text.
    	 */
    	public Object getGridContentAt(int col, int row) {
    		if (policy == null)
    			return "";
    			
    		if (col == 0) {
    			// rule index
				if (row == 0) {	
					return headerCell.setValue("");
    			} else {
    				return headerCell.setValue(String.valueOf(row));
    			}
    		} else {
    			String vars[] = policy.getVariables();
    			if (row == 0) {
    				if (isAdvancedColumn(col)) {
    					return headerCell.setValue(Messages.TaskRoutingEditor_headerCell_adv);
    				}
    				if (isAssignToColumn(col)) {
    					return headerCell.setValue(Messages.TaskRoutingEditor_headerCell_assignTo);
    				}
    				// header values
    				String temp = vars[col - 1];
    				if (temp.lastIndexOf('.') >= 0) {
    					temp = temp.substring(temp.lastIndexOf('.') + 1);
    				}
    				return headerCell.setValue(temp);
				} else if (isVirtualRow(row)) {
					if (isAssignToColumn(col)) {
						return sendToCell.setValue("");
					} else if (isAdvancedColumn(col)) {
    					return Boolean.FALSE;
    				} else {
    					return valueCell.setValue("");
    				}
				} else {
    				TaskRoutingPolicyRuleImpl rule = getRuleForRow(row);
    				if (isAssignToColumn(col)) {
    					if (rule.getIsAdvancedSendTo()){
							return sendToCell.setValue(rule.getSendToDescription());
    					}
                        OrganizationExpression organizationExpression = rule.getSendToOrganizationExpression();
						OrganizationExpressionParticipantRule participantRule = (OrganizationExpressionParticipantRule) organizationExpression.getRules().get(0);
						if (participantRule.isLaneParticipant()) {
							return sendToCell.setValue(LANE_PARTICIPANT_TEXT);
						}
						VersioningContext context = policy.getDiagram().getVersioningContext();
						String s = AlraNoLibraryModel.getRepositoryServerNode()
								.findLibraryItem(context, participantRule.getParticipantRef()).getName();
						return sendToCell.setValue(s);
                    } else if (isAdvancedColumn(col)) {
						return rule.getIsAdvancedSendTo();
					} else {
						String valueToMatch = rule.getValuesToMatch(col - 1);
						// put a - to represent nothing selected.
						if (valueToMatch == null || valueToMatch.trim().length() == 0)
							valueToMatch = "-";
						if (isMatchValueValid(valueToMatch))
							return valueCell.setValue(valueToMatch);
						return invalidValueCell.setValue(valueToMatch);
					}
				}
			}
    	}

		/**
		 * Rich-text cells go to KTable as their string form; other content, such as the advanced
		 * column's Boolean, passes through unchanged.
		 */
		public Object getContentAt(int col, int row) {
			Object gridContent = getGridContentAt(col, row);
    		if (gridContent instanceof KTableRichText)
    			return gridContent.toString();
    		return gridContent;
		}

		public int getFixedHeaderColumnCount() {
    		return 0;
    	}

    	/**
    	 * Row 0 is the only fixed row and holds the column headers.
    	 */
    	public int getFixedHeaderRowCount() {
    		return 1;
    	}

    	public int getFixedSelectableColumnCount() {
    		return 0;
    	}

    	public int getFixedSelectableRowCount() {
    		return 0;
    	}

    	/**
    	 * One header row plus one row per rule, plus the empty row when there are variables. No
    	 * policy gives no rows.
    	 */
    	public int getRowCount() {
    		if (policy ==  null)
    			return 0;
    		int result = policy.getRules().size() + 1; 
    		if (hasVirtualRow())
    			result++;
    		return result;
    	}

    	public int getRowHeight(int row) {
    		return 20;
    	}

    	public int getRowHeightMinimum() {
    		return 20;
    	}

    	public String getTooltipAt(int col, int row) {
    		return "";
    	}

    	public boolean isColumnResizable(int col) {
    		return true;
    	}

    	public boolean isRowResizable(int row) {
    		return false;
    	}

    	/**
    	 * Widths are remembered only while a policy is shown.
    	 */
    	public void setColumnWidth(int col, int width) {
    		if (policy == null)
    			return;
    		columnWidths.put(col, width);
    	}
    	
    	/**
    	 * A value in the empty row first adds a rule through AddRuleCommand and then edits it, so
    	 * the two become separate undo steps; blank input there is ignored. Each edit runs a
    	 * command only when the value really differs. Changing the advanced flag or adding a rule
    	 * triggers structureChanged. Exceptions are logged, not rethrown.
    	 */
    	public void setContentAt(int col, int row, Object value) {
    		if (policy == null)
    			return ;
    	    try {
    			boolean isStructureChanged = false;
    		    TaskRoutingPolicyRuleImpl rule;
    		    if(isVirtualRow(row)) {
    				// no need to set if empty
    				if (value == null || (value instanceof String && value.toString().trim().length() == 0)) {
    					return ;
    				}
    				AddRuleCommand command = new AddRuleCommand(policy);
    		        executeCommand(command);
                    // The command exposes the created rule, so this edit applies to the rule just
                    // added rather than to an existing row.
                    rule = command.rule;
    		        isStructureChanged = true;
    			} else {
                    rule = getRuleForRow(row);
                }
    		    if (isAssignToColumn(col)) {
                    if (rule.getIsAdvancedSendTo()){
    		    	    if (!areEqual(rule.getSendToDescription(),value)){
    		    			executeCommand(new ChangePropertyCommand(rule, "sendToDescription", rule.getSendToDescription(), value));
    		    	    }
                    }
                    else {
                        OrganizationExpression organizationExpression = rule.getSendToOrganizationExpression();
						OrganizationExpressionParticipantRule participantRule = (OrganizationExpressionParticipantRule) organizationExpression.getRules().get(0);
						if (LANE_PARTICIPANT_TEXT.equals(value)) {
							if (!participantRule.isLaneParticipant()) {
								executeCommand(new ChangePropertyCommand(participantRule, "laneParticipant", participantRule.isLaneParticipant(), Boolean.TRUE));
							}
						} else {
							// A real participant is looked up by its display name, so the combo
							// strings must match library names exactly. The command runs when the
							// rule was on the lane or when it pointed at a different participant.
							TWLibraryItem<POType.Participant> item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItemByName((String)value, POType.Participant);
							if (participantRule.isLaneParticipant() || !item.getReferenceFromRoot().equals(participantRule.getParticipantRef())) {
								executeCommand(new SetRoutingRuleParticipantCommand(participantRule, item.getReferenceFromRoot()));
							}
						}
                    }
                }
                else {
                    if (isAdvancedColumn(col)) {
                		executeCommand(new ChangePropertyCommand(rule, "isAdvancedSendTo", rule.getIsAdvancedSendTo(), (Boolean)value));
                        // Turning advanced off resets the expression to a single lane participant
                        // rule. Turning it on keeps the expression and writes a description built
                        // from the participant it already names.
                        if (!(Boolean)value){
                			OrganizationExpression organizationExpression = new OrganizationExpression();
                			OrganizationExpressionParticipantRule participantRule = new OrganizationExpressionParticipantRule();
                			participantRule.setLaneParticipant(true);
                			organizationExpression.addRule(participantRule);
                			executeCommand(new ChangePropertyCommand(rule, "sendToOrganizationExpression",
                			        rule.getSendToOrganizationExpression(), organizationExpression));
                        } else{
                            String s;
							OrganizationExpression organizationExpression = rule.getSendToOrganizationExpression();
							OrganizationExpressionParticipantRule participantRule = (OrganizationExpressionParticipantRule) organizationExpression.getRules().get(0);
							if (participantRule.isLaneParticipant()) {
								s = Messages.TaskRoutingEditor_string_1;
							} else {
								VersioningContext context = policy.getDiagram().getVersioningContext();
								s = Messages.TaskRoutingEditor_string_2 + AlraNoLibraryModel.getRepositoryServerNode()
										.findLibraryItem(context, participantRule.getParticipantRef()).getName();								
							}
							executeCommand(new ChangePropertyCommand(rule, "sendToDescription", rule.getSendToDescription(), s));
                        }
                        isStructureChanged = true;
                    } else {
                        String s = (String) value;
                        // "-" is the combo's way to choose nothing and is stored as null, never as
                        // a real value.
                        if ("-".equals(s)) {
                            s = null;
                        }
                        Object currentValue = rule.getValuesToMatch(col - 1);
                        if (!areEqual(currentValue, s)){
                            executeCommand(new ChangeRuleValueCommand(rule, col - 1, s));
                        }
                    }
                }
                if (isStructureChanged) {
		            grid.structureChanged();
    		    }
            } catch (Exception e) {
                logger.error("Exception in GridModelAdapter.setContentAt", e);
            }
		}

		/**
		 * Equality that tolerates null: two nulls are equal, and a null first argument never
		 * equals a non-null second one.
		 */
		private boolean areEqual(Object first, Object second) {
            if (first == second){
                return true;
            }else if (first == null){
                return false;
            }else{
                return first.equals(second);
            }
        }

        /**
         * Heights are fixed at 20 and rows cannot be resized, so the requested height is ignored.
         */
        public void setRowHeight(int row, int value) {
    	}

    }
    
    
}
