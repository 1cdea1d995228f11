package com.alvilin.expimp.handler;

import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.BPDTransferDataHelperFactory;
import com.alvilin.client.persistence.common.POType;

/**
 * Exports and imports business process definitions: the diagram's XML is the item's data property.
 */
public class BPDHandler extends SimpleExportHandler<POType.BPD, BPDTransferDataHelper>
{
    public BPDHandler()
    {
        super(BPDTransferDataHelperFactory.getInstance().getAdapter(), POType.BPD);
    }
}
