/*
 * A resizable JFace window, child of the given shell, that opens at 800 by 600 pixels under the
 * given title and fills its content area with an SWT browser loading the given URL.
 */
package com.alvilin.client.ae.util;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * A window of the designer that shows one page of the server in an embedded browser.
 */
public class SimpleBrowser extends Window
{
    private final String url;

    private final String title;

    public SimpleBrowser(Shell parentShell, String url, String title)
    {
        super(parentShell);
        this.url = url;
        this.title = title;
        // The shell style must be set before the shell exists; SHELL_TRIM gives the title bar,
        // close, minimize, maximize and resize.
        setShellStyle(SWT.SHELL_TRIM);
    }

    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        shell.setText(title);
        shell.setSize(800, 600);
    }

    protected Control createContents(Composite parent)
    {
        parent.setLayout(new FillLayout());
        Browser browser = new Browser(parent, SWT.NONE);
        browser.setUrl(url);
        return browser;
    }
}
