package com.alvilin.client.ae.preferences;

import com.alvilin.client.ae.AEPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * The tags the user applied last (the newest ten), kept in the plug-in's preferences so the tag
 * menu offers them again.
 */
public class RecentTagsRegistry
{
    private static final String RECENT_TAGS = "twpref.library.recentTags";
    private static final int SIZE = 10;
    private static final RecentTagsRegistry instance = new RecentTagsRegistry();

    public static RecentTagsRegistry getInstance()
    {
        return instance;
    }

    /** The recent tags, sorted by name. */
    public List<String> getSortedTagList()
    {
        return new ArrayList<String>(new TreeSet<String>(getTags()));
    }

    /** Makes the tag the newest; the oldest falls off past ten. */
    public void addTagToRecentList(String tag)
    {
        List<String> tags = getTags();
        tags.remove(tag);
        tags.add(0, tag);
        while (tags.size() > SIZE)
        {
            tags.remove(tags.size() - 1);
        }
        getStore().setValue(RECENT_TAGS, String.join("\n", tags));
    }

    private List<String> getTags()
    {
        String stored = getStore().getString(RECENT_TAGS);
        return stored.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(stored.split("\n")));
    }

    private IPreferenceStore getStore()
    {
        return AEPlugin.getAEPlugin().getPreferenceStore();
    }
}
