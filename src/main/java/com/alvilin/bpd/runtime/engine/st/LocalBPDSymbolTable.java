package com.alvilin.bpd.runtime.engine.st;

import com.alvilin.bpd.model.runtime.BPDLocalVariable;
import com.alvilin.bpd.model.runtime.BPDPool;
import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;
import com.alvilin.core.AlraNoException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The variables of one diagram level of an instance (its tw.local), held by the tree node that
 * owns the level.
 */
public class LocalBPDSymbolTable extends AbstractBPDSymbolTable
{
    private static final long serialVersionUID = 1L;

    private final BPDExecutionTreeNode executionTreeNode;

    public LocalBPDSymbolTable(BPDExecutionTreeNode executionTreeNode)
    {
        this.executionTreeNode = executionTreeNode;
    }

    public BPDExecutionTreeNode getExecutionTreeNode()
    {
        return executionTreeNode;
    }

    /** The names of the variables set on this level. */
    public Set<String> getKeys()
    {
        return getValues().keySet();
    }

    /**
     * The declared type of the variable name: an input or output parameter or a private variable
     * of this level's diagram (a parameter decides over a variable of the same name).
     */
    public VariableData getVariableData(String name) throws AlraNoException
    {
        BPDPool pool = executionTreeNode.getDiagram().getDefaultPool();
        List declared = new ArrayList(pool.getPrivateVariables());
        declared.addAll(pool.getInputParameters());
        declared.addAll(pool.getOutputParameters());
        VariableData data = null;
        for (Object current : declared)
        {
            BPDLocalVariable variable = (BPDLocalVariable) current;
            if (name.equalsIgnoreCase(variable.getName()))
                data = new VariableData(variable.getClassId());
        }
        if (data == null)
            throw new AlraNoException("Undeclared local variable " + name + " found.");
        return data;
    }
}
