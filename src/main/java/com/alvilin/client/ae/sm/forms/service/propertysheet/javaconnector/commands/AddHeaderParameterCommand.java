/*
 * Adds a header parameter to a web service connector's configuration and writes it back as the
 * definition, keeping the old definition text for undo. undo needs execute first, since
 * oldDefinition is only set there.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.javaconnector.commands;

import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.SOAPConnectorHeaderParameter;
import com.alvilin.component.wsconnector.persistence.WSConnector;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.XMLUtilities;

import org.eclipse.gef.commands.Command;

/**
 * Adds a SOAP header parameter to a web service step's inputs and rewrites the step's definition; undone to the parameters and definition it had.
 */
public class AddHeaderParameterCommand extends Command
{
    private final WSConnector connector;
    private final SOAPConnectorHeaderParameter parameter;
    private String oldDefinition;

    public AddHeaderParameterCommand(WSConnector connector, SOAPConnectorHeaderParameter parameter)
    {
        this.connector = connector;
        this.parameter = parameter;
    }

    public void execute()
    {
        try
        {
            SOAPConnectorConfiguration config = connector.getConnectorConfig();
            // Saved before the configuration changes, so undo restores the text as it was.
            oldDefinition = connector.getDefinition();
            config.addInputParameter(parameter);
            connector.setDefinition(XMLUtilities.getXMLAsString(config.toXML()));
        }
        catch (AlraNoException e)
        {
            // Command's methods declare no checked exceptions, so the failure goes out unchecked.
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    public void undo()
    {
        try
        {
            SOAPConnectorConfiguration config = connector.getConnectorConfig();
            // The parameter leaves the configuration object as well, while the text is restored
            // from the saved copy.
            config.removeInputParameter(parameter);
            connector.setDefinition(oldDefinition);
        }
        catch (AlraNoException e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }
}
