/*
 * Represents one step of a service on the execution stack and runs it. The constructor resolves
 * the step in the service found through the execution context, then builds the step's worker by
 * reflection from a fixed table of component kinds. Later, doJob gives the worker a new context,
 * runs it on the step's component and wraps its failures. The job is serializable together with
 * its worker, so the worker is built once and kept with the job.
 */
package com.alvilin.component.common.workflow;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.component.common.worker.TWComponentWorkerContext;
import com.alvilin.component.common.worker.TWComponentWorkerImpl;
import com.alvilin.component.common.worker.TWComponentWorkerResult;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.jdom.Element;

/**
 * One entry of the execution stack: a step of a service (reference from the root context and
 * step id) and the worker that runs the step's component.
 */
@Persisted
public class ExecutionJob implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** The worker class of each component kind (TWProcessItem.getTWComponentName). */
    private static final Map<String, String> workerClasses = new HashMap<String, String>();

    /**
     * Maps component kinds to worker class names; WSConnector and ILOGConnector both map to the
     * same worker, and a kind missing here makes the job's constructor fail.
     */
    static
    {
        workerClasses.put("Script", "com.alvilin.component.twscript.worker.ScriptWorker");
        workerClasses.put("Switch", "com.alvilin.component.twswitch.worker.SwitchWorker");
        workerClasses.put("SubProcess", "com.alvilin.component.subprocess.worker.SubProcessWorker");
        workerClasses.put("ExitPoint", "com.alvilin.component.exitpoint.worker.ExitPointWorker");
        workerClasses.put("Coach", "com.alvilin.component.coach.worker.CoachWorker");
        workerClasses.put("WSConnector", "com.alvilin.component.wsconnector.worker.WSConnectorWorker");
        workerClasses.put("ILOGConnector", "com.alvilin.component.wsconnector.worker.WSConnectorWorker");
        workerClasses.put("InvokeUca", "com.alvilin.component.invokeuca.worker.InvokeUcaWorker");
        workerClasses.put("JavaConnector", "com.alvilin.component.javaconnector.worker.JavaConnectorWorker");
    }

    private Reference<POType.TWProcess> processRefFromRoot;
    private final ID<POType.ProcessItem> processItemId;
    private final TWComponentWorkerImpl worker;

    public ExecutionJob(ExecutionContext execContext, Reference<POType.TWProcess> processRefFromRoot, ID<POType.ProcessItem> processItemId)
        throws AlraNoException
    {
        this.processRefFromRoot = processRefFromRoot;
        this.processItemId = processItemId;
        // The service is looked up through the context by its reference from the root, and a step
        // id not found in it fails here, before any worker is made.
        TWProcess process = execContext.findProcessByRef(processRefFromRoot);
        TWProcessItem item = process.getItemById(processItemId);
        if (item == null)
            throw new WorkflowManagerException("Service " + process.getName() + " has no step " + processItemId);
        // The worker is chosen by the step's component kind; for example, a step of kind Coach
        // gets a CoachWorker built with the name Coach.
        this.worker = newWorker(item.getTWComponentName());
    }

    private static TWComponentWorkerImpl newWorker(String componentName) throws AlraNoException
    {
        String className = workerClasses.get(componentName);
        if (className == null)
            throw new WorkflowManagerException("No worker for service component " + componentName);
        try
        {
            // Every worker class needs a constructor that takes the component name, and
            // setAccessible lets that constructor be non-public. A missing class, a missing
            // constructor, a failing constructor or a class that is not a TWComponentWorkerImpl
            // each become a WorkflowManagerException.
            Constructor<?> constructor = Class.forName(className).getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
            return (TWComponentWorkerImpl) constructor.newInstance(componentName);
        }
        catch (Exception e)
        {
            throw new WorkflowManagerException("Cannot make the worker of " + componentName, e);
        }
    }

    public TWProcess getProcess(ExecutionContext execContext) throws AlraNoException
    {
        return execContext.findProcessByRef(processRefFromRoot);
    }

    public Reference<POType.TWProcess> getProcessRefFromRoot()
    {
        return processRefFromRoot;
    }

    public ID<POType.ProcessItem> getProcessItemId()
    {
        return processItemId;
    }

    public TWComponentWorkerImpl getWorker()
    {
        return worker;
    }

    public int getSaveExecutionContextBehaviour()
    {
        return worker.getSaveExecutionContextBehaviour();
    }

    /** Services run in the order of their steps ('N'). */
    public char getProcessTiming()
    {
        return 'N';
    }

    /**
     * Runs the step's worker. A failure of the step is a WorkflowProcessItemException, which an
     * error handler may take over.
     */
    public TWComponentWorkerResult doJob(ExecutionContext execContext) throws WorkflowManagerException
    {
        TWProcessItem item;
        try
        {
            // The step is looked up again on each run rather than kept, and a lookup failure
            // becomes a plain WorkflowManagerException rather than a step failure.
            item = getProcess(execContext).getItemById(processItemId);
        }
        catch (AlraNoException e)
        {
            throw WorkflowManagerException.asWorkflowManagerException(e);
        }
        // The worker's context field is transient, so it is null after the job is deserialized; it
        // must be set before every run, or the worker fails on its first use of workerContext.
        worker.setWorkerContext(new TWComponentWorkerContext(execContext, this));
        try
        {
            // The worker's result is returned as it is, including null, which WebWorker returns
            // when it stops at a screen.
            return worker.doJob(item.getTWComponentPO());
        }
        catch (AlraNoException e)
        {
            throw new WorkflowProcessItemException(WorkflowProcessItemException.TYPE_ITEM, e);
        }
        catch (RuntimeException e)
        {
            // Runtime exceptions from the worker are wrapped the same way as AlraNoException, so
            // callers see a step failure for both.
            throw new WorkflowProcessItemException(WorkflowProcessItemException.TYPE_ITEM, e);
        }
    }

    /**
     * After the root context changed: the job's reference is kept, as services are referenced
     * from the root; returns it for the next job.
     */
    public Reference<POType.TWProcess> fixProcessRefFromRoot(Reference<POType.TWProcess> parentRef)
    {
        return processRefFromRoot;
    }

    /** Nothing of the job's worker depends on the root context. */
    public void refreshSymbolTable()
    {
    }

    public Element toXML()
    {
        Element element = new Element("execution-job");
        // String.valueOf turns a null external form into the text null, so the attribute value is
        // never null; the worker attribute records the full class name.
        element.setAttribute("process", String.valueOf(Reference.toExternalString(processRefFromRoot)));
        element.setAttribute("process-item", String.valueOf(ID.toExternalString(processItemId)));
        element.setAttribute("worker", worker.getClass().getName());
        return element;
    }

    public String toString()
    {
        // Shows the worker by its simple class name, for example CoachWorker.
        return "ExecutionJob(" + processRefFromRoot + ", " + processItemId + ", " + worker.getClass().getSimpleName() + ")";
    }
}
