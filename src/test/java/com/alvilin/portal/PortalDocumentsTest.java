/*
 * Drives the portal's document features for one user and one claim instance, both created once by
 * the class setup and shared by every test. Each test posts a form or uploads a file through its
 * own logged-in PortalSession. It then reads back the attachment servlet's list, a text of quoted
 * keys and values, and pulls document ids out of it with regexes for the next request. Documents
 * added by one test stay in the list that later tests read, so every match keys on a document name
 * rather than on a count. The content-server test first builds a process app whose environment
 * variables point at a local service server, then names those variables in its portal requests.
 */
package com.alvilin.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.EnvironmentVariableSetFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.StringEscapeUtilities;
import com.alvilin.core.XMLUtilities;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.ejb.workflow.ServiceRuntimeTest;
import com.alvilin.server.launcher.ServerLauncher;
import com.alvilin.utility.CipherHelper;
import com.ibm.eci.soaservice.SOAServiceServer;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Documents of an instance in the portal: a file and a URL added, a version of the file, the list as
 * the attachment servlet gives it, a download; an upload of a type the server does not accept; a URL
 * version that a service script adds; and documents of a content server, uploaded and found through the portal.
 */
public class PortalDocumentsTest
{
    /**
     * Suffix of at most five digits taken from the nanosecond clock, so users and projects made by
     * different runs against the same store get different names; for example, 1234567890 % 100000
     * gives "67890".
     */
    private static final String RUN = Long.toString(System.nanoTime() % 100000);
    private static final String USER = "docPortal" + RUN;
    /**
     * Claim instance started in setup; each test adds its documents to this one instance.
     */
    private static BigDecimal instance;
    /**
     * The user's numeric id as text, posted as the userID form field.
     */
    private static String userId;

    /**
     * Order matters: the server must run before the user is created, and the user must exist
     * before a claim can be started for it and its id looked up.
     */
    @BeforeClass
    public static void startAClaimOfTheUser() throws Exception
    {
        ServerLauncher.startForTests();
        TestPackages.userWithPassword(USER, "secret");
        instance = PortalCriticalPathTest.startClaim(USER);
        userId = UserCore.getOrCreateUserId(USER).toString();
    }

    @Test
    public void filesAndUrlsAreAddedVersionedListedAndDownloaded() throws Exception
    {
        // A new session per test, so cookies and the last response fields start empty.
        PortalSession portal = new PortalSession(USER, "secret");
        String id = instance.toString();
        // The file name is a full Windows path, but the list below expects 'filename':'claim.txt',
        // so only the last path segment is kept; fileType 0 marks a file and 1 a URL, matching the
        // 'type' the list reports.
        assertTrue(portal.upload("addDocument.do", 200, "C:\\claims\\claim.txt", "text/plain", "first",
            "bpdInstanceId", id, "userID", userId, "docName", "Claim form", "fileType", "0", "hideInPortal", "false").contains("documentAdded"));
        assertTrue(portal.post("addDocument.do", 200, "bpdInstanceId", id, "userID", userId, "docName", "Policy",
            "fileType", "1", "urlText", "http://policies.example/claims", "hideInPortal", "false").contains("documentAdded"));

        // The list answers with quoted-key entries such as 'id':'…','parent':'…','name':'…', which
        // the regexes below match field by field in that order.
        String list = portal.get("documentAttachment?operation=ajax_getDocuments&bpdInstanceId=" + id, 200);
        // Captures the id of revision 1 of "Claim form"; the lazy .*? keeps the match inside that
        // one entry up to its filename and type.
        Matcher form = Pattern.compile("'id':'(\\d+)','parent':'\\d+','name':'Claim form','revision':'1'.*?'filename':'claim.txt','type':'0'").matcher(list);
        // find() must succeed here, because group(1) is read afterwards as the parent id; the
        // author is the session's user.
        assertTrue(list, form.find() && list.contains("'author':'" + USER + "'") && list.contains("'name':'Policy'") && list.contains("'filename':'http://policies.example/claims','type':'1'"));

        // A new version is attached by posting the first document's id as parentId.
        assertTrue(portal.upload("addDocumentVersion.do", 200, "claim2.txt", "text/plain", "second",
            "bpdInstanceId", id, "userID", userId, "parentId", form.group(1), "fileType", "0").contains("documentAdded"));
        String versions = portal.get("documentAttachment?operation=ajax_getRevisions&parent=" + form.group(1), 200);
        // Captures the id of revision 2 under the same parent, which is the id the download needs.
        Matcher second = Pattern.compile("'id':'(\\d+)','parent':'" + form.group(1) + "','name':'Claim form','revision':'2'").matcher(versions);
        assertTrue(versions, second.find() && versions.contains("'revision':'1'"));

        // The download returns the body of revision 2 ("second"), not that of the first upload.
        assertEquals("second", portal.get("downloadDocument.do?docId=" + second.group(1), 200));
        // contentType holds the header of the session's last response.
        assertTrue(portal.contentType, portal.contentType.startsWith("text/plain"));
    }

