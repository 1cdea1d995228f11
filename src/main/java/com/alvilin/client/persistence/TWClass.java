package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.data.twclass.TWClassDefinitionData;

/**
 * A variable type of the library: its name and definition.
 */
public class TWClass extends AbstractPO<POType.TWClass> implements NamedPO
{
    private static final long serialVersionUID = 1L;

    private String name;
    private TWClassDefinitionData definition = new TWClassDefinitionData();

    @Override
    public POType.TWClass getPOType()
    {
        return POType.TWClass;
    }

    public String getName()
    {
        return name;
    }

    public TWClassDefinitionData getDefinition()
    {
        return definition;
    }
}
