package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.PKGeneratorSingleton;
import com.alvilin.server.ejb.persistence.FindEnvironmentVariableValueFilter;

import java.util.List;

/** Finds and saves the values of environment variables (LSW_ENV_VAR_VAL) through the persistence services. */
public class EnvironmentVariableValueFactory extends AbstractUnversionedPOFactory<POType.EnvironmentVariableValue, EnvironmentVariableValue>
{
    private static final EnvironmentVariableValueFactory instance = new EnvironmentVariableValueFactory();

    public static EnvironmentVariableValueFactory getInstance()
    {
        return instance;
    }

    @Override
    protected POType.EnvironmentVariableValue getPOType()
    {
        return POType.EnvironmentVariableValue;
    }

    @Override
    public EnvironmentVariableValue create()
    {
        return new EnvironmentVariableValue();
    }

    /**
     * Adds the value, with a new id, when it has none, else updates it (the environment services
     * set no record state); inside the server.
     */
    @Override
    public void save(EnvironmentVariableValue value) throws AlraNoException
    {
        if (value.getId() == null)
        {
            value.setId(PKGeneratorSingleton.getInstance().getNewId(POType.EnvironmentVariableValue));
            value.setRecordState(1);
        }
        else if (value.getRecordState() == 0)
        {
            value.setRecordState(3);
        }
        super.save(value);
    }

    /** The values that match the filter. */
    public List<EnvironmentVariableValue> findByFilter(FindEnvironmentVariableValueFilter filter) throws AlraNoException
    {
        return psDelegate.findByFilter(VersioningContext.none(), getPOType(), filter);
    }
}
