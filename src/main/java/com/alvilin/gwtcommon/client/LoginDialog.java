/*
 * Provides one shared login dialog that posts the user name and password through a form to the
 * j_security_check endpoint, then replays the commands that were waiting for a login. Each
 * getInstance call queues its command and resets the fields unless the dialog is already on
 * screen, so several requests can wait on a single login. The showing flag, kept by show and hide,
 * stops the open dialog from being reset or re-centered. When the form submission completes, the
 * queue is run and the dialog hidden.
 */
package com.alvilin.gwtcommon.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.FormHandler;
import com.google.gwt.user.client.ui.FormPanel;
import com.google.gwt.user.client.ui.FormSubmitCompleteEvent;
import com.google.gwt.user.client.ui.FormSubmitEvent;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PasswordTextBox;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

public class LoginDialog extends DialogBox {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static LoginDialog instance = null;

    /**
     * Commands to run after the next login completes, in the order they were queued.
     */
    private List<Command> commandQueue= new ArrayList<Command>();
    private HTML header = null;
    private TextBox userText = null;
    private PasswordTextBox pwText = null;

    private boolean showing = false;

    public static LoginDialog getInstance(String loginCmd,Command repeatCommand){
        if (instance == null) {
            instance = new LoginDialog();
        }
        // Queued on every call, even while the dialog is already showing.
        instance.commandQueue.add(repeatCommand);
        instance.initialize(CommonUtils.getCommonMessages().getString("loginUsernamePass"));
        return instance;
    }

    private LoginDialog(){
        super();
        build();
    }

    private void initialize(String loginCmd) {

        // While the dialog is showing, text the user may be typing is left alone.
        if (showing){
            return;
        }

        header.setHTML(loginCmd + "<br><br>");
        userText.setText("");
        pwText.setText("");
        userText.setFocus(true);
    }

    public void show() {
        if (showing) {
            return;
        }
        super.show();
        showing = true;
    }

    public void center() {
        // Keeps an already open dialog from being moved.
        if (showing) {
            return;
        }
        super.center();
    }

    public void hide() {
        super.hide();
        showing = false;
    }


    /**
     * Defines contents of new dialog panel
     */
    protected void build(){
        this.clear();
        this.addStyleName("loginPopup");

        DOM.setStyleAttribute(getElement(), "display", "block");

        FlowPanel container = new FlowPanel();
        container.setStyleName("login-dialog");
        this.setWidget(container);
        setText("Login");

        FlowPanel contents = new FlowPanel();
        container.add(contents);
        header = new HTML();
        contents.add(header);

        final FormPanel form = new FormPanel();
        form.setMethod("post");    
        // The j_security_check action with fields named j_username and j_password follows the
        // servlet form-login convention.
        form.setAction(GWT.getHostPageBaseURL() + "/repository/j_security_check");
        contents.add(form);

        VerticalPanel formContents = new VerticalPanel();
        form.setWidget(formContents);

        HorizontalPanel userPanel = new HorizontalPanel();
        formContents.add(userPanel);
        Label userLabel = new Label("User Name:");
        userLabel.addStyleName("loginPopupNameLabel");
        userPanel.add(userLabel);

        userText = new TextBox();
        userPanel.add(userText);
        userText.setName("j_username");

        HTML spacer = new HTML("<br>");
        formContents.add(spacer);


        HorizontalPanel pwPanel = new HorizontalPanel();
        formContents.add(pwPanel);
        Label pwLabel = new Label("Password:");
        pwLabel.addStyleName("loginPopupPassLabel");
        pwPanel.add(pwLabel);


        pwText = new PasswordTextBox();
        pwText.addStyleName("loginPopupPassBox");
        pwPanel.add(pwText);
        pwText.setName("j_password");
        pwText.setWidth("157px");

        Button submit = new Button("Login");
        submit.addStyleName("loginPopupSubmit");
        formContents.add(submit);

        submit.addClickListener(new ClickListener(){
            public void onClick(Widget sender) {
                form.submit();
            }
        });
        

        form.addFormHandler(new FormHandler(){
            public void onSubmit(FormSubmitEvent event) {
            }

            // Runs whenever the submission completes, whatever the server replied; the queue runs
            // before the dialog hides.
            public void onSubmitComplete(FormSubmitCompleteEvent event) {
                executeQueue();
                LoginDialog.this.hide();
            }
        });
    }

    protected void executeQueue(){
        // The queue is copied and cleared first, so a command that calls getInstance again adds to
        // the fresh queue rather than to the list being iterated; this avoids a
        // ConcurrentModificationException and a second run of the same command.
        List<Command> commands = new ArrayList<Command>(commandQueue);
        commandQueue.clear();
        for (Command command : commands){
            command.execute();
        }
    }
}
