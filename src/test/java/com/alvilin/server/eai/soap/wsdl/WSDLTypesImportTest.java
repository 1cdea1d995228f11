/*
 * Reads a document/literal stock quote WSDL from a temporary file and checks two layers. The first
 * is the parsed WSDL data: the schema types, their properties and array flags, each operation's
 * wrapper elements, and which types refer to which. The second is the server-side import that
 * turns those schema types into stored variable types in a new process app. The wsdlURL set once
 * in writeWsdl is shared by the tests, and one test writes a second WSDL in which the request
 * wrapper has a named type. The import test runs a preview, a real import and a repeat in that
 * order, because each step's expectations depend on what the step before it stored.
 */
package com.alvilin.server.eai.soap.wsdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.delegate.ClientServicesDelegate;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.security.UserPrincipal;
import com.alvilin.core.xml.schema.imp.XSImportResult;
import com.alvilin.core.xml.schema.imp.XSImportSpec;
import com.alvilin.core.xml.schema.imp.XSTypeImportResult;
import com.alvilin.data.wsdl.TWOperationData;
import com.alvilin.data.wsdl.TWTypeData;
import com.alvilin.data.wsdl.TWWSDLData;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.SecurityContext;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.server.launcher.ServerLauncher;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.namespace.QName;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The schema types the designer reads from a WSDL (the operations' wrapper elements, named and
 * anonymous complex types, lists, references between types), and the variable types made of
 * them: what the import leaves out, a preview that stores nothing, a type already there used again.
 */
public class WSDLTypesImportTest
{
    /**
     * QUOTE names the top-level complex type. GET_QUOTE and GET_QUOTE_RESPONSE name the two
     * wrapper elements, each of which declares an anonymous complex type in STOCK_WSDL.
     */
    private static final QName QUOTE = new QName("urn:stock", "Quote");
    private static final QName GET_QUOTE = new QName("urn:stock", "getQuote");
    private static final QName GET_QUOTE_RESPONSE = new QName("urn:stock", "getQuoteResponse");

    private static String wsdlURL;

    /** A document/literal stock quote service: getQuote(symbol) answers a Quote (symbol, price, a list of trades). */
    public static final String STOCK_WSDL = "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
        + " xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:tns='urn:stock' targetNamespace='urn:stock'>"
        + "<types><xsd:schema targetNamespace='urn:stock' elementFormDefault='qualified'>"
        + "<xsd:complexType name='Quote'><xsd:sequence><xsd:element name='symbol' type='xsd:string'/>"
        + "<xsd:element name='price' type='xsd:decimal'/><xsd:element name='trades' type='xsd:int' maxOccurs='unbounded'/></xsd:sequence></xsd:complexType>"
        + "<xsd:element name='getQuote'><xsd:complexType><xsd:sequence><xsd:element name='symbol' type='xsd:string'/></xsd:sequence></xsd:complexType></xsd:element>"
        + "<xsd:element name='getQuoteResponse'><xsd:complexType><xsd:sequence><xsd:element name='quote' type='tns:Quote'/></xsd:sequence></xsd:complexType></xsd:element>"
        + "</xsd:schema></types>"
        + "<message name='getQuoteIn'><part name='parameters' element='tns:getQuote'/></message>"
        + "<message name='getQuoteOut'><part name='parameters' element='tns:getQuoteResponse'/></message>"
        + "<portType name='StockPortType'><operation name='getQuote'><input message='tns:getQuoteIn'/><output message='tns:getQuoteOut'/></operation></portType>"
        + "<binding name='StockBinding' type='tns:StockPortType'><soap:binding style='document' transport='http://schemas.xmlsoap.org/soap/http'/>"
        + "<operation name='getQuote'><soap:operation soapAction='urn:getQuote'/><input><soap:body use='literal'/></input><output><soap:body use='literal'/></output></operation></binding>"
        + "<service name='StockQuoteService'><port name='StockPort' binding='tns:StockBinding'><soap:address location='http://127.0.0.1:1/stock'/></port></service>"
        + "</definitions>";

