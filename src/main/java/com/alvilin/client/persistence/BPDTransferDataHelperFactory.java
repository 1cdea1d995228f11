package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;

/**
 * Creates business process diagrams (BPDs), and finds and saves them through the persistence
 * services.
 */
public class BPDTransferDataHelperFactory extends AbstractLibraryPOFactory<POType.BPD, BPDTransferDataHelper>
{
    private static final BPDTransferDataHelperFactory instance = new BPDTransferDataHelperFactory();

    private BPDTransferDataHelperFactory()
    {
        super(POType.BPD);
    }

    public static BPDTransferDataHelperFactory getInstance()
    {
        return instance;
    }

    /** A new BPD (record state 1: added), not yet saved. */
    @Override
    public BPDTransferDataHelper create()
    {
        BPDTransferDataHelper bpd = new BPDTransferDataHelper();
        bpd.setRecordState(1);
        return bpd;
    }
}
