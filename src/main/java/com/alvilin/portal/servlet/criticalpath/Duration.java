/*
 * Parses duration text such as "3 days" into a signed integer value and a unit code string, or
 * builds a duration from a value and an already known code. The critical path handlers pass these
 * codes on as the increment type.
 */
package com.alvilin.portal.servlet.criticalpath;

import java.text.ParseException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Duration {
    private int value;
    private String units;

    public Duration(String str) throws ParseException {
        //date units regex
        Pattern pattern = Pattern.compile("^([-]?\\d+)\\s(\\w+?)s?$");
        Matcher matcher = pattern.matcher(str);
        if (!matcher.find() || matcher.groupCount() != 2) {
            throw new ParseException(str + " is not a duration", -1);
        }
        // Digits beyond int range make parseInt throw NumberFormatException rather than
        // ParseException.
        value = Integer.parseInt(matcher.group(1));
        String unit = matcher.group(2);
        if (unit.equals("minute")) {
            units = "4";
        } else if (unit.equals("hour")) {
            units = "3";
        } else if (unit.equals("day")) {
            units = "2";
        } else if (unit.equals("month")) {
            units = "1";
        } else {
            // The error offset points at the unit word; text that does not match the pattern at
            // all reports offset -1.
            throw new ParseException(str + " has unknown units", matcher.start(2));
        }
    }

    public Duration(int value, String units) {
        // Only the four codes produced by the text constructor are accepted; any other value,
        // including null, throws an unchecked exception.
        Set<String> acceptableUnits = new HashSet<String>(Arrays.asList("4","3","2","1"));

        this.value = value;
        if (acceptableUnits.contains(units)) {
            this.units = units;
        } else {
            throw new RuntimeException("The '" + units + "' is not supported as duration measurement unit.");
        }

    }

    public int getValue() {
        return value;
    }

    public String getUnits() {
        return units;
    }

}
