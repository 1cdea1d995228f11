package com.alvilin.client.ae.forms.bpd;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.common.POType;

/**
 * Reads a library BPD for the BPD editor: its diagram, bound to the BPD and its context.
 */
public class BPDLoadHandler extends LoadHandler<POType.BPD, BPDTransferDataHelper, TWBPDAEModel>
{
    protected TWBPDAEModel getModel(BPDTransferDataHelper po)
    {
        BPDBusinessProcessDiagramImpl diagram = po.getDiagram();
        diagram.internalSetStore(po, po.getVersioningContext());
        return new TWBPDAEModel(diagram);
    }
}
