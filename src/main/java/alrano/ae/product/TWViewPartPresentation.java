package alrano.ae.product;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.presentations.IStackPresentationSite;

import alrano.ae.product.internal.figures.ViewPartHeader;

/**
 * The designer's stack of views: the views' tabs and the current view's toolbar in a ViewPartHeader.
 */
public class TWViewPartPresentation extends TWAbstractPartPresentation
{
    public TWViewPartPresentation(Composite parent, IStackPresentationSite site)
    {
        super(parent, site);
        setHeader(new ViewPartHeader(getCanvas(), this));
    }
}
