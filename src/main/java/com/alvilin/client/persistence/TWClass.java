package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.data.twclass.TWClassDefinitionData;

/**
 * A variable type of the library: its name, its kind (a simple value or a complex type with
 * properties) and definition.
 */
public class TWClass extends AbstractPO<POType.TWClass> implements NamedPO
{
    private static final long serialVersionUID = 1L;

    public static final String SIMPLE_TYPE = "Simple";
    public static final String COMPLEX_TYPE = "Complex";

    private String name;
    private String type = COMPLEX_TYPE;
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

    public void setName(String name)
    {
        this.name = name;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public boolean isSimpleType()
    {
        return SIMPLE_TYPE.equals(type);
    }

    public boolean isComplexType()
    {
        return COMPLEX_TYPE.equals(type);
    }

    public TWClassDefinitionData getDefinition()
    {
        return definition;
    }
}
