package com.alvilin.server.ejb.security;

import com.alvilin.server.ejb.persistence.Filter;

/**
 * Selects the regular groups: security roles and internal groups, not temporary, participant or
 * dynamic groups.
 */
public class RegularGroupsFilter implements Filter
{
    private static final long serialVersionUID = 1L;
}
