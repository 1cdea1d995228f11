package com.alvilin.client.persistence;

/**
 * Makes the records of BPD parameters.
 */
public class BpdParameterPOFactory
{
    private static final BpdParameterPOFactory instance = new BpdParameterPOFactory();

    private BpdParameterPOFactory()
    {
    }

    public static BpdParameterPOFactory getInstance()
    {
        return instance;
    }

    /** A new record (record state 1: added), not yet saved. */
    public BpdParameterPO createBpdParameterPO()
    {
        BpdParameterPO po = new BpdParameterPO();
        po.setRecordState(1);
        return po;
    }
}
