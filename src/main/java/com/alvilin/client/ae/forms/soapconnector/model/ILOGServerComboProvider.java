package com.alvilin.client.ae.forms.soapconnector.model;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorDynamicContentProvider;
import com.alvilin.client.ae.widgets.propertyeditors.common.ContentChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The rules servers a rules connector step may use: the names of the environment variables of the
 * rules server type, sorted; the combo shows them again when they are set.
 */
public class ILOGServerComboProvider implements ComboEditorDynamicContentProvider
{
    private List<String> servers = new ArrayList<String>();
    private final List<ContentChangeListener> listeners = new ArrayList<ContentChangeListener>();

    public void setILOGServers(Set<String> serverSet)
    {
        servers = new ArrayList<String>(new TreeSet<String>(serverSet));
        for (ContentChangeListener listener : new ArrayList<ContentChangeListener>(listeners))
        {
            listener.contentChanged();
        }
    }

    public List getComboKeys()
    {
        return servers;
    }

    public List getComboValues()
    {
        return servers;
    }

    public int getDefaultValue()
    {
        return 0;
    }

    public void addContentChangeListener(ContentChangeListener listener)
    {
        listeners.add(listener);
    }

    public void removeContentChangeListener(ContentChangeListener listener)
    {
        listeners.remove(listener);
    }
}
