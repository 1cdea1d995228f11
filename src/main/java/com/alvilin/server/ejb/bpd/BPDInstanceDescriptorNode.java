package com.alvilin.server.ejb.bpd;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of an instance's description: the execution context (the root), its execution tree, a
 * diagram running in it (the root diagram, and under it each linked process it runs, with the
 * diagram's id), the tokens of a diagram, and a token (its data a BPDTokenSnapshot).
 */
public class BPDInstanceDescriptorNode implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int EXECUTION_CONTEXT = 1;
    public static final int EXECUTION_TREE = 2;
    public static final int BPD = 3;
    public static final int TOKENS = 4;
    public static final int TOKEN = 5;

    private final BPDInstanceDescriptor instanceDescriptor;
    private final int type;
    private final ID<POType.BPD> bpdId;
    private final Object data;
    private final List<BPDInstanceDescriptorNode> children = new ArrayList<BPDInstanceDescriptorNode>();
    private int treeNodeId;

    public BPDInstanceDescriptorNode(BPDInstanceDescriptor instanceDescriptor, int type, ID<POType.BPD> bpdId, Object data)
    {
        this.instanceDescriptor = instanceDescriptor;
        this.type = type;
        this.bpdId = bpdId;
        this.data = data;
    }

    /** Adds a child node and answers it. */
    public BPDInstanceDescriptorNode addChild(int childType, ID<POType.BPD> childBpdId, Object childData)
    {
        BPDInstanceDescriptorNode child = new BPDInstanceDescriptorNode(instanceDescriptor, childType, childBpdId, childData);
        children.add(child);
        return child;
    }

    public BPDInstanceDescriptor getInstanceDescriptor() { return instanceDescriptor; }

    public int getType() { return type; }

    public ID<POType.BPD> getBpdId() { return bpdId; }

    public Object getData() { return data; }

    public List<BPDInstanceDescriptorNode> getChildren() { return children; }

    /** A token's node of the execution tree, by which the engine finds it (to fire its timer). */
    public int getTreeNodeId() { return treeNodeId; }

    public void setTreeNodeId(int treeNodeId) { this.treeNodeId = treeNodeId; }
}
