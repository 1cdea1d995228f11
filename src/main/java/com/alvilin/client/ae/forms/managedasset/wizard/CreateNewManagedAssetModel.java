package com.alvilin.client.ae.forms.managedasset.wizard;

import java.util.List;

/**
 * What the new-file wizard collects: the file (or folder of files) to make assets of, and the
 * extensions its file dialog offers (null: the page's own).
 */
public class CreateNewManagedAssetModel
{
    private String assetFilePath;
    private List<String> extensions;

    public String getAssetFilePath()
    {
        return assetFilePath;
    }

    public void setAssetFilePath(String assetFilePath)
    {
        this.assetFilePath = assetFilePath;
    }

    public List<String> getExtensions()
    {
        return extensions;
    }

    public void setExtensions(List<String> extensions)
    {
        this.extensions = extensions;
    }
}
