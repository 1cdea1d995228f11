/*
 * Checked exception carrying a JDOM element of error data, whose message is read from that
 * element, plus a token that stays null until setBpdToken is called.
 */
package com.alvilin.bpd.runtime.engine;

import com.alvilin.core.AlraNoException;
import com.alvilin.server.eai.util.XPathWizard;

import org.jdom.Element;

public class BPDCaughtException extends AlraNoException
{
    private Element exceptionData;
    private BPDToken bpdToken;

    public BPDCaughtException(Element exData)
    {
        exceptionData = exData;
    }

    public BPDToken getBpdToken()
    {
        return bpdToken;
    }

    public void setBpdToken(BPDToken bpdToken)
    {
        this.bpdToken = bpdToken;
    }

    public Element getExceptionData()
    {
        return exceptionData;
    }

    /**
     * Reads the text of the "message" child on each call instead of storing a message.
     */
    public String getMessage()
    {
        XPathWizard wiz = new XPathWizard(exceptionData);
        Element messEl = wiz.getElementFromXPath("message");
        return messEl.getText();
    }
}
