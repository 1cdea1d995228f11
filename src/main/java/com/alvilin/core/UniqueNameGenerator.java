package com.alvilin.core;

/**
 * Makes a name that a context reports unique: the source's kind (its class name without a BPD
 * prefix or an Impl suffix) followed by the first free number, "Lane 1" with a space and a capital
 * or "localVariable1" without.
 */
public class UniqueNameGenerator
{
    private static final UniqueNameGenerator instance = new UniqueNameGenerator();

    public static UniqueNameGenerator getInstance()
    {
        return instance;
    }

    public String generateUniqueName(UniqueNameContext context, Object source, String propertyName, boolean withSpace)
    {
        String base = source.getClass().getSimpleName();
        if (base.startsWith("BPD"))
        {
            base = base.substring(3);
        }
        if (base.endsWith("Impl"))
        {
            base = base.substring(0, base.length() - 4);
        }
        base = withSpace ? base + " " : Character.toLowerCase(base.charAt(0)) + base.substring(1);
        for (int i = 1; ; i++)
        {
            String name = base + i;
            if (context.isUnique(name, source, propertyName))
            {
                return name;
            }
        }
    }
}
