/*
 * Receives the cell position of a delete or add tap.
 */
package com.jalrovik.uisdk.view.adapter;

public interface OnFeedbackImgListener {

    void onItemDelete(int pos);

    void onItemPlus(int pos);

}
