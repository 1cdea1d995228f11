/*
 * Dialog that asks for a new name under which to save a library element of a given type. Every
 * edit in the name field is checked by a LibraryNamePropertyValidator before it is accepted. Text
 * that fails the partial rules is refused, while text that fails the full rules is kept but
 * disables OK. The last text that passes all the rules is held in labelInfo, which getName
 * returns.
 */
package com.alvilin.client.ae.library;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEMessages;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ValidationError;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class SaveAsDialog extends TitleAreaDialog
{
  String name;
  private FreeTextPropertyEditor nameEditor;
  String type;
  POType elementType;

  private Image dlgTitleImage = null;
  private LibraryNamePropertyValidator validator;

  private String labelInfo;
 
  public SaveAsDialog(Shell parentShell, String name, String type, POType elementType)
  {
    super(parentShell);
    setShellStyle(getShellStyle() | SWT.RESIZE);
    this.name = name;
    this.type = type;
    this.elementType = elementType;
    // labelInfo starts as the suggested name, so getName returns that name unchanged if no edit
    // passes validation.
    labelInfo = name;
  }

  public SaveAsDialog(Shell parentShell, String name, POType elementType)
  {
    super(parentShell);
    setShellStyle(getShellStyle() | SWT.RESIZE);
    this.name = name;
    // The type name shown in the dialog message comes from the plugin's resources for the element
    // type.
    this.type = AEPlugin.getAEPlugin().getAEResources().getDisplayName(elementType);
    this.elementType = elementType;
    labelInfo = name;
  }


  @Override
  public boolean close()
  {
    if (dlgTitleImage != null) {
      dlgTitleImage.dispose();
    }
    return super.close();
  }

  protected Control createContents(Composite parent)
  {
    Control contents = super.createContents(parent);

    setTitle("Save As");
    // These are set after super.createContents, because the title area exists only once the
    // contents are built.
    setMessage("Save " + type + " As");

    return contents;
  }


  protected Control createDialogArea(Composite parent)
  {
    Composite parentComposite = (Composite) super.createDialogArea(parent);

    TWToolkit toolkit = new TWToolkit(parent.getDisplay());

    Composite composite = new Composite(parentComposite, SWT.NONE);

    GridLayout layout = toolkit.createEditorGridLayout();
    // Margins and spacing are given in dialog units, so they scale with the dialog font.
    layout.marginHeight = convertVerticalDLUsToPixels(7);
    layout.marginWidth = convertHorizontalDLUsToPixels(7);
    layout.verticalSpacing = convertVerticalDLUsToPixels(4);
    layout.horizontalSpacing = convertHorizontalDLUsToPixels(4);
    composite.setLayout(layout);
    composite.setLayoutData(new GridData(GridData.FILL_BOTH));
    composite.setFont(parentComposite.getFont());

    // No node is given, so any existing root item of this type with the same name, including the
    // one being saved, is reported as not unique.
    validator = new LibraryNamePropertyValidator(elementType);
    nameEditor = new FreeTextPropertyEditor();
    HashMap settings = new HashMap();
    settings.put("display", AEMessages.getInstance().getString("saveas.label.name"));
    nameEditor.createControl(composite, toolkit, settings);

    ((Text) nameEditor.getControl()).addVerifyListener(new VerifyListener() {
      public String getText(VerifyEvent e) {
        // Rebuilds the text as it would read after the edit. For example, with "Order" and "s"
        // typed where start and end are both 5, the result is "Order" + "s" + "" = "Orders".
        return ((Text)nameEditor.getControl()).getText().substring(0, e.start) + e.text +
               ((Text)nameEditor.getControl()).getText().substring(e.end);
      }
      public void verifyText(VerifyEvent e) {
        String s = getText(e);

        boolean shouldEnableOk = true;
        ValidationError error = validator.performPartialValidation(s);
        setErrorMessage(null);
        if (error != null) {
          // Refusing the edit keeps the previous text, and the OK button keeps its current state.
          e.doit = false;
          shouldEnableOk = getButton(IDialogConstants.OK_ID).isEnabled();
          setErrorMessage(error.getMessage());
        }
        else {
          ArrayList errors = new ArrayList();
          validator.validate(s, errors);
          if (errors.size() > 0) {
            shouldEnableOk = false;
            // The edit is kept but OK is disabled, and only the first error is shown.
            setErrorMessage(((ValidationError)errors.get(0)).getMessage());
          }

        }
        if (shouldEnableOk && e.doit)
          labelInfo = s;

        if (getButton(IDialogConstants.OK_ID).isEnabled() != shouldEnableOk)
          getButton(IDialogConstants.OK_ID).setEnabled(shouldEnableOk);

      }
    });

    // Deferred to a later turn of the UI event loop, so the initial value and focus are applied
    // after the dialog area has been built.
    Display.getDefault().asyncExec(new Runnable() {
      @UIThread
      public void run()
      {
        nameEditor.setValue(labelInfo);
        nameEditor.forceFocus();
      }});

    getShell().setText(Messages.SaveAsDialog_shellText);

    return composite;
  }

  protected void checkForErrors()
  {
    nameEditor.updateValue();
    ArrayList l = new ArrayList();
    // Checks the stored name field against the partial rules only; OK is enabled only when that
    // check adds no error.
    validator.do_isPartiallyValid(name, l);
    getButton(IDialogConstants.OK_ID).setEnabled(l.size() == 0);
  }

  @Override
  protected void okPressed()
  {
    nameEditor.updateValue();
    // The editor's current value is copied into name before the dialog closes.
    name = (String)nameEditor.getValue();
    super.okPressed();
  }

  public String getName()
  {
    // Returns labelInfo, not name, so the result is the last fully valid text typed or, failing
    // that, the suggested name.
    return  labelInfo;
  }
 
}
