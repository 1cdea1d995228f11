package com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImplementation;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDProcessParameterMapping;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * A linked process: the activity runs another BPD (named, or picked by an expression) and maps
 * values to its input parameters and back from its output parameters.
 */
public interface BPDSubBpdActivity extends BPDActivityImplementation {

    Reference<POType.BPD> getAttachedProcessId();

    boolean usesDynamicSubProcessExpression();

    String getDynamicSubProcessExpression();

    BPDProcessParameterMapping[] getInputProcessParameterMapping();

    BPDProcessParameterMapping[] getOutputProcessParameterMapping();
}
