/*
 * Computes critical paths through a process diagram for a running process instance.
 * calculateCriticalPath loads the instance's execution context and records where its tokens sit
 * (findTokens). It wires virtual start and end events into the diagram (addVirtualStartEndToBPD),
 * then runs dfs once for each combination of decision branches, building a graph of CPNode objects
 * keyed by guid. Each graph is pruned by processLoops and timed by a forward and a backward pass;
 * the nodes with zero slack form that branch combination's path. One path is chosen as optimistic,
 * pessimistic or historical, the last using decision-flow visit counts queried from the
 * performance database. Nodes from the other paths are then merged into it.
 */
package com.alvilin.bpd.criticalpath;

import com.gartaro.langutil.collections.Triple;
import com.alvilin.analysis.time.AbsoluteTimeRange;
import com.alvilin.analysis.time.RelativeTimeRange;
import com.alvilin.analysis.time.TimeRange;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImplementation;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.component.flowcomponent.activity.worker.SubBPDExecutionTreeNode;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGateway;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.runtime.BPDFlow;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDLane;
import com.alvilin.bpd.model.runtime.BPDPool;
import com.alvilin.bpd.runtime.engine.BPDExecutionContext;
import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.BPDInstanceDAO;
import com.alvilin.bpd.runtime.engine.BPDToken;
import com.alvilin.client.calendar.PeriodNode;
import com.alvilin.client.delegate.BusinessDelegateException;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.BPDInstanceFactory;
import com.alvilin.client.persistence.HistoricalScenario;
import com.alvilin.client.persistence.HistoricalScenarioFactory;
import com.alvilin.client.persistence.HolidaySchedule;
import com.alvilin.client.persistence.TimeSchedule;
import com.alvilin.client.persistence.common.EventSwitch;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.PerformanceServerProviderConfig;
import com.alvilin.data.analysis.TimelineQueryParameters;
import com.alvilin.data.criticalpath.CPDecisionPathItem;
import com.alvilin.data.criticalpath.CPNode;
import com.alvilin.data.criticalpath.CPNodeFlow;
import com.alvilin.data.criticalpath.CPPathData;
import com.alvilin.data.criticalpath.CPPreviewData;
import com.alvilin.data.criticalpath.DueDateData;
import com.alvilin.optimizer.scenario.HistoricalInstanceStatus;
import com.alvilin.optimizer.scenario.HistoricalTimeRange;
import com.alvilin.server.PsRegistryConstants;
import com.alvilin.server.calendar.MultiCalendarUtils;
import com.alvilin.server.core.Messages;
import com.alvilin.server.ejb.analysis.HistoricalDataRetrievalServiceCore;
import com.alvilin.utility.ThunderdomeMarker;
import com.alvilin.utility.db.ConnectionFactory;
import com.alvilin.utility.db.DbUtils;
import com.alvilin.utility.db.JndiConnectionFactory;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * The fields tokens, previewData, versioningContext and flowCountById are written during
 * calculateCriticalPath and read by the private helpers, so the helpers depend on
 * calculateCriticalPath having set them first.
 */
public class CriticalPath
{
    private static final Logger log = Logger.getLogger(CriticalPath.class);

    /**
     * The cpType argument is compared with these constants by intValue, and the result decides
     * both which path is returned and how nodes from the other paths are merged into it.
     */
    public static final BigDecimal TYPE_OPTIMISTIC = new BigDecimal(1);
    public static final BigDecimal TYPE_PESSIMISTIC = new BigDecimal(2);
    public static final BigDecimal TYPE_HISTORICAL = new BigDecimal(3);

    /**
     * These names are given to the virtual start and end events that addVirtualStartEndToBPD adds
     * to each diagram it traverses.
     */
    public static final String CP_START_EVENT_NAME = "$$$Critical_Path_Start_Event$$$";
    public static final String CP_END_EVENT_NAME = "$$$Critical_Path_End_Event$$$";

    /**
     * Maps a flow tracking id to the number of traversal events counted for it. It stays null
     * unless findHistoricalPath has more than one path to choose from; findMostVisitedFlowObjectId
     * and DecisionPathComparator read it.
     */
    private HashMap<String, Integer> flowCountById = null;
    /**
     * User-supplied due date overrides, possibly null: its activity map is keyed by node guid
     * (getTaskActivityInfo) and its task map by task id (findTaskDueDate).
     */
    private CPPreviewData previewData;
    /**
     * Full guids (object id plus "!"-joined sub-process chain) of flow objects holding a token.
     * findTokens appends to it; addVirtualStartEndToBPD, calculateCriticalPath and walkListForward
     * test membership.
     */
    private ArrayList<String> tokens = new ArrayList<String>();
    /**
     * Root versioning context of the instance; used to load the diagram, resolve sub-process
     * references and resolve the historical scenario.
     */
    private VersioningContext versioningContext = null;

