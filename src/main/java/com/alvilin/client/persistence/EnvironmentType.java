package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;

import java.math.BigDecimal;

/**
 * A kind of server environment (a row of LSW_ENV_TYPE): development, test, staging or
 * production. Environment variables may have a default value for each.
 */
public class EnvironmentType extends AbstractPO<POType.EnvironmentType> implements UnversionedPO, DescribedPO
{
    private static final long serialVersionUID = 1L;

    /** An environment type as a value: its id and its name. */
    public interface Type
    {
        BigDecimal asBigDecimal();

        String asString();
    }

    /** The environment types every server knows; their ids are the ids of LSW_ENV_TYPE. */
    public enum BasicType implements Type
    {
        Development(1), Test(2), Staging(3), Production(4);

        private final BigDecimal id;

        private BasicType(int id)
        {
            this.id = BigDecimal.valueOf(id);
        }

        public BigDecimal asBigDecimal()
        {
            return id;
        }

        public String asString()
        {
            return name();
        }
    }

    private String name;
    private String description;

    /** The type with the given id, or null. */
    public static Type getType(BigDecimal id)
    {
        if (id != null)
        {
            for (BasicType type : BasicType.values())
            {
                if (type.asBigDecimal().compareTo(id) == 0)
                {
                    return type;
                }
            }
        }
        return null;
    }

    /** The type given by its id (as setEnvironment stores it) or its name; null for null or an unknown one. */
    public static Type getType(String idOrName)
    {
        if (idOrName == null)
        {
            return null;
        }
        String s = idOrName.trim();
        for (BasicType type : BasicType.values())
        {
            if (type.name().equalsIgnoreCase(s))
            {
                return type;
            }
        }
        try
        {
            return getType(new BigDecimal(s));
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    @Override
    public POType.EnvironmentType getPOType()
    {
        return POType.EnvironmentType;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }
}
