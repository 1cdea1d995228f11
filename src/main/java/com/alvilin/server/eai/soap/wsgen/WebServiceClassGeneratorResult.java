package com.alvilin.server.eai.soap.wsgen;

import java.util.List;

/**
 * A generated web service class: its name, the file of its compiled class and the names of its
 * inner classes.
 */
public class WebServiceClassGeneratorResult
{
    private String webServiceClassName;
    private String webServiceClassFile;
    private List<String> innerClasses;

    public String getWebServiceClassName()
    {
        return webServiceClassName;
    }

    public void setWebServiceClassName(String webServiceClassName)
    {
        this.webServiceClassName = webServiceClassName;
    }

    public String getWebServiceClassFile()
    {
        return webServiceClassFile;
    }

    public void setWebServiceClassFile(String webServiceClassFile)
    {
        this.webServiceClassFile = webServiceClassFile;
    }

    public List<String> getInnerClasses()
    {
        return innerClasses;
    }

    public void setInnerClasses(List<String> innerClasses)
    {
        this.innerClasses = innerClasses;
    }
}