    /**
     * Returns the path picked by cpType with merged node data, or null when nothing was picked,
     * for example when no branch combination holds a token or the historical search matches none.
     * The historical type requires hasId. The do-while makes at least one pass even when decisions
     * is empty; dfs grows decisions as it meets decision gateways, so the loop bound can rise
     * during the first pass.
     */
    public CPPathData calculateCriticalPath(String diagramId, BigDecimal bpdInstanceId, BigDecimal cpType, String hasId, CPPreviewData previewData) throws AlraNoException
    {
        // -1 marks "no path timed yet". The optimistic test checks for it explicitly; the
        // pessimistic test relies on every accepted duration being at least 0 and therefore
        // greater than -1.
        long optimisticDuration = -1;
        long pessimisticDuration = -1;
        ArrayList<Integer> decisionsSorted = null;

        if (log.isDebugEnabled())
        {
            log.debug("calculateCriticalPath() diagramId=" + diagramId + " bpdInstanceId=" + bpdInstanceId + " cpType=" + cpType + " hasId=" + hasId + " previewData=" + previewData);
        }
        // Stored before any traversal so getTaskActivityInfo and findTaskDueDate see the
        // overrides.
        this.previewData = previewData;

        ArrayList<CPPathData> allCPs = new ArrayList<CPPathData>();
        CPPathData criticalPathReturn = null;

        // 1. Load in execution context of the instance, setup tokens
        if (log.isDebugEnabled())
        {
            log.debug("BEGIN: Load BPD execution context");
        }
        BPDInstance instance = BPDInstanceFactory.getInstance().findByPrimaryKey(ID.get(POType.BPDInstance, bpdInstanceId));
        BPDExecutionContext execContext = BPDInstanceDAO.getBPDExecutionContext(instance);
        if (log.isDebugEnabled())
        {
            log.debug("END: Load BPD execution context");
        }
        // Must be set before the diagram load below and before processOutFlow resolves sub-process
        // references.
        this.versioningContext = execContext.getRootVersioningContext();

        // 2. Get list of tokens to have matching token due dates
        if (log.isDebugEnabled())
        {
            log.debug("BEGIN: Find BPD tokens");
        }
        // Has to run before addVirtualStartEndToBPD, which links the virtual start to every flow
        // object whose full guid is already in tokens.
        findTokens(execContext.getExecutionTree().getRoot(), null);
        if (log.isDebugEnabled())
        {
            log.debug("END: Find BPD tokens");
        }

        if (log.isDebugEnabled())
        {
            log.debug("calculateCriticalPath() tokens=" + tokens);
        }

        if (log.isDebugEnabled())
        {
            log.debug("BEGIN: Load BPD diagram");
        }
        // Loaded for modification because virtual events and flows are added to it, and dfs
        // re-points flows of attached events.
        BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKeyToModify(this.versioningContext, ID.get(POType.BPD, diagramId));
        if (log.isDebugEnabled())
        {
            log.debug("END: Load BPD diagram");
        }
        if (log.isDebugEnabled())
        {
            log.debug("BEGIN: Add virtual start/end");
        }
        // The returned virtual start is the root of every dfs pass; the null parent means
        // top-level guids carry no "!" suffix.
        BPDFlowObject startFlowObject = addVirtualStartEndToBPD(diagram, null);
        if (log.isDebugEnabled())
        {
            log.debug("END: Add virtual start/end");
        }

        // 3. Find decision paths
        ArrayList<ArrayList<CPDecisionPathItem>> decisions = new ArrayList<ArrayList<CPDecisionPathItem>>();
        // Index into decisions. Each element of decisions is one combination of chosen branches, a
        // list of CPDecisionPathItem holding a gateway guid and the index of its chosen out flow.
        int currentDecisionPathIndex = 0; // The index of the current path we are processing
        do
        {
            if (log.isDebugEnabled())
            {
                log.debug("BEGIN: Main path loop " + currentDecisionPathIndex);
            }

            // 3.1 Create graph
            HashMap<String, CPNode> visited = new HashMap<String, CPNode>();
            ArrayList<String> postOrder = new ArrayList<String>();

            // 3.2 Create topological order
            if (log.isDebugEnabled())
            {
                log.debug("BEGIN: Calculate topological order");
            }
            // dfs appends each node only after its successors, so reversing the list puts the
            // virtual start first and successors after predecessors, apart from loop edges that
            // processLoops removes. Sub-process contents are appended after the sub-process node,
            // so after the reversal they come before it.
            dfs(startFlowObject, visited, decisions, currentDecisionPathIndex, postOrder, null, execContext, false, diagram);
            Collections.reverse(postOrder);
            if (log.isDebugEnabled())
            {
                log.debug("END: Calculate topological order");
            }
            if (log.isDebugEnabled())
            {
                // Dump the list/graph
                log.debug("Topological path " + currentDecisionPathIndex + ":\n");
                for (int i = 0; i < postOrder.size(); i++)
                {
                    String guid = postOrder.get(i);
                    CPNode node = visited.get(guid);
                    log.debug("Node=" + node);

                    for (int j = 0; j < node.predecessors.size(); j++)
                    {
                        guid = node.predecessors.get(j);
                        CPNode in = visited.get(guid);
                        if (in != null)
                        {
                            log.debug("in=" + in);
                        }
                    }
                    for (int j = 0; j < node.successors.size(); j++)
                    {
                        guid = node.successors.get(j);
                        CPNode out = visited.get(guid);
                        if (out != null)
                        {
                            log.debug("out=" + out);
                        }
                    }
                }
                log.debug("Visited:" + visited);
            }

            // 3.3 Process the topological order for loops, remove the loop (ie. replace when current object has parent as real successor - selected by the decision, not our faked one)
            if (log.isDebugEnabled())
            {
                log.debug("BEGIN: Process loops and remove");
            }
            // Removes successor links that point back to an earlier position, then repeatedly
            // drops nodes left without successors, so that both walks see an acyclic list.
            processLoops(postOrder, visited);
            if (log.isDebugEnabled())
            {
                log.debug("END: Process loops and remove");
            }

            if (log.isDebugEnabled())
            {
                // Dump the new list/graph
                log.debug("Topological path (after loop removal) " + currentDecisionPathIndex + ":\n");
                for (int i = 0; i < postOrder.size(); i++)
                {
                    String guid = postOrder.get(i);
                    CPNode node = visited.get(guid);
                    log.debug("Node=" + node);

                    for (int j = 0; j < node.predecessors.size(); j++)
                    {
                        guid = node.predecessors.get(j);
                        CPNode in = visited.get(guid);
                        if (in != null)
                        {
                            log.debug("in=" + in);
                        }
                    }
                    for (int j = 0; j < node.successors.size(); j++)
                    {
                        guid = node.successors.get(j);
                        CPNode out = visited.get(guid);
                        if (out != null)
                        {
                            log.debug("out=" + out);
                        }
                    }
                }
            }

            // 4. Is there a token for this topological list?
            if (log.isDebugEnabled())
            {
                log.debug("BEGIN: Is token on topo list");
            }
            // A combination is only timed when its topological list contains at least one token
            // location, because due dates are anchored on token tasks in walkListForward.
            boolean doProcess = false;
            for (int i = 0; i < tokens.size(); i++)
            {
                String tokenLocId = tokens.get(i);
                if (postOrder.contains(tokenLocId))
                {
                    if (log.isDebugEnabled())
                    {
                        log.debug("calculateCriticalPath(): Token is on object " + tokenLocId + " in path");
                    }
                    doProcess = true;
                    break;
                }
            }
            if (log.isDebugEnabled())
            {
                log.debug("END: Is token on topo list");
            }

            if (doProcess)
            {
                try
                {
                    if (log.isDebugEnabled())
                    {
                        log.debug("BEGIN: Calculate critical path for topo list");
                    }
                    // May throw for a negative earliest or latest time or when a token's task is
                    // missing; the catch below records a null for this combination.
                    ArrayList<String> criticalPath = calcCPForTopoList(postOrder, visited, bpdInstanceId);
                    if (log.isDebugEnabled())
                    {
                        log.debug("END: Calculate critical path for topo list");
                    }

                    // The last node on the critical path has the largest earliest end time, so its
                    // eet serves as the combination's total duration.
                    String guid = criticalPath.get(criticalPath.size() - 1);
                    CPNode node = visited.get(guid);
                    long totalDuration = node.eet;
                    CPPathData cpPathData = new CPPathData(criticalPath, visited);
                    if (log.isDebugEnabled())
                    {
                        log.debug("calculateCriticalPath(): Critical path=\n" + cpPathData.toString());
                        log.debug("calculateCriticalPath(): Duration=" + totalDuration);
                    }

                    allCPs.add(cpPathData);

                    // Strict comparisons keep the first path on ties. Example with totals 500,
                    // 300, 700 in pass order: optimistic goes 500 then 300, pessimistic goes 500
                    // then 700.
                    if (optimisticDuration == -1 || totalDuration < optimisticDuration)
                    {
                        optimisticDuration = totalDuration;
                        if (cpType.intValue() == TYPE_OPTIMISTIC.intValue())
                        {
                            criticalPathReturn = cpPathData;
                        }
                    }

                    if (totalDuration > pessimisticDuration)
                    {
                        pessimisticDuration = totalDuration;
                        if (cpType.intValue() == TYPE_PESSIMISTIC.intValue())
                        {
                            criticalPathReturn = cpPathData;
                        }
                    }
                }
                catch (AlraNoException twe)
                {
                    if (log.isDebugEnabled())
                    {
                        log.debug("calculateCriticalPath(): " + twe.getMessage());
                    }

                    // The null keeps allCPs index-aligned with decisions, which decisionsSorted
                    // relies on when it indexes allCPs.
                    allCPs.add(null); // Add a null to make array dimensionality consistent
                }
            }
            else
            {
                if (log.isDebugEnabled())
                {
                    log.debug("calculateCriticalPath(): No tokens detected on this path, ignoring");
                }

                allCPs.add(null); // Add a null to make array dimensionality consistent
            }
            if (log.isDebugEnabled())
            {
                log.debug("END: Main path loop");
            }
            // dfs may have split decisions during this pass; for example, one gateway with three
            // outs found in pass 0 makes decisions hold three entries, giving passes 0, 1 and 2.
            currentDecisionPathIndex++;
        }
        while (currentDecisionPathIndex < decisions.size());
        if (log.isDebugEnabled())
        {
            log.debug("calculateCriticalPath(): Decisions:" + decisions);
        }

        if (cpType.intValue() == TYPE_HISTORICAL.intValue())
        {
            // Find the path following the most visited decision flows
            if (log.isDebugEnabled())
            {
                log.debug("BEGIN: Find historical CP path");
            }
            // Uses the real historical match, which may be null; when it is, the merge loop below
            // skips every path.
            criticalPathReturn = findHistoricalPath(allCPs, hasId);
            if (log.isDebugEnabled())
            {
                log.debug("END: Find historical CP path");
            }

            // Sort the decision paths based on most visited and order array by priority
            if (log.isDebugEnabled())
            {
                log.debug("BEGIN: Sort decision paths");
            }
            // Starts as the identity order 0..n-1 and is sorted by visit counts, lowest ranked
            // first.
            decisionsSorted = new ArrayList<Integer>();
            for (int j = 0; j < decisions.size(); j++)
            {
                decisionsSorted.add(new Integer(j));
            }
            Comparator dpComparator = new DecisionPathComparator(decisions, flowCountById);
            Collections.sort(decisionsSorted, dpComparator);
            if (log.isDebugEnabled())
            {
                log.debug("END: Sort decision paths");
            }
            if (log.isDebugEnabled())
            {
                log.debug("calculateCriticalPath(): Sorted Decisions:" + decisionsSorted);
            }
        }

        // For each path, add activities to merge onto the path already found, let's hope they can be squeezed in ;)
        if (log.isDebugEnabled())
        {
            log.debug("BEGIN: Add all activities");
        }
        // For every timed path, nodes missing from the chosen path are copied in. Nodes present
        // but not on the chosen path's own list are replaced by the earlier due date (optimistic),
        // the later one (pessimistic), or the node from the highest-ranked path containing it
        // (historical). Nodes on the chosen path keep their values.
        for (int i = 0; i < allCPs.size(); i++)
        {
            CPPathData cur = allCPs.get(i);
            if (cur == null || criticalPathReturn == null)
            {
                continue;
            }
            HashMap<String, CPNode> data = cur.getData();
            if (data == null)
            {
                continue;
            }

            Iterator<String> it = data.keySet().iterator();
            while (it.hasNext())
            {
                String key = it.next();
                CPNode existingCpn = criticalPathReturn.getData().get(key);
                CPNode newCpn = data.get(key);
                if (existingCpn != null)
                {
                    // Calendar.before and after return false for a null argument, so an existing
                    // node without a due date keeps its entry in the optimistic and pessimistic
                    // cases.
                    if (!criticalPathReturn.getPath().contains(key))
                    {
                        if (cpType.intValue() == TYPE_OPTIMISTIC.intValue())
                        {
                            // If current is later than new just put in the earlier
                            if (newCpn.dueDate != null && newCpn.dueDate.before(existingCpn.dueDate))
                            {
                                criticalPathReturn.getData().put(key, newCpn);
                            }
                        }
                        else if (cpType.intValue() == TYPE_PESSIMISTIC.intValue())
                        {
                            // If current is earlier than new just put in the later
                            if (newCpn.dueDate != null && newCpn.dueDate.after(existingCpn.dueDate))
                            {
                                criticalPathReturn.getData().put(key, newCpn);
                            }
                        }
                        else if (cpType.intValue() == TYPE_HISTORICAL.intValue())
                        {
                            // Walk the list of decision paths in reverse order and merge
                            for (int j = decisionsSorted.size() - 1; j >= 0; j--)
                            {
                                // decisionsSorted is ascending by visits, so walking it from the
                                // end reaches the most visited combination first and the first
                                // path that has the key wins.
                                CPPathData cpPath = allCPs.get(decisionsSorted.get(j).intValue());
                                if (cpPath == null)
                                {
                                    continue;
                                }
                                if (cpPath.getData().containsKey(key))
                                {
                                    newCpn = cpPath.getData().get(key);
                                    criticalPathReturn.getData().put(key, newCpn);
                                    break;
                                }
                            }
                        }
                    }
                }
                else
                {
                    // A node that no timed combination reached on the chosen path is added as it
                    // stands, so the result covers every node visited in any timed pass.
                    criticalPathReturn.getData().put(key, newCpn);
                }
            }
        }
        if (log.isDebugEnabled())
        {
            log.debug("END: Add all activities");
        }

        if (log.isDebugEnabled())
        {
            log.debug("Critical Path returned:\n" + criticalPathReturn);
        }
        return criticalPathReturn;
    }

    /**
     * Collects the ids of flows on the critical path for display in the diagram identified by
     * parentGuid (null for the top level). Each non-synthetic path node in that diagram adds its
     * own flows. A node inside a sub-process instead adds, once per sub-process guid, the flows of
     * its enclosing sub-process node, so the sub-process activity is drawn on the path.
     */
    public static List<String> getCriticalPathFlows(CPPathData cpData, String parentGuid) throws AlraNoException
    {
        HashMap<String, String> processedSubbpds = new HashMap<String, String>();
        ArrayList<String> flowGuids = new ArrayList<String>();

        for (int i = 0; i < cpData.getPath().size(); i++)
        {
            String guid = cpData.getPath().get(i);

            CPNode node = cpData.getData().get(guid);
            if (node.isSynthetic())
            {
                continue;
            }

            boolean isInParentBpd = addNodeOutFlows(parentGuid, node, cpData, flowGuids);
            if (!isInParentBpd && node.parent != null)
            {
                String subbpdGuid = node.parent; // Get the parent
                String isProcessed = processedSubbpds.get(subbpdGuid);
                if (isProcessed == null)
                {
                    // The map only records membership; the "1" value is never read, only compared
                    // against null.
                    processedSubbpds.put(subbpdGuid, "1"); // Mark as processed

                    CPNode subbpdNode = cpData.getData().get(subbpdGuid);
                    if (subbpdNode != null)
                    {
                        addNodeOutFlows(parentGuid, subbpdNode, cpData, flowGuids);
                    }
                }
            }
        }

        if (log.isDebugEnabled())
        {
            log.debug("getCriticalPathFlows() Flows=" + flowGuids);
        }
        return flowGuids;
    }

