/*
 * Binding variable ids: 0 for all variables, 1 for the click listener.
 */
package com.alroren.transmissiontwo;

public class BR {
  public static final int _all = 0;

  public static final int onClickListener = 1;
}
