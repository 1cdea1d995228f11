package com.alvilin.client.ae.validator.util;

import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;

/**
 * A check of a diagram, contributed through the validator extension point: it reports what it
 * finds on the diagram's objects through the callback.
 */
public interface Validator
{
    void validate(TWBPDAEModel model, BPDModelWrapperCallback callback);
}
