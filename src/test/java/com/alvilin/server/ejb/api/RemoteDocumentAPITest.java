/*
 * As a user who may create process apps, creates a new project and saves a human service that
 * holds only an exit point, then uses that service as the process context for the remote document
 * delegate. A content server is started locally with a repository name and credentials, and two
 * documents with different Customer values are uploaded to it. A query on one of those values must
 * find only that document, with its name, type, properties and handle, and retrieving it must
 * return the uploaded bytes. The content server is stopped in a finally block whatever the checks
 * do.
 */
package com.alvilin.server.ejb.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.alvilin.client.delegate.RemoteDocumentAPIDelegate;
import com.alvilin.client.delegate.RemoteDocumentAPIDelegateFactory;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.XMLUtilities;
import com.alvilin.data.ICIConnectionInfo;
import com.alvilin.data.RemoteDocumentHandle;
import com.alvilin.data.RemoteDocumentShell;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.launcher.ServerLauncher;
import com.ibm.eci.soaservice.SOAServiceServer;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The remote document API uploads to and queries the content server's SOA service (its stand-in,
 * started on this machine) through RemoteDocumentAPIDelegate.
 */
public class RemoteDocumentAPITest
{
    @Test
    public void uploadedDocumentsAreFoundByQuery() throws Exception
    {
        // The server is started inside the test, since this class has no @BeforeClass.
        ServerLauncher.startForTests();
        // A number below 100000 taken from the nano time keeps project names and acronyms apart
        // between runs.
        final String n = Long.toString(System.nanoTime() % 100000);
        TestPackages.allowToCreateProcessApps("remoteDocumentTest");
        TestPackages.asUser("remoteDocumentTest", () -> {
            // createNewProject returns a pair whose second element is the branch, and that
            // branch's id gives the tip context.
            VersioningContext tip = VersioningContext.forTipOfBranch(((Branch) TestPackages.repository()
                .createNewProject("Remote Documents " + n, "Main", "RD" + n, "", false).getSecond()).getBranchId());
            TWProcess service = TWProcessFactory.getInstance().createProcess();
            service.setName("Claim Documents");
            service.setProcessType("Human Service");
            // The service's XML starts at item E, which is an ExitPoint, so the service holds
            // nothing but its end.
            service.overlay(XMLUtilities.stringToElement("<process><startingProcessItemId>E</startingProcessItemId><item><processItemId>E</processItemId>"
                + "<name>End</name><tWComponentName>ExitPoint</tWComponentName><guid>g1</guid></item></process>"), null);
            TWProcessFactory.getInstance().save(tip, service);
            // The service is saved before its reference is taken, and BasedReference binds that
            // reference to the tip context the delegate calls receive.
            uploadAndQuery(tip, BasedReference.get(tip, Reference.getLocalReference(service.getId())));
        });
    }

    private static void uploadAndQuery(VersioningContext tip, BasedReference<POType.TWProcess> process) throws Exception
    {
        // Everything after the server is created sits in the try block, so the server is stopped
        // even when an upload or assertion fails.
        SOAServiceServer contentServer = new SOAServiceServer("Claims", "clerk", "secret");
        try {
            ICIConnectionInfo connection = new ICIConnectionInfo(contentServer.getBaseUrl(), "Claims", "clerk", "secret");
            RemoteDocumentAPIDelegate api = RemoteDocumentAPIDelegateFactory.getInstance().newInstance();
            byte[] content = "claim form".getBytes(StandardCharsets.UTF_8);
            // The handle of the first upload is kept; it is compared with the handle the query
            // returns and is used to fetch the document's bytes.
            RemoteDocumentHandle handle = api.uploadDocument(connection, "Claim", "claim-1", Collections.singletonMap("Customer", "ACME"),
                content, "claim1.txt", "text/plain", tip, process);
            // The second document has no file name or type and differs from the first by its
            // Customer value, so the query must leave it out.
            api.uploadDocument(connection, "Claim", "claim-2", Collections.singletonMap("Customer", "Other"), new byte[] {1}, null, null, tip, process);

            // The condition matches only the first upload's Customer value, so exactly one shell
            // is expected back.
            List<RemoteDocumentShell> found = api.executeQuery(connection, "Claim", "Customer", "Customer=ACME", tip, process, -1);
            assertEquals(1, found.size());
            assertEquals("claim-1", found.get(0).getDocName());
            assertEquals("text/plain", found.get(0).getMimeType());
            assertEquals(Collections.singletonMap("Customer", "ACME"), found.get(0).getProperties());
            // Handles are compared by URN, not by object identity.
            assertEquals(handle.getURN(), found.get(0).getHandle().getURN());
            assertArrayEquals(content, api.retrieveDocument(connection, handle, tip, process).getDocumentData());
        } finally {
            contentServer.stop();
        }
    }
}
