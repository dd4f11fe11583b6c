/*
 * Incident type code and name; toString returns the name, or null if unset.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class IncidentMasterModel implements Serializable {
    public int Code;
    public String Incidenttype;

    @Override
    public String toString() {
        return Incidenttype;
    }
}
