package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;

import java.io.IOException;
import java.io.StringReader;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * A resource bundle group (a library item): one bundle of messages a locale, each kept as the text
 * of a properties file under the locale's name ("" for the default bundle).
 */
public class TWResourceBundleGroup extends AbstractLibraryPO<POType.ResourceBundleGroup> implements NamedPO
{
    private static final long serialVersionUID = 1L;

    private String name;
    private Map<String, String> bundles = new TreeMap<String, String>();
    private transient Map<String, Properties> parsed;

    @Override
    public POType.ResourceBundleGroup getPOType()
    {
        return POType.ResourceBundleGroup;
    }

    public ID<POType.ResourceBundleGroup> getResourceBundleGroupId()
    {
        return getId();
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDisplayName()
    {
        return name;
    }

    /** The bundles by locale name, each the text of a properties file. */
    public Map<String, String> getBundles()
    {
        return bundles;
    }

    public synchronized void setBundle(String locale, String properties)
    {
        bundles.put(locale, properties);
        parsed = null;
    }

    /**
     * The message of the key in the bundle of the locale, else of its language, else of the
     * default bundle; null when none has it.
     */
    public synchronized String getMessage(Locale locale, String key)
    {
        if (parsed == null)
        {
            parsed = new TreeMap<String, Properties>();
            for (Map.Entry<String, String> bundle : bundles.entrySet())
            {
                Properties properties = new Properties();
                try
                {
                    properties.load(new StringReader(bundle.getValue()));
                }
                catch (IOException e)
                {
                    throw new IllegalStateException(e);
                }
                parsed.put(bundle.getKey(), properties);
            }
        }
        String[] names = locale == null ? new String[] { "" } : new String[] { locale.toString(), locale.getLanguage(), "" };
        for (String localeName : names)
        {
            Properties properties = parsed.get(localeName);
            if (properties != null && properties.getProperty(key) != null)
                return properties.getProperty(key);
        }
        return null;
    }
}
