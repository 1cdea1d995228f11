package com.alvilin.instrumentation;

import com.alvilin.instrumentation.CommonServerInstrumentations.Counter;
import com.alvilin.instrumentation.CommonServerInstrumentations.Period;
import com.alvilin.instrumentation.CommonServerInstrumentations.Point;
import com.alvilin.server.processmonitor.ProcessMonitor;

/**
 * The process server's instrumentation points, reported like those of CommonServerInstrumentations.
 */
public final class ProcessServerInstrumentations {

    /** Each call of the user-org module (com.alvilin.userorg.UserOrgModule). */
    public static final Period userOrgMethodCall = new Period("userOrgMethodCall");

    /** The versioned store (server.ejb.persistence.versioning): branches and snapshots held, locks, loads and writes. */
    public static final Counter branchCount = new Counter("branchCount");
    public static final Counter snapshotCount = new Counter("snapshotCount");
    public static final Period acquireBranchVMLockPeriod = new Period("acquireBranchVMLockPeriod");
    public static final Period holdBranchVMLock = new Period("holdBranchVMLock");
    public static final Period holdBranchDBLock = new Period("holdBranchDBLock");
    public static final Period repositoryReadAccess = new Period("repositoryReadAccess");
    public static final Period repositoryReadMetadata = new Period("repositoryReadMetadata");
    public static final Period repositoryReadSummaries = new Period("repositoryReadSummaries");
    public static final Period repositoryReadReferences = new Period("repositoryReadReferences");
    public static final Period repositoryReadDependencies = new Period("repositoryReadDependencies");
    public static final Period loadTipSnapshot = new Period("loadTipSnapshot");
    public static final Period loadSnapshot = new Period("loadSnapshot");
    public static final Period loadDeltaSnapshot = new Period("loadDeltaSnapshot");
    public static final Period writeSnapshot = new Period("writeSnapshot");

    /** Each read of a whole library (LibraryHandlerFactory.getLibrary). */
    public static final Period libraryRefreshPeriod = new Period("libraryRefreshPeriod");

    /** The process engine: each tree node's work (BPDEngine), each task completion received. */
    public static final Period bpdExecuteTreeNode = new Period("bpdExecuteTreeNode");
    public static final Counter bpdTaskCompleteReceives = new Counter("bpdTaskCompleteReceives");

    /** The engine services: each run of a new instance, instances started (by message, inline), task completions sent. */
    public static final Period bpdEngineExecution = new Period("bpdEngineExecution");
    public static final Point bpdInstancesStarted = new Point("bpdInstancesStarted");
    public static final Point bpdInstancesStartedByMessage = new Point("bpdInstancesStartedByMessage");
    public static final Point bpdInstancesStartedByMessageInline = new Point("bpdInstancesStartedByMessageInline");
    public static final Point bpdTaskCompleteSends = new Point("bpdTaskCompleteSends");

    /** The process monitor, told of each instance and node the engine runs. */
    public static final ProcessMonitor processMonitor = ProcessMonitor.getInstance();

    /** Message events: instances woken by a message, deliveries, waits cancelled, durable messages rechecked. */
    public static final Point msgInstanceWakeups = new Point("msgInstanceWakeups");
    public static final Point msgInstanceWakeupsShortcircuited = new Point("msgInstanceWakeupsShortcircuited");
    public static final Point msgDeliveryComplete = new Point("msgDeliveryComplete");
    public static final Point msgCancelWait = new Point("msgCancelWait");
    public static final Point msgSlipperyMessageCheck2 = new Point("msgSlipperyMessageCheck2");
    public static final Counter msgSlipperyDurableMessages2 = new Counter("msgSlipperyDurableMessages2");

    // Web services: WSDL requests and builds of inbound services, inbound calls, and the input,
    // call and output stages of the outbound web service connector.
    public static final Point wsdlRequested = new Point("wsdlRequested");
    public static final Period wsdlBuilt = new Period("wsdlBuilt");
    public static final Period inboundWsCall = new Period("inboundWsCall");
    public static final Period wsConnectorInput = new Period("wsConnectorInput");
    public static final Period wsConnectorExecution = new Period("wsConnectorExecution");
    public static final Period wsConnectorOutput = new Period("wsConnectorOutput");

    private ProcessServerInstrumentations() {
    }

    /** The workflow manager: each run or resume of a service, each step, task loads and saves, component values parsed. */
    public static final Period workflowEngineResume = new Period("workflowEngineResume");
    public static final Period workflowEngineDoJob = new Period("workflowEngineDoJob");
    public static final Period workflowEngineLoadTask = new Period("workflowEngineLoadTask");
    public static final Period workflowEngineSaveTaskMap = new Period("workflowEngineSaveTaskMap");
    public static final Period icParseComponentValue = new Period("icParseComponentValue");
}
