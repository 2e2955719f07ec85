/*
 * Lists the camera moves, the zooms and the stop that ends a move.
 */
package com.valvirex.module.call.data;

/**
 * Far-end camera control commands.
 */
public enum FECCCommand {
    FECC_TURN_LEFT,
    FECC_TURN_RIGHT,
    FECC_TURN_UP,
    FECC_TURN_DOWN,
    FECC_ZOOM_IN,
    FECC_ZOOM_OUT,
    FECC_STOP
}
