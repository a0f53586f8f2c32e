/*
 * Gathers string keys and one int code in one place, so every caller uses the same values;
 * KEY_CAMERA is 1.
 */
package com.belnovex.photogallery.os10.util;

public class Constant {
  public static final String POSITION="position";
  public static final String SHAREDPRE="share";
  public static final String PHOTO_URI="uri_photo";
  public static final String FINISH= "finish";
  public static final String PHOTO_DETAIL="photo_details";
  public static final String ITEM_ALBUM="item_album";
  public static final int KEY_CAMERA=1;

}
