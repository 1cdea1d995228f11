package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.resource.Messages;

import java.util.Arrays;
import java.util.List;

/**
 * The ways a service may be exposed, by the codes of its exposed type (none, 1 admin service,
 * 2 startable service, 3 process app page, 4 URL), shown by name; not exposed when none is chosen.
 */
public class ExposedTypeProvider implements ComboEditorContentProvider
{
    private static final List KEYS = Arrays.asList(null, 1, 2, 3, 4);

    public List getComboKeys()
    {
        return KEYS;
    }

    public List getComboValues()
    {
        return Arrays.asList(Messages.CommonLabel_none, Messages.ExposedTypeProvider_adminService, Messages.ExposedTypeProvider_startableService,
            Messages.ExposedTypeProvider_processAppPage, Messages.ExposedTypeProvider_url);
    }

    public int getDefaultValue()
    {
        return 0;
    }
}
