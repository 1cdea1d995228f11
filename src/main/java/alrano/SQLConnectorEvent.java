/*
 * Carries one SQLConnector method run to its listeners: a source, a connection, a method name and
 * an argument array, each set once and returned as is.
 */
package alrano;

import java.sql.Connection;
import java.util.EventObject;

/** A run of an SQLConnector method: its connection, the method's name and its arguments. */
public class SQLConnectorEvent extends EventObject
{
    /**
     * EventObject is serializable, and transient fields are skipped, so a deserialized event has a
     * null connection and null arguments and keeps only the method name.
     */
    private final transient Connection connection;
    private final String method;
    private final transient Object[] arguments;

    public SQLConnectorEvent(Object source, Connection connection, String method, Object[] arguments)
    {
        super(source);
        this.connection = connection;
        this.method = method;
        this.arguments = arguments;
    }

    public Connection getConnection()
    {
        return connection;
    }

    public String getMethod()
    {
        return method;
    }

    public Object[] getArguments()
    {
        return arguments;
    }
}
