package com.alvilin.psapi.data;

/**
 * Type-qualified business data names: the alias name, a colon and the base type's name
 * ("customer:String").
 */
public class BusinessDataUtil
{
    private static final char SEPARATOR = ':';

    public static String qualify(String name, BusinessDataType type)
    {
        return name + SEPARATOR + type.getBaseTypeName();
    }

    /** Whether the name carries a known base type. */
    public static boolean containsType(String name)
    {
        return extractBDTypeFromName(name) != null;
    }

    public static String extractPureName(String name)
    {
        int i = name.lastIndexOf(SEPARATOR);
        return i < 0 ? name : name.substring(0, i);
    }

    /** The base type the name carries, or null. */
    public static BusinessDataType extractBDTypeFromName(String name)
    {
        int i = name == null ? -1 : name.lastIndexOf(SEPARATOR);
        return i <= 0 ? null : BusinessDataType.getSupportedType(name.substring(i + 1));
    }
}
