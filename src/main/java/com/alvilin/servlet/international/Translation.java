package com.alvilin.servlet.international;

import java.util.HashMap;
import java.util.Map;

/**
 * The translations of one text, by language code.
 */
public class Translation
{
    private final String text;
    private final Map<String, String> byLanguage = new HashMap<String, String>();

    public Translation(String text)
    {
        this.text = text;
    }

    public String getText()
    {
        return text;
    }

    public void addTranslation(String lang, String translated)
    {
        byLanguage.put(lang, translated);
    }

    /**
     * @return the text in the language, or null when it has no translation into it
     */
    public String translate(String lang)
    {
        return byLanguage.get(lang);
    }
}
