/*
 * Checks inbound SOAP against a server started for the tests, working as USER inside
 * TestPackages.asUser. Each test but one first calls publish, which creates a process app WS<n>,
 * saves an Integration Service built from ADD and a web service Calc whose single operation runs
 * it, then takes snapshot V1. The tests resolve URLs with WebServiceURLResolver or fetch the WSDL
 * over HTTP, take its targetNamespace, and post SOAP envelopes through call, which reads the reply
 * with read. The dependency test needs neither server nor repository.
 */
package com.alvilin.server.eai.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.FavoriteFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.WebServiceFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.common.versioning.VersioningUtils;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWUUID;
import com.alvilin.core.XMLUtilities;
import com.alvilin.expimp.ExportImportUtil;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.launcher.ServerLauncher;

import java.net.HttpURLConnection;
import java.net.URL;

import org.jdom.Element;
import org.junit.Test;

/**
 * Inbound web services: a web service saved in a process app and exposed by a snapshot is found
 * from the path of its URL (/process app/[snapshot/]web service.tws), and a SOAP call of its
 * operation runs the operation's service; a disabled one is not served.
 */
public class InboundWebServiceTest
{
    /**
     * User that owns the process apps; allowToCreateProcessApps is run for it before each asUser
     * block that creates one.
     */
    private static final String USER = "inboundWsTest";

    /** Adds a and b into sum; %s stands for their type. */
    private static final String ADD = "<process><startingProcessItemId>S1</startingProcessItemId>"
        + "<processParameter><processParameterId>P1</processParameterId><name>a</name><parameterType>1</parameterType><classId>%1$s</classId></processParameter>"
        + "<processParameter><processParameterId>P2</processParameterId><name>b</name><parameterType>1</parameterType><classId>%1$s</classId></processParameter>"
        + "<processParameter><processParameterId>P3</processParameterId><name>sum</name><parameterType>2</parameterType><classId>%1$s</classId></processParameter>"
        + "<item><processItemId>S1</processItemId><name>Add</name><tWComponentName>Script</tWComponentName><guid>g1</guid>"
        + "<TWComponent><script>tw.local.sum = tw.local.a + tw.local.b;</script></TWComponent></item>"
        + "<item><processItemId>E</processItemId><name>End</name><tWComponentName>ExitPoint</tWComponentName><guid>g2</guid></item>"
        + "<link><fromProcessItemId>S1</fromProcessItemId><toProcessItemId>E</toProcessItemId><endStateId>out</endStateId></link></process>";

