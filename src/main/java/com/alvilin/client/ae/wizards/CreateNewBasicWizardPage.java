package com.alvilin.client.ae.wizards;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * The page of the designer's "new item" wizards: its title, description and image, and the
 * widgets a subclass adds (addWizardWidgets) in two columns; they fill the wizard's model. In a
 * CreateNewBasicWizard the page starts with the item's name, and the redispatcher hands the page's
 * editors' changes on to the wizard under the editors' names.
 */
public abstract class CreateNewBasicWizardPage extends WizardPage implements IAdaptable
{
    protected Object model;

    protected final PropertyChangeListener redispatcher = new PropertyChangeListener()
    {
        public void propertyChange(PropertyChangeEvent evt)
        {
            if (getWizard() instanceof PropertyChangeListener)
            {
                String name = ((TWPropertyEditor) evt.getSource()).getName();
                ((PropertyChangeListener) getWizard()).propertyChange(new PropertyChangeEvent(evt.getSource(), name, evt.getOldValue(), evt.getNewValue()));
            }
        }
    };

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
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(2, false));
        addWizardWidgets(composite, toolkit);
        setControl(composite);
    }

    protected void addWizardWidgets(Composite composite, TWToolkit toolkit)
    {
        if (model instanceof CreateNewBasicModel)
        {
            FreeTextPropertyEditor name = new FreeTextPropertyEditor();
            Map settings = new HashMap();
            settings.put("name", CreateNewBasicWizard.NAME);
            settings.put("propertyName", "name");
            settings.put("display", Messages.mockups_name);
            name.setName(CreateNewBasicWizard.NAME);
            name.setPropertyName("name");
            name.createControl(composite, toolkit, settings);
            name.addPropertyChangeListener(redispatcher);
            // Handed on as typed: Return in the field goes to the dialog's Finish, which waits for the name.
            name.getTextWidget().addListener(SWT.Modify, event -> name.updateValue());
        }
    }

    /** A name is needed where the page asks for one. */
    @Override
    public boolean isPageComplete()
    {
        return super.isPageComplete() && (!(model instanceof CreateNewBasicModel) || ((CreateNewBasicModel) model).getName() != null
            && ((CreateNewBasicModel) model).getName().trim().length() > 0);
    }

    public Object getAdapter(Class adapter)
    {
        return null;
    }
}
