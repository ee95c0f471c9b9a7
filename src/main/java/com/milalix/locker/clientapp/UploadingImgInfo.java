/*
 * Immutable pair of an image link and a verify state; getImageUrl returns the adImageLinkHi field,
 * and toString prints both values under their field names.
 */
package com.milalix.locker.clientapp;

public final class UploadingImgInfo
{
  private String adImageLinkHi;
  private int verifyState;

  public UploadingImgInfo(String adImageLinkHi, int verifyState)
  {
    this.adImageLinkHi = adImageLinkHi;
    this.verifyState = verifyState;
  }

  public final String getImageUrl()
  {
    return this.adImageLinkHi;
  }

  public final int getVerifyState() {
    return this.verifyState;
  }

  @Override
  public final String toString()
  {
    return "UploadingImgInfo [adImageLinkHi=" + this.adImageLinkHi + ", verifyState=" + this.verifyState + "]";
  }
}
