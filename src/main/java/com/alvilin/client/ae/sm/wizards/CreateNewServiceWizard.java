package com.alvilin.client.ae.sm.wizards;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.server.SaveItem;
import com.alvilin.client.ae.sm.forms.service.template.BasicRuleServiceTemplate;
import com.alvilin.client.ae.sm.forms.service.template.BasicServiceTemplate;
import com.alvilin.client.ae.wizards.CreateNewBasicModel;
import com.alvilin.client.ae.wizards.CreateNewBasicWizard;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.POType;

import java.util.function.Consumer;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;

/**
 * Makes a new service of one kind (human, ajax, rule, integration, background: the data after the
 * class name in plugin.xml) in the library's branch: its kind's main page, which asks for its name,
 * then the kind's template (a rule service starts with its rule script, the others with an end),
 * named so and saved in a job; the library's item of the saved service is handed to whoever asked
 * for it (a library element selector attaches it).
 */
public class CreateNewServiceWizard extends CreateNewBasicWizard<POType.TWProcess> implements IExecutableExtension
{
    private TWProcess.ServiceType serviceType;
    private Consumer<TWLibraryItem> whenSaved = item -> {
    };

    public CreateNewServiceWizard()
    {
        super(new CreateNewBasicModel());
    }

    public CreateNewServiceWizard(TWProcess.ServiceType serviceType)
    {
        this();
        this.serviceType = serviceType;
    }

    public void setInitializationData(IConfigurationElement config, String propertyName, Object data)
    {
        serviceType = TWProcess.ServiceType.fromName((String) data);
    }

    public void setWhenSaved(Consumer<TWLibraryItem> whenSaved)
    {
        this.whenSaved = whenSaved;
    }

    public void addPages()
    {
        switch (serviceType)
        {
        case AJAX:
            addPage(new CreateNewAjaxServiceMainPage());
            break;
        case RULE:
            addPage(new CreateNewRuleServiceMainPage());
            break;
        case INTEGRATION:
            addPage(new CreateNewIntegrationServiceMainPage());
            break;
        case BACKGROUND:
            addPage(new CreateNewBackgroundServiceMainPage());
            break;
        default:
            addPage(new CreateNewHumanServiceMainPage());
        }
    }

    public boolean performFinish()
    {
        TWProcess service = serviceType == TWProcess.ServiceType.RULE ? new BasicRuleServiceTemplate().createService()
                : new BasicServiceTemplate().createService();
        service.setName(getModel().getName());
        service.setProcessType(serviceType.getType());
        AlraNoLibraryModel.getRepositoryServerNode().save(new SaveItem<POType.TWProcess>(service, null)
        {
            protected void postSave(TWLibraryItem<POType.TWProcess> item)
            {
                whenSaved.accept(item);
            }
        });
        return true;
    }
}
