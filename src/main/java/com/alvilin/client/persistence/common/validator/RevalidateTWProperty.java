package com.alvilin.client.persistence.common.validator;

/**
 * A validation dependency: the property of the model object to validate again. Two of them are
 * equal when they name the same object (by identity) and property, so a dependency can be removed
 * with a new one made like it.
 */
public class RevalidateTWProperty
{
    private final Object modelObject;
    private final String propertyName;

    public RevalidateTWProperty(Object modelObject, String propertyName)
    {
        this.modelObject = modelObject;
        this.propertyName = propertyName;
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof RevalidateTWProperty && ((RevalidateTWProperty) obj).modelObject == modelObject
            && propertyName.equals(((RevalidateTWProperty) obj).propertyName);
    }

    @Override
    public int hashCode()
    {
        return System.identityHashCode(modelObject) * 31 + propertyName.hashCode();
    }
}
