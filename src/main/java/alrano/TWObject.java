package alrano;

import java.util.Collection;

/**
 * A business object as Java integrations (connectors such as SQLConnector) receive and return it:
 * named properties. The engine's com.alvilin.core.TWObject is the one implementation.
 */
public interface TWObject
{
    Collection<String> getPropertyNames();

    Object getPropertyValue(String name);

    void setPropertyValue(String name, Object value);
}
