package com.alvilin.server.monitor;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.UserInfo;
import com.alvilin.bpd.runtime.engine.BPDExecutionContext;
import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Fills monitor events from an instance's execution tree.
 */
public class MonitorEventHelper
{
    public static String getNextEventId()
    {
        return UUID.randomUUID().toString();
    }

    /** The instance's own sequence, shared with its tracking data. */
    public static long getNextEventSequenceId(BPDExecutionContext executionContext)
    {
        return executionContext.getNextTrackingSequenceId();
    }

    /** The process of the node and of each node above it, innermost first. */
    public static List<MonitorEventRecord.ModelRecord> getModels(BPDExecutionTreeNode node) throws AlraNoException
    {
        List<MonitorEventRecord.ModelRecord> models = new ArrayList<MonitorEventRecord.ModelRecord>();
        for (BPDExecutionTreeNode current = node; current != null; current = current.getParent())
        {
            if (current.getParent() == null || current.getLocalSymbolTable() != current.getParent().getLocalSymbolTable())
            {
                MonitorEventRecord.ModelRecord model = new MonitorEventRecord.ModelRecord();
                model.name = current.getDiagram().getName();
                model.instance.id = current.findBPDExecutionContext().getInstanceId() + "." + current.getId();
                model.instance.state = current.findBPDExecutionContext().getExecutionStatus() == 1 ? "Active" : "Inactive";
                models.add(model);
            }
        }
        return models;
    }

    /** The instances above the node's own, outermost first. */
    public static List<String> getAncestry(BPDExecutionTreeNode node) throws AlraNoException
    {
        List<String> ancestors = new ArrayList<String>();
        List<MonitorEventRecord.ModelRecord> models = getModels(node);
        for (int i = 1; i < models.size(); i++)
            ancestors.add(models.get(i).instance.id);
        Collections.reverse(ancestors);
        return ancestors;
    }

    public static BigDecimal getStartingProcessInstanceId(BPDExecutionTreeNode root)
    {
        return root.findBPDExecutionContext().getInstanceId().getData();
    }

    /** The innermost process the event concerns. */
    public static MonitorEventRecord.ModelRecord findProcessModel(MonitorEventRecord record)
    {
        return record.models.isEmpty() ? null : record.models.get(0);
    }

    /** The step the event concerns: the innermost model. */
    public static MonitorEventRecord.ModelRecord findStepModel(MonitorEventRecord record)
    {
        return findProcessModel(record);
    }

    /** The user who works on the step, as the event's role. */
    public static MonitorEventRecord.RoleRecord getRoleRecord(UserInfo userInfo)
    {
        MonitorEventRecord.RoleRecord role = new MonitorEventRecord.RoleRecord();
        role.id = String.valueOf(ID.getBigDecimal(userInfo.getUserId()));
        role.name = userInfo.getUsername();
        return role;
    }
}
