/*
 * Takes a header parameter out of the configuration's input parameters and puts it back at its old
 * position on undo. execute records that position before delegating to redo, so undo assumes a
 * successful execute came first.
 */
package com.alvilin.client.ae.forms.soapconnector.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.SOAPConnectorHeaderParameter;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Undoable editor operation that removes a SOAP header parameter of the connector; undo puts it
 * back at its place.
 */
public class RemoveParameterOperation extends TWEditorOperation {

    private final SOAPConnectorConfiguration config;
    private final SOAPConnectorHeaderParameter parameter;
    /**
     * This is the position execute found, and undo reinserts there; redo does not update it.
     */
    private int index;

    public RemoveParameterOperation(SOAPConnectorConfiguration config, SOAPConnectorHeaderParameter parameter) {
        super("Removing SOAP Header");
        this.config = config;
        this.parameter = parameter;
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        index = config.getInputParameters().indexOf(parameter);
        // A parameter that is not in the input list gives a cancel status, and nothing is removed.
        if (index < 0) {
            return Status.CANCEL_STATUS;
        }
        return redo(monitor, info);
    }

    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        config.removeInputParameter(parameter);
        return Status.OK_STATUS;
    }

    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        // If the parameter was third (index 2), undo puts it back as third, as long as the entries
        // before it are unchanged.
        config.addInputParameter(index, parameter);
        return Status.OK_STATUS;
    }
}
