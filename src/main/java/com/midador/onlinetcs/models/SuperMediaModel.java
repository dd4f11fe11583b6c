/*
 * Base type for media items, where each subclass returns its own type number from getType.
 */
package com.midador.onlinetcs.models;

public abstract class SuperMediaModel {

    public abstract int getType();
}
