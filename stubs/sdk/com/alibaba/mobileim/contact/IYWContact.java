/*
 * Stand-in for the Alibaba IM SDK's IYWContact (com.alibaba.mobileim.contact), which no registry
 * serves: a contact's profile as the app hands it in.
 */
package com.alibaba.mobileim.contact;

public interface IYWContact {

    String getAppKey();

    String getAvatarPath();

    String getShowName();

    String getUserId();
}
