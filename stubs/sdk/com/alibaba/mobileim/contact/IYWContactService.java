/*
 * Stand-in for the Alibaba IM SDK's IYWContactService (com.alibaba.mobileim.contact), which no
 * registry serves: where the app sets its contact profile callbacks.
 */
package com.alibaba.mobileim.contact;

public interface IYWContactService {

    void setCrossContactProfileCallback(IYWCrossContactProfileCallback callback);

    void setContactHeadClickCallback(IYWContactHeadClickCallback callback);
}
