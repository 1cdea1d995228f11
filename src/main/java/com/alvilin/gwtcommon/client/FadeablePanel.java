package com.alvilin.gwtcommon.client;

/**
 * A console's top panel that can grey out while a popup is shown.
 */
public interface FadeablePanel
{
    void fade();

    void unFade();
}
