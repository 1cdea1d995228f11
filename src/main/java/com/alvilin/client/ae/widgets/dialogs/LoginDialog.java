package com.alvilin.client.ae.widgets.dialogs;

import com.alvilin.client.ae.UserLoginListener;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.common.ServiceLocator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Asks for the user name and password, logs in to the repository server with them (the service
 * locator's credentials, then the server's login check) and tells the login listeners, as that
 * user. A refused login shows its message in the dialog, which stays open.
 */
public class LoginDialog extends Dialog
{
    private static final List<UserLoginListener> listeners = new CopyOnWriteArrayList<UserLoginListener>();

    private Text userName;
    private Text password;
    private Label error;
    private Subject subject;

    public LoginDialog(Shell parentShell)
    {
        super(parentShell);
    }

    public static void addUserLoginListener(UserLoginListener listener)
    {
        listeners.add(listener);
    }

    public static void removeUserLoginListener(UserLoginListener listener)
    {
        listeners.remove(listener);
    }

    /** The subject of the logged-in user; null before a login passed. */
    public Subject getSubject()
    {
        return subject;
    }

    @Override
    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        shell.setText(Messages.LoginDialog_title);
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        Composite area = (Composite) super.createDialogArea(parent);
        ((GridLayout) area.getLayout()).numColumns = 2;
        new Label(area, SWT.NONE).setText(Messages.LoginDialog_userName);
        userName = new Text(area, SWT.BORDER);
        userName.setLayoutData(new GridData(200, SWT.DEFAULT));
        new Label(area, SWT.NONE).setText(Messages.LoginDialog_password);
        password = new Text(area, SWT.BORDER | SWT.PASSWORD);
        password.setLayoutData(new GridData(200, SWT.DEFAULT));
        error = new Label(area, SWT.WRAP);
        error.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
        return area;
    }

    public Text getUserNameText()
    {
        return userName;
    }

    public Text getPasswordText()
    {
        return password;
    }

    public String getErrorMessage()
    {
        return error.getText();
    }

    @Override
    protected void okPressed()
    {
        try
        {
            subject = login(userName.getText(), password.getText());
        }
        catch (Exception e)
        {
            error.setText(e.getMessage() == null ? e.toString() : e.getMessage());
            error.getParent().layout();
            return;
        }
        // The listeners run as the user, as do the server jobs they start.
        Subject.doAs(subject, (java.security.PrivilegedAction<Void>) () -> {
            for (UserLoginListener listener : listeners)
            {
                listener.onUserLogin();
            }
            return null;
        });
        super.okPressed();
    }

    /** Logs in with the credentials; the server then checks the login as that user. */
    public static Subject login(String user, String password) throws Exception
    {
        ServiceLocator.setDefaultUser(user);
        ServiceLocator.setDefaultPassword(password);
        ServiceLocator.clearDefaultSubject();
        final Subject subject = ServiceLocator.getDefaultSubject();
        if (subject == null)
        {
            throw new LoginException("Authentication failure");
        }
        Subject.doAs(subject, (java.security.PrivilegedExceptionAction<Void>) () -> {
            ClientServicesDelegateFactory.getInstance().newInstance().loginCheck();
            return null;
        });
        return subject;
    }
}
