/*
 * Edits a variable type. The editor builds a VariableTypeView once, binds the model's class to the
 * controller, and turns each button press, tree selection and option-table change into an
 * operation run through performOperation. Selecting a property in the tree feeds the property
 * panel. Before that, the property is wrapped with a dependency path collected from the class
 * references of its ancestors. The listeners read the shared model and view fields only when an
 * event fires, so reflectNewAEEditorModel must have set model by then.
 */
package com.alvilin.client.ae.forms.variabletype;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.variabletype.autogen.VariableTypeEditorControllerAG;
import com.alvilin.client.ae.forms.variabletype.model.VarTypeProperty;
import com.alvilin.client.ae.forms.variabletype.operations.VariableTypeAddPropertyOperation;
import com.alvilin.client.ae.forms.variabletype.operations.VariableTypeAddSelectionOptionOperation;
import com.alvilin.client.ae.forms.variabletype.operations.VariableTypeMovePropertyDown;
import com.alvilin.client.ae.forms.variabletype.operations.VariableTypeMovePropertyUp;
import com.alvilin.client.ae.forms.variabletype.operations.VariableTypeRemovePropertyOperation;
import com.alvilin.client.ae.forms.variabletype.operations.VariableTypeRemoveSelectionOptionOperation;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.core.Option;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.data.twclass.TWClassPropertyDependencyWrapper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;

import org.apache.log4j.Category;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

public class VariableTypeEditor extends VariableTypeEditorControllerAG {

	/**** AE Methods ****/	

	private static final Category logger = Category.getInstance(VariableTypeEditor.class);

	/**
	 * Stays null until reflectNewAEEditorModel runs; every button and selection listener
	 * dereferences it at event time.
	 */
	VariableTypeAEModel model = null;
    VariableTypeView view = null;
	
    /**
     * @return the editor model
     */
	public AEEditorModel getAEEditorModel() {
		return model;
	}
	
	/**
	 *  @return the editor view
	 **/
	public VariableTypeView getEditorView() {
			return view;
	}
	
	public void reflectNewAEEditorModel() {		
		super.reflectNewAEEditorModel();
		// The super call runs first, then the model is taken from the editor input; an input that
		// is not a TWEditorInput holding a VariableTypeAEModel fails with ClassCastException here.
		model = (VariableTypeAEModel) ((TWEditorInput) getEditorInput()).getModel();

        // set class on controller
		set_klass(model.getVariableType());
	}

	protected void updateModelAfterSaveAs() {
		// Re-reads the model object from the editor model and sets it as the controller's class,
		// so the controller points at the object now held by the model; refreshModel reuses this
		// step.
		set_klass((TWClass)getAEEditorModel().getModelObject());
	}

	public void refreshModel() {
		updateModelAfterSaveAs();
	}
	
	public boolean isSaveAsAllowed() { 
		return true; 
	}

	/*
	 * Converts the type value to a BigDecimal
	 */
	protected Object converttypeValue(Object longStr) {
		// Goes through the value's string form, so a Long 42 becomes BigDecimal 42, while a
		// non-numeric string throws NumberFormatException.
		return new BigDecimal(longStr.toString());
	}
	
