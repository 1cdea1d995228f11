/*
 * Shows a coach preview in a Mozilla browser above a read-only view of its HTML source, inside a
 * vertical sash. updateHtml takes the coach's preview HTML and inserts a BASE tag (using the
 * configured image prefix) and the coach CSS after the first line that is exactly "<HEAD>". It
 * then hands the result to renderHtml, which evaluates it with Rhino and loads the string result
 * into the browser. createControl must run before setCoachFormData, and setCoachFormData before
 * updateHtml, because each relies on widgets or data set by the previous call. updateStyle selects
 * which sash pane is maximized.
 */
package com.alvilin.client.ae.forms.coachDesigner.pages;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.coachDesigner.CoachDesignerEditor;
import com.alvilin.client.ae.forms.coachDesigner.model.CoachFormData;
import com.alvilin.client.ae.forms.coachDesigner.preview.JSPreviewModel;
import com.alvilin.client.ae.forms.coachDesigner.preview.PreviewUtils;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.persistence.ResourceProcessLink;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.TWResourceBundleGroupFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.script.js.EmbededJScriptWithBuff;
import com.alvilin.core.script.js.JSHelper;
import com.alvilin.core.script.js.TWResourceScriptable;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.Iterator;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationAdapter;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.actions.ActionFactory;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.ScriptableObject;

/**
 * This class is the page that is placed on a multipage editor.
 * 
 * <p>
 * This page has a browser control that renders the coach; depending on the
 * style, it shows or hides the HTML source panel.
 */
public class PreviewCoachPage implements ICoachDesignEditorPage
{
  private static final Logger log = Logger.getLogger(PreviewCoachPage.class);
  private SashForm sash;
  private int style = -1;
  private Browser previewBrowser;
  private SourceCoachPage sourceCoachPage;
  private Composite sourceCoachPageControl;
  private CoachDesignerEditor editor;

  static 
  {
    // point SWT at the XULRunner bundled with the product
    try {
      // The path is resolved from the platform base location, so it follows the installation
      // folder; on an IOException the property stays unset and only an error is logged.
      File xulrunnerDirectory = new File(FileLocator.resolve(new URL("platform:/base/")).getPath() + "/alrano/xulrunner/");
      System.setProperty("org.eclipse.swt.browser.XULRunnerPath", xulrunnerDirectory.toString());
    } catch (IOException ex) {
      log.error("Error while attempting to set the org.eclipse.swt.browser.XULRunnerPath", ex);
    }
  }

  public Composite getRootControl()
  {
    return sash;
  }

  public void createControl(Composite parent, CoachDesignerEditor editor)
  {
    sash = new SashForm(parent, SWT.VERTICAL);
    previewBrowser = new Browser(sash, SWT.MOZILLA);
    // The browser accepts exactly one location change after allowLocationChange is set, which
    // covers the setText load; any later navigation, such as following a link inside the preview,
    // is cancelled.
    previewBrowser.addLocationListener(new LocationAdapter() {
      public void changing(LocationEvent locationEvent) 
      {
        if (allowLocationChange) {
          allowLocationChange = false;
        } else {
          locationEvent.doit = false;
        }
      }
    });

    // The source panel is the sash's second child, so it sits below the browser.
    sourceCoachPage = new SourceCoachPage();
    sourceCoachPageControl = sourceCoachPage.createControl(sash); 
  }

  private boolean allowLocationChange = false;
  private CoachFormData coachFormData;


  void updateHtml() 
  {

    // With no preview HTML, an error message is rendered instead and no CSS is added.
    String html = coachFormData.getPreviewCoachHtml();
    String renderedHtml;
    try {
    String css;
    if (html == null) {
      html = Messages.PreviewCoachPage_errorEmptyCoach;
      css = "";
    } else {
      css = coachFormData.getCSS();
    }
    // The capacity is only a size hint: both inputs plus room for the inserted tags.
    StringBuffer htmlWithCss = new StringBuffer(html.length() + css.length()
        + 40);
    BufferedReader r = new BufferedReader(new StringReader(html));
    boolean first = true;
    String line;
    while ((line = r.readLine()) != null) {
      htmlWithCss.append(line);
      htmlWithCss.append('\n');
      // Only the first line equal to "<HEAD>" exactly (same case, no attributes or spaces) gets
      // the BASE and STYLE insertion; without such a line the HTML passes through with each line
      // ended by a newline.
      if (first && "<HEAD>".equals(line)) {
        first = false;
        htmlWithCss.append("\n");
        htmlWithCss.append("<BASE HREF=\"");
        String imagesPrefix = TWConfiguration.getInstance().getAuthoringEnvironment()
        .getImagesPrefix();
        htmlWithCss.append(imagesPrefix);
        // Example: prefix "/images" becomes BASE HREF="/images/", while "/images/" is kept as is,
        // so relative image paths resolve inside that folder.
        if (!imagesPrefix.endsWith("/"))
          htmlWithCss.append('/');
        htmlWithCss.append("\"/>\n");
        htmlWithCss.append("<STYLE TYPE=\"text/css\">\n");
        htmlWithCss.append(css);
        htmlWithCss.append("\n</STYLE>\n");
      }
    }

      renderedHtml = renderHtml(htmlWithCss.toString());
    } catch (Exception e) {
      log.error("Error trying to render " + html, e);
      renderedHtml = Messages.PreviewCoachPage_exceptionRenderHTML;
    }
    // The flag is set right before setText so the location listener admits exactly this load.
    allowLocationChange = true;
    previewBrowser.setText(renderedHtml);
  }

