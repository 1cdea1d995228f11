/*
 * Edits an exposed process value and its variables through a generated controller and a form view.
 * createPartControl builds the view once, wires the listeners, then calls reflectNewAEEditorModel,
 * which takes the model from the editor input and binds its Epv as the edited bean. The add and
 * remove buttons on the variables table run undoable operations through performOperation. Table
 * selection sets the current variable shown in the detail fields. The epvModel field, used by the
 * button handlers and getAEEditorModel, is set only by reflectNewAEEditorModel.
 */
package com.alvilin.client.ae.forms.exposedprocessvalue;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.ExposedProcessValueEditorControllerAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.exposedprocessvalue.model.ExposedProcessValueAEModel;
import com.alvilin.client.ae.forms.exposedprocessvalue.operations.ExposedProcessValueAddVariableOperation;
import com.alvilin.client.ae.forms.exposedprocessvalue.operations.ExposedProcessValueRemoveVariableOperation;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvVar;
import com.alvilin.utility.ThunderdomeMarker;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

public class ExposedProcessValueEditor extends ExposedProcessValueEditorControllerAG
{
    private static final Logger logger = Logger.getLogger(ExposedProcessValueEditor.class);

    /**
     * Model taken from the editor input; getAEEditorModel returns it, so it is null before
     * reflectNewAEEditorModel runs.
     */
    private ExposedProcessValueAEModel epvModel;
    /**
     * Created once in createPartControl; getPropertyView returns null before that.
     */
    private ExposedProcessValueEditorView view;

    @Override
    protected PropertyView getPropertyView()
    {
        return view;
    }

    @Override
    public void reflectNewAEEditorModel()
    {
        super.reflectNewAEEditorModel();

        // The editor input must be a TWEditorInput holding an ExposedProcessValueAEModel, or these
        // casts throw.
        ExposedProcessValueAEModel epvModel = (ExposedProcessValueAEModel) ((TWEditorInput) getEditorInput()).getModel();
        this.epvModel = epvModel;
        if (this.epvModel.getEpv().getDescription() == null)
        {
            // newly created EPV should always set description
            // to ""
            this.epvModel.getEpv().setDescription("");
        }
        ThunderdomeMarker.todo("THU_2384");
        setBeans((Epv) epvModel.getModelObject(), null);

        ThunderdomeMarker.todo("THU-2382");
    }

    /**
     * Sets the edited Epv from the editor model after Save As.
     */
    protected void updateModelAfterSaveAs()
    {
        // Rebinds the controller to the Epv the editor model holds after Save As.
        set_epv((Epv) getAEEditorModel().getModelObject());
    }

    public boolean isSaveAsAllowed()
    {
        return true;
    }

	public void createPartControl(Composite parent)
	{
		setParent(parent);
		
		// The view is built only on the first call; later calls only reset the parent.
		if(view == null) {
			try {
				TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());
				view = new ExposedProcessValueEditorView(toolkit);
				view.setAdapter(this);

				view.createControl(parent);
				
				// Listeners are added before the model is bound, but the button handlers read
				// epvModel only when clicked, after reflectNewAEEditorModel has set it.
				addViewListeners();
				reflectNewAEEditorModel();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void addViewListeners()
	{
		super.addViewListeners();

		// Add EPV Variable

		((TableEditor) view.getEpvVars()).getStandardButton(TWTable.ADD).addSelectionListener(new SelectionAdapter()
		{
		    @Override
			public void widgetSelected(SelectionEvent event)
		    {
		        // Adds a variable to the current Epv; the table viewer is then refreshed so the
		        // new row appears.
		        ExposedProcessValueAddVariableOperation op = new ExposedProcessValueAddVariableOperation(epvModel.getEpv());
		        try
		        {
		            performOperation(op);

		            ((TableEditor) view.getEpvVars()).getTableViewer().refresh();
		        }
		        catch (ExecutionException e)
		        {
		            AEPlugin.getAEPlugin().handleException(e);
		        }
		    }
		});

		// Remove EPV Variable

		((TableEditor) view.getEpvVars()).getStandardButton(TWTable.REMOVE).addSelectionListener(new SelectionAdapter()
		{
		    @Override
			public void widgetSelected(SelectionEvent event)
		    {
		        // The selected row is passed as the variable to remove; it is null when nothing is
		        // selected.
		        ExposedProcessValueRemoveVariableOperation op = new ExposedProcessValueRemoveVariableOperation(epvModel.getEpv(), (EpvVar) ((TableEditor) view
		                .getEpvVars()).getSelectedValue());
		        try
		        {
		            performOperation(op);
		        }
		        catch (ExecutionException e)
		        {
		            AEPlugin.getAEPlugin().handleException(e);
		        }
		    }
		});

		// Set selected EpvVar when 'epvVars' tableViewer selection changes
		((TableEditor) view.getEpvVars()).getTableViewer().addSelectionChangedListener(new ISelectionChangedListener()
		{
			@Override
			public void selectionChanged(SelectionChangedEvent event)
			{
				EpvVar epvVar = (EpvVar) ((TableEditor) view.getEpvVars()).getSelectedValue();
				if (epvVar != null)
				{
					if (logger.isDebugEnabled())
					{
						logger.debug("Selected epv var = " + epvVar.getName());
					}
					// A selected variable is bound and the variable fields and UI are refreshed;
					// an empty selection only unbinds it.
					set_epvVar(epvVar);
					view.updateAll_epvVar(true);
					view.updateUI();
				}
				else
				{
					if (logger.isDebugEnabled())
					{
						logger.debug("Selected epv var is null");
					}
					set_epvVar(null);
				}
			}
		});

		// The editor registers itself for property change, property editor and property list
		// events from the view.
		view.addPropertyChangeListener(this);
		view.addPropertyEditorEventListener(this);
		view.addPropertyListEventListener(this);
	}
	
	public void setFocus()
    {
	    // Guards against calls before createPartControl has built the view.
	    if (view != null && view.getControl() != null)
	        view.getControl().setFocus();
    }
	
	public AEEditorModel getAEEditorModel()
	{
		return epvModel;
	}
}
