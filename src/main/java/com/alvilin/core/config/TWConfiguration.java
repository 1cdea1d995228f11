/*
 * Reads the configuration once and keeps it: getInstance calls read on first use, read parses the
 * class-path resource with JDOM, and bind walks the element tree recursively, matching each child
 * element to a bean property through introspection. findProperty resolves the setter, isSimple
 * decides whether the element's text becomes the value, and toValue converts that text. All read
 * failures reach the caller as AlraNoRuntimeException.
 */
package com.alvilin.core.config;

import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.config.authoringenvironment.AuthoringEnvironmentConfig;
import com.alvilin.core.config.common.CommonConfig;
import com.alvilin.core.config.eventmanager.EventManagerConfig;
import com.alvilin.core.config.performanceserver.PerformanceServerConfig;
import com.alvilin.core.config.server.ServerConfig;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Iterator;

import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;

/**
 * The program's configuration, read once from TWConfiguration.xml on the class path. Each element
 * of that file sets the bean property of its name: an element with text sets a String, int, long
 * or boolean property, an element with children fills the nested configuration bean.
 */
public class TWConfiguration implements Serializable
{
    public static final String CONFIGURATION_FILE = "TWConfiguration.xml";

    /**
     * Stays null until the first successful getInstance; nothing here resets it.
     */
    private static TWConfiguration instance;

    private CommonConfig common;
    private ServerConfig server;
    private PerformanceServerConfig performanceServer;
    private AuthoringEnvironmentConfig authoringEnvironment;
    private EventManagerConfig eventManager;

    /**
     * The class lock makes concurrent first calls read the file only once; a read that throws
     * leaves instance null, so the next call tries again.
     */
    public static synchronized TWConfiguration getInstance()
    {
        if (instance == null)
        {
            instance = read(CONFIGURATION_FILE);
        }
        return instance;
    }

    /**
     * Reads a configuration file of the class path.
     */
    public static TWConfiguration read(String resource)
    {
        try
        {
            // The class loader's lookup takes the name relative to the class-path root, with no
            // leading slash.
            InputStream in = TWConfiguration.class.getClassLoader().getResourceAsStream(resource);
            if (in == null)
            {
                throw new AlraNoRuntimeException("Configuration file not found on the class path: " + resource);
            }
            try
            {
                TWConfiguration config = new TWConfiguration();
                bind(config, new SAXBuilder().build(in).getRootElement());
                return config;
            }
            finally
            {
                // Closes the stream whether bind succeeds or throws.
                in.close();
            }
        }
        catch (AlraNoRuntimeException e)
        {
            // Passed on unchanged so the not-found message is not wrapped a second time.
            throw e;
        }
        catch (Exception e)
        {
            // Covers XML parse errors, an unknown setting from findProperty, a bad number from
            // toValue and reflection failures, keeping the cause.
            throw new AlraNoRuntimeException("Cannot read the configuration file " + resource + ": " + e, e);
        }
    }

    /**
     * Children are handled in document order, so a repeated simple element overwrites the earlier
     * value, while a repeated array element appends another entry.
     */
    private static void bind(Object bean, Element element) throws Exception
    {
        for (Iterator it = element.getChildren().iterator(); it.hasNext();)
        {
            Element child = (Element) it.next();
            PropertyDescriptor property = findProperty(bean.getClass(), child.getName());
            Class type = property.getPropertyType();
            if (child.getChildren().isEmpty() && isSimple(type))
            {
                // xml:space="preserve" keeps a text's leading and trailing blanks, e.g. of an SQL fragment.
                String text = "preserve".equals(child.getAttributeValue("space", Namespace.XML_NAMESPACE)) ? child.getText() : child.getTextTrim();
                property.getWriteMethod().invoke(bean, toValue(type, text));
            }
            else if (type.isArray())
            {
                // Each repeated element adds one entry to an array property.
                Object[] entries = (Object[]) property.getReadMethod().invoke(bean);
                // The array grows by one per element, keeping order: three accessController
                // elements give lengths 0, then 1, 2 and 3.
                int length = entries == null ? 0 : entries.length;
                Object[] grown = (Object[]) Array.newInstance(type.getComponentType(), length + 1);
                if (entries != null)
                {
                    System.arraycopy(entries, 0, grown, 0, length);
                }
                if (isSimple(type.getComponentType()))
                {
                    grown[length] = toValue(type.getComponentType(), child.getTextTrim());
                }
                else
                {
                    // The component class needs a public no-argument constructor.
                    grown[length] = type.getComponentType().newInstance();
                    bind(grown[length], child);
                }
                // Wrapped so invoke passes the array as the single setter argument instead of
                // spreading it as varargs.
                property.getWriteMethod().invoke(bean, new Object[] {grown});
            }
            else
            {
                // An existing nested bean, such as one created by a field initialiser in
                // CommonConfig, is reused, so elements absent from the file keep their defaults.
                Object nested = property.getReadMethod().invoke(bean);
                if (nested == null)
                {
                    nested = type.newInstance();
                    property.getWriteMethod().invoke(bean, nested);
                }
                bind(nested, child);
            }
        }
    }

    /**
     * The name must equal the introspected property name exactly, e.g. setJmsAuth gives jmsAuth;
     * properties without a setter are skipped.
     */
    private static PropertyDescriptor findProperty(Class beanClass, String name) throws IntrospectionException
    {
        for (PropertyDescriptor property : Introspector.getBeanInfo(beanClass).getPropertyDescriptors())
        {
            if (property.getName().equals(name) && property.getWriteMethod() != null)
            {
                return property;
            }
        }
        throw new IllegalArgumentException("Unknown setting '" + name + "' of " + beanClass.getName());
    }

    private static boolean isSimple(Class type)
    {
        // Wrapper types such as Integer are not simple and take the nested-bean path.
        return type == String.class || type == int.class || type == long.class || type == boolean.class;
    }

    private static Object toValue(Class type, String text)
    {
        if (type == int.class)
        {
            // Text such as "abc" or an empty element throws NumberFormatException, which read
            // wraps.
            return Integer.valueOf(text);
        }
        if (type == long.class)
        {
            return Long.valueOf(text);
        }
        if (type == boolean.class)
        {
            // Only "true" in any letter case gives true; "yes" or "1" gives false.
            return Boolean.valueOf(text);
        }
        return text;
    }

    public CommonConfig getCommon()
    {
        return common;
    }

    public void setCommon(CommonConfig common)
    {
        this.common = common;
    }

    public ServerConfig getServer()
    {
        return server;
    }

    public void setServer(ServerConfig server)
    {
        this.server = server;
    }

    public PerformanceServerConfig getPerformanceServer()
    {
        return performanceServer;
    }

    public void setPerformanceServer(PerformanceServerConfig performanceServer)
    {
        this.performanceServer = performanceServer;
    }

    public AuthoringEnvironmentConfig getAuthoringEnvironment()
    {
        return authoringEnvironment;
    }

    public void setAuthoringEnvironment(AuthoringEnvironmentConfig authoringEnvironment)
    {
        this.authoringEnvironment = authoringEnvironment;
    }

    public EventManagerConfig getEventManager()
    {
        return eventManager;
    }

    public void setEventManager(EventManagerConfig eventManager)
    {
        this.eventManager = eventManager;
    }
}
