/*
 * Shows a popup tree from which the user picks one activity of a BPD. The content provider puts
 * the BPD library items of the repository server node at the top level. Under each BPD it lists
 * the activity descriptors that the constructor's map holds for that BPD. openAndReturn opens the
 * shell and runs the event loop until the shell is disposed, then returns the ActivityDescriptor
 * that gotoSelectedElement stored, or null. Hovering over an item shows its NLS name in a small
 * tooltip shell, and clicking that tooltip selects the item in the tree. findTreeElement walks the
 * tree in sorted order and returns the first filtered element whose label matches the string
 * matcher.
 */
package com.alvilin.client.ae.library.globalactions;

import com.alvilin.client.ae.forms.ViewerPopup;
import com.alvilin.client.ae.library.LibraryViewerSorter;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.model.TWWorkbenchContentProvider;
import com.alvilin.client.ae.model.TWWorkbenchLabelProvider;
import com.alvilin.client.ae.server.ServerNode;
import com.alvilin.client.ae.util.LibraryItemUtils;
import com.alvilin.client.persistence.common.LibraryNLS;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;

public class ActivityViewerPopup extends ViewerPopup
{
    private static final Logger logger = Logger.getLogger(ActivityViewerPopup.class);

    private TreeViewer viewer = null;
    /**
     * Written by gotoSelectedElement and read by openAndReturn once the event loop ends; it stays
     * null if the popup closes without a choice.
     */
    private Object selected = null;
    /**
     * Handed, as a one-element list, to the LibraryViewerFilter built in createViewer.
     */
    private ViewerFilter additionalFilter = null;
    /**
     * Keyed by a BPD's reference from root; getChildren looks each BPD node up here, and a BPD
     * with no entry shows no activities.
     */
    private Map<Reference<POType.BPD>,List<ActivityDescriptor>> bpdIdToActivityDescriptorListMap;
    /**
     * Both the sorter and the filter are created in createViewer, and findTreeElement uses both,
     * so a search needs createViewer to have run first.
     */
    private LibraryViewerSorter libraryViewerSorter;
    private LibraryViewerFilter libraryViewerFilter;

    /**
     * Create a popup listing the BPDs of the library and their activities.
     * @param parent parent shell
     */
    public ActivityViewerPopup(Shell parent, ViewerFilter activityViewerFilter, Map<Reference<POType.BPD>,List<ActivityDescriptor>> bpdIdToActivityDescriptorListMap)
    {
        this.additionalFilter = activityViewerFilter;
        this.bpdIdToActivityDescriptorListMap = bpdIdToActivityDescriptorListMap;
        // The popup starts at 350 by 460, which is also its size constraint, and is placed at the
        // current cursor position.
        createControls(parent, 0, 0);
        setSizeConstraints(350, 460);
        setSize(350, 460);
        setLocation(this.fShell.getDisplay().getCursorLocation());
    }

