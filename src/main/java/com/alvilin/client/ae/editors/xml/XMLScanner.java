package com.alvilin.client.ae.editors.xml;

import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WhitespaceRule;

/**
 * A RuleBasedScanner that handles all rules outside an XML tag
 * - Processing instructions
 * - Whitespace
 */
public class XMLScanner extends RuleBasedScanner {

    public XMLScanner(XMLColorManager colorManager) {
        // The color is read once at construction. Later calls to set on the manager do not recolor
        // this scanner.
        IToken procInstr = new Token(
                new TextAttribute(colorManager.getColor(XMLColorManager.PROCESSING_INSTRUCTION)));    // Handles Processing Instructions

        // RuleBasedScanner tries rules in array order and takes the first match.
        IRule[] rules = new IRule[2];

        // Add rule for processing instructions
        rules[0] = new SingleLineRule("<?", "?>", procInstr);
        // Add generic whitespace rule.
        rules[1] = new WhitespaceRule(new XMLWhitespaceDetector());

        setRules(rules);
    }
}
