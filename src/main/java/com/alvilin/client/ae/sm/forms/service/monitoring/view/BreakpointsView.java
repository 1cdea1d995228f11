/*
 * Shows the breakpoints held by the BreakpointsModel singleton in a three-column table and keeps
 * the table in step with the model. A structure listener on the model and one property listener,
 * shared by the model and every breakpoint, both call breakpointsChanged. That method posts work
 * to the UI thread: a "breakpoints" property event swaps the viewer input and re-registers
 * listeners, and any other event only refreshes. Library changes from the repository server node
 * also refresh the table, and a filter hides breakpoints whose process cannot be loaded in the
 * current library context. The toolbar actions reload the model or edit the selected breakpoint's
 * condition, and dispose detaches every listener that createPartControl attached.
 */
package com.alvilin.client.ae.sm.forms.service.monitoring.view;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.server.AlraNoLibraryListener;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.ae.sm.forms.service.command.ShowServiceCommand;
import com.alvilin.client.ae.sm.forms.service.jobs.SaveBreakpointJob;
import com.alvilin.client.ae.sm.forms.service.monitoring.model.BreakpointsModel;
import com.alvilin.client.persistence.Breakpoint;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class BreakpointsView extends ViewPart implements AlraNoLibraryListener
{
    private static final Logger logger = Logger.getLogger(BreakpointsView.class);

    /**
     * Column indexes follow the order of the columns array and are the cases switched on in
     * ViewLabelProvider.getColumnText.
     */
    private static final int COLUMN_SERVICE = 0;
    private static final int COLUMN_SERVICE_ITEM = 1;
    private static final int COLUMN_CONDITION = 2;

    private String[] columns = {Messages.Table_column_service,
                                Messages.Table_column_step,
                                Messages.Table_column_condition};
    /**
     * Widths in pixels, paired with columns by index, so this array must be at least as long as
     * columns or the column loop in createPartControl goes out of bounds.
     */
    private int[] columnWidth = {100, 100, 100};

    private TableViewer     viewer;
    private IAction         refreshAction;
    private IAction         updateConditionAction;


    /**
     * Keeps the set of breakpoints carrying propertyChangeListener equal to the model's contents:
     * an added breakpoint gets the listener and a removed one loses it. The table is then
     * refreshed without replacing its input.
     */
    private TWModelObjectStructureChangeListener structureListener = new TWModelObjectStructureChangeListener()
    {
        public void objectAdded(TWModelObjectStructureChangeEvent e)
        {
            e.getModelObject().addPropertyChangeListener(propertyChangeListener);
            breakpointsChanged(false);
        }

        public void objectRemoved(TWModelObjectStructureChangeEvent e)
        {
            e.getModelObject().removePropertyChangeListener(propertyChangeListener);
            breakpointsChanged(false);
        }
    };

    /**
     * A "breakpoints" event means the model's list itself was replaced, so the viewer needs the
     * new list as input. Any other property is a change to an existing row, and a refresh is
     * enough.
     */
    private PropertyChangeListener propertyChangeListener = new PropertyChangeListener()
    {
        public void propertyChange(PropertyChangeEvent event)
        {
            if (event.getPropertyName().equals("breakpoints"))
            {
                breakpointsChanged(true);
            }
            else
            {
                breakpointsChanged(false);
            }
        }
    };

    /**
     * The viewer is touched only inside asyncExec, so it runs later on the display thread. By then
     * the view may be closed, hence the null and disposed check. With setInput true, the current
     * list is fetched from the model at run time, not at call time.
     */
    private void breakpointsChanged(final boolean setInput){
        if (logger.isDebugEnabled())
            logger.debug("BEGIN: breakpointsChanged()");

        Display asyncDisplay = PlatformUI.getWorkbench().getDisplay();
        asyncDisplay.asyncExec(new Runnable()
        {
            public @UIThread void run()
            {
                if (logger.isDebugEnabled())
                    logger.debug("breakpointsChanged(), 1");

                if ((viewer != null) && (!(viewer.getControl().isDisposed())))
                {
                    if (setInput)
                    {
                        List<Breakpoint> breakpoints = BreakpointsModel.getInstance().getBreakpoints();

                        if (logger.isDebugEnabled())
                            logger.debug("breakpointsChanged(), setInput = " + breakpoints);

                        // Listeners are detached from and then reattached to the model's current
                        // list, so breakpoints that were already registered do not end up
                        // registered twice after the input swap.
                        removeListeners();

                        viewer.setInput(breakpoints);

                        addListeners();
                    }
                    else
                    {
                        viewer.refresh();
                    }

                }
            }
        });
    }

    private void contributeToActionBars()
    {
        IActionBars bars = getViewSite().getActionBars();
        IToolBarManager manager = bars.getToolBarManager();
        manager.add(refreshAction);
        manager.add(updateConditionAction);
    }

    /**
     * Resolves the breakpoint's process id to a library item in the library versioning context,
     * then asks the editor registry for the editor open on that item. The result is cast to
     * MPServiceEditor and passed to the condition dialog.
     */
    private MPServiceEditor findMPServiceEditorIfOpen(final Breakpoint breakpoint)
    {
        VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();

        TWLibraryItem twLibraryItem =
            AlraNoLibraryModel.getRepositoryServerNode().
                findLibraryItem(context, breakpoint.getProcessId());

        return (MPServiceEditor) TWEditorsRegistry.getInstance().getOpenAlraNoItemEditor(twLibraryItem);
    }

    /**
     * Edits the condition of the first selected breakpoint in a modal dialog that is seeded with
     * the step name and the current condition.
     */
    private void updateCondition()
    {
        if (viewer.getSelection() != null)
        {
            final Breakpoint breakpoint =
                    (Breakpoint) ((IStructuredSelection) viewer.getSelection()).getFirstElement();

            if (breakpoint == null)
            {
                return;
            }

            BreakpointConditionDialog dialog =
                new BreakpointConditionDialog(null, findMPServiceEditorIfOpen(breakpoint), breakpoint.getProcessItemName(), breakpoint.getCondition());

            if (dialog.open() == Window.OK)
            {
                String condition = dialog.getCondition();
                // A null or whitespace-only entry turns the condition off: for example "   " trims
                // to length 0, so the breakpoint is stored with no condition and isConditionInUse
                // false. Any other text is stored as typed, untrimmed.
                if(condition == null || condition.trim().length() == 0){
                    breakpoint.setIsConditionInUse(false);
                    breakpoint.setCondition(null);
                }
                else{
                    breakpoint.setIsConditionInUse(true);
                    breakpoint.setCondition(condition);
                }
            }

            // The save is scheduled as a background job once the dialog closes, whether it
            // returned OK or not.
            SaveBreakpointJob serverJob = new SaveBreakpointJob(breakpoint);
            serverJob.schedule();

        }
    }

    /**
     * The content provider expects a List as input. Listeners are attached before the first
     * setInput, and the filter is installed before the input, so the first display is already
     * filtered.
     */
    public void createPartControl(Composite parent)
    {
        viewer = new TableViewer(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.SINGLE | SWT.FULL_SELECTION);
        viewer.setContentProvider(new IStructuredContentProvider()
        {
            public Object[] getElements(Object inputElement)
            {
                return ((List) inputElement).toArray();
            }

            public void dispose() {}
            public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
        });
        viewer.setLabelProvider(new ViewLabelProvider());

        // Create the columns.
        Table table = viewer.getTable();
        // Each column gets the label and width with the same index.
        for (int i = 0; i < columns.length; i++)
        {
            // create the column
            String columnTxt = columns[i];
            TableColumn column = new TableColumn(table, SWT.LEFT);
            column.setText(columnTxt);
            column.setWidth(columnWidth[i]);
        }

        table.setHeaderVisible(true);

        viewer.addDoubleClickListener(new IDoubleClickListener()
        {
            public void doubleClick(DoubleClickEvent event)
            {
                if (event.getSelection() != null)
                {
                    final Breakpoint breakpoint =
                            (Breakpoint) ((IStructuredSelection) event.getSelection()).getFirstElement();

                    // Double-click opens the service that owns the breakpoint, through
                    // openService.
                    openService(breakpoint.getProcessId(), breakpoint.getProcessItemId());
                }
            }

        });

        // listen for changes of the breakpoints model and its breakpoints
        addListeners();

        createActions();
        contributeToActionBars();

        // Publishing the viewer as selection provider lets other workbench parts see the selected
        // Breakpoint.
        getSite().setSelectionProvider(viewer);

        viewer.setFilters(new ViewerFilter[]{new BreakpointsFilter()});

        viewer.setInput(BreakpointsModel.getInstance().getBreakpoints());

        // The view itself receives library change events and must be removed again in dispose.
        AlraNoLibraryModel.getRepositoryServerNode().addLibraryListener(this);

    }

    /**
     * Opens the service by running a ShowServiceCommand for the process id in the library
     * versioning context. The processItemId argument is not used.
     */
    private void openService(ID<POType.TWProcess> processId, ID<POType.ProcessItem> processItemId)
    {
        VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
        ShowServiceCommand cmd = new ShowServiceCommand(context, processId);
        cmd.execute();
    }

    private void createActions()
    {
        // The refresh runs the model reload in a TWServerJob, off the UI thread. doUpdateUI is
        // empty because the table is updated by the model listeners when the reload changes the
        // model.
        refreshAction = new Action()
        {
            public void run()
             {
                 new TWServerJob(Messages.BreakpointsView_jobName)
                 {
                     protected Object doServerOperation(IProgressMonitor monitor) throws Exception
                     {
                         BreakpointsModel.getInstance().refresh();
                         return null;
                     }
                     protected void doUpdateUI(Object serverOperationObject) {}
                 }.schedule();
            }
        };
        refreshAction.setText(Messages.BreakpointsView_actions_refresh_name);
        refreshAction.setToolTipText(Messages.BreakpointsView_actions_refresh_tooltip);
        refreshAction.setImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_COMMON_REFRESH_16x16));
        refreshAction.setDisabledImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_COMMON_REFRESH_16x16));

        updateConditionAction = new Action()
        {
            public void run()
             {
                 updateCondition();
            }
        };
        updateConditionAction.setText(Messages.BreakpointsView_actions_updateCondition_name);
        updateConditionAction.setToolTipText(Messages.BreakpointsView_actions_updateCondition_tooltip);
        updateConditionAction.setImageDescriptor(ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(SMConstants.IMAGE_MODIFY_BREAKPOINT_CONDITION_16x16));
        updateConditionAction.setDisabledImageDescriptor(ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(SMConstants.IMAGE_MODIFY_BREAKPOINT_CONDITION_16x16));
    }

    /**
     * Registers on the model and on every breakpoint currently in it. A null list skips the
     * per-breakpoint step.
     */
    private void addListeners(){
        BreakpointsModel.getInstance().addStructureChangeListener(structureListener);
        BreakpointsModel.getInstance().addPropertyChangeListener(propertyChangeListener);

        if (BreakpointsModel.getInstance().getBreakpoints() != null)
            for (TWModelObject modelObject : BreakpointsModel.getInstance().getBreakpoints())
            {
                modelObject.addPropertyChangeListener(propertyChangeListener);
            }
    }

    /**
     * Mirrors addListeners and detaches from the breakpoints in the model's list at the time of
     * the call.
     */
    private void removeListeners(){
        BreakpointsModel.getInstance().removeStructureChangeListener(structureListener);
        BreakpointsModel.getInstance().removePropertyChangeListener(propertyChangeListener);

        if (BreakpointsModel.getInstance().getBreakpoints() != null)
            for (TWModelObject modelObject : BreakpointsModel.getInstance().getBreakpoints())
            {
                modelObject.removePropertyChangeListener(propertyChangeListener);
            }
    }

    public void dispose() {
        super.dispose();
        removeListeners();
        AlraNoLibraryModel.getRepositoryServerNode().removeLibraryListener(this);
    }

    public void setFocus()
    {
        viewer.getControl().setFocus();
    }

    /**
     * Returns no images and derives each cell's text from the Breakpoint in the row.
     */
    private static class ViewLabelProvider extends LabelProvider implements ITableLabelProvider{

        public Image getColumnImage(Object element, int columnIndex)
        {
            return null;
        }

        public String getColumnText(Object element, int columnIndex)
        {
            Breakpoint breakpoint = (Breakpoint) element;

            switch(columnIndex)
            {
                // The service name comes from a library item lookup. If that lookup throws
                // IllegalArgumentException, it is loaded through TWProcessFactory instead. A
                // failure there is rethrown as IllegalArgumentException, with the first exception
                // as cause.
                case COLUMN_SERVICE:
                {
                    if (breakpoint.getProcessId() == null)
                    {
                        return null;
                    }

                    VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
                    // When the context is null this case has no return, so control falls through
                    // to the next case and the step name is shown in this column.
                    if (context != null)
                    {
                        try
                        {
                            TWLibraryItem twLibraryItem =
                                AlraNoLibraryModel.getRepositoryServerNode().
                                    findLibraryItem(context, breakpoint.getProcessId());

                            return twLibraryItem != null ? twLibraryItem.getName() : null;
                        }
                        catch(IllegalArgumentException iae)
                        {
                            try
                            {
                                TWProcess service =
                                    TWProcessFactory.getInstance().findQuietlyByPrimaryKey(context, breakpoint.getProcessId());

                                return service != null ? service.getName() : null;
                            }
                            catch(AlraNoException twe)
                            {
                                throw new IllegalArgumentException(twe.getMessage(), iae);
                            }
                        }
                    }
                }
                case COLUMN_SERVICE_ITEM:
                {
                    return breakpoint.getProcessItemName();
                }
                case COLUMN_CONDITION:
                {
                    return breakpoint.getCondition();
                }
            }
            // Reached only for an index outside the three defined columns.
            return Messages.Table_column_unknownColumn;
        }

    }

    /**
     * Keeps a breakpoint only when its process id is found by breadth-first id search in the
     * library context and the process loads. A null context, a null reference, a missing process
     * or a logged AlraNoException all hide the row. The viewer calls select for each element
     * whenever the input is set or refreshed.
     */
    private static class BreakpointsFilter extends ViewerFilter
    {
        public boolean select(Viewer viewer, Object parentElement, Object element)
        {
            VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
            TWProcess service = null;

            if (context != null)
            {
                try
                {
                    Reference<POType.TWProcess> ref = ReferenceHelper.breadthFirstIdSearch(context, ((Breakpoint) element).getProcessId());

                    if (ref != null)
                    {
                        service = 
                            TWProcessFactory.getInstance().findQuietlyByPrimaryKey(context, ref, false);
                    }

                }
                catch (AlraNoException te)
                {
                    logger.error(te.getMessage(), te);
                }
            }

            return (service == null) ? false : true;
        }
    }

    /**
     * The change kind and item are ignored. Any library change posts a full refresh on the UI
     * thread, which re-runs the filter and labels against the new library state.
     */
    public void libraryChanged(int change, TWLibraryItem item)
    {
        Display asyncDisplay = PlatformUI.getWorkbench().getDisplay();
        asyncDisplay.asyncExec(new Runnable()
        {
            public @UIThread void run()
            {
                if ((viewer != null) && (!(viewer.getControl().isDisposed())))
                {
                    viewer.refresh();
                }
            }
        });
    }

}
