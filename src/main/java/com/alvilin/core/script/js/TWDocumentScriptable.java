package com.alvilin.core.script.js;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegate;
import com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegateFactory;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.BPDInstanceFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.StringEscapeUtilities;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserInfo;
import com.alvilin.core.script.js.objects.TWDateSCR;
import com.alvilin.core.script.js.objects.UserScriptable;
import com.alvilin.data.Document;
import com.alvilin.portal.viewhelper.DocumentsHelper;
import com.alvilin.data.DocumentShell;
import com.alvilin.server.core.Messages;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.FunctionObject;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * TWDocument scriptable.  Implements the JavaScript TWDocument object.
 */
public class TWDocumentScriptable extends AbstractTypeAwareScriptableObject
{
  private static final long serialVersionUID = -5357080719927069050L;
  /** The name of this object class. */
  private static final String CLASS_NAME = "TWDocument";
  /** Javascript constant for file text. */
  public final static String FILE_TEXT = "File";
  /** Javascript constant for URL text. */
  public final static String URL_TEXT = "URL";

  /** The AlraNo document wrapped by this scriptable object. */
  private DocumentShell document = null;
  private BPDInstanceDocumentAPIDelegate docDelegate = null;


  /**
   * Default constructor.
   */
  public TWDocumentScriptable()
  {
    super();
    docDelegate = BPDInstanceDocumentAPIDelegateFactory.getInstance().newInstance();
  }


  /**
   * Standard constructor, attached to a particular Document object.
   * 
   * @param document the document to which this object will be attached.
   */
  public TWDocumentScriptable(DocumentShell document)
  {
    this.document = document;
    docDelegate = BPDInstanceDocumentAPIDelegateFactory.getInstance().newInstance();
  }


  /**
   * Implementation of the TWDocument JavaScript constructor. Creating instances with "new", disallowed!
   */
  public static Scriptable jsConstructor(Context cx, Object[] args, Function ctorObj, boolean inNewExpr)
  {
    // Every `new TWDocument(...)` from script fails. Instances are only created on the Java side
    // and then attached to a scope.
    throw Context.reportRuntimeError(Messages.getMessage(LocaleUtils.getCurrentUserLocale(),
      "core.script.js.new_instance_disallowed", CLASS_NAME, new Object[0]));
  }


  /**
   * Post-construct method called by the ScriptableObject which adds the constant Types object.
   * 
   * @param scop the scope of this object
   * @param fObj the function that creates this type
   * @param proto the prototype of this object.
   */
  public static void finishInit(Scriptable scop, FunctionObject fObj, Scriptable proto)
  {
    // Exposed as a read-only `Types` property on the constructor function, so scripts read
    // `TWDocument.Types.File` and `TWDocument.Types.URL`.
    TWDocumentTypesScriptable docTypes = new TWDocumentTypesScriptable();
    JSHelper.initJSObject(docTypes, scop);
    fObj.defineProperty("Types", docTypes, ScriptableObject.READONLY);
  }


  /**
   * Get the class name for this object.
   * 
   * @return the string "TWDocument".
   */
  public String getClassName()
  {
    return CLASS_NAME;
  }


  /**
   * Get the document object associated with this scriptable.
   * 
   * @return the actual document object
   */
  public DocumentShell getDocument()
  {
    return document;
  }


  /**
   * Set the document object underlying this scriptable.
   * 
   * @param document the document to set.
   */
  public void setDocument(DocumentShell document)
  {
    this.document = document;
  }


  /**
   * Walks up the parent chain until it reaches a document whose parent ID equals its own ID, and
   * returns that ID. For example, document 7 with parent 3, where document 3 has parent 3, gives
   * 3. Each step past the first costs one delegate lookup.
   */
  private long findRootDocumentId() throws AlraNoException
  {
    long result = document.getDocID();
    long parentId = document.getParentID();
    while (parentId != result)
    {
      Document parent = docDelegate.getDocumentById(parentId);
      result = parent.getDocID();
      parentId = parent.getParentID();
    }
    return result;
  }


  /**
   * Convert a list of documents to a Javascript array.
   * 
   * @param shells the list of documents.
   * @param scope the scope object.
   * @return the documents as a Javascript array.
   */
  public static NativeArray docListToJavascriptList(List<DocumentShell> shells, Scriptable scope)
  {
    // One scriptable per shell, in list order. An empty list gives an empty JavaScript array.
    List<TWDocumentScriptable> docs = new ArrayList<TWDocumentScriptable>(shells.size());
    for (DocumentShell shell : shells)
    {
      TWDocumentScriptable doc = new TWDocumentScriptable(shell);
      JSHelper.initJSObject(doc, scope);
      docs.add(doc);
    }
    return JSHelper.collectionToJSArray(docs, scope);
  }


