package com.alvilin.client;

import com.alvilin.client.delegate.CommonServicesDelegateFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

/**
 * Acts as a grab-bag for constants and utility methods related to the
 * System Toolkit project.
 *
 * Currently, we store data for the System Toolkit in a project inside
 * AlraNo, which the system regards as a special project.
 */
public class SystemToolkit {
    public static final ID<POType.Project> PROJECT_ID =
        ID.get(POType.Project, "1b351583-e5cb-43b7-baee-340a63130ea7");

    /** The "short name" is the shorthand by which people address System
        Toolkit content in references. */
    public static final String PROJECT_SHORT_NAME = "TWSYS";

    public static final ID<POType.Branch> BRANCH_ID =
        ID.get(POType.Branch, "0798815e-0346-4ef4-8946-ab4301c9f340");

    /**
     * Get the key used to store the default snapshot for the given system project in system properties.  This
     * is "DefaultSnapshotForSystemProject_" followed by the external form of the project id.
     */
    public static String getDefaultSnapshotForSystemProjectKey(ID<POType.Project> systemProjectStrategy) {
        // For PROJECT_ID the key is "DefaultSnapshotForSystemProject_" followed by
        // ID.toExternalString(PROJECT_ID).
        return "DefaultSnapshotForSystemProject_" + ID.toExternalString(systemProjectStrategy);
    }

    /**
     * Sets the default snapshot for the given system project in the system property named by
     * getDefaultSnapshotForSystemProjectKey, if it is newer than the current default or no default is stored yet.
     */
    public static void setDefaultSnapshotForSystemProject(ID<POType.Project> systemProjectStrategy, ID<POType.Snapshot> defaultSnapshot)
        throws AlraNoException {

        String systemPropertyKey = getDefaultSnapshotForSystemProjectKey(systemProjectStrategy);
        String systemPropertyValue = ID.toExternalString(defaultSnapshot);

        try {
            final Snapshot currentSystemSnapshot = SnapshotFactory.getInstance().findByPrimaryKey(findDefaultSnapshotForSystemProject(systemProjectStrategy, PROJECT_SHORT_NAME));
            final Snapshot newSystemSnapshot = SnapshotFactory.getInstance().findByPrimaryKey(defaultSnapshot);
            // Only a strictly newer snapshot (compareTo > 0) is written. The same snapshot or an
            // older one leaves the property as it is.
            if (newSystemSnapshot.compareTo(currentSystemSnapshot) > 0) {
                CommonServicesDelegateFactory.getInstance().newInstance().setSystemProperty(systemPropertyKey, systemPropertyValue);
            }
        } catch (AlraNoException te) {
            // A missing default is recognised only by comparing the message text with
            // noDefaultSnapshotErrorMessage, so rewording that message disables this branch. Any
            // other AlraNoException is rethrown and nothing is written.
            if (te.getMessage().equals(noDefaultSnapshotErrorMessage(PROJECT_SHORT_NAME))) {
                // no default snapshot is stored yet
                CommonServicesDelegateFactory.getInstance().newInstance().setSystemProperty(systemPropertyKey, systemPropertyValue);
            } else {
                throw te;
            }
        }
    }

    /**
     * Returns the default snapshot stored in the system properties for the given system project.
     * @throws AlraNoException if no default snapshot is stored for the project.
     * @param systemProjectStrategy reference to the system strategy
     * @param systemProjectShortName short name of system project
     * @return the default snapshot for the system project.
     */
    public static ID<POType.Snapshot> findDefaultSnapshotForSystemProject(
        ID<POType.Project> systemProjectStrategy, String systemProjectShortName)
        throws AlraNoException {

        String key = getDefaultSnapshotForSystemProjectKey(systemProjectStrategy);
        String value =
            CommonServicesDelegateFactory.getInstance().newInstance().getSystemProperty(key);

        // With no stored value, this throws the exact message that
        // setDefaultSnapshotForSystemProject matches on.
        if (value == null) {
            throw new AlraNoException(
                noDefaultSnapshotErrorMessage(systemProjectShortName));
        }

        // The stored value is the external form written by setDefaultSnapshotForSystemProject,
        // parsed back and cast to a snapshot id.
        ID<POType.Snapshot> result =
            POType.Snapshot.cast(ID.fromExternalString(value));

        return result;
    }

    /**
     * Returns the default snapshot of the System Toolkit project, referenced in the system
     * properties.
     * @return default snapshot, specified in system properties, associated with system strategy.
     * @throws AlraNoException if findDefaultSnapshotForSystemProject can't find a snapshot ID.
     */
    public static ID<POType.Snapshot> findDefaultSnapshotForSystemToolkit()
        throws AlraNoException {

        return findDefaultSnapshotForSystemProject(PROJECT_ID, PROJECT_SHORT_NAME);
    }

    /**
     * Used both for the throw in findDefaultSnapshotForSystemProject and for the string match in
     * setDefaultSnapshotForSystemProject. Both must build it from the same short name to match.
     */
    private static String noDefaultSnapshotErrorMessage(final String systemProjectShortName) {
        return "No default snapshot found for system project " + systemProjectShortName + ".  Please ensure that system data has been imported.";
    }
}
