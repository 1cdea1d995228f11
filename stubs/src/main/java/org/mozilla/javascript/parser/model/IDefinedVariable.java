// Stand-in for the script editor's object model (org.mozilla.javascript.parser.model, not served):
// a variable or property, with the name of its type.
package org.mozilla.javascript.parser.model;

public interface IDefinedVariable extends IObjectMember
{
    String getType();
}
