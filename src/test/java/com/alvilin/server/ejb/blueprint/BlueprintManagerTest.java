/*
 * Drives the BlueprintManager bean end to end against a local BlueprintServer that the test starts
 * itself. It registers a user and a "sales" project on that service, then, as a user allowed to
 * create process apps, logs in, publishes a newly saved BPD, subscribes the BPD to the published
 * process, pulls a renamed process back with update and unsubscribes. The service URL links every
 * bean call to it, and the session that login returns is passed to each later call. The finally
 * block stops the service whether the assertions pass or fail.
 */
package com.alvilin.server.ejb.blueprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.BPDTransferDataHelperFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.blueprint.BlueprintSession;
import com.alvilin.data.blueprint.Process;
import com.alvilin.data.blueprint.Project;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.launcher.ServerLauncher;

import java.net.URL;
import java.util.Collections;
import java.util.List;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.junit.Test;

import standin.blueprint.BlueprintServer;

/**
 * A BPD published to the modelling service (its stand-in) and subscribed to its process there,
 * through the BlueprintManager bean.
 */
public class BlueprintManagerTest
{
    @Test
    public void publishAndSubscribeABPD() throws Exception
    {
        ServerLauncher.startForTests();
        // The user and the project are registered before start returns the URL. The key "sales" is
        // what publish and getBlueprintProcesses are given below, and "Sales" is the name the
        // project list must show.
        final BlueprintServer service = new BlueprintServer();
        service.addUser("modeler", "secret", "acme");
        service.addProject("sales", "Sales");
        final URL url = service.start();
        // A suffix from 0 to 99999 keeps the process app name and acronym apart between runs; for
        // example, a nanoTime of 123456789 gives "56789".
        final String n = Long.toString(System.nanoTime() % 100000);
        try
        {
            TestPackages.allowToCreateProcessApps("blueprintTest");
            TestPackages.asUser("blueprintTest", () -> {
                // The bean is looked up through JNDI and narrowed from its home interface, inside
                // the user's body so that every call runs as that user.
                BlueprintManager bean = ((BlueprintManagerHome) PortableRemoteObject.narrow(
                    new InitialContext().lookup("ejb/BlueprintManager"), BlueprintManagerHome.class)).create();
                try
                {
                    // Only a thrown AlraNoException with this exact message passes; if login
                    // returns, fail ends the test.
                    bean.login(url, "modeler", "wrong");
                    fail("a wrong password logged in");
                }
                catch (AlraNoException expected)
                {
                    assertEquals("The user name or password is not correct.", expected.getMessage());
                }
                BlueprintSession session = bean.login(url, "modeler", "secret");
                // The first project listed must be the one registered above.
                assertEquals("Sales", ((Project) bean.getBlueprintProjects(session).get(0)).getName());

                ID<POType.Branch> app = TestPackages.newProject("Blueprint App " + n, "BP" + n, false);
                VersioningContext tip = VersioningContext.forTipOfBranch(app);
                BPDTransferDataHelper bpd = BPDTransferDataHelperFactory.getInstance().create();
                bpd.setName("Order");
                // The BPD id is read only after this save.
                BPDTransferDataHelperFactory.getInstance().save(tip, bpd);
                ID<POType.BPD> bpdId = bpd.getId();

                // The returned process id on the service is later given as the subscription target
                // for this BPD.
                String processId = bean.publish(session, tip, bpdId, "sales", false);
                List processes = bean.getBlueprintProcesses(session, "sales");
                assertEquals("Order", ((Process) processes.get(0)).getName());

                bean.subscribe(session, tip, Collections.singletonMap(bpdId, processId));
                // The service now holds a process under the same id with a new name, so update
                // must copy "Order handling" into the BPD stored at the branch tip.
                service.addProcess("sales", processId, "Order handling");
                bean.update(session, tip, bpdId);
                assertEquals("Order handling", BPDTransferDataHelperFactory.getInstance().findByPrimaryKey(tip, bpdId).getName());
                // Published again under its subscribed process: no second process.
                assertEquals(processId, bean.publish(session, tip, bpdId, "sales", false));
                // The process count stays 1 after the second publish.
                assertEquals(1, bean.getBlueprintProcesses(session, "sales").size());

                bean.unsubscribe(session, tip, bpdId);
                try
                {
                    // Once unsubscribed, update must fail with a message containing "not
                    // subscribed".
                    bean.update(session, tip, bpdId);
                    fail("an unsubscribed BPD was updated");
                }
                catch (AlraNoException expected)
                {
                    assertTrue(expected.getMessage(), expected.getMessage().contains("not subscribed"));
                }
            });
        }
        finally
        {
            service.stop();
        }
    }
}