    /**
     * Returns whether the node belongs to the diagram identified by parentGuid. When it does, adds
     * the flow ids that walkListBackward marked on the critical path, leaving out flows into
     * synthetic nodes.
     */
    private static boolean addNodeOutFlows(String parentGuid, CPNode node, CPPathData cpData, ArrayList<String> flowGuids)
    {
        // Only process nodes in parent bpd to compensate for subbpd step noting above
        boolean isInParentBpd = false;

        // The first test covers both being null, the top-level case. Otherwise parentGuid must
        // equal the innermost segment of the node's parent chain; for example parent "S1!S0"
        // matches parentGuid "S1".
        if (node.parent == parentGuid || ((parentGuid != null) && parentGuid.equals(getRealPartOfGuid(node.parent))))
        {
            isInParentBpd = true;

            if (node.outFlowIndexOnCP != null)
            {
                for (int j = 0; j < node.outFlowIndexOnCP.size(); j++)
                {
                    Integer idx = node.outFlowIndexOnCP.get(j);
                    CPNodeFlow flow = node.outFlows.get(idx);
                    // Target guids are rebuilt with parentGuid because outFlows stores plain
                    // target ids. A target absent from the path data still contributes its flow.
                    String flowTargetGuid = getFullGuid(flow.targetBpmnId, parentGuid);
                    CPNode flowTargetNode = cpData.getData().get(flowTargetGuid);
                    if ((flowTargetNode == null) || (!flowTargetNode.isSynthetic()))
                    {
                        // Synthetic ends are not in our flow
                        flowGuids.add(flow.bpmnId);
                    }
                }
            }
        }
        return isInParentBpd;
    }

    /**
     * Returns the innermost object id of a full guid, for example "T!S1!S0" gives "T"; a guid
     * without "!" is returned unchanged and null gives null.
     */
    private static String getRealPartOfGuid(String guid)
    {
        if (guid == null)
        {
            return null;
        }
        int separatorPos = guid.indexOf('!');
        if (separatorPos > -1)
        {
            return guid.substring(0, separatorPos);
        }
        return guid;
    }

    /**
     * Builds a full guid with the innermost id first: "T" with parent "S1!S0" gives "T!S1!S0", and
     * a null parent returns the id unchanged.
     */
    private static String getFullGuid(String guid, String parent)
    {
        return (parent == null) ? guid : (guid + '!' + parent);
    }

    /**
     * Depth-first walk of the execution tree that records a full guid for every node holding a
     * token. The parent chain passed to children only changes at nodes that hold a token and whose
     * tree parent is a SubBPDExecutionTreeNode. In that case the grandparent's flow object id is
     * prepended, so tokens deeper inside inherit it.
     */
    private void findTokens(BPDExecutionTreeNode treeNode, String parent)
    {
        String curParent = parent;

        if (log.isDebugEnabled())
        {
            log.debug("findTokens() treeNode=" + treeNode + " parent=" + parent);
        }

        BPDToken token = treeNode.getToken();
        if (token != null)
        {
            if (log.isDebugEnabled())
            {
                log.debug("findTokens() token=" + token);
            }

            if ((treeNode.getParent() != null) && (treeNode.getParent() instanceof SubBPDExecutionTreeNode))
            {
                BPDExecutionTreeNode subBpdNode = treeNode.getParent().getParent();
                if ((subBpdNode != null) && (subBpdNode.getFlowObjectId() != null))
                {
                    curParent = (parent == null) ? subBpdNode.getFlowObjectId().getObjectId() : (subBpdNode.getFlowObjectId().getObjectId() + '!' + parent); // "ProcessId!parent,processId..."
                    if (log.isDebugEnabled())
                    {
                        log.debug("findTokens() token is in subbpd guid=" + curParent);
                    }
                }
            }

            // Example: a token at "T" under a sub-process whose flow object is "S", reached with a
            // null parent, is recorded as "T!S".
            String guid = (curParent == null) ? token.getLocationId().getObjectId() : (token.getLocationId().getObjectId() + '!' + curParent);
            tokens.add(guid);
        }

        List children = treeNode.getChildren();
        if (children != null)
        {
            for (int i = 0; i < children.size(); i++)
            {
                BPDExecutionTreeNode child = (BPDExecutionTreeNode) children.get(i);
                findTokens(child, curParent);
            }
        }
    }

    /**
     * Picks the first non-null path in which, at every decision node, the target of the most
     * visited out flow also appears. Returns null when none qualifies. A single path is returned
     * directly without querying, and a null hasId throws before that check.
     */
    private CPPathData findHistoricalPath(ArrayList<CPPathData> allCPs, String hasId) throws AlraNoException
    {
        if (hasId == null)
        {
            throw new AlraNoException("Historical Scenario cannot be null");
        }

        if (allCPs.size() == 1)
        {
            return allCPs.get(0);
        }

        // The external id is looked up through the versioning context and resolved, and the
        // scenario is then loaded from the context the reference resolved into.
        Reference<POType.HistoricalScenario> hasRef = ReferenceHelper.breadthFirstIdSearch(this.versioningContext, ID.fromExternalString(hasId));
        ResolvedID<POType.HistoricalScenario> rid = Reference.resolve(this.versioningContext, hasRef);
        HistoricalScenario hsi = HistoricalScenarioFactory.getInstance().findByPrimaryKey(rid.getVersioningContext(), rid.getId());

        // 1. Get all decision visit data for scenario
        HistoricalInstanceStatus desiredStatus = hsi.getInstanceStatus();
        // In-flight-only excludes completed instances, completed-only excludes active ones, and
        // any other status excludes neither.
        boolean excludeComplete = HistoricalInstanceStatus.IN_FLIGHT_ONLY == desiredStatus;
        boolean excludeActive = HistoricalInstanceStatus.COMPLETED_ONLY == desiredStatus;
        TimeRange timeRange = getTimeRange(hsi);
        // We don't care about selected business data and skill attributes, we are only going to populate alternate decision path weights
        final TimelineQueryParameters params = new TimelineQueryParameters(
            timeRange,
            null,
            excludeComplete,
            excludeActive,
            hsi.getProcessAppFilters(),
            hsi.getProcessFilters());

        // Get ALL business data, because we need some business data filters
        List<Object> filters = new ArrayList<Object>(hsi.getBusinessDataFilters());
        final HistoricalFilterProcessor filterProcessor =
                new HistoricalFilterProcessor(
                filters);

        // The query runs inside a transaction on the performance database connection. Any failure
        // inside the callback is rethrown as AlraNoException, and the counts are kept in the field
        // for the comparator and findMostVisitedFlowObjectId.
        this.flowCountById = (HashMap) DbUtils.executeInTransaction(
                getPerfConnectionFactory(),
                5,
                new DbUtils.ConnectionExecuteFunction()
            {
                public Object execute(Connection c) throws SQLException, AlraNoException
                {
                    try
                    {
                        return queryForFlowTraversalEvents(params, filterProcessor, c);
                    }
                    catch (Exception e)
                    {
                        throw AlraNoException.asAlraNoException(e);
                    }
                }
            });
        if (log.isDebugEnabled())
        {
            log.debug("findHistoricalPath(): flowCountById=" + flowCountById);
        }

        // 2. Process execution context
        for (int i = 0; i < allCPs.size(); i++)
        {
           // Nulls are placeholders for combinations that had no token or failed timing.
           CPPathData cpData = allCPs.get(i);
           if (cpData == null)
           {
               continue;
           }
           boolean isMostVisited = true;
           for (int j = 0; j < cpData.getPath().size(); j++)
           {
                String guid = cpData.getPath().get(j);
                // 1. Is a decision
                // 2. Determine which flow is most visited
                // 3. Check to see that the target of that flow is on our path
                // 4. If yes continue
                // 5. If no, this path is not the most visited one

               CPNode node = cpData.getData().get(guid);
               if (node.type == CPNode.NODE_TYPE_DECISION)
               {
                   // The returned id is a plain target object id, so isGuidInPath compares it
                   // against the parts of each full guid.
                   String id = findMostVisitedFlowObjectId(node);
                   if (log.isDebugEnabled())
                   {
                       log.debug("findHistoricalPath(): id=" + id + " current path=" + cpData.getPath());
                   }

                   if (isGuidInPath(cpData.getPath(), id) == false)
                   {
                       isMostVisited = false;
                       break;
                   }
               }
           }

           if (isMostVisited)
           {
               // We have a match!
               return cpData;
           }
        }

        return null;
    }

