package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * Whether the console's pages carry the XML they show as metadata in their source, and the role a
 * user needs to see it (none: every user).
 */
public class ShowXmlMetaDataConfig implements Serializable
{
    private static final long serialVersionUID = 1L;

    private boolean enabled;
    private String showXmlMetaDataRole;

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public String getShowXmlMetaDataRole()
    {
        return showXmlMetaDataRole;
    }

    public void setShowXmlMetaDataRole(String showXmlMetaDataRole)
    {
        this.showXmlMetaDataRole = showXmlMetaDataRole;
    }
}
