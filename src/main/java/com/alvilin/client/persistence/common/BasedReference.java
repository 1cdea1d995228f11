package com.alvilin.client.persistence.common;

import com.alvilin.client.persistence.common.versioning.VersioningContext;

/** A reference together with the context it is relative to. */
public class BasedReference<T extends POType> extends Reference<T>
{
    private static final long serialVersionUID = 1L;

    private final VersioningContext baseContext;

    public BasedReference(VersioningContext baseContext, DependencyPath dependencyPath, ID<T> targetId)
    {
        super(dependencyPath, targetId);
        this.baseContext = baseContext;
    }

    public static <T extends POType> BasedReference<T> get(VersioningContext baseContext, Reference<T> reference)
    {
        return get(baseContext, DependencyPath.EMPTY_PATH, reference);
    }

    /** The reference, relative to the context that baseContext reaches through prefix, based on baseContext. */
    public static <T extends POType> BasedReference<T> get(VersioningContext baseContext, DependencyPath prefix, Reference<T> reference)
    {
        if (reference == null)
        {
            return null;
        }
        return new BasedReference<T>(baseContext, DependencyPath.combine(prefix, reference.getDependencyPath()),
            Reference.getTargetId(reference));
    }

    /** Throws IllegalArgumentException unless the reference is based on the given context. */
    public static void check(VersioningContext context, BasedReference<?> reference)
    {
        if (!context.equals(reference.baseContext))
        {
            throw new IllegalArgumentException("Reference " + reference + " is based on " + reference.baseContext
                + ", not on " + context);
        }
    }

    public VersioningContext getBaseContext()
    {
        return baseContext;
    }

    /** The same reference without its base. */
    public Reference<T> rawReference()
    {
        return new Reference<T>(getDependencyPath(), Reference.getTargetId(this));
    }

    @Override
    public boolean equals(Object obj)
    {
        return super.equals(obj) && baseContext.equals(((BasedReference<?>) obj).baseContext);
    }

    @Override
    public int hashCode()
    {
        return 31 * super.hashCode() + baseContext.hashCode();
    }
}