    /**
     * Splits each path guid at its first "!" and matches on either side. Example: "B!S1!S0"
     * matches "B" or "S1!S0" but not "S1", since everything after the first "!" forms one string.
     */
    private boolean isGuidInPath(ArrayList<String> path, String guid)
    {
        for (int i = 0; i < path.size(); i++)
        {
            String pathGuid = path.get(i);
            String guidObj = pathGuid;
            String guidSub = null;

            int pos = pathGuid.indexOf("!");
            if (pos >= 0)
            {
                guidObj = pathGuid.substring(0, pos);
                guidSub = pathGuid.substring(pos + 1);
            }

            if (guid.equals(guidObj))
            {
                return true;
            }
            if (guid.equals(guidSub))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps the scenario's time range setting to the range used in the query; ALL_AVAILABLE yields
     * null as the query's time range, CUSTOM uses the scenario's own start and end dates, and an
     * unmatched value throws.
     */
    private TimeRange getTimeRange(HistoricalScenario hsi) throws AlraNoException
    {
        HistoricalTimeRange timeRange = hsi.getTimeRange();
        switch (timeRange)
        {
            case ALL_AVAILABLE:
                return null;
            case CURRENT_YEAR:
                return RelativeTimeRange.THIS_YEAR;
            case LAST_YEAR:
                return RelativeTimeRange.LAST_YEAR;
            case CURRENT_QUARTER:
                return RelativeTimeRange.THIS_QUARTER;
            case LAST_QUARTER:
                return RelativeTimeRange.LAST_QUARTER;
            case CURRENT_MONTH:
                return RelativeTimeRange.THIS_MONTH;
            case LAST_MONTH:
                return RelativeTimeRange.LAST_MONTH;
            case CURRENT_WEEK:
                return RelativeTimeRange.THIS_WEEK;
            case LAST_WEEK:
                return RelativeTimeRange.LAST_WEEK;
            case CUSTOM:
                return new AbsoluteTimeRange(hsi.getStartDate(), hsi.getEndDate());
        }
        throw new AlraNoException("Unrecognized time range: " + timeRange);
    }

    // Given a decision node, find its most visited flow Guid
    private String findMostVisitedFlowObjectId(CPNode decision)
    {
        // Returns the target object id of the decision's most visited out flow, or null when
        // outFlows is null or empty. flowCountById must already be filled. Flows without a count
        // count as 0, and since the maximum starts at -1 the first flow is chosen when all are 0;
        // ties keep the earlier flow.
        String guid = null;

        if (decision.outFlows != null)
        {
            int maxVisited = -1;

            for (int i = 0; i < decision.outFlows.size(); i++)
            {
                CPNodeFlow flow = decision.outFlows.get(i);
                int numVisits = 0;
                Integer val = flowCountById.get(flow.trackingId);
                if (log.isDebugEnabled())
                {
                    log.debug("findMostVisitedFlow(): mostVisitedflow trackid=" + flow.trackingId + " val=" + val);
                }

                if (val != null)
                {
                    numVisits= val;
                }

                if (numVisits > maxVisited)
                {
                    guid = flow.targetBpmnId;
                    maxVisited = numVisits;
                }
            }
        }
        return guid;
    }

    private ConnectionFactory getPerfConnectionFactory()
    {
        PerformanceServerProviderConfig providerConfig = TWConfiguration.getInstance().getCommon().getPerformanceServerCommunication().getPerformanceServerProviderConfig(null);
        // Uses the pool name from the performance server provider configuration when one is
        // present, otherwise a fixed JNDI name.
        return new JndiConnectionFactory(providerConfig == null ? "jdbc/TwqlDB" : providerConfig.getPoolName());
    }


    /**
     * Counts, per flow id, the traversal events that pass the business data filters. Consecutive
     * rows sharing columns 8, 4 and 6 form one event; column 9 of each of those rows feeds the
     * filter processor before the match is tested. Example: rows (8:7, 4:1, 6:F), (7, 1, F) and
     * (8, 1, F) give two events for F, so F counts 2 if both match. Matching rows that are not
     * adjacent are counted as separate events.
     */
    private static HashMap queryForFlowTraversalEvents(TimelineQueryParameters params, HistoricalFilterProcessor filterProcessor, Connection c) throws AlraNoException, SQLException, IOException
    {
        String query = HistoricalDataRetrievalServiceCore.getFlowTraversalQuery(params);

        if (log.isDebugEnabled())
        {
            log.debug("queryForFlowTraversalEvents: query is\n" + query);
        }

        // Each row will be an event
        HashMap<String, Integer> flowCountById = new HashMap<String, Integer>();
        Statement st = null;
        ResultSet rs = null;

        try
        {
            st = c.createStatement();
            rs = st.executeQuery(query);
            // An empty result leaves the map empty, so every flow counts as 0 visits downstream.
            if (rs.next())
            {
                boolean haveMore = true;
                do
                {
                    // Keep the triple together
                    filterProcessor.clear();
                    // Filter values are cleared at the start of each event so one event's business
                    // data does not mix with the next.
                    rs.getTimestamp(1);
                    String processGuid = rs.getString(2);
                    rs.getString(3);
                    long instanceId = rs.getLong(4); // primary key
                    rs.getString(5);
                    String flowId = rs.getString(6);
                    rs.getString(7);
                    long tpvId = rs.getLong(8); // primary key
                    do
                    {
                        filterProcessor.addBusinessDataValue(rs, 9); // business data, gets clobs

                        // The read stops on the first row of the next event, leaving the cursor
                        // there for the outer loop's next pass.
                        haveMore = rs.next();
                    }
                    while (haveMore
                            && tpvId == rs.getLong(8)
                            && instanceId == rs.getLong(4)
                            && flowId.equals(rs.getString(6)));

                    // In a do-while, continue jumps to the haveMore test, so a filtered-out event
                    // skips the count but the loop still resumes on the row already fetched.
                    if (filterProcessor.matchesFilters(processGuid) == false)
                    {
                        continue;
                    }

                    Integer val = flowCountById.get(flowId);
                    val = (val == null) ? new Integer(1) : new Integer(val.intValue() + 1);
                    flowCountById.put(flowId, val);
                }
                while (haveMore);
            }
        }
        finally
        {
            if (rs != null)
            {
                rs.close();
            }
            if (st != null)
            {
                st.close();
            }
        }
        return flowCountById;
    }

    /**
     * Walks the graph, generating the topological order and discovering implicit paths
     * @param execContext execution context, always not null
     * @throws AlraNoException
     */
    private void dfs(BPDFlowObject flowObject, HashMap<String, CPNode> visited, ArrayList<ArrayList<CPDecisionPathItem>> decisions, int currentDecisionPathIndex, ArrayList<String> postOrder, String parent, BPDExecutionContext execContext, boolean isParentSystemLane, BPDBusinessProcessDiagramImpl diagram) throws AlraNoException
    {
        // Create the Node
        String guid = getFullGuid(flowObject.getBpmnId().getObjectId(), parent);
        // Guids carry the parent chain, so the same object reached inside different sub-process
        // calls gets distinct nodes.
        CPNode cpn = new CPNode(flowObject.getName(), guid);
        cpn.parent = parent;
        BPDFlowComponentModel model = flowObject.getComponent();

        // A copy, so outgoing flows of attached events can be appended without altering the flow
        // object's own list.
        ArrayList<BPDFlow> outs = new ArrayList<BPDFlow>(flowObject.getOutgoingFlows()); // Used by recursion

        // Only task activities that are not skipped, not in a system lane and not under a
        // system-lane sub-process get the activity type and timing data. The others keep CPNode's
        // initial type and stay in the graph without a duration.
        if (model.getComponentType().equals("Activity"))
        {
            BPDActivityImplementation activityImplementation = ((BPDActivity)model).getImplementation();
            boolean isSystemLane = false;
            BPDLane lane = flowObject.getLane();
            if (lane != null)
            {
                isSystemLane = lane.getSystemLane();
            }

            if (activityImplementation instanceof BPDTaskActivity)
            {
                if (isParentSystemLane == false)
                {
                    BPDTaskActivity ta = (BPDTaskActivity)activityImplementation;
                    boolean doSkip = false;

                    // If its conditional, check to see if it is selected. If not, ignore in CP
                    if (((BPDActivity)model).getIsConditional())
                    {
                        if (log.isDebugEnabled())
                        {
                            log.debug("dfs(): Current activity is conditional id: " + guid);
                        }
                        // When the selected list is null, no conditional activity is skipped; when
                        // present, only guids in it are timed.
                        List saList = execContext.getSelectedConditionalActivities();
                        if (log.isDebugEnabled())
                        {
                            log.debug("dfs(): Selected conditional activities are: " + saList);
                        }
                        if (saList != null)
                        {
                            if (!saList.contains(guid))
                            {
                                // We need to not count duration, but we need to keep list in order
                                if (log.isDebugEnabled())
                                {
                                    log.debug("dfs(): Ignoring Conditional Activity=" + flowObject.getName() + ". Not selected.");
                                }
                                doSkip = true;
                            }
                            else
                            {
                                if (log.isDebugEnabled())
                                {
                                    log.debug("dfs(): Conditional Activity=" + flowObject.getName() + " is selected.");
                                }
                            }
                        }
                        else
                        {
                            if (log.isDebugEnabled())
                            {
                                log.debug("dfs(): Conditional Activity selection has not been set, ignoring...");
                            }
                        }
                    }

                    // Process activity if not system lane or has parent in system lane
                    if (!doSkip)
                    {
                        if (!isSystemLane)
                        {
                            cpn.type = CPNode.NODE_TYPE_ACTIVITY;
                            getTaskActivityInfo(cpn, ta, model.getFlowObject(), execContext, diagram);

                            // If the activity contains attached event objects, change the out flow of the event to point to the
                            // activity. We have to do this so that flows coming from the activity's work/reject flows can
                            // still be processed.
                            Iterator<BPDFlowObject> iter = flowObject.getAttachedEvents().iterator();
                            // Out flows of attached events get this activity as their source and
                            // are added to its outs, so their targets become the activity's
                            // successors. This edits the diagram loaded for modification, and a
                            // failed re-pointing is only logged.
                            while (iter.hasNext())
                            {
                                BPDFlowObject attachedEventFlowObject = iter.next();

                                BPDFlowComponentModel attachedModel = attachedEventFlowObject.getComponent();
                                // Output flows are only attached to timer and message events
                                if (attachedModel.getComponentType().equals("Event"))
                                {
                                    // Attached event or not, continue to process out as part of the main flow, not the subless
                                    List<BPDFlow> attachedOuts = attachedEventFlowObject.getOutgoingFlows();

                                    // Reset the source of the out flows to point to the activity, rather than the attached event
                                    // (see comments prior to loop!)
                                    for (int i = 0; i < attachedOuts.size(); i++)
                                    {
                                        BPDFlow outFlow = attachedOuts.get(i);
                                        BPDFlowObject outFlowObject = outFlow.getTarget();
                                        List<BPDFlow> ins = outFlowObject.getIncomingFlows();
                                        for (int j = 0; j < ins.size(); j++)
                                        {
                                            BPDFlow inFlow = ins.get(j);
                                            BPDFlowObject inFlowObject = inFlow.getSource();
                                            if (inFlowObject.equals(attachedEventFlowObject))
                                            {
                                                try
                                                {
                                                    inFlow.setSource(flowObject);
                                                }
                                                catch (BpmnException e)
                                                {
                                                    // Problem getting flow object source/target.  Log but otherwise ignore.
                                                    log.warn(Messages.getMessage("com.alvilin.bpd.criticalpath.not.change.event.outflow", new Object[] {e.getMessage()}));
                                                }
                                            }
                                        }
                                    }

                                    outs.addAll(attachedOuts); // Process outs for attached event because they eventually lead to an activity
                                }
                            }
                        }
                        else
                        {
                            if (log.isDebugEnabled())
                            {
                                log.debug("dfs(): Activity=" + flowObject.getName() + " is in System lane, ignoring...");
                            }
                        }
                    }
                }
                else
                {
                    if (log.isDebugEnabled())
                    {
                        log.debug("dfs(): Activity=" + flowObject.getName() + " parent is in System lane, ignoring...");
                    }
                }
            }
            else if (activityImplementation instanceof BPDSubBpdActivity)
            {
                // A sub-process gets no duration here; processOutFlow traverses its contents after
                // this node's dfs finishes.
                cpn.type = CPNode.NODE_TYPE_SUBACTIVITY;

                // No duration information
            }
        }
        else if (model.getComponentType().equals("Gateway"))
        {
            int gatewayType = ((BPDGateway)model).getSplitType();
            // Only this split type makes the node a decision whose out flows are expanded into
            // separate branch combinations.
            if (3 == gatewayType)
            {
                cpn.type = CPNode.NODE_TYPE_DECISION;
            }
        }

        // Built in the same order as outs, so outFlowIndexForDecision and the indices stored in
        // outFlowIndexOnCP point into both lists alike.
        cpn.outFlows = new ArrayList<CPNodeFlow>(outs.size()); // Could be for subbpd
        for (int f = 0; f < outs.size(); f++)
        {
            BPDFlow flow = outs.get(f);
            cpn.outFlows.add(new CPNodeFlow(flow.getBpmnId().getObjectId(), (flow.getTarget()).getBpmnId().getObjectId(), flow.getTrackingId()));
        }

        // Mark visited
        visited.put(guid, cpn);

        // Extend all the outs for this decision
        if (cpn.type == CPNode.NODE_TYPE_DECISION)
        {
            // Registered in visited before any recursion, so a flow leading back here stops in
            // processOutFlow's visited check. The first decision met, with none recorded yet, adds
            // one single-item combination per out flow.
            if (currentDecisionPathIndex >= decisions.size())
            {
                for (int i = 0; i < outs.size(); i++)
                {
                    BPDFlow flow = outs.get(i);
                    ArrayList<CPDecisionPathItem> dp = new ArrayList<CPDecisionPathItem>();
                    CPDecisionPathItem dpi = new CPDecisionPathItem(flowObject.getName(), guid, i, flow.getTrackingId());
                    dp.add(dpi);
                    decisions.add(dp);
                }
            }

            // If the current combination has no choice for this gateway, it is replaced in place
            // by one copy per out flow. Inserting from the last index down puts out 0 first.
            // Example: [G1:0] meeting G2 with two outs becomes [G1:0,G2:0], [G1:0,G2:1], and this
            // pass follows G2's out 0.
            ArrayList<CPDecisionPathItem> dp = decisions.get(currentDecisionPathIndex);
            CPDecisionPathItem currentDpi = null;
            for (int i = 0; i < dp.size(); i++)
            {
                CPDecisionPathItem dpi = dp.get(i);
                if (dpi.guid.equals(guid))
                {
                    currentDpi = dpi;
                    break;
                }
            }

            if (currentDpi == null)
            {
                decisions.remove(currentDecisionPathIndex);
                for (int i = outs.size() - 1; i >= 0; i--)
                {
                    BPDFlow flow = outs.get(i);
                    ArrayList<CPDecisionPathItem> cloneDP = (ArrayList<CPDecisionPathItem>) dp.clone();
                    CPDecisionPathItem dpi = new CPDecisionPathItem(flowObject.getName(), guid, i, flow.getTrackingId());
                    cloneDP.add(dpi);
                    decisions.add(currentDecisionPathIndex, cloneDP);
                    currentDpi = dpi;
                }
            }

            // Only the chosen branch is followed, and its index is kept for walkListBackward; a
            // decision therefore gets only one successor per pass.
            BPDFlow flow = outs.get(currentDpi.pathIndex);
            cpn.outFlowIndexForDecision = currentDpi.pathIndex;
            processOutFlow(flow, cpn, postOrder, visited, decisions, currentDecisionPathIndex, parent, execContext, isParentSystemLane, diagram);
        }
        else
        {
            if (log.isDebugEnabled())
            {
                log.debug("dfs(): cur object=" + flowObject.getName() + " num outs=" + outs.size());
            }

            // Non-decision nodes follow every out, each target becoming a successor in flow order.
            for (int i = 0; i < outs.size(); i++)
            {
                BPDFlow flow = outs.get(i);
                processOutFlow(flow, cpn, postOrder, visited, decisions, currentDecisionPathIndex, parent, execContext, isParentSystemLane, diagram);
            }
        }

        // Every incoming source is listed, including ones this pass did not visit; the walks skip
        // guids missing from visited.
        List<BPDFlow> ins = flowObject.getIncomingFlows();
        for (int i = 0; i < ins.size(); i++)
        {
            BPDFlow flow = ins.get(i);
            BPDFlowObject inFlowObject = flow.getSource();
            cpn.predecessors.add(getFullGuid(inFlowObject.getBpmnId().getObjectId(), parent));
        }

        // Appended after all successors are finished, which gives the post-order that
        // calculateCriticalPath reverses.
        postOrder.add(cpn.guid);
    }

    /**
     * Extract activity info and set it in the <code>CPNode</code>
     * @param cpn, must not be null
     * @param ta, must not be null
     * @param flowObject, must not be null
     * @param execContext, must not be null
     * @throws AlraNoException
     */
    private void getTaskActivityInfo(CPNode cpn, BPDTaskActivity ta, BPDFlowObjectImpl flowObject, BPDExecutionContext execContext, BPDBusinessProcessDiagramImpl diagram) throws AlraNoException
    {
        // Three ways to get implementation info. Must resolve in this order or you're dead ;)

        // 1. Preview data due date (specified by user in CP activity) -- HIGHEST
        DueDateData dueDateData = null;
        // Due date data comes first from preview data, then from the execution context, then from
        // the task definition, then from configured defaults.
        if (this.previewData != null)
        {
            dueDateData = this.previewData.getActivityMap().get(cpn.guid);
            if (log.isDebugEnabled())
            {
                log.debug("getTaskActivityInfo() Checking for DueDateData in preview data guid=" + cpn.guid + " dueDateData=" + dueDateData);
            }
        }

        // 2. Execution context due date (set when instance started) -- OK
        DueDateData ecDueDateData = execContext.getActivityDueDateData(cpn.guid);
        if (log.isDebugEnabled())
        {
            log.debug("getTaskActivityInfo() Checking for DueDateData in execontext guid=" + cpn.guid + " ecDueDateData=" + ecDueDateData);
        }
        // When both sources exist, a preview due date or increment wins and only takes the
        // context's priority if its own priority is negative. Otherwise the preview entry receives
        // the context's due date and increment. The preview object itself is changed by these
        // setters.
        if (dueDateData == null)
        {
            dueDateData = ecDueDateData;
        }
        else if (ecDueDateData != null)
        {
            // if duedate set priority
            // else if duration set priority
            // else set due due date from 2
            if (dueDateData.getDueDate() != null)
            {
                if (dueDateData.getPriorityId() < 0)
                {
                    dueDateData.setPriorityId(ecDueDateData.getPriorityId());
                }
            }
            else if (dueDateData.getIncrType() != null)
            {
                if (dueDateData.getPriorityId() < 0)
                {
                    dueDateData.setPriorityId(ecDueDateData.getPriorityId());
                }
            }
            else {
                dueDateData.setDueDate(ecDueDateData.getDueDate());
                dueDateData.setIncrType(ecDueDateData.getIncrType());
                dueDateData.setIncrAmount(ecDueDateData.getIncrAmount());
            }
        }
        if (log.isDebugEnabled())
        {
            log.debug("getTaskActivityInfo() Final dueDateData=" + dueDateData);
        }

        // Set priority first
        // 3. Use process's definition as value is needed when none found above -- LOW
        ThunderdomeMarker.todo("Hacking this temporarily");
        // A task set to use priority is switched to time-based on the loaded model before its due
        // date settings are read below.
        if (BPDTaskActivity.DUE_DATE_TYPE_USE_PRIORITY.equals(ta.getDueDateType()))
        {
            try
            {
                ta.setDueDateType(BPDTaskActivity.DUE_DATE_TYPE_TIME_BASED);
            }
            catch (BpmnException e)
            {
                throw new AlraNoException("", e);
            }
        }

        // A fixed due date takes precedence over an increment; the priority is copied whenever any
        // due date data was found, even when neither was set.
        boolean isUseDueDateData = false;
        if (dueDateData != null)
        {
            if (dueDateData.getDueDate() != null)
            {
                if (log.isDebugEnabled())
                {
                    log.debug("getTaskActivityInfo(): Using due date data duedate");
                }
                cpn.dueDate = dueDateData.getDueDate();
                isUseDueDateData = true;
            }
            else if (dueDateData.getIncrType() != null)
            {
                if (log.isDebugEnabled())
                {
                    log.debug("getTaskActivityInfo(): Using due date data duration");
                }
                cpn.dueDateIncrAmount = dueDateData.getIncrAmount();
                cpn.dueDateIncrType = dueDateData.getIncrType();
                isUseDueDateData = true;
            }

            cpn.priorityId = dueDateData.getPriorityId();
        }

        if (!isUseDueDateData)
        {
            // 3. Use process's definition as value is needed when none found above -- LOW
            if (log.isDebugEnabled())
            {
                log.debug("getTaskActivityInfo(): No activity due date data found. Using BPD model data");
            }
            if (BPDTaskActivity.DUE_DATE_TYPE_TIME_BASED.equals(ta.getDueDateType()))
            {
                // Minutes, hours and days map to increment types "4", "3" and "2". Any other
                // resolution leaves dueDateIncrType unset.
                if (BPDTaskActivity.DUE_DATE_INCR_TYPE_MINUTES.equals(ta.getDueDateTimeResolution()))
                {
                    cpn.dueDateIncrType = "4";
                }
                else if (BPDTaskActivity.DUE_DATE_INCR_TYPE_HOURS.equals(ta.getDueDateTimeResolution()))
                {
                    cpn.dueDateIncrType = "3";
                }
                else if (BPDTaskActivity.DUE_DATE_INCR_TYPE_DAYS.equals(ta.getDueDateTimeResolution()))
                {
                    cpn.dueDateIncrType = "2";
                }

                try
                {
                    // Parsed as a float and truncated, so "2.75" gives 2. A non-numeric value is
                    // logged and leaves the amount as it was.
                    cpn.dueDateIncrAmount = (int)Float.parseFloat(ta.getDueDateTime());
                }
                catch(NumberFormatException nfe)
                {
                    log.warn(Messages.getMessage("com.alvilin.bpd.criticalpath.not.convert.taskactivity.increment.number"));
                }
            }
            else // No due date type assume none and use default
            {
                // 4. Use properties duration if nothing else found above
                if (log.isDebugEnabled())
                {
                    log.debug("getTaskActivityInfo(): Using default duration");
                }
                // Used for tasks with neither due date data nor a time-based due date; the flag
                // records that the node's timing came from the configured defaults.
                cpn.dueDateIncrAmount = TWConfiguration.getInstance().getCommon().getCriticalPath().getDefaultDuedateIncrementAmount();
                cpn.dueDateIncrType = TWConfiguration.getInstance().getCommon().getCriticalPath().getDefaultDuedateIncrementType();
                cpn.setUsingDefaultIncrData(true);
            }
        }

        // Order of workschedule resolution - resolve both at once and each individually
        Triple workSchedule = CriticalPathUtilities.getWorkSchedule(ta, diagram);

        // CriticalPathUtilities.getWorkSchedule resolves the task's work schedule and returns it
        // as time schedule name, time zone name and holiday schedule name, in that order.
        cpn.timeScheduleName = (String)workSchedule.getFirst();
        cpn.timeZoneName = (String)workSchedule.getSecond();
        cpn.holidayScheduleName = (String)workSchedule.getThird();

        // Compute hours in day using median to get rid of lunch hours etc. Yep, kludgy, but good enough
        try
        {
            TimeSchedule timeSchedule = MultiCalendarUtils.findTimeScheduleByName(cpn.timeScheduleName);
            ArrayList values = new ArrayList();

            PeriodNode periodNode = MultiCalendarUtils.buildCalendar(timeSchedule);
            while (periodNode != null)
            {
                // Period lengths in minutes; periods of zero or negative length are left out of
                // the median.
                long diff = MultiCalendarUtils.getDiffInMinute(periodNode.getEnd(), periodNode.getStart());
                if (diff > 0)
                {
                    values.add(new Long(diff));
                }
                periodNode = periodNode.getNextPeriod();
            }

            Collections.sort(values);

            int numValues = values.size();
            if (numValues > 0) {
                // Median of the sorted lengths in hours; for an even count the larger middle value
                // is used. Example: 60, 240, 240, 300 gives 240 and 4.0 hours; 60, 180, 240 gives
                // 3.0. With no positive periods hoursInDay is left unchanged.
                int half = numValues / 2;
                if ((numValues % 2) == 0)
                {
                    long v1 = (Long)values.get(half - 1);
                    long v2 = (Long)values.get(half);
                    cpn.hoursInDay = ((v1 > v2) ? (float)v1 : (float)v2) / 60.0f; // Round up
                }
                else
                {
                    cpn.hoursInDay = ((Long)values.get(half)).floatValue() / 60.0f;
                }
            }
        } catch (ParseException pe) {
            throw new AlraNoException(pe.getMessage());
        }
        if (log.isDebugEnabled())
        {
                log.debug("getTaskActivityInfo(): Hours in day for time schedule " + cpn.timeScheduleName + " hours=" + cpn.hoursInDay);
        }

        if (log.isDebugEnabled())
        {
            log.debug("getTaskActivityInfo(): timeScheduleName=" + cpn.timeScheduleName + " timeZoneName=" + cpn.timeZoneName + " holidayScheduleName=" + cpn.holidayScheduleName + " incrType=" + cpn.dueDateIncrType + " incrAmount=" + cpn.dueDateIncrAmount);
        }
    }

    /**
     * Records the flow's target as a successor, recurses into it unless already visited, and
     * afterwards descends into the called process when the target is a sub-process activity.
     */
    private void processOutFlow(BPDFlow flow, CPNode cpn, ArrayList<String> postOrder, HashMap<String, CPNode> visited, ArrayList<ArrayList<CPDecisionPathItem>> decisions, int currentDecisionPathIndex, String parent, BPDExecutionContext execContext, boolean isParentSystemLane, BPDBusinessProcessDiagramImpl diagram) throws BusinessDelegateException, AlraNoException
    {
        BPDFlowObject outFlowObject = flow.getTarget();
        String guid = getFullGuid(outFlowObject.getBpmnId().getObjectId(), parent);
        // Added before the visited check, so links to already visited nodes (loops and merges) are
        // kept as successors for processLoops to inspect.
        cpn.successors.add(guid);
        if (visited.containsKey(guid)) // Detected a loop or already visit and not a decision point (all have been followed for each decision point)
        {
            log.warn(Messages.getMessage("com.alvilin.bpd.criticalpath.visit.out", new Object[] {outFlowObject.getName()}));
            return;
        }

        if (log.isDebugEnabled())
        {
            log.debug("processOutFlow(): processing out=" + outFlowObject.getName());
        }

        BPDFlowComponentModel model = outFlowObject.getComponent();

        // Recurse
        dfs(outFlowObject, visited, decisions, currentDecisionPathIndex, postOrder, parent, execContext, isParentSystemLane, diagram);

        // The sub-process node's own dfs has already appended it and everything after it to
        // postOrder, so its inner nodes are appended later and end up ahead of it after the
        // reversal.
        if (model.getComponentType().equals("Activity"))
        {
            BPDActivityImplementation activityImplementation = ((BPDActivity) model).getImplementation();
            
            if (activityImplementation instanceof BPDSubBpdActivity)
            {
                if (log.isDebugEnabled())
                {
                    log.debug("processOutFlow(): subbpd name=" + outFlowObject.getName() + " guid=" + outFlowObject.getBpmnId().getObjectId());
                    List<BPDFlow> is = outFlowObject.getIncomingFlows();
                    for (int i = 0; i < is.size(); i++)
                    {
                        BPDFlow ff = is.get(i);
                        BPDFlowObject fo = ff.getSource();
                        log.debug("subbpd in=" + fo.getName() + " guid=" + fo.getBpmnId().getObjectId());
                    }
                    List<BPDFlow> os = outFlowObject.getOutgoingFlows();
                    for (int i = 0; i < os.size(); i++)
                    {
                        BPDFlow ff = os.get(i);
                        BPDFlowObject fo = ff.getTarget();
                        log.debug("subbpd out=" + fo.getName() + " guid=" + fo.getBpmnId().getObjectId());
                    }
                }

                // A sub-process inside a system lane passes that on, so none of its tasks are
                // timed.
                boolean isSystemLane = isParentSystemLane;
                if (!isParentSystemLane)
                {
                    BPDLane lane = outFlowObject.getLane();
                    if (lane != null)
                    {
                        isSystemLane = lane.getSystemLane();
                    }
                }

                // Find type and process both paths with virtual start and end and store data in chain
                String newParent = (parent == null) ? outFlowObject.getBpmnId().getObjectId() : (outFlowObject.getBpmnId().getObjectId() + '!' + parent); // "ProcessId!parent,processId..."

                // The called process is resolved through the versioning context and loaded for
                // modification so virtual events can be added to it.
                Reference<POType.BPD> subBpdRef = ((BPDSubBpdActivity)activityImplementation).getAttachedProcessId();
                ResolvedID<POType.BPD> rid = Reference.resolve(this.versioningContext, subBpdRef);
                BPDBusinessProcessDiagramImpl subBpdDiagram = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKeyToModify(rid.getVersioningContext(), rid.getId());

                // Passing the chain lets tokens inside the called process match their full guids
                // and get connected to its virtual start.
                BPDFlowObject startFlowObject = addVirtualStartEndToBPD(subBpdDiagram, newParent);
                dfs(startFlowObject, visited, decisions, currentDecisionPathIndex, postOrder, newParent, execContext, isSystemLane, subBpdDiagram);
            }
        }
    }

    /**
     * Repeats until stable: removes each node's successor links (with the matching out flow) that
     * point to an earlier or equal position, or to a guid no longer listed, since indexOf gives
     * -1. Then takes the first node left with no successors, drops it from the order and removes
     * links to it. Synthetic end nodes are exempt because they have no successors by design.
     */
    private void processLoops(ArrayList<String> postOrder, HashMap<String, CPNode> visited)
    {
        if (postOrder.size() > 0)
        {
            do
            {
                String guidDangling = null;
                boolean isNodeDanglingSubBpd = false;
                for (int i = 0; i < postOrder.size(); i++)
                {
                    String guid = postOrder.get(i);
                    CPNode node = visited.get(guid);
                    if (node.isSyntheticEnd())
                    {
                        continue;
                    }

                    // Fix any successors that are an ancestor - Remove the link!
                    Iterator<String> it2 = node.successors.iterator();
                    Iterator<CPNodeFlow> outFlowIterator = node.outFlows.iterator();
                    while (it2.hasNext())
                    {
                        String sucGuid = it2.next();
                        outFlowIterator.next();
                        int sucGuidIndex = postOrder.indexOf(sucGuid);

                        if (sucGuidIndex <= i)
                        {
                            it2.remove();
                            outFlowIterator.remove();
                        }
                    }

                    // No more successors?
                    if (node.successors.size() == 0)
                    {
                        guidDangling = guid;
                        if (node.type == CPNode.NODE_TYPE_SUBACTIVITY)
                        {
                            isNodeDanglingSubBpd = true;
                        }
                        break;
                    }
                }

                if (guidDangling == null)
                {
                    break; // No more dangling nodes, graph is OK!
                }

                // Dropping a node can leave its predecessors without successors, which the next
                // round picks up.
                postOrder.remove(guidDangling);

                // Fix pointers in other nodes to avoid loops when traversing up for start time
                Iterator<String> it = postOrder.iterator();
                while (it.hasNext())
                {
                    String guid = it.next();
                    // When the dropped node is a sub-process, every listed guid containing its
                    // guid as a substring is dropped too, which covers its inner nodes whose guids
                    // end with "!" plus that guid.
                    CPNode node = visited.get(guid);

                    // If have parent and was subbpd, remove parent!
                    if (isNodeDanglingSubBpd && (guid.indexOf(guidDangling) >= 0))
                    {
                        it.remove();
                        continue;
                    }

                    Iterator<String> it2 = node.predecessors.iterator();
                    while (it2.hasNext())
                    {
                        String preGuid = it2.next();
                        if (preGuid.equals(guidDangling))
                        {
                            it2.remove();
                        }
                    }

                    // Successors and outFlows are advanced together so that the flow entry is
                    // removed along with the successor it leads to.
                    it2 = node.successors.iterator();
                    Iterator<CPNodeFlow> outFlowIterator = node.outFlows.iterator();
                    while (it2.hasNext())
                    {
                        String sucGuid = it2.next();
                        outFlowIterator.next();
                        if (sucGuid.equals(guidDangling))
                        {
                            it2.remove();
                            outFlowIterator.remove();
                        }
                    }
                }
            }
            while (true);
        }
    }

    /**
     * Orders indices into decisions by the visit counts of their chosen flows, comparing position
     * by position; fewer visits sort first.
     */
    private static class DecisionPathComparator implements Comparator
    {
        private ArrayList<ArrayList<CPDecisionPathItem>> decisions = null;
        private HashMap<String, Integer> flowCountById = null;

        public DecisionPathComparator(ArrayList<ArrayList<CPDecisionPathItem>> decisions, HashMap<String, Integer> flowCountById)
        {
            this.decisions = decisions;
            this.flowCountById = flowCountById;
        }

        public int compare(Object o1, Object o2)
        {
            int idx1 = ((Integer)o1).intValue();
            int idx2 = ((Integer)o2).intValue();

            ArrayList<CPDecisionPathItem> dp1 = decisions.get(idx1);
            ArrayList<CPDecisionPathItem> dp2 = decisions.get(idx2);

            // Equal counts move on to the next position. When one combination runs out first it
            // sorts after the other, for example [5] after [5,2]; two combinations with equal
            // counts throughout compare as 0.
            for (int i = 0; ; i++)
            {
                CPDecisionPathItem dpi1 = null;
                CPDecisionPathItem dpi2 = null;
                if (i < dp1.size())
                {
                    dpi1 = dp1.get(i);
                }
                if (i < dp2.size())
                {
                    dpi2 = dp2.get(i);
                }

                if (dpi1 == null && dpi2 == null)
                {
                    return 0;
                }
                if (dpi1 == null)
                {
                    return 1;
                }
                if (dpi2 == null)
                {
                    return -1;
                }

                int numVisits1 = 0;
                Integer val = flowCountById.get(dpi1.trackingId);
                if (val != null)
                {
                    numVisits1 = val.intValue();
                }

                int numVisits2 = 0;
                val = flowCountById.get(dpi2.trackingId);
                if (val != null)
                {
                    numVisits2 = val.intValue();
                }

                if (numVisits1 > numVisits2)
                {
                    return 1;
                }
                if (numVisits1 < numVisits2)
                {
                    return -1;
                }
            }
        }
    }

    /**
     * Sets the node's duration from baseDate. Without a due date, it computes one from the
     * increment on the node's schedules and marks it calculated. With a due date, it recomputes
     * the remaining amount instead.
     */
    private void calculateActivityDurationAndDueDate(CPNode node, Calendar baseDate) throws AlraNoException
    {
        try
        {
            TimeSchedule timeSchedule = MultiCalendarUtils.findTimeScheduleByName(node.timeScheduleName);
            HolidaySchedule holidaySchedule = MultiCalendarUtils.findHolidayByName(node.holidayScheduleName);

            if (node.dueDate == null)
            {
                node.setDueDateCalculated(true);
                node.dueDate = MultiCalendarUtils.doCalculateNoDateChange(timeSchedule, holidaySchedule, node.timeZoneName, baseDate, node.dueDateIncrType, node.dueDateIncrAmount);
            }
            else
            {
                CriticalPathUtilities.AmountLeftData data = CriticalPathUtilities.calculateAmountLeft(timeSchedule, node.timeZoneName, holidaySchedule, node.dueDate, baseDate);
                // Overdue yields an amount of 0. The type code reported by calculateAmountLeft
                // selects increment type "2" for one code and "3" otherwise.
                if (data.amountLeft != CriticalPathUtilities.AmountLeftData.OVERDUE)
                {
                    node.dueDateIncrAmount = data.amountLeft;
                }
                else
                {
                    // Already overdue, no time left
                    node.dueDateIncrAmount = 0;
                }
                if (data.amountType == "ald")
                {
                    node.dueDateIncrType = "2";
                }
                else
                {
                    node.dueDateIncrType = "3";
                }
            }

            // Example: base 09:00 and due 11:00 give 7,200,000 ms; a due date before the base
            // gives a negative difference, which is clamped to 0 below.
            node.duration = node.dueDate.getTimeInMillis() - baseDate.getTimeInMillis();
            node.previousDueDate = baseDate;

            if (node.duration < 0)
            {
                node.duration = 0;
            }
        }
        catch(AlraNoException e)
        {
            log.error(Messages.getMessage("com.alvilin.bpd.criticalpath.error.calculating.duedate", new Object[] {e.getMessage()}));
            throw e;
        }
    }

    /**
     * Forward pass in topological order: est is the largest predecessor eet and the incoming due
     * date is the latest predecessor due date. Due dates start at token activities (their task due
     * dates) and spread downstream. Nodes before any token keep a null due date, so doCalcCP
     * leaves them out.
     */
    private void walkListForward(ArrayList<String> topo, HashMap<String, CPNode> visited, BigDecimal instanceId) throws AlraNoException
    {
        Calendar.getInstance();
        for (int i = 0; i < topo.size(); i++)
        {
            String guid = topo.get(i);
            CPNode node = visited.get(guid);

            // If this is a sub bpd, then no outs are present because we added two paths: start to end and end to start
            // Both of these paths begin with the start of a sub bpd
            if (node.type == CPNode.NODE_TYPE_SUBACTIVITY)
            {
                // Sub-process nodes are not timed directly; their inner nodes raise the node's eet
                // and due date below.
                continue;
            }

            if (log.isDebugEnabled())
            {
                log.debug("walkListForward(): before node=" + node + " est=" + node.est + " eet=" + node.eet);
            }

            // Find predecessor and cache the longest start time
            Calendar curDate = null;
            // The first node is the virtual start and has no predecessors to read.
            CPNode subBpdNode = null;
            if (i > 0)
            {
                List<String> predecessors = node.predecessors;
                if (log.isDebugEnabled())
                {
                    log.debug("walkListForward(): parent=" + node.parent + " size=" + node.predecessors.size());
                }
                if (node.parent != null)
                {
                    subBpdNode = visited.get(node.parent);
                }

                // A node inside a sub-process that has no predecessors, such as its virtual start,
                // takes the sub-process node's predecessors, tying the called process to what
                // precedes the call.
                if (node.predecessors.size() == 0 && subBpdNode != null)
                {
                    predecessors = subBpdNode.predecessors;
                }
                for (int j = 0; j < predecessors.size(); j++)
                {
                    guid = predecessors.get(j);
                    CPNode in = visited.get(guid);
                    if (in != null)
                    {
                        if (log.isDebugEnabled())
                        {
                            log.debug("walkListForward(): predecessor=" + in + " est=" + in.est + " eet=" + in.eet + " lst=" + in.lst + " let=" + in.let);
                        }

                        // No-op nodes have a duration of 0, therefore their earliest end times are their earliest start times.
                        // Set node.est to its predecessor.eet if predecessor's eet later than node.est
                        // Because of the way I deal with sub-bpds, parent sub-bpds could have eet of earlier child ends
                        if (node.est < in.eet) {
                            node.est = in.eet;
                        }

                        // The latest predecessor due date is cloned so calculating this node does
                        // not change the predecessor's Calendar.
                        if (in.dueDate != null && (curDate == null || in.dueDate.after(curDate)))
                        {
                            curDate = (Calendar)in.dueDate.clone();
                        }
                    }
                }
            }

            // If its an Activity, we have a duration on which the due date is calculated
            if (node.type == CPNode.NODE_TYPE_ACTIVITY)
            {
                // If token on node, use tokens duedate value
                if (tokens.contains(node.guid))
                {
                    if (log.isDebugEnabled())
                    {
                        log.debug("walkListForward(): Activity " + node.name + " has token");
                    }
                    // A token task uses the due date of its open task.
                    node.dueDate = this.findTaskDueDate(instanceId, node.guid);
                    if (node.dueDate == null)
                    {
                        throw new AlraNoException("Cannot find task at token");
                    }

                    if (log.isDebugEnabled())
                    {
                        log.debug("walkListForward(): Activity task due date=" + node.dueDate.getTime() + " " + node.dueDate);
                    }

                    // The absolute epoch time is used as the duration so token nodes dominate the
                    // longest path.
                    node.duration = node.dueDate.getTimeInMillis(); // Millis since jan 01 1970 so that we will take the longest
                }
                else if (curDate != null) // Guarantee at least one of the predecessors is valid, ie. we are not on a CP path
                {
                    // Without any predecessor due date the activity is not timed and keeps its
                    // current due date and duration.
                    calculateActivityDurationAndDueDate(node, curDate);
                }
            }
            else
            {
                // Non-activity nodes take the latest predecessor due date
                node.dueDate = curDate; // Events don't have a duration
            }
            // Example: predecessors with eet 3,600,000 and 7,200,000 give est 7,200,000; a
            // one-hour activity then gets eet 10,800,000.
            node.eet = node.est + node.duration;

            if (node.eet < 0 || node.est < 0)
            {
                throw new AlraNoException("Bad path. Found a negative earliest time");
            }

            // A sub-process node takes the largest eet and the matching due date of its inner
            // nodes, which its successors then read as a predecessor.
            if (subBpdNode != null)
            {
                if (node.eet > subBpdNode.eet)
                {
                    subBpdNode.eet = node.eet;
                    subBpdNode.dueDate = node.dueDate; // Take the longest!
                }
            }

            if (log.isDebugEnabled())
            {
                log.debug("walkListForward(): after node=" + node + " est=" + node.est + " eet=" + node.eet + " lst=" + node.lst + " let=" + node.let + " dueDate=" + ((node.dueDate != null) ? node.dueDate.getTime() : "null") + " duration=" + node.duration);
            }
        }
    }

    private Connection getConnection() throws ServiceLocatorException, SQLException, NamingException
    {
        DataSource datasource = (DataSource) Registry.getInstance().getObject(PsRegistryConstants.JDBC_DATASOURCE);
        Connection connection = datasource.getConnection();

        return connection;
    }

    /**
     * Returns the due date of the first task, lowest TASK_ID first, that this instance created at
     * the object's innermost id and whose STATUS begins with "1". A preview override for that task
     * id takes precedence. Returns null when no row matches; any failure is rethrown as
     * AlraNoException with only the message.
     */
    private Calendar findTaskDueDate(BigDecimal instanceId, String guid) throws AlraNoException
    {
        Calendar returnValue = null;
        Date dueDate = null;
        String findTasksByBPDInstanceIDQuery = TWConfiguration.getInstance().getServer().getPortal().getFindTasksByBpdInstanceIdQuery();
        String theGuid = getRealPartOfGuid(guid);

        PreparedStatement st = null;
        ResultSet rs = null;

        Connection con = null;
        try
        {
            con = getConnection();
            // The configured query must end so that the appended "and" clauses continue its
            // condition; the first parameter is the instance id and the second the plain object
            // id.
            st = con.prepareStatement(findTasksByBPDInstanceIDQuery + " and CREATED_BY_BPD_FLOW_OBJECT_ID = ? and STATUS like '1%' ORDER BY TASK_ID");
            st.setBigDecimal(1, instanceId);
            st.setString(2, theGuid);
            rs = st.executeQuery();
            if (rs.next())
            {
                BigDecimal taskId = rs.getBigDecimal("TASK_ID");

                // Check for preview data first (user override)
                if (this.previewData != null)
                {
                    DueDateData data = this.previewData.getTaskMap().get(taskId);
                    if (data != null && data.getDueDate() != null)
                    {
                        if (log.isDebugEnabled())
                        {
                            log.debug("findTaskDueDate(): Found preview data for task dueDateData=" + data);
                        }
                        dueDate = data.getDueDate().getTime();
                    }
                }

                if (dueDate == null)
                {
                    dueDate = rs.getTimestamp("DUE_DATE");
                }

                returnValue = Calendar.getInstance();
                // A null DUE_DATE makes setTime throw, which is rethrown as AlraNoException.
                returnValue.setTime(dueDate);
            }
        }
        catch (Exception e)
        {
            log.error(Messages.getMessage("com.alvilin.bpd.criticalpath.excep.findTaskDueDate"), e);
            throw new AlraNoException(e.getMessage());
        }
        finally
        {
            try
            {
                if (rs != null)
                {
                    rs.close();
                }
                if (st != null)
                {
                    st.close();
                }
                if (con != null) {
                    try
                    {
                        // A failing commit is ignored so that the connection is still closed.
                        con.commit();
                    }
                    catch (Exception e)
                    {
                    }
                    con.close();
                }
            }
            catch (Exception e)
            {
                log.error(Messages.getMessage("com.alvilin.bpd.criticalpath.excep.findTaskDueDate"), e);
            }
        }

        return returnValue;
    }

    /**
     * Backward pass from the last node: let is the smallest lst among successors, lst is let minus
     * duration, and the indices of successors reaching that minimum are stored as the node's out
     * flows on the critical path. The last node's let equals its eet.
     */
    private void walkListBackward(ArrayList<String> topo, HashMap<String, CPNode> visited) throws AlraNoException
    {
        // Walk the list last to first so we can compute latest start and end times
        int topoSize = topo.size();
        String guid = topo.get(topoSize - 1);
        CPNode node = visited.get(guid);
        node.let = node.eet;
        node.lst = node.let - node.duration;
        if (log.isDebugEnabled())
        {
            log.debug("walkListBackward(): last node=" + node + " est=" + node.est + " eet=" + node.eet + " lst=" + node.lst + " let=" + node.let );
        }

        for (int i = topoSize - 2; i >= 0; i--)
        {
            guid = topo.get(i);
            node = visited.get(guid);

            // If this is a sub bpd, then no outs are present because we added two paths: start to end and end to start
            // Both of these paths begin with the start of a sub bpd. Also note, that all the paths from this sub bpd
            // stop at its end
            if (node.type == CPNode.NODE_TYPE_SUBACTIVITY)
            {
                // Sub-process nodes are skipped; their lst is set from their inner nodes below.
                continue;
            }

            // Find successor and cache the longest start time
            List<String> successors = node.successors;

            if (log.isDebugEnabled())
            {
                log.debug("walkListBackward(): before node=" + node + " est=" + node.est + " eet=" + node.eet + " lst=" + node.lst + " let=" + node.let);
            }

            CPNode subBpdNode = null;
            // The sub-process node's lst is overwritten by each inner node in turn, so after the
            // walk it holds the value of the inner node walked last, the one earliest in the
            // order.
            if (node.parent != null) {
                subBpdNode = visited.get(node.parent);
                subBpdNode.lst = node.lst; // Reset parent to child so that the start date is correct, ie. the latest start
            }

            // A node inside a sub-process without successors, such as its virtual end, uses the
            // sub-process node's successors.
            if (node.successors.size() == 0 && subBpdNode != null)
            {
                successors = subBpdNode.successors;
            }

            // A let of 0 counts as unset, so the first successor sets it. Example: successor lst
            // values 5000, 3000, 3000 at j = 0, 1, 2 give let 3000 and flows [1, 2]. For a
            // decision the stored index is the chosen branch index.
            ArrayList<Integer> flowsOnCP = new ArrayList<Integer>();
            for (int j = 0; j < successors.size(); j++)
            {
                guid = successors.get(j);
                CPNode out = visited.get(guid);
                if (out != null)
                {
                    Integer idx = new Integer((node.type == CPNode.NODE_TYPE_DECISION) ? node.outFlowIndexForDecision : j);
                    if (log.isDebugEnabled())
                    {
                        log.debug("walkListBackward(): successor=" + out + " est=" + out.est + " eet=" + out.eet + " lst=" + out.lst + " let=" + out.let);
                    }

                    if (node.let == 0)
                    {
                        node.let = out.lst;
                        flowsOnCP.add(idx);
                    }
                    else if (node.let > out.lst)
                    {
                        node.let = out.lst;
                        flowsOnCP.clear(); // Remove all!
                        flowsOnCP.add(idx);
                    }
                    else if (node.let == out.lst)
                    {
                        flowsOnCP.add(idx);
                    }
                }
            }

            // Only if successors is zero was it possible to consider the parent
            if (node.successors.size() == 0 && subBpdNode != null)
            {
                // The flows were read from the sub-process node's successors, so they are stored
                // on that node and getCriticalPathFlows finds them there.
                subBpdNode.outFlowIndexOnCP = flowsOnCP;
            }
            else
            {
                node.outFlowIndexOnCP = flowsOnCP;
            }
            node.lst = node.let - node.duration;


            if (node.lst < 0 || node.let < 0)
            {
                throw new AlraNoException("Bad path. Found a negative latest time");
            }

            // Put parent with correct values
            if (subBpdNode != null) {
                subBpdNode.lst = node.lst;
            }

            if (log.isDebugEnabled())
            {
                log.debug("walkListBackward(): after node=" + node + " est=" + node.est + " eet=" + node.eet + " lst=" + node.lst + " let=" + node.let);
            }
        }
    }

    /**
     * Keeps, in topological order, the nodes with zero slack (eet equal to let and est equal to
     * lst) that also have a due date.
     */
    private ArrayList<String> doCalcCP(ArrayList<String> topo, HashMap<String, CPNode> visited)
    {
        ArrayList<String> cp = new ArrayList<String>();

        for (int i = 0; i < topo.size(); i++)
        {
            String guid = topo.get(i);
            CPNode node = visited.get(guid);

            if (((node.eet - node.let) == 0) && ((node.est - node.lst) == 0) && (node.dueDate != null))
            {
                cp.add(guid);
            }
        }

        return cp;
    }

    /**
     * The forward pass must come first: the backward pass starts from the last node's eet and
     * reads durations set going forward.
     */
    private ArrayList<String> calcCPForTopoList(ArrayList<String> topo, HashMap<String, CPNode> visited, BigDecimal instanceId) throws AlraNoException
    {
        walkListForward(topo, visited, instanceId);
        walkListBackward(topo, visited);
        return doCalcCP(topo, visited);
    }

    /**
     * Adds a virtual start and end event to the diagram's first lane. The start links to every
     * object holding a token, or to the existing start events when none does. The end receives
     * links from end events and from activities without outgoing flows. Event switching is off
     * while editing and is restored in finally, also on failure.
     */
    private BPDFlowObject addVirtualStartEndToBPD(BPDBusinessProcessDiagramImpl diagram, String parent) throws AlraNoException
    {
        try
        {
            EventSwitch.off();

            BPDPool pool = diagram.getDefaultPool();
            BPDLane lane = (BPDLane)pool.getLanes().get(0); // First lane
            BPDFlowObject startObject = lane.createFlowObject("Event");
            startObject.setName(CP_START_EVENT_NAME);
            ((BPDEvent)startObject.getComponent()).setEventType(1);

            BPDFlowObject endObject = lane.createFlowObject("Event");
            endObject.setName(CP_END_EVENT_NAME);
            ((BPDEvent)endObject.getComponent()).setEventType(2);

            ArrayList<BPDFlowObject> startObjects = new ArrayList<BPDFlowObject>();
            // The new virtual events are excluded by the equality checks, so neither is linked to
            // itself.
            List<BPDFlowObject> allFlowObjects = diagram.getAllFlowObjects();
            for (BPDFlowObject flowObject : allFlowObjects)
            {
                String fullGuid = getFullGuid(flowObject.getBpmnId().getObjectId(), parent);
                // An object holding a token is only linked from the virtual start, even if it is
                // also a start or end event.
                if (tokens.contains(fullGuid))
                {
                    if (log.isDebugEnabled())
                    {
                        log.debug("addVirtualStartEndToBPD(): Found flow object with token name=" + flowObject.getName() + " guid=" + fullGuid);
                    }
                    diagram.createFlow("SequenceFlow", startObject, flowObject);
                }
                else if (!flowObject.equals(startObject) && isStartEvent(flowObject))
                {
                    startObjects.add(flowObject);
                }
                else if (!flowObject.equals(endObject) && isEndEvent(flowObject))
                {
                    // first temporarily change to intermediate event to avoid an exception
                    ((BPDEvent)flowObject.getComponent()).setEventType(3);
                    // Per the existing notes, the end event is briefly set to type 3 while the
                    // flow is created and then set back to type 2.
                    diagram.createFlow("SequenceFlow", flowObject, endObject);
                    // now change it back to end event
                    ((BPDEvent)flowObject.getComponent()).setEventType(2);
                }
                else if(isActivityWithoutOutgoingFlows(flowObject))
                {
                    // Check for activities that are not end events and do not have outgoing flows
                    diagram.createFlow("SequenceFlow", flowObject, endObject);
                }
            }

            if (log.isDebugEnabled())
            {
                log.debug("addVirtualStartEndToBPD(): Virtual CP start outs size=" + startObject.getOutgoingFlows().size());
            }

            // If we didn't find any token, bad use start events
            if (startObject.getOutgoingFlows().size() == 0)
            {
                // Original start events are only used when no token lies in this diagram; each is
                // briefly retyped to 3 while it receives the flow.
                if (log.isDebugEnabled())
                {
                    log.debug("addVirtualStartEndToBPD(): No token found, using start events");
                }
                for (BPDFlowObject flowObject : startObjects)
                {
                    ((BPDEvent)flowObject.getComponent()).setEventType(3);
                    diagram.createFlow("SequenceFlow", startObject, flowObject);
                    ((BPDEvent)flowObject.getComponent()).setEventType(1);
                }
            }

            return startObject;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any exception, including runtime ones, is rethrown as AlraNoException carrying
            // only its message.
            throw new AlraNoException(e.getMessage());
        }
        finally
        {
            EventSwitch.on();
        }
    }

    /**
     * True for activities with no outgoing flows; addVirtualStartEndToBPD links them to the
     * virtual end so every branch reaches it.
     */
    public boolean isActivityWithoutOutgoingFlows( BPDFlowObject flowObject)
    {
        return (flowObject.getComponent() instanceof BPDActivity) && (flowObject.getOutgoingFlows().size() == 0);
    }

    /**
     * An event with event type 1, the type addVirtualStartEndToBPD gives its virtual start.
     */
    public boolean isStartEvent( BPDFlowObject flowObject)
    {
        return flowObject.getComponent().getComponentType().equals("Event")
            && ((BPDEvent)flowObject.getComponent()).getEventType().intValue() == 1;
    }

    /**
     * An event with event type 2, the type addVirtualStartEndToBPD gives its virtual end.
     */
    public boolean isEndEvent( BPDFlowObject flowObject)
    {
        return flowObject.getComponent().getComponentType().equals("Event")
            &&  ((BPDEvent)flowObject.getComponent()).getEventType().intValue() == 2;
    }
}
