package com.selravik.combine.picture.camera.frame;

public final class Manifest {
  /**
   * The value starts with the application id from BuildConfig, not with this Java package name.
   */
  public static final class permission {
    /**
     * Permission required to use Google Cloud Messaging
     */
    public static final String C2D_MESSAGE="com.selravik.combine.picture.permission.C2D_MESSAGE";
  }
}
