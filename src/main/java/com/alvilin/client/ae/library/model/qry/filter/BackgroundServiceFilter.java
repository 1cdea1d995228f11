package com.alvilin.client.ae.library.model.qry.filter;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.qry.ILibraryFilter;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.TWProcess;

/**
 * Lets through the services that run in the background, with no user (general system services):
 * those a web service operation may run.
 */
public class BackgroundServiceFilter implements ILibraryFilter
{
    public boolean match(TWLibraryItem libraryItem)
    {
        return libraryItem.getElement() instanceof TWTreeProcessElement
            && TWProcess.ServiceType.BACKGROUND.getType().equals(((TWTreeProcessElement) libraryItem.getElement()).getProcessType());
    }
}
