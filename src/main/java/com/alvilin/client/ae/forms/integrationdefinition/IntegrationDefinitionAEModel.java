/*
 * Wraps one integration definition as its editor's model. The id and name are read from the
 * definition on each call, and the model type is always IC. setModelObject swaps in another
 * definition with a cast, so any other model object type raises ClassCastException.
 */
package com.alvilin.client.ae.forms.integrationdefinition;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.IC;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

/**
 * What the integration definition editor edits: the definition with its parameters.
 */
public class IntegrationDefinitionAEModel implements AEEditorModel<POType.IC>
{
    public static final String IC_MODEL_TYPE = "IC";

    private IC integrationDefinition;

    public IntegrationDefinitionAEModel(IC integrationDefinition)
    {
        this.integrationDefinition = integrationDefinition;
    }

    public Object getId()
    {
        return integrationDefinition.getId();
    }

    public TWModelObject getModelObject()
    {
        return integrationDefinition;
    }

    public void setModelObject(TWModelObject model)
    {
        this.integrationDefinition = (IC) model;
    }

    public String getModelType()
    {
        return IC_MODEL_TYPE;
    }

    public String getName()
    {
        return integrationDefinition.getName();
    }
}
