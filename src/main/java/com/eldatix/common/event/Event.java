/*
 * Marker interface that event interfaces extend so handlers can find them. It declares nothing.
 */
package com.eldatix.common.event;

public interface Event {

}
