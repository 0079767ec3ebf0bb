/*
 * Builds the config for a zone screen. Its only factory needs an int id and a name, written under
 * INPUT_ID and INPUT_NAME.
 */
package com.eldatix.yidianr.common.atom;

import android.content.Context;
import android.content.Intent;

import com.eldatix.common.b.ActivityConfig;

public class ZoneActivityConfig extends ActivityConfig {

    public static final String INPUT_ID = "id";
    public static final String INPUT_NAME = "name";


    public ZoneActivityConfig(Context context) {
        super(context);
    }

    public static ZoneActivityConfig createConfig(Context context, int id, String name) {
        ZoneActivityConfig config = new ZoneActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_ID, id);
        // A null name is still stored under the key as a null String.
        intent.putExtra(INPUT_NAME, name);
        return config;
    }
}
