/*
 * Builds validator settings by hand and checks Validator.validate against pattern switching, fixed
 * and ranged lengths, integer and decimal limits with digit counts and scale, and option lists. It
 * then checks how TWClass reports the base type of simple types.
 */
package com.alvilin.core.validation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.core.Option;
import com.alvilin.data.twclass.ValidatorConfigData;
import com.alvilin.data.twclass.ValidatorData;

import org.junit.Test;

/**
 * A simple type's validator checks what its settings say, and a simple type that is not System
 * Data's own is of the base type its validator names.
 */
public class ValidatorTest
{
    /**
     * Returns validator data of the given base type, with every other setting left at its default.
     */
    private static ValidatorData validator(int type)
    {
        ValidatorData data = new ValidatorData();
        data.getConfigData().setType(type);
        return data;
    }

    @Test
    public void aStringKeepsToThePatternWhileItAppliesAndToItsLength()
    {
        ValidatorData data = validator(ValidatorConfigData.STRING);
        // The pattern alone does not apply: "abc" passes until isPattern is switched on.
        data.getConfigData().setPattern("\\d+");
        assertTrue(new Validator(data).validate("abc"));
        data.getConfigData().setIsPattern(true);
        assertFalse(new Validator(data).validate("abc"));
        assertTrue(new Validator(data).validate("123"));

        // A fixed length of 3 accepts exactly three characters, so "1234" fails.
        data.getConfigData().setLengthType(ValidatorConfigData.LENGTH_FIXED);
        data.getConfigData().setFixedLength(3);
        assertTrue(new Validator(data).validate("123"));
        assertFalse(new Validator(data).validate("1234"));
        // The range bounds are inclusive: lengths 2 and 4 pass, while 1 and 5 fail.
        data.getConfigData().setLengthType(ValidatorConfigData.LENGTH_RANGE);
        data.getConfigData().setMinLength(2);
        data.getConfigData().setMaxLength(4);
        assertTrue(new Validator(data).validate("12"));
        assertTrue(new Validator(data).validate("1234"));
        assertFalse(new Validator(data).validate("1"));
        assertFalse(new Validator(data).validate("12345"));
    }

    @Test
    public void aNumberIsOneOfItsKindWithinItsLimitsDigitsAndScale()
    {
        ValidatorData integer = validator(ValidatorConfigData.INTEGER);
        // With both is-set flags on, the bounds are inclusive: 1 and 10 pass, 0 and 11 fail.
        // Non-numbers and fractions fail the integer kind.
        integer.getConfigData().setIsMinimumSet(true);
        integer.getConfigData().setMinimumIValue("1");
        integer.getConfigData().setIsMaximumSet(true);
        integer.getConfigData().setMaximumIValue("10");
        Validator validator = new Validator(integer);
        assertTrue(validator.validate("1"));
        assertTrue(validator.validate("10"));
        assertFalse(validator.validate("0"));
        assertFalse(validator.validate("11"));
        assertFalse(validator.validate("abc"));
        assertFalse(validator.validate("2.5"));
        // With the maximum switched off, precision 2 still caps the digit count: "99" passes,
        // while "100" with three digits fails.
        integer.getConfigData().setIsMaximumSet(false);
        integer.getConfigData().setPrecision(2);
        assertTrue(new Validator(integer).validate("99"));
        assertFalse(new Validator(integer).validate("100"));

        ValidatorData decimal = validator(ValidatorConfigData.DECIMAL);
        // Scale 2 allows at most two decimal places: 2.55 passes and 2.555 fails.
        decimal.getConfigData().setScale(2);
        assertTrue(new Validator(decimal).validate("2.55"));
        assertFalse(new Validator(decimal).validate("2.555"));
        decimal.getConfigData().setIsMinimumSet(true);
        // The decimal minimum is given as a string, and 0.49 falls below 0.5, so it fails.
        decimal.getConfigData().setMinimumDValue("0.5");
        assertFalse(new Validator(decimal).validate("0.49"));
    }

    @Test
    public void aSelectionIsOneOfItsOptions()
    {
        ValidatorData data = validator(ValidatorConfigData.SELECTION);
        // Only option values pass; "green" was never added.
        data.getConfigData().addOption(0, new Option("red"));
        data.getConfigData().addOption(1, new Option("blue"));
        assertTrue(new Validator(data).validate("blue"));
        assertFalse(new Validator(data).validate("green"));
    }

    @Test
    public void aTypeOfItsOwnIsOfTheBaseTypeItsValidatorNames()
    {
        // A simple type with a name of its own takes its base type from its validator's type
        // setting.
        TWClass copy = new TWClass();
        copy.setName("Integer copy");
        copy.setType(TWClass.SIMPLE_TYPE);
        copy.getDefinition().getValidator().getConfigData().setType(ValidatorConfigData.INTEGER);
        assertTrue(copy.isBaseTypeInteger());
        assertFalse(copy.isBaseTypeString());
        // Named "Boolean" and with no validator type set, this type still reports Boolean as its
        // base type.
        TWClass system = new TWClass();
        system.setName("Boolean");
        system.setType(TWClass.SIMPLE_TYPE);
        assertTrue(system.isBaseTypeBoolean());
        assertFalse(system.isBaseTypeString());
    }
}
