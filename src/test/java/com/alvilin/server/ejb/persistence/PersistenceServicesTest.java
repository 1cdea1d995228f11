/*
 * Checks the user-group store of a server started inside this JVM by the launcher. The first test
 * adds a login user row if it is absent. It then runs the save, find and remove steps inside
 * Subject.doAs, so that the bean calls carry that principal; saves go through the delegate, and
 * lookups alternate between the delegate and the PersistenceServices bean reached over JNDI. The
 * second test points the UserGroup handler setting at CountingHandler, calls POUpdateManager
 * directly and clears the setting afterwards. The third test runs RemoteSaveClient in a second JVM
 * and matches its printed lines.
 */
package com.alvilin.server.ejb.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.PersistenceServiceHandlerConfig;
import com.alvilin.server.UpdateHandler;
import com.alvilin.server.core.POUpdateManager;
import com.alvilin.server.core.PKGeneratorSingleton;
import com.alvilin.server.launcher.ServerLauncher;

import com.alvilin.core.Registry;
import com.alvilin.expimp.TestPackages;

import java.security.PrivilegedExceptionAction;
import java.util.Arrays;
import java.util.List;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;
import javax.security.auth.Subject;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The generic PO store in the server the launcher starts: a user group saved through the delegate
 * (the in-process core), found by id through the PersistenceServices bean, found by filter, and
 * removed through the bean.
 */
public class PersistenceServicesTest
{
    /**
     * One versioning context, built once and passed to every store call in this class.
     */
    private static final VersioningContext NONE = VersioningContext.none();

    @BeforeClass
    public static void startServer() throws Exception
    {
        ServerLauncher.startForTests();
    }

    /**
     * The caller supplies the id, so the uniqueness check can pair a fresh id with a name that is
     * already taken; the other fields are fixed values the save is given.
     */
    private static UserGroup newGroup(ID<POType.UserGroup> id, String name)
    {
        UserGroup group = new UserGroup();
        group.setId(id);
        group.setGroupName(name);
        group.setGroupType(3);
        group.setRecordState(1);
        return group;
    }

    @Test
    public void savedPOIsFoundByIdAndByFilterAndRemoved() throws Exception
    {
        // Bean calls run as a user of the internal registry, as a logged-in client's do.
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate");
        // The user name doubles as the principal name below and must match a row in LSW_USR.
        final String user = "persistenceServicesTest";
        // The insert can safely run again: the aggregate select yields one row, and the HAVING
        // clause drops it once the name exists. For example, with a highest USER_ID of 41 and no
        // such name the row gets 42; on a rerun nothing is inserted; on an empty table coalesce
        // gives 1.
        jdbc.update("insert into LSW_USR (USER_ID, USER_NAME, FULL_NAME) select coalesce(max(USER_ID), 0) + 1, ?, ? from LSW_USR"
            + " having not exists (select 1 from LSW_USR where USER_NAME = ?)", user, user, user);
        Subject subject = new Subject();
        // The lambda implements Principal, so the principal's name is the user name.
        subject.getPrincipals().add(() -> user);
        // The cast selects the PrivilegedExceptionAction overload, so checked exceptions from
        // saveFindAndRemove can leave the action (doAs wraps them); a bare lambda would be
        // ambiguous with PrivilegedAction.
        Subject.doAs(subject, (PrivilegedExceptionAction<Void>) () -> {
            saveFindAndRemove();
            return null;
        });
    }

    private void saveFindAndRemove() throws Exception
    {
        PersistenceServicesDelegate delegate = PersistenceServicesDelegateFactory.getInstance().newInstance();
        // The JNDI object is narrowed to the home interface, and create() on the home gives the
        // remote bean.
        PersistenceServices bean = ((PersistenceServicesHome) PortableRemoteObject.narrow(
            new InitialContext().lookup("ejb/PersistenceServices"), PersistenceServicesHome.class)).create();
        // A new generated id per run; putting it in the name keeps the name unique, which both the
        // filter count of 1 and the duplicate-name refusal depend on.
        ID<POType.UserGroup> id = PKGeneratorSingleton.getInstance().getNewId(POType.UserGroup);
        String name = "PersistenceServicesTest " + ID.getBigDecimal(id);

        delegate.save(NONE, newGroup(id, name));

        UserGroup found = (UserGroup) bean.findByPrimaryKey(NONE, id);
        assertEquals(name, found.getGroupName());
        // The lookup by name must return exactly the group just saved.
        List<UserGroup> byName = delegate.findByFilter(NONE, POType.UserGroup, new FindByNameFilter(name));
        assertEquals(1, byName.size());
        assertEquals(id, byName.get(0).getId());

        // The handler keeps group names unique: a second new group of that name is refused.
        try
        {
            // A fresh id with the same name: only the name clashes.
            delegate.save(NONE, newGroup(PKGeneratorSingleton.getInstance().getNewId(POType.UserGroup), name));
            // fail throws an AssertionError, which is not an AlraNoException, so it passes through
            // the catch below.
            fail("a second group named " + name + " was saved");
        }
        catch (AlraNoException expected)
        {
        }

        // Removal goes through the bean; the quiet lookup then returns null rather than throwing.
        bean.removePO(NONE, id);
        assertNull(delegate.findQuietlyByPrimaryKey(NONE, id));
    }

