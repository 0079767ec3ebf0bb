package com.eldatix.common.util;

import com.b.a.f;
import com.b.a.h;
import com.b.a.k;
import com.b.a.l;
import com.b.a.m;
import com.b.a.y;
import com.b.a.z;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GsonUtils {
    private static f gson = null;
    private static HashMap<Type, Type> typeMappings = new HashMap();
    static z enumTypeAdapterFactory = new EnumAdapterFactory();

    public GsonUtils() {
    }

    /**
     * Double-checked lazy build; the type mappings must be registered before the first call, since
     * later changes are never picked up.
     */
    public static f getGson() {
        if(gson == null) {
            h builder;
            synchronized(GsonUtils.class) {
                if(gson == null) {
                    builder = new h();
                    Iterator<Map.Entry<Type, Type>> iterator = typeMappings.entrySet().iterator();

                    while(iterator.hasNext()) {
                        Map.Entry<Type, Type> entry = iterator.next();
                        Type key = entry.getKey();
                        final Type value = entry.getValue();
                        // Deserializes the mapped type as its registered target type.
                        builder.a(key, new l() {
                            @Override
                            public Object b(m json, Type typeOfT, k context) {
                                // JSON null yields null without calling the delegate.
                                return json == null?null:context.a(json, value);
                            }
                        });
                    }

                    // Registered for both the boxed and primitive boolean so every boolean field
                    // reads numbers and strings as well.
                    builder.a(Boolean.class, booleanTypeAdapter);
                    builder.a(Boolean.TYPE, booleanTypeAdapter);
                    builder.a(enumTypeAdapterFactory);
                    gson = builder.a();
                }
            }
        }

        return gson;
    }

    private static final y<Boolean> booleanTypeAdapter = new BooleanTypeAdapter();
}
