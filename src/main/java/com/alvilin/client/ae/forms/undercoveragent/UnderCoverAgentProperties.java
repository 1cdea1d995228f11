/*
 * Builds, once at class load, static lookup tables that map schedule values to localized labels:
 * months, frequency, days, hours and minutes. Each key is paired with a label from Messages, taken
 * either from a named constant or from a string looked up by a built key.
 */
package com.alvilin.client.ae.forms.undercoveragent;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.core.IndexedMap;

import java.math.BigDecimal;

public class UnderCoverAgentProperties {
  public static IndexedMap months = new IndexedMap();
  public static IndexedMap frequency = new IndexedMap();
  public static IndexedMap days = new IndexedMap();
  public static IndexedMap hours = new IndexedMap();
  public static IndexedMap minutes = new IndexedMap();
  static {
    for (int i = 1; i <= 12; i++) {
      // Pads single digits to two characters, e.g. 3 becomes "03" and gets its label from
      // "Month_3", while 12 stays "12".
      String month = i < 10 ? "0" + i : String.valueOf(i);

      months.put(month, Messages.getString("Month_" + i));
    }

    // The frequency keys are the BigDecimal values 1, 2 and 3, not strings as in the other tables.
    frequency.put(BigDecimal.valueOf(1), Messages.UndercoverAgent_Dialog_ScheduleType_TimeElapsed_Every);
    frequency.put(BigDecimal.valueOf(2), Messages.UndercoverAgent_Dialog_ScheduleType_TimeElapsed_First);
    frequency.put(BigDecimal.valueOf(3), Messages.UndercoverAgent_Dialog_ScheduleType_TimeElapsed_Last);

    // The day keys are the strings "41" through "47".
    days.put(String.valueOf(41), Messages.Day_1);
    days.put(String.valueOf(42), Messages.Day_2);
    days.put(String.valueOf(43), Messages.Day_3);
    days.put(String.valueOf(44), Messages.Day_4);
    days.put(String.valueOf(45), Messages.Day_5);
    days.put(String.valueOf(46), Messages.Day_6);
    days.put(String.valueOf(47), Messages.Day_7);

    // "24" is put before the padded keys "01" to "23", and each of those is labeled from "Hour_"
    // plus the unpadded number.
    hours.put("24", Messages.Hour_24);
    for (int i = 1; i <= 23; i++) {
      String hour = i < 10 ? "0" + i : String.valueOf(i);

      hours.put(hour, Messages.getString("Hour_" + i));
    }

    // Minutes run in five-minute steps, as two-digit keys from "00" to "55".
    minutes.put("00", Messages.Minute_0);
    minutes.put("05", Messages.Minute_5);
    minutes.put("10", Messages.Minute_10);
    minutes.put("15", Messages.Minute_15);
    minutes.put("20", Messages.Minute_20);
    minutes.put("25", Messages.Minute_25);
    minutes.put("30", Messages.Minute_30);
    minutes.put("35", Messages.Minute_35);
    minutes.put("40", Messages.Minute_40);
    minutes.put("45", Messages.Minute_45);
    minutes.put("50", Messages.Minute_50);
    minutes.put("55", Messages.Minute_55);
  }
}
