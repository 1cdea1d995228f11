/*
 * Creates a new process app branch, saves an environment variable set on its tip holding
 * server.url and a few nested names, and takes a snapshot of it. Then, as a user inserted into
 * LSW_USR, it reads and writes variables of that snapshot through the EnvironmentServices bean.
 * The test checks that a value set on the snapshot replaces the default there while the tip's
 * snapshot context still gives the default. It also checks that a name which is only a prefix
 * cannot be read, and that lookupChildrenInContext returns only the direct children of a prefix.
 */
package com.alvilin.server.ejb.environment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.alvilin.client.persistence.EnvironmentType;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentVariableFactory;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.EnvironmentVariableSetFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.server.launcher.ServerLauncher;

import java.security.PrivilegedExceptionAction;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;
import javax.security.auth.Subject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * Environment variables of a snapshot, read and set through the EnvironmentServices bean of the
 * server the launcher starts.
 */
public class EnvironmentServicesTest
{
    /**
     * nanoTime in base 36, used in the app's name and acronym so each run creates a new app.
     */
    private static final String RUN = Long.toString(System.nanoTime(), 36);

    @BeforeClass
    public static void startServer() throws Exception
    {
        ServerLauncher.startForTests();
    }

    @Test
    public void variablesOfASnapshotAreReadAndSet() throws Exception
    {
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate");
        final String user = "environmentServicesTest";
        // The having clause turns the insert into a no-op once the user exists, so repeated runs
        // share one user record; otherwise the new USER_ID is max plus 1.
        jdbc.update("insert into LSW_USR (USER_ID, USER_NAME, FULL_NAME) select coalesce(max(USER_ID), 0) + 1, ?, ? from LSW_USR"
            + " having not exists (select 1 from LSW_USR where USER_NAME = ?)", user, user, user);

        // A process app whose variable set holds server.url, then a snapshot of it.
        ID<POType.Branch> branch = VersionedAccess.get().createNewBranch(
            BranchCreationDetails.forNewProject("Env " + RUN, "EN" + RUN, "", false, "Main", null, false), () -> null);
        // Every read and save below works on the tip of the new branch until the snapshot is
        // taken.
        VersioningContext tip = VersioningContext.forTipOfBranch(branch);
        // The new branch may already carry a variable set; if it does, that set is changed and
        // saved again, otherwise a new set is created.
        EnvironmentVariableSet set = EnvironmentVariableSetFactory.getInstance().find(tip);
        if (set == null)
        {
            set = EnvironmentVariableSetFactory.getInstance().createEnvironmentVariableSet();
        }
        else
        {
            set.setRecordState(3);
        }
        EnvironmentVariable variable = EnvironmentVariableFactory.getInstance().create();
        variable.setName("server.url");
        variable.setDefaultValue("http://default");
        // The Production default differs from the general default; the reads below still expect
        // the general default.
        variable.setDefaultForEnvironment(EnvironmentType.BasicType.Production, "http://production");
        set.addEnvironmentVariable(variable);
        // server.db.host makes server.db an intermediate; mail.host comes before the variable mail.
        for (String name : new String[] {"server.db.host", "mail.host", "mail"})
        {
            EnvironmentVariable other = EnvironmentVariableFactory.getInstance().create();
            other.setName(name);
            other.setDefaultValue(name);
            set.addEnvironmentVariable(other);
        }
        // The set is saved before the snapshot is taken, so the snapshot holds all four variables.
        EnvironmentVariableSetFactory.getInstance().save(tip, set);
        // writeAccess runs the lambda with a mutable snapshot context for the tip; naming the
        // snapshot and returning its id gives the context that every bean call below uses.
        final VersioningContext snapshot = VersioningContext.forSnapshot(VersionedAccess.get().writeAccess(tip,
            (AlraNoCallable<ID<POType.Snapshot>, AlraNoException>) () -> {
                VersionedAccess.get().getThreadMutableSnapshotContext().setSnapshotNameAndAcronym("v1", "V1");
                return VersionedAccess.get().getThreadMutableSnapshotContext().getSnapshotId();
            }));

        Subject subject = new Subject();
        subject.getPrincipals().add(() -> user);
        Subject.doAs(subject, (PrivilegedExceptionAction<Void>) () -> {
            // The home is narrowed with PortableRemoteObject, as an IIOP reference needs, before
            // create.
            EnvironmentServices bean = ((EnvironmentServicesHome) PortableRemoteObject.narrow(
                new InitialContext().lookup("ejb/EnvironmentServices"), EnvironmentServicesHome.class)).create();
            // Before any set, the snapshot gives the variable's general default.
            assertEquals("http://default", bean.getNamedValue(snapshot, "server.url"));
            bean.setNamedValue(snapshot, "server.url", "http://snapshot");
            assertEquals("http://snapshot", bean.getNamedValue(snapshot, "server.url"));
            // toSnapshot(tip) is a different context, so the value set on the snapshot above does
            // not show there.
            assertEquals("http://default", bean.getNamedValue(VersioningContext.toSnapshot(tip), "server.url"));
            // A second set replaces the snapshot's value; it does not add another one.
            bean.setNamedValue(snapshot, "server.url", "http://changed");
            assertEquals("http://changed", bean.getNamedValue(snapshot, "server.url"));
            // "server" is only the prefix of a name: no variable to read.
            try
            {
                bean.getNamedValue(snapshot, "server");
                fail("the prefix of a variable's name was read as a variable");
            }
            catch (AlraNoException expected)
            {
            }
            // Only the direct children of server, and a variable that is also a prefix is read.
            Set<String> children = new TreeSet<String>();
            // The children come back as plain objects and are cast to EnvironmentVariable for
            // their names; the TreeSet makes the comparison independent of order.
            for (Object child : bean.lookupChildrenInContext(snapshot, "server"))
            {
                children.add(((EnvironmentVariable) child).getName());
            }
            // server.db.host appears only as its intermediate server.db, and nothing deeper is
            // listed.
            assertEquals(new TreeSet<String>(Arrays.asList("server.db", "server.url")), children);
            // mail is read as a variable even though mail.host lies under it.
            assertEquals("mail", bean.getNamedValue(snapshot, "mail"));
            return null;
        });
    }
}
