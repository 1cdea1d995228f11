package com.alvilin.client.ae.widgets.propertyeditors;

import com.alvilin.bpd.component.connection.sequenceflow.model.BPDSequenceFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;

import java.beans.PropertyChangeEvent;

/**
 * The condition of a line (a sequence flow, the editor's data): its expression as the line holds it,
 * or the default label while the line is its gateway's default.
 */
public class LineConditionEditor extends AbstractLineConditionEditor
{
    /** The sequence flow of the line edited. */
    public BPDSequenceFlowImpl getSequenceFlow()
    {
        return ((BPDFlowImpl) getData()).getSequenceFlow();
    }

    @Override
    public void refresh()
    {
        super.refresh();
        if (getData() != null && getControl() != null)
        {
            // after the value, which shows the condition's own editor
            setDefault(getSequenceFlow().getIsDefault());
        }
    }

    @Override
    protected Object getPropertyValue()
    {
        BPDSequenceFlowImpl flow = getSequenceFlow();
        return flow.getCondition() == null || flow.getCondition().getExpression() == null ? EMPTY_STRING
            : flow.getCondition().getExpression();
    }

    /** The line reports no changes: its sheet shows it again after each command. */
    @Override
    protected boolean isChangeToEditedProperty(PropertyChangeEvent evt)
    {
        return false;
    }
}
