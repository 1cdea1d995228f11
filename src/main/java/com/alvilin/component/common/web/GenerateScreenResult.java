package com.alvilin.component.common.web;

/**
 * The page that shows a step's screen.
 */
public class GenerateScreenResult
{
    private final String pageName;

    public GenerateScreenResult(String pageName)
    {
        this.pageName = pageName;
    }

    public String getPageName()
    {
        return pageName;
    }
}
