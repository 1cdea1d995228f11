package com.alvilin.client.ae.library.model.qry;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.persistence.common.POType;
import java.util.ArrayList;
import java.util.List;

/**
 * The library items a picker offers: those of the type in the library's context and its toolkits
 * that all the filters match. The argument is a text the query is made for (its callers give none).
 */
public class LibraryQuery
{
    private final POType type;
    private final List<ILibraryFilter> filters;

    public LibraryQuery(POType type, List<ILibraryFilter> filters, String argument)
    {
        this.type = type;
        this.filters = filters;
    }

    public POType getPOType()
    {
        return type;
    }

    @SuppressWarnings("unchecked")
    public List<TWLibraryItem> getItems()
    {
        List<TWLibraryItem> items = new ArrayList<TWLibraryItem>();
        List<Object> offered = new ArrayList<Object>(AlraNoLibraryModel.getRepositoryServerNode().getLibraryItemsByType(type));
        offered.addAll(AlraNoLibraryModel.getRepositoryServerNode().getToolkitLibraryItemsByType(type));
        for (Object o : offered)
        {
            TWLibraryItem item = (TWLibraryItem) o;
            if (matches(item))
            {
                items.add(item);
            }
        }
        return items;
    }

    private boolean matches(TWLibraryItem item)
    {
        for (ILibraryFilter filter : filters)
        {
            if (!filter.match(item))
            {
                return false;
            }
        }
        return true;
    }
}
