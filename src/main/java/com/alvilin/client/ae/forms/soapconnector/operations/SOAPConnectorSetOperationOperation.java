/*
 * Replaces the configuration's service, port, endpoint address and operation name as one undoable
 * step. Both value arrays are ordered service, port, address, operation, and set writes them in
 * that order, so the operation name always changes last. execute snapshots the four current values
 * before its first write, and undo restores that snapshot.
 */
package com.alvilin.client.ae.forms.soapconnector.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Undoable editor operation that sets the service, port and operation the connector calls, and the
 * endpoint address (the port's); the operation is set last, as its change makes the view read the
 * operation's parameters.
 */
public class SOAPConnectorSetOperationOperation extends TWEditorOperation {

    private final SOAPConnectorConfiguration config;
    private final String[] newValues;
    private String[] oldValues;

    public SOAPConnectorSetOperationOperation(SOAPConnectorConfiguration config, String serviceName, String portName, String operationName,
        String address) {
        super("Setting SOAP Connector Operation");
        this.config = config;
        // The order here differs from the constructor's parameters: the address sits at index 2
        // and the operation at 3, matching set.
        this.newValues = new String[] { serviceName, portName, address, operationName };
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        // The snapshot is taken only on execute, so redo and undo alternate between the same two
        // arrays.
        oldValues = new String[] { config.getServiceName(), config.getPortName(), config.getEndpointAddress(), config.getOperationName() };
        return set(newValues);
    }

    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        return set(newValues);
    }

    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        return set(oldValues);
    }

    private IStatus set(String[] values) {
        config.setServiceName(values[0]);
        config.setPortName(values[1]);
        // A null new address leaves the current endpoint in place. When restoring the snapshot,
        // the address is written even if it is null. For example, with a null new address the
        // endpoint is kept, and undo still writes back the saved address.
        if (values[2] != null || values == oldValues) {
            config.setEndpointAddress(values[2]);
        }
        config.setOperationName(values[3]);
        return Status.OK_STATUS;
    }
}
