/*
 * Exercises the designer's library operations on a started server, with each test creating its own
 * process app under a numeric suffix. The first test stores a one-byte web asset, finds it in the
 * library tree, renames it and deletes it. The second saves a complex type and a human service
 * that a diagram references, and expects deleting either to be refused, while a rename and a
 * duplicate of the diagram carry their names into the stored diagrams. The third seeds a tagged
 * asset in process and then runs RemoteLibraryClient in separate JVMs whose naming properties
 * point at the server. The find helper links all three tests, picking an element by name.
 */
package com.alvilin.server.ejb.clientservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.client.delegate.BusinessDelegateException;
import com.alvilin.client.delegate.ClientServicesDelegate;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.delegate.common.LibraryDependencyException;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeNode;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.ManagedAssetFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.core.ManagedAssetHelper;
import com.alvilin.server.launcher.ServerLauncher;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The designer's library calls through the client services delegate: the library tree of a
 * process app, rename and delete of an item (refused for one a BPD uses), the org management licence check.
 */
public class ClientServicesTest
{
    @Test
    public void libraryTreeListsTheItemsOfAProcessApp() throws Exception
    {
        ServerLauncher.startForTests();
        final String n = Long.toString(System.nanoTime() % 100000);
        TestPackages.allowToCreateProcessApps("libraryTest");
        TestPackages.asUser("libraryTest", () -> {
            ClientServicesDelegate delegate = ClientServicesDelegateFactory.getInstance().newInstance();
            // On the test server the org management licence check reports false.
            assertFalse(delegate.isOrgManagementSKUEnabled());

            ID<POType.Branch> app = TestPackages.newProject("Library App " + n, "LIB" + n, false);
            VersioningContext tip = VersioningContext.forTipOfBranch(app);
            ManagedAsset asset = ManagedAssetFactory.getInstance().create();
            asset.setName("notes.txt");
            asset.setAssetType(ManagedAsset.AssetType.WEB);
            // One byte, 'x', with a length of 1, so the asset has content to store.
            ManagedAssetHelper.addStream(asset, null, new ByteArrayInputStream(new byte[] { 'x' }), 1);
            ManagedAssetFactory.getInstance().save(tip, asset);

            // The library tree must list the asset as a ManagedAsset element bound to the same tip
            // it was saved in.
            TWTreeElement element = find(delegate.getLibrary(tip), "notes.txt");
            assertEquals(POType.ManagedAsset, element.getElementType());
            assertEquals(tip, element.getVersioningContext());

            delegate.libraryRename(element, "readme.txt");
            // After the rename, the old name is gone from the asset list and the new one is found;
            // the renamed element is the node deleted next.
            assertEquals(null, find(delegate.getTWTreeElements(tip, POType.ManagedAsset), "notes.txt"));
            TWTreeElement renamed = find(delegate.getTWTreeElements(tip, POType.ManagedAsset), "readme.txt");

            List<TWTreeNode> nodes = new ArrayList<TWTreeNode>(Collections.singletonList(renamed));
            // Deleting the single node returns one entry, and afterwards the app has no managed
            // assets left.
            assertEquals(1, delegate.libraryDelete(tip, nodes, false).size());
            assertTrue(delegate.getTWTreeElements(tip, POType.ManagedAsset).isEmpty());
        });
    }

