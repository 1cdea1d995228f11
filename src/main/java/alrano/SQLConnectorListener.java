package alrano;

/**
 * Told before and after each statement run of SQLConnector, on the statement's connection; the
 * class names of the listeners are in TWConfiguration.xml, common/sqlConnector/listenerClassName.
 */
public interface SQLConnectorListener
{
    void preExecute(SQLConnectorEvent event) throws Exception;

    void postExecute(SQLConnectorEvent event) throws Exception;
}
