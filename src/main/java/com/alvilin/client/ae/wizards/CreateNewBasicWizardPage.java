package com.alvilin.client.ae.wizards;

import com.alvilin.client.ae.TWToolkit;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * The page of the designer's "new item" wizards: its title, description and image, and the
 * widgets a subclass adds (addWizardWidgets) in two columns; they fill the wizard's model.
 */
public abstract class CreateNewBasicWizardPage extends WizardPage
{
    protected Object model;

    public CreateNewBasicWizardPage(String title, String description, ImageDescriptor image)
    {
        super(title, title, image);
        setDescription(description);
    }

    public Object getModel()
    {
        return model;
    }

    public void setModel(Object model)
    {
        this.model = model;
    }

    public void createControl(Composite parent)
    {
        TWToolkit toolkit = new TWToolkit(parent.getDisplay());
        Composite composite = new Composite(parent, 0);
        composite.setLayout(new GridLayout(2, false));
        addWizardWidgets(composite, toolkit);
        setControl(composite);
    }

    protected void addWizardWidgets(Composite composite, TWToolkit toolkit)
    {
    }
}
