package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;

import java.util.Map;

/**
 * A layout (a library item) that shows a report filter or a scoreboard; its compiled scripts are
 * cached with it.
 */
public class Layout extends AbstractLibraryPO<POType.Layout> implements NamedPO
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String layoutData;
    private transient Map<String, Object> layoutScripts;

    @Override
    public POType.Layout getPOType()
    {
        return POType.Layout;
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

    /** The layout's script (HTML with embedded expressions) that renders a scoreboard or a filter. */
    public String getLayoutData()
    {
        return layoutData;
    }

    public void setLayoutData(String layoutData)
    {
        this.layoutData = layoutData;
    }

    public synchronized Object getLayoutScript(String key)
    {
        return layoutScripts == null ? null : layoutScripts.get(key);
    }

    public synchronized void setLayoutScript(String key, Object script)
    {
        if (layoutScripts == null)
            layoutScripts = CollectionsFactory.newHashMap();
        layoutScripts.put(key, script);
    }
}
