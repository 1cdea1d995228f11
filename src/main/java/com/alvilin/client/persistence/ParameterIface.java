package com.alvilin.client.persistence;

/**
 * An input or output of a service or activity; its parameter type says which (1: input).
 */
public interface ParameterIface
{
    Integer PARAMETER_TYPE_INPUT = Integer.valueOf(1);
}