    @Test
    public void anUploadOfATypeTheServerDoesNotAcceptOrOfNoFileIsRefused() throws Exception
    {
        PortalSession portal = new PortalSession(USER, "secret");
        // A refused upload still answers 200; the refusal shows only as a page carrying the
        // fileTypes element and as a name missing from the list.
        String refused = portal.upload("addDocument.do", 200, "setup.exe", "application/x-msdownload", "MZ",
            "bpdInstanceId", instance.toString(), "userID", userId, "docName", "Setup", "fileType", "0", "hideInPortal", "false");
        assertTrue(refused, refused.contains("id=\"fileTypes\""));
        assertFalse(portal.get("documentAttachment?operation=ajax_getDocuments&bpdInstanceId=" + instance, 200).contains("'name':'Setup'"));
        // the form posted with no file picked: its file part has no name and no bytes
        String none = portal.upload("addDocument.do", 200, "", "application/octet-stream", "",
            "bpdInstanceId", instance.toString(), "userID", userId, "docName", "Nothing", "fileType", "0", "hideInPortal", "false");
        // An empty file name with no bytes is refused the same way as an unaccepted type.
        assertTrue(none, none.contains("id=\"fileTypes\""));
        assertFalse(portal.get("documentAttachment?operation=ajax_getDocuments&bpdInstanceId=" + instance, 200).contains("'name':'Nothing'"));
    }

    @Test
    public void anotherUserIsNotServedTheDocumentsAndAUrlIsNoDownload() throws Exception
    {
        PortalSession portal = new PortalSession(USER, "secret");
        // The return values are not checked here; the list read below shows whether both documents
        // were added.
        portal.post("addDocument.do", 200, "bpdInstanceId", instance.toString(), "userID", userId, "docName", "Terms",
            "fileType", "1", "urlText", "http://terms.example/claims", "hideInPortal", "false");
        portal.upload("addDocument.do", 200, "notes.txt", "text/plain", "private notes",
            "bpdInstanceId", instance.toString(), "userID", userId, "docName", "Notes", "fileType", "0", "hideInPortal", "false");
        String list = portal.get("documentAttachment?operation=ajax_getDocuments&bpdInstanceId=" + instance, 200);
        Matcher url = Pattern.compile("'id':'(\\d+)','parent':'\\d+','name':'Terms'").matcher(list);
        Matcher notes = Pattern.compile("'id':'(\\d+)','parent':'\\d+','name':'Notes'").matcher(list);
        assertTrue(list, url.find() && notes.find());
        // The servlet path (no .do) answers a URL document with a 302 and an empty body to the
        // error page, because a URL has no bytes to send.
        assertEquals("", portal.get("downloadDocument?docId=" + url.group(1), 302));
        assertTrue(portal.location, portal.location.endsWith("/portal/jsp/error.jsp"));
        // an instance's document is no process document
        portal.get("downloadDocument?docType=bpdDocument&docId=" + notes.group(1), 302);
        assertTrue(portal.location, portal.location.endsWith("/portal/jsp/error.jsp"));

        // A second user created with the same run suffix, with no part in the instance.
        String other = "docOther" + RUN;
        TestPackages.userWithPassword(other, "secret");
        PortalSession stranger = new PortalSession(other, "secret");
        // The .do action answers a stranger with a 200 page that says "Not authorized", while the
        // servlet path answers with a bare 302.
        assertTrue(stranger.get("downloadDocument.do?docId=" + notes.group(1), 200).contains("Not authorized"));
        assertEquals("", stranger.get("downloadDocument?docId=" + notes.group(1), 302));
        // nor is the instance's list or the document's versions
        assertEquals("[]", stranger.get("documentAttachment?operation=ajax_getDocuments&bpdInstanceId=" + instance, 200));
        assertEquals("[]", stranger.get("documentAttachment?operation=ajax_getTWDocuments&matching=None&formInstanceId=" + instance, 200));
        assertEquals("[]", stranger.get("documentAttachment?operation=ajax_getRevisions&parent=" + notes.group(1), 200));
    }

