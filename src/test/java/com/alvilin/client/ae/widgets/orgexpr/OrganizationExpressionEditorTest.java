/*
 * Builds the organization expression editor in a shell and edits an empty OrganizationExpression
 * only through the sentence's words and hovers, then checks the model after each step. The helper
 * runs each command at once and sets properties through TWModelObjectContentHelper, so model
 * changes are immediate. click sends a MouseUp at a word's on-screen position to open its hover,
 * and choose presses a button in the hover that is showing. Both are public static so that other
 * tests can reuse them.
 */
package com.alvilin.client.ae.widgets.orgexpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.ItemEditorsTest;
import com.alvilin.client.ae.util.HoverShell;
import com.alvilin.client.ae.widgets.complex.sentence.ActiveTextControl;
import com.alvilin.client.ae.widgets.complex.sentence.TWModelObjectContentHelper;
import com.alvilin.client.persistence.OrganizationExpression;
import com.alvilin.client.persistence.OrganizationExpressionParticipantRule;
import com.alvilin.client.persistence.OrganizationExpressionUserAttributeRule;
import com.alvilin.client.persistence.common.TWModelObject;
import java.util.HashMap;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Assume;
import org.junit.Test;

/**
 * The organization expression editor under a display (Xvfb), as a task's routing shows it: the
 * sentence's hovers choose all or any, add rules and remove one, through its helper.
 */
public class OrganizationExpressionEditorTest
{
    @Test
    public void rulesAreAddedChosenAndRemovedThroughTheSentence()
    {
        // The test is skipped when no display is available.
        Assume.assumeTrue("no display", System.getenv("DISPLAY") != null);
        if (AEPlugin.getAEPlugin() == null)
        {
            new AEPlugin();
        }
        Shell shell = new Shell(Display.getDefault());
        shell.setLayout(new FillLayout());
        OrganizationExpressionEditor editor = new OrganizationExpressionEditor();
        editor.createControl(shell, new TWToolkit(Display.getDefault()), new HashMap());
        OrganizationExpression expression = new OrganizationExpression();
        editor.init(new OrganizationExpressionHelper()
        {
            public void execute(HelperCommand command)
            {
                command.execute();
            }

            public void setTWModelObjectProperty(TWModelObject object, String propertyName, Object newValue)
            {
                TWModelObjectContentHelper.setTWModelObjectProperty(null, object, propertyName, newValue);
            }
        }, expression);
        editor.setDescription("Approvers");
        shell.setSize(600, 200);
        shell.open();
        StyledText sentence = (StyledText) editor.getControl();

        // Switching "all" to "any" sets the rules' set operator to 1.
        click(sentence, "all");
        choose("any");
        // The sentence is rewritten asynchronously, so the test waits for the new wording before
        // reading the model.
        ItemEditorsTest.waitFor(() -> sentence.getText().contains("any of these rules"));
        assertEquals(1, expression.getRulesSetOperator());
        // The rules are appended in the order they are added: participant group at 0 and user
        // attribute at 1.
        click(sentence, "Add a rule");
        choose("Participant group");
        click(sentence, "Add a rule");
        choose("User attribute");
        ItemEditorsTest.waitFor(() -> sentence.getText().contains("a user attribute"));
        assertEquals(2, expression.getRules().size());
        assertTrue(expression.getRules().get(0) instanceof OrganizationExpressionParticipantRule);
        assertTrue(expression.getRules().get(1) instanceof OrganizationExpressionUserAttributeRule);
        assertTrue(sentence.getText(), sentence.getText().contains("Users who are members of a participant group"));
        ItemEditorsTest.snapshot(shell, "target/org-expression-editor.png");

        // The first active text control, found with no text filter, opens the hover of the first
        // rule; removing that rule leaves only the user-attribute rule.
        ItemEditorsTest.find(sentence, ActiveTextControl.class, null).notifyListeners(SWT.MouseUp, new Event());
        choose("Remove the rule");
        ItemEditorsTest.waitFor(() -> !sentence.getText().contains("participant group"));
        assertEquals(1, expression.getRules().size());
        assertTrue(expression.getRules().get(0) instanceof OrganizationExpressionUserAttributeRule);
        shell.dispose();
    }

    /** A click on the word in the sentence, which shows its hover. */
    public static void click(StyledText sentence, String word)
    {
        // Only the first occurrence of the word is used; offsetting one pixel into its first
        // character places the MouseUp inside the word.
        int offset = sentence.getText().indexOf(word);
        assertTrue(word + " in " + sentence.getText(), offset >= 0);
        Point at = sentence.getLocationAtOffset(offset);
        Event event = new Event();
        event.x = at.x + 1;
        event.y = at.y + 1;
        sentence.notifyListeners(SWT.MouseUp, event);
    }

    /** Takes the option or command of the open hover. */
    public static void choose(String text)
    {
        // Presses the button in the first visible, undisposed HoverShell; setSelection fires
        // nothing, so the Selection event is sent by hand.
        for (Shell shell : Display.getDefault().getShells())
        {
            if (shell instanceof HoverShell && !shell.isDisposed() && shell.isVisible())
            {
                Button button = ItemEditorsTest.find(shell, Button.class, text);
                assertTrue(text, button != null);
                button.setSelection(true);
                button.notifyListeners(SWT.Selection, new Event());
                return;
            }
        }
        throw new AssertionError("no hover shown");
    }
}
