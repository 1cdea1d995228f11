/*
 * Runs end-to-end imports of hand-built legacy export documents into a freshly created process
 * app, then reads the stored results back to check them. newProcessApp starts the server once and
 * creates the app whose branch tip every import and lookup uses. importDocument wraps a service
 * fragment and a defaults fragment in a root element carrying a build version, writes the result
 * to a temporary file and hands it to the import service with a conflict-resolution code. The
 * service and item helpers then find results by name and guid, so the tests rely on importing
 * their services under different names.
 */
package com.alvilin.expimp.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.delegate.ExportImportServiceDelegateFactory;
import com.alvilin.client.persistence.ProjectDefaultsFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.expimp.TWImportInfo;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.launcher.ServerLauncher;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.jdom.Element;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Imports of legacy (6.x) export documents into a process app's branch through the export/import
 * service: the legacy upgrade steps from V700Transformation on, then the service and project
 * defaults handlers, creating and overlaying.
 */
public class LegacyImportTest
{
    /**
     * The first %s is the description and the second is a slot for extra items; the template
     * itself holds only the End item i1, a link from i2 to i1 and one string parameter.
     */
    private static final String SERVICE = "<process><processId>p1</processId><name>Legacy Service</name>"
        + "<description>%s</description><guid>guid:legacy1</guid><exposedType>1</exposedType>"
        + "<processParameter><processParameterId>pp1</processParameterId><name>customer</name><parameterType>1</parameterType>"
        + "<isArrayOf>false</isArrayOf></processParameter>"
        + "<item><processItemId>i1</processItemId><name>End</name><tWComponentName>ExitPoint</tWComponentName><guid>guid:end</guid></item>"
        + "%s"
        + "<link><fromProcessItemId>i2</fromProcessItemId><toProcessItemId>i1</toProcessItemId><endStateId>x</endStateId></link></process>";
    /**
     * Fills the item slot of SERVICE with a send task (i2) and a coach (i3) carrying a
     * CoachDesignerHTML resource, the two pieces the first test expects the upgrade to rewrite and
     * strip.
     */
    private static final String SEND_TASK = "<item><processItemId>i2</processItemId><name>Send</name><tWComponentName>TaskSender</tWComponentName>"
        + "<guid>guid:send</guid><TWComponent><attachedProcessId>7</attachedProcessId></TWComponent></item>"
        + "<item><processItemId>i3</processItemId><name>Form</name><tWComponentName>Coach</tWComponentName><guid>guid:coach</guid>"
        + "<TWComponent><CoachResources><virtualName>CoachDesignerHTML</virtualName></CoachResources></TWComponent></item>";
    /**
     * The single %s is the description, which the overlay test reads back to see which import's
     * defaults are stored.
     */
    private static final String DEFAULTS = "<projectDefaults><projectDefaultsId>d1</projectDefaultsId><name>Defaults</name>"
        + "<description>%s</description><guid>guid:defaults</guid><defaultJsRefs>a.js</defaultJsRefs></projectDefaults>";

    /**
     * Created once in newProcessApp and shared by both tests, which read and write only its tip.
     */
    private static ID<POType.Branch> app;

    @BeforeClass
    public static void newProcessApp() throws Exception
    {
        ServerLauncher.startForTests();
        TestPackages.asUser("legacyImportTest", () -> {
            // Keeps the last five digits of nanoTime so that separate runs get distinct names,
            // e.g. 123456789 % 100000 gives "56789" and the acronym "LGA56789".
            String n = Long.toString(System.nanoTime() % 100000);
            app = TestPackages.newProject("Legacy App " + n, "LGA" + n, false);
        });
    }

    private static void importDocument(String version, String service, String defaults, int conflictResolution) throws Exception
    {
        File file = File.createTempFile("legacy", ".xml");
        file.deleteOnExit();
        // The root element's buildVersion carries the release the document claims to come from,
        // which is the only part of the envelope the tests vary.
        Files.write(file.toPath(), ("<alrano buildVersion=\"" + version + "\">" + service + defaults + "</alrano>").getBytes(StandardCharsets.UTF_8));
        // The code is passed straight to the import; the overlay test uses 2 and the upgrade test
        // uses 1.
        TWImportInfo info = new TWImportInfo(conflictResolution, null);
        info.loadProcessDefinitions(file);
        ExportImportServiceDelegateFactory.getInstance().newInstance().importModel(VersioningContext.forTipOfBranch(app), info);
    }

