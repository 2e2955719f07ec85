/*
 * A serializable shared resource, identified by a long id.
 */
package com.jalrovik.uisdk.annotation;

import java.io.Serializable;

/**
 * 共享资源
 *
 */

public interface Resource extends Serializable{

    String ID_FIELD = "id";

    long getId();
}
