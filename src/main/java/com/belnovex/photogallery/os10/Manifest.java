/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.belnovex.photogallery.os10;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.belnovex.photogallery.os10.permission.C2D_MESSAGE";
  }
}
