package com.alvilin.core.config.common;

import java.io.Serializable;

/** How this process server (a system) is known to the performance server: its name and description. */
public class ProcessServerIdConfig implements Serializable
{
    private String name;
    private String description;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }
}
