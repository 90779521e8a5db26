/*
 * Integer ids for data-binding variables, matched by name in DataBinderMapperImpl's lookup table.
 */
package com.daldato.calleridannounce;

public class BR {
  public static final int _all = 0;

  public static final int includingz = 1;

  public static final int includus = 2;

  public static final int onClickClass = 3;
}
