/*
 * Checks how the shared Gson reads leniently and writes compactly. Booleans are read from 1 or
 * "TRUE", and a JSON null Boolean reads as false. Enums go by ordinal, for example 2 reads as
 * FEMALE, and writing turns booleans back into 1 or 0.
 */
package com.eldatix.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GsonUtilsTest {
  enum Sex { UNKNOWN, MALE, FEMALE }

  static class Model {
    boolean fromNumber;
    boolean fromString;
    Boolean fromNull;
    Sex sex;
  }

  @Test
  public void booleansReadFromNumbersAndStringsAndEnumsGoByOrdinal() {
    Model m = GsonUtils.getGson().fromJson(
        "{\"fromNumber\":1,\"fromString\":\"TRUE\",\"fromNull\":null,\"sex\":2}", Model.class);
    assertTrue(m.fromNumber);
    assertTrue(m.fromString);
    assertFalse(m.fromNull);
    assertEquals(Sex.FEMALE, m.sex);

    m.fromString = false;
    m.sex = Sex.MALE;
    assertEquals("{\"fromNumber\":1,\"fromString\":0,\"fromNull\":0,\"sex\":1}", GsonUtils.getGson().toJson(m));
  }
}
