package com.alvilin.client.ae.forms.model;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;

/**
 * A row of a parameter mapping list: a parameter P of the called item (its name, its type, a list
 * or not) and the mapping M that gives it its value (the expression).
 */
public interface ParameterMappingModel<P, M> extends TWModelObject
{
    String getName();

    Reference<POType.TWClass> getClassRef();

    boolean isList();

    String getValue();

    void setValue(String value);
}
