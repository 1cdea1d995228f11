/*
 * Editor part for an integration definition (IC). It builds the view once, shows the model from
 * the editor input, and turns value changes from five named property editors into
 * ChangePropertyOperations. After each operation, the definition and the same selected parameter
 * are shown again. The parameters tree selection picks the parameter whose fields are enabled; the
 * refresh link merges the connector's current parameters into the definition, and the test link
 * opens a test dialog.
 */
package com.alvilin.client.ae.forms.integrationdefinition;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.integrationdefinition.dialogs.IntegrationDefinitionTestDialog;
import com.alvilin.client.ae.forms.integrationdefinition.jobs.CreateIntegrationDefinitionJob;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.IC;
import com.alvilin.client.persistence.ICProperty;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

/**
 * Editor of an integration definition: the changes of the view's property editors (of the
 * definition, and of its selected parameter) become change property operations; the refresh link
 * reads the parameters of the connector again, the test link runs the definition in its test
 * dialog.
 */
public class IntegrationDefinitionEditor extends TWAbstractEditor implements PropertyChangeListener, PropertyListEventListener
{
    private static final Logger logger = Logger.getLogger(IntegrationDefinitionEditor.class);

    /** Names of the property editors whose changes become operations. */
    private static final List<String> CHANGED_EDITORS = Arrays.asList("name", "description", "paramDescription", "paramOutputValue", "paramValue");

    private IntegrationDefinitionAEModel model;
    private IntegrationDefinitionEditorView view;
    private IC integrationDefinition;
    /**
     * The selected parameter, or null; it is kept so performOperation can show the same selection
     * again after a change.
     */
    private ICProperty integrationDefinitionParam;

    public AEEditorModel getAEEditorModel()
    {
        return model;
    }

    @Override
    protected PropertyView getPropertyView()
    {
        return view;
    }

    @Override
    public void reflectNewAEEditorModel()
    {
        super.reflectNewAEEditorModel();
        // The model is read again from the editor input each time a new model arrives, and the
        // parameter selection is reset.
        model = (IntegrationDefinitionAEModel) ((TWEditorInput) getEditorInput()).getModel();
        set_integrationDefinition((IC) model.getModelObject(), null);
    }

    @Override
    protected void updateModelAfterSaveAs()
    {
        // After save as, the model's object is shown again with no parameter selected.
        set_integrationDefinition((IC) getAEEditorModel().getModelObject(), null);
    }

    public boolean isSaveAsAllowed()
    {
        return true;
    }

