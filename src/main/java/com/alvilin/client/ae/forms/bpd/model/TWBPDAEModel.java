package com.alvilin.client.ae.forms.bpd.model;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

/**
 * The BPD editor's model: the diagram, and the library's BPD that stores it.
 */
public class TWBPDAEModel implements AEEditorModel<POType.BPD>
{
    public static final String BPD_MODEL_TYPE = "BPD";

    private BPDBusinessProcessDiagramImpl diagram;

    public TWBPDAEModel(BPDBusinessProcessDiagramImpl diagram)
    {
        this.diagram = diagram;
    }

    public BPDBusinessProcessDiagramImpl getDiagram()
    {
        return diagram;
    }

    public Object getId()
    {
        return diagram.getId();
    }

    /** The BPD that stores the diagram; the editor writes the diagram into it when it saves. */
    public TWModelObject getModelObject()
    {
        return diagram.getBusinessProcessDiagramPo();
    }

    public void setModelObject(TWModelObject model)
    {
        BPDTransferDataHelper po = (BPDTransferDataHelper) model;
        diagram = po.getDiagram();
        diagram.internalSetStore(po, po.getVersioningContext());
    }

    public String getModelType()
    {
        return BPD_MODEL_TYPE;
    }

    public String getName()
    {
        return diagram.getName();
    }
}
