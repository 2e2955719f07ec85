/*
 * Declares no methods; CallModule only stores an instance passed to setListener.
 */
package com.valvirex.sdk.module;

public interface ModuleListener {
}
