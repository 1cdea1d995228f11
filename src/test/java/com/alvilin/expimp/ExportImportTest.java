package com.alvilin.expimp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.deployment.ImportHelper;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.expimp.pack.ExportImportPackageReader;
import com.alvilin.server.launcher.ServerLauncher;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Export and import of snapshots in the server the launcher starts: a process app's snapshot
 * exported with its toolkit by ExportImportServiceCore and imported as another process app by
 * ImportHelper.
 */
public class ExportImportTest
{
    private static ID<POType.Snapshot> toolkitSnapshot;
    private static ExportImportPackage export;

    @BeforeClass
    public static void exportAppWithToolkit() throws Exception
    {
        ServerLauncher.startForTests();
        TestPackages.asUser("exportImportTest", () -> {
            String n = Long.toString(System.nanoTime() % 100000);
            toolkitSnapshot = TestPackages.nameSnapshot(TestPackages.newProject("ExpImp Toolkit " + n, "EIT" + n, true), "tk 1");
            ID<POType.Branch> app = TestPackages.newProject("ExpImp App " + n, "EIA" + n, false);
            ProjectDependency dependency = ProjectDependencyFactory.getInstance().createProjectDependency();
            dependency.setTargetSnapshot(SnapshotFactory.getInstance().findByPrimaryKey(toolkitSnapshot));
            dependency.setRank(BigDecimal.ONE);
            ProjectDependencyFactory.getInstance().save(VersioningContext.forTipOfBranch(app), dependency);
            export = TestPackages.export(TestPackages.nameSnapshot(app, "v1"));
        });
    }

    @Test
    public void exportedSnapshotImportsAsAnotherProcessAppWithItsToolkit() throws Exception
    {
        final ExportImportPackageReader reader = TestPackages.asOtherApp(export).createReader();
        List<String> toolkits = new ArrayList<String>();
        for (ExportImportPackageReader toolkit : reader.getAllToolkitReaders())
        {
            toolkits.add(toolkit.getDescriptor().getTarget().getSnapshot().getId());
        }
        assertTrue(toolkits.contains(ID.toExternalString(toolkitSnapshot)));
        TestPackages.asUser("exportImportTest", () -> {
            VersioningContext imported = ImportHelper.importSnapshot(reader, true);
            assertEquals("v1", SnapshotFactory.getInstance().findByPrimaryKey(imported.getSnapshotId()).getName());
            List<ID<POType.Snapshot>> targets = new ArrayList<ID<POType.Snapshot>>();
            for (ProjectDependency dependency : ProjectDependencyFactory.getInstance().findAll(imported))
            {
                targets.add(dependency.getTargetSnapshotId());
            }
            assertEquals(1, targets.size());
            assertTrue(targets.contains(toolkitSnapshot));
        });
        reader.close();
    }
}
