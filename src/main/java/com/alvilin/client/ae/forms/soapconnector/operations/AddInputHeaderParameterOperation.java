/*
 * Appends a header parameter to the configuration's input parameters, and undo removes that same
 * object again. execute delegates to redo, so the first run and every redo perform the same add.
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
 * Undoable editor operation that adds a SOAP header parameter after the connector's inputs.
 */
public class AddInputHeaderParameterOperation extends TWEditorOperation {

    private final SOAPConnectorConfiguration config;
    private final SOAPConnectorHeaderParameter parameter;

    public AddInputHeaderParameterOperation(SOAPConnectorConfiguration config, SOAPConnectorHeaderParameter parameter) {
        super("Adding SOAP Header");
        this.config = config;
        this.parameter = parameter;
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        // This keeps the first run and redo identical; a change to the add belongs in redo alone.
        return redo(monitor, info);
    }

    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        config.addInputParameter(parameter);
        return Status.OK_STATUS;
    }

    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        // The removal works by the parameter object, so undo expects this instance to still be in
        // the input list.
        config.removeInputParameter(parameter);
        return Status.OK_STATUS;
    }
}
