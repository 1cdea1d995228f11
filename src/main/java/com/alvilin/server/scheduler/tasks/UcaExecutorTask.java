package com.alvilin.server.scheduler.tasks;

import com.alvilin.client.delegate.EventMgrDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.scheduler.FullTask;
import com.alvilin.server.scheduler.TaskExecutable;

import java.io.StringReader;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * The task class of a scheduled UCA run; the task's arguments name the UCA and hold the reason of
 * the run. The event manager runs the UCA if the reason still leads to it.
 */
public class UcaExecutorTask implements TaskExecutable
{
    public void execute(FullTask task) throws AlraNoException
    {
        Arguments args = Arguments.fromString(task.getArguments());
        EventMgrDelegateFactory.getInstance().newInstance().executeUCA(args.getUcaId(), args.getXmlReason());
    }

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

        /** Reads the arguments that toString wrote. */
        public static Arguments fromString(String arguments) throws AlraNoException
        {
            Element args;
            try
            {
                args = new SAXBuilder(false).build(new StringReader(arguments)).getRootElement();
            }
            catch (Exception e)
            {
                throw AlraNoException.asAlraNoException(e);
            }
            return new Arguments(ID.<POType.UCA>fromExternalString(args.getAttributeValue("ucaId")), args.getAttributeValue("ucaName"),
                args.getText());
        }

        public ID<POType.UCA> getUcaId()
        {
            return ucaId;
        }

        public String getXmlReason()
        {
            return xmlReason;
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
