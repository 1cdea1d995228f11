/*
 * Gives one shared factory for variable types on top of the unversioned factory base. It supplies
 * only the object type and a way to make a new, empty EnvironmentVariableType.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;

/**
 * The types an environment variable may have (LSW_ENV_VAR_TYPE), through the persistence services.
 */
public class EnvironmentVariableTypeFactory extends AbstractUnversionedPOFactory<POType.EnvironmentVariableType, EnvironmentVariableType>
{
    /**
     * Created eagerly when the class loads, so every caller of getInstance shares it.
     */
    private static final EnvironmentVariableTypeFactory instance = new EnvironmentVariableTypeFactory();

    public static EnvironmentVariableTypeFactory getInstance()
    {
        return instance;
    }

    @Override
    protected POType.EnvironmentVariableType getPOType()
    {
        return POType.EnvironmentVariableType;
    }

    @Override
    public EnvironmentVariableType create()
    {
        return new EnvironmentVariableType();
    }
}
