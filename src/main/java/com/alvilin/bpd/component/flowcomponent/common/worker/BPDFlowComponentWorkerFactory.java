/*
 * Maps each component type name to a factory, and each createWorker call makes a new worker, so
 * every call yields its own worker. The map is filled once, when the class loads, and after that
 * getInstance only reads it.
 */
package com.alvilin.bpd.component.flowcomponent.common.worker;

import com.alvilin.bpd.component.flowcomponent.activity.worker.BPDActivityWorker;
import com.alvilin.bpd.component.flowcomponent.event.worker.EventWorker;
import com.alvilin.bpd.component.flowcomponent.gateway.worker.GatewayWorker;
import com.alvilin.core.AlraNoRuntimeException;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the worker for a flow component type ("Activity", "Event", "Gateway").
 */
public abstract class BPDFlowComponentWorkerFactory
{
    /**
     * Keys are the same strings BPDFlowComponentModelImpl.create accepts: "Activity", "Event" and
     * "Gateway", matched with case.
     */
    private static final Map<String, BPDFlowComponentWorkerFactory> factories = new HashMap<String, BPDFlowComponentWorkerFactory>();

    static
    {
        factories.put("Activity", new BPDFlowComponentWorkerFactory()
        {
            public BPDFlowComponentWorker createWorker()
            {
                return new BPDActivityWorker();
            }
        });
        factories.put("Event", new BPDFlowComponentWorkerFactory()
        {
            public BPDFlowComponentWorker createWorker()
            {
                return new EventWorker();
            }
        });
        factories.put("Gateway", new BPDFlowComponentWorkerFactory()
        {
            public BPDFlowComponentWorker createWorker()
            {
                return new GatewayWorker();
            }
        });
    }

    public static BPDFlowComponentWorkerFactory getInstance(String componentType)
    {
        BPDFlowComponentWorkerFactory factory = factories.get(componentType);
        // An unknown or null type fails here with AlraNoRuntimeException instead of returning
        // null, so callers need no null check.
        if (factory == null)
            throw new AlraNoRuntimeException("No worker for flow component type " + componentType);
        return factory;
    }

    public abstract BPDFlowComponentWorker createWorker();
}
