package alrano.ae.product;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.FormColors;

/**
 * The product part of the designer (its look): the form colors the designer's editors are drawn
 * with. It lives in the designer's bundle, whose activator is AEPlugin, so it is made when first
 * asked for.
 */
public class Activator
{
    private static Activator plugin;

    private FormColors formColors;

    public static synchronized Activator getDefault()
    {
        if (plugin == null)
        {
            plugin = new Activator();
        }
        return plugin;
    }

    /** The form colors of the display of the user interface thread, made once. */
    public synchronized FormColors getFormColors()
    {
        if (formColors == null || formColors.getDisplay().isDisposed())
        {
            formColors = new FormColors(Display.getCurrent() != null ? Display.getCurrent() : Display.getDefault());
            formColors.markShared();
        }
        return formColors;
    }
}
