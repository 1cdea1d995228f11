package com.alvilin.client.ae.library.globalactions;

import com.alvilin.client.ae.forms.ViewerPopup;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.persistence.common.POType;
import java.util.List;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * The filter of a picker (the popup) of library items: items of the type, and what the additional
 * filters let through (other elements, such as the activities under a diagram, pass the type test).
 */
public class LibraryViewerFilter extends ViewerFilter
{
    private final POType type;
    private final List<ViewerFilter> additionalFilters;

    public LibraryViewerFilter(ViewerPopup popup, POType type, List<ViewerFilter> additionalFilters)
    {
        this.type = type;
        this.additionalFilters = additionalFilters;
    }

    public boolean select(Viewer viewer, Object parentElement, Object element)
    {
        if (element instanceof TWLibraryItem && !type.equals(((TWLibraryItem) element).getType()))
        {
            return false;
        }
        for (ViewerFilter filter : additionalFilters)
        {
            if (filter != null && !filter.select(viewer, parentElement, element))
            {
                return false;
            }
        }
        return true;
    }
}
