package com.alvilin.core.config.performanceserver;

import java.io.Serializable;

/** A system view: its name and the template of its definition. */
public class SystemViewConfig implements Serializable
{
    private String name;
    private String definition;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getDefinition() { return definition; }

    public void setDefinition(String definition) { this.definition = definition; }
}
