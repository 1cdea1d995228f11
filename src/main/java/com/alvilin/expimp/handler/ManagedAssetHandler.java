/*
 * Carries a managed asset's content id through an export: exportParts writes the assetUuid child
 * and readParts sets the id back from it. getFiles reads the stored content from the handler's
 * versioning context and returns it keyed by that id's string, so the element and the package's
 * file stay paired.
 */
package com.alvilin.expimp.handler;

import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.ManagedAssetFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWUUID;
import com.alvilin.server.core.ManagedAssetHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.jdom.Element;

/**
 * Exports and imports managed assets: the item names its content by the assetUuid element, and
 * the content travels as a file of the package under that id.
 */
public class ManagedAssetHandler extends SimpleExportHandler<POType.ManagedAsset, ManagedAsset>
{
    public ManagedAssetHandler()
    {
        super(ManagedAssetFactory.getInstance().getAdapter(), POType.ManagedAsset);
    }

    @Override
    protected void exportParts(ManagedAsset po, Element element)
    {
        // An asset without an id gets no assetUuid child, and readParts then sets the id to null
        // on import.
        if (po.getAssetUuid() != null)
        {
            element.addContent(new Element("assetUuid").setText(po.getAssetUuid().toString()));
        }
    }

    @Override
    protected void readParts(ManagedAsset po, Element element)
    {
        String assetUuid = element.getChildText("assetUuid");
        po.setAssetUuid(assetUuid == null ? null : TWUUID.fromString(assetUuid));
    }

    @Override
    public Map<String, byte[]> getFiles(ManagedAsset po) throws AlraNoException
    {
        ManagedAsset.AssetData data = ManagedAssetHelper.getAssetData(getVersioningContext(), po.getName(), po.getAssetType());
        // Without stored content or an id there is nothing to key a file by, so the item carries
        // no files.
        if (data == null || po.getAssetUuid() == null)
        {
            return Collections.emptyMap();
        }
        try (InputStream in = data.getStream())
        {
            return Collections.singletonMap(po.getAssetUuid().toString(), in.readAllBytes());
        }
        catch (IOException e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
    }
}
