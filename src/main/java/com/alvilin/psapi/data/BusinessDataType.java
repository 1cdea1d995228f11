package com.alvilin.psapi.data;

import java.io.Serializable;

/**
 * The type of a business data alias (a searchable field of a process): one of the base types, which
 * the process model stores as their ordinal, or a user type with its base type. UNKNOWN marks a
 * name used with different types.
 */
public class BusinessDataType implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final BusinessDataType STRING = new BusinessDataType(0, "String");
    public static final BusinessDataType BOOLEAN = new BusinessDataType(1, "Boolean");
    public static final BusinessDataType INTEGER = new BusinessDataType(2, "Integer");
    public static final BusinessDataType DECIMAL = new BusinessDataType(3, "Decimal");
    public static final BusinessDataType DATE = new BusinessDataType(4, "Date");
    public static final BusinessDataType TIME = new BusinessDataType(5, "Time");
    public static final BusinessDataType UNKNOWN = new BusinessDataType(6, "Unknown");

    private static final BusinessDataType[] VALUES = {STRING, BOOLEAN, INTEGER, DECIMAL, DATE, TIME, UNKNOWN};

    private final int ordinal;
    private final String typeName;

    private BusinessDataType(int ordinal, String typeName)
    {
        this.ordinal = ordinal;
        this.typeName = typeName;
    }

    /** A user type (typeName) whose base type is baseType. */
    public BusinessDataType(BusinessDataType baseType, String typeName)
    {
        this(baseType.ordinal, typeName);
    }

    public static BusinessDataType[] values()
    {
        return VALUES.clone();
    }

    public int ordinal()
    {
        return ordinal;
    }

    public String getTypeName()
    {
        return typeName;
    }

    public String getBaseTypeName()
    {
        return VALUES[ordinal].typeName;
    }

    /** The base type of that name (any case), or null. */
    public static BusinessDataType getSupportedType(String typeName)
    {
        for (BusinessDataType type : VALUES)
        {
            if (type != UNKNOWN && type.typeName.equalsIgnoreCase(typeName))
            {
                return type;
            }
        }
        return null;
    }

    public static boolean isCustomType(String typeName)
    {
        return getSupportedType(typeName) == null;
    }

    public boolean equals(Object o)
    {
        return o instanceof BusinessDataType && ((BusinessDataType) o).ordinal == ordinal;
    }

    public int hashCode()
    {
        return ordinal;
    }

    public String toString()
    {
        return getBaseTypeName();
    }
}
