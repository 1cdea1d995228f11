package com.alvilin.client.persistence;

import java.io.Serializable;

/**
 * A step of a service: the component it runs (e.g. ExitPoint), its name and its place in the
 * diagram.
 */
public class TWProcessItem implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String componentName;
    private final String name;
    private final TWProcessItemLayoutData layoutData = new TWProcessItemLayoutData();

    public TWProcessItem(String componentName, String name)
    {
        this.componentName = componentName;
        this.name = name;
    }

    public TWProcessItemLayoutData getLayoutData()
    {
        return layoutData;
    }
}
