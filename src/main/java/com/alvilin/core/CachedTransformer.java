package com.alvilin.core;

import com.alvilin.core.config.TWConfiguration;
import com.alvilin.server.core.Messages;

import java.io.File;
import java.io.InputStream;

import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.apache.xalan.processor.TransformerFactoryImpl;

/**
 * This class implements a TransformerHandler cache.
 * <p>
 * The XSLT stylesheet is compiled into a Templates instance once, by the constructor of this class, and new
 * TransformerHandlers are created from it on demand.
 * 
 * @see javax.xml.transform.sax.SAXTransformerFactory
 * @see javax.xml.transform.URIResolver
 */
public class CachedTransformer
{
    /** logging category */
    private static final Category logCat = Logger.getLogger(CachedTransformer.class);

    Templates templates;

    SAXTransformerFactory factory;

    /**
     * Set only by the File constructor; stays 0 for stream-built and subclass-initialized
     * instances.
     */
    long lastModified;

    /**
     * Constructor
     * 
     * @param xslt
     *            An XSLT file
     */
    public CachedTransformer(File xslt) throws TransformerConfigurationException
    {
        if (logCat.isDebugEnabled())
        {
            logCat.debug("CachedTransformer(" + xslt + ")");
        }
        // Read before compiling, so a file changed during compilation has a newer time and the
        // cache looks stale. File.lastModified gives 0 if the file does not exist.
        lastModified = xslt.lastModified();
        // Unlike init, no URIResolver is set here, so includes and imports use the factory's
        // default resolution.
        factory = new TransformerFactoryImpl();
        if (logCat.isDebugEnabled())
        {
            logCat.debug("SAXTransformerFactory is a " + factory.getClass().getName());
        }
        try
        {
            templates = factory.newTemplates(new StreamSource(xslt));
            if (logCat.isDebugEnabled())
            {
                logCat.debug("Template created. ClassName = " + templates.getClass().getName());
            }
        }
        catch (TransformerConfigurationException tce)
        {
            // Each failure is logged with the source and rethrown unchanged, so callers keep the
            // original exception type; Errors are logged the same way.
            logCat.error(Messages.getMessage("core.exception", xslt), tce);
            throw tce;
        }
        catch (RuntimeException re)
        {
            logCat.error(Messages.getMessage("core.RuntimeException", xslt), re);
            throw re;
        }
        catch(Error e)
        {
            logCat.error(Messages.getMessage("core.CachedTransformerError", xslt), e);
            throw e;
        }
    }

    /**
     * Protected Constructor. Use this constructor to allow a subclass to manage their own initialization
     */
    protected CachedTransformer()
    {
    }

    /**
     * Constructor
     * 
     * @param xslt
     *            An InputStream of the XSLT file
     */
    public CachedTransformer(InputStream xslt) throws TransformerConfigurationException
    {
        if (logCat.isDebugEnabled())
        {
            logCat.debug("CachedTransformer(" + xslt + ")");
        }
        init(xslt);
    }

    /**
     * Initialize the cached transformer with an xslt template from an input stream
     * 
     * @param xslt
     *            An InputStream of the XSLT file
     */
    protected void init(InputStream xslt) throws TransformerConfigurationException
    {
        // Subclasses using the protected constructor must call this before getTransformer, which
        // needs factory and templates.
        factory = new TransformerFactoryImpl();
        if (logCat.isDebugEnabled())
        {
            logCat.debug("SAXTransformerFactory is a " + factory.getClass().getName());
        }
        // Set before newTemplates so includes and imports in the stylesheet go through the
        // resolver while compiling; a stream source has no system id to resolve relative hrefs
        // against.
        factory.setURIResolver(getNewUriResolver());
        try
        {
            templates = factory.newTemplates(new StreamSource(xslt));
            if (logCat.isDebugEnabled())
            {
                logCat.debug("Template created. ClassName = " + templates.getClass().getName());
            }
        }
        catch (TransformerConfigurationException tce)
        {
            logCat.error(Messages.getMessage("core.exception", xslt), tce);
            throw tce;
        }
        catch (RuntimeException re)
        {
            logCat.error(Messages.getMessage("core.RuntimeException", xslt), re);
            throw re;
        }
        catch(Error e)
        {
            logCat.error(Messages.getMessage("core.CachedTransformerError", xslt), e);
            throw e;
        }
    }

    /**
     * Returns a new TransformerHandler using the cached XSLT source.
     */
    public TransformerHandler getTransformer() throws AlraNoException
    {
        try
        {
            // The compiled Templates are reused; each call returns a fresh handler, since a
            // TransformerHandler serves one transformation.
            TransformerHandler result = factory.newTransformerHandler(templates);
            if (logCat.isDebugEnabled())
            {
                logCat.debug("TransformerHandler created. ClassName = " + result.getClass().getName());
            }
            return result;
        }
        catch (TransformerConfigurationException tce)
        {
            throw new AlraNoException("CACHED_TRANSFORMER_TRANSFORMER_CONFIGURATION_EXCEPTION", tce);
        }
    }

    /**
     * Return the last-modified time of the XSLT file this CachedTransformer was created from (in ms since Jan 1
     * 1970), or 0 if it was created from a stream. This way, the caller can determine if the cached version is stale.
     */
    public long getLastModified()
    {
        return lastModified;
    }

    /**
     * Returns an instance of a URIResolver object. If a subclass wants to replace the default URI resolver, overwrite
     * this method to return a new URIResolver object. The default implementation returns an instance of the
     * DefaultTWResolver
     * 
     * @return A new URIResolver instance
     */
    protected URIResolver getNewUriResolver()
    {
        return new DefaultTWResolver();
    }

    /**
     * DefaultTWResolver resolves a URI by prefixing it with the configured xsl default location and loading it from
     * the context class loader. If the configuration cannot be read, no prefix is used.
     */
    protected class DefaultTWResolver implements URIResolver
    {
        public Source resolve(String href, String base) throws TransformerException
        {
            if (logCat.isDebugEnabled())
            {
                logCat.debug("resolve(" + href + "," + base + ")");
            }
            String xslPrefix = null;
            try
            {
                // Configuration is read on every call. Any failure falls back to an empty prefix,
                // and the href is then looked up as given.
                xslPrefix = TWConfiguration.getInstance().getServer().getTransformations().getXslDefaultLocation();
            }
            catch (Exception e)
            {
                logCat.warn(Messages.getMessage("core.noDefaultLocation", e));
                xslPrefix = "";
            }

            // The base argument is not used. Example: prefix "xsl/" and href "common.xsl" give
            // "xsl/common.xsl", loaded through the thread's context class loader.
            String prependedHref = xslPrefix + href;
            InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(prependedHref);
            return new StreamSource(is);
        }
    }

}
