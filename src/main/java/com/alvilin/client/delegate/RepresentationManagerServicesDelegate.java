/*
 * Declares the operations to prepare, preview and process representation actions for lists of
 * table ids, plus building a batch script for the pending ones.
 */
package com.alvilin.client.delegate;

import com.alvilin.core.AlraNoException;
import java.util.List;

/** The performance server's representation manager. */
public interface RepresentationManagerServicesDelegate
{
    void processPendingActions(String synchronizationId) throws AlraNoException;

    String createBatchScriptForPendingActions() throws AlraNoException;

    /**
     * The raw List leaves the element type unchecked at compile time.
     */
    void prepareUpgradeActions(List tableIds) throws AlraNoException;

    void prepareConsolidateActions(List tableIds) throws AlraNoException;

    void prepareCleanActions(List tableIds) throws AlraNoException;

    String previewUpgradeActions(List tableIds) throws AlraNoException;

    String previewConsolidateActions(List tableIds) throws AlraNoException;

    String previewCleanActions(List tableIds) throws AlraNoException;
}
