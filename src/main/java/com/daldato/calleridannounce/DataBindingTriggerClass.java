/*
 * Declares an empty public class with no fields or methods.
 */
package com.daldato.calleridannounce;

public class DataBindingTriggerClass {

}
