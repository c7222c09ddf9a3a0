/*
 * Holds the custom JPush message permission name as a string constant.
 */
package com.garlaren.mingjiu;

public final class Manifest { 
  public static final class permission { 
    public static final String JPUSH_MESSAGE="com.garlaren.mingjiu.permission.JPUSH_MESSAGE"; 
  } 
}
