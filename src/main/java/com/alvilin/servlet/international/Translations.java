/*
 * Reads the page text translations once into a shared, lazily built instance and answers lookups
 * by exact source text. Each translation element becomes one Translation keyed by its text
 * attribute, with one entry per nested text element's lang.
 */
package com.alvilin.servlet.international;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * The translations of the pages' marked texts, read once from translations.xml on the class path:
 * <code>&lt;translations&gt;&lt;translation text=".."&gt;&lt;text lang="de"&gt;..&lt;/text&gt;...&lt;/translation&gt;...&lt;/translations&gt;</code>.
 * Without the file there are none.
 */
public class Translations
{
    private static Translations instance;

    private final Map<String, Translation> translations = new HashMap<String, Translation>();

    public static synchronized Translations getInstance() throws IOException, JDOMException
    {
        if (instance == null)
        {
            // The map is built in a local and published only once fully read. A read or parse
            // failure therefore leaves instance null, and the next call tries the file again.
            Translations read = new Translations();
            InputStream in = Translations.class.getResourceAsStream("/translations.xml");
            // Without the file, an empty set is published and the file is never looked for again.
            if (in != null)
            {
                try
                {
                    for (Iterator it = new SAXBuilder().build(in).getRootElement().getChildren("translation").iterator(); it.hasNext();)
                    {
                        Element element = (Element) it.next();
                        Translation translation = new Translation(element.getAttributeValue("text"));
                        for (Iterator texts = element.getChildren("text").iterator(); texts.hasNext();)
                        {
                            Element text = (Element) texts.next();
                            // When one translation repeats a lang, the last value wins.
                            translation.addTranslation(text.getAttributeValue("lang"), text.getText());
                        }
                        // When two translation elements share a text attribute, the later one
                        // replaces the earlier.
                        read.translations.put(translation.getText(), translation);
                    }
                }
                finally
                {
                    in.close();
                }
            }
            instance = read;
        }
        return instance;
    }

    /**
     * @return the translations of the text, or null when it has none
     */
    public Translation getTranslation(String text)
    {
        return translations.get(text);
    }
}
