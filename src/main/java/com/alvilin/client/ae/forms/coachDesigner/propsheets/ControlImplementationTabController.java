/*
 * Backs the visibility settings tab of a coach designer property sheet for a Control or Layout XML
 * element. setModel stores the element, binds its Visibility child (created on demand by
 * getVisibility) to the generated editors, mirrors the stored state into the view through
 * syncVisibility, and fills the control-id combo with the enclosing Form. Edits flow back through
 * propertyHasChanged, which either runs an editor command or changes the default visibility
 * directly. The Add and Remove buttons bound in bindVisibilityButtons insert or delete role,
 * server-script and control-dependency entries and then refresh the model. getView must have
 * created the view before setModel, since several steps read its property editors without a null
 * check.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.autogen.ControlImplementationTabControllerAG;
import com.alvilin.client.ae.forms.coachDesigner.commands.ChangeCustomVisibilityCommand;
import com.alvilin.client.ae.forms.coachDesigner.model.XmlObjectHelper;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.ControlIdComboContentProvider;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LabelTableEditor;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.DependsOnControlDocument;
import com.alvilin.schema.coachdesigner.DependsOnRoleDocument;
import com.alvilin.schema.coachdesigner.FormDocument;
import com.alvilin.schema.coachdesigner.LayoutDocument;
import com.alvilin.schema.coachdesigner.ServerScriptDocument;
import com.alvilin.schema.coachdesigner.VisibilityConditionDocument;
import com.alvilin.schema.coachdesigner.VisibilityDocument;
import com.alvilin.schema.coachdesigner.VisibilityType;
import com.alvilin.utility.ThunderdomeMarker;
import com.alvilin.utility.functions.UnaryFunction;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ControlImplementationTabController extends ControlImplementationTabControllerAG
{
	private static final Logger logger = Logger.getLogger(ControlImplementationTabController.class);

	/**
	 * The Control or Layout element being edited; the other methods dispatch on its runtime type
	 * and treat any other type as unsupported.
	 */
	XmlObject model;
	/**
	 * Created lazily by getView and returned by getPropertyView; null until the tab is first
	 * shown.
	 */
	ControlImplementationTabView view;

	/**
	 * Keys under which the VisibilityOverride table editor exposes its custom add buttons; see
	 * bindVisibilityButtons.
	 */
	private static final String ADD_ROLE_BUTTON = "AddRole";
	private static final String ADD_DEPENDENT_BUTTON = "AddDependent";
	private static final String ADD_CUSTOM_BUTTON = "AddCustom";


	@Override
	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("propertyHasChanged(...) editor " + editor.getName());
		}
		// Custom visibility is changed through a dedicated command built for the concrete model
		// type; for any other model type nothing is executed, and the method returns either way.
		if ("VisibilityCustom".equals( editor.getName() ) )
		{
			if (model instanceof ControlDocument.Control)
			{
				getEditor().executeCommand(new ChangeCustomVisibilityCommand(getCoachDesignerEditor(), 
						(ControlDocument.Control)model, newValue));
			}
			else if (model instanceof LayoutDocument.Layout)
			{
				getEditor().executeCommand(new ChangeCustomVisibilityCommand(getCoachDesignerEditor(), 
						(LayoutDocument.Layout)model, newValue));				
			}
			return;
		}
		// Default visibility is written straight onto the Visibility element rather than through a
		// command; see changeDefaultVisibility.
		if ("VisibilityDefault".equals( editor.getName() ) )
		{
			changeDefaultVisibility(newValue);
			return;
		}
		// check that user doesn't use name of existing role
		if ("Role".equals( editor.getName() ) )
		{
			// Values may arrive as external reference strings or as Reference objects; both are
			// normalized to a Reference, and the participant's display name is looked up from the
			// repository.
			Reference<POType.Participant> oldReference = getReference(oldValue);
			Reference<POType.Participant> newReference = getReference(newValue);
			String oldRoleName = oldValue == null ? null : getParticipantName(oldReference);
			String newRoleName = newValue == null ? null : getParticipantName(newReference);

			// The generic command at the end of the method receives the values in external string
			// form.
			oldValue = oldReference == null ? null : Reference.toExternalString(oldReference);
			newValue = newReference == null ? null : Reference.toExternalString(newReference);
			
			DependsOnRoleDocument.DependsOnRole[] depRoles = null;
			if (model instanceof ControlDocument.Control)
			{
				depRoles = ((ControlDocument.Control)model).getVisibility().getDependsOnRoleArray();
			}
			else if (model instanceof LayoutDocument.Layout) 
			{
				depRoles = ((LayoutDocument.Layout)model).getVisibility().getDependsOnRoleArray();								
			}
			// If any depends-on-role entry already carries the chosen participant name, the change
			// is dropped and no command runs.
			if (depRoles != null)
			{
				for (int i = 0; i < depRoles.length; i++)
				{
					if (depRoles[i].getRole() != null && depRoles[i].getRole().equals(newRoleName))
					{
						return;
					}
				}
			}
			getEditor().executeCommand(new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(), getModel(),
					editor.getData(), "role", oldRoleName, newRoleName));
		}

		// Writes the editor's property, located by its data object and property name, on the model
		// through a command executed by the editor.
		getEditor().executeCommand(new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(), getModel(),
				editor.getData(), editor.getPropertyName(), oldValue, newValue));
	}
	
	/**
	 * Accepts a Reference as is or parses an external string into one; null yields null, and any
	 * other type is cast to Reference.
	 */
	private Reference<POType.Participant> getReference( Object value )
	{
		if (value != null)
		{
			if (value instanceof String)
			{
				return Reference.fromExternalString((String)value);
			}
			else
			{
				return (Reference)value;
			}
		}
		return null;
	}
	
	/**
	 * Resolves the participant's name from the library item that the repository server node holds
	 * for the reference.
	 */
	private String getParticipantName( Reference<POType.Participant> participantRef )
	{
		TWLibraryItem<POType.Participant> participantItem = AlraNoLibraryModel.getRepositoryServerNode().getLibraryItem(participantRef);
		return participantItem.getName();
	}
	
	/**
	 * Maps the combo index to a visibility type: 0 full, 1 read, 2 none, 3 required; any other
	 * index changes nothing. The type is set only when it differs from the current default's
	 * string form, and the model is refreshed in every case. Example: index 1 with default full
	 * sets READ, while index 1 with default read leaves it unchanged. syncVisibility applies the
	 * inverse mapping.
	 */
	private void changeDefaultVisibility(Object newValue)
	{
		int val = (Integer)newValue;
		switch(val)
		{
		case 0:
			if (!getVisibility().getDefault().toString().equals("full"))
			{
				getVisibility().setDefault(VisibilityType.FULL );
			}
			break;
		case 1:
			if (!getVisibility().getDefault().toString().equals("read"))
			{
				getVisibility().setDefault(VisibilityType.READ );
			}
			break;
		case 2:
			if (!getVisibility().getDefault().toString().equals("none"))
			{
				getVisibility().setDefault(VisibilityType.NONE );
			}
			break;
		case 3:
			if (!getVisibility().getDefault().toString().equals("required"))
			{
				getVisibility().setDefault(VisibilityType.REQUIRED );
			}
			break;
		default:
				break;
		}
		
		refreshObjectModel();
	}

	@Override
	protected PropertyView getPropertyView()
	{
		return view;
	}

	/**
	 * Order matters: setBeans binds the Visibility element (created if absent by getVisibility),
	 * syncVisibility then pushes its state into the editors, populateControlIdList gives the combo
	 * its form and id, and only then is the first override entry pre-selected.
	 */
	public void setModel(Object model)
	{
		this.model = (XmlObject) model;

		// this will set the content of all the fields
		ThunderdomeMarker.todo("THU-2384");
		setBeans( getVisibility(), null, null, null );
		syncVisibility();
		populateControlIdList();
		selectFirstPossibleElementAtOverrideDefaultField();
	}

	private XmlObject getModel()
	{
		return model;
	}

	/**
	 * Creates the view only on the first call, wiring this controller as its adapter and binding
	 * listeners once; later calls ignore their arguments and return the same control.
	 */
	public Control getView( Composite parent, TWToolkit tk )
	{
		if (view == null)
		{
			view = new ControlImplementationTabView( tk );
			view.setAdapter( this );
			view.createControl( parent );

			addViewListeners();
		}

		return view.getControl();
	}

	/**
	 * After an XML change, resyncs the visibility editors and the control-id list, but only when
	 * the view exists and the model element is still attached; a detached element is left alone.
	 */
	@Override
	public void xmlHasChanged()
	{
		super.xmlHasChanged();
		if (this.view != null )
		{
			if ( XmlObjectHelper.isOrphaned(model) )
			{
				// view is for deleted control, do nothing 
				return;
			}
			syncVisibility();
			populateControlIdList();
		}
	}

	/**
	 * Disposes the view, if one was created, before the base class cleanup.
	 */
	public void doDispose() 
	{
		if (view != null)
		{
			view.dispose();
		}
		super.doDispose();
	}

	/**
	 * Binds the visibility buttons and table listener after the base class listeners.
	 */
	@Override
	protected void addViewListeners() {
		super.addViewListeners();
		bindVisibilityButtons();
	}



	/**
	 * Selects row 0 of the override table when it has one; an empty table yields null and nothing
	 * is selected.
	 */
	private void selectFirstPossibleElementAtOverrideDefaultField()
	{
		LabelTableEditor lte = (LabelTableEditor) getPropertyView().getPropertyEditor("VisibilityOverride");
		// Note: the following hack is needed to pre-select the first element (if it exists) of the element in the table.
		Object obj = ((TWTable) (Object) lte.getControl()).getTableViewer().getElementAt(0);
		if (obj != null)
		{
			lte.setSelectedValue(obj);
		}
	}

	/**
	 * Wires the three add buttons, the remove button and the table selection of the
	 * VisibilityOverride editor; if the view has no such editor, nothing is bound.
	 */
	private void bindVisibilityButtons()
	{

		final LabelTableEditor lte = (LabelTableEditor) getPropertyView().getPropertyEditor("VisibilityOverride");
		if (logger.isDebugEnabled())
		{
			logger.debug("bindVisibilityButtons(...) lte is " + lte);
		}
		if (lte == null) return;
		
		// Each add button appends a new entry to the visibility field, refreshes the model so the
		// table shows it, then selects the new entry.
		lte.getCustomButton(ADD_ROLE_BUTTON).addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				Object obj = visibility.addNewDependsOnRole();
				refreshObjectModel();
				lte.setSelectedValue(obj);
			}
		});

		lte.getCustomButton(ADD_CUSTOM_BUTTON).addSelectionListener(new SelectionAdapter()
				{
					public void widgetSelected(SelectionEvent e)
					{
						Object obj = visibility.addNewServerScript();
						refreshObjectModel();
						lte.setSelectedValue(obj);
					}
				});

		lte.getCustomButton(ADD_DEPENDENT_BUTTON).addSelectionListener(
				new SelectionAdapter()
				{
					public void widgetSelected(SelectionEvent e)
					{
						// A new control dependency starts with visibility NONE and one condition
						// on control id "-none-" using the EQ operator.
						DependsOnControlDocument.DependsOnControl obj = visibility.addNewDependsOnControl();
						obj.setVisibility(VisibilityType.NONE);
						VisibilityConditionDocument.VisibilityCondition vcond = obj.addNewVisibilityCondition();
						vcond.setControlId("-none-");
						VisibilityConditionDocument.VisibilityCondition.Condition cond = vcond.addNewCondition();
						cond.setOperator(VisibilityConditionDocument.VisibilityCondition.Condition.Operator.EQ);
						refreshObjectModel();
						lte.setSelectedValue(obj);

					}
				});

		// the standard REMOVE button removes the selected entry
		lte.getStandardButton(TWTable.REMOVE).addSelectionListener(
				new SelectionAdapter() 
				{
					public void widgetSelected(SelectionEvent e)
					{
						// Only the first selected element is removed; its type picks which
						// visibility array is searched and which index-based remove call runs.
						Object selectedItem = ((StructuredSelection)lte.getTableViewer().getSelection()).getFirstElement();
						if  (selectedItem instanceof DependsOnRoleDocument.DependsOnRole) {
							removeItem(
									getVisibility().getDependsOnRoleArray(), 
									selectedItem, 
									new UnaryFunction()
									{
										public Object execute(Object o)
										{
											getVisibility().removeDependsOnRole((Integer) o);
											return null;
										}
									}
								);
						} else if (selectedItem instanceof ServerScriptDocument.ServerScript) {
							removeItem(
									getVisibility().getServerScriptArray(),
									selectedItem,
									new UnaryFunction()
									{
										public Object execute(Object o)
										{
											getVisibility().removeServerScript((Integer) o);
											return null;
										}
									}
								);
						} else if (selectedItem instanceof DependsOnControlDocument.DependsOnControl) {
							removeItem(
									getVisibility().getDependsOnControlArray(), 
									selectedItem,
									new UnaryFunction()
									{
										public Object execute(Object o)
										{
											getVisibility().removeDependsOnControl((Integer) o);
											return null;
										}
									}
								);
						}
						
					}
				});
		
		
		// Keeps exactly one of the server-script, role and control-dependent slots set to the
		// selected entry and clears the other two; an empty or unrecognized selection clears all
		// three. The view then updates the tab's UI for the new state.
		lte.getTableViewer().addSelectionChangedListener(new ISelectionChangedListener()
		{
			public void selectionChanged(SelectionChangedEvent selectionChangedEvent)
			{
				ISelection selection = selectionChangedEvent.getSelection();
				if  (selection.isEmpty()) {
					set_controlDependent(null);
					set_roleDependent(null);
					set_serverScript(null);
				} else {
					Object obj = lte.getSelectedValue();
					if (obj instanceof ServerScriptDocument.ServerScript) {
						set_serverScript((ServerScriptDocument.ServerScript) obj);
						set_roleDependent(null);
						set_controlDependent(null);
					} else if (obj instanceof DependsOnControlDocument.DependsOnControl) {
						set_serverScript(null);
						set_roleDependent(null);
						set_controlDependent((DependsOnControlDocument.DependsOnControl) obj);
					} else if (obj instanceof DependsOnRoleDocument.DependsOnRole) {
						set_serverScript(null);
						set_roleDependent((DependsOnRoleDocument.DependsOnRole) obj);
						set_controlDependent(null);
					} else {
						// we should never get here
						set_serverScript(null);
						set_roleDependent(null);
						set_controlDependent(null);
					}
				}
				view.updateImplementationTabUI();
			}
		});
	}
	
	/**
	 * Finds itemToRemove by identity (==) in items, passes its index boxed as an Integer to
	 * removeFunction, then refreshes the model. Only the first match is removed, and if none
	 * matches nothing changes. Example: removing the second role entry calls
	 * removeDependsOnRole(1).
	 */
	private void removeItem( Object[] items, Object itemToRemove, UnaryFunction removeFunction )
	{
		for( int i = 0; i < items.length; i++ )
		{
			Object item = items[i];
			if( item == itemToRemove )
			{
				removeFunction.execute(new Integer(i));
				refreshObjectModel();
				break;
			}
		}
	}
	
	/**
	 * Walks an XmlCursor up from the model to the nearest ancestor element whose local name is
	 * Form, then hands that form and the model's id to the ControlId combo's content provider.
	 */
	private void populateControlIdList()
	{
		XmlCursor cur = getModel().newCursor();
		// toParent returns false once the cursor is at the document root, which ends the loop if
		// no Form ancestor exists.
		while(cur.toParent())
		{
			if (cur.isStart())
			{
				if ("Form".equals(cur.getName().getLocalPart()))
				{
					break;
				}
			}
		}
		if (logger.isDebugEnabled())
		{
			logger.debug("cur.getObject() is " + cur.getObject());
		}
		final ComboPropertyEditor idText = (ComboPropertyEditor) getPropertyView().getPropertyEditor("ControlId");	

		final ControlIdComboContentProvider provider = (ControlIdComboContentProvider) idText.getContentProvider();

		String id = null;
		if (getModel() instanceof ControlDocument.Control)
		{
			id = ((ControlDocument.Control)getModel()).getId();
		}
		else if (getModel() instanceof LayoutDocument.Layout)
		{
			id = ((LayoutDocument.Layout)getModel()).getId();
		}
		else
		{
			// For other model types the id stays null and is still passed to the provider.
			logger.error("An unknown or unsupported model is used " + getModel().getClass().getName());
		}
		provider.setControlId( id );
		
		provider.setForm( (FormDocument.Form)cur.getObject() );
		// The cursor is disposed only after its object has been read.
		cur.dispose();
	
	}

	/**
	 * Mirrors the Visibility element into the editors. With override off, the checkbox is false,
	 * the override table is cleared, and the default and override editors are disabled. With
	 * override on, the checkbox is true, the custom and default editors are enabled, and the
	 * default's string form selects combo index 0 to 3 (full, read, none, required), the inverse
	 * of changeDefaultVisibility, with the override table bound to the Visibility element. A
	 * default string outside these four sets none of them.
	 */
	private void syncVisibility()
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("syncVisibility(...)");
		}
		// Returns quietly while the view or its HaveVisibilitySettings editor does not exist yet.
		if (getPropertyView() == null) return;
		TWPropertyEditor visibility = getPropertyView().getPropertyEditor("HaveVisibilitySettings");

		if (visibility == null) return;
		
		LabelTableEditor visibilityOverride = (LabelTableEditor) getPropertyView().getPropertyEditor("VisibilityOverride");
		TWPropertyEditor visibilityDefault = getPropertyView().getPropertyEditor("VisibilityDefault");

		if ( ! getVisibility().getOverrideParentVisibility() )
		{
			visibility.setValue(Boolean.FALSE);
			visibilityOverride.setValue(null);
			visibilityDefault.setEnabled(false);
			visibilityOverride.setEnabled(false);
		}
		else
		{
			// A missing default is set to FULL and the method reruns once; the second pass sees a
			// non-null default and takes the normal path.
			if (getVisibility().getDefault() == null)
			{
				getVisibility().setDefault(VisibilityType.FULL);
				syncVisibility();
				return;
			}
			visibility.setValue(Boolean.TRUE);
			if (!getPropertyView().getPropertyEditor("VisibilityCustom").isEnabled())
			{
				getPropertyView().getPropertyEditor("VisibilityCustom").setEnabled(true);
			}
			if (!visibilityDefault.isEnabled())
			{
				visibilityDefault.setEnabled(true);
			}
	
			String def = getVisibility().getDefault().toString();
			if (def.equals("full"))
			{
				visibilityDefault.setValue( new Integer(0) );
				visibilityOverride.setEnabled(true);
				visibilityOverride.setValue(getVisibility());	
			}
			else if (def.equals("read"))
			{
				visibilityDefault.setValue( new Integer(1) );
				visibilityOverride.setEnabled(true);
				visibilityOverride.setValue(getVisibility());	
			}
			else if (def.equals("none"))
			{
				visibilityDefault.setValue( new Integer(2) );
				visibilityOverride.setEnabled(true);
				visibilityOverride.setValue(getVisibility());	
			}
			else if (def.equals("required"))
			{
				visibilityDefault.setValue( new Integer(3) );
				visibilityOverride.setEnabled(true);
				visibilityOverride.setValue(getVisibility());	
			}
		}

	}

	/**
	 * Asks the coach designer editor to refresh its representation of the model element; called
	 * after the direct edits in changeDefaultVisibility, the add buttons and removeItem.
	 */
	private void refreshObjectModel()
	{
		getCoachDesignerEditor().refreshObject(getModel());
	}


	/**
	 * This function should be used to get the visibility field for both
	 * Controls and Layouts. It returns the appropriate visibility field
	 * depending on the object type of the model attached to this controller.
	 * 
	 * @return visibility of the model attached to this controller.
	 */
	private VisibilityDocument.Visibility getVisibility() {
		// Reading the visibility has a side effect: a missing Visibility child is first created on
		// the model, so the result is non-null for a Control or Layout and null for any other
		// model type.
		if (getModel() instanceof ControlDocument.Control)
		{
			ControlDocument.Control control = (ControlDocument.Control)getModel(); 
			if (control.getVisibility() == null)
			{
				control.addNewVisibility();
			}

			return control.getVisibility();
		} else if (getModel() instanceof LayoutDocument.Layout) {
			LayoutDocument.Layout layout = (LayoutDocument.Layout)getModel(); 
			if (layout.getVisibility() == null)
			{
				layout.addNewVisibility();
			}

			return layout.getVisibility();
		}
		return null;
	}

}
