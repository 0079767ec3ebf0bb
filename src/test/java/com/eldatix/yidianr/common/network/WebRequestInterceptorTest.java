package com.eldatix.yidianr.common.network;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.eldatix.request.HttpResult;
import com.eldatix.yidianr.AppTestBase;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.CheckUpdate;
import com.eldatix.yidianr.common.model.request.CheckUpdateRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

public class WebRequestInterceptorTest extends AppTestBase {

    @Test
    public void aFailedRequestCarriesTheNetworkErrorText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final AtomicReference<HttpResult<CheckUpdate>> answer = new AtomicReference<HttpResult<CheckUpdate>>();
        System.setProperty("yidianr.domain", "http://localhost:1");
        try {
            AppConfig.init(app);
            new CheckUpdateRequest(AppConfig.getChannel()).sendAsync(answer::set);
            idleUntil(() -> answer.get() != null);
        } finally {
            System.setProperty("yidianr.domain", server.getBaseUrl());
        }
        assertEquals(app.getString(R.string.common_net_error), answer.get().error.toString());
    }
}
