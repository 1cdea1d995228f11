/*
 * Writes two small UTF-8 text files to a temporary folder and makes a WEB managed asset from the
 * first in a new process app. It then names a snapshot, updates the asset from the second file,
 * and reads the content back from the tip and from the snapshot. getAssetData hands back a File,
 * which read turns into text.
 */
package com.alvilin.server.ejb.repositoryservices;

import static org.junit.Assert.assertEquals;

import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.launcher.ServerLauncher;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The designer's managed-asset jobs through ManagedAssetsClientAPI: an asset made from a file,
 * updated from another, and downloaded; a snapshot taken before the update keeps the first content.
 */
public class ManagedAssetsClientAPITest
{
    @Test
    public void createUpdateAndDownloadAnAsset() throws Exception
    {
        ServerLauncher.startForTests();
        final String n = Long.toString(System.nanoTime() % 100000);
        final File folder = Files.createTempDirectory("assets").toFile();
        final File first = new File(folder, "rules.txt");
        Files.write(first.toPath(), "first".getBytes(StandardCharsets.UTF_8));
        final File second = new File(folder, "rules-2.txt");
        Files.write(second.toPath(), "second".getBytes(StandardCharsets.UTF_8));
        TestPackages.allowToCreateProcessApps("assetsTest");
        TestPackages.asUser("assetsTest", () -> {
            ID<POType.Branch> app = TestPackages.newProject("Assets App " + n, "AS" + n, false);
            VersioningContext tip = VersioningContext.forTipOfBranch(app);
            ID<POType.ManagedAsset> id = ManagedAssetsClientAPI.createManagedAsset(first, app, ManagedAsset.AssetType.WEB, null);
            Reference<POType.ManagedAsset> ref = Reference.getLocalReference(id);
            // With a null destination the call still returns a readable file holding the asset's
            // data.
            assertEquals("first", read(ManagedAssetsClientAPI.getAssetData(ref, tip, null)));
            // The snapshot is named before the update, so it keeps the content "first".
            VersioningContext before = VersioningContext.forSnapshot(TestPackages.nameSnapshot(app, "v1"));

            // The update takes the new file's path as a string, not a File.
            ManagedAssetsClientAPI.updateAssetData(id, second.getPath(), app);
            // Here the data is written to the given download file, which read then reads.
            assertEquals("second", read(ManagedAssetsClientAPI.getAssetData(ref, tip, new File(folder, "download.txt"))));
            // Reading through the snapshot's context still gives the content from before the
            // update.
            assertEquals("first", read(ManagedAssetsClientAPI.getAssetData(ref, before, null)));
        });
    }

    private static String read(File file) throws Exception
    {
        // Decodes as UTF-8, the same charset the test files were written in.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
