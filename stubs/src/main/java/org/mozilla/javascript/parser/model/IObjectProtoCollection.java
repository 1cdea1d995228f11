// Stand-in for the script editor's object model (org.mozilla.javascript.parser.model, not served):
// a named set of prototypes, each an object whose name is a type name.
package org.mozilla.javascript.parser.model;

public interface IObjectProtoCollection
{
    String getName();

    /** The prototype of the type, null when the collection has none. */
    IDefinedObject getPrototype(String type);
}
