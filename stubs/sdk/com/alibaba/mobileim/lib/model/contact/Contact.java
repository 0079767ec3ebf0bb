/*
 * Stand-in for the Alibaba IM SDK's Contact model (com.alibaba.mobileim.lib.model.contact), which
 * no registry serves; the app only names the type.
 */
package com.alibaba.mobileim.lib.model.contact;

public class Contact {
}
