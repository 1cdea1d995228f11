package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.GUID;

/**
 * Creates connectors, and finds and saves them through the persistence services.
 */
public class ConnectorDefFactory extends AbstractLibraryPOFactory<POType.Connector, ConnectorDef>
{
    private static final ConnectorDefFactory instance = new ConnectorDefFactory();

    private ConnectorDefFactory()
    {
        super(POType.Connector);
    }

    public static ConnectorDefFactory getInstance()
    {
        return instance;
    }

    /** A new connector (record state 1: added) with a new GUID, not yet saved. */
    @Override
    public ConnectorDef create()
    {
        ConnectorDef connector = new ConnectorDef();
        connector.setRecordState(1);
        connector.setGuid(GUID.generateGUID());
        return connector;
    }
}
