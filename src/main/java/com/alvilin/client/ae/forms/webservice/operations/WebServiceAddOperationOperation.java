/*
 * Undoable editor operation that adds one operation to a web service and points it at a library
 * item's process reference. execute creates and fills the new operation and keeps it in a field.
 * undo removes that kept instance. redo builds a fresh instance from the kept one's name,
 * reference and sequence, then replaces the field, so the next undo removes the newest instance.
 * undo and redo both read the field that execute sets, so execute has to run first.
 */
package com.alvilin.client.ae.forms.webservice.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.WebServiceOperation;

import java.math.BigDecimal;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class WebServiceAddOperationOperation extends TWEditorOperation {

    private WebService webService;
    /**
     * The instance added most recently; undo removes it, and redo both reads and replaces it; null
     * until execute runs.
     */
    private WebServiceOperation webServiceOperation;
    private TWLibraryItem service;

    public WebServiceAddOperationOperation(WebService webService, TWLibraryItem service) {
        super("Adding Web Service Operation");
        this.webService = webService;
        this.service = service;
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        webServiceOperation = webService.addOperation();
        webServiceOperation.setName(Messages.AlraNoLibraryModel_uniqueName_prefix);
        webServiceOperation.setProcessRef(service.getReferenceFromRoot());
        // The count is read after addOperation. If that list already includes the new operation,
        // one existing operation plus the new one gives seq 2.
        webServiceOperation.setSeq(BigDecimal.valueOf(webService.getOperations().size()));
        return Status.OK_STATUS;
    }

    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        // A new instance is created instead of re-adding the removed one; its values are copied
        // from the instance that undo took out.
        WebServiceOperation operation = webService.addOperation();
        operation.setName(webServiceOperation.getName());
        operation.setProcessRef(webServiceOperation.getProcessRef());
        operation.setSeq(webServiceOperation.getSeq());
        webServiceOperation = operation;
        return Status.OK_STATUS;
    }

    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        webService.removeOperation(webServiceOperation);
        return Status.OK_STATUS;
    }

    public WebServiceOperation getWebServiceOperation() {
        return webServiceOperation;
    }
}
