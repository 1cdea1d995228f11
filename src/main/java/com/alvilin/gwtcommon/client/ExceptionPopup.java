/*
 * Shows errors in one shared popup. The first showException call builds and centers it, and later
 * calls add another entry to the same scrolling list while it stays open. Each entry shows the
 * user message, or else the throwable's own message, above a collapsible read-only box holding the
 * text from getStackTraceString. A static set of ExceptionPair keys drops repeated entries.
 * Closing the popup clears that set and the shared instance, so the next error opens a fresh
 * popup.
 */
package com.alvilin.gwtcommon.client;

import com.google.gwt.user.client.rpc.StatusCodeException;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.DisclosurePanel;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExceptionPopup extends AbstractRepositoryPopup {

    /**
     * The open popup, or null when none is showing; onClose sets it back to null.
     */
    private static ExceptionPopup instance;
    /**
     * Entries already listed in the open popup, keyed by stack-trace text plus message; shared
     * statically and emptied in onClose.
     */
    private static final Set<ExceptionPair> visibleExceptionPairs = new HashSet<ExceptionPair>();

    /**
     * Holds one panel per entry; it is assigned only in getContents, so that must have run before
     * the first addExceptionPair.
     */
    private FlowPanel content;

    public static void showException(Throwable throwable){
        showException(throwable, null);
    }


    public static void showException(Throwable throwable, String message) {
        if(instance == null) {
            instance = new ExceptionPopup(throwable, message);
            instance.center();
            instance.show();
        }else {
            instance.addExceptionPair(throwable, message);
        }
    }

    private void addExceptionPair(Throwable throwable, String message){
        ExceptionPair exceptionPair = new ExceptionPair(throwable, message);
        // Set.add returns false for an equal pair, so an error whose trace and message match an
        // entry already listed adds nothing.
        if(!visibleExceptionPairs.add(exceptionPair)){
            return; //Only show each exception popup once.
        }

        FlowPanel main = new FlowPanel();
        main.setWidth("375px");
        main.getElement().getStyle().setProperty("height", "auto");

        HTML userMessageLabel = new HTML();
        // A caller message is set as HTML, while the throwable's message is set as plain text; if
        // both are null the label stays empty.
        if(message != null){
            userMessageLabel.setHTML(message);
        }else if(throwable.getMessage() != null){
            userMessageLabel.setText(throwable.getMessage());
        }
        main.add(userMessageLabel);

        // Passing false starts the panel collapsed, so the trace shows only when the user opens
        // it.
        DisclosurePanel dPanel = new DisclosurePanel(CommonUtils.getCommonMessages().getString("moreDetails"), false);
        dPanel.setWidth("100%");
        dPanel.setAnimationEnabled(true);

        TextBox fullExceptionTextBox = new TextBox();
        fullExceptionTextBox.setReadOnly(true);
        fullExceptionTextBox.setWidth("100%");
        fullExceptionTextBox.setHeight("300px");
        fullExceptionTextBox.setText(getStackTraceString(throwable));
        dPanel.add(fullExceptionTextBox);
        main.add(dPanel);

        content.add(main);
    }


    protected ExceptionPopup(Throwable throwable, String message){
        rebuildPanel();
        addExceptionPair(throwable, message);
    }

    @Override
    protected List<LibraryButton> getButtons() {
        List<LibraryButton> buttons = new ArrayList<LibraryButton>();
        // Close All Button
        LibraryButton closePopups = new LibraryButton(CommonUtils.getCommonMessages().getString("errorCloseAllMessages"));
        closePopups.addClickListener(new ClickListener() {
            public void onClick(Widget sender) {
                close();
            }
        });
        buttons.add(closePopups);

        return buttons;
    }

    @Override
    protected Widget getContents() {
        ScrollPanel scroll = new ScrollPanel();
        scroll.setPixelSize(400, 200);

        this.content = new FlowPanel();
        scroll.add(content);
        return scroll;
    }

    @Override
    protected String getTitleText() {
        return CommonUtils.getCommonMessages().getString("errorDialogTitle");
    }

    @Override
    protected void onClose() {
        // Clearing both lets the same errors be shown again in a new popup the next time
        // showException is called.
        visibleExceptionPairs.clear();
        instance = null;
        super.onClose();
    }

    /**
     * Builds the text used both for display and for duplicate detection. Example: a
     * StatusCodeException with status 500 yields a line "500", then the exception's toString, then
     * one line per stack frame, each ending in a newline.
     */
    public static String getStackTraceString(Throwable aThrowable) {
        StringBuilder result = new StringBuilder();
        if (aThrowable instanceof StatusCodeException) {
            result.append(Integer.toString(((StatusCodeException) aThrowable).getStatusCode()));
            result.append("\n");
        }

        result.append(aThrowable.toString());
        result.append("\n");

        //add each element of the stack trace
        for (StackTraceElement element : aThrowable.getStackTrace()) {
            result.append(element);
            result.append("\n");
        }

        return result.toString();
    }

    public static void closeException(){
        instance.close();
    }

    /**
     * Key for duplicate detection: two pairs are equal when their full stack-trace strings match
     * and their messages match, with two null messages counting as equal; hashCode combines the
     * same two parts so it agrees with equals.
     */
    private class ExceptionPair{
        private Throwable throwable;
        private String userMessage;

        public ExceptionPair(Throwable throwable, String userMessage){
            this.throwable = throwable;
            this.userMessage = userMessage;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ExceptionPair)) return false;

            ExceptionPair that = (ExceptionPair) o;

            if (!getStackTraceString(throwable).equals(getStackTraceString(that.throwable))) {
                return false;
            }

            if (userMessage != null ? !userMessage.equals(that.userMessage) : that.userMessage != null){
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            int result = getStackTraceString(throwable).hashCode();
            result = 31 * result + (userMessage != null ? userMessage.hashCode() : 0);
            return result;
        }
    }
}
