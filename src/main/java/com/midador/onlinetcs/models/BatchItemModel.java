/*
 * Paper-batch id and name; toString returns the name, or null if it was never set.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class BatchItemModel implements Serializable {
    public int PaperBatchID;
    public String PaperBatchName;

    @Override
    public String toString() {
        return PaperBatchName;
    }
}
