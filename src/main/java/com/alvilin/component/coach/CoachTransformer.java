/*
 * Applies an XSLT stylesheet to an input markup string and returns the serialized output, keeping
 * compiled stylesheets in a map keyed by the stylesheet's location. A stylesheet comes from a
 * local file, an HTTP URL, or a managed asset resolved through a versioning context. When no asset
 * is given, the lookup falls back to the project default, then the system "CoachDesigner.xsl"
 * asset, then the configured URL. Whenever a template is obtained, the call ends in
 * transformInternal, which parses the input with a namespace-aware SAX reader and applies optional
 * stylesheet parameters. One shared instance, reached through getInstance, holds the cache for all
 * callers.
 */
package com.alvilin.component.coach;

import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.ManagedAssetFactory;
import com.alvilin.client.persistence.ProjectDefaults;
import com.alvilin.client.persistence.ProjectDefaultsFactory;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.TWHttpClient;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.server.ejb.repositoryservices.ManagedAssetsClientAPI;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.log4j.Logger;
import org.jdom.JDOMException;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class CoachTransformer {

    private static final Logger log = Logger.getLogger(CoachTransformer.class);

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static CoachTransformer coachTransformer = null;

    public static CoachTransformer getInstance() {
        if (coachTransformer == null) {
            coachTransformer = new CoachTransformer();
        }
        return coachTransformer;
    }

    private CoachTransformer() {
    }

    private Map<String, CachedTemplates> cachedTemplates = new HashMap<String, CachedTemplates>();

    /**
     * Same as transform(html, null, xslUrl), so the stylesheet runs with no parameters set.
     */
    public String transformWithXsl(String html, String xslUrl) throws IOException, ParserConfigurationException, SAXException, TransformerException, JDOMException {
        return transform(html, null, xslUrl);
    }

    /**
     * Gets a compiled stylesheet for the URL, either from the cache or by recompiling, and then
     * transforms the input with it.
     */
    public String transform(String html, Map<String, String> htmlParams, String coachDesignerXslUrl) throws IOException, ParserConfigurationException, SAXException, TransformerException, JDOMException {
        HttpURLConnection connection = null;

        TransformerFactory factory = TransformerFactory.newInstance();

        // The cached entry is read before branching so both the file and HTTP paths can compare
        // against its timestamp.
        CachedTemplates currentTemplate = cachedTemplates.get(coachDesignerXslUrl);
        if (coachDesignerXslUrl.startsWith("file://")) {
            File file = new File(coachDesignerXslUrl.substring(7));
            StreamSource source = new StreamSource(file);
            // check against the cached item
            if (currentTemplate == null || file.lastModified() > currentTemplate.getLastModified()) {
                Templates templates = factory.newTemplates(source);
                // The stored time is the compile time, not the file's own timestamp, so a later
                // edit to the file makes lastModified exceed it and forces a recompile on the next
                // call.
                long lastModified = System.currentTimeMillis();
                currentTemplate = new CachedTemplates(templates, lastModified);
                cachedTemplates.put(coachDesignerXslUrl, currentTemplate);
            }
        } else {
            URL url = new URL(coachDesignerXslUrl);

            try {
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                if (currentTemplate != null) {
                    // Makes the request conditional, so an unchanged stylesheet on the server
                    // comes back as 304 with no body.
                    connection.setIfModifiedSince(currentTemplate.getLastModified());
                }
                connection.connect();
                int responseCode = connection.getResponseCode();
                // A 304 reuses the cache only when an entry exists, and any other status means
                // reading and compiling a fresh body. For an error status, getInputStream throws
                // an IOException, which reaches the caller.
                if (currentTemplate == null || responseCode != 304) {
                    StreamSource stylesheet = new StreamSource(connection.getInputStream(), coachDesignerXslUrl);
                    Templates templates = factory.newTemplates(stylesheet);
                    // A missing Last-Modified header gives 0. A zero if-modified-since value sends
                    // no conditional header, so such a stylesheet is fetched and compiled again on
                    // every call.
                    long lastModified = connection.getLastModified();
                    currentTemplate = new CachedTemplates(templates, lastModified);
                    cachedTemplates.put(coachDesignerXslUrl, currentTemplate);
                }
            } finally {
                // Runs on success and on any exception, closing the connection either way.
                if (connection != null) connection.disconnect();
            }
        }

        return transformInternal(html, currentTemplate, htmlParams);
    }

    /**
     * Passes null parameters to the asset-based overload.
     */
    public String transform(String html, VersioningContext context, Reference<POType.ManagedAsset> coachDesignerXslAsset) throws IOException, ParserConfigurationException, SAXException, TransformerException, JDOMException, AlraNoException {
        return transform(html, null, context, coachDesignerXslAsset);
    }

    public String transform(String html) throws IOException, ParserConfigurationException, SAXException, TransformerException, JDOMException, AlraNoException {
        // Uses the configured default stylesheet URL through the String-URL overload.
        return transform(html, null, TWConfiguration.getInstance().getCommon().getCoachDesignerXslUrl());
    }

    /**
     * With a null asset reference, the four-argument overload resolves the stylesheet through its
     * fallback chain.
     */
    public String transform(String html, Map<String, String> htmlParams, VersioningContext context) throws IOException, ParserConfigurationException, SAXException, TransformerException, JDOMException, AlraNoException {
        return transform(html, htmlParams, context, null);
    }

    /**
     * Same path as transformWithXsl.
     */
    public String transform(String html, String coachDesignerXslUrl) throws IOException, ParserConfigurationException, SAXException, TransformerException, JDOMException, AlraNoException {
        return transform(html, null, coachDesignerXslUrl);
    }

    /**
     * Logs in with the service locator's default credentials, fetches the URL with a GET, and
     * compiles the response body. Any status other than 200, and any HttpException or IOException,
     * becomes an AlraNoException.
     */
    private CachedTemplates getTemplatesFromAssetDataHttp(TransformerFactory factory, String url) throws AlraNoException, TransformerConfigurationException {
        if (log.isDebugEnabled())
            log.debug("getTemplatesFromAssetDataHttp called with URL: " + url);

        TWHttpClient twHttpClient = new TWHttpClient(url, ServiceLocator.getDefaultUser(), ServiceLocator.getDefaultPassword());
        twHttpClient.login();

        HttpClient client = twHttpClient.getHttpClient();
        GetMethod get = new GetMethod(url);

        InputStream stream = null;
        try {
            int status = client.executeMethod(get);

            if (status != 200) {
                log.error("Received bad status " + status + " on server request to retrieve managed asset with url: " + url);
                throw new AlraNoException("Received bad status " + status + " on server request to retrieve managed asset with reference: " + url);
            }

            stream = get.getResponseBodyAsStream();

            // Compilation reads the whole stream here, before the finally block closes it. The
            // timestamp is the current time, and the asset path never checks it.
            return new CachedTemplates(factory.newTemplates(new StreamSource(stream, url)), System.currentTimeMillis());
        } catch (HttpException e) {
            log.error("Caught exception trying to contact server", e);
            throw new AlraNoException("Caught exception trying to contact server", e);
        } catch (IOException e) {
            log.error("Caught exception trying to read server response", e);
            throw new AlraNoException("Caught exception trying to read server response", e);
        } finally {
            // Releases the connection back to the client, then closes the stream and ignores any
            // failure to close it.
            get.releaseConnection();
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Loads the asset record under the caller's context. For a non-local reference, it follows the
     * dependency path: each dependency is looked up in the context reached so far, and its target
     * becomes the next context. The asset data is then read under the final context.
     */
    private CachedTemplates getTemplatesFromAssetDataLocal(TransformerFactory factory, VersioningContext versioningContext, Reference<POType.ManagedAsset> assetRef) throws AlraNoException, TransformerConfigurationException {
        log.debug("getTemplatesFromAssetDataLocal called");

        ManagedAsset asset = ManagedAssetFactory.getInstance().findByPrimaryKey(versioningContext, assetRef);

        VersioningContext context = versioningContext;
        if (!Reference.isLocal(assetRef)) {
            ProjectDependency dep = null;
            for (ID<POType.ProjectDependency> depId : assetRef.getDependencyPath()) {
                dep = ProjectDependencyFactory.getInstance().findByPrimaryKey(context, depId);
                context = dep.getTarget();
            }

            context = dep.getTarget();
        }

        // Asks the repository delegate for the asset's content by name and by the type decoded
        // from its type code.
        ManagedAsset.AssetData data = RepositoryServicesDelegateFactory.getInstance().newInstance().getAssetData(context, asset.getName(), ManagedAsset.getAssetTypeForString(asset.getAssetTypeCode()));

        // Used only in the log messages below.
        String ssid = ID.toExternalString(context.getSnapshotId());

        if (data == null) {
            log.error("Couldn't retrieve the requested asset: " + asset.getName() + " with id: " + ssid);
            throw new AlraNoException("Couldn't retrieve the requested asset: " + asset.getName());
        }

        // An empty asset is only logged, and compilation of its stream still goes ahead.
        if (data.getLength() == 0) {
            log.error("The requested asset: " + asset.getName() + " with id: " + ssid + " is empty");
        }

        return new CachedTemplates(factory.newTemplates(new StreamSource(data.getStream())), System.currentTimeMillis());
    }

    public String transform(String html, Map<String, String> htmlParams, VersioningContext context, Reference<POType.ManagedAsset> coachDesignerXslAsset) throws IOException, ParserConfigurationException, SAXException, TransformerException, JDOMException, AlraNoException {
        // Without an asset, fall back to the project default, then the system stylesheet, then the configured URL.
        CachedTemplates currentTemplate;

        // Holds the cache key, which is only assigned once an asset reference has been resolved.
        String key = null;
        if (coachDesignerXslAsset == null) {
            ProjectDefaults projectDefaults = ProjectDefaultsFactory.getInstance().find(context);
            if (projectDefaults != null)
                coachDesignerXslAsset = projectDefaults.getDefaultXslRef();

            if (coachDesignerXslAsset == null)
                coachDesignerXslAsset = ReferenceHelper.findSystemDataByName(context, POType.ManagedAsset, "CoachDesigner.xsl");
        }

        if (coachDesignerXslAsset != null) {
            // The asset URL serves both as the cache key and as the address fetched on the HTTP
            // path.
            key = ManagedAssetsClientAPI.getAssetUrl(!TWEnvironment.isServer(), context, coachDesignerXslAsset);

            TransformerFactory factory = TransformerFactory.newInstance();
            currentTemplate = cachedTemplates.get(key);
            // Asset entries have no freshness check, so once an asset stylesheet is cached it is
            // reused for as long as this instance lives.
            if (currentTemplate == null) {
                // Inside the server, the asset is read directly from the repository. Anywhere
                // else, it is downloaded over HTTP from the key URL.
                if (TWEnvironment.isServer())
                    currentTemplate = getTemplatesFromAssetDataLocal(factory, context, coachDesignerXslAsset);
                else
                    currentTemplate = getTemplatesFromAssetDataHttp(factory, key);

                cachedTemplates.put(key, currentTemplate);
            }

            return transformInternal(html, currentTemplate, htmlParams);
        } else {
            // Reached only when neither the project default nor the system asset could be found.
            String coachDesignerXslUrl = TWConfiguration.getInstance().getCommon().getCoachDesignerXslUrl();
            return transform(html, htmlParams, coachDesignerXslUrl);
        }
    }

    /**
     * Builds a new Transformer from the cached Templates on every call, because a Templates object
     * is reusable while a Transformer holds per-run state.
     */
    private String transformInternal(String html, CachedTemplates template, Map<String, String> htmlParams) throws ParserConfigurationException, SAXException, TransformerException {
        Transformer transformer = template.getTemplates().newTransformer();

        InputSource htmlInputSource = new InputSource(new BufferedReader(new StringReader(html)));
        // A SAXSource with an explicit reader makes the parser features set in getXMLReader apply
        // to the input.
        SAXSource ssHtml = new SAXSource(getXMLReader(), htmlInputSource);

        StringWriter sw = new StringWriter();

        StreamResult resultStream = new StreamResult(new BufferedWriter(sw));

        // With null parameters, the stylesheet's own parameter defaults apply.
        if (htmlParams != null) {
            for (Map.Entry<String, String> param : htmlParams.entrySet())
                transformer.setParameter(param.getKey(), param.getValue());
        }

        transformer.transform(ssHtml, resultStream);

        // Undoes the serializer's escaping of ">" after "#", so "a#&gt;b" comes out as "a#>b".
        return sw.toString().replaceAll("#&gt;", "#>");
    }

    /**
     * Creates a new reader for each transformation instead of sharing one between calls.
     */
    private XMLReader getXMLReader() throws ParserConfigurationException, SAXException {
        XMLReader xmlReader;

        SAXParserFactory spfactory = SAXParserFactory.newInstance();
        SAXParser saxparser = spfactory.newSAXParser();
        xmlReader = saxparser.getXMLReader();

        // Together with the next feature, this makes the reader report namespace URIs as well as
        // the xmlns attributes themselves.
        xmlReader.setFeature("http://xml.org/sax/features/namespaces", true);
        xmlReader.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
        // With both entity features off, a DOCTYPE in the input cannot make the parser load
        // outside files or URLs.
        xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

        return xmlReader;
    }

    /**
     * An immutable pair of a compiled stylesheet and a timestamp.
     */
    private static class CachedTemplates {
        private final Templates templates;
        /**
         * For file entries and asset entries this is the compile time, while for HTTP entries it
         * is the server's Last-Modified value, or 0 when the header is absent.
         */
        private final long lastModified;

        public CachedTemplates(Templates templates, long lastModified) {
            this.templates = templates;
            this.lastModified = lastModified;
        }

        public CachedTemplates(CachedTemplates templates) {
            this.templates = templates.getTemplates();
            this.lastModified = templates.getLastModified();
        }

        public Templates getTemplates() {
            return templates;
        }

        public long getLastModified() {
            return lastModified;
        }
    }
}
