package com.alvilin.component.common;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.view.ServiceItemStepWidget;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.exception.ae.ExceptionAE;
import com.alvilin.component.exitpoint.ae.ExitPointAE;
import com.alvilin.component.trackingpoint.ae.TrackingPointAE;
import com.alvilin.component.twswitch.ae.SwitchAE;
import com.alvilin.component.wsconnector.ae.WSConnectorAE;
import com.alvilin.core.config.common.ProcessItemComponentAEFactoryConfig;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.IFigure;

/**
 * Makes the service editor's edit part of a step by the kind of its component: the kinds with a
 * widget of their own get theirs (end, switch, exception, tracking point; a kind configured with a
 * factory of its own, as the rules-server step, gets its factory's), the other working steps a
 * framed box with their kind's image.
 */
public class ServiceItemAEFactory
{
    private static final ServiceItemAEFactory DEFAULT = new ServiceItemAEFactory();

    /** The factories configured by kind of step. */
    private static final ProcessItemComponentAEFactoryConfig[] CONFIGS = {
        new ProcessItemComponentAEFactoryConfig("ILOGConnector", "com.alvilin.component.ilogconnector.ae.ILOGConnectorAEFactory") };

    private static final Map<String, ServiceItemAEFactory> factories = new HashMap<String, ServiceItemAEFactory>();

    /** The factory of the kind of step. */
    public static synchronized ServiceItemAEFactory getFactory(String componentName)
    {
        if (factories.isEmpty())
        {
            for (ProcessItemComponentAEFactoryConfig config : CONFIGS)
            {
                try
                {
                    ServiceItemAEFactory factory = (ServiceItemAEFactory) Class.forName(config.getFactoryClass()).getConstructor().newInstance();
                    factory.setConfig(config);
                    factories.put(config.getName(), factory);
                }
                catch (Exception e)
                {
                    throw new IllegalStateException("Cannot make the step factory " + config.getFactoryClass(), e);
                }
            }
        }
        ServiceItemAEFactory factory = factories.get(componentName);
        return factory == null ? DEFAULT : factory;
    }

    public ServiceItemAE createAE(TWProcessItem processItem)
    {
        String kind = processItem.getTWComponentName();
        if ("ExitPoint".equals(kind))
        {
            return new ExitPointAE();
        }
        if ("Switch".equals(kind))
        {
            return new SwitchAE();
        }
        if ("Exception".equals(kind))
        {
            return new ExceptionAE();
        }
        if ("WSConnector".equals(kind))
        {
            return new WSConnectorAE();
        }
        if ("TrackingPoint".equals(kind))
        {
            return new TrackingPointAE();
        }
        final String image = "sm75/" + kind.toLowerCase() + "_75x55.gif";
        return new ServiceItemAE()
        {
            protected IFigure createFigure()
            {
                return new ServiceItemStepWidget(this, ServiceModelerPlugin.getServiceModelerPlugin().getThemeImage(image));
            }
        };
    }

    public void setConfig(ProcessItemComponentAEFactoryConfig config)
    {
    }
}
