package com.alvilin.client.ae.editors.xml;

import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WhitespaceRule;

/**
 * A RuleBasedScanner that handles all rules within an XML tag
 * - Strings (single & double-quoted)
 * - Whitespace
 */
public class XMLTagScanner extends RuleBasedScanner {

    public XMLTagScanner(XMLColorManager colorManager) {
        // Read once at construction, so later color changes need a new scanner.
        IToken string = new Token(new TextAttribute(colorManager.getColor(XMLColorManager.STRING)));

        IRule[] rules = new IRule[3];

        // Add rule for strings - regular double-quoted
        rules[0] = new SingleLineRule("\"", "\"", string, '\\');
        // Add rule for strings - single-quoted
        rules[1] = new SingleLineRule("'", "'", string, '\\');
        // Add generic whitespace rule.
        rules[2] = new WhitespaceRule(new XMLWhitespaceDetector());

        setRules(rules);
    }
}
