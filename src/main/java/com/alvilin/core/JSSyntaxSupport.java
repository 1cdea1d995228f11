package com.alvilin.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a variable expression such as "customer.orders[2].name" into its path: a name element
 * (type 0) per property name and an index element (type 1) per [..].
 */
public final class JSSyntaxSupport
{
    private JSSyntaxSupport()
    {
    }

    public static class PathElement
    {
        private final int type;
        private final String name;

        public PathElement(int type, String name)
        {
            this.type = type;
            this.name = name;
        }

        /** 0: a property name; 1: an array index. */
        public int getType()
        {
            return type;
        }

        /** The property name, or the index's text. */
        public String getName()
        {
            return name;
        }
    }

    /** The path of the expression; null when it is not a plain path of names and indexes. */
    public static List<PathElement> resolveExpressionPath(String expression)
    {
        List<PathElement> path = new ArrayList<PathElement>();
        int i = 0;
        int length = expression.length();
        while (i < length)
        {
            char c = expression.charAt(i);
            if (c == '[')
            {
                int end = expression.indexOf(']', i);
                if (end < 0)
                    return null;
                path.add(new PathElement(1, expression.substring(i + 1, end).trim()));
                i = end + 1;
            }
            else if (c == '.' && !path.isEmpty())
            {
                i++;
            }
            else
            {
                int start = i;
                while (i < length && Character.isJavaIdentifierPart(expression.charAt(i)))
                    i++;
                if (i == start)
                    return null;
                path.add(new PathElement(0, expression.substring(start, i)));
            }
        }
        return path;
    }
}
