/*
 * Supplies the service prototypes and the 'tw' global to a JavaScript object model. The first
 * successful call reads the plugin's service namespace XML as UTF-8, localizes it with the
 * ServiceJSDocMessages bundle, generates the prototype collection and stores it in ProtoCache.
 * Later calls reuse the cached copy.
 */
package com.alvilin.client.ae.sm.forms.service.javascript;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.javascript.JavaScriptProtoHelper;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.core.XmlI18NEnablement;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.Path;
import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.mozilla.javascript.parser.model.IObjectProtoCollection;
import org.mozilla.javascript.parser.model.JSObjectModel;
import org.mozilla.javascript.parser.model.ProtoCache;
import org.mozilla.javascript.parser.model.internal.InternalModelBuilder;

public class ServiceJSProtoHelper {

  private static final String TWSERVICENAMESPACE = "twservicenamespace";
	private static final String DEFAULT_ENCODING = "UTF-8" ;

  /**
   * Adds the cached TW service prototypes to the model and imports the "tw" variable.
   *
   */
  public static void addTWServiceModel(JSObjectModel model)
  {
    IObjectProtoCollection coll = ProtoCache.getObjectProtoCollection(TWSERVICENAMESPACE);

    // A failed load reports the exception and caches nothing, so coll stays null and the next call
    // tries again.
    if (coll == null)
    {
      Reader reader = null;
      try
      {
        URL docFile = ServiceModelerPlugin.getServiceModelerPlugin()
            .find(new Path("/alrano_tw_service_ns.xml"));

        reader = new InputStreamReader(new BufferedInputStream(docFile.openStream()), DEFAULT_ENCODING);
        SAXBuilder builder = new SAXBuilder();
        Document doc = builder.build(reader);

        ResourceBundle bundle = ResourceBundle.getBundle("com.alvilin.api.document.ServiceJSDocMessages");
        XmlI18NEnablement xmli18n = new XmlI18NEnablement(bundle);
        // Localization runs on the parsed document before model generation, so the cached
        // prototypes hold the translated texts.
        xmli18n.globalizeAPIDocXml(doc);
        coll = JSObjectModel.generateModel(doc, TWSERVICENAMESPACE);
        ProtoCache.setObjectProtoCollection(TWSERVICENAMESPACE, coll);
      }
      catch (Exception e)
      {
        AEPlugin.getAEPlugin().handleException(e);
      }
      finally
      {
        // The reader is closed even on failure; it is null when the stream was never opened.
        if (reader != null)
        {
          try
          {
            reader.close();
          }
          catch (IOException e)
          {
            AEPlugin.getAEPlugin().handleException(e);
          }
        }
      }
    }

    if (coll != null)
    {
      model.addObjectPrototypeCollection(coll);
    }
    // Runs whether or not loading worked, so 'tw' is declared even when no prototypes were added.
    JavaScriptProtoHelper.addToImportBlock(model, InternalModelBuilder.createDefinedVariable("tw", "TWServiceClass"));
  }
}
