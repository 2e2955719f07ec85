/*
 * Receives the two tile actions, selecting an item or deleting it, each with its list position.
 */
package com.jalrovik.uisdk.effect.virtualbg;

public interface OnVirtualBgItemEvent {
    void onItemSelect(int position, VirtualBgEffectItem bgItem);

    void onItemDelete(int position, VirtualBgEffectItem bgItem);
}
