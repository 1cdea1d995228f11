/*
 * A Loader whose input is a TrackingDefinition, which is handed over through setData.
 */
package com.alvilin.server.tracking.definitionloader;

import com.alvilin.api.tracking.definition.TrackingDefinition;
import com.alvilin.server.tracking.loader.Loader;

/** Loads a tracking definition. */
public interface DefinitionLoader extends Loader
{
    void setData(TrackingDefinition data);
}
