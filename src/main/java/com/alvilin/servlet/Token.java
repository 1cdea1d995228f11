package com.alvilin.servlet;

/**
 * A piece of a page that LanguageTranslation reads: its text and whether it is to be translated.
 */
class Token
{
    final int state;
    final String text;

    Token(int state, String text)
    {
        this.state = state;
        this.text = text;
    }
}
