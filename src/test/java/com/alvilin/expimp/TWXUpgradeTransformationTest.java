/*
 * Writes a one-object export package stamped with a chosen build version and runs
 * TWXUpgradeTransformation.upgradeToLatestVersionIfNeeded on it. It then reads the web service
 * connector's embedded configuration back to check which upgrade steps changed it. It also checks
 * whether the package is flagged for a coach transform and that a version with no entry is
 * refused.
 */
package com.alvilin.expimp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.TWUUID;
import com.alvilin.core.XMLUtilities;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.expimp.pack.ExportImportPackageReader;
import com.alvilin.expimp.pack.ExportImportPackageWriter;
import com.alvilin.schema.alrano.x700.xpackage.PackageDescriptor;
import com.alvilin.schema.alrano.x700.xpackage.PackageTarget;

import java.io.File;

import org.jdom.Element;
import org.junit.Test;

/**
 * Which upgrade steps of TWConfiguration.xml an export package goes through, by its build: the
 * steps from its version's entry on, none for this build's version, and a refusal for a version
 * with no entry.
 */
public class TWXUpgradeTransformationTest
{
    /**
     * A service holding one WSConnector item. Its definition is configuration XML escaped as text,
     * with a password "pw" and an empty endpointAddress, the two things the upgrade steps touch.
     */
    private static final String SERVICE = "<process><item><tWComponentName>WSConnector</tWComponentName><TWComponent>"
        + "<wsConnectorId>1</wsConnectorId><definition>&lt;config&gt;&lt;httpCredentials&gt;&lt;httpPassword&gt;pw&lt;/httpPassword&gt;"
        + "&lt;/httpCredentials&gt;&lt;endpointAddress/&gt;&lt;/config&gt;</definition></TWComponent></item></process>";

    /**
     * One id per test instance, used both to write the object and to find it again after upgrade.
     */
    private final ID<POType.TWProcess> serviceId = TWUUID.newID(POType.TWProcess);

    private ExportImportPackage packageOf(String buildVersion) throws Exception
    {
        // Only the build version varies between tests; the build id and target ids play no part in
        // the checks below.
        PackageDescriptor descriptor = PackageDescriptor.Factory.newInstance();
        descriptor.setBuildVersion(buildVersion);
        descriptor.setBuildId("b1");
        PackageTarget target = descriptor.addNewTarget();
        target.addNewProject().setId(ID.toExternalString(TWUUID.newID(POType.Project)));
        target.addNewBranch().setId(ID.toExternalString(TWUUID.newID(POType.Branch)));
        target.addNewSnapshot().setId(ID.toExternalString(TWUUID.newID(POType.Snapshot)));
        File file = File.createTempFile("upgrade", ".twx");
        file.deleteOnExit();
        ExportImportPackage archive = new ExportImportPackage(file);
        ExportImportPackageWriter writer = archive.createWriter();
        writer.setDescriptor(descriptor);
        writer.addObject(serviceId, POType.TWProcess.getExportName(), "service", XMLUtilities.stringToElement(SERVICE));
        writer.close();
        return archive;
    }

    private Element upgradedDefinition(ExportImportPackage archive) throws Exception
    {
        // Reads from the archive the upgrade result holds. The definition text is parsed a second
        // time because the XML inside it is escaped.
        ExportImportPackageReader reader = TWXUpgradeTransformation.upgradeToLatestVersionIfNeeded(archive).getArchive().createReader();
        try {
            Element definition = reader.getObjectXml(serviceId).getChild("item").getChild("TWComponent").getChild("definition");
            return XMLUtilities.stringToElement(definition.getText());
        } finally {
            reader.close();
        }
    }

    @Test
    public void packageOfAnOlderVersionGoesThroughEveryLaterStep() throws Exception
    {
        ExportImportPackage archive = packageOf("7.0.1");
        Element config = upgradedDefinition(archive);
        // V70SP1ToV71GA cleared the password, V71GAToV72GA marked the empty endpoint not overridden.
        assertEquals("", config.getChild("httpCredentials").getChildText("httpPassword"));
        assertEquals("false", config.getChild("endpointAddress").getAttributeValue("overrideEndpointAddress"));
        // Upgrading a 7.0.1 package also flags it for a coach transform.
        assertTrue(archive.isCoachTranformRequired());

        // A 7.1.0 package skips the password step, so "pw" stays, but it still gets the endpoint
        // attribute.
        config = upgradedDefinition(packageOf("7.1.0"));
        assertEquals("pw", config.getChild("httpCredentials").getChildText("httpPassword"));
        assertEquals("false", config.getChild("endpointAddress").getAttributeValue("overrideEndpointAddress"));
    }

    @Test
    public void packageOfThisVersionIsLeftAsItIs() throws Exception
    {
        ExportImportPackage archive = packageOf("7.2.0");
        // A 7.2.0 package goes through no step at all: it gets no endpoint attribute and no coach
        // transform flag.
        assertNull(upgradedDefinition(archive).getChild("endpointAddress").getAttributeValue("overrideEndpointAddress"));
        assertFalse(archive.isCoachTranformRequired());
    }

    @Test
    public void packageOfAVersionWithoutStepsIsRefused() throws Exception
    {
        try {
            TWXUpgradeTransformation.upgradeToLatestVersionIfNeeded(packageOf("6.0.0"));
            fail("a package of a version without upgrade steps was upgraded");
        } catch (ExportImportException e) {
            // The message must name the refused version; it is also passed as the assertion
            // message so it shows on failure.
            assertTrue(e.getMessage(), e.getMessage().contains("6.0.0"));
        }
    }
}
