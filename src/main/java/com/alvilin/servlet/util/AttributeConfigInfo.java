package com.alvilin.servlet.util;

import java.io.Serializable;

/**
 * One attribute default of the console's tags ("tag.attribute"): the request parameter that sets
 * it, whether the session remembers that parameter, and the value to use otherwise.
 */
public class AttributeConfigInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    public String qualifiedAttributeName;
    public String parameterName;
    public boolean sessionScoped;
    public String defaultValue;
}
