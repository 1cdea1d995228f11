/*
 * Static helpers shared by the tracking factories: a JDBC template looked up in the registry, new
 * ids from the primary-key generator, conversion of ids to and from database values, and a deep
 * copy by serialization. The column readers turn SQL NULL into a null id or a null Integer instead
 * of a default, so callers can tell an absent value from zero.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.core.PKGeneratorSingleton;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * What the factories of the performance data warehouse's definitions share: the registry's JDBC
 * template over the performance database (schema/performance.sql), new ids, copies.
 */
final class TrackingStore
{
    /**
     * Only static members, so the class is never instantiated.
     */
    private TrackingStore()
    {
    }

    static SimpleJdbcTemplate jdbc()
    {
        // Looked up on every call rather than kept in a field, so the template the registry holds
        // at call time is used; an entry of another type fails here with ClassCastException.
        return (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
    }

    static <T extends POType<T>> ID<T> newId(T type) throws AlraNoException
    {
        return PKGeneratorSingleton.getInstance().getNewId(type);
    }

    static boolean exists(String sql, Object... args)
    {
        // The statement must return a single integer such as a count: a count of 3 gives true, 0
        // gives false.
        return jdbc().queryForInt(sql, args) > 0;
    }

    static Object db(ID<?> id)
    {
        // A null id is passed on as null, so the bound parameter becomes SQL NULL.
        return id == null ? null : ID.getDBValue(id);
    }

    static <T extends POType.WithUUID<T>> ID<T> uuid(T type, ResultSet rs, String column) throws SQLException
    {
        String value = rs.getString(column);
        // A NULL column gives a null id rather than an id built from nothing.
        return value == null ? null : ID.get(type, value);
    }

    static <T extends POType.WithNumericID<T>> ID<T> number(T type, ResultSet rs, String column) throws SQLException
    {
        BigDecimal value = rs.getBigDecimal(column);
        return value == null ? null : ID.get(type, value);
    }

    static ID<POType.Snapshot> snapshot(ResultSet rs) throws SQLException
    {
        return uuid(POType.Snapshot, rs, "SNAPSHOT_ID");
    }

    static Integer integer(ResultSet rs, String column) throws SQLException
    {
        // getInt yields 0 for SQL NULL, so wasNull must be asked right after this read and before
        // any other column is read: NULL gives null, a stored 0 gives 0.
        int value = rs.getInt(column);
        return rs.wasNull() ? null : Integer.valueOf(value);
    }

    /** A deep copy, through serialization. */
    @SuppressWarnings("unchecked")
    static <T extends Serializable> T copy(T object)
    {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // Closing flushes the object stream; without it toByteArray could miss buffered bytes
            // and the read below would fail. Every object reachable from the copied one must be
            // Serializable, else the failure comes back wrapped in IllegalStateException.
            out.close();
            return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot copy " + object, e);
        }
    }
}