  /**
   * Get the DocID for this document.
   * 
   * @return the DocID for the document represented in String form.
   */
  public String jsGet_id()
  {
    return Long.toString(document.getDocID());
  }


  /**
   * Get all versions of this document.
   * 
   * @return a Javascript array of {@link TWDocumentScriptable}s that match this document.
   * @throws AlraNoException if the delegate calls fails
   */
  public Scriptable jsGet_allVersions() throws AlraNoException
  {
    // Versions are fetched by this document's parent ID, not by its own ID.
    List<DocumentShell> shells = docDelegate.getDocumentVersions(document.getParentID());
    return docListToJavascriptList(shells, this);
  }


  /**
   * Get the name of this document.
   * 
   * @return the name of this document
   */
  public String jsGet_name()
  {
    return document.getDocName();
  }


  /**
   * Get the version of this document.
   * 
   * @return the version of this document
   */
  public int jsGet_version()
  {
    return document.getVersion();
  }


  /**
   * Get the type of this document, Returns "url" if the document is a URL or "file" if it is a File.
   * 
   * @return the type of this document
   */
  public String jsGet_type()
  {
    // File type code 0 is a file and 1 is a URL, the same codes `Types.getIntType` produces. Any
    // other code gives null.
    if (document.getFileType() == 0L)
    {
      return Types.File;
    }
    else if (document.getFileType() == 1L)
    {
      return Types.URL;
    }
    return null;
  }


  /**
   * Get the uri for this document
   * 
   * @return the uri for this document if it is a url, otherwise null.
   */
  public String jsGet_uri()
  {
    // For URL documents the address is kept in the file name field. File documents return null
    // here.
    if (document.getFileType() == 1L)
    {
      return document.getFileName();
    }
    return null;
  }


  /**
   * Get the content type of this document
   * 
   * @return content type
   */
  public String jsGet_contentType()
  {
    return document.getContentType();
  }


  public Scriptable jsGet_processInstance() throws AlraNoException
  {
    // The process instance ID is wrapped as a BigDecimal inside a typed BPDInstance ID for the
    // lookup.
    BPDInstance instance =
      BPDInstanceFactory.getInstance().findQuietlyByPrimaryKey(
        ID.get(POType.BPDInstance, new BigDecimal(document.getBpdInstanceID())));
    TWProcessInstanceScriptable result = new TWProcessInstanceScriptable(instance);
    JSHelper.initJSObject(result, this);
    return result;
  }


  public boolean jsGet_hideInPortal()
  {
    return document.getHideInPortal();
  }


  public Scriptable jsGet_modifiedBy()
  {
    // Only the user ID is set on the new UserScriptable.
    UserScriptable result = JSHelper.newClass(UserScriptable.class, this);
    result.setId(document.getAuthor().getUserId());
    return result;
  }


  public Scriptable jsGet_modificationDate()
  {
    TWDateSCR result = JSHelper.newClass(TWDateSCR.class, this);
    result.setDate(document.getAuthoredDTG());
    return result;
  }


  /**
   * Write document contents to a local file.
   * 
   * @param filename the local filesystem path where a copy of the document will be written to.
   */
  public void jsFunction_writeDataToFile(String filename) throws AlraNoException
  {
    // The full Document is fetched by this document's ID before writing; the wrapped shell is not
    // written directly.
    Document doc = docDelegate.getDocumentById(document.getDocID());
    doc.writeDataToFile(filename);
  }


