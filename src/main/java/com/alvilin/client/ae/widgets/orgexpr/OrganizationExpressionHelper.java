package com.alvilin.client.ae.widgets.orgexpr;

import com.alvilin.client.persistence.common.TWModelObject;

/**
 * How the organization expression editor changes its model: the editor that holds it runs the
 * commands and the property changes, so they can be undone there.
 */
public interface OrganizationExpressionHelper
{
    void execute(HelperCommand command);

    void setTWModelObjectProperty(TWModelObject object, String propertyName, Object newValue);
}
