package com.alvilin.client.ae.sm.forms.service.monitoring.model;

import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The service runs in debug that the designer shows (stopped at a breakpoint), newest last; its
 * listeners (the debug views) are told of each change. Used on the user interface thread.
 */
public class ServiceDebugModel
{
    /** Told of the runs added and removed, and of changes to one. */
    public interface ServiceDebugListener
    {
        void serviceAdded(DebugServiceInstanceData element);

        void serviceRemoved(DebugServiceInstanceData element);

        void libraryChanged();

        void propertyChanged(DebugServiceInstanceData element);
    }

    private static final ServiceDebugModel instance = new ServiceDebugModel();

    private final List<DebugServiceInstanceData> servicesInDebug = new ArrayList<DebugServiceInstanceData>();

    private final List<ServiceDebugListener> listeners = new CopyOnWriteArrayList<ServiceDebugListener>();

    /** How each run the designer started and that stopped goes on, by its execution context's GUID. */
    private final Map<String, Runnable> resumers = new HashMap<String, Runnable>();

    public static ServiceDebugModel getInstance()
    {
        return instance;
    }

    public List<DebugServiceInstanceData> getServicesInDebug()
    {
        return servicesInDebug;
    }

    /** The run of that execution context in the root context, or null. */
    public DebugServiceInstanceData findByExecutionContextGUID(VersioningContext rootContext, String executionContextGUID)
    {
        for (DebugServiceInstanceData data : servicesInDebug)
        {
            if (data.getExecutionContextGUID().equals(executionContextGUID) && data.getRootVersioningContext().equals(rootContext))
                return data;
        }
        return null;
    }

    /** Adds the run, or replaces the one of the same execution context (stopped again, at another step). */
    public void registerServiceInstance(DebugServiceInstanceData data)
    {
        DebugServiceInstanceData old = findByExecutionContextGUID(data.getRootVersioningContext(), data.getExecutionContextGUID());
        if (old != null)
            servicesInDebug.remove(old);
        servicesInDebug.add(data);
        for (ServiceDebugListener listener : listeners)
            listener.serviceAdded(data);
    }

    public void removeServiceInstance(DebugServiceInstanceData data)
    {
        servicesInDebug.remove(data);
        for (ServiceDebugListener listener : listeners)
            listener.serviceRemoved(data);
    }

    public void setResumer(String executionContextGUID, Runnable resumer)
    {
        resumers.put(executionContextGUID, resumer);
    }

    /** Whether the run is one this designer started and can resume. */
    public boolean canResume(DebugServiceInstanceData data)
    {
        return resumers.containsKey(data.getExecutionContextGUID());
    }

    /** Lets the stopped run go on to its next breakpoint or its end. */
    public void resume(DebugServiceInstanceData data)
    {
        Runnable resumer = resumers.remove(data.getExecutionContextGUID());
        if (resumer != null)
            resumer.run();
    }

    public void addServiceDebugListener(ServiceDebugListener listener)
    {
        listeners.add(listener);
    }

    public void removeServiceDebugListener(ServiceDebugListener listener)
    {
        listeners.remove(listener);
    }
}
