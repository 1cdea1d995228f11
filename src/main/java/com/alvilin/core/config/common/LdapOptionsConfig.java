/*
 * Collects the LDAP options as an array.
 */
package com.alvilin.core.config.common;

import java.io.Serializable;

/**
 * Extra LDAP environment settings (common/security/ldapOptions).
 */
public class LdapOptionsConfig implements Serializable
{
    /**
     * Each ldapOption element appends one entry, in document order; null when there are none.
     */
    private LdapOptionConfig[] ldapOption;

    public LdapOptionConfig[] getLdapOption()
    {
        return ldapOption;
    }

    public void setLdapOption(LdapOptionConfig[] ldapOption)
    {
        this.ldapOption = ldapOption;
    }
}
