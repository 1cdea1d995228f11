package com.alvilin.client.ae.forms.reflectionconnector.model;

/**
 * Whether a connector's parameter goes into the call (input) or comes out of it (output).
 */
public enum MethodParameterType
{
    INPUT, OUTPUT
}
