/*
 * Checks LibraryNamePropertyValidator.performPartialValidation, whose result is null for an
 * acceptable name and otherwise a status whose message is compared with a Messages constant. Each
 * validator is built for one item type, and the rules and the length limit change with that type.
 * A process name allows inner spaces, a variable type name does not, and a tracking group has a
 * shorter limit.
 */
package com.alvilin.client.ae.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.persistence.common.POType;

import org.eclipse.osgi.util.NLS;
import org.junit.Test;

/**
 * The rename dialog's check of a name as it is typed: the rules of each kind of library item.
 */
public class LibraryNamePropertyValidatorTest
{
    @Test
    public void namesAreCheckedByTheRulesOfTheirItemType()
    {
        LibraryNamePropertyValidator service = new LibraryNamePropertyValidator(POType.TWProcess);
        // Null is the accepted result; inner spaces are fine for a process.
        assertNull(service.performPartialValidation("Order handling"));
        // A leading space gets validation_6; a slash gets validation_2.
        assertEquals(Messages.LibraryNamePropertyValidator_validation_6, service.performPartialValidation(" Order").getMessage());
        assertEquals(Messages.LibraryNamePropertyValidator_validation_2, service.performPartialValidation("Order/Ship").getMessage());
        // 65 characters pass the process limit of 64, and the limit is bound into the message text
        // with NLS.bind.
        assertEquals(NLS.bind(Messages.LibraryNamePropertyValidator_validation_1, "64"), service.performPartialValidation("x".repeat(65)).getMessage());

        // Variable types are script identifiers; tracking groups name database tables of 30 characters.
        assertNotNull(new LibraryNamePropertyValidator(POType.TWClass).performPartialValidation("Order handling"));
        // A tracking group rejects a hyphen with validation_2 and anything over 30 characters with
        // the limit bound in.
        LibraryNamePropertyValidator group = new LibraryNamePropertyValidator(POType.TrackingGroup);
        assertEquals(Messages.LibraryNamePropertyValidator_validation_2, group.performPartialValidation("Order-1").getMessage());
        assertEquals(NLS.bind(Messages.LibraryNamePropertyValidator_validation_1, "30"), group.performPartialValidation("x".repeat(31)).getMessage());
    }
}
