/*
 * Undoable removal of one operation from a web service's operation list. execute records the
 * operation's position before removing it, undo puts it back at that recorded position, and redo
 * removes it again. Undo and redo therefore depend on execute having run first and having found
 * the operation.
 */
package com.alvilin.client.ae.forms.webservice.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.WebServiceOperation;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Undoable editor operation that removes one operation from the web service; undo puts it back
 * at its place.
 */
public class WebServiceRemoveOperationOperation extends TWEditorOperation {

    private WebService webService;

    private WebServiceOperation webServiceOperation;

    private int index;

    public WebServiceRemoveOperationOperation(WebService webService, WebServiceOperation webServiceOperation) {
        super("Removing Web Service Operation");
        this.webService = webService;
        this.webServiceOperation = webServiceOperation;
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        // Example: with operations [a, b, c], removing b records 1, and undo's add(1, b) gives
        // back [a, b, c].
        index = webService.getOperations().indexOf(webServiceOperation);
        // An operation that is not in the list is not removed; the cancel status is returned and
        // index stays at -1.
        if (index < 0) {
            return Status.CANCEL_STATUS;
        }
        webService.removeOperation(webServiceOperation);
        return Status.OK_STATUS;
    }

    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        webService.removeOperation(webServiceOperation);
        return Status.OK_STATUS;
    }

    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        webService.getOperations().add(index, webServiceOperation);
        return Status.OK_STATUS;
    }
}