	/**
	 *  This method is called when the editor is created.  If no view exists yet, it creates
	 *   the view, registers the view listeners and reflects the model in the view.  
	 *  	=> Note:  the adapter is passed to the view before its controls are created, since the tree is created
	 *  	    as a part of the view creation sequence.
	 */
	public void createPartControl(Composite parent) {
		setParent(parent);		
		// Only the first call builds the view; later calls just record the parent.
		if(view == null) {
			try
			{
				TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());
				view = new VariableTypeView(toolkit);
				// The adapter must be set before createControl because the tree is built during
				// control creation.
				view.setAdapter(this);
				view.createControl(parent);
				// Listeners are attached before the model is reflected, and
				// reflectNewAEEditorModel also fills the model field that those listeners later
				// read.
				addViewListeners();
				this.reflectNewAEEditorModel();
			} catch (Exception e)
			{
				// Creation failures are printed, not rethrown.
				e.printStackTrace();
			}
		}
	}
	
	protected void addViewListeners()
	{
		super.addViewListeners();

		// add property
		((TreeEditor)view.getProperties()).getTWTree().getStandardButton(TWTable.ADD).addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Each click builds a fresh operation against the variable type's definition;
				// execution failures go to the plugin's exception handler instead of propagating
				// into SWT.
				VariableTypeAddPropertyOperation op = new VariableTypeAddPropertyOperation(model.getVariableType().getDefinition());
				try
				{
					performOperation(op);
				} catch (ExecutionException e1)
				{
					AEPlugin.getAEPlugin().handleException(e1);
				}
			}
		});

		// remove property
		((TreeEditor)view.getProperties()).getTWTree().getStandardButton(TWTable.REMOVE).addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Removes the property behind the current tree selection, unwrapping the
				// VarTypeProperty to its TWClassProperty.
				VariableTypeRemovePropertyOperation op = new VariableTypeRemovePropertyOperation(
						model.getVariableType().getDefinition(),
						((VarTypeProperty) ((TreeEditor)view.getProperties()).getSelectedValue()).getTWClassProperty());
				try
				{
					performOperation(op);
				} catch (ExecutionException e1)
				{
					AEPlugin.getAEPlugin().handleException(e1);
				}
			}
		});
		
		// Inside the anonymous listeners, this is the listener itself, so this final local is how
		// the move operations receive the enclosing editor.
		final VariableTypeEditor editor = this;
		// move property up
		((TreeEditor)view.getProperties()).getTWTree().getStandardButton(TWTable.UP).addSelectionListener(new SelectionAdapter () {
			public void widgetSelected(SelectionEvent e) {
				VariableTypeMovePropertyUp op = new VariableTypeMovePropertyUp(
						editor,
						model.getVariableType().getDefinition(),
						((VarTypeProperty) ((TreeEditor)view.getProperties()).getSelectedValue()).getTWClassProperty());
				try
				{
					performOperation(op);
				} catch (ExecutionException e1)
				{
					AEPlugin.getAEPlugin().handleException(e1);
				}
			}
		});

		// move property down
		((TreeEditor)view.getProperties()).getTWTree().getStandardButton(TWTable.DOWN).addSelectionListener(new SelectionAdapter () {
			public void widgetSelected(SelectionEvent e) {
				VariableTypeMovePropertyDown op = new VariableTypeMovePropertyDown(
						editor,
						model.getVariableType().getDefinition(),
						((VarTypeProperty) ((TreeEditor)view.getProperties()).getSelectedValue()).getTWClassProperty());
				try
				{
					performOperation(op);
				} catch (ExecutionException e1)
				{
					AEPlugin.getAEPlugin().handleException(e1);
				}
			}
		});

		((TreeEditor)view.getProperties()).getTWTree().getTreeViewer().addSelectionChangedListener(new ISelectionChangedListener()
		{
			public void selectionChanged(SelectionChangedEvent event) {
				// A null selection clears the property panel; otherwise the panel is filled from
				// the selected property.
				VarTypeProperty vp = (VarTypeProperty) ((TreeEditor)view.getProperties()).getSelectedValue();
				if(vp != null)
				{
					TWClassProperty klass = wrapTWClassPropertyForParentalDependencies(vp);
					set_property(klass);
					// Passes true only when the selected property has no parent, meaning it sits
					// at the top level of the type.
					view.updateAll_property(vp.getParent(vp)==null);
					view.updatePropertyAnnotations(); // the annotations part is a class annotation, so it is updated separately
				}
				else
				{
					set_property(null);
				}
			}
		});
		
	    // add option
		((TableEditor) view.getOptions()).getStandardButton(TWTable.ADD).addSelectionListener(
				new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						// Selection options live in the config data of the definition's validator,
						// not on the definition itself.
						VariableTypeAddSelectionOptionOperation op = new VariableTypeAddSelectionOptionOperation(
								model.getVariableType().getDefinition().getValidator().getConfigData());
						try {
							performOperation(op);
						} catch (ExecutionException e1) {
							AEPlugin.getAEPlugin().handleException(e1);
						}
					}
				});

		//	  remove option
		((TableEditor) view.getOptions()).getStandardButton(TWTable.REMOVE).addSelectionListener(
				new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						VariableTypeRemoveSelectionOptionOperation op = new VariableTypeRemoveSelectionOptionOperation(
								model.getVariableType().getDefinition().getValidator().getConfigData(),
								(Option) ((TableEditor) view.getOptions()).getSelectedValue());
						try {
							performOperation(op);
						} catch (ExecutionException e1) {
							AEPlugin.getAEPlugin().handleException(e1);
						}
					}
				});
		
		//	  handle change
		((TableEditor) view.getOptions()).getTWTable().getModel().addPropertyChangeListener(new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {
						// Any property change in the option table's model becomes a
						// ChangePropertyOperation with source, name, old and new value, so cell
						// edits take the same operation path as the buttons.
						ChangePropertyOperation op = new ChangePropertyOperation(evt.getSource(), evt.getPropertyName(), evt.getOldValue(), evt.getNewValue()); 
						try {
							performOperation(op);
						} catch (ExecutionException e) {
							AEPlugin.getAEPlugin().handleException(e);
						}
					}
				});

		// The editor registers itself for the property view's change, editor and list events.
		getPropertyView().addPropertyChangeListener(this);
		getPropertyView().addPropertyEditorEventListener(this);
		getPropertyView().addPropertyListEventListener(this);
}
		

	/**
	 * Sets focus to the default widget of the editor
	 */
	public void setFocus() {
		// Guards against being called before createPartControl has built the view or its control.
		if (view != null && view.getControl() != null) {
			view.getControl().setFocus();
		}
	}

	protected PropertyView getPropertyView()
	{
		// The variable type view also serves as the property view.
		return view;
	}
	
	/**
	 * Returns the selected property as is, or wrapped in a TWClassPropertyDependencyWrapper
	 * carrying the combined dependency path of all ancestors whose class reference has a non-empty
	 * path.
	 */
	private TWClassProperty wrapTWClassPropertyForParentalDependencies(VarTypeProperty vp)
	{
	    TWClassProperty twClassProperty = vp.getTWClassProperty();

		VarTypeProperty vParent = (VarTypeProperty) vp.getParent(vp);
		
		// if property being edited belongs to a subproperty (or subclass) of the supertype
		if (null != vParent && vParent instanceof VarTypeProperty)
		{
			// Starts empty and grows as the loop climbs from the nearest parent upward.
			DependencyPath dp = DependencyPath.EMPTY_PATH;
			while (vParent != null)
			{
				// if there exists a class reference
				if (null != vParent.getTWClassProperty())
				{
					if (null != vParent.getTWClassProperty().getClassRef())
					{
						// make sure it's a class reference
						if (vParent.getTWClassProperty().getClassRef().getDependencyPath().length() > 0)
							dp = DependencyPath.combine(vParent.getTWClassProperty().getClassRef().getDependencyPath(), dp);
					}
				}
				// The loop ends when getParent returns null, at the top of the tree.
				vParent = (VarTypeProperty) vParent.getParent(vParent);
			}
			
			// If no ancestor contributed a path, the raw property is returned unwrapped.
			if (dp.length() > 0)
				twClassProperty = new TWClassPropertyDependencyWrapper(twClassProperty, dp);
		}

		return twClassProperty;
	}
}
