package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;

/** A type an environment variable may have (a row of LSW_ENV_VAR_TYPE). */
public class EnvironmentVariableType extends AbstractPO<POType.EnvironmentVariableType> implements UnversionedPO, DescribedPO
{
    private static final long serialVersionUID = 1L;

    /** The variable types every server knows; their ids are the ids of LSW_ENV_VAR_TYPE. */
    public enum BasicType
    {
        /** A rules server: the variable's value is the server's address (http://host:port). */
        ILOG_RES(1);

        private final java.math.BigDecimal id;

        private BasicType(int id)
        {
            this.id = java.math.BigDecimal.valueOf(id);
        }

        public java.math.BigDecimal asBigDecimal()
        {
            return id;
        }
    }

    private String name;
    private String description;

    @Override
    public POType.EnvironmentVariableType getPOType()
    {
        return POType.EnvironmentVariableType;
    }

    public ID<POType.EnvironmentVariableType> getEnvVarTypeId()
    {
        return getId();
    }

    public void setEnvVarTypeId(ID<POType.EnvironmentVariableType> id)
    {
        setId(id);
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
