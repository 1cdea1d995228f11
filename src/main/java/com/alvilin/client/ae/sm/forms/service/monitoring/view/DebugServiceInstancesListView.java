/*
 * Lists the service instances currently held by the ServiceDebugModel singleton in a four-column
 * table. One registered listener rebuilds the table input on each add, remove, property or library
 * notification from the model, and it selects an instance as soon as it is added. Double-clicking
 * a row resolves the instance's process reference in its root versioning context and opens that
 * library item in an editor; if it cannot be found, it logs the details and shows an information
 * dialog. The view also adapts to IExecutionStatePage by supplying a new
 * ServiceExecutionStatusPage.
 */
package com.alvilin.client.ae.sm.forms.service.monitoring.view;

import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.forms.inspector.IExecutionStatePage;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.forms.service.monitoring.model.DebugServiceInstanceData;
import com.alvilin.client.ae.sm.forms.service.monitoring.model.ServiceDebugModel;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.part.ViewPart;

public class DebugServiceInstancesListView extends ViewPart
{
    private static final Logger logger = Logger.getLogger(DebugServiceInstancesListView.class);

    private static final int COLUMN_SERVICE = 0;
    private static final int COLUMN_OWNER = 1;
    private static final int COLUMN_BPD_INSTANCE_NAME = 2;
    private static final int COLUMN_BPD_INSTANCE_ID = 3;

    private String[] columns = {Messages.Table_column_service,
                                Messages.Table_column_owner,
                                Messages.Table_column_bpdInstanceName,
                                Messages.Table_column_bpdInstanceId};
    /**
     * Widths in pixels, paired by index with the four column labels above.
     */
    private int[] columnWidth = {200, 100, 100, 50};

    private TableViewer     viewer;

    /**
     * Every callback calls refreshVisuals directly, with no asyncExec, so the viewer is touched on
     * whatever thread the model uses to notify. serviceAdded selects the element only after
     * refreshVisuals, once the element is part of the new input.
     */
    private ServiceDebugModel.ServiceDebugListener serviceDebugListener = new ServiceDebugModel.ServiceDebugListener()
    {
        public void serviceAdded(DebugServiceInstanceData element)
        {
            refreshVisuals();
            viewer.setSelection(new StructuredSelection(element));
        }

        public void serviceRemoved(DebugServiceInstanceData element)
        {
            refreshVisuals();
        }

        public void libraryChanged()
        {
            refreshVisuals();
        }

        public void propertyChanged(DebugServiceInstanceData element)
        {
            refreshVisuals();
        }
    };

    /**
     * Replaces the input with the model's current list and then refreshes the labels. A closed or
     * not yet created view is skipped.
     */
    private void refreshVisuals(){
        if (logger.isDebugEnabled())
            logger.debug("BEGIN: refreshVisuals()");

        if ((viewer != null) && (!(viewer.getControl().isDisposed())))
        {
            viewer.setInput(ServiceDebugModel.getInstance().getServicesInDebug());
            viewer.refresh();
        }
    }

