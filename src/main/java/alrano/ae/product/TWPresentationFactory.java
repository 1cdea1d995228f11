package alrano.ae.product;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.presentations.AbstractPresentationFactory;
import org.eclipse.ui.presentations.IStackPresentationSite;
import org.eclipse.ui.presentations.StackPresentation;

/**
 * The designer's presentation of the workbench's stacks (extension org.eclipse.ui.presentationFactories,
 * chosen by the product's preference org.eclipse.ui/presentationFactoryId): editors in a
 * TWEditorPartPresentation, views in a TWViewPartPresentation.
 */
public class TWPresentationFactory extends AbstractPresentationFactory
{
    public static final String ID = "alrano.ae.product.TWPresentationFactory";

    public StackPresentation createEditorPresentation(Composite parent, IStackPresentationSite site)
    {
        return new TWEditorPartPresentation(parent, site);
    }

    public StackPresentation createViewPresentation(Composite parent, IStackPresentationSite site)
    {
        return new TWViewPartPresentation(parent, site);
    }

    public StackPresentation createStandaloneViewPresentation(Composite parent, IStackPresentationSite site, boolean showTitle)
    {
        return new TWViewPartPresentation(parent, site);
    }
}
