package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.NamedPO;

import java.util.List;

/**
 * An integration definition (a library item): a connector of the library (connectorRef) with its
 * input and output parameters as the definition names and values them; ClientServices.createIC
 * makes one from a connector, executeIC runs the connector with given input values.
 */
public class IC extends AbstractLibraryPO<POType.IC> implements NamedPO
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String guid;
    private Reference<POType.Connector> connectorRef;
    private final List<ICProperty> inputProperties = CollectionsFactory.newArrayList();
    private final List<ICProperty> outputProperties = CollectionsFactory.newArrayList();

    @Override
    public POType.IC getPOType()
    {
        return POType.IC;
    }

    public ID<POType.IC> getICId()
    {
        return getId();
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDisplayName()
    {
        return name;
    }

    public void setDisplayName(String displayName)
    {
        setName(displayName);
    }

    public String getGuid()
    {
        return guid;
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    public Reference<POType.Connector> getConnectorRef()
    {
        return connectorRef;
    }

    public void setConnectorRef(Reference<POType.Connector> connectorRef)
    {
        this.connectorRef = connectorRef;
    }

    public List<ICProperty> getInputProperties()
    {
        return inputProperties;
    }

    public List<ICProperty> getOutputProperties()
    {
        return outputProperties;
    }
}