    /**
     * Runs once before any test, so every test reads the same file through the same URI, which is
     * the form getWSDLData and importTypesFromWSDL are given here.
     */
    @BeforeClass
    public static void writeWsdl() throws Exception
    {
        File wsdl = File.createTempFile("stock", ".wsdl");
        // deleteOnExit removes the file when the JVM exits, so repeated runs leave no temporary
        // WSDLs behind.
        wsdl.deleteOnExit();
        Files.write(wsdl.toPath(), STOCK_WSDL.getBytes(StandardCharsets.UTF_8));
        wsdlURL = wsdl.toURI().toString();
    }

    @Test
    public void theSchemaTypesAndTheOperationsElementsAreRead() throws Exception
    {
        TWWSDLData data = TWWSDLDataBuilder.getWSDLData(wsdlURL, null, null, null);
        TWTypeData quote = data.getXSDType(QUOTE);
        // Properties come back in schema sequence order: index 0 is symbol, 1 is price
        // (xsd:decimal) and 2 is trades. Only trades has maxOccurs='unbounded', so it is the one
        // property flagged as an array.
        assertEquals(3, quote.getProperties().size());
        assertEquals(new QName("http://www.w3.org/2001/XMLSchema", "decimal"), quote.getProperties().get(1).getXsdType());
        assertFalse(quote.getProperties().get(0).isArray());
        assertTrue(quote.getProperties().get(2).isArray());
        // The WSDL has one service, one port and one operation, so each is reached at index 0.
        TWOperationData getQuote = data.getServices().get(0).getPorts().get(0).getOperations().get(0);
        assertEquals(GET_QUOTE, getQuote.getRootDocumentInputElement());
        // The anonymous wrapper type is reported under the wrapper element's own QName, so the
        // input element and its type are both getQuote.
        assertEquals(GET_QUOTE, getQuote.getRootDocumentInputElementType());
        assertEquals(GET_QUOTE_RESPONSE, getQuote.getRootDocumentOutputElementType());
        assertEquals("symbol", data.getXSDType(GET_QUOTE).getProperties().get(0).getName());
        // The quote element of getQuoteResponse has type tns:Quote, so the reference holds in that
        // direction and not in reverse.
        assertTrue(data.isTypeReferenced(GET_QUOTE_RESPONSE, QUOTE));
        assertFalse(data.isTypeReferenced(QUOTE, GET_QUOTE_RESPONSE));
        // A built-in type such as xsd:string is still returned by getXSDType, with an empty
        // property list.
        assertTrue(data.getXSDType(new QName("http://www.w3.org/2001/XMLSchema", "string")).getProperties().isEmpty());
    }

    @Test
    public void theParametersOfAWrapperOfANamedTypeAreThatTypesElements() throws Exception
    {
        File wsdl = File.createTempFile("stocknamed", ".wsdl");
        wsdl.deleteOnExit();
        // The first replace gives getQuote the attribute type='tns:GetQuote' and turns its inline
        // complex type into a top-level GetQuote. The second replace removes the closing element
        // tag that no longer has a matching open tag before getQuoteResponse.
        Files.write(wsdl.toPath(), STOCK_WSDL.replace("<xsd:element name='getQuote'><xsd:complexType>",
            "<xsd:element name='getQuote' type='tns:GetQuote'/><xsd:complexType name='GetQuote'>").replace(
            "</xsd:complexType></xsd:element><xsd:element name='getQuoteResponse'", "</xsd:complexType><xsd:element name='getQuoteResponse'")
            .getBytes(StandardCharsets.UTF_8));
        TWOperationData getQuote = TWWSDLDataBuilder.getWSDLData(wsdl.toURI().toString(), null, null, null).getServices().get(0)
            .getPorts().get(0).getOperations().get(0);
        // The named type's one child element becomes the one input parameter, and it keeps the
        // urn:stock namespace because the schema sets elementFormDefault='qualified'.
        assertEquals(1, getQuote.getInputParameters().size());
        assertEquals(new QName("urn:stock", "symbol"), getQuote.getInputParameters().get(0).getName());
    }