  /**
   * Uses Rhino's varargs signature, so raw arguments arrive untyped and are checked here. The
   * expected arguments are type ("url" or "file"), file location, and an optional user.
   */
  public static Scriptable jsFunction_addVersion(Context cx, Scriptable thisObj, Object[] args, Function funObj)
    throws AlraNoException
  {
    if (!(thisObj instanceof TWDocumentScriptable))
      throw new AlraNoException("thisObj must be a TWDocumentScriptable");

    // Fewer than two arguments is an error. Arguments after the third are ignored.
    if (args.length < 2)
      throw new AlraNoException("addVersion requires at least 2 arguments");

    String type = null;
    String fileLocation = null;
    UserScriptable user = null;

    if (args[0] instanceof String)
    {
      type = (String) args[0];
    }
    else
    {
      throw new AlraNoException("type argument must be a String");
    }

    if (args[1] instanceof String)
    {
      fileLocation = (String) args[1];
    }
    else
    {
      throw new AlraNoException("fileLocation argument must be a String");
    }

    // its ok if the user argument is null, but it should be an instance of UserScriptable
    if (args.length > 2)
    {
      // A null or missing third argument means no user is given, and the current user becomes the
      // author. Anything else that is not a UserScriptable is rejected.
      if (args[2] != null && args[2] instanceof UserScriptable)
      {
        user = (UserScriptable) args[2];
      }
      else if (args[2] != null)
      {
        throw new AlraNoException("Unrecognized argument type");
      }
    }

    // Only URL locations are escaped at this point. File paths are passed on as given.
    if (TWProcessInstanceScriptable.NEED_TO_ESCAPE_USER_INPUT)
    {
      if ("url".equals(type))
      {
        fileLocation = StringEscapeUtilities.xssEscapeString(fileLocation);
      }
    }

    return ((TWDocumentScriptable) thisObj).addVersion(type, fileLocation, user);
  }


  protected Scriptable addVersion(String type, String fileLocation, UserScriptable modifiedBy) throws AlraNoException
  {
    // The new version hangs off the root of the chain rather than off this document. An unknown
    // type makes `getIntType` throw before anything is saved.
    Document version = new Document();
    version.setParentID(findRootDocumentId());
    version.setFileType(Types.getIntType(type));
    version.setFileName(fileLocation);
    // Runs after the type and file name are set, and before the name may be replaced by its
    // escaped form below.
    version.loadFileData();
    version.setBpdInstanceID(document.getBpdInstanceID());
    // A version keeps the name of the document it is a version of.
    version.setDocName(document.getDocName());

    // A URL location comes escaped already from jsFunction_addVersion: only a file name is escaped here.
    if (TWProcessInstanceScriptable.NEED_TO_ESCAPE_USER_INPUT && !Types.URL.equals(type))
    {
      version.setFileName(StringEscapeUtilities.xssEscapeString(fileLocation));
    }
    UserInfo authorInfo = new UserInfo();
    // The author is the given user, or else the current user.
    if (modifiedBy != null)
    {
      ID<POType.User> author = modifiedBy.getId();
      authorInfo.setUserId(author);
    }
    else
    {
      authorInfo.setUserId(SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId(null));
    }
    version.setAuthor(authorInfo);

    // Derived from the filled-in version, so it must come after the type and file name are set.
    version.setContentType(DocumentsHelper.getContentType(version));

    // Create the new Version of the document...
    docDelegate.updateDocument(version);

    // Wraps the local version object that was just passed to the delegate.
    TWDocumentScriptable result = new TWDocumentScriptable(version);
    JSHelper.initJSObject(result, this);
    return result;
  }


  public void jsFunction_deleteAllVersions() throws AlraNoException
  {
    // The parent ID, not this document's own ID, is passed to the delete.
    docDelegate.deleteDocument(document.getParentID());
  }

  /**
   * Inner classes that provides a 'Types' enum to the TWDocument JS object
   */
  public static class Types extends ScriptableObject
  {
    
    private static final String CLASS_NAME = "TWDocumentTypes";
    
    /**
     * Javascript constant for URL type text
     */
    public final static String URL = "url";
    /**
     * Javascript constant for file type text
     */
    public final static String File = "file";
    
    // Converts a string document type to an int type
    public static int getIntType(String type) throws AlraNoException
    {
      // Exact, case-sensitive match: "url" gives 1 and "file" gives 0. Anything else, including
      // null, throws.
      int result = -1;
      
      if (URL.equals(type))
      {
        result = 1;
      }
      else if (File.equals(type))
      {
        result = 0;
      }
      else
      {
        throw new AlraNoException("Unrecognized document type");
      }
      
      return result;
    }
    
    public String getClassName()
    {
      return CLASS_NAME;
    }
    
    /**
     * Implementation of the JavaScript TWDocumentTypes object.
     * Creating instances with "new", disallowed!
     */
    public static Scriptable jsConstructor(Context cx, Object[] args, Function ctorObj, boolean inNewExpr)
    {
      throw Context.reportRuntimeError(Messages.getMessage(LocaleUtils.getCurrentUserLocale(),
        "core.script.js.new_instance_disallowed", CLASS_NAME, new Object[0]));
    }
  }
}
