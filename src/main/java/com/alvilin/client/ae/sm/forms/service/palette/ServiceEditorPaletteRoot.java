package com.alvilin.client.ae.sm.forms.service.palette;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.ToolEntry;

/**
 * The service editor's palette: its entries with the keywords the palette's filter matches, and
 * the tool the diagram falls back to (the selection tool).
 */
public class ServiceEditorPaletteRoot extends PaletteRoot
{
    private final Map<PaletteEntry, String> paletteEntryFilterKeywords = new HashMap<PaletteEntry, String>();

    private ToolEntry diagramPaletteDefaultEntry;

    public Map<PaletteEntry, String> getPaletteEntryFilterKeywords()
    {
        return paletteEntryFilterKeywords;
    }

    public ToolEntry getDiagramPaletteDefaultEntry()
    {
        return diagramPaletteDefaultEntry;
    }

    public void setDiagramPaletteDefaultEntry(ToolEntry diagramPaletteDefaultEntry)
    {
        this.diagramPaletteDefaultEntry = diagramPaletteDefaultEntry;
    }
}
