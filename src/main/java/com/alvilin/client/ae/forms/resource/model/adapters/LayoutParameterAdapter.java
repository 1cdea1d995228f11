package com.alvilin.client.ae.forms.resource.model.adapters;

import com.alvilin.client.persistence.LayoutParam;

/**
 * A node of the coach layout editor's parameters tree: one parameter of the layout.
 */
public class LayoutParameterAdapter
{
    private final LayoutParam parameter;

    public LayoutParameterAdapter(LayoutParam parameter)
    {
        this.parameter = parameter;
    }

    public LayoutParam getParameter()
    {
        return parameter;
    }
}
