package com.eldatix.common.util;

import com.b.a.y;

import java.io.IOException;

// Reads booleans from boolean, number or string tokens and writes them as 1 or 0.
final class BooleanTypeAdapter extends y<Boolean> {
    BooleanTypeAdapter() {
    }

    @Override
    public Boolean b(com.b.a.d.a_2 reader) {
        com.b.a.d.b token = reader.f();
        switch(token) {
            case NUMBER:
                // Any nonzero number is true, e.g. 2 reads as true.
                return Boolean.valueOf(reader.m() != 0);
            case BOOLEAN:
                return reader.i();
            case STRING:
                // Only "true", in any case, reads as true; any other string is false.
                return Boolean.valueOf(Boolean.parseBoolean(reader.h()));
            case NULL:
                reader.j();
                // JSON null reads as false, never as a null Boolean.
                return Boolean.valueOf(false);
            default:
                throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + token);
        }
    }

    @Override
    public void a(com.b.a.d.c writer, Boolean value) throws IOException {
        if(value == null) {
            writer.f();
        } else {
            writer.a(value?1L:0L);
        }
    }
}
