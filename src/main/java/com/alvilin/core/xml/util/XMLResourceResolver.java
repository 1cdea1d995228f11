package com.alvilin.core.xml.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.xml.catalog.Catalog;
import javax.xml.catalog.CatalogFeatures;
import javax.xml.catalog.CatalogManager;

/**
 * Resolves and opens XML resources (schemas, WSDL documents and their imports) relative to a
 * default base URI, sending the user name and password as HTTP basic authentication when they are
 * set. XML catalogs are used when the JVM names catalog files (system property
 * {@code javax.xml.catalog.files}).
 */
public class XMLResourceResolver {

    /** User name for the resources that need authentication; null for none. */
    protected String user;
    /** Password that goes with {@link #user}. */
    protected String password;

    private URI defaultBaseURI;
    private XMLCatalogResolver catalogResolver;

    public URI getDefaultBaseURI() {
        return defaultBaseURI;
    }

    public void setDefaultBaseURI(URI defaultBaseURI) {
        this.defaultBaseURI = defaultBaseURI;
    }

    /**
     * Resolves a (possibly relative) location against its parent's location, else against the
     * default base URI.
     */
    public URI resolveURI(URI location, URI parent) {
        if (location.isAbsolute()) {
            return location;
        }
        URI base = (parent != null && parent.toString().length() > 0) ? parent : defaultBaseURI;
        return (base == null) ? location : base.resolve(location);
    }

    /**
     * Opens the resource at the URL, with basic authentication when a user name is set.
     */
    public InputStream openStream(URL url) throws IOException {
        URLConnection connection = url.openConnection();
        if (user != null && user.length() > 0) {
            String credentials = user + ":" + (password == null ? "" : password);
            connection.setRequestProperty("Authorization",
                    "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
        }
        return connection.getInputStream();
    }

    public boolean getUseXMLCatalogs() {
        String files = System.getProperty(CatalogFeatures.Feature.FILES.getPropertyName());
        return files != null && files.length() > 0;
    }

    public XMLCatalogResolver getXMLCatalogResolver() {
        if (catalogResolver == null) {
            catalogResolver = new XMLCatalogResolver(CatalogManager.catalog(CatalogFeatures.defaults()));
        }
        return catalogResolver;
    }

    /**
     * Looks a URI up in the XML catalogs: its uri entries and its system entries; null when no
     * entry matches.
     */
    public static class XMLCatalogResolver {
        private final Catalog catalog;

        XMLCatalogResolver(Catalog catalog) {
            this.catalog = catalog;
        }

        public String resolveURI(String uri) {
            return catalog.matchURI(uri);
        }

        public String resolveSystem(String systemId) {
            return catalog.matchSystem(systemId);
        }
    }
}
