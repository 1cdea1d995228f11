package com.alvilin.client.ae.forms.bpd.model.adapters;

import com.alvilin.client.delegate.common.TWClassTreeElement;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

/**
 * A variable of a BPD in the designer's variable trees.
 */
public class VariableAdapter
{
    /**
     * A property of a complex variable (or of one of its properties): the property, the context its
     * type is read in, and the expression of the value it stands for, its parent's expression and
     * the property's name ("tw.local.customer.name").
     */
    public static class ComplexVariableProperty
    {
        private final TWClassTreeElement.TWClassProperty property;
        private final VersioningContext versioningContext;
        private final String parentReplacement;

        public ComplexVariableProperty(TWClassTreeElement.TWClassProperty property, VersioningContext versioningContext,
                String parentReplacement)
        {
            this.property = property;
            this.versioningContext = versioningContext;
            this.parentReplacement = parentReplacement;
        }

        public TWClassTreeElement.TWClassProperty getProperty()
        {
            return property;
        }

        public VersioningContext getVersioningContext()
        {
            return versioningContext;
        }

        public String getReplacement()
        {
            return parentReplacement + "." + property.getPropertyName();
        }
    }
}
