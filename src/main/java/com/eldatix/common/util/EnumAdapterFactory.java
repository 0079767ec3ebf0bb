/*
 * Gson factory that gives every enum type an adapter working on positions in the enum's
 * declaration order. It declines all other types so Gson uses its other adapters for them. Each
 * created adapter captures the constant array once.
 */
package com.eldatix.common.util;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

// Serializes enums as their index among the enum constants; unmatched values are written as 0.
final class EnumAdapterFactory implements TypeAdapterFactory {
    EnumAdapterFactory() {
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        if(rawType.isEnum()) {
            // getEnumConstants follows declaration order, so reordering or inserting constants
            // changes the numbers on the wire.
            final Object[] enumConstants = rawType.getEnumConstants();
            return new TypeAdapter() {
                @Override
                public Object read(JsonReader reader) throws IOException {
                    Object value;
                    if(reader.peek() == JsonToken.NULL) {
                        reader.nextNull();
                        value = null;
                    } else {
                        // An index outside the array throws ArrayIndexOutOfBoundsException, and a
                        // non-integer token makes nextInt throw.
                        value = enumConstants[reader.nextInt()];
                    }

                    return value;
                }

                @Override
                public void write(JsonWriter out, Object value) throws IOException {
                    if(value != null) {
                        int i;
                        for(i = 0; i < enumConstants.length; ++i) {
                            // Matches by toString rather than identity, so if constants override
                            // toString, two with the same text both get the first one's index.
                            if(enumConstants[i].toString().equals(value.toString())) {
                                break;
                            }
                        }

                        if(i >= enumConstants.length) {
                            i = 0;
                        }
                        out.value(i);
                    } else {
                        out.nullValue();
                    }

                }
            };
        } else {
            // Returning null tells Gson this factory does not handle the type.
            return null;
        }
    }
}