    /**
     * The initial input is set before the listener is attached.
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
        for (int i = 0; i < columns.length; i++)
        {
            // create the column
            String columnTxt = columns[i];
            TableColumn column = new TableColumn(table, SWT.LEFT);
            column.setText(columnTxt);
            column.setWidth(columnWidth[i]);
        }

        table.setHeaderVisible(true);

        viewer.setInput(ServiceDebugModel.getInstance().getServicesInDebug());

        viewer.addDoubleClickListener(new IDoubleClickListener()
        {
            // The cast of the library item to its generic type is unchecked, and the annotation
            // silences that warning.
            @SuppressWarnings("unchecked")
            public void doubleClick(DoubleClickEvent event)
            {
                if (event.getSelection() != null)
                {
                    final DebugServiceInstanceData element =
                        (DebugServiceInstanceData) ((IStructuredSelection) event.getSelection()).getFirstElement();

                    // The double-click uses the instance's process reference, while the service
                    // column is labelled from the root process reference.
                    TWLibraryItem<POType.TWProcess> twLibraryItem =
                        (TWLibraryItem<POType.TWProcess>) AlraNoLibraryModel.getRepositoryServerNode().
                            findLibraryItem(element.getRootVersioningContext(), element.getProcessRef());

                    // A found item is opened through the editor registry. Otherwise the reference,
                    // the instance's context and the library context are logged, and the user gets
                    // an information dialog.
                    if (twLibraryItem != null)
                    {
                        TWEditorsRegistry.getInstance().openAlraNoItem(twLibraryItem);
                    }
                    else
                    {
                        logger.error("Cannot find Service:" +
                                     "\nelement.getProcessRef = " + element.getProcessRef() +
                                     "\nelement.getRootVersioningContext = " + element.getRootVersioningContext() +
                                     "\nRSN.getLVC = " + AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext());

                        MessageDialog.openInformation(null, Messages.DebugServiceInstancesListView_messageDialog_title,
                                                      Messages.DebugServiceInstancesListView_messageDialog_message);
                    }

                }
            }

        });

        addListeners();

        // Publishes the viewer so other workbench parts can follow the selected
        // DebugServiceInstanceData.
        getSite().setSelectionProvider(viewer);
    }

    private void addListeners(){
        ServiceDebugModel.getInstance().addServiceDebugListener(serviceDebugListener);
    }

    private void removeListeners(){
        ServiceDebugModel.getInstance().removeServiceDebugListener(serviceDebugListener);
    }

    public void dispose() {
        super.dispose();
        removeListeners();
    }

    public void setFocus()
    {
        viewer.getControl().setFocus();
    }

    private static class ViewLabelProvider extends LabelProvider implements ITableLabelProvider{

        public Image getColumnImage(Object element, int columnIndex)
        {
            return null;
        }

        public String getColumnText(Object element, int columnIndex)
        {
            DebugServiceInstanceData data = (DebugServiceInstanceData) element;
            switch(columnIndex)
            {
                // The name is resolved the same way as in the breakpoints view: a library item
                // lookup first, then TWProcessFactory if that throws IllegalArgumentException. An
                // AlraNoException from the fallback is rethrown as IllegalArgumentException. Every
                // path in this case returns or throws, so it never falls through.
                case COLUMN_SERVICE:
                {
                    if (data.getRootProcessRef() == null)
                    {
                        return null;
                    }
                    try
                    {
                    TWLibraryItem<POType.TWProcess> twLibraryItem =
                        (TWLibraryItem<POType.TWProcess>) AlraNoLibraryModel.getRepositoryServerNode().
                            findLibraryItem(data.getRootVersioningContext(), data.getRootProcessRef());

                        return twLibraryItem != null ? twLibraryItem.getName() : null;
                    }
                    catch(IllegalArgumentException iae)
                    {
                        try
                        {
                            TWProcess service =
                                TWProcessFactory.getInstance().findQuietlyByPrimaryKey(data.getRootVersioningContext(), data.getRootProcessRef());

                            return service != null ? service.getName() : null;
                        }
                        catch(AlraNoException twe)
                        {
                            throw new IllegalArgumentException(twe.getMessage(), iae);
                        }
                    }
                }
                case COLUMN_OWNER:
                {
                    return data.getOwnerName();
                }
                case COLUMN_BPD_INSTANCE_NAME:
                {
                    return data.getBpdInstanceName();
                }
                case COLUMN_BPD_INSTANCE_ID:
                {
                    // The instance id is turned into text with String.valueOf.
                    return String.valueOf(data.getBpdInstanceId());
                }
            }
            return Messages.Table_column_unknownColumn;
        }

    }

    /**
     * Each request for IExecutionStatePage builds a new ServiceExecutionStatusPage. Every other
     * adapter type goes to the ViewPart default.
     */
    @Override
    public Object getAdapter(Class adapter)
    {
        if (adapter == IExecutionStatePage.class)
        {
            ServiceExecutionStatusPage executionStatusPage;
            return executionStatusPage = new ServiceExecutionStatusPage();
        }
        return super.getAdapter(adapter);
    }
}