    public void createPartControl(Composite parent)
    {
        setParent(parent);
        // The view is built only on the first call; later calls just set the parent.
        if (view == null)
        {
            try
            {
                TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());
                view = new IntegrationDefinitionEditorView(toolkit);
                view.setAdapter(this);
                view.createControl(parent);
                addViewListeners();
                reflectNewAEEditorModel();
            }
            catch (Exception e)
            {
                logger.error("Error creating control", e); //$NON-NLS-1$
            }
        }
    }

    protected void addViewListeners()
    {
        view.addPropertyChangeListener(this);
        view.addPropertyEditorEventListener(this);
        view.addPropertyListEventListener(this);
        ((TreeEditor) view.getParameters()).getTreeViewer().addSelectionChangedListener(new ISelectionChangedListener()
        {
            public void selectionChanged(SelectionChangedEvent event)
            {
                // Selecting a node of the input or output group, which is not an ICProperty,
                // clears the parameter selection.
                Object selected = ((TreeEditor) view.getParameters()).getSelectedValue();
                set_integrationDefinition(integrationDefinition, selected instanceof ICProperty ? (ICProperty) selected : null);
            }
        });
        ((FormText) view.getRefresh().getControl()).addHyperlinkListener(new HyperlinkAdapter()
        {
            public void linkActivated(HyperlinkEvent e)
            {
                refreshParameters();
            }
        });
        ((FormText) view.getTest().getControl()).addHyperlinkListener(new HyperlinkAdapter()
        {
            public void linkActivated(HyperlinkEvent e)
            {
                openTestDialog();
            }
        });
    }

    /** Opens the test dialog of the definition: its inputs entered, a test run shows the outputs. */
    public void openTestDialog()
    {
        new IntegrationDefinitionTestDialog(getSite().getShell(), integrationDefinition).open();
    }

    /**
     * Reads the parameters of the definition's connector again: a parameter the definition already
     * has keeps its description and value, a new one is added, one the connector no longer has is
     * dropped.
     */
    public void refreshParameters()
    {
        // The job is built from the definition's connector reference; doUpdateUI receives a
        // definition made from that connector.
        new CreateIntegrationDefinitionJob(integrationDefinition.getConnectorRef())
        {
            @Override
            protected void doUpdateUI(IC fromConnector)
            {
                // Inputs and outputs are merged separately, so a name match is looked for only on
                // the same side.
                merge(integrationDefinition.getInputProperties(), fromConnector.getInputProperties());
                merge(integrationDefinition.getOutputProperties(), fromConnector.getOutputProperties());
                // The merge is not an operation, so the editor is marked dirty here directly.
                setDirty(true);
                // The selection is cleared because the parameter that was selected may have been
                // dropped.
                set_integrationDefinition(integrationDefinition, null);
            }
        }.schedule();
    }

    /**
     * Example: for definition [a, b] and connector [b, c], the connector's b is replaced in place
     * by the definition's b, so the result is [b(old), c]; a is dropped. The result follows the
     * connector's order, and fromConnector itself is modified. If two existing parameters share a
     * name, the later one wins.
     */
    private static void merge(List<ICProperty> properties, List<ICProperty> fromConnector)
    {
        for (int i = 0; i < fromConnector.size(); i++)
        {
            for (ICProperty property : properties)
            {
                if (property.getName().equals(fromConnector.get(i).getName()))
                {
                    fromConnector.set(i, property);
                }
            }
        }
        // Clearing and refilling keeps the same list object that the definition holds, rather than
        // replacing it.
        properties.clear();
        properties.addAll(fromConnector);
    }

    /** Each operation (a property changed) is shown in the view. */
    @Override
    public IStatus performOperation(IUndoableOperation operation, IAdaptable info) throws ExecutionException
    {
        // After the change, the definition and the same parameter are shown again, and the tree is
        // given the definition again so its labels, such as a changed description, are updated.
        IStatus status = super.performOperation(operation, info);
        set_integrationDefinition(integrationDefinition, integrationDefinitionParam);
        view.getParameters().setValue(integrationDefinition);
        return status;
    }

    /** Shows the definition and its parameter (null shows none). */
    private void set_integrationDefinition(IC integrationDefinition, ICProperty integrationDefinitionParam)
    {
        this.integrationDefinition = integrationDefinition;
        this.integrationDefinitionParam = integrationDefinitionParam;
        view.set_integrationDefinition(integrationDefinition);
        view.set_integrationDefinitionParam(integrationDefinitionParam);
        view.updateAll_integrationDefinitionParam(integrationDefinitionParam != null);
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        TWPropertyEditor editor = (TWPropertyEditor) evt.getSource();
        // Events from editors with no property name, or whose name is not in CHANGED_EDITORS, are
        // ignored.
        if (editor.getPropertyName() == null || !CHANGED_EDITORS.contains(editor.getName()))
        {
            return;
        }
        try
        {
            // The operation targets the editor's data object, which is the definition or the
            // selected parameter, and carries the old value so that undo can restore it.
            performOperation(new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), evt.getOldValue(), evt.getNewValue()));
        }
        catch (Exception e)
        {
            // A failing operation is passed to the plugin's handler and not rethrown to the editor
            // that fired it.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * List add, remove and move requests are not acted on here.
     */
    public void propertyMemberAddRequested(PropertyListEvent event)
    {
    }

    public void propertyMemberRemoveRequested(PropertyListEvent event)
    {
    }

    public void propertyMemberMoveDownRequested(PropertyListEvent event)
    {
    }

    public void propertyMemberMoveUpRequested(PropertyListEvent event)
    {
    }

    public void setFocus()
    {
        // This does nothing if the view was never built.
        if (view != null && view.getControl() != null)
        {
            view.getControl().setFocus();
        }
    }
}
