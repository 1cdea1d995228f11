/*
 * A popup shell holding a filter text above a viewer that the subclass supplies. Each edit of the
 * filter text builds a new StringMatcher and, for tree content, selects the first element in
 * depth-first order whose label matches. Enter in the text, or a default selection in the viewer,
 * hands control to gotoSelectedElement, and Escape disposes the shell. createControls must run
 * before open, setSize and the other setters, because they use the shell it creates.
 */
package com.alvilin.client.ae.forms;

import java.util.regex.Pattern;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A popup picker: a filter text above the viewer of its elements. Typing selects the first
 * element whose label matches (* stands for any text; case is ignored); Enter or a double click
 * takes the selected element (gotoSelectedElement), Escape closes the popup.
 */
public abstract class ViewerPopup
{
    /**
     * Null until createControls runs; dispose allows for that.
     */
    protected Shell fShell;
    protected Text fFilterText;
    protected StructuredViewer fViewer;
    /**
     * Replaced with a new matcher, never changed in place, on each edit of the filter text.
     */
    protected StringMatcher fStringMatcher = new StringMatcher("");
    /**
     * When true (the default), open activates the shell and focuses the filter text. When false,
     * open only makes the shell visible.
     */
    private boolean activateOnOpen = true;

    /** The elements' viewer in the popup. */
    public abstract StructuredViewer createViewer(Composite parent, int style);

    /** Takes the selected element; true when the popup closed with it. */
    protected abstract boolean gotoSelectedElement();

    protected abstract Object getElementParent(Object element);

    protected void createControls(Shell parent, int shellStyle, int controlStyle)
    {
        // A resizable tool window kept above other windows. The bits in shellStyle are added to
        // these.
        fShell = new Shell(parent, SWT.RESIZE | SWT.ON_TOP | SWT.TOOL | shellStyle);
        fShell.setLayout(new GridLayout(1, false));
        fFilterText = new Text(fShell, SWT.BORDER | SWT.SINGLE);
        fFilterText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // Runs on every edit, so the selection follows the text as it is typed.
        fFilterText.addListener(SWT.Modify, new Listener()
        {
            public void handleEvent(Event event)
            {
                setMatcherString(fFilterText.getText());
            }
        });
        fFilterText.addListener(SWT.KeyDown, new Listener()
        {
            public void handleEvent(Event event)
            {
                if (event.character == SWT.CR)
                {
                    // The boolean returned by gotoSelectedElement is ignored here; closing the
                    // popup is left to the subclass.
                    gotoSelectedElement();
                }
                else if (event.character == SWT.ESC)
                {
                    dispose();
                }
            }
        });
        // Created after the filter text, so the one-column grid places the viewer below it and
        // lets it take the remaining space.
        fViewer = createViewer(fShell, controlStyle);
        fViewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // A default selection is the viewer's own activation of an item, such as a double click.
        fViewer.getControl().addListener(SWT.DefaultSelection, new Listener()
        {
            public void handleEvent(Event event)
            {
                gotoSelectedElement();
            }
        });
    }

    /** Selects the first element that the pattern matches. */
    protected void setMatcherString(String pattern)
    {
        fStringMatcher = new StringMatcher(pattern);
        // With any other content provider, the matcher is replaced but the selection does not
        // change.
        if (fViewer.getContentProvider() instanceof ITreeContentProvider)
        {
            ITreeContentProvider provider = (ITreeContentProvider) fViewer.getContentProvider();
            Object found = findTreeElement(provider, (ILabelProvider) fViewer.getLabelProvider(), provider.getElements(fViewer.getInput()));
            if (found != null)
            {
                // Selects and reveals the match. When nothing matches, the previous selection
                // stays.
                fViewer.setSelection(new StructuredSelection(found), true);
            }
        }
    }

    /** The first element, depth first, whose label matches. */
    protected Object findTreeElement(ITreeContentProvider provider, ILabelProvider labelProvider, Object[] curList)
    {
        // Stops the walk at an element whose provider returns no children array.
        if (curList == null)
        {
            return null;
        }
        // Tests a parent before its children, and its whole subtree before its next sibling. For
        // example, with roots A (child A1) and B, the order is A, A1, B.
        for (Object cur : curList)
        {
            if (fStringMatcher.match(getItemName(labelProvider, cur)))
            {
                return cur;
            }
            Object found = findTreeElement(provider, labelProvider, provider.getChildren(cur));
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    /** The matcher of the filter text. */
    protected StringMatcher getMatcher()
    {
        return fStringMatcher;
    }

    protected String getItemName(ILabelProvider labelProvider, Object element)
    {
        String name = labelProvider.getText(element);
        // A null label counts as no text, so the matcher never receives null.
        return name == null ? "" : name;
    }

    protected Object getSelectedElement()
    {
        // Takes only the first element of a multiple selection.
        return ((IStructuredSelection) fViewer.getSelection()).getFirstElement();
    }

    /** Tells what the filter text filters by. */
    public void setFilterHint(String hint)
    {
        fFilterText.setToolTipText(hint);
    }

    public void setSizeConstraints(int width, int height)
    {
        fShell.setMinimumSize(Math.min(width, 120), Math.min(height, 80));
    }

    public void setSize(int width, int height)
    {
        fShell.setSize(width, height);
    }

    public void setLocation(Point location)
    {
        fShell.setLocation(location);
    }

    public void setActivateOnOpen(boolean activateOnOpen)
    {
        this.activateOnOpen = activateOnOpen;
    }

    public Shell getShell()
    {
        return fShell;
    }

    /** Shows the popup at the location moved by the area (below or beside what opened it). */
    public void open(Point location, Point area)
    {
        // The area is added to the location as an offset. For example, location (100, 200) with
        // area (0, 24) puts the shell at (100, 224).
        fShell.setLocation(location.x + area.x, location.y + area.y);
        if (activateOnOpen)
        {
            // Activates the shell and gives focus to the filter text, so typing goes straight into
            // it.
            fShell.open();
            fFilterText.setFocus();
        }
        else
        {
            // Shows the shell without the activation and focus that open gives.
            fShell.setVisible(true);
        }
    }

    public void dispose()
    {
        // Does nothing when called before createControls or a second time.
        if (fShell != null && !fShell.isDisposed())
        {
            fShell.dispose();
        }
    }

    /** Matches a label against the typed pattern: its start, * for any text, case ignored. */
    protected static class StringMatcher
    {
        private final Pattern pattern;

        /**
         * Each piece of text between stars is quoted so that other regex characters match
         * literally, and the pieces are joined by .*. For example, "ab*c" becomes \Qab\E.*\Qc\E.*,
         * which matches "ABxc" and "abcde" but not "xab". The limit of -1 keeps empty pieces, so a
         * trailing star still adds its .*.
         */
        public StringMatcher(String text)
        {
            StringBuilder regex = new StringBuilder();
            for (String part : text.split("\\*", -1))
            {
                regex.append(regex.length() == 0 ? "" : ".*").append(Pattern.quote(part));
            }
            // The trailing .* makes the pattern match any label that begins with it. Case is
            // ignored, and DOTALL lets a star span line breaks in a label.
            pattern = Pattern.compile(regex + ".*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        }

        public boolean match(String label)
        {
            // The whole label must match, which with the trailing .* means the pattern is tested
            // against the label's start.
            return pattern.matcher(label).matches();
        }
    }
}
