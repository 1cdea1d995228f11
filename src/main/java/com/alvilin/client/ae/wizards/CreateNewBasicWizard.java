package com.alvilin.client.ae.wizards;

import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.server.SaveItem;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * A "new item" wizard over its model: its pages hand the changes of their editors on to it, named
 * after the editor (the page's name field as "name"); on finish the subclass makes the item, which
 * saveAndOpen saves in the library's branch and opens in its editor.
 */
public abstract class CreateNewBasicWizard<T extends POType<T>> extends Wizard implements INewWizard, PropertyChangeListener
{
    /** The name of the pages' name field, and of its changes. */
    public static final String NAME = "name";

    private final CreateNewBasicModel model;

    protected CreateNewBasicWizard(CreateNewBasicModel model)
    {
        this.model = model;
    }

    public CreateNewBasicModel getModel()
    {
        return model;
    }

    public void init(IWorkbench workbench, IStructuredSelection selection)
    {
    }

    @Override
    public void addPage(IWizardPage page)
    {
        super.addPage(page);
        ((CreateNewBasicWizardPage) page).setModel(model);
    }

    /** The name field sets the item's name; then the buttons show whether the pages are complete. */
    public void propertyChange(PropertyChangeEvent evt)
    {
        if (NAME.equals(evt.getPropertyName()))
        {
            model.setName((String) evt.getNewValue());
        }
        if (getContainer() != null && getContainer().getCurrentPage() != null)
        {
            getContainer().updateButtons();
        }
    }

    /** Saves the new item in the library's branch in a job, then opens it in its editor. */
    protected void saveAndOpen(AbstractLibraryPO po)
    {
        AlraNoLibraryModel.getRepositoryServerNode().save(new SaveItem<T>(po, null)
        {
            protected void postSave(TWLibraryItem<T> item)
            {
                TWEditorsRegistry.getInstance().openAlraNoItem(item);
            }
        });
    }
}
