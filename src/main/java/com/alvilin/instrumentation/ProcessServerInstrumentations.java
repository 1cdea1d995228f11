package com.alvilin.instrumentation;

import com.alvilin.instrumentation.CommonServerInstrumentations.Period;

/**
 * The process server's instrumentation points, reported like those of CommonServerInstrumentations.
 */
public final class ProcessServerInstrumentations {

    /** Each call of the user-org module (com.alvilin.userorg.UserOrgModule). */
    public static final Period userOrgMethodCall = new Period("userOrgMethodCall");

    private ProcessServerInstrumentations() {
    }
}
