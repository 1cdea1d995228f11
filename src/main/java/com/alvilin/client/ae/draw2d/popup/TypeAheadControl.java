package com.alvilin.client.ae.draw2d.popup;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.draw2d.treelist.TreeListControl;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.utility.EqualityUtils;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.draw2d.Graphics;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;

import alrano.ae.product.TWThemeResources;
import alrano.ae.product.util.PaintUtils;

/**
 * TypeAheadControl enables type-ahead searching in a TreeListControl. To use TypeAheadControl, you must first enable it by calling
 * enableTypeAhead(). This can be done when the keyboard focus is put on the owning part. Remember to call
 * disableTypeAhead when focus shifts to another part and a different TypeAheadControl needs to be set.
 */
public class TypeAheadControl extends TreeListControl {

    private boolean typeAheadEnabled;
    private boolean showTypeAhead;

    /**
     * Starts empty, but becomes null after disableTypeAhead. Readers must handle both values.
     */
    private String filterString = ""; // Used to filter the shown entries in this control.

    /** All the listeners that are registered for this control */
    private Collection<TypeAheadChangeListener> listeners = CollectionsFactory.newArrayList();

    public TypeAheadControl(Composite composite) {
        super(composite);
        setBackground(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_ALT_BACKGROUND));

        // Make sure the type-ahead no longer displays in this control when it's disposed.
        addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                disableTypeAhead();
            }
        });
    }

    public boolean showTypeAhead() {
        return showTypeAhead;
    }

    /**
     * Sets the displayed type-ahead
     * 
     * @param filterString
     *            -- the string to display
     */
    @UIThread
    public void setFilterString(String filterString) {
        // Notification, repaint and the timer happen only on an actual change. Re-setting the same
        // string does nothing.
        if (!EqualityUtils.objectsEqual(this.filterString, filterString)) {
            this.filterString = filterString;
            showTypeAhead = filterString != null;
            getFigure().repaint();
            // Cancelling before rescheduling restarts the countdown, so the hint hides 1000 ms
            // after the last change rather than the first.
            hideTypingJob.cancel();
            hideTypingJob.schedule(1000);

            // Listeners also receive null when type-ahead is disabled.
            for (TypeAheadChangeListener listener : listeners) {
                listener.typeAheadChanged(filterString);
            }
        }
    }

    public String getFilterString() {
        return filterString;
    }

    @Override
    protected RootFigure createRootFigure() {
        return new RootFigure() {

            @Override
            public void paint(Graphics graphics) {
                super.paint(graphics);

                if (showTypeAhead())
                {
                    Rectangle ca = TypeAheadControl.this.getClientArea();
                    ScrollBar vb = getVerticalBar();
                    // Shifted by the scroll offset so the hint is painted over the visible area in
                    // figure coordinates.
                    org.eclipse.draw2d.geometry.Rectangle r = new org.eclipse.draw2d.geometry.Rectangle(ca.x,
                            ca.y + vb.getSelection(), ca.width, ca.height);
                    PaintUtils.paintTypeahead(r, graphics, getFilterString());
                }
            }

        };
    }

    /** This job will cancel the type-ahead once it has been displayed for a second. */
    private Job hideTypingJob = new Job(Messages.TypeAheadControl_jobName) {
        @Override
        protected IStatus run(IProgressMonitor monitor) {
            try {
                // The job runs off the UI thread, so the flag and repaint are handed to the UI
                // thread.
                Display.getDefault().asyncExec(new Runnable() {
                    @UIThread
                    public void run() {
                        showTypeAhead = false;
                        getFigure().repaint();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return Status.OK_STATUS;
        }
    };

    /** Our hook to the keyboard input that extends this composite */
    private final Listener keyClickHook = new Listener() {
        @Override
        public void handleEvent(Event e) {
            // the filter string is null after type-ahead has been disabled
            String current = filterString != null ? filterString : "";
            // Both characters delete one character. Nothing happens on an empty filter.
            if (e.character == SWT.DEL || e.character == SWT.BS) {
                if (current.length() > 0) {
                    setFilterString(current.substring(0, current.length() - 1));
                }
            }
            // Not an else branch; the delete characters above never match these characters, so one
            // key never does both.
            if (e.character == ' ' || e.character == '_' || e.character == '.'
                    || Character.isLetterOrDigit(e.character)) {
                char c = e.character;

                // The filter is always stored in lower case.
                if (Character.isUpperCase(c)) {
                    c = Character.toLowerCase(c);
                }
                setFilterString((filterString != null ? filterString : "") + c);
            }
        }
    };

    /** Enables type-ahead searching */
    public void enableTypeAhead() {
        // The guard keeps the filter from being added twice; a second add would process each key
        // twice.
        if (!typeAheadEnabled) {
            getDisplay().addFilter(SWT.KeyDown, keyClickHook);
            typeAheadEnabled = true;
        }
    }

    /** Disables type-ahead searching and sets the filter string to null */
    public void disableTypeAhead() {
        if (typeAheadEnabled) {
            // The filter is removed before clearing, so no key can re-extend the string after it
            // is set to null.
            getDisplay().removeFilter(SWT.KeyDown, keyClickHook);
            setFilterString(null);
            typeAheadEnabled = false;
        }
    }

    /**
     * Adds a type-ahead change listener to the list
     * 
     * @param listener
     */
    public void addTypeAheadChangeListener(TypeAheadChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes a type-ahead change listener from the list
     * 
     * @param listener
     */
    public void removeTypeAheadChangeListener(TypeAheadChangeListener listener) {
        listeners.remove(listener);
    }

}
