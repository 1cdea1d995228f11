/*
 * Keeps the plug-in's instance in a static field: each constructor call stores itself there, and
 * getDefault creates one when none exists yet.
 */
package com.gartaro.jseditor;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The JavaScript editor's plug-in: its image registry.
 */
public class JSEditorPlugin extends AbstractUIPlugin
{
    private static JSEditorPlugin plugin;

    public JSEditorPlugin()
    {
        plugin = this;
    }

    public static JSEditorPlugin getDefault()
    {
        if (plugin == null)
        {
            new JSEditorPlugin();
        }
        return plugin;
    }
}
