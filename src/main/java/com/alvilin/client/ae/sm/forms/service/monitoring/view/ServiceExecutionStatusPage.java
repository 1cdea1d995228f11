/*
 * Shows the local variables of one debugged run in a two-column table and offers Resume for that
 * run. Three things change which run is shown: the newest run when the control is made, any run
 * the debug model adds or replaces, and any run selected in a workbench part. All three go through
 * show, which refills the table and sets the button from the model's resumers. createControl adds
 * the listeners on the page's selection service and on the debug model, and dispose removes them.
 */
package com.alvilin.client.ae.sm.forms.service.monitoring.view;

import com.alvilin.client.ae.forms.inspector.IExecutionStatePage;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.forms.service.monitoring.model.DebugServiceInstanceData;
import com.alvilin.client.ae.sm.forms.service.monitoring.model.ServiceDebugModel;

import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.Page;

/**
 * The execution state of the service run in debug selected in the debug instances list (the
 * newest at first, and each run that stops later): its local variables when it stopped, and Resume, which lets a run this
 * designer started go on.
 */
public class ServiceExecutionStatusPage extends Page implements IExecutionStatePage, ISelectionListener
{
    private Composite control;
    private TableViewer variables;
    private Button resume;
    /**
     * The run shown now; null when the model held no run at creation. The Resume handler reads it,
     * so it must always match what the table shows.
     */
    private DebugServiceInstanceData instance;

    /** A run that stops is the one the debug instances list selects (its newest): shown at once. */
    private final ServiceDebugModel.ServiceDebugListener runs = new ServiceDebugModel.ServiceDebugListener()
    {
        // Also called when a run already listed stops again and replaces its old entry, so the
        // page follows that run to its new stop.
        public void serviceAdded(DebugServiceInstanceData element)
        {
            show(element);
        }

        // A removed run stays on the page until another run is shown.
        public void serviceRemoved(DebugServiceInstanceData element)
        {
        }

        public void libraryChanged()
        {
        }

        public void propertyChanged(DebugServiceInstanceData element)
        {
        }
    };

    public void createControl(Composite parent)
    {
        control = new Composite(parent, SWT.NONE);
        control.setLayout(new GridLayout(1, false));
        resume = new Button(control, SWT.PUSH);
        resume.setText(Messages.ServiceExecutionStatusPage_initialInput);
        resume.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // The model takes the run's resumer out before running it, so canResume turns
                // false; disabling the button keeps the page in step with that until show runs
                // again for a later stop.
                if (instance != null)
                {
                    ServiceDebugModel.getInstance().resume(instance);
                    resume.setEnabled(false);
                }
            }
        });
        variables = new TableViewer(control, SWT.BORDER | SWT.FULL_SELECTION);
        variables.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
        variables.getTable().setHeaderVisible(true);
        // Column 0 holds the variable's name and column 1 its value, the order in which
        // VariableLabelProvider reads them.
        for (String column : new String[] { "tw.local", "Value" })
        {
            TableColumn tableColumn = new TableColumn(variables.getTable(), SWT.LEFT);
            tableColumn.setText(column);
            tableColumn.setWidth(200);
        }
        variables.setContentProvider(new ArrayContentProvider());
        variables.setLabelProvider(new VariableLabelProvider());
        // Listeners are added only after the table and the button exist, since show writes to
        // both.
        getSite().getPage().addSelectionListener(this);
        ServiceDebugModel.getInstance().addServiceDebugListener(runs);
        List<DebugServiceInstanceData> inDebug = ServiceDebugModel.getInstance().getServicesInDebug();
        // The newest run is the last one in the model's list; with none, the page starts empty and
        // Resume disabled.
        show(inDebug.isEmpty() ? null : inDebug.get(inDebug.size() - 1));
    }

    public void selectionChanged(IWorkbenchPart part, ISelection selection)
    {
        // Only a structured selection whose first element is a run changes the page; any other
        // selection leaves the shown run in place.
        if (selection instanceof IStructuredSelection && ((IStructuredSelection) selection).getFirstElement() instanceof DebugServiceInstanceData)
            show((DebugServiceInstanceData) ((IStructuredSelection) selection).getFirstElement());
    }

    private void show(DebugServiceInstanceData instance)
    {
        this.instance = instance;
        // Each map entry becomes one row, and the label provider splits it into key and value.
        variables.setInput(instance == null ? new Object[0] : instance.getVariables().entrySet().toArray());
        // Enabled only for a run that still has a resumer in the model.
        resume.setEnabled(instance != null && ServiceDebugModel.getInstance().canResume(instance));
    }

    public TableViewer getVariablesViewer()
    {
        return variables;
    }

    public Button getResumeButton()
    {
        return resume;
    }

    public Control getControl()
    {
        return control;
    }

    public void setFocus()
    {
        variables.getControl().setFocus();
    }

    public void dispose()
    {
        // Both listeners go before the widgets do; the model is a singleton and would otherwise
        // keep calling show on this page after disposal.
        getSite().getPage().removeSelectionListener(this);
        ServiceDebugModel.getInstance().removeServiceDebugListener(runs);
        super.dispose();
    }

    private static class VariableLabelProvider extends LabelProvider implements ITableLabelProvider
    {
        public Image getColumnImage(Object element, int columnIndex)
        {
            return null;
        }

        public String getColumnText(Object element, int columnIndex)
        {
            Map.Entry<?, ?> variable = (Map.Entry<?, ?>) element;
            // String.valueOf turns a null value into the text null instead of failing; any column
            // index other than 0 shows the value.
            return String.valueOf(columnIndex == 0 ? variable.getKey() : variable.getValue());
        }
    }
}
