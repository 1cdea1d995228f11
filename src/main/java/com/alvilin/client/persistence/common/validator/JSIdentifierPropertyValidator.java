/*
 * Checks a name meant as a script identifier. While it is typed, the first character must pass
 * Java's identifier-start rule and each later one the identifier-part rule, and the length must
 * not exceed the bound. The full value must also not be a reserved word. Checks stop at the first
 * failure, so each check adds at most one error.
 */
package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.persistence.common.ValidationError;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * A name that scripts use as a JavaScript identifier: a letter, '_' or '$', then letters, digits,
 * '_' or '$', and no reserved word. A length (-1: none) bounds it.
 */
public class JSIdentifierPropertyValidator extends StringPropertyValidator
{
    private static final Set<String> RESERVED = new HashSet<String>(Arrays.asList("break", "case", "catch", "continue",
        "default", "delete", "do", "else", "false", "finally", "for", "function", "if", "in", "instanceof", "new", "null",
        "return", "switch", "this", "throw", "true", "try", "typeof", "var", "void", "while", "with"));

    private int length = -1;

    public int getLength()
    {
        return length;
    }

    public void setLength(int length)
    {
        this.length = length;
    }

    /** The first error of the value as typed so far; null when it may still become valid. */
    public ValidationError performPartialValidation(String value)
    {
        Collection<ValidationError> errors = new java.util.ArrayList<ValidationError>();
        do_isPartiallyValid(value, errors);
        return errors.isEmpty() ? null : errors.iterator().next();
    }

    public void validate(Object value, Collection<ValidationError> validationErrors)
    {
        // Runs the character and length checks first; a reserved word is refused only here, since
        // an unfinished "in" may still become "index".
        super.validate(value, validationErrors);
        // A null value passes both checks.
        if (value != null && RESERVED.contains(value.toString()))
        {
            addStandardError(validationErrors, ".reserved", value + " is a reserved word");
        }
    }

    protected boolean do_isPartiallyValid(String value, Collection<ValidationError> validationErrors)
    {
        if (value == null)
        {
            return true;
        }
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (i == 0 ? !Character.isJavaIdentifierStart(c) : !Character.isJavaIdentifierPart(c))
            {
                // Position is 1-based: in "a-b" the '-' is at index 1 and is reported at position
                // 2.
                addStandardError(validationErrors, ".illegalchars", "'" + c + "' cannot stand at position " + (i + 1) + " of a name");
                return false;
            }
        }
        // Length is checked only once every character passes; with length 3, "abcd" gives
        // .toolong.
        if (length != -1 && value.length() > length)
        {
            addStandardError(validationErrors, ".toolong", "A name has at most " + length + " characters");
            return false;
        }
        return true;
    }
}
