/*
 * Holds the app's custom permission name as a string constant.
 */
package com.midador.onlinetcs;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.midador.onlinetcs.donbosco.permission.C2D_MESSAGE";
  }
}
