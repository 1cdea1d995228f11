/*
 * Holds the four metadata strings read by SQLClient.getDatabaseType and hands them on as one
 * record.
 */
package alrano.sql;

import alrano.TWObject;
import alrano.TWObjectFactory;

/** The product and driver of a data source, as its connection's metadata names them. */
public class SQLDatabaseType
{
    private final String productName;
    private final String productVersion;
    private final String driverName;
    private final String driverVersion;

    public SQLDatabaseType(String productName, String productVersion, String driverName, String driverVersion)
    {
        this.productName = productName;
        this.productVersion = productVersion;
        this.driverName = driverName;
        this.driverVersion = driverVersion;
    }

    public String getProductName()
    {
        return productName;
    }

    /** A record with productName, productVersion, driverName and driverVersion. */
    public TWObject toTWObject()
    {
        // The record is made in the current thread's versioning context with the field names as
        // keys; only productName also has a getter.
        TWObject result = com.alvilin.core.TWObject.newRecord(TWObjectFactory.getThreadVersioningContext());
        result.setPropertyValue("productName", productName);
        result.setPropertyValue("productVersion", productVersion);
        result.setPropertyValue("driverName", driverName);
        result.setPropertyValue("driverVersion", driverVersion);
        return result;
    }
}
