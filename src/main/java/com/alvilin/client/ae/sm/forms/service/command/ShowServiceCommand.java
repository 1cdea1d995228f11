package com.alvilin.client.ae.sm.forms.service.command;

import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

/**
 * Shows a service of the library in its editor (the one open on it comes to the front). A service
 * the library does not hold in the context opens nothing.
 */
public class ShowServiceCommand
{
    private final VersioningContext context;
    private final ID<POType.TWProcess> serviceId;

    public ShowServiceCommand(VersioningContext context, ID<POType.TWProcess> serviceId)
    {
        this.context = context;
        this.serviceId = serviceId;
    }

    public void execute()
    {
        TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(context, serviceId);
        if (item != null)
        {
            TWEditorsRegistry.getInstance().openAlraNoItem(item);
        }
    }
}
