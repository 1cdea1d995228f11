package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.core.TWUUID;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * A resource bundle group of a process app or toolkit (LSW_RESOURCE_BUNDLE_GROUP, one row a
 * version): the localized texts of its keys, in a default bundle and one bundle a locale. A
 * message is looked up in the bundle of the locale, then of its language, then in the default.
 */
public class TWResourceBundleGroup extends AbstractLibraryPO<POType.ResourceBundleGroup> implements VersionedPO, NamedPO
{
    private static final long serialVersionUID = 1L;

    /** The locale of the default bundle. */
    public static final String DEFAULT_LOCALE = "";

    private String name;
    private String description;
    private Timestamp lastModified;
    private ID<POType.User> lastModifiedByUserId;
    private TWUUID versionSummaryId;
    private List<TWResourceBundleKey> keys = new ArrayList<TWResourceBundleKey>();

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

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public Timestamp getLastModified()
    {
        return lastModified;
    }

    public void setLastModified(Timestamp lastModified)
    {
        this.lastModified = lastModified;
    }

    public ID<POType.User> getLastModifiedByUserId()
    {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> lastModifiedByUserId)
    {
        this.lastModifiedByUserId = lastModifiedByUserId;
    }

    public TWUUID getVersionSummaryId()
    {
        return versionSummaryId;
    }

    public void setVersionSummaryId(TWUUID versionSummaryId)
    {
        this.versionSummaryId = versionSummaryId;
    }

    public List<TWResourceBundleKey> getKeys()
    {
        return keys;
    }

    /** The key of the name; null when the group has none. */
    public TWResourceBundleKey getKey(String key)
    {
        for (TWResourceBundleKey each : keys)
        {
            if (each.getKey().equals(key))
            {
                return each;
            }
        }
        return null;
    }

    /** The key of the name, made when the group has none. */
    public TWResourceBundleKey addKey(String key)
    {
        TWResourceBundleKey found = getKey(key);
        if (found == null)
        {
            found = new TWResourceBundleKey(key);
            keys.add(found);
        }
        return found;
    }

    /** Puts a key back (with its texts) at the position it had. */
    public void addKey(int index, TWResourceBundleKey key)
    {
        keys.add(Math.min(index, keys.size()), key);
    }

    /** Takes the key with all its texts out of the group; the key, or null when the group has none. */
    public TWResourceBundleKey removeKey(String key)
    {
        for (Iterator<TWResourceBundleKey> it = keys.iterator(); it.hasNext();)
        {
            TWResourceBundleKey each = it.next();
            if (each.getKey().equals(key))
            {
                it.remove();
                return each;
            }
        }
        return null;
    }

    /** The text of the key for the locale (its bundle, its language's, the default); null when none has it. */
    public String getMessage(Locale locale, String key)
    {
        TWResourceBundleKey found = getKey(key);
        if (found == null)
        {
            return null;
        }
        String value = locale == null ? null : found.getValue(locale.toString());
        if (value == null && locale != null)
        {
            value = found.getValue(locale.getLanguage());
        }
        return value != null ? value : found.getValue(DEFAULT_LOCALE);
    }
}
