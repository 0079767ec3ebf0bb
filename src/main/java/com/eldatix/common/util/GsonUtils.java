/*
 * Builds one shared Gson instance on first request. It gets boolean and enum handling from the
 * sibling adapters and a deserializer for each entry in typeMappings. Creation uses double-checked
 * locking on the class. typeMappings is read only at that moment, so mappings added afterwards do
 * not reach the cached instance.
 */
package com.eldatix.common.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GsonUtils {
    private static Gson gson = null;
    /**
     * Maps a declared type to the type that is deserialized in its place; consulted only while the
     * Gson is built.
     */
    private static HashMap<Type, Type> typeMappings = new HashMap();
    static TypeAdapterFactory enumTypeAdapterFactory = new EnumAdapterFactory();

    public GsonUtils() {
    }

    public static Gson getGson() {
        if(gson == null) {
            GsonBuilder builder;
            synchronized(GsonUtils.class) {
                if(gson == null) {
                    builder = new GsonBuilder();
                    Iterator<Map.Entry<Type, Type>> iterator = typeMappings.entrySet().iterator();

                    while(iterator.hasNext()) {
                        Map.Entry<Type, Type> entry = iterator.next();
                        Type key = entry.getKey();
                        final Type value = entry.getValue();
                        // Deserializes the mapped type as its registered target type.
                        builder.registerTypeAdapter(key, new JsonDeserializer() {
                            @Override
                            public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                                // Only reading is redirected; writing the key type keeps Gson's
                                // default behavior.
                                return json == null?null:context.deserialize(json, value);
                            }
                        });
                    }

                    // Registered for both the wrapper and the primitive boolean, so fields of
                    // either kind go through BooleanTypeAdapter.
                    builder.registerTypeAdapter(Boolean.class, booleanTypeAdapter);
                    builder.registerTypeAdapter(Boolean.TYPE, booleanTypeAdapter);
                    // Enums get the index-based adapter from EnumAdapterFactory.
                    builder.registerTypeAdapterFactory(enumTypeAdapterFactory);
                    gson = builder.create();
                }
            }
        }

        return gson;
    }

    /**
     * Although declared after getGson, it is set during class initialization, which finishes
     * before any outside call to getGson can run.
     */
    private static final TypeAdapter<Boolean> booleanTypeAdapter = new BooleanTypeAdapter();
}
