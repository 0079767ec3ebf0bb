/*
 * Collects the constants of the given enum classes into one list and serves them as a key-value
 * source by handing that list to the inherited loadSettings.
 */
package com.eldatix.yidianr.common.enums;

import com.eldatix.kv.combine.KvSource;
import com.eldatix.yidianr.common.access.ManagerAccess;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Util for enum
 *
 */
public class EnumValueMapper extends ManagerAccess implements KvSource {
    private List<Enum> constants = new ArrayList<Enum>();

    /**
     * Classes are read in array order and each class's constants in declaration order; duplicates
     * across classes are kept.
     */
    public EnumValueMapper(Class<? extends Enum>[] classes) {

        for (Class<? extends Enum> clazz : classes) {
            Enum[] values = clazz.getEnumConstants();
            for (int i = 0; i < values.length; i++) {
                constants.add(values[i]);
            }
        }

    }

    @Override
    public Map<String, String> getAll() {
        return loadSettings(constants);
    }
}
