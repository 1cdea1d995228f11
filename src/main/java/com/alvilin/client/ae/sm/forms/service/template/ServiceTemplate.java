package com.alvilin.client.ae.sm.forms.service.template;

import com.alvilin.client.persistence.TWProcess;

/**
 * What a new service starts as: the steps a template lays out.
 */
public interface ServiceTemplate
{
    TWProcess createService();
}
