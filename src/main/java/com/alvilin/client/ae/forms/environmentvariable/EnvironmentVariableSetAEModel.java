/*
 * Wraps one EnvironmentVariableSet as an editor model. The id, name and model object are all read
 * from the wrapped set, so replacing it with setModelObject changes what each of them returns.
 */
package com.alvilin.client.ae.forms.environmentvariable;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

/**
 * What the environment-variable-set editor edits: the set with its variables.
 */
public class EnvironmentVariableSetAEModel implements AEEditorModel<POType.EnvironmentVariableSet>
{
    public static final String ENVIRONMENT_VARIABLE_SET_MODEL_TYPE = "EnvironmentVariableSet";

    private EnvironmentVariableSet envVarsSet;

    /**
     * A null set is stored as given; getId and getName then throw NullPointerException.
     */
    public EnvironmentVariableSetAEModel(EnvironmentVariableSet envVarsSet)
    {
        this.envVarsSet = envVarsSet;
    }

    public Object getId()
    {
        return envVarsSet.getId();
    }

    public TWModelObject getModelObject()
    {
        return envVarsSet;
    }

    public void setModelObject(TWModelObject model)
    {
        // Only an EnvironmentVariableSet is accepted; any other model object throws
        // ClassCastException here.
        this.envVarsSet = (EnvironmentVariableSet) model;
    }

    public String getModelType()
    {
        return ENVIRONMENT_VARIABLE_SET_MODEL_TYPE;
    }

    public String getName()
    {
        return envVarsSet.getName();
    }

    public EnvironmentVariableSet getEnvVarsSet()
    {
        return envVarsSet;
    }
}
