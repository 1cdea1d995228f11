/*
 * Starts the server once and builds a process app that depends on a toolkit snapshot and holds a
 * process, a UCA, two types, an environment variable and a web asset. It then exports the app's
 * snapshot together with the toolkit's. The static fields carry the ids and the package from that
 * setup to the tests. Each test imports a fresh copy made by TestPackages: once as another process
 * app through ImportHelper, once through the repository bean with the asset's server-side content
 * deleted, and once as a newer snapshot of the same app.
 */
package com.alvilin.expimp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.client.delegate.BPDEngineServicesDelegateFactory;
import com.alvilin.client.delegate.EnvironmentServicesDelegateFactory;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.EnvironmentVariableSetFactory;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.ManagedAssetFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.SnapshotWithDependentProjectsTO;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.TaskFactory;
import com.alvilin.client.persistence.UnderCoverAgentDef;
import com.alvilin.client.persistence.UnderCoverAgentDefFactory;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWUUID;
import com.alvilin.core.deployment.ImportHelper;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.data.twclass.ValidatorData;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.expimp.pack.ExportImportPackageReader;
import com.alvilin.server.core.ManagedAssetHelper;
import com.alvilin.server.launcher.ServerLauncher;

import java.io.ByteArrayInputStream;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * Export and import of snapshots in the server the launcher starts: a process app's snapshot
 * exported with its toolkit by ExportImportServiceCore and imported as another process app by
 * ImportHelper.
 */
public class ExportImportTest
{
    private static ID<POType.Snapshot> toolkitSnapshot;
    private static ID<POType.Branch> toolkitBranch;
    private static ExportImportPackage export;
    private static ID<POType.BPD> bpd;

