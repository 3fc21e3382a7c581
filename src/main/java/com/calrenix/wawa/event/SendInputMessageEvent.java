/*
 * Event carrying a message string in a public, writable field.
 */
package com.calrenix.wawa.event;

public class SendInputMessageEvent {
    public String message;

    public SendInputMessageEvent(String message) {
        this.message = message;
    }
}
