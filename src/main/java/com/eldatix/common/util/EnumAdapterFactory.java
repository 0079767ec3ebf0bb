package com.eldatix.common.util;

import com.b.a.y;
import com.b.a.z;

import java.io.IOException;

// Serializes enums as their index among the enum constants; unmatched values are written as 0.
final class EnumAdapterFactory implements z {
    EnumAdapterFactory() {
    }

    @Override
    public <T> y<T> a(com.b.a.f gson, com.b.a.c.a_2<T> type) {
        Class<? super T> rawType = type.getRawType();
        if(rawType.isEnum()) {
            final Object[] enumConstants = rawType.getEnumConstants();
            return new y() {
                @Override
                public Object b(com.b.a.d.a_2 reader) {
                    Object value;
                    if(reader.f() == com.b.a.d.b.NULL) {
                        reader.j();
                        value = null;
                    } else {
                        // A number outside 0 to constant count minus 1 throws
                        // ArrayIndexOutOfBoundsException.
                        value = enumConstants[reader.m()];
                    }

                    return value;
                }

                @Override
                public void a(com.b.a.d.c out, Object value) throws IOException {
                    if(value != null) {
                        int i;
                        for(i = 0; i < enumConstants.length; ++i) {
                            // Matches by toString, so an enum that overrides toString with
                            // non-unique text writes the first matching index.
                            if(enumConstants[i].toString().equals(value.toString())) {
                                break;
                            }
                        }

                        if(i >= enumConstants.length) {
                            i = 0;
                        }
                        out.a((long)i);
                    } else {
                        out.f();
                    }

                }
            };
        } else {
            return null;
        }
    }
}