    @BeforeClass
    public static void exportAppWithToolkit() throws Exception
    {
        // The server is started before any factory or delegate call below, all of which run inside
        // it.
        ServerLauncher.startForTests();
        TestPackages.asUser("exportImportTest", () -> {
            // A suffix that varies per run: for example, 1234567890123 % 100000 = 90123 gives the
            // short names "EIT90123" and "EIA90123".
            String n = Long.toString(System.nanoTime() % 100000);
            toolkitBranch = TestPackages.newProject("ExpImp Toolkit " + n, "EIT" + n, true);
            // Names the toolkit's tip snapshot "tk 1"; the app's dependency below points at it.
            toolkitSnapshot = TestPackages.nameSnapshot(toolkitBranch, "tk 1");
            ID<POType.Branch> app = TestPackages.newProject("ExpImp App " + n, "EIA" + n, false);
            VersioningContext tip = VersioningContext.forTipOfBranch(app);
            // The dependency is saved at the app's tip, so the snapshot named "v1" at the end
            // records it.
            ProjectDependency dependency = ProjectDependencyFactory.getInstance().createProjectDependency();
            dependency.setTargetSnapshot(SnapshotFactory.getInstance().findByPrimaryKey(toolkitSnapshot));
            dependency.setRank(BigDecimal.ONE);
            ProjectDependencyFactory.getInstance().save(tip, dependency);
            // the library: a process with a user task, a UCA, a type, a variable and an asset file
            BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Claim");
            diagram.setDueDateType(BPDTaskActivity.DUE_DATE_TYPE_USE_PRIORITY);
            BPDLaneImpl lane = (BPDLaneImpl) ((BPDPoolImpl) diagram.getDefaultPool()).createLane("Clerks", 150);
            // A start event, a user task activity and an end event sit in one lane, joined by two
            // sequence flows in that order.
            BPDFlowObject start = lane.createFlowObject("Event");
            ((BPDEvent) start.getComponent()).setEventType(BPDEvent.EVENT_TYPE_START);
            BPDFlowObject review = lane.createFlowObject("Activity");
            ((BPDActivityImpl) review.getComponent()).setImplementation(new BPDTaskActivityImpl());
            BPDFlowObject end = lane.createFlowObject("Event");
            ((BPDEvent) end.getComponent()).setEventType(BPDEvent.EVENT_TYPE_END);
            diagram.createFlow("SequenceFlow", start, review);
            diagram.createFlow("SequenceFlow", review, end);
            BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);
            // Kept so that importedPackageRunsAndShowsAtOnce can start this process in the
            // imported app by the same id.
            bpd = diagram.getId();
            UnderCoverAgentDef uca = UnderCoverAgentDefFactory.getInstance().createUCA(true);
            uca.setName("Claims feed");
            uca.setSchedEventName("claims");
            UnderCoverAgentDefFactory.getInstance().save(tip, uca);
            TWClass type = TWClassFactory.getInstance().create();
            type.setId(TWUUID.newID(POType.TWClass));
            type.setName("ClaimData");
            // The property "amount" refers to the type itself. Its third argument is the setting
            // that importedPackageRunsAndShowsAtOnce expects back as isArrayProperty.
            type.getDefinition().getProperties().add(new TWClassProperty("amount", Reference.getLocalReference(type.getId()), true));
            TWClassFactory.getInstance().save(tip, type);
            // A simple type with a five-digit pattern and an error message, checked after import
            // to see that the validator travels with the type.
            TWClass zip = TWClassFactory.getInstance().create();
            zip.setName("Zip");
            zip.setType(TWClass.SIMPLE_TYPE);
            zip.getDefinition().getValidator().setErrorMessage("Five digits");
            zip.getDefinition().getValidator().getConfigData().setIsPattern(true);
            zip.getDefinition().getValidator().getConfigData().setPattern("\\d{5}");
            TWClassFactory.getInstance().save(tip, zip);
            // One variable with a default value, read back by name after import.
            EnvironmentVariableSet variables = EnvironmentVariableSetFactory.getInstance().createEnvironmentVariableSet();
            variables.setName("Environment Variables");
            variables.addEnvironmentVariable().setName("claims.url");
            variables.getEnvironmentVariables().get(0).setDefaultValue("http://claims");
            EnvironmentVariableSetFactory.getInstance().save(tip, variables);
            ManagedAsset asset = ManagedAssetFactory.getInstance().create();
            asset.setName("claim.css");
            asset.setAssetType(ManagedAsset.AssetType.WEB);
            // The content "p{}" is encoded with the platform default charset, and the tests decode
            // it back the same way.
            ManagedAssetHelper.addStream(asset, null, new ByteArrayInputStream("p{}".getBytes()), -1);
            ManagedAssetFactory.getInstance().save(tip, asset);
            // Named last, after every save, so the "v1" snapshot holds all of the above; the
            // export also adds the toolkit snapshot it depends on.
            export = TestPackages.export(TestPackages.nameSnapshot(app, "v1"));
        });
    }

    @Test
    public void exportedSnapshotImportsAsAnotherProcessAppWithItsToolkit() throws Exception
    {
        // A copy with new project, branch and snapshot ids, so the import makes a different
        // process app.
        final ExportImportPackageReader reader = TestPackages.asOtherApp(export).createReader();
        List<String> toolkits = new ArrayList<String>();
        for (ExportImportPackageReader toolkit : reader.getAllToolkitReaders())
        {
            // Collects the snapshot id of each toolkit package inside the export.
            toolkits.add(toolkit.getDescriptor().getTarget().getSnapshot().getId());
        }
        assertTrue(toolkits.contains(ID.toExternalString(toolkitSnapshot)));
        TestPackages.asUser("exportImportTest", () -> {
            VersioningContext imported = ImportHelper.importSnapshot(reader, true);
            // The copy keeps the snapshot name, so the imported snapshot is named "v1".
            assertEquals("v1", SnapshotFactory.getInstance().findByPrimaryKey(imported.getSnapshotId()).getName());
            List<ID<POType.Snapshot>> targets = new ArrayList<ID<POType.Snapshot>>();
            for (ProjectDependency dependency : ProjectDependencyFactory.getInstance().findAll(imported))
            {
                targets.add(dependency.getTargetSnapshotId());
            }
            // There is exactly one dependency, and it points at the existing toolkit snapshot
            // rather than a new one made by the import.
            assertEquals(1, targets.size());
            assertTrue(targets.contains(toolkitSnapshot));
        });
        // Closed after the lambda, since the import above reads from it.
        reader.close();
    }

    /**
     * Job: the package imported through the repository (as ImportTask and the repository console
     * do) makes an app that the project list shows at once, whose process starts and creates its
     * task, and whose UCA, types (a simple type with its validator), variable and asset file are there; the toolkit's snapshot lists
     * the apps that use it.
     */
    @Test
    public void importedPackageRunsAndShowsAtOnce() throws Exception
    {
        final ExportImportPackage copy = TestPackages.asOtherApp(export);
        ExportImportPackageReader reader = copy.createReader();
        // The copy's own project id, which the project list must contain after import.
        final String appId = reader.getDescriptor().getTarget().getProject().getId();
        // the asset's content travels in the package alone: the server's copy goes before the import
        String file = reader.getDescriptor().getFiles().getFileArray(0).getId();
        assertEquals("p{}", new String(reader.getFile(file)));
        ((SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate")).update("delete from LSW_MANAGED_ASSET_CONTENT where ASSET_UUID = ?", file);
        // Grants READ on the repository so that the user may create the new process app during
        // importPackage.
        TestPackages.allowToCreateProcessApps("exportImportTest");
        TestPackages.asUser("exportImportTest", () -> {
            // Listing the projects once before the import lets the second listing show whether a
            // new app appears in the list at once.
            TestPackages.repository().getAllProjects(false);
            VersioningContext imported = TestPackages.repository().importPackage(copy, false);
            List<String> apps = new ArrayList<String>();
            for (Object project : TestPackages.repository().getAllProjects(false))
            {
                apps.add(ID.toExternalString(((Project) project).getId()));
            }
            assertTrue(apps.contains(appId));
            // Starting the process by the original bpd id in the imported snapshot must create
            // exactly one task.
            BPDInstanceId instance = BPDEngineServicesDelegateFactory.getInstance().newInstance().startBPD(imported, Reference.getLocalReference(bpd));
            assertEquals(1, TaskFactory.getInstance().findByBpdInstance(ID.get(POType.BPDInstance, instance.getData())).size());
            assertEquals("http://claims", EnvironmentServicesDelegateFactory.getInstance().newInstance().getNamedValue(imported, "claims.url"));
            // The asset's bytes come back as "p{}" even though the server's content row was
            // deleted before import.
            assertEquals("p{}", new String(ManagedAssetHelper.getAssetData(imported, "claim.css", ManagedAsset.AssetType.WEB).getStream().readAllBytes()));
            assertTrue(TWClassFactory.getInstance().findByName(imported, "ClaimData").getDefinition().getPropertyByName("amount").isArrayProperty());
            // The validator's message and pattern survive the import.
            ValidatorData zip = TWClassFactory.getInstance().findByName(imported, "Zip").getDefinition().getValidator();
            assertEquals("Five digits", zip.getErrorMessage());
            assertTrue(zip.getConfigData().getIsPattern());
            assertEquals("\\d{5}", zip.getConfigData().getPattern());
            // The UCA's scheduled event name survives the import.
            assertEquals("claims", ((UnderCoverAgentDef) UnderCoverAgentDefFactory.getInstance().findAll(imported).get(0)).getSchedEventName());
            List<String> users = new ArrayList<String>();
            // Each snapshot of the toolkit's branch lists its dependent projects, and the imported
            // app must be among them.
            for (Object snapshot : TestPackages.repository().getToolkitSnapshots(toolkitBranch, false))
            {
                for (Project project : ((SnapshotWithDependentProjectsTO) snapshot).getDependentProjects())
                {
                    users.add(ID.toExternalString(project.getId()));
                }
            }
            assertTrue(users.contains(appId));
        });
    }

    /** A later snapshot of an app the server holds updates the items of its branch in place: none doubles. */
    @Test
    public void newerSnapshotUpdatesTheItemsOfTheApp() throws Exception
    {
        // A copy with the same project and branch ids, a new snapshot id and the name "v2".
        final ExportImportPackageReader reader = TestPackages.asNewerSnapshot(export).createReader();
        TestPackages.asUser("exportImportTest", () -> {
            VersioningContext imported = ImportHelper.importSnapshot(reader, true);
            assertEquals("v2", SnapshotFactory.getInstance().findByPrimaryKey(imported.getSnapshotId()).getName());
            // After importing into the app that already holds these items, there is one property,
            // one variable and one asset. This shows the items are updated, not added again.
            assertEquals(1, TWClassFactory.getInstance().findByName(imported, "ClaimData").getDefinition().getProperties().size());
            assertEquals(1, EnvironmentVariableSetFactory.getInstance().find(imported).getEnvironmentVariables().size());
            assertEquals(1, ManagedAssetFactory.getInstance().findAll(imported).size());
        });
        reader.close();
    }
}
