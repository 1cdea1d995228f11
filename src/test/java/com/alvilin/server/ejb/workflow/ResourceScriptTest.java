/*
 * Checks that a service's script reads tw.resource messages only from the resource bundle groups
 * the service links. The test creates two groups, Labels and Other, each with a greeting key. It
 * saves services from GREET that link only Labels and runs them through ServiceRuntimeTest.
 * Reading Labels yields its greeting; reading Other fails with the not-attached error.
 */
package com.alvilin.server.ejb.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.TWResourceBundleGroupFactory;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.WorkflowManagerException;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.launcher.ServerLauncher;

import org.junit.Test;

/** A service's script reads the messages of the resource bundle groups its service links (tw.resource); a group it does not link is refused. */
public class ResourceScriptTest
{
    private static final String USER = "resourceScriptTest";

    /** Script: text is the greeting of the group named %3$s; the service links the group %4$s. */
    private static final String GREET = "<process><startingProcessItemId>S1</startingProcessItemId>"
        + "<processParameter><processParameterId>P1</processParameterId><name>text</name><parameterType>2</parameterType><classId>%2$s</classId></processParameter>"
        + "<resourceProcessLink><resourceBundleGroupId>%4$s</resourceBundleGroupId></resourceProcessLink>"
        + "<item><processItemId>S1</processItemId><name>Greet</name><tWComponentName>Script</tWComponentName><guid>g1</guid>"
        + "<TWComponent><script>tw.local.text = tw.resource.%3$s.greeting;</script></TWComponent></item>"
        + "<item><processItemId>E</processItemId><name>End</name><tWComponentName>ExitPoint</tWComponentName><guid>g2</guid></item>"
        + "<link><fromProcessItemId>S1</fromProcessItemId><toProcessItemId>E</toProcessItemId><endStateId>out</endStateId></link></process>";

    @Test
    public void aScriptReadsTheMessagesOfTheGroupsItsServiceLinks() throws Exception
    {
        ServerLauncher.startForTests();
        // A suffix from nanoTime keeps project names and acronyms distinct across runs.
        final String n = Long.toString(System.nanoTime() % 100000);
        TestPackages.allowToCreateProcessApps(USER);
        TestPackages.asUser(USER, () -> {
            VersioningContext tip = VersioningContext.forTipOfBranch(((Branch) TestPackages.repository()
                .createNewProject("Resources " + n, "Main", "RS" + n, "", false).getSecond()).getBranchId());
            // Only the reference to Labels is kept, and both services get it as their one linked
            // group.
            String labels = Reference.toExternalString(Reference.getLocalReference(group(tip, "Labels", "Hello").getId()));
            // Other is saved in the same app but is never linked.
            group(tip, "Other", "Hi");
            // %3$s and %4$s are replaced here, before save formats %1$s and %2$s. Passing null to
            // run means no amount input is given, which GREET does not need.
            assertEquals("Hello", ServiceRuntimeTest.run(tip, ServiceRuntimeTest.save(tip, "Greet",
                GREET.replace("%3$s", "Labels").replace("%4$s", labels)), null).get("text"));
            try
            {
                // The link is the same, but the script names Other, so the run must fail with the
                // not-attached message.
                ServiceRuntimeTest.run(tip, ServiceRuntimeTest.save(tip, "Other", GREET.replace("%3$s", "Other").replace("%4$s", labels)), null);
                fail("a group the service does not link");
            }
            catch (WorkflowManagerException e)
            {
                assertTrue(e.getMessage(), e.getMessage().contains("Resource Bundle Group with name Other is not attached."));
            }
        });
    }

    private static TWResourceBundleGroup group(VersioningContext tip, String name, String greeting) throws Exception
    {
        TWResourceBundleGroup group = TWResourceBundleGroupFactory.getInstance().create();
        group.setName(name);
        group.addKey("greeting").setValue("", greeting);
        // The group is saved at the tip, the same context the services are saved and run in.
        TWResourceBundleGroupFactory.getInstance().save(tip, group);
        return group;
    }
}
