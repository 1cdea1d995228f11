package com.alvilin.client.ae.draw2d.popup;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

import alrano.ae.product.TWThemeResources;

/**
 * Utility class that allows you to create a simple popup dialog.
 */
public abstract class SimplePopup {

    private Shell shell;

    private Composite root;

    /**
     * To return a valid selection, call setReturnedSelection
     */
    private IStructuredSelection returnedSelection;

    public static final int DEFAULT_WIDTH = 320;
    public static final int DEFAULT_HEIGHT = 500;

    public SimplePopup() {
        this(DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    public SimplePopup(int width, int height) {
        // createShell and createRoot are overridable and run from this constructor. Subclass
        // overrides therefore execute before the subclass's own field initializers.
        this.shell = createShell(width, height);
        // Must follow createShell, since createRoot parents the composite on the shell field.
        this.root = createRoot();
    }

    /**
     * Open the menu as a pull down menu for the given control.
     */
    public IStructuredSelection open(Control locationControl, boolean up, boolean synchronous) {
        // Aligns the popup's right edge with the control's right edge. For example, control x=100
        // and width 80 with popup width 320 gives x = 100 + 80 - 320 = -140, which the horizontal
        // clamp below then corrects.
        Point from = locationControl.toDisplay(new Point(0, 0));
        Point area = locationControl.getSize();
        Point size = getShell().getSize();
        // For the up case, y is the control's top edge. The popup height is subtracted later, so
        // its bottom sits on the control.
        Point upBottomLeft = new Point(from.x + area.x - size.x, from.y);
        Point downTopLeft = new Point(from.x + area.x - size.x, from.y + area.y);
        return open(upBottomLeft, downTopLeft, up, synchronous);
    }

    /**
     * Open the menu at the current mouse location.
     */
    public IStructuredSelection open(boolean up, boolean synchronous) {
        return open(Display.getDefault().getCursorLocation(), up, synchronous);
    }

    /**
     * Open the menu at given mouse location.
     */
    public IStructuredSelection open(Point location, boolean up, boolean synchronous) {
        return open(location, location, up, synchronous);
    }

    /**
     * Open the menu and allow synchronous or asynchronous behavior.
     * 
     * @param synchronous
     *            True - open the menu synchronously, waiting for a selection to be made before returning
     * @param upBottomLeft
     *            where to anchor the up-opening popup to
     * @param downTopLeft
     *            where to anchor the down-opening popup to
     */
    public IStructuredSelection open(Point upBottomLeft, Point downTopLeft, boolean up, boolean synchronous) {

        // Derived subclasses create the layout & edit field, filler, etc.
        createContents(root, up);
        preOpen();

        Point location; // which corner will the place be anchored to
        if (up) {
            // The anchor is the bottom-left corner, so move up by the shell height. For example,
            // anchor y=600 and height 500 puts the top at 100.
            location = new Point(upBottomLeft.x, upBottomLeft.y - shell.getSize().y);
        } else {
            location = new Point(downTopLeft.x, downTopLeft.y);
        }

        // fix position for popups too large or too near the border of the screen.
        final int BORDER = 8;

        // The opposite direction is tried only when it overflows by less than the preferred one.
        // Whichever is chosen, the clamps after this still push it inside the border.
        Rectangle screenSize = shell.getDisplay().getBounds();
        // see if we're too high
        if (location.y < BORDER) {
            // we are too high
            // preferred option
            int overPreferred = -location.y;

            Point nonPreferred;
            if (up) {
                nonPreferred = new Point(downTopLeft.x, downTopLeft.y);
            } else {
                nonPreferred = new Point(upBottomLeft.x, upBottomLeft.y - shell.getSize().y);
            }

            int overNonPreferred = -nonPreferred.y;
            if (overNonPreferred < overPreferred) {
                // choose non preferrable option
                up = !up;
                location = nonPreferred;
            }
        } else if (location.y + shell.getSize().y > screenSize.height - BORDER) { // see if we're too low
            // we are too low
            // preferred option
            int overPreferred = location.y;

            Point nonPreferred;
            if (up) {
                nonPreferred = new Point(downTopLeft.x, downTopLeft.y);
            } else {
                nonPreferred = new Point(upBottomLeft.x, upBottomLeft.y - shell.getSize().y);
            }

            // Both candidates use the same shell height, so the smaller top y overflows the bottom
            // edge less.
            int overNonPreferred = nonPreferred.y;
            if (overNonPreferred < overPreferred) {
                // choose non preferrable option
                up = !up;
                location = nonPreferred;
            }
        }

        // The bottom and right clamps keep the shell a BORDER away from the edge. For example,
        // screen width 1920 and shell width 320 give a maximum x of 1920 - 8 - 320 = 1592.
        if (location.x < BORDER) {
            location.x = BORDER;
        } else if (location.x + shell.getSize().x > screenSize.width - BORDER) {
            location.x = screenSize.width - BORDER - shell.getSize().x;
        }

        if (location.y < BORDER) {
            location.y = BORDER;
        } else if (location.y + shell.getSize().y > screenSize.height - BORDER) {
            location.y = screenSize.height - BORDER - shell.getSize().y;
        }

        // Automatically dispose the widget once it loses focus
        shell.addShellListener(new ShellAdapter() {
            @Override
            public void shellDeactivated(ShellEvent e) {
                // Disposal is deferred so the shell is not disposed while its own deactivation
                // event is still being dispatched.
                Display.getDefault().asyncExec(new Runnable() {
                    public void run() {
                        dispose();
                    }
                });
            }
        });

        // Notify subclasses once the widget is disposed
        shell.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                onClose();
            }
        });