    @Test
    public void typesAreMadeOnceAndLeftOutAsTheSpecSays() throws Exception
    {
        // Unlike the two tests above, this one stores types and so needs the server running.
        ServerLauncher.startForTests();
        // The suffix keeps names apart between runs. For example, a nanoTime ending in 1234567
        // gives 1234567 % 100000 = 34567, so the user is wsdltypes34567, the app is "WSDL Types
        // 34567" and the acronym is WST34567.
        String n = Long.toString(System.nanoTime() % 100000);
        String user = "wsdltypes" + n;
        // The user must be allowed to create process apps before createNewBranch runs as that user
        // inside asUser.
        TestPackages.allowToCreateProcessApps(user);
        TestPackages.asUser(user, () -> {
            SecurityContext security = (SecurityContext) Registry.getInstance().getObject(RegistryConstants.SECURITY_CONTEXT);
            // The principal is built from the user the security context reports inside asUser, and
            // it is passed to forNewProject.
            UserPrincipal admin = new UserPrincipal(security.getCurrentUserId(), security.getCurrentUsername());
            ID<POType.Branch> app = VersionedAccess.get().createNewBranch(
                BranchCreationDetails.forNewProject("WSDL Types " + n, "WST" + n, "", false, "Main", admin, true), () -> null);
            // Every import and lookup below reads and writes the tip of this new branch.
            VersioningContext tip = VersioningContext.forTipOfBranch(app);
            ClientServicesDelegate services = ClientServicesDelegateFactory.getInstance().newInstance();

            XSImportSpec preview = spec(tip);
            preview.setPreviewMode(true);
            // In preview mode the result still carries a resolution for each schema type, and the
            // findByName check below shows that nothing was saved.
            XSImportResult previewed = services.importTypesFromWSDL(wsdlURL, null, null, preview);
            assertEquals(XSTypeImportResult.Resolution.CREATE, resolution(previewed, QUOTE));
            // getQuote resolves to EXCLUDE because spec lists it among the excludable elements.
            assertEquals(XSTypeImportResult.Resolution.EXCLUDE, resolution(previewed, GET_QUOTE));
            assertNull(ReferenceHelper.findByName(tip, POType.TWClass, "Quote"));

            // This is the real import. Quote is stored, and its third property refers to a class
            // named Integer, which comes from xsd:int. The excluded wrapper getQuote gets no
            // stored class.
            services.importTypesFromWSDL(wsdlURL, null, null, spec(tip));
            TWClass quote = TWClassFactory.getInstance().findByName(tip, "Quote");
            assertEquals("Integer", TWClassFactory.getInstance().findQuietlyByPrimaryKey(tip, quote.getDefinition().getProperties().get(2).getClassRef()).getName());
            assertNull(ReferenceHelper.findByName(tip, POType.TWClass, "getQuote"));

            // Importing the same WSDL again into the same tip finds Quote already stored. It
            // resolves to EXISTING and points at the same class rather than a new one.
            XSImportResult again = services.importTypesFromWSDL(wsdlURL, null, null, spec(tip));
            assertEquals(XSTypeImportResult.Resolution.EXISTING, resolution(again, QUOTE));
            assertEquals(quote.getId(), result(again, QUOTE).getTWClass().getId());
        });
    }

    /** Leaves out the request and response wrappers, as the generate-types wizard does by default. */
    private static XSImportSpec spec(VersioningContext tip)
    {
        XSImportSpec spec = new XSImportSpec();
        spec.setImportContext(tip);
        // Both maps go from a QName to ExclusionRule.DECLARING_TYPE. The request wrapper is keyed
        // as an excludable element and the response wrapper as an excludable type.
        spec.getExcludableElements().put(GET_QUOTE, XSImportSpec.ExclusionRule.DECLARING_TYPE);
        spec.getExcludableTypes().put(GET_QUOTE_RESPONSE, XSImportSpec.ExclusionRule.DECLARING_TYPE);
        return spec;
    }

    /**
     * Searches the per-type results linearly by schema type name and returns null when the name is
     * not among them. Because resolution calls getResolution on this value directly, callers
     * should ask only for names the import reported.
     */
    private static XSTypeImportResult result(XSImportResult result, QName type)
    {
        for (XSTypeImportResult typeResult : result.getTypeImportResults())
        {
            if (typeResult.getXSTypeName().equals(type))
            {
                return typeResult;
            }
        }
        return null;
    }

    private static XSTypeImportResult.Resolution resolution(XSImportResult result, QName type)
    {
        return result(result, type).getResolution();
    }
}
