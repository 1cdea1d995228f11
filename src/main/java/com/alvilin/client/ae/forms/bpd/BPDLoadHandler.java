package com.alvilin.client.ae.forms.bpd;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

/**
 * Reads a library BPD for the BPD editor: its diagram, bound to the BPD and its context. A pool holds
 * a lane from its making (a new pool's lane, a pool's last lane kept): a pool stored without one, as the
 * API's createDiagram makes it, gets its lane to draw in.
 */
public class BPDLoadHandler extends LoadHandler<POType.BPD, BPDTransferDataHelper, TWBPDAEModel>
{
    protected TWBPDAEModel getModel(BPDTransferDataHelper po) throws AlraNoException
    {
        BPDBusinessProcessDiagramImpl diagram = po.getDiagram();
        for (Object pool : diagram.getPools())
        {
            if (((BPDPoolImpl) pool).getLanes().isEmpty())
            {
                ((BPDPoolImpl) pool).createLane(Messages.NextAvailableName_text, 150);
            }
        }
        diagram.internalSetStore(po, po.getVersioningContext());
        return new TWBPDAEModel(diagram);
    }
}
