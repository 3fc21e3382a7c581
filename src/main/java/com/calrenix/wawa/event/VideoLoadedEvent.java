/*
 * Marker event with no data; only its arrival carries meaning.
 */
package com.calrenix.wawa.event;

public class VideoLoadedEvent {

    public VideoLoadedEvent() {
    }
}
