/*
 * Keeps a task's routing table as an array of variable names, which are the columns, and an
 * ordered list of rules, each rule holding one value per column. addVariable and removeVariable
 * rewrite every rule's values array, so each rule's array length stays equal to the number of
 * variables. Edits go through the policy so that rule additions and removals reach the structure
 * listeners, and every change to the variables, the rule order or the defaults reaches the
 * property listeners. fromXML and toXML turn the whole table, with each rule's send-to
 * organization expression, into a routingPolicy element and back. getDiagram needs setTask to have
 * been called first.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.persistence.OrganizationExpression;
import com.alvilin.client.persistence.OrganizationExpressionCustomRule;
import com.alvilin.client.persistence.OrganizationExpressionParticipantRule;
import com.alvilin.client.persistence.OrganizationExpressionRule;
import com.alvilin.client.persistence.OrganizationExpressionUserAttributeRule;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jdom.Element;

/**
 * Who a task goes to, by the values of some variables: a table whose columns are the variables
 * and whose rows are rules, the first rule whose values all match deciding; with no match, the
 * task goes to the lane's participant or to the default participant. Rules added and removed are
 * told to the structure listeners; the variables and the default are told as property changes.
 */
public class TaskRoutingPolicyImpl implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Replaced by a new array on each change, so an array handed out earlier keeps the columns it
     * had then.
     */
    private String[] variables = new String[0];
    /**
     * Rules in match order; each rule's values array has variables.length entries.
     */
    private final List<TaskRoutingPolicyRuleImpl> rules = new ArrayList<TaskRoutingPolicyRuleImpl>();
    /**
     * Starts true for a new policy.
     */
    private boolean defaultSendToLaneParticipant = true;
    private Reference<POType.Participant> defaultSendToParticipant;
    /**
     * Transient and made lazily, so after deserialization both start null and are rebuilt on first
     * use, with no listeners carried over.
     */
    private transient PropertyChangeSupport changes;
    private transient List<TWModelObjectStructureChangeListener> structureListeners;

    private BPDTaskActivityImpl task;

    /**
     * getDiagram walks from this task, so the task must be set before getDiagram is called.
     */
    void setTask(BPDTaskActivityImpl task)
    {
        this.task = task;
    }

    /** The diagram of the activity whose task this policy routes. */
    public BPDBusinessProcessDiagram getDiagram()
    {
        return task.getActivity().getFlowObject().getDiagram();
    }

    public String[] getVariables()
    {
        return variables;
    }

    /** Adds the variable as the last column; each rule matches any value of it. */
    public void addVariable(String variable)
    {
        addVariable(variable, variables.length, null);
    }

    /** Puts the variable back at the index with the rules' values of it (one a rule, in order) or blanks. */
    public void addVariable(String variable, int index, List values)
    {
        // Kept for the event: insert returns a new array, so old still holds the columns as they
        // were before the change.
        String[] old = variables;
        variables = insert(variables, index, variable);
        // values, when given, needs an entry at each rule index, in the order removeVariable
        // returns them; with null, each rule gets null (any value) in the new column. For rules
        // [r0, r1] and values ["x", "y"] at index 0, r0's values [a] become [x, a] and r1's values
        // [b] become [y, b].
        for (int i = 0; i < rules.size(); i++)
        {
            TaskRoutingPolicyRuleImpl rule = rules.get(i);
            rule.setValuesToMatch(insert(rule.getValuesToMatch(), index, values == null ? null : (String) values.get(i)));
        }
        changes().firePropertyChange("variables", old, variables);
    }

    /** Removes the variable's column; returns the rules' values of it, one a rule, in order. */
    public List removeVariable(String variable)
    {
        // Only the first column with that name is taken; a name that is not present returns an
        // empty list and fires nothing.
        int index = Arrays.asList(variables).indexOf(variable);
        List<String> removed = new ArrayList<String>();
        if (index < 0)
        {
            return removed;
        }
        String[] old = variables;
        variables = remove(variables, index);
        for (TaskRoutingPolicyRuleImpl rule : rules)
        {
            // Read before the column is cut from the rule, so the list can be handed back to
            // addVariable to restore the column.
            removed.add(rule.getValuesToMatch(index));
            rule.setValuesToMatch(remove(rule.getValuesToMatch(), index));
        }
        changes().firePropertyChange("variables", old, variables);
        return removed;
    }

    public List getRules()
    {
        return rules;
    }

    /** A new last rule, matching any value of each variable. */
    public TaskRoutingPolicyRuleImpl addRule()
    {
        // Sized to the current columns and all null, so the new rule matches any value of each
        // variable.
        TaskRoutingPolicyRuleImpl rule = new TaskRoutingPolicyRuleImpl(variables.length);
        addRule(rules.size(), rule);
        return rule;
    }

    public void addRule(int index, TaskRoutingPolicyRuleImpl rule)
    {
        // The rule should carry one value per current variable; index must lie from 0 to
        // rules.size(), else the list throws.
        rules.add(index, rule);
        fireStructureChange(rule, true);
    }

    public void removeRule(TaskRoutingPolicyRuleImpl rule)
    {
        // Listeners hear only of a rule that was in the list.
        if (rules.remove(rule))
        {
            fireStructureChange(rule, false);
        }
    }

    /** Moves the rule by the amount (up when negative); false, and nothing moves, past either end. */
    public boolean moveRule(TaskRoutingPolicyRuleImpl rule, int amount)
    {
        // For rules [A, B, C], moveRule(C, -1) gives index 2 and target 1, leaving [A, C, B];
        // moveRule(A, -1) gives target -1 and returns false. An amount of 0 keeps the order but
        // still fires.
        int index = rules.indexOf(rule);
        int target = index + amount;
        if (index < 0 || target < 0 || target >= rules.size())
        {
            return false;
        }
        rules.remove(index);
        rules.add(target, rule);
        // With a null old value PropertyChangeSupport fires even though the list object is the
        // same one.
        changes().firePropertyChange("rules", null, rules);
        return true;
    }

    public boolean getDefaultSendToLaneParticipant()
    {
        return defaultSendToLaneParticipant;
    }

    public void setDefaultSendToLaneParticipant(boolean defaultSendToLaneParticipant)
    {
        boolean old = this.defaultSendToLaneParticipant;
        this.defaultSendToLaneParticipant = defaultSendToLaneParticipant;
        // PropertyChangeSupport sends no event when the old and new values are equal.
        changes().firePropertyChange("defaultSendToLaneParticipant", old, defaultSendToLaneParticipant);
    }

    public Reference<POType.Participant> getDefaultSendToParticipant()
    {
        return defaultSendToParticipant;
    }

    public void setDefaultSendToParticipant(Reference<POType.Participant> defaultSendToParticipant)
    {
        Reference<POType.Participant> old = this.defaultSendToParticipant;
        this.defaultSendToParticipant = defaultSendToParticipant;
        changes().firePropertyChange("defaultSendToParticipant", old, defaultSendToParticipant);
    }

    private PropertyChangeSupport changes()
    {
        if (changes == null)
        {
            changes = new PropertyChangeSupport(this);
        }
        return changes;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changes().addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        changes().removePropertyChangeListener(listener);
    }

    public void addStructureChangeListener(TWModelObjectStructureChangeListener listener)
    {
        if (structureListeners == null)
        {
            structureListeners = new ArrayList<TWModelObjectStructureChangeListener>();
        }
        structureListeners.add(listener);
    }

    public void removeStructureChangeListener(TWModelObjectStructureChangeListener listener)
    {
        if (structureListeners != null)
        {
            structureListeners.remove(listener);
        }
    }

    private void fireStructureChange(TaskRoutingPolicyRuleImpl rule, boolean added)
    {
        // Fired with a null old value so property listeners hear every add and remove; structure
        // listeners then get the rule itself.
        changes().firePropertyChange("rules", null, rules);
        if (structureListeners != null)
        {
            // Iterates over a copy, so a listener may add or remove listeners during the call
            // without breaking the loop.
            for (TWModelObjectStructureChangeListener listener : new ArrayList<TWModelObjectStructureChangeListener>(structureListeners))
            {
                if (added)
                    listener.objectAdded(new TWModelObjectStructureChangeEvent(rule));
                else
                    listener.objectRemoved(new TWModelObjectStructureChangeEvent(rule));
            }
        }
    }

    private static String[] insert(String[] array, int index, String value)
    {
        // Copies into a new list and leaves the given array untouched; insert(["a", "b"], 1, "x")
        // gives ["a", "x", "b"]. index may run from 0 to the array length.
        List<String> list = new ArrayList<String>(Arrays.asList(array));
        list.add(index, value);
        return list.toArray(new String[list.size()]);
    }

    private static String[] remove(String[] array, int index)
    {
        // remove(["a", "x", "b"], 1) gives ["a", "b"]; index must lie within the array.
        List<String> list = new ArrayList<String>(Arrays.asList(array));
        list.remove(index);
        return list.toArray(new String[list.size()]);
    }

    /** Reads the policy from its routingPolicy element: its variables, then its rules in order. */
    public static TaskRoutingPolicyImpl fromXML(Element element)
    {
        TaskRoutingPolicyImpl policy = new TaskRoutingPolicyImpl();
        // A missing attribute, or any text other than exactly "false", leaves the default true.
        policy.defaultSendToLaneParticipant = !"false".equals(element.getAttributeValue("defaultSendToLaneParticipant"));
        String participant = element.getAttributeValue("defaultSendToParticipant");
        policy.defaultSendToParticipant = participant == null ? null : Reference.<POType.Participant>fromExternalString(participant);
        List<String> variables = new ArrayList<String>();
        for (Object o : element.getChildren("variable"))
        {
            variables.add(((Element) o).getText());
        }
        // Fields are set directly here, so no events fire, and task stays null until setTask is
        // called.
        policy.variables = variables.toArray(new String[variables.size()]);
        for (Object o : element.getChildren("rule"))
        {
            Element ruleElement = (Element) o;
            TaskRoutingPolicyRuleImpl rule = new TaskRoutingPolicyRuleImpl(policy.variables.length);
            List values = ruleElement.getChildren("value");
            // Stops at whichever runs out first: extra value elements are dropped, and missing
            // ones leave null (any value). Empty text reads as null, which matches toXML writing
            // null as empty text.
            for (int i = 0; i < values.size() && i < policy.variables.length; i++)
            {
                String value = ((Element) values.get(i)).getText();
                rule.getValuesToMatch()[i] = value.length() == 0 ? null : value;
            }
            // Boolean.valueOf gives false for a missing attribute or for any text other than
            // "true", ignoring case.
            rule.setIsAdvancedSendTo(Boolean.valueOf(ruleElement.getAttributeValue("advanced")));
            rule.setSendToDescription(ruleElement.getChildText("description"));
            // Without a sendTo element the rule keeps a null expression.
            Element sendTo = ruleElement.getChild("sendTo");
            if (sendTo != null)
            {
                rule.setSendToOrganizationExpression(expressionFromXML(sendTo));
            }
            policy.rules.add(rule);
        }
        return policy;
    }

    public Element toXML()
    {
        Element element = new Element("routingPolicy");
        element.setAttribute("defaultSendToLaneParticipant", String.valueOf(defaultSendToLaneParticipant));
        if (defaultSendToParticipant != null)
        {
            element.setAttribute("defaultSendToParticipant", Reference.toExternalString(defaultSendToParticipant));
        }
        for (String variable : variables)
        {
            element.addContent(new Element("variable").setText(variable));
        }
        for (TaskRoutingPolicyRuleImpl rule : rules)
        {
            Element ruleElement = new Element("rule");
            // A null isAdvancedSendTo is written as false.
            ruleElement.setAttribute("advanced", String.valueOf(Boolean.TRUE.equals(rule.getIsAdvancedSendTo())));
            // One value element per column, in column order, which fromXML reads back by position.
            for (String value : rule.getValuesToMatch())
            {
                ruleElement.addContent(new Element("value").setText(value == null ? "" : value));
            }
            if (rule.getSendToDescription() != null)
            {
                ruleElement.addContent(new Element("description").setText(rule.getSendToDescription()));
            }
            if (rule.getSendToOrganizationExpression() != null)
            {
                ruleElement.addContent(expressionToXML(rule.getSendToOrganizationExpression()));
            }
            element.addContent(ruleElement);
        }
        return element;
    }

    /** An organization expression as a sendTo element: its operator and one element a rule. */
    private static Element expressionToXML(OrganizationExpression expression)
    {
        Element element = new Element("sendTo");
        element.setAttribute("operator", String.valueOf(expression.getRulesSetOperator()));
        for (OrganizationExpressionRule rule : expression.getRules())
        {
            // Starts as participant and is renamed for the other two kinds; a rule that is neither
            // a participant rule nor a user attribute rule is cast to a custom rule.
            Element ruleElement = new Element("participant");
            if (rule instanceof OrganizationExpressionParticipantRule)
            {
                OrganizationExpressionParticipantRule participant = (OrganizationExpressionParticipantRule) rule;
                ruleElement.setAttribute("lane", String.valueOf(participant.isLaneParticipant()));
                if (participant.getParticipantRef() != null)
                {
                    ruleElement.setAttribute("ref", Reference.toExternalString(participant.getParticipantRef()));
                }
            }
            else if (rule instanceof OrganizationExpressionUserAttributeRule)
            {
                OrganizationExpressionUserAttributeRule attribute = (OrganizationExpressionUserAttributeRule) rule;
                ruleElement.setName("userAttribute");
                if (attribute.getUserAttributeDefinitionRef() != null)
                {
                    ruleElement.setAttribute("ref", Reference.toExternalString(attribute.getUserAttributeDefinitionRef()));
                }
                ruleElement.setAttribute("comparator", String.valueOf(attribute.getUserAttributeComparator()));
                ruleElement.setText(attribute.getValue());
            }
            else
            {
                ruleElement.setName("custom");
                ruleElement.setText(((OrganizationExpressionCustomRule) rule).getValue());
            }
            // Written for every kind of rule, since expressionFromXML parses it for each child.
            ruleElement.setAttribute("matchType", String.valueOf(rule.getMatchType()));
            element.addContent(ruleElement);
        }
        return element;
    }

    private static OrganizationExpression expressionFromXML(Element element)
    {
        OrganizationExpression expression = new OrganizationExpression();
        // operator must be present and an integer, or parseInt throws; the same holds for
        // comparator and matchType below.
        expression.setRulesSetOperator(Integer.parseInt(element.getAttributeValue("operator")));
        // Every child is read as a rule: participant and userAttribute by name, and any other name
        // as a custom rule, mirroring expressionToXML.
        for (Object o : element.getChildren())
        {
            Element ruleElement = (Element) o;
            String ref = ruleElement.getAttributeValue("ref");
            OrganizationExpressionRule rule;
            if ("participant".equals(ruleElement.getName()))
            {
                OrganizationExpressionParticipantRule participant = new OrganizationExpressionParticipantRule();
                // A missing lane attribute reads as false.
                participant.setLaneParticipant(Boolean.valueOf(ruleElement.getAttributeValue("lane")).booleanValue());
                participant.setParticipantRef(ref == null ? null : Reference.<POType.Participant>fromExternalString(ref));
                rule = participant;
            }
            else if ("userAttribute".equals(ruleElement.getName()))
            {
                OrganizationExpressionUserAttributeRule attribute = new OrganizationExpressionUserAttributeRule();
                attribute.setUserAttributeDefinitionRef(ref == null ? null : Reference.<POType.UserAttributeDefinition>fromExternalString(ref));
                attribute.setUserAttributeComparator(Integer.parseInt(ruleElement.getAttributeValue("comparator")));
                attribute.setValue(ruleElement.getText());
                rule = attribute;
            }
            else
            {
                OrganizationExpressionCustomRule custom = new OrganizationExpressionCustomRule();
                custom.setValue(ruleElement.getText());
                rule = custom;
            }
            rule.setMatchType(Integer.parseInt(ruleElement.getAttributeValue("matchType")));
            expression.addRule(rule);
        }
        return expression;
    }
}
