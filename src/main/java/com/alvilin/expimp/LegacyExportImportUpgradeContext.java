package com.alvilin.expimp;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * The document of a legacy export that the legacy upgrade steps change in place, with the
 * warnings they give and the objects they leave for the caller to commit.
 */
public class LegacyExportImportUpgradeContext
{
    private final Element rootElement;
    private final List<String> warningList = new ArrayList<String>();
    private final List uncommittedPOList = new ArrayList();

    public LegacyExportImportUpgradeContext(Element rootElement)
    {
        this.rootElement = rootElement;
    }

    public Element getRootElement()
    {
        return rootElement;
    }

    public void addWarning(String warning)
    {
        warningList.add(warning);
    }

    public List<String> getWarningList()
    {
        return warningList;
    }

    public List getUncommittedPOList()
    {
        return uncommittedPOList;
    }
}
