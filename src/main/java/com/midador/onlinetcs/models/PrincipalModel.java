/*
 * Serializable trio of staff, course and student counts.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class PrincipalModel implements Serializable {
    public int StaffCount;
    public int CourseCnt;
    public int StnCnt;
}