    @Test
    public void aDocumentAndItsVersionAreOfTheUserWhoPostsThem() throws Exception
    {
        PortalSession portal = new PortalSession(USER, "secret");
        // Another user's id is posted as userID, but the session still belongs to USER.
        TestPackages.userWithPassword("docAuthor" + RUN, "secret");
        String other = UserCore.getOrCreateUserId("docAuthor" + RUN).toString();
        portal.upload("addDocument.do", 200, "memo.txt", "text/plain", "memo", "bpdInstanceId", instance.toString(), "userID", other,
            "docName", "Memo", "fileType", "0", "hideInPortal", "false");
        String list = portal.get("documentAttachment?operation=ajax_getDocuments&bpdInstanceId=" + instance, 200);
        // Requires the author in the Memo entry to be USER, the session's user, not the userID the
        // form carried.
        Matcher memo = Pattern.compile("'id':'(\\d+)','parent':'\\d+','name':'Memo','revision':'1','date':'[^']*','author':'" + USER + "'").matcher(list);
        assertTrue(list, memo.find());
        portal.upload("addDocumentVersion.do", 200, "memo2.txt", "text/plain", "memo 2", "bpdInstanceId", instance.toString(), "userID", other,
            "parentId", memo.group(1), "fileType", "0");
        String versions = portal.get("documentAttachment?operation=ajax_getRevisions&parent=" + memo.group(1), 200);
        // matches() must cover the whole text, so the pattern opens and closes with .*, and (?s)
        // lets . cross line breaks.
        assertTrue(versions, versions.matches("(?s).*'revision':'2','date':'[^']*','author':'" + USER + "'.*"));
    }

    @Test
    public void aServiceScriptAddsAUrlVersionThatIsKeptEscapedOnce() throws Exception
    {
        PortalSession portal = new PortalSession(USER, "secret");
        // A URL document that the service script below versions.
        portal.post("addDocument.do", 200, "bpdInstanceId", instance.toString(), "userID", userId, "docName", "Rules",
            "fileType", "1", "urlText", "http://rules.example/claims", "hideInPortal", "false");
        String list = portal.get("documentAttachment?operation=ajax_getDocuments&bpdInstanceId=" + instance, 200);
        Matcher rules = Pattern.compile("'id':'(\\d+)','parent':'\\d+','name':'Rules'").matcher(list);
        assertTrue(list, rules.find());
        // The & in the query string is the character whose escaping the test follows.
        String url = "http://127.0.0.1/doc?a=1&b=2";
        // Runs as USER in a new project; the saved script calls addVersion on the document whose
        // id arrives in tw.local.amount, and rules.group(1) is passed as that input.
        TestPackages.asUser(USER, () -> {
            VersioningContext tip = VersioningContext.forTipOfBranch(TestPackages.newProject("Document scripts " + RUN, "DS" + RUN, false, true));
            ServiceRuntimeTest.run(tip, ServiceRuntimeTest.save(tip, "Add version", ServiceRuntimeTest.GREET.replace("tw.local.result = tw.local.amount.toUpperCase();",
                "tw.system.findDocumentByID(tw.local.amount).addVersion('url', '" + url.replace("&", "&amp;") + "');")), rules.group(1));
        });
        String versions = portal.get("documentAttachment?operation=ajax_getRevisions&parent=" + rules.group(1), 200);
        // The stored filename must equal the URL escaped exactly once by xssEscapeString;
        // Pattern.quote makes the escaped characters literal in the pattern.
        assertTrue(versions, versions.matches("(?s).*'name':'Rules','revision':'2','date':'[^']*','author':'[^']*','filename':'" + Pattern.quote(StringEscapeUtilities.xssEscapeString(url)) + "','type':'1'.*"));
    }

