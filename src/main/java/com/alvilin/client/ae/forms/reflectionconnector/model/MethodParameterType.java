package com.alvilin.client.ae.forms.reflectionconnector.model;

/**
 * Whether a connector's parameters are those it is called with or those it gives back.
 */
public enum MethodParameterType
{
    INPUT, OUTPUT
}
