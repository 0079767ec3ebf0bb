/*
 * Stand-in for the Alibaba IM SDK's YWContactHeadLoadHelper (com.alibaba.mobileim.kit.contact),
 * which no registry serves; the app only hands it on, so it holds nothing.
 */
package com.alibaba.mobileim.kit.contact;

public class YWContactHeadLoadHelper {
}
