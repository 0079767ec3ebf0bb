/*
 * An ActivityConfig subclass with two factories. One adds nothing; the other stores an int under
 * INPUT_JOB.
 */
package com.eldatix.yidianr.common.atom;

import android.content.Context;

import com.eldatix.common.b.ActivityConfig;

public class JobActivityConfig extends ActivityConfig{

    public static final String INPUT_JOB = "job";

    public JobActivityConfig(Context context) {
        super(context);
    }

    /**
     * With this overload the "job" key is simply absent from the Intent, not set to zero.
     */
    public static JobActivityConfig createConfig(Context context) {
        return new JobActivityConfig(context);
    }

    public static JobActivityConfig createConfig(Context context, int job) {
        JobActivityConfig config = new JobActivityConfig(context);
        config.getIntent().putExtra(INPUT_JOB, job);
        return config;
    }
}