  private String renderHtml(String html) throws JavaScriptException 
  {
    // The owning process is reached two parents up from the coach and supplies both the model
    // script and the resource bundle links.
    TWProcess process = coachFormData.getCoach().getParent().getParent();
    String initScript = JSPreviewModel.buildJSModel(process, false);
    if (log.isDebugEnabled()) {
      log.debug("initscript==#\n" + initScript + "\n#init\n");
    }

    // process the embeded script in the html
    EmbededJScriptWithBuff ej = new EmbededJScriptWithBuff(html);
    // The script extracted from the HTML is evaluated second, after the model script, and its
    // result converted to a string becomes the rendered page.
    String htmlScript = ej.getParsedScript();

    // Context.enter binds a Rhino context to the current thread; the finally block's Context.exit
    // pairs with it even when evaluation throws.
    Context cx = Context.enter();

    try {
      // run the scripts in interpreted mode
      cx.setOptimizationLevel(-1);

      ScriptableObject scope = cx.initStandardObjects();
      // register the scriptable classes
      try {
        ScriptableObject.defineClass(scope, TWResourceScriptable.class);
        ScriptableObject.defineClass(scope, PreviewUtils.class);
      } catch (Exception ex) {
        // A registration failure is reported to the plugin, and rendering continues without that
        // class.
        AEPlugin.getAEPlugin().handleException(ex);
      }

      // define all the resource bundle in global scope
      for (Iterator iter = process.getResourceProcessLinks().iterator(); iter.hasNext();) {
        ResourceProcessLink pl = (ResourceProcessLink) iter.next();
        TWResourceBundleGroup rbg;
        try {
          rbg = TWResourceBundleGroupFactory.getInstance().
              findByPrimaryKey(
                  AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext(),
                  pl.getResourceBundleGroupId());
        } catch (AlraNoException ex) {
          // A lookup failure is rethrown unchecked, which aborts the render and lands in
          // updateHtml's catch block.
          throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
        }
        TWResourceScriptable scr = JSHelper.newClass(
            TWResourceScriptable.class, scope);
        scr.setResourceBundleGroup(rbg);
        scr.setLocale(Locale.getDefault());
        // Each bundle group becomes a global named with a leading underscore, for example a group
        // named Labels becomes _Labels, resolved with the JVM default locale.
        scope.put("_" + rbg.getName(), scope, scr);
      }

      // do the "header of the document or model"
      cx.evaluateString(scope, initScript, "init", 0, null);
      // do the html document
      return Context.toString(cx.evaluateString(scope, htmlScript, "html", 0,
          null));
    } finally {
      Context.exit();
    }

  }

  public boolean supportAction(String textAction)
  {
    // No text action is handled by this page.
    return false;
  }

  public void doAction(String action)
  {
  }

  public void dispose()
  {
  }

  public int getStyle()
  {
    return style;
  }

  /**
   * Style 0 shows only the browser, 1 shows both panes and 2 shows only the source; any other
   * value is stored without changing the sash. The initial -1 makes the first call with 0, 1 or 2
   * always apply, and repeating the current value returns early.
   */
  public void updateStyle(int newStyle)
  {
    if (style == newStyle) // ie: nothing changed
      return;
    style = newStyle;
    switch (style) {
    case 0:
      sash.setMaximizedControl(previewBrowser);
      break;
    case 1:
      sash.setMaximizedControl(null);
      break;
    case 2:
      sash.setMaximizedControl(sourceCoachPageControl);
      break;
    }
  }

  public void setEditor(CoachDesignerEditor editor)
  {
    // The editor is stored first because enableActions reaches the multi-page action helper
    // through it.
    this.editor = editor;
    createActions();
    enableActions();
  }

  private void enableActions()
  {
    // Turns on cut, copy, delete, paste, select all, undo and redo in the editor's multi-page
    // action helper.
    enableAction(ActionFactory.CUT.getId(), true);
    enableAction(ActionFactory.COPY.getId(), true);
    enableAction(ActionFactory.DELETE.getId(), true);
    enableAction(ActionFactory.PASTE.getId(), true);
    enableAction(ActionFactory.SELECT_ALL.getId(), true);
    enableAction(ActionFactory.UNDO.getId(), true);
    enableAction(ActionFactory.REDO.getId(), true);
  }

  private void createActions()
  {
    createAction(ActionFactory.CUT.getId());
    createAction(ActionFactory.COPY.getId());
    createAction(ActionFactory.PASTE.getId());
    createAction(ActionFactory.DELETE.getId());
    createAction(ActionFactory.SELECT_ALL.getId());
    createAction(ActionFactory.UNDO.getId());
    createAction(ActionFactory.REDO.getId());
  }

  private void createAction(String actionId)
  {
  }

  private void enableAction(String actionId, boolean enable)
  {
    editor.getMPServiceEditor().getMultiPageActionHelper().setActionEnabled(
        actionId, enable);
  }

  public void setCoachFormData(CoachFormData data) {
    this.coachFormData = data;
    // The source page receives the same data and starts listening to it; sourceCoachPage exists
    // only after createControl, so that call must come first.
    sourceCoachPage.setCoachFormData(coachFormData);
  }


}