    @Test
    public void aCallOfTheOperationRunsItsServiceInTheSnapshotOfTheUrl() throws Exception
    {
        final ServerLauncher server = ServerLauncher.startForTests();
        // Suffix for the process app and service names, so runs against the same repository mostly
        // get new names; two runs can still share a remainder.
        final String n = Long.toString(System.nanoTime() % 100000);
        TestPackages.allowToCreateProcessApps(USER);
        TestPackages.asUser(USER, () -> {
            // Unprotected, and with a null type, so a, b and sum are of the system type Integer.
            WebService webService = publish(n, false, null);

            // The path is /WS<n>/V1/Calc.tws: process app, snapshot, then the web service name
            // with .tws.
            WebServiceURLResolver resolver = new WebServiceURLResolver("/WS" + n + "/V1/Calc.tws");
            assertEquals("Calc", resolver.getWebService().getName());
            // A name the snapshot lacks resolves to null rather than throwing.
            assertNull(new WebServiceURLResolver("/WS" + n + "/V1/Other.tws").getWebService());
            try {
                // A snapshot the process app lacks makes the constructor itself throw, with V2 in
                // the message.
                new WebServiceURLResolver("/WS" + n + "/V2/Calc.tws");
                fail();
            } catch (AlraNoException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("V2"));
            }

            String url = "http://" + server.getHost() + ":" + server.getHttpPort() + "/alrano/webservices/WS" + n + "/V1/Calc.tws";
            String wsdl = read((HttpURLConnection) new URL(url + "?wsdl").openConnection());
            assertTrue(wsdl, wsdl.contains("name=\"add\""));
            // (?s) lets . cross line breaks, so the whole WSDL is replaced by the captured value;
            // the greedy leading .* makes it the last targetNamespace in the text.
            String namespace = wsdl.replaceAll("(?s).*targetNamespace=\"([^\"]*)\".*", "$1");
            String reply = call(url, "<add xmlns='" + namespace + "'><a>2</a><b>3</b></add>");
            // Removing whitespace makes the check independent of the reply's layout, and [^>]*
            // allows attributes or prefixes on sum; 2 + 3 gives 5.
            assertTrue(reply, reply.replaceAll("\\s", "").matches(".*<sum[^>]*>5</sum>.*"));
            // a snapshot the process app does not hold: the caller gets the SOAP fault
            String fault = call(url.replace("/V1/", "/V2/"), "<add xmlns='" + namespace + "'><a>2</a><b>3</b></add>");
            // ":Fault>" matches the fault element whatever prefix the reply uses for the envelope
            // namespace.
            assertTrue(fault, fault.contains(":Fault>") && fault.contains("V2"));

            // Disabling every favorite found for the web service's local reference takes it out of
            // service.
            for (Favorite favorite : FavoriteFactory.getInstance().findByItem(Reference.getLocalReference(webService.getId())))
            {
                // Each change is saved before the next call, which must no longer reach the
                // operation.
                favorite.setEnabled(false);
                FavoriteFactory.getInstance().save(favorite);
            }
            assertFalse(call(url, "<add xmlns='" + namespace + "'><a>2</a><b>3</b></add>").contains("sum"));
        });
    }

    /**
     * A value that the pattern saved on its input's type refuses is the caller's SOAP fault, with
     * the type's message; a change of the type saved again is the one its values then meet.
     */
    @Test
    public void aValueThatItsInputsTypeRefusesIsAFaultWithTheTypesMessage() throws Exception
    {
        final ServerLauncher server = ServerLauncher.startForTests();
        final String n = Long.toString(System.nanoTime() % 100000);
        TestPackages.allowToCreateProcessApps(USER);
        TestPackages.asUser(USER, () -> {
            // Simple type whose validator accepts only five digits and reports the given message
            // on a mismatch.
            TWClass zip = TWClassFactory.getInstance().create();
            zip.setName("Zip");
            zip.setType(TWClass.SIMPLE_TYPE);
            zip.getDefinition().getValidator().setErrorMessage("Five digits, please");
            zip.getDefinition().getValidator().getConfigData().setIsPattern(true);
            zip.getDefinition().getValidator().getConfigData().setPattern("\\d{5}");
            // Passing the type makes publish save it and use it for a, b and sum.
            WebService webService = publish(n, false, zip);
            String url = "http://" + server.getHost() + ":" + server.getHttpPort() + "/alrano/webservices/WS" + n + "/V1/Calc.tws";
            String wsdl = read((HttpURLConnection) new URL(url + "?wsdl").openConnection());
            String add = "<add xmlns='" + wsdl.replaceAll("(?s).*targetNamespace=\"([^\"]*)\".*", "$1") + "'><a>%s</a><b>%s</b></add>";
            String reply = call(url, String.format(add, "12345", "67890"));
            // The script's + joins the two values as text: "12345" and "67890" give "1234567890".
            assertTrue(reply, reply.replaceAll("\\s", "").matches(".*<sum[^>]*>1234567890</sum>.*"));
            reply = call(url, String.format(add, "abc", "67890"));
            // "abc" fails \d{5}; the fault reads "<value> is not a valid <type>: <message>".
            assertTrue(reply, reply.contains(":Fault>") && reply.contains("abc is not a valid Zip: Five digits, please"));

            // Branch the web service was saved on, whose tip takes the changed type.
            ID<POType.Branch> branch = VersioningUtils.getBranch(webService.getVersioningContext()).getBranchId();
            // Loads an editable copy at the tip; V1 keeps the type as it was when that snapshot
            // was taken.
            TWClass saved = TWClassFactory.getInstance().findByPrimaryKeyToModify(VersioningContext.forTipOfBranch(branch), zip.getId());
            saved.getDefinition().getValidator().getConfigData().setPattern("[a-c]+");
            TWClassFactory.getInstance().save(VersioningContext.forTipOfBranch(branch), saved);
            // Only V2 holds the new pattern [a-c]+, so the V1 URL still checks for five digits.
            TestPackages.repository().createSnapshot(branch, "V2", "");
            // Under V2, "abc" and "cab" both pass and join to "abccab".
            reply = call(url.replace("/V1/", "/V2/"), String.format(add, "abc", "cab"));
            assertTrue(reply, reply.contains("sum") && reply.contains(">abccab<"));
            // Five digits now fail the new pattern, so the same value refused before V2 the other
            // way round is refused here.
            assertTrue(reply, call(url.replace("/V1/", "/V2/"), String.format(add, "12345", "cab")).contains("12345 is not a valid Zip"));
        });
    }

    /** A web service depends on the services its operations run (where used, copy and move follow it). */
    @Test
    public void aWebServiceDependsOnTheServicesOfItsOperations()
    {
        // A bare web service, not saved, is enough to compute dependencies.
        WebService webService = new WebService();
        Reference service = Reference.getLocalReference(TWUUID.newID(POType.TWProcess));
        webService.addOperation().setProcessRef(service);
        // The first external dependency points at the service the operation runs.
        assertEquals(service, webService.getExternalDependencies().get(0).getTargetReference());
    }

    /**
     * Saves the ADD service and a web service Calc running it in a new process app WS<n>, and
     * snapshot V1; the service's values are of the type given, saved first, or else of the system
     * type Integer.
     */
    private static WebService publish(String n, boolean isProtected, TWClass type) throws Exception
    {
        // The WS<n> argument is the first path segment of the URLs the tests build; getSecond is
        // cast to Branch for its id.
        ID<POType.Branch> branch = ((Branch) TestPackages.repository()
            .createNewProject("Web Services " + n, "Main", "WS" + n, "", false).getSecond()).getBranchId();
        VersioningContext tip = VersioningContext.forTipOfBranch(branch);
        // Saved before the service, whose parameters refer to it.
        if (type != null)
            TWClassFactory.getInstance().save(tip, type);
        // %1$s fills all three classId elements with the same external reference string.
        Element element = XMLUtilities.stringToElement(String.format(ADD,
            Reference.toExternalString(type != null ? Reference.getLocalReference(type.getId()) : ReferenceHelper.getClassByName(tip, "Integer"))));
        TWProcess service = TWProcessFactory.getInstance().createProcess();
        service.setName("Add " + n);
        service.setProcessType("Integration Service");
        // Each processParameter is added on its own and given the ID derived from its
        // processParameterId, before overlay reads the rest of the element.
        for (Object o : element.getChildren("processParameter"))
        {
            service.addProcessParameter().overlay((Element) o, null);
            service.getProcessParameters().get(service.getProcessParameters().size() - 1)
                .setId(ExportImportUtil.getID(POType.ProcessParameter, (Element) o, "processParameterId"));
        }
        // Reads the items, link and starting item of ADD into the service.
        service.overlay(element, null);
        TWProcessFactory.getInstance().save(tip, service);
        WebService webService = WebServiceFactory.getInstance().create();
        webService.setName("Calc");
        // True makes callers log in with username and password elements, as the protected test
        // shows.
        webService.setIsProtected(isProtected);
        webService.addOperation().setName("add");
        webService.getOperations().get(0).setProcessRef(Reference.getLocalReference(service.getId()));
        WebServiceFactory.getInstance().save(tip, webService);
        // Taken after all saves, so V1 holds the type, the service and the web service.
        TestPackages.repository().createSnapshot(branch, "V1", "");
        return webService;
    }

    /** A protected web service runs for a caller whose user name and password the user registry accepts. */
    @Test
    public void aProtectedWebServiceAnswersOnlyItsLoggedInCaller() throws Exception
    {
        final ServerLauncher server = ServerLauncher.startForTests();
        final String n = Long.toString(System.nanoTime() % 100000);
        TestPackages.allowToCreateProcessApps(USER);
        // Second user, whose credentials the protected service's caller sends.
        TestPackages.userWithPassword("wsCaller", "secret");
        TestPackages.asUser(USER, () -> {
            publish(n, true, null);
            String url = "http://" + server.getHost() + ":" + server.getHttpPort() + "/alrano/webservices/WS" + n + "/V1/Calc.tws";
            String wsdl = read((HttpURLConnection) new URL(url + "?wsdl").openConnection());
            String add = "<add xmlns='" + wsdl.replaceAll("(?s).*targetNamespace=\"([^\"]*)\".*", "$1") + "'><a>2</a><b>3</b>%s</add>";
            // Credentials go as elements inside the operation element, next to a and b.
            String reply = call(url, String.format(add, "<username>wsCaller</username><password>secret</password>"));
            assertTrue(reply, reply.replaceAll("\\s", "").matches(".*<sum[^>]*>5</sum>.*"));
            reply = call(url, String.format(add, ""));
            // With no credentials the fault names a null user.
            assertTrue(reply, reply.contains("login of null failed"));
            reply = call(url, String.format(add, "<username>wsCaller</username><password>wrong</password>"));
            assertTrue(reply, reply.contains("login of wsCaller failed"));
        });
    }

    /**
     * Wraps body in a SOAP 1.1 envelope and posts it as UTF-8 XML with an empty quoted SOAPAction;
     * setDoOutput makes the request a POST.
     */
    private static String call(String url, String body) throws Exception
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"\"");
        connection.getOutputStream().write(("<s:Envelope xmlns:s='http://schemas.xmlsoap.org/soap/envelope/'><s:Body>"
            + body + "</s:Body></s:Envelope>").getBytes("UTF-8"));
        return read(connection);
    }

    private static String read(HttpURLConnection connection) throws Exception
    {
        // Replies other than 200 are read from the error stream, so fault bodies still reach the
        // assertions.
        return new String((connection.getResponseCode() == 200 ? connection.getInputStream() : connection.getErrorStream()).readAllBytes(), "UTF-8");
    }
}
