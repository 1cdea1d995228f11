package com.alvilin.client.persistence.common;

import com.alvilin.core.TWUUID;
import com.gartaro.langutil.templates.UnaryFunction;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The typed id of a persistent object: its POType and its value, a number for
 * POType.WithNumericID types and a UUID string for POType.WithUUID types. The external string
 * form is the type's numeric id, a dot and the value, e.g. "12.1001" or
 * "1.0798815e-0346-4ef4-8946-ab4301c9f340"; fromExternalString reads it back.
 */
public final class ID<T extends POType> implements Serializable, Comparable<ID<T>>
{
    private static final long serialVersionUID = 1L;

    private final T type;
    private final Object value;

    private ID(T type, Object value)
    {
        this.type = type;
        this.value = value;
    }

    /** Returns null for a null value. */
    public static <T extends POType.WithNumericID<T>> ID<T> get(T type, BigDecimal value)
    {
        return value == null ? null : new ID<T>(type, normalize(value));
    }

    /** 1001, 1001.0 and 1.001E+3 are one id. */
    private static BigDecimal normalize(BigDecimal value)
    {
        BigDecimal n = value.stripTrailingZeros();
        return n.scale() < 0 ? n.setScale(0) : n;
    }

    public static <T extends POType.WithNumericID<T>> ID<T> get(T type, long value)
    {
        return new ID<T>(type, BigDecimal.valueOf(value));
    }

    /** Returns null for a null value. */
    public static <T extends POType.WithUUID<T>> ID<T> get(T type, String uuid)
    {
        return uuid == null ? null : new ID<T>(type, uuid);
    }

    /** Returns null for a null value. */
    public static <T extends POType.WithUUID<T>> ID<T> get(T type, TWUUID uuid)
    {
        return uuid == null ? null : new ID<T>(type, uuid.toString());
    }

    /** Maps an id to its type, e.g. for CollectionsFactory.buildMapOfLists. */
    public static final UnaryFunction<ID, POType, RuntimeException> getTypeFunction = new UnaryFunction<ID, POType, RuntimeException>()
    {
        public POType execute(ID id)
        {
            return id.getType();
        }
    };

    public T getType()
    {
        return type;
    }

    public static BigDecimal getBigDecimal(ID<?> id)
    {
        return id == null ? null : (BigDecimal) id.value;
    }

    public static String getUUID(ID<?> id)
    {
        return id == null ? null : (String) id.value;
    }

    public static TWUUID getTWUUID(ID<?> id)
    {
        return id == null ? null : TWUUID.fromString((String) id.value);
    }

    /** The value as it is stored in an id column: a BigDecimal or a String; null for null. */
    public static Object getDBValue(ID<?> id)
    {
        return id == null ? null : id.value;
    }

    /** Returns null for a null id. */
    public static String toExternalString(ID<?> id)
    {
        return id == null ? null : id.toString();
    }

    /**
     * Reads the form that toExternalString writes. Returns null for null; throws
     * IllegalArgumentException for a string of no known type or of a malformed value.
     */
    @SuppressWarnings("unchecked")
    public static <T extends POType> ID<T> fromExternalString(String externalString)
    {
        if (externalString == null)
        {
            return null;
        }
        int dot = externalString.indexOf('.');
        if (dot <= 0 || dot == externalString.length() - 1)
        {
            throw new IllegalArgumentException("Not an external ID: " + externalString);
        }
        POType type;
        try
        {
            type = POType.fromID(Integer.parseInt(externalString.substring(0, dot)));
        }
        catch (NumberFormatException e)
        {
            throw new IllegalArgumentException("Not an external ID: " + externalString, e);
        }
        String value = externalString.substring(dot + 1);
        if (type instanceof POType.WithNumericID)
        {
            return new ID(type, normalize(new BigDecimal(value)));
        }
        return new ID(type, value);
    }

    /** The same as fromExternalString, untyped. */
    public static ID fromString(String externalString)
    {
        return fromExternalString(externalString);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof ID))
        {
            return false;
        }
        ID<?> other = (ID<?>) obj;
        return type == other.type && value.equals(other.value);
    }

    @Override
    public int hashCode()
    {
        return 31 * type.getId() + value.hashCode();
    }

    /** Orders by type, then by number or UUID string. */
    @SuppressWarnings("unchecked")
    public int compareTo(ID<T> other)
    {
        if (type != other.type)
        {
            return type.getId() < other.type.getId() ? -1 : 1;
        }
        return ((Comparable) value).compareTo(other.value);
    }

    /** The external string form. */
    @Override
    public String toString()
    {
        return type.getId() + "." + value;
    }
}
