package com.alvilin.server.scheduler.tasks;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * The task class of a scheduled UCA run; the task's arguments name the UCA and hold the reason of
 * the run.
 */
public class UcaExecutorTask
{
    /**
     * The arguments of a UCA run as the task stores them: an args element with the UCA's id and
     * name as attributes and the reason's XML as its text.
     */
    public static class Arguments
    {
        private final ID<POType.UCA> ucaId;
        private final String ucaName;
        private final String xmlReason;

        public Arguments(ID<POType.UCA> ucaId, String ucaName, String xmlReason)
        {
            this.ucaId = ucaId;
            this.ucaName = ucaName;
            this.xmlReason = xmlReason;
        }

        @Override
        public String toString()
        {
            Element args = new Element("args");
            args.setAttribute("ucaId", ID.toExternalString(ucaId));
            if (ucaName != null)
            {
                args.setAttribute("ucaName", ucaName);
            }
            args.addContent(xmlReason);
            return new XMLOutputter().outputString(args);
        }
    }
}
