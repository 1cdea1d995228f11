/*
 * Converts a QueuedMessage into a QueuedMessageView with localized text. The numeric message type
 * becomes a label, the load start time a string in a date pattern read from the message resources,
 * and each recorded failure a localized message with its number.
 * QueuedMessageWithDataViewAssembler extends it and reuses the protected overload to fill the
 * shared fields.
 */
package com.alvilin.web.performanceserver.views;

import com.alvilin.api.tracking.LoadResult;
import com.alvilin.core.util.DateFormatRegistry;
import com.alvilin.core.util.PerformanceServerMessageStore;
import com.alvilin.server.tracking.queue.QueuedMessage;
import com.alvilin.web.performanceserver.util.PerformanceServerWebException;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.servlet.jsp.JspException;

import org.apache.struts.util.MessageResources;

public class QueuedMessageViewAssembler extends ViewAssembler {

    public QueuedMessageViewAssembler(MessageResources messageResources, Locale locale) {
        super(messageResources, locale);
    }

    /**
     * Build a displayable view for the given object
     *
     * @param obj the QueuedMessage to display
     * @throws javax.servlet.jsp.JspException
     */
    public View assembleView(Object obj) throws JspException, PerformanceServerWebException {
        QueuedMessageView view = new QueuedMessageView();
        assembleView((QueuedMessage)obj, view);
        return view;
    }

    protected void assembleView(QueuedMessage message, QueuedMessageView view) throws JspException {
        view.setMessageId(message.getMessageId());
        // Codes 1, 2 and 0 map to the data, definition and invalid labels; every other code, for
        // example 7, gets the unknown label, so the type is never left unset.
        int typeCode = message.getMessageType();
        if (typeCode == 1) {
            view.setMessageType(getText("console.load-queue.message.data-message-type"));
        } else if (typeCode == 2) {
            view.setMessageType(getText("console.load-queue.message.definition-message-type"));
        } else if (typeCode == 0) {
            view.setMessageType(getText("console.load-queue.message.invalid-message-type"));
        } else {
            view.setMessageType(getText("console.load-queue.message.unknown-message-type"));
        }
        
        Date date = message.getLoadStartTime();
        // The pattern is itself a resource entry, so each locale can show dates differently; the
        // registry supplies the DateFormat for that pattern.
        String dateFormatString = getText("console.load-queue.message.date-format");
        DateFormat dateFormat = DateFormatRegistry.getInstance().getDateFormat(dateFormatString);
        view.setLoadDate(dateFormat.format(date));
        
        List loadResults = message.getFailures();
        // One output string per failure, in the same order; an empty failure list gives an empty
        // array.
        String[] viewLoadResults = new String[loadResults.size()];
        for (int i = 0; i < loadResults.size(); i++) {
        	LoadResult loadResult = (LoadResult) loadResults.get(i);
        	String key = loadResult.getMessageKey();
        	// Each failure's key is looked up in the message store and rendered for this
        	// assembler's locale with the failure's arguments filled in.
        	viewLoadResults[i] = PerformanceServerMessageStore.getInstance().getMessage(key).getMessageWithNumber(
        			getLocale(),
        			loadResult.getArgs());
        }
        view.setFailure(viewLoadResults);
        
        // Properties are handed to the view as the message returns them.
        view.setProperties(message.getProperties());
      
    }
}
