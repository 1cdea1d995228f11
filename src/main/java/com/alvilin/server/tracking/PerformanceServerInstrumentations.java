package com.alvilin.server.tracking;

import com.alvilin.instrumentation.CommonServerInstrumentations.Period;

/** The measured periods of the performance server's loads. */
public final class PerformanceServerInstrumentations
{
    public static final Period lockSystem = new Period("perfLockSystem");

    private PerformanceServerInstrumentations()
    {
    }
}