    public StructuredViewer createViewer(Composite parent, int style)
    {
        // The tree allows multiple selection and scrolls in both directions.
        viewer = new TreeViewer(parent,
            SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
        viewer.setContentProvider(getContentProvider());
        viewer.setLabelProvider(getLabelProvider());
        // The input object is only a placeholder; getElements ignores it and fetches the BPDs
        // itself.
        viewer.setInput(new Object());

        // Besides the extra filter, the library filter receives this popup and the BPD type.
        libraryViewerFilter = new LibraryViewerFilter(this, POType.BPD, Collections.singletonList(additionalFilter));
        viewer.addFilter(libraryViewerFilter);

        libraryViewerSorter = new LibraryViewerSorter();
        viewer.setSorter(libraryViewerSorter);
        // Expands up to three levels, so each BPD already shows its activities when the popup
        // opens.
        viewer.expandToLevel(3);

        // Tool tip support
        final Listener labelListener = new Listener()
        {
            // On the tooltip label, a click selects the item stored under _TABLEITEM, sends a
            // Selection event for it to the tree and closes the tip; leaving the label only closes
            // the tip.
            public void handleEvent(Event event)
            {
                Label label = (Label) event.widget;
                Shell shell = label.getShell();
                switch (event.type)
                {
                    case SWT.MouseDown:
                        Event e = new Event();
                        e.item = (TreeItem) label.getData("_TABLEITEM");
                        viewer.getTree().setSelection(new TreeItem[]
                            {
                                (TreeItem) e.item
                            });
                        viewer.getTree().notifyListeners(SWT.Selection, e);
                        // The tip is disposed before focus goes back to the tree, so the tree can
                        // take keyboard input at once.
                        shell.dispose();
                        viewer.getTree().setFocus();
                        break;
                    case SWT.MouseExit:
                        shell.dispose();
                        break;
                }
            }
        };

        Listener treeListener = new Listener()
        {
            // These hold the current tip and its label; a new hover disposes the old tip first, so
            // at most one tip exists at a time.
            Shell tip = null;
            Label label = null;

            public void handleEvent(Event event)
            {
                switch (event.type)
                {
                    // Disposing the tree, pressing a key or moving the mouse closes any open tip.
                    case SWT.Dispose:
                    case SWT.KeyDown:
                    case SWT.MouseMove:
                    {
                        if (tip == null) break;
                        tip.dispose();
                        tip = null;
                        label = null;
                        break;
                    }
                    case SWT.MouseHover:
                    {
                        Point coords = new Point(event.x, event.y);
                        TreeItem item = viewer.getTree().getItem(coords);
                        if (item != null)
                        {
                            int columns = viewer.getTree().getColumnCount();
                            // The i == 0 term makes the loop run once for a tree with no columns,
                            // which tests the bounds of column 0.
                            for (int i = 0; i < columns || i == 0; i++)
                            {
                                if (item.getBounds(i).contains(coords))
                                {
                                    if (tip != null && !tip.isDisposed())
                                    {
                                        tip.dispose();
                                    }
                                    tip = new Shell(viewer.getTree().getShell(), SWT.ON_TOP | SWT.NO_FOCUS | SWT.TOOL);
                                    tip.setBackground(viewer.getTree().getDisplay()
                                        .getSystemColor(SWT.COLOR_INFO_BACKGROUND));
                                    FillLayout layout = new FillLayout();
                                    layout.marginWidth = 2;
                                    tip.setLayout(layout);
                                    label = new Label(tip, SWT.NONE);
                                    label.setForeground(viewer.getTree().getDisplay()
                                        .getSystemColor(SWT.COLOR_INFO_FOREGROUND));
                                    label.setBackground(viewer.getTree().getDisplay()
                                        .getSystemColor(SWT.COLOR_INFO_BACKGROUND));
                                    label.setData("_TABLEITEM", item);
                                    // A tip is built for every hovered item but shown only when an
                                    // NLS name exists. For an activity, that name must also differ
                                    // from the activity name. For example, an activity whose
                                    // display name equals its activity name gets an invisible tip.
                                    boolean showTooltip = false;
                                    if(item.getData() instanceof TWLibraryItem)
                                    {
                                        TWLibraryItem e = (TWLibraryItem) item.getData();
                                        final String tooltip = LibraryItemUtils.getNLSNameOrNull(e);
                                        if (tooltip != null)
                                        {
                                            label.setText(tooltip);
                                            showTooltip = true;
                                        }
                                    }
                                    else if(item.getData() instanceof ActivityDescriptor)
                                    {
                                        ActivityDescriptor e = (ActivityDescriptor) item.getData();
                                        final String tooltip = LibraryNLS.getDisplayName(e.getBpmnId());
                                        if (tooltip != null && !tooltip.equals(e.getActivityName()))
                                        {
                                            label.setText(tooltip);
                                            showTooltip = true;
                                        }
                                    }
                                    label.addListener(SWT.MouseExit, labelListener);
                                    label.addListener(SWT.MouseDown, labelListener);

                                    // The tip takes its preferred size and is placed at the
                                    // top-left corner of the item's cell, converted to display
                                    // coordinates, so it lies over the item's text.
                                    Point size = tip.computeSize(SWT.DEFAULT, SWT.DEFAULT);
                                    Rectangle rect = item.getBounds(i);
                                    Point pt = viewer.getTree().toDisplay(rect.x, rect.y);
                                    tip.setBounds(pt.x, pt.y, size.x, size.y);
                                    if (showTooltip)
                                    {
                                        tip.setVisible(true);
                                    }
                                    else
                                    {
                                        tip.setVisible(false);
                                    }
                                    // Stops after the first column that contains the pointer.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        };
        viewer.getTree().addListener(SWT.Dispose, treeListener);
        viewer.getTree().addListener(SWT.KeyDown, treeListener);
        viewer.getTree().addListener(SWT.MouseMove, treeListener);
        viewer.getTree().addListener(SWT.MouseHover, treeListener);

        return viewer;
    }

    public ActivityDescriptor openAndReturn()
    {
        // The popup opens at the cursor position, with a zero-size area.
        return openAndReturn(fShell.getDisplay().getCursorLocation(), new Point(0, 0));
    }

    public ActivityDescriptor openAndReturn(Point location, Point area)
    {
        super.open(location, area);

        // This nested event loop makes the call block until the popup shell is disposed, for
        // instance by gotoSelectedElement after an activity is chosen.
        while (fShell != null && !fShell.isDisposed())
        {
            if (!fShell.getDisplay().readAndDispatch())
                fShell.getDisplay().sleep();
        }

        if (logger.isDebugEnabled())
        {
            logger.debug("selected = "+selected);
        }
        // Null when no activity was selected before the popup closed.
        return selected instanceof ActivityDescriptor ? (ActivityDescriptor) selected : null;
    }

    protected boolean gotoSelectedElement()
    {
        selected = getSelectedElement();

        if (logger.isDebugEnabled())
        {
            logger.debug("ActivityViewerPopup.gotoSelectedElement selected = " + selected);
        }

        // Only an activity closes the popup and returns true; choosing a BPD leaves the popup open
        // and returns false.
        if (selected instanceof ActivityDescriptor)
        {
            dispose();
        }
        else 
        {
            return false;
        }

        return true;
    }

    protected Object getElementParent(Object element)
    {
        // A ServerNode parent is reported as null, so BPDs act as roots; activity descriptors and
        // other elements also get null.
        if (element instanceof TWLibraryItem)
        {
            Object o = ((TWLibraryItem) element).getParent(element);
            return o instanceof ServerNode ? null : o;
        }
        else
        {
            return null;
        }
    }

    protected ILabelProvider getLabelProvider()
    {
        // Workbench labels and images, decorated by the workbench's label decorator.
        return new DecoratingLabelProvider(new TWWorkbenchLabelProvider(),
            PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator());
    }

    protected IContentProvider getContentProvider()
    {
        return new TWWorkbenchContentProvider()
        {
            // A BPD node's children come from the activity map, and a missing entry gives an empty
            // array; every other element falls back to the workbench content provider.
            public Object[] getChildren(Object element)
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug("TrackingPointViewerPopup.getChildren element = " + element);
                }

                if (element instanceof TWLibraryItem)
                {
                    TWLibraryItem item = (TWLibraryItem) element;
                    if (item.getType().equals(POType.BPD))
                    {
                        List activities = bpdIdToActivityDescriptorListMap.get(item.getReferenceFromRoot());
                        if (activities == null)
                        {
                            return new Object[0];
                        }
                        return activities.toArray();
                    }
                }
                return super.getChildren(element);
            }

            public Object[] getElements(Object element)
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug("TrackingPointViewerPopup.getElements element = " + element);
                }
                // Ignores the viewer input and always returns the BPD items of the repository
                // server node.
                return AlraNoLibraryModel.getRepositoryServerNode().getLibraryItemsByType(POType.BPD).toArray();
            }
        };
    }

    /**
     * Searches depth first. For each element it returns that element if it passes the library
     * filter and its label matches; otherwise it searches the element's children before moving to
     * the next sibling. Example: if BPD A is filtered out but its activity x matches, x is
     * returned before BPD B is looked at.
     */
    protected Object findTreeElement(ITreeContentProvider provider, ILabelProvider labelProvider, Object[] curList)
    {
        // Sorts curList in place, so the search follows the same order the tree shows.
        libraryViewerSorter.sort(viewer, curList);

        for (int i = 0; i < curList.length; i++)
        {
            Object cur = curList[i];
            // The filter is called with a null parent element.
            if (libraryViewerFilter.select(viewer, null, cur))
            {
                String label = getItemName(labelProvider, cur);

                if (fStringMatcher.match(label))
                    return cur;
            }
            // Children are searched even when their parent was filtered out or did not match.
            if (provider.hasChildren(cur))
            {
                Object ret = findTreeElement(provider, labelProvider, provider.getChildren(cur));
                if (ret != null)
                    return ret;
            }
        }
        return null;
    }
}
