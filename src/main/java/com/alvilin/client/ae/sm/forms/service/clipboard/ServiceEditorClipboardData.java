package com.alvilin.client.ae.sm.forms.service.clipboard;

import com.alvilin.client.ae.forms.editor.TWDiagramEditorClipboardData;
import com.alvilin.client.persistence.TWProcessConnection;
import com.alvilin.client.persistence.TWProcessDiagramElement;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Steps and links of a service diagram copied or cut to the clipboard, with the versioning context
 * of the service they came from; each link with the elements it joins.
 */
public class ServiceEditorClipboardData extends TWDiagramEditorClipboardData
{
    private final VersioningContext sourceContext;

    private final boolean copy;

    private final Set<TWProcessDiagramElement> elements = new LinkedHashSet<TWProcessDiagramElement>();

    private final Set<ConnectionInfo> connections = new LinkedHashSet<ConnectionInfo>();

    public ServiceEditorClipboardData(VersioningContext sourceContext, boolean copy)
    {
        this.sourceContext = sourceContext;
        this.copy = copy;
    }

    public void addElement(TWProcessDiagramElement element)
    {
        elements.add(element);
    }

    public void addConnection(TWProcessConnection connection, TWProcessDiagramElement source, TWProcessDiagramElement target)
    {
        connections.add(new ConnectionInfo(connection, source, target));
    }

    public Set<TWProcessDiagramElement> getElements()
    {
        return elements;
    }

    /** The elements as they were taken from the diagram (a cut deletes these). */
    public Set<TWProcessDiagramElement> getOriginalElements()
    {
        return elements;
    }

    public Set<ConnectionInfo> getConnections()
    {
        return connections;
    }

    public VersioningContext getSourceContext()
    {
        return sourceContext;
    }

    public boolean isCopy()
    {
        return copy;
    }

    public boolean isEmpty()
    {
        return elements.isEmpty();
    }

    public String getContentDescription()
    {
        return "service steps";
    }

    /** A link on the clipboard, with the elements it leads from and to. */
    public static class ConnectionInfo
    {
        private final TWProcessConnection connection;

        private final TWProcessDiagramElement source;

        private final TWProcessDiagramElement target;

        ConnectionInfo(TWProcessConnection connection, TWProcessDiagramElement source, TWProcessDiagramElement target)
        {
            this.connection = connection;
            this.source = source;
            this.target = target;
        }

        public TWProcessConnection getConnection()
        {
            return connection;
        }

        public TWProcessDiagramElement getSource()
        {
            return source;
        }

        public TWProcessDiagramElement getTarget()
        {
            return target;
        }
    }
}
