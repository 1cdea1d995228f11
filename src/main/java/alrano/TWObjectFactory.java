package alrano;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

/**
 * Makes business objects and lists for Java integrations, by the name of their variable type,
 * found in the versioning context that the calling thread has set (its process app or toolkit
 * and their dependencies).
 */
public final class TWObjectFactory
{
    private static final ThreadLocal<VersioningContext> threadVersioningContext = new ThreadLocal<VersioningContext>();

    private TWObjectFactory()
    {
    }

    public static void setThreadVersioningContext(VersioningContext context)
    {
        threadVersioningContext.set(context);
    }

    public static VersioningContext getThreadVersioningContext()
    {
        return threadVersioningContext.get();
    }

    /** A new, empty object of the named type. */
    public static TWObject createObject(String className) throws AlraNoException
    {
        return com.alvilin.core.TWObject.newObject(findClass(className));
    }

    /** A new, empty list whose items are of the named type. */
    public static TWList createList(String itemClassName) throws AlraNoException
    {
        return com.alvilin.core.TWObject.newTypedArray(findClass(itemClassName));
    }

    private static TWClass findClass(String className) throws AlraNoException
    {
        VersioningContext context = getThreadVersioningContext();
        if (context == null)
        {
            throw new AlraNoException("No versioning context is set on this thread to find the type " + className);
        }
        return TWClassFactory.getInstance().findByName(context, className);
    }
}
