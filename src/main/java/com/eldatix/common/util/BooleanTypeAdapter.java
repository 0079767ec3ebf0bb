/*
 * Gson adapter that turns loosely typed JSON values into Boolean objects and always writes them as
 * numeric flags, so the other side gets 1 or 0 rather than true or false.
 */
package com.eldatix.common.util;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

// Reads booleans from boolean, number or string tokens and writes them as 1 or 0.
final class BooleanTypeAdapter extends TypeAdapter<Boolean> {
    BooleanTypeAdapter() {
    }

    @Override
    public Boolean read(JsonReader reader) throws IOException {
        JsonToken token = reader.peek();
        switch(token) {
            case NUMBER:
                // Any nonzero integer counts as true; nextInt throws on a fractional number such
                // as 1.5.
                return Boolean.valueOf(reader.nextInt() != 0);
            case BOOLEAN:
                return reader.nextBoolean();
            case STRING:
                // Only the text "true", in any letter case, yields true; "1" or "yes" yield false.
                return Boolean.valueOf(Boolean.parseBoolean(reader.nextString()));
            case NULL:
                reader.nextNull();
                // A JSON null becomes false, never a null Boolean.
                return Boolean.valueOf(false);
            default:
                throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + token);
        }
    }

    @Override
    public void write(JsonWriter writer, Boolean value) throws IOException {
        if(value == null) {
            writer.nullValue();
        } else {
            writer.value(value?1L:0L);
        }
    }
}
