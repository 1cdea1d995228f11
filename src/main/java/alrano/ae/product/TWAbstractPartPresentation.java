package alrano.ae.product;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ChangeEvent;
import org.eclipse.draw2d.ChangeListener;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.IFigure;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.presentations.IPartMenu;
import org.eclipse.ui.presentations.IPresentablePart;
import org.eclipse.ui.presentations.IStackPresentationSite;
import org.eclipse.ui.presentations.StackDropResult;
import org.eclipse.ui.presentations.StackPresentation;

/**
 * The designer's stack of workbench parts: a header drawn on a figure canvas (the presentation's
 * control) above the current part. The header learns of the stack's changes (parts added,
 * removed, selected, their titles or action sets changed) as draw2d change events, told once the
 * workbench's own change is done; what the user does in it goes to the stack's site.
 */
public abstract class TWAbstractPartPresentation extends StackPresentation
{
    public static final int HEADER_HEIGHT = 28;
    public static final String PART_CHANGE = "partChange";
    public static final String ACTION_SET_CHANGE = "actionSetChange";

    private final FigureCanvas canvas;
    private final ArrayList<IPresentablePart> parts = new ArrayList<IPresentablePart>();
    private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();
    private IPresentablePart current;
    private Rectangle bounds = new Rectangle(0, 0, 0, 0);

    private final IPropertyListener partListener = new IPropertyListener() {
        public void propertyChanged(Object source, int property)
        {
            fireChange(property == IPresentablePart.PROP_TOOLBAR ? ACTION_SET_CHANGE : PART_CHANGE);
        }
    };

    protected TWAbstractPartPresentation(Composite parent, IStackPresentationSite site)
    {
        super(site);
        canvas = new FigureCanvas(parent, SWT.DOUBLE_BUFFERED);
        canvas.setScrollBarVisibility(FigureCanvas.NEVER);
        canvas.getViewport().setContentsTracksWidth(true);
        canvas.getViewport().setContentsTracksHeight(true);
    }

    protected FigureCanvas getCanvas()
    {
        return canvas;
    }

    /** The figure the canvas shows: the subclass's header. */
    protected void setHeader(IFigure header)
    {
        canvas.setContents(header);
    }

    public void addChangeListener(ChangeListener listener)
    {
        listeners.add(listener);
    }

    /** Tells the listeners, after the workbench's current change, that the stack changed. */
    protected void fireChange(final String property)
    {
        canvas.getDisplay().asyncExec(new Runnable() {
            public void run()
            {
                if (!canvas.isDisposed())
                {
                    for (ChangeListener listener : new ArrayList<ChangeListener>(listeners))
                    {
                        listener.handleStateChanged(new ChangeEvent(TWAbstractPartPresentation.this, property));
                    }
                    // The header is drawn again in the canvas's paint: GTK 3 shows no drawing outside one.
                    canvas.redraw();
                }
            }
        });
    }

    public IPresentablePart getCurrent()
    {
        return current;
    }

    public ArrayList<IPresentablePart> getParts()
    {
        return parts;
    }

    /** Maximizes the stack, or restores it when it is maximized. */
    public void doToggleMaximize()
    {
        int state = getSite().getState() == IStackPresentationSite.STATE_MAXIMIZED ? IStackPresentationSite.STATE_RESTORED
            : IStackPresentationSite.STATE_MAXIMIZED;
        if (getSite().supportsState(state))
        {
            getSite().setState(state);
        }
    }

    public void close(IPresentablePart part)
    {
        getSite().close(new IPresentablePart[] { part });
    }

    public void doSelectPart(IPresentablePart part)
    {
        getSite().selectPart(part);
    }

    public void setBounds(Rectangle bounds)
    {
        this.bounds = bounds;
        canvas.setBounds(bounds.x, bounds.y, bounds.width, Math.min(HEADER_HEIGHT, bounds.height));
        layoutCurrent();
    }

    /** The current part fills the stack below the header (its bounds in its own parent's terms). */
    private void layoutCurrent()
    {
        if (current != null && current.getControl() != null)
        {
            Point origin = current.getControl().getParent().toControl(canvas.getParent().toDisplay(bounds.x, bounds.y + HEADER_HEIGHT));
            current.setBounds(new Rectangle(origin.x, origin.y, bounds.width, Math.max(0, bounds.height - HEADER_HEIGHT)));
        }
    }

    public void dispose()
    {
        for (IPresentablePart part : parts)
        {
            part.removePropertyListener(partListener);
        }
        canvas.dispose();
    }

    public void setActive(int newState)
    {
        fireChange(PART_CHANGE);
    }

    public void setVisible(boolean isVisible)
    {
        canvas.setVisible(isVisible);
        if (current != null)
        {
            current.setVisible(isVisible);
        }
    }

    /** The site keeps the stack's state (read by doToggleMaximize); the header looks the same in each. */
    public void setState(int state)
    {
    }

    public Control getControl()
    {
        return canvas;
    }

    public void addPart(IPresentablePart newPart, Object cookie)
    {
        parts.add(newPart);
        newPart.addPropertyListener(partListener);
        fireChange(PART_CHANGE);
    }

    public void removePart(IPresentablePart oldPart)
    {
        parts.remove(oldPart);
        oldPart.removePropertyListener(partListener);
        if (current == oldPart)
        {
            current = null;
        }
        fireChange(PART_CHANGE);
    }

    /** Shows the part below the header and hides the one shown before; the header draws the part's toolbar. */
    public void selectPart(IPresentablePart toSelect)
    {
        if (current != null && current != toSelect)
        {
            current.setVisible(false);
        }
        current = toSelect;
        if (current != null)
        {
            current.setVisible(true);
            if (current.getToolBar() != null)
            {
                current.getToolBar().setVisible(false);
            }
            layoutCurrent();
        }
        fireChange(PART_CHANGE);
    }

    /** Parts are not dropped on the stack. */
    public StackDropResult dragOver(Control currentControl, Point location)
    {
        return null;
    }

    /** The header has no system menu. */
    public void showSystemMenu()
    {
    }

    public void showPaneMenu()
    {
        IPartMenu menu = current == null ? null : current.getMenu();
        if (menu != null)
        {
            menu.showMenu(canvas.toDisplay(0, HEADER_HEIGHT));
        }
    }

    public Control[] getTabList(IPresentablePart part)
    {
        return part.getControl() == null ? new Control[] { canvas } : new Control[] { canvas, part.getControl() };
    }
}
