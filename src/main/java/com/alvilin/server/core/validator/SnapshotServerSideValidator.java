/*
 * Reads the named snapshots of the candidate's branch through the SnapshotFactory singleton. It
 * adds a name-not-unique error for each one, other than the candidate itself, whose name matches
 * ignoring case. A candidate with no name produces no errors, and a lookup failure reported as
 * AlraNoException becomes one database-access error.
 */
package com.alvilin.server.core.validator;

import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.i18n.VEMessages;

import java.util.Collection;
import java.util.List;

/**
 * Validates that a snapshot's name is unique among the named snapshots of its branch.
 */
public class SnapshotServerSideValidator extends AbstractServerSideValidator
{

    public static final String MESSAGE_ID_NAME_NOT_UNIQUE = LibraryObjectServerSideValidator.class.getName() +
      ".MESSAGE_ID_NAME_NOT_UNIQUE";
    public static final String MESSAGE_ID_DB_ACCESS_ERROR = LibraryObjectServerSideValidator.class.getName() +
      ".MESSAGE_ID_DB_ACCESS_ERROR";

    
    public void validate(Object pInstance, Collection<ValidationError> pValErrorsColl)
    {

        // The cast throws ClassCastException for anything that is not a Snapshot.
        Snapshot snapshot = (Snapshot) pInstance;

        if (snapshot.getName() == null)
        {
            return;
        }

        SnapshotFactory f = SnapshotFactory.getInstance();
        try
        {
            List<Snapshot> snapshots = f.findNamedSnapshots(snapshot.getBranchId());
            for (Snapshot s: snapshots)
            {
                // Matching uses ID exclusion and a case-insensitive name compare. Snapshots named
                // "Release" and "release" on the same branch clash, while a saved snapshot is not
                // compared with its own stored entry.
                if (!s.getId().equals(snapshot.getId()) &&
                    s.getName().equalsIgnoreCase(snapshot.getName()))
                {
                    String msgParam1 = "Snapshot";
                    String msgParam2 = snapshot.getName();
                    String message = VEMessages.getMessage(
                        "server.ejb.persistence.DefaultHandler.name_must_be_unique",
                        new Object[] { msgParam1, msgParam2 });
                    pValErrorsColl.add(
                        new ValidationError(
                            4,
                            snapshot,
                            "name",
                            MESSAGE_ID_NAME_NOT_UNIQUE,
                            message));
                }
            }
        }
        catch (AlraNoException twe)
        {
            // toString is used when the exception has no message, so a message-less failure still
            // yields text for the error.
            String message = twe.getMessage() != null ? twe.getMessage() : twe.toString();
            pValErrorsColl.add(
                new ValidationError(
                    4,
                    snapshot,
                    "name",
                    MESSAGE_ID_DB_ACCESS_ERROR,
                    message)
            );
        }
    }
}