        // Open the popup relative to the provided location. This is done last to prevent visual flickering.
        shell.setLocation(location);

        // bring up our popup
        shell.open();
        // Hooks are registered only after the shell is open. Their dispose listener removes the
        // display filter however the popup closes.
        registerGlobalHooks();

        onOpen();

        // Runs a nested event loop until the popup is disposed. A selection set before disposal is
        // then returned. When not synchronous, the value returned is whatever was set at this
        // moment.
        if (synchronous) {
            while (!shell.isDisposed()) {
                if (!shell.getDisplay().readAndDispatch()) {
                    shell.getDisplay().sleep();
                }
            }
        }

        return getReturnedSelection();
    }

    public IStructuredSelection getReturnedSelection() {
        return returnedSelection;
    }

    protected void handleHookedKeyEvent(Event e) {
        if (e.keyCode == SWT.CR || e.keyCode == SWT.LF) {
            this.handleEnterKey();
        } else if (e.keyCode == SWT.ARROW_UP) {
            this.handleUpKey(e.stateMask);
        } else if (e.keyCode == SWT.ARROW_DOWN) {
            this.handleDownKey(e.stateMask);
        }
    }

    protected void handleEnterKey() {
    }

    protected void handleUpKey(int stateMask) {
    }

    protected void handleDownKey(int stateMask) {
    }

    protected void setReturnedSelection(IStructuredSelection returnedSelection) {
        this.returnedSelection = returnedSelection;
    }

    /** Called just before .open. Simply a timing event with no data to pass along */
    protected void preOpen() {
    }

    /** Called just after .open. Simply a timing event with no data to pass along */
    protected void onOpen() {
    }

    /** Called right before our key hook is removed. Allows cleanup time. */
    protected void onClose() {
    }

    public Shell getShell() {
        return shell;
    }

    /**
     * Creates and returns the shell in which the popup will be contained.
     * 
     * @return The shell for the popup.
     */
    protected Shell createShell(int width, int height) {
        Shell shell = new Shell(PlatformUI.getWorkbench().getDisplay().getActiveShell(), SWT.NO_TRIM | SWT.DOUBLE_BUFFERED);
        FillLayout fillLayout = new FillLayout();
        fillLayout.marginHeight = 2;
        fillLayout.marginWidth = 2;
        shell.setLayout(fillLayout);
        shell.setSize(width, height);

        shell.setBackground(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.EDITOR_TOOLBAR_C2));
        return shell;
    }

    /**
     * create a root composite for the shell
     */
    protected Composite createRoot() {
        final Composite rootComposite = new Composite(shell, SWT.NO_BACKGROUND);
        rootComposite.setLayout(createRootLayout());
        return rootComposite;
    }

    /**
     * @param rootComposite
     *            - A composite to whom children may be added.
     * @param up
     *            - Whether the popup is expected to open upwards
     */
    protected abstract void createContents(Composite rootComposite, boolean up);

    /**
     * assemble a root layout for the shell (default is zero margin)
     */
    protected Layout createRootLayout() {
        GridLayout layout = new GridLayout();
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.marginLeft = 0;
        layout.marginBottom = 0;
        layout.marginRight = 0;
        layout.marginTop = 0;
        layout.verticalSpacing = 0;

        return layout;
    }

    /**
     * register for enter & escape keys and close on click-off
     */
    private void registerGlobalHooks() {
        final Listener keyClickHook = new Listener() {
            public void handleEvent(Event e) {
                // The event is still passed on after ESC disposes the shell, so subclass key
                // handlers must cope with a disposed shell.
                if (e.keyCode == SWT.ESC) {
                    dispose();
                }
                handleHookedKeyEvent(e);
            }
        };

        final Display display = shell.getDisplay();
        // A display filter sees KeyDown for every widget on the display while the popup is open,
        // not only the popup's own controls.
        display.addFilter(SWT.KeyDown, keyClickHook);

        // Remove the popup as a global key hook, so that the key down event is not taken again by this
        // popup once it's closed.
        shell.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent disposeEvent) {
                display.removeFilter(SWT.KeyDown, keyClickHook);
            }
        });
    }

    public void dispose() {
        // Both ESC and deactivation can reach dispose, so a second call must be a no-op.
        if (!shell.isDisposed()) {
            shell.dispose();
        }
    }
}
