package com.alvilin.bpd.component.flowcomponent.common.model;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * A mapping of a parameter of the service an activity or event calls: which parameter, its
 * class, whether it is an input and an array, and the value mapped to or from it.
 */
public interface BPDActivityParameterMapping extends BPDProcessParameterMapping {

    ID<POType.ProcessParameter> getParameterId();

    Reference<POType.TWClass> getClassId();

    boolean isArray();

    boolean isInput();
}
