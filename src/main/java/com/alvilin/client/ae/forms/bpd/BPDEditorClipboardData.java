package com.alvilin.client.ae.forms.bpd;

import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLocationImpl;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * Flow objects of a diagram copied or cut to the clipboard: each as its element, with its
 * position, and the sequence flows between them (by their places in the list).
 */
public class BPDEditorClipboardData
{
    private final List<Element> flowObjects = new ArrayList<Element>();

    private final List<BPDLocationImpl> positions = new ArrayList<BPDLocationImpl>();

    private final List<int[]> flows = new ArrayList<int[]>();

    /** The flow objects, and the flows that lead from one of them to another. */
    public BPDEditorClipboardData(List<BPDFlowObjectImpl> copied)
    {
        for (BPDFlowObjectImpl flowObject : copied)
        {
            flowObjects.add(flowObject.toXML(new Element("copy")));
            positions.add(new BPDLocationImpl(flowObject.getPosition().getX(), flowObject.getPosition().getY()));
        }
        for (BPDFlowObjectImpl flowObject : copied)
        {
            for (Object flow : flowObject.getOutgoingFlows())
            {
                int target = copied.indexOf(((BPDFlowImpl) flow).getTarget());
                if (target >= 0)
                {
                    flows.add(new int[] { copied.indexOf(flowObject), target });
                }
            }
        }
    }

    public List<Element> getFlowObjects()
    {
        return flowObjects;
    }

    public List<BPDLocationImpl> getPositions()
    {
        return positions;
    }

    /** Each flow as the places of its source and target in the list of flow objects. */
    public List<int[]> getFlows()
    {
        return flows;
    }

    public String toString()
    {
        return com.alvilin.client.ae.resource.Messages.BPDEditorClipboardData_description;
    }
}
