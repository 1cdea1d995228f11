// Stand-in for the script editor's object model (org.mozilla.javascript.parser.model, which no
// registry serves): a named member of a script object, namespace or prototype.
package org.mozilla.javascript.parser.model;

public interface IObjectMember
{
    String getName();
}
