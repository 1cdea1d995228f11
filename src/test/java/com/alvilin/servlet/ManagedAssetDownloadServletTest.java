/*
 * Starts the launcher's server for tests and creates a user with a password. As that user, it
 * builds a toolkit project holding one web asset with a named snapshot, and an app project holding
 * one web asset that depends on that toolkit snapshot. It then names the app's snapshot. Over HTTP
 * it fetches the app's own file, the toolkit's file by the toolkit's acronym, a file from an
 * unknown acronym, and the app file with no credentials at all.
 */
package com.alvilin.servlet;

import static org.junit.Assert.assertEquals;

import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.ManagedAssetFactory;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.core.ManagedAssetHelper;
import com.alvilin.server.launcher.ServerLauncher;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;

/**
 * Managed assets of a snapshot, and of a toolkit it depends on, served by the launcher's Jetty, with
 * or without a login.
 */
public class ManagedAssetDownloadServletTest
{
    @Test
    public void servesAssetsOfTheSnapshotAndOfItsToolkits() throws Exception
    {
        ServerLauncher server = ServerLauncher.startForTests();
        TestPackages.userWithPassword("assetTest", "secret");
        // The nanosecond remainder gives the project names and acronyms a short suffix, such as
        // "AST12345", so repeated runs against the same store are unlikely to clash.
        final String n = Long.toString(System.nanoTime() % 100000);
        // A one-element array lets the lambda hand the snapshot ID back out, because a lambda can
        // only capture effectively final locals.
        final String[] snapshot = new String[1];
        TestPackages.asUser("assetTest", () -> {
            ID<POType.Branch> toolkit = TestPackages.newProject("Asset Toolkit " + n, "AST" + n, true);
            addAsset(toolkit, "logo.txt", "toolkit logo");
            ID<POType.Snapshot> toolkitSnapshot = TestPackages.nameSnapshot(toolkit, "tk");
            ID<POType.Branch> app = TestPackages.newProject("Asset App " + n, "ASA" + n, false);
            addAsset(app, "WEB-INF/page.html", "<p>app page</p>");
            ProjectDependency dependency = ProjectDependencyFactory.getInstance().createProjectDependency();
            // The dependency points at the toolkit's named snapshot, not at the tip of its branch.
            dependency.setTargetSnapshot(SnapshotFactory.getInstance().findByPrimaryKey(toolkitSnapshot));
            dependency.setRank(BigDecimal.ONE);
            // The dependency is saved at the app's branch tip before "v1" is named below, and the
            // toolkit request further down relies on this.
            ProjectDependencyFactory.getInstance().save(VersioningContext.forTipOfBranch(app), dependency);
            snapshot[0] = ID.toExternalString(TestPackages.nameSnapshot(app, "v1"));
        });
        // Assets of the snapshot itself live at <base>/web/<name>, and assets of a dependency live
        // at <base>/toolkit/<acronym>/web/<name>.
        String base = "http://" + server.getHost() + ":" + server.getHttpPort() + "/alrano/managedAsset/" + snapshot[0];
        // The slash inside the asset name is sent as %2F, so "WEB-INF/page.html" travels as one
        // path segment and is matched as the asset's full name.
        assertEquals("<p>app page</p>", get(base + "/web/WEB-INF%2Fpage.html"));
        assertEquals("toolkit logo", get(base + "/toolkit/AST" + n + "/web/logo.txt"));
        // This request carries valid credentials, so it tests the acronym lookup rather than the
        // login, and the expected answer for an unknown acronym is 500.
        assertEquals(500, connect(base + "/toolkit/NOSUCH/web/logo.txt", "secret").getResponseCode());
        // a browser with no login, as the coach designer's preview, is answered the file too
        try (InputStream in = new URL(base + "/web/WEB-INF%2Fpage.html").openStream())
        {
            assertEquals("<p>app page</p>", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static void addAsset(ID<POType.Branch> branch, String name, String content) throws Exception
    {
        ManagedAsset asset = ManagedAssetFactory.getInstance().create();
        asset.setName(name);
        asset.setAssetType(ManagedAsset.AssetType.WEB);
        asset.setMimeType("text/plain");
        byte[] data = content.getBytes(StandardCharsets.UTF_8);
        // data.length is the UTF-8 byte count, which can differ from content.length() for
        // non-ASCII text.
        ManagedAssetHelper.addStream(asset, null, new ByteArrayInputStream(data), data.length);
        ManagedAssetFactory.getInstance().save(VersioningContext.forTipOfBranch(branch), asset);
    }

    /** A request with the user's password, as a tool sends it (HTTP basic). */
    private static HttpURLConnection connect(String url, String password) throws Exception
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The header is "Basic " followed by the Base64 of "assetTest:<password>", which is the
        // user created at the start of the test.
        connection.setRequestProperty("Authorization", "Basic "
            + Base64.getEncoder().encodeToString(("assetTest:" + password).getBytes(StandardCharsets.UTF_8)));
        return connection;
    }

    private static String get(String url) throws Exception
    {
        HttpURLConnection connection = connect(url, "secret");
        // The URL serves as the assertion message, so a failure names the request that failed.
        assertEquals(url, 200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream())
        {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
