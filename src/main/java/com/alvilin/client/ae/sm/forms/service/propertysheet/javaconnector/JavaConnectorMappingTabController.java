package com.alvilin.client.ae.sm.forms.service.propertysheet.javaconnector;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.AbstractPropertyTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.sm.forms.service.propertysheet.javaconnector.commands.ChangeDefinitionCommand;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.javaconnector.persistence.JavaConnector;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.server.eai.core.ConnectorParameter;
import com.alvilin.server.eai.core.JavaConnectorConfiguration;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The controller of the Java connector step's mapping tab: a mapping the user gives is set on the
 * parameter of its name in the step's definition, which is written again as a command of the
 * editor; each change of the definition (a method chosen in the definition tab, an undo) is shown.
 */
public class JavaConnectorMappingTabController extends AbstractPropertyTabController implements PropertyChangeListener
{
    private static final Logger logger = Logger.getLogger(JavaConnectorMappingTabController.class);
    private JavaConnectorMappingTabView view;
    private JavaConnector javaConnector;
    private final PropertyChangeListener connectorPropertyChangeListener = new PropertyChangeListener()
    {
        public void propertyChange(PropertyChangeEvent ev)
        {
            if ("definition".equals(ev.getPropertyName()))
            {
                view.show(loadConfig());
            }
        }
    };

    protected PropertyView getPropertyView()
    {
        return view;
    }

    public Control getView(Composite parent, TWToolkit toolkit)
    {
        if (view == null)
        {
            view = new JavaConnectorMappingTabView(toolkit);
            view.setAdapter(this);
            view.createControl(parent);
            view.addPropertyChangeListener(this);
        }
        return view.getControl();
    }

    public void setModel(Object model)
    {
        if (javaConnector != null)
            javaConnector.removePropertyChangeListener(connectorPropertyChangeListener);
        javaConnector = (JavaConnector) ((TWProcessItem) ((ServiceItemAE) model).getServiceItemModel()).getTWComponentPO();
        javaConnector.addPropertyChangeListener(connectorPropertyChangeListener);
        view.show(loadConfig());
    }

    public void doDispose()
    {
        if (javaConnector != null)
            javaConnector.removePropertyChangeListener(connectorPropertyChangeListener);
        if (view != null)
            view.dispose();
    }

    /** A mapping the user gave (the editor is named after its parameter). */
    public void propertyChange(PropertyChangeEvent evt)
    {
        String name = ((TWPropertyEditor) evt.getSource()).getName();
        JavaConnectorConfiguration config = loadConfig();
        List<ConnectorParameter> parameters = new ArrayList<ConnectorParameter>(config.getInputParameters());
        parameters.addAll(config.getOutputParameters());
        for (ConnectorParameter parameter : parameters)
        {
            if (parameter.getName().equals(name))
                parameter.setArgumentVariable((String) evt.getNewValue());
        }
        getEditor().executeCommand(new ChangeDefinitionCommand(javaConnector, XMLUtilities.getXMLAsString(config.toXML())));
    }

    /** The step's definition; one that fails to parse is logged and read as empty. */
    private JavaConnectorConfiguration loadConfig()
    {
        JavaConnectorConfiguration connectorConfig = new JavaConnectorConfiguration();
        try
        {
            connectorConfig.loadFromString(javaConnector.getDefinition());
        }
        catch (AlraNoException ex)
        {
            logger.error("Exception in loadConfig()", ex);
        }
        return connectorConfig;
    }
}
