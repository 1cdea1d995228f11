/*
 * Exercises a task's routing policy without a server: first the operations that edit its match
 * table, then a store to a JDOM element and a read back through a task activity. The table has one
 * column per variable and one row per rule, and each rule keeps a value to match for each column
 * by its index. The second test sets each kind of rule field, including an organization expression
 * with two rules, so every field is checked after the XML round trip.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.persistence.OrganizationExpression;
import com.alvilin.client.persistence.OrganizationExpressionCustomRule;
import com.alvilin.client.persistence.OrganizationExpressionParticipantRule;

import java.util.Arrays;
import java.util.List;

import org.jdom.Element;
import org.junit.Test;

/**
 * A task's routing policy, as the routing editor's commands change it and as the task activity
 * stores it.
 */
public class TaskRoutingPolicyTest
{
    @Test
    public void removingAVariableGivesBackItsColumnAndARuleMovesOnlyWithinTheTable()
    {
        TaskRoutingPolicyImpl policy = new TaskRoutingPolicyImpl();
        policy.addVariable("tw.local.region");
        policy.addVariable("tw.local.amount");
        TaskRoutingPolicyRuleImpl north = policy.addRule();
        // north fills both columns; south below fills only column 0, so its amount value stays
        // null.
        north.setValuesToMatch(0, "North");
        north.setValuesToMatch(1, "100");
        TaskRoutingPolicyRuleImpl south = policy.addRule();
        south.setValuesToMatch(0, "South");

        // Removing a variable returns the value each rule held in its column, in rule order, and
        // shifts the later columns left, which leaves north with only 100.
        List removed = policy.removeVariable("tw.local.region");
        assertEquals(Arrays.asList("North", "South"), removed);
        assertArrayEquals(new String[] { "100" }, north.getValuesToMatch());
        // Adding the variable back at index 0 with the removed list puts each rule's value back in
        // that column, so south returns to South followed by null.
        policy.addVariable("tw.local.region", 0, removed);
        assertArrayEquals(new String[] { "tw.local.region", "tw.local.amount" }, policy.getVariables());
        assertArrayEquals(new String[] { "South", null }, south.getValuesToMatch());

        // south is the last rule, so moving it down by one is refused and changes nothing, while
        // moving it up by one puts it before north.
        assertFalse(policy.moveRule(south, 1));
        assertTrue(policy.moveRule(south, -1));
        assertEquals(Arrays.asList(south, north), policy.getRules());
    }

    @Test
    public void theTaskActivityStoresItsPolicyWithTheRulesExpressions() throws Exception
    {
        BPDTaskActivityImpl task = new BPDTaskActivityImpl();
        // The policy is taken from the activity itself, so the edits below are what toXML writes.
        TaskRoutingPolicyImpl policy = task.getRoutingPolicy();
        policy.addVariable("tw.local.region");
        policy.setDefaultSendToLaneParticipant(false);
        TaskRoutingPolicyRuleImpl rule = policy.addRule();
        rule.setValuesToMatch(0, "North");
        rule.setIsAdvancedSendTo(Boolean.TRUE);
        rule.setSendToDescription("The lane or the managers");
        OrganizationExpression expression = new OrganizationExpression();
        // Operator 1 is only checked to come back unchanged after the round trip.
        expression.setRulesSetOperator(1);
        OrganizationExpressionParticipantRule lane = new OrganizationExpressionParticipantRule();
        lane.setLaneParticipant(true);
        expression.addRule(lane);
        OrganizationExpressionCustomRule custom = new OrganizationExpressionCustomRule();
        custom.setValue("tw.local.managers");
        expression.addRule(custom);
        rule.setSendToOrganizationExpression(expression);

        // toXML writes into the given element and the static fromXML builds a new activity from
        // it, so every check below runs on objects that came only through the XML.
        Element implementation = new Element("implementation");
        task.toXML(implementation);
        TaskRoutingPolicyImpl read = BPDTaskActivityImpl.fromXML(implementation).getRoutingPolicy();

        assertArrayEquals(new String[] { "tw.local.region" }, read.getVariables());
        assertFalse(read.getDefaultSendToLaneParticipant());
        TaskRoutingPolicyRuleImpl readRule = (TaskRoutingPolicyRuleImpl) read.getRules().get(0);
        assertEquals("North", readRule.getValuesToMatch(0));
        assertEquals(Boolean.TRUE, readRule.getIsAdvancedSendTo());
        assertEquals("The lane or the managers", readRule.getSendToDescription());
        OrganizationExpression readExpression = readRule.getSendToOrganizationExpression();
        assertEquals(1, readExpression.getRulesSetOperator());
        // The expression's rules come back in the order they were added: the lane rule first, the
        // custom rule second.
        assertTrue(((OrganizationExpressionParticipantRule) readExpression.getRules().get(0)).isLaneParticipant());
        assertEquals("tw.local.managers", ((OrganizationExpressionCustomRule) readExpression.getRules().get(1)).getValue());
    }
}
