package com.alvilin.schema.coachdesigner;

// Lazily cached Class objects used to find the schema type system's class loader.
class DocumentViewerDocumentClassLiterals
{
  static Class documentViewerDocumentClass;
  static Class documentViewerClass;
  
  /**
   * Rethrows failure as an Error and keeps the cause, so static initializers need no try block.
   */
  static Class loadClass(String className)
  {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }
}
