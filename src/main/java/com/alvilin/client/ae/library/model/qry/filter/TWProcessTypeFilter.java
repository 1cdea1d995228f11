package com.alvilin.client.ae.library.model.qry.filter;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.qry.ILibraryFilter;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.TWProcess;

/**
 * Lets through the services of one service type; the argument is the number of the type in
 * TWProcess.ServiceType (0 installation, 1 human, 2 Ajax, ...). Until it is set, every service matches.
 */
public class TWProcessTypeFilter implements ILibraryFilter
{
    private TWProcess.ServiceType type;

    public boolean match(TWLibraryItem libraryItem)
    {
        return libraryItem.getElement() instanceof TWTreeProcessElement
            && (type == null || type.getType().equals(((TWTreeProcessElement) libraryItem.getElement()).getProcessType()));
    }

    public void setArgument(String argument)
    {
        type = TWProcess.ServiceType.values()[Integer.parseInt(argument.trim())];
    }
}
