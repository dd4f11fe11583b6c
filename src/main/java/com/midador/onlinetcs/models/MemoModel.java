/*
 * Serializable pair of a memo id and the memo's content text.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class MemoModel implements Serializable {
    public int MemoID;
    public String MemoContent;
}
