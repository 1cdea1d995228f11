/*
 * Duplicates the selected library items within the current project on the server. The action is
 * enabled only while every selected item has full access, the current project is writable and no
 * item is an environment variable set, project defaults or an installation service. Running it
 * captures the selected items and the library versioning context at once. It then schedules a
 * server job that maps them to their IDs and makes one duplicateItemsWithinProject call.
 */
package com.alvilin.client.ae.library.actions;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.ae.library.dnd.AlraNoLibraryDNDTransfer;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Action for duplicating items in the library.
 *
 */
public class LibraryDuplicateAction extends AbstractLibraryActionDelegate {

    /** logger for the class. */
    private static final Logger logger = Logger.getLogger(LibraryDuplicateAction.class);

    Transfer[] transferTypes = new Transfer[] { AlraNoLibraryDNDTransfer.getInstance() };

    @Override
    public void selectionChanged(IAction action, ISelection selection) {
        super.selectionChanged(action, selection);
        action.setEnabled(areAllSelectedFullAccess(getSelectedItems()) &&
                AlraNoLibraryModel.getRepositoryServerNode().isCurrentProjectWritable() &&
                areAllDuplicatableItems(getSelectedItems()));
    }

    /**
     * The action does not depend on the active part.
     */
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {

    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
     */
    @Override
    public void run(IAction action) {
        if (logger.isDebugEnabled()) {
            logger.debug("Running paste on -- " + sel); //$NON-NLS-1$
        }

        // Both are read on the calling thread and held as finals for the anonymous job below.
        final List<TWLibraryItem> selectedItems = getSelectedItems();
        final VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
        TWServerJob job = new TWServerJob(Messages.LibraryDuplicateAction_jobName) {
            /**
             * {@inheritDoc}
             *
             * @see com.alvilin.client.ae.server.TWServerJob#doServerOperation(org.eclipse.core.runtime.IProgressMonitor)
             */
            @Override
            protected Object doServerOperation(IProgressMonitor monitor) throws Exception {
                // The ids and the library context are those read when the job was scheduled.
                List<ID> ids = CollectionsFactory.transformCollection(selectedItems,
                        new UnaryFunction<TWLibraryItem, ID, RuntimeException>() {
                            @Override
                            public ID execute(TWLibraryItem twLibraryItem) {
                                return twLibraryItem.getId();
                            }
                        });
                // The IDs keep the order of selectedItems, and the server result goes unused
                // because doUpdateUI is empty.
                return RepositoryServicesDelegateFactory.getInstance().newInstance().duplicateItemsWithinProject(context, ids);
            }

            /**
             * {@inheritDoc}
             *
             * @see com.alvilin.client.ae.server.TWServerJob#doUpdateUI(Object)
             */
            @Override
            protected void doUpdateUI(Object serverOperationObject) {
            }

            /**
             * @see com.alvilin.client.ae.server.TWServerJob#handleException(Throwable)
             */
            @Override
            protected void handleException(Throwable e) {
                // Only the default TWServerJob handling applies.
                super.handleException(e);
            }
        };
        job.schedule();
    }

    /**
     * Returns false on the first environment variable set, project defaults or installation
     * service item, with the type taken from each item's ID; an empty list yields true.
     */
    protected boolean areAllDuplicatableItems(List<TWLibraryItem> items) {
        for (TWLibraryItem i : items) {
            if (!POType.EnvironmentVariableSet.equals(i.getId().getType()) && !POType.ProjectDefaults.equals(i.getId().getType())) {
                if (i.getElement() instanceof TWTreeProcessElement &&
                        ((TWTreeProcessElement) i.getElement()).getProcessType().equals(TWProcess.ServiceType.INSTALLATION.getType())) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }
}
