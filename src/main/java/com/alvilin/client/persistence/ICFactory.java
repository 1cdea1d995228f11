package com.alvilin.client.persistence;

import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.GUID;

/**
 * Finds and saves the integration definitions through the persistence services; a new one is made
 * by the server from its connector (createIC).
 */
public class ICFactory extends AbstractLibraryPOFactory<POType.IC, IC>
{
    private static final ICFactory instance = new ICFactory();

    private ICFactory()
    {
        super(POType.IC);
    }

    public static ICFactory getInstance()
    {
        return instance;
    }

    /** A new integration definition (record state 1: added) with a new GUID, not yet saved. */
    @Override
    public IC create()
    {
        IC ic = new IC();
        ic.setRecordState(1);
        ic.setGuid(GUID.generateGUID());
        return ic;
    }

    /** A new, unsaved integration definition of the connector, its parameters those of the connector. */
    public IC createIC(VersioningContext context, Reference<POType.Connector> connectorRef) throws AlraNoException
    {
        return ClientServicesDelegateFactory.getInstance().newInstance().createIC(context, connectorRef);
    }
}