    /** An update handler (objectToNotifyOnUpdate) that counts the saves and removals it is told of. */
    public static class CountingHandler implements UpdateHandler
    {
        /**
         * The handler is named in the configuration by its class name, so the test reads the
         * counts from the class rather than from an instance. Nothing here resets them.
         */
        static int saved;
        static int removed;

        public void objectSaved(ID<POType<?>> poid)
        {
            saved++;
        }

        public void objectRemoved(ID<POType<?>> poid)
        {
            removed++;
        }
    }

    @Test
    public void theUpdateManagerTellsTheHandlersOfATypeOfItsSavesAndRemovals() throws Exception
    {
        // get() throws NoSuchElementException if no handler of type UserGroup is configured.
        PersistenceServiceHandlerConfig groups = Arrays.stream(TWConfiguration.getInstance().getServer().getPersistenceService()
            .getHandler()).filter(h -> h.getType().equals("UserGroup")).findFirst().get();
        // This changes the shared configuration object, so the finally block must undo it before
        // other tests run.
        groups.setObjectToNotifyOnUpdate(new String[] {CountingHandler.class.getName()});
        try
        {
            POUpdateManager manager = new POUpdateManager();
            // The raw ID type lets this value be passed where ID<POType<?>> is expected.
            ID id = ID.get(POType.UserGroup, 1);
            manager.objectSaved(id);
            manager.objectRemoved(id);
            assertEquals(Arrays.asList(1, 1), Arrays.asList(CountingHandler.saved, CountingHandler.removed));
        }
        finally
        {
            // Clearing the setting stops later saves from notifying CountingHandler.
            groups.setObjectToNotifyOnUpdate(null);
        }
    }

    /**
     * From another JVM over IIOP as a user with rights (RemoteSaveClient): a process app, a type, a
     * service and an environment variable set saved each with its id, a branch, a user added to and
     * removed from an internal group, each read back.
     */
    @Test
    public void remoteClientSavesItemsAndGetsTheirIds() throws Exception
    {
        // The launcher object is needed here only for its naming URL, which the client JVM
        // connects to.
        ServerLauncher server = ServerLauncher.startForTests();
        // At most five digits, shared by the user name, the password and the client's item names;
        // a nanoTime ending in 1234567 gives 34567.
        String n = Long.toString(System.nanoTime() % 100000);
        String user = "remoteSave" + n;
        TestPackages.userWithPassword(user, "pw" + n);
        TestPackages.allowToCreateProcessApps(user);
        // The naming factory and provider URL point the client at this server's naming service;
        // getSecond() is the client's output.
        String output = TestPackages.runJava(Arrays.asList("-Dorg.glassfish.gmbal.no.multipleUpperBoundsException=true",
            "-Dcom.sun.corba.ee.ORBUseDynamicStub=false", "-Djava.naming.factory.initial=com.ibm.websphere.naming.WsnInitialContextFactory",
            "-Djava.naming.provider.url=" + server.getNamingUrl(), RemoteSaveClient.class.getName(), user, "pw" + n, n)).getSecond();
        for (String line : new String[] {"process app: Remote App " + n + " Main", "type: true Order" + n, "service: true Enter Order " + n,
            "environment variables: true endpoint", "branch: Second " + n, "added: [" + user + "]", "removed: []"})
        {
            // Each expected line is matched with its newline, so it cannot match a longer line it
            // is the start of; the full output is the failure message.
            assertTrue(output, output.contains(line + "\n"));
        }
    }
}
