package com.alvilin.client.ae.widgets.orgexpr;

import com.alvilin.client.ae.widgets.propertyeditors.common.SentenceEditor;
import com.alvilin.client.persistence.OrganizationExpression;

/**
 * Shows an organization expression as a sentence ("<description> all/any of: rules"), whose
 * words offer their choices; the helper makes the changes. The task routing options (the lane's
 * participant) are offered when enabled.
 */
public class OrganizationExpressionEditor extends SentenceEditor
{
    private OrganizationExpressionSentenceAdapter sentence;
    private String description;
    private boolean taskRoutingOptionsEnabled;

    /** Shows the expression (none when null). */
    public void init(OrganizationExpressionHelper helper, OrganizationExpression expression)
    {
        if (sentence != null)
        {
            sentence.dispose();
        }
        sentence = new OrganizationExpressionSentenceAdapter(helper, expression, this);
        sentence.setTaskRoutingOptionsEnabled(taskRoutingOptionsEnabled);
        setContentSource(sentence);
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
        refresh();
    }

    public void setTaskRoutingOptionsEnabled(boolean taskRoutingOptionsEnabled)
    {
        this.taskRoutingOptionsEnabled = taskRoutingOptionsEnabled;
        if (sentence != null)
        {
            sentence.setTaskRoutingOptionsEnabled(taskRoutingOptionsEnabled);
        }
    }
}