    @Test
    public void documentsOfAContentServerAreUploadedFoundAndRead() throws Exception
    {
        // Local content service with repository "Claims" and credentials clerk/secret; the finally
        // block stops it even if an assertion fails.
        final SOAServiceServer contentServer = new SOAServiceServer("Claims", "clerk", "secret");
        try
        {
            // Array slots let the lambda hand the snapshot and service ids back to the test.
            final String[] ids = new String[2];
            TestPackages.asUser(USER, () -> {
                ID<POType.Branch> branch = TestPackages.newProject("Portal documents " + RUN, "PD" + RUN, false);
                VersioningContext tip = VersioningContext.forTipOfBranch(branch);
                TWProcess service = TWProcessFactory.getInstance().createProcess();
                service.setName("Claim Documents");
                service.setProcessType("Human Service");
                // Minimal body whose starting item is an exit point, so the service ends as soon
                // as it starts.
                service.overlay(XMLUtilities.stringToElement("<process><startingProcessItemId>E</startingProcessItemId><item><processItemId>E</processItemId>"
                    + "<name>End</name><tWComponentName>ExitPoint</tWComponentName><guid>g1</guid></item></process>"), null);
                TWProcessFactory.getInstance().save(tip, service);
                // A branch that already has a variable set reuses it, setting record state 3
                // first; otherwise a new set is created.
                EnvironmentVariableSet set = EnvironmentVariableSetFactory.getInstance().find(tip);
                if (set == null)
                    set = EnvironmentVariableSetFactory.getInstance().createEnvironmentVariableSet();
                else
                    set.setRecordState(3);
                // The portal requests below pass these variable names, not their values, together
                // with the snapshot id.
                variable(set, "contentUrl", contentServer.getBaseUrl());
                variable(set, "contentRepository", "Claims");
                EnvironmentVariableSetFactory.getInstance().save(tip, set);
                // The snapshot is named only after the service and the variable set are saved, so
                // the snapshot holds both.
                ids[0] = ID.toExternalString(TestPackages.nameSnapshot(branch, "V1"));

                ids[1] = ID.toExternalString(service.getId());
            });
            // Credentials are sent encrypted with the CipherHelper instance, and the same
            // encrypted texts are reused for every request.
            String user = CipherHelper.getAlranoInstance().encrypt("clerk");
            String password = CipherHelper.getAlranoInstance().encrypt("secret");
            PortalSession portal = new PortalSession(USER, "secret");
            // The docprop_Customer query parameter sets a document property, which the search
            // later returns as prop_Customer and also filters on.
            assertTrue(portal.upload("addRemoteDocument.do?docprop_Customer=ACME", 200, "claim.txt", "text/plain", "remote claim",
                "docName", "claim-remote", "baseURL", "contentUrl", "repoName", "contentRepository", "username", user,
                "password", password, "itemClassName", "Claim", "snapshotId", ids[0], "processId", ids[1]).contains("documentAdded"));

            // encode joins the name/value pairs into a query string; this search names the
            // variables with url and repositoryName, where the upload used baseURL and repoName.
            String found = portal.get("remoteDocument?" + PortalSession.encode("operation", "ajax_getDocuments", "snapshotId", ids[0],
                "url", "contentUrl", "repositoryName", "contentRepository", "processId", ids[1], "username", user, "password", password,
                "itemClassName", "Claim", "docprop_Customer", "ACME"), 200);
            // Captures the repository's URN for the uploaded document, which is the key for
            // loading it.
            Matcher urn = Pattern.compile("'name':'claim-remote','mimeType':'text/plain','prop_Customer':'ACME','iciURN':'([^']+)'").matcher(found);
            assertTrue(found, urn.find());
            // Loading by URN returns the uploaded bytes; this operation names its fields baseURL
            // and user.
            assertEquals("remote claim", portal.get("remoteDocument?" + PortalSession.encode("operation", "ajax_loadRemoteDocument",
                "snapshotId", ids[0], "baseURL", "contentUrl", "processId", ids[1], "user", user, "password", password, "iciURN", urn.group(1)), 200));
        }
        finally
        {
            contentServer.stop();
        }
    }

    /**
     * Adds a new variable to the given set with only a name and a default value; the caller saves
     * the set.
     */
    private static void variable(EnvironmentVariableSet set, String name, String value)
    {
        EnvironmentVariable variable = set.addEnvironmentVariable();
        variable.setName(name);
        variable.setDefaultValue(value);
    }
}
