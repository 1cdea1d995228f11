package com.alvilin.client.ae.javascript;

import com.alvilin.client.ae.AEPlugin;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

import org.jdom.input.SAXBuilder;
import org.mozilla.javascript.parser.model.IObjectMember;
import org.mozilla.javascript.parser.model.IObjectProtoCollection;
import org.mozilla.javascript.parser.model.JSObjectModel;
import org.mozilla.javascript.parser.model.ProtoCache;
import org.mozilla.javascript.parser.model.internal.InternalModelBuilder;

/**
 * Fills a script document's object model with the prototypes every script of the designer sees:
 * the basic types (alrano_basic_ns.xml at the plug-in's root) and, where the script runs with the
 * environment, the environment's namespace (alrano_env_ns.xml, "tw.env"). Each file is read once
 * and kept in ProtoCache under its name.
 */
public class JavaScriptProtoHelper
{
    private static final String BASIC = "alrano_basic_ns";
    private static final String ENVIRONMENT = "alrano_env_ns";

    public static void addBasicAlraNoProtos(JSObjectModel model)
    {
        addProtos(model, BASIC);
    }

    public static void addBasicAndEnvAlraNoProtos(JSObjectModel model)
    {
        addProtos(model, BASIC);
        if (addProtos(model, ENVIRONMENT))
        {
            addToImportBlock(model, InternalModelBuilder.createDefinedVariable("tw", "TWEnvironmentClass"));
        }
    }

    /** The member is seen at the script's root, in place of one of the same name. */
    public static void addToImportBlock(JSObjectModel model, IObjectMember member)
    {
        model.addToImportBlock(member);
    }

    private static boolean addProtos(JSObjectModel model, String name)
    {
        IObjectProtoCollection collection = ProtoCache.getObjectProtoCollection(name);
        if (collection == null)
        {
            try
            {
                URL url = JavaScriptProtoHelper.class.getResource("/" + name + ".xml");
                Reader reader = new InputStreamReader(url.openStream(), "UTF-8");
                try
                {
                    collection = JSObjectModel.generateModel(new SAXBuilder().build(reader), name);
                }
                finally
                {
                    reader.close();
                }
                ProtoCache.setObjectProtoCollection(name, collection);
            }
            catch (Exception e)
            {
                AEPlugin.getAEPlugin().handleException(e);
                return false;
            }
        }
        model.addObjectPrototypeCollection(collection);
        return true;
    }
}
