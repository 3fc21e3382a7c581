package com.pridatra.wawajisdk.source.control.message;

/**
 * Base of the server pushes; the method, id and errcode fields come from Message.
 */
public class ResponseMessage extends Message {
}
