/*
 * Narrows a list of snapshots to those whose project passes a permission check, keeping the input
 * order; the one shared instance checks READ. Each snapshot costs a project check, plus an
 * administrator check whenever the project check fails.
 */
package com.alvilin.client.security;

import com.alvilin.client.persistence.Snapshot;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.security.TWPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the snapshots on whose process app the caller holds a permission.
 */
public final class AuthorizationFilter
{
    public static final AuthorizationFilter READ = new AuthorizationFilter(TWPermission.READ);

    private final TWPermission permission;

    private AuthorizationFilter(TWPermission permission)
    {
        this.permission = permission;
    }

    public List<Snapshot> apply(List<Snapshot> snapshots) throws AlraNoException
    {
        // A new list is built and the input is left unchanged. Empty input gives an empty list,
        // and a check that throws discards the partial result.
        List<Snapshot> kept = new ArrayList<Snapshot>();
        for (Snapshot snapshot : snapshots)
        {
            if (AuthorizationUtils.checkProjectPermission(snapshot.getProjectId(), permission))
            {
                kept.add(snapshot);
            }
        }
        return kept;
    }
}
