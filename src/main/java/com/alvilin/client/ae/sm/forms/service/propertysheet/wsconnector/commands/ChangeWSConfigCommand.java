/*
 * Replaces the operation settings of a SOAP connector configuration and restores them on undo.
 * Constructor values are held until execute, which first records the configuration's current
 * values, then writes the new ones through set.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.wsconnector.commands;

import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.server.eai.core.ConnectorParameter;

import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Sets the operation a web service step calls (service, port, operation, the port's address and
 * the operation's parameters); undone to those it had.
 */
public class ChangeWSConfigCommand extends Command
{
    private final SOAPConnectorConfiguration config;
    private final String[] names;
    private final List<ConnectorParameter> inputParameters;
    private final List<ConnectorParameter> outputParameters;
    private String[] oldNames;
    private List<ConnectorParameter> oldInputParameters;
    private List<ConnectorParameter> oldOutputParameters;

    public ChangeWSConfigCommand(SOAPConnectorConfiguration config, String operation, String port, String service,
        String address, List<ConnectorParameter> inputParameters, List<ConnectorParameter> outputParameters)
    {
        this.config = config;
        // Kept in the order operation, port, service, address, the order set reads by index.
        this.names = new String[] { operation, port, service, address };
        this.inputParameters = inputParameters;
        this.outputParameters = outputParameters;
    }

    public void execute()
    {
        // The old values are taken at execute, not at construction, so they are whatever the
        // configuration holds when the command runs.
        oldNames = new String[] { config.getOperationName(), config.getPortName(), config.getServiceName(), config.getEndpointAddress() };
        oldInputParameters = config.getInputParameters();
        oldOutputParameters = config.getOutputParameters();
        set(names, inputParameters, outputParameters);
    }

    public void undo()
    {
        set(oldNames, oldInputParameters, oldOutputParameters);
    }

    /**
     * Indexes 0 to 3 must match the order of the names arrays; both parameter lists are written as
     * given.
     */
    private void set(String[] values, List<ConnectorParameter> inputs, List<ConnectorParameter> outputs)
    {
        config.setOperationName(values[0]);
        config.setPortName(values[1]);
        config.setServiceName(values[2]);
        config.setEndpointAddress(values[3]);
        config.setInputParameters(inputs);
        config.setOutputParameters(outputs);
    }
}
