/*
 * Holds the phone number, email and opinion text that submitOpinion sends.
 */
package com.milalix.locker.common.bean;

public final class OpinionForm
{
  public String email;
  public String opinion;
  public String phoneNumber;
}
