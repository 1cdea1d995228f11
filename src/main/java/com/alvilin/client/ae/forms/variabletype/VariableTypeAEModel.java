/*
 * Adapts one TWClass to the AEEditorModel interface: id and name are read live from the held type,
 * getModelType returns the fixed constant, and setModelObject swaps the type that later getters
 * read.
 */
package com.alvilin.client.ae.forms.variabletype;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

/**
 * What the variable type editor edits: the variable type with its definition.
 */
public class VariableTypeAEModel implements AEEditorModel<POType.TWClass>
{
    /**
     * Returned by getModelType for every instance, so callers can compare model types with this
     * constant.
     */
    public static final String VARIABLE_TYPE_MODEL_TYPE = "TWClass";

    /**
     * Replaced by setModelObject; if null, getId and getName throw NullPointerException.
     */
    private TWClass variableType;

    public VariableTypeAEModel(TWClass variableType)
    {
        this.variableType = variableType;
    }

    public Object getId()
    {
        return variableType.getId();
    }

    public TWModelObject getModelObject()
    {
        return variableType;
    }

    public void setModelObject(TWModelObject model)
    {
        // A model object that is not a TWClass fails here with ClassCastException.
        this.variableType = (TWClass) model;
    }

    public String getModelType()
    {
        return VARIABLE_TYPE_MODEL_TYPE;
    }

    public String getName()
    {
        return variableType.getName();
    }

    public TWClass getVariableType()
    {
        return variableType;
    }
}
