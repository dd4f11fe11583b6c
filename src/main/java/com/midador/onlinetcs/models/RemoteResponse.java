/*
 * Server reply holding an int code, a message, and two untyped payloads that callers must cast.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class RemoteResponse implements Serializable {
    public int code;
    public String message;
    public Object responseData;
    public Object responseList;
}
