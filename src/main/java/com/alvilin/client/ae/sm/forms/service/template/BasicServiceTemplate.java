/*
 * Builds a new process named with the message prefix, with the start point at (20,100) and an exit
 * point at (700,100) on one row. No process type, link or middle step is added, unlike
 * BasicRuleServiceTemplate.
 */
package com.alvilin.client.ae.sm.forms.service.template;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessStartPoint;
import com.alvilin.core.AlraNoException;

import org.apache.log4j.Category;

/**
 * Creates a basic service containing only a start point and an exit point.
 */
public class BasicServiceTemplate implements ServiceTemplate {
    private static final Category logger = Category.getInstance(BasicServiceTemplate.class);
    
    /**
     * On AlraNoException the process is still returned, possibly without its exit point.
     */
    public TWProcess createService() {
        TWProcess twProcess = TWProcessFactory.getInstance().createProcess();
        // Every call yields the same name, because getNextAvailableName returns a fixed prefix.
        twProcess.setName(getNextAvailableName());
        try {
            TWProcessStartPoint startPoint = twProcess.getStartPoint();
            if(logger.isDebugEnabled()) logger.debug("startPoint: " + startPoint);
            // The start point is placed before the exit point is created, so an exception from the
            // creation still leaves the start point positioned.
            startPoint.getLayoutData().setX(20);
            startPoint.getLayoutData().setY(100);

//          Place the exit point
            TWProcessItem exitPoint = twProcess.createProcessItemForTWComponent(
                            "ExitPoint",  Messages.ServiceTemplate_endNode );
            exitPoint.getLayoutData().setX(700);
            exitPoint.getLayoutData().setY(100);
        }
        catch(AlraNoException e) {
            ServiceModelerPlugin.getServiceModelerPlugin().handleException(e);
        } 
        return twProcess;
    }

    private String getNextAvailableName() {
        return Messages.AlraNoLibraryModel_uniqueName_prefix;
    }
}