    /**
     * Returns the first process at the branch tip whose name matches exactly, or null when none
     * does.
     */
    private static TWProcess service(String name) throws Exception
    {
        for (TWProcess process : TWProcessFactory.getInstance().findAll(VersioningContext.forTipOfBranch(app)))
        {
            if (name.equals(process.getName()))
            {
                return process;
            }
        }
        return null;
    }

    /**
     * Returns the first item of the process whose guid matches, or null when none does.
     */
    private static TWProcessItem item(TWProcess process, String guid)
    {
        for (TWProcessItem item : process.getProcessItems())
        {
            if (guid.equals(item.getGuid()))
            {
                return item;
            }
        }
        return null;
    }

    @Test
    public void legacyServiceGoesThroughTheUpgradeStepsIntoTheBranch() throws Exception
    {
        TestPackages.asUser("legacyImportTest", () -> {
            // Renaming the service keeps it apart from the "Legacy Service" that the other test
            // imports and looks up by name.
            importDocument("6.2.0", String.format(SERVICE, "first", SEND_TASK).replace("Legacy Service", "Upgraded Service"), "", 1);
            TWProcess process = service("Upgraded Service");
            assertNotNull(process);
            Element stored = process.toXML();
            // V700Transformation: the retired send task became a script step
            assertEquals("Script", item(process, "guid:send").getTWComponentName());
            // Index 1 relies on the stored items keeping the document's order: End, then Send,
            // then Form.
            Element send = (Element) stored.getChildren("item").get(1);
            assertEquals("log.warn(\"The Send Task service component is no longer supported.\");", send.getChild("TWComponent").getChildText("script"));
            // V720Transformation: the coach designer's HTML resource is gone
            Element coach = (Element) stored.getChildren("item").get(2);
            assertNull(coach.getChild("TWComponent").getChild("CoachResources"));
            // Only the single link from the document is expected to be stored.
            assertEquals(1, stored.getChildren("link").size());
        });
    }

    @Test
    public void legacyServiceAndProjectDefaultsAreCreatedThenOverlaid() throws Exception
    {
        TestPackages.asUser("legacyImportTest", () -> {
            importDocument("7.2.0", String.format(SERVICE, "first", ""), String.format(DEFAULTS, "first"), 2);
            TWProcess process = service("Legacy Service");
            assertEquals("guid:legacy1", process.getGuid());
            assertEquals(Integer.valueOf(1), process.getExposedType());
            // Kept so that, after the second import, the test can tell whether the existing
            // parameter was reused or replaced.
            ID<?> parameterId = process.getProcessParameters().get(0).getId();
            assertEquals("first", ProjectDefaultsFactory.getInstance().find(VersioningContext.forTipOfBranch(app)).getDescription());

            // the same items again: overlaid, the parameter matched by type and name keeps its id
            importDocument("7.2.0", String.format(SERVICE, "second", "").replace("pp1", "pp9"), String.format(DEFAULTS, "second"), 2);
            process = service("Legacy Service");
            assertEquals("second", process.getDescription());
            // Every count stays at one after the overlay, showing that nothing was duplicated
            // alongside the existing parameter, item and link.
            assertEquals(1, process.getProcessParameters().size());
            TWProcessParameter parameter = process.getProcessParameters().get(0);
            assertEquals(parameterId, parameter.getId());
            assertEquals(1, process.getProcessItems().size());
            assertEquals(1, process.toXML().getChildren("link").size());
            assertEquals("second", ProjectDefaultsFactory.getInstance().find(VersioningContext.forTipOfBranch(app)).getDescription());
            assertTrue(TWProcessFactory.getInstance().findAll(VersioningContext.forTipOfBranch(app)).size() >= 1);
        });
    }
}