    /**
     * A variable type and a service that a BPD uses (a variable's type, an activity's attached
     * service) are not deleted; the BPD renamed, its diagram has the new name, and so has a duplicate's.
     */
    @Test
    public void itemsABpdUsesAreNotDeleted() throws Exception
    {
        ServerLauncher.startForTests();
        final String n = Long.toString(System.nanoTime() % 100000);
        TestPackages.allowToCreateProcessApps("libraryTest");
        TestPackages.asUser("libraryTest", () -> {
            ClientServicesDelegate delegate = ClientServicesDelegateFactory.getInstance().newInstance();
            // Each test run gets a fresh process app, so items from earlier runs cannot satisfy
            // the lookups.
            VersioningContext tip = VersioningContext.forTipOfBranch(TestPackages.newProject("Used App " + n, "USE" + n, false));
            TWClass type = TWClassFactory.getInstance().create();
            type.setName("Order" + n);
            type.setType(TWClass.COMPLEX_TYPE);
            TWClassFactory.getInstance().save(tip, type);
            TWProcess service = TWProcessFactory.getInstance().createProcess();
            service.setName("Review" + n);
            service.setProcessType(TWProcess.ServiceType.HUMAN.getType());
            TWProcessFactory.getInstance().save(tip, service);
            BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Uses" + n);
            BPDPoolImpl pool = (BPDPoolImpl) diagram.getPools().get(0);
            // The pool's private variable of the complex type is the first dependency on an item.
            pool.createPrivateVariable("order", Reference.getLocalReference(type.getId()));
            BPDFlowObjectImpl review = (BPDFlowObjectImpl) ((BPDLaneImpl) pool.createLane("Clerk", 150)).createFlowObject("Activity", "Review");
            BPDTaskActivityImpl task = new BPDTaskActivityImpl();
            // The service attached to the task activity is the second dependency.
            task.setAttachedActivityId(Reference.getLocalReference(service.getId()));
            ((BPDActivityImpl) review.getComponent()).setImplementation(task);
            BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);
            // For each used item, libraryDelete must throw a BusinessDelegateException whose cause
            // is a LibraryDependencyException, and the item must still be in the library. If the
            // delete returns instead, the AssertionError is not caught by that catch and fails the
            // test.
            for (String used : new String[] { "Order" + n, "Review" + n })
            {
                try
                {
                    delegate.libraryDelete(tip, new ArrayList<TWTreeNode>(Collections.singletonList(find(delegate.getLibrary(tip), used))), false);
                    throw new AssertionError(used + " deleted");
                }
                catch (BusinessDelegateException refused)
                {
                    assertTrue(used, refused.getCause() instanceof LibraryDependencyException && find(delegate.getLibrary(tip), used) != null);
                }
            }
            // renamed, the BPD's diagram takes the name, which names the instances a run starts
            delegate.libraryRename(find(delegate.getLibrary(tip), "Uses" + n), "Renamed" + n);
            assertEquals("Renamed" + n, BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(tip, diagram.getId(), false).getName());
            // duplicated (the library's Duplicate), the copy's diagram has the copy's name
            RepositoryServicesDelegateFactory.getInstance().newInstance().duplicateItemsWithinProject(tip, Collections.singletonList(diagram.getId()));
            // The duplicate takes the name with " 2" appended; for example, "Renamed123" gives
            // "Renamed123 2". Its own stored diagram must carry that name.
            assertEquals("Renamed" + n + " 2", BPDBusinessProcessDiagramFactory.getInstance()
                .findByPrimaryKey(tip, find(delegate.getLibrary(tip), "Renamed" + n + " 2").getId(), false).getName());
        });
    }

    /**
     * Scans the elements in order and returns the first whose name equals the given one, or null
     * if none does. An element with a null name never matches, since equals is called on the name
     * being sought.
     */
    private static TWTreeElement find(Iterable<? extends TWTreeElement> elements, String name)
    {
        for (TWTreeElement element : elements)
        {
            if (name.equals(element.getName()))
            {
                return element;
            }
        }
        return null;
    }

    /**
     * ClientServices over IIOP from another JVM: the library of a process app with its item's tags; a wrong password is refused;
     * the designer's node of the server reads it there.
     */
    @Test
    public void libraryIsReadOverIiopByTheLoggedInUser() throws Exception
    {
        // The launcher is kept for its naming URL, which the child JVMs need.
        ServerLauncher server = ServerLauncher.startForTests();
        final String n = Long.toString(System.nanoTime() % 100000);
        final String user = "remoteLibrary" + n;
        // The user gets a password because the remote client logs in with one.
        TestPackages.userWithPassword(user, "pw" + n);
        TestPackages.allowToCreateProcessApps(user);
        // A one-element array lets the lambda hand the branch's external id string out to the code
        // that builds the child's arguments.
        final String[] branch = new String[1];
        TestPackages.asUser(user, () -> {
            ID<POType.Branch> app = TestPackages.newProject("Remote App " + n, "REM" + n, false);
            branch[0] = ID.toExternalString(app);
            VersioningContext tip = VersioningContext.forTipOfBranch(app);
            ManagedAsset asset = ManagedAssetFactory.getInstance().create();
            asset.setName("remote.txt");
            asset.setAssetType(ManagedAsset.AssetType.WEB);
            ManagedAssetHelper.addStream(asset, null, new ByteArrayInputStream(new byte[] { 'x' }), 1);
            ManagedAssetFactory.getInstance().save(tip, asset);
            TWTreeElement element = find(ClientServicesDelegateFactory.getInstance().newInstance().getLibrary(tip), "remote.txt");
            // The "shared" tag is saved so that the remote listing can show it as "[shared]".
            element.addTag("shared");
            ClientServicesDelegateFactory.getInstance().newInstance().librarySaveTags(Collections.singletonList(element));
        });
        // Entries 0 to 3 are JVM properties, with the provider URL at index 3, and the last entry
        // is the main class. The arguments added after it go to that class.
        List<String> naming = Arrays.asList("-Dorg.glassfish.gmbal.no.multipleUpperBoundsException=true",
            "-Dcom.sun.corba.ee.ORBUseDynamicStub=false", "-Djava.naming.factory.initial=com.ibm.websphere.naming.WsnInitialContextFactory",
            "-Djava.naming.provider.url=" + server.getNamingUrl(), RemoteLibraryClient.class.getName());
        List<String> loggedIn = new ArrayList<String>(naming);
        loggedIn.addAll(Arrays.asList(user, "pw" + n, branch[0]));
        // The second value of the pair runJava returns is the text the assertions search.
        String output = TestPackages.runJava(loggedIn).getSecond();
        assertTrue(output, output.contains("item: remote.txt [shared]"));
        List<String> wrong = new ArrayList<String>(naming);
        wrong.addAll(Arrays.asList(user, "wrong", branch[0]));
        output = TestPackages.runJava(wrong).getSecond();
        // A wrong password must print "refused: " and no item line at all.
        assertTrue(output, output.contains("refused: ") && !output.contains("item: "));
        // the designer's node of a server reads that server's library, not the default server's
        List<String> node = new ArrayList<String>(naming);
        // Index 3 is the provider URL entry. It is replaced by another corbaloc address, so the
        // default naming does not lead to this server, and the server's naming URL is passed as a
        // fourth argument after the user, password and branch. The item line is then expected from
        // that argument.
        node.set(3, "-Djava.naming.provider.url=corbaloc:iiop:1.2@127.0.0.1:1/NameService");
        node.addAll(Arrays.asList(user, "pw" + n, branch[0], server.getNamingUrl()));
        output = TestPackages.runJava(node).getSecond();
        assertTrue(output, output.contains("item: remote.txt [shared]"));
    }
}
