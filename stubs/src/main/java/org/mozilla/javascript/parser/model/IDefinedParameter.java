// Stand-in for the script editor's object model (org.mozilla.javascript.parser.model, not served):
// a function's parameter, with the name of its type.
package org.mozilla.javascript.parser.model;

public interface IDefinedParameter extends IDefinedVariable
{
}
