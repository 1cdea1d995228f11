package com.alvilin.bpd.component.flowcomponent.common.model;

/**
 * A mapping of a parameter of a called process: the parameter's name and, as value, the
 * expression it is given from (input) or the variable it is assigned to (output).
 */
public interface BPDProcessParameterMapping {

    String getName();

    String getValue();
}
