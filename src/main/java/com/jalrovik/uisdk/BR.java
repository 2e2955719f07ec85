// What the data-binding build generates from the layouts' variables; written out here, as no data-binding build runs.
package com.jalrovik.uisdk;

/**
 * Ids of the bindable variables (0 is the library's "all properties" id).
 */
public class BR {
  /**
   * Id of the "data" variable. It must match the id the binding classes are looked up with.
   */
  public static final int data = 1;
}
