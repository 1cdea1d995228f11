/*
 * Extends the queued-message view with the message payload shown as text. After the parent fills
 * the common fields, tracking data or definitions are marshalled to XML with Castor, reparsed with
 * JDOM and written back indented. The text is then encoded and its line breaks turned into br
 * tags. Any other payload gets a localized placeholder. Failures in the XML steps are logged and
 * rethrown as PerformanceServerWebException carrying a localized message.
 */
package com.alvilin.web.performanceserver.views;

import com.alvilin.api.tracking.data.TrackingData;
import com.alvilin.api.tracking.definition.TrackingDefinition;
import com.alvilin.core.StringUtilities;
import com.alvilin.server.tracking.queue.QueuedMessageWithData;
import com.alvilin.web.performanceserver.util.PerformanceServerWebException;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Locale;

import javax.servlet.jsp.JspException;

import org.apache.log4j.Logger;
import org.apache.struts.util.MessageResources;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.ValidationException;
import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class QueuedMessageWithDataViewAssembler extends QueuedMessageViewAssembler {

    private static final Logger log = Logger.getLogger(QueuedMessageWithDataViewAssembler.class);

    public QueuedMessageWithDataViewAssembler(MessageResources messages, Locale locale) {
        super(messages, locale);
    }

    /**
     * Build a displayable view for the given object
     *
     * @param obj the QueuedMessageWithData to display
     * @throws javax.servlet.jsp.JspException
     */
    public View assembleView(Object obj) throws JspException, PerformanceServerWebException {
        QueuedMessageWithDataView view = new QueuedMessageWithDataView();
        assembleView((QueuedMessageWithData)obj, view);
        return view;
    }

    protected void assembleView(QueuedMessageWithData message, QueuedMessageWithDataView view)
            throws JspException, PerformanceServerWebException {

        // Must run first: it fills the fields shared with plain queued messages on this same view
        // object.
        super.assembleView(message, view);
        String stringData;

        Object data = message.getData();
        // Only these two payload types are marshalled; anything else skips the XML work.
        if ((data instanceof TrackingData) || (data instanceof TrackingDefinition)) {
            StringWriter writer = new StringWriter();

            try {
            	
            	// Marshal the xml to a StringWriter
            	StringWriter inputStringWriter = new StringWriter();
                // Castor writes the object as XML into a string buffer, which is parsed again
                // below.
                Marshaller.marshal(data, new BufferedWriter(inputStringWriter));

                // Reformat the message text, using JDOM
                SAXBuilder builder = new SAXBuilder();
                // Parsing the marshalled text again lets JDOM write it back indented by two spaces
                // with new lines between elements.
                Document doc = builder.build(new StringReader(inputStringWriter.toString()));
                XMLOutputter outputter = new XMLOutputter("  ", true);
                outputter.output(doc, new BufferedWriter(writer));

            } catch (MarshalException e) {
                log.error("MarshalException", e);
                // Each failure is logged with its stack trace, then rethrown with a localized
                // message that carries the original exception text as its argument, since
                // PerformanceServerWebException holds only display text.
                throw new PerformanceServerWebException(getText("queued-message-view-with-data-assembler.marshal-exception", e.getMessage()));
            } catch (ValidationException e) {
                log.error("ValidationException", e);
                throw new PerformanceServerWebException(getText("queued-message-view-with-data-assembler.validation-exception", e.getMessage()));
            } catch (JDOMException e) {
                log.error("JDOMException", e);
                throw new PerformanceServerWebException(getText("queued-message-view-with-data-assembler.jdom-exception", e.getMessage()));
            } catch (IOException e) {
                log.error("IOException", e);
                throw new PerformanceServerWebException(getText("queued-message-view-with-data-assembler.io-exception", e.getMessage()));
            }

            // Resultant String may contain newlines, so we have to change them to <br/> to show up on the tag
            String stringMessage = writer.toString();
            // The newline replacement runs after encoding, so the br tags it inserts are not
            // passed through the encoder.
            stringMessage = StringUtilities.xmlEncodeString(stringMessage);
            stringData = StringUtilities.replaceCharByString(stringMessage, '\n', "<br/>");
        } else {
            // A missing payload and an unrecognized type get separate texts; the latter names the
            // payload's class, e.g. java.lang.String.
            if (data == null) {
                stringData = getText("queued-message-view-with-data-assembler.null-data");
            } else {
                stringData = getText("queued-message-view-with-data-assembler.unknown-data", data.getClass().getName());
            }
        }

        view.setData(stringData);
    }
}
