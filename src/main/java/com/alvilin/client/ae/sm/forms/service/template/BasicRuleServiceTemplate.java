/*
 * Builds a new rule-type process with a start point at (100,100), a Script item marked as a rule
 * at (225,85) and an exit point at (400,100). The start link is pointed at the rule, and a new
 * link from the rule to the exit is bound to the rule's first end state. An AlraNoException during
 * setup goes to the plugin's exception handler, and the partly built process is still returned.
 */
package com.alvilin.client.ae.sm.forms.service.template;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.TWProcessStartPoint;
import com.alvilin.component.common.EndState;
import com.alvilin.component.twscript.persistence.Script;
import com.alvilin.core.AlraNoException;

import org.apache.log4j.Category;

public class BasicRuleServiceTemplate implements ServiceTemplate {
    private static final Category logger = Category.getInstance(BasicRuleServiceTemplate.class);
    public TWProcess createService() {
        TWProcess twProcess = TWProcessFactory.getInstance().createProcess();
        twProcess.setName(getNextAvailableName());
        // Marks the process as a rule service, unlike BasicServiceTemplate, which leaves the type
        // unset.
        twProcess.setProcessType(TWProcess.ServiceType.RULE.getType());
        try {
            TWProcessStartPoint startPoint = twProcess.getStartPoint();
            if (logger.isDebugEnabled())
                logger.debug("startPoint: " + startPoint);
            startPoint.getLayoutData().setX(100);
            startPoint.getLayoutData().setY(100);

            TWProcessItem exitPoint = twProcess.createProcessItemForTWComponent("ExitPoint", Messages.ServiceTemplate_endNode);
            exitPoint.getLayoutData().setX(400);
            exitPoint.getLayoutData().setY(100);

            // The exit point is created first so the link from the rule can target it.
            TWProcessItem rule = twProcess.createProcessItemForTWComponent("Script", "rule");
            Script rule1 = (Script) rule.getTWComponentPO();
            rule1.setIsRule(true);
            rule.getLayoutData().setX(225);
            // y 85 rather than 100, so the rule sits slightly above the start and exit row.
            rule.getLayoutData().setY(85);
            // Making the rule the start item lets the start link run from the start point to the
            // rule; its target port is then set to the rule's left centre.
            twProcess.setStartProcessItem(rule);
            twProcess.getStartLink().setToPortLocation("leftCenter");

            TWProcessLink link = twProcess.createProcessLink(rule, exitPoint);
            link.setToItem(exitPoint, "leftCenter");
            // Binds the link to the first end state of the rule's component, so the rule's outcome
            // flows to the exit point.
            link.setEndStateId(rule.getTWComponentEndStates().get(0).getId());

            // The link gets the same prefix text that is used for the process name.
            link.setName(Messages.AlraNoLibraryModel_uniqueName_prefix);

        }
        catch(AlraNoException e) {
            // Only AlraNoException is handled. The process is still returned, possibly without
            // the exit point, rule or link.
            ServiceModelerPlugin.getServiceModelerPlugin().handleException(e);
        } 
        return twProcess;
    }

    /**
     * Returns the same prefix on every call with no suffix, so each created service starts with
     * the same name.
     */
    private String getNextAvailableName() {
        return Messages.AlraNoLibraryModel_uniqueName_prefix;
    }
}
