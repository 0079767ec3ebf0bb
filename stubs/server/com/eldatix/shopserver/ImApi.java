/*
 * The replacement for the shop backend, IM area: the customer-chat account of the logged-in user (ImInfoRequest,
 * sent by UcenterManager before the chat opens), taken from data.users. The chat service itself is the IM SDK's
 * stand-in in stubs/sdk.
 */
package com.eldatix.shopserver;

public class ImApi {

    ImApi(ShopServer server) {
        server.on("/shop/app/im_info", call -> ShopServer.pick(call.user(), "im_uid", "im_password", "bestie_account"));
    }
}
