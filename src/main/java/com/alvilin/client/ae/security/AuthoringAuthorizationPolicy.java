package com.alvilin.client.ae.security;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.security.AuthorizationDeniedException;
import com.alvilin.core.AlraNoException;

import java.util.List;

/**
 * What the user may do in the designer: each assert refuses, with its message, what the user's
 * permissions do not allow.
 */
public interface AuthoringAuthorizationPolicy
{
    void assertOpenInDesigner(VersioningContext rootContext) throws AuthorizationDeniedException;

    void assertCreateItems() throws AuthorizationDeniedException;

    void assertOpenEditorForItem(TWLibraryItem item) throws AuthorizationDeniedException;

    void assertSaveItem(TWLibraryItem item) throws AuthorizationDeniedException;

    void assertPlaybackItem(TWLibraryItem item) throws AuthorizationDeniedException;

    void assertDebugItem(TWLibraryItem item) throws AuthorizationDeniedException;

    List<Snapshot> filterSnapshots(List<Snapshot> snapshots) throws AlraNoException;
}
