package com.alvilin.client.ae.forms.rules.model;

/**
 * The rule a page of the rules editor edits; each kind of rule page takes its own kind.
 */
public abstract class RuleData
{
}
