/*
 * Period id and name; toString returns the name, or null if unset.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class PeriodModel implements Serializable {
    public int PeriodID;
    public String Period;

    @Override
    public String toString() {
        return Period;
    }
}
