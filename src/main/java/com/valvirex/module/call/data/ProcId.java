/*
 * Source-retained annotation whose body lists paired TX and RX int ids from 0x00 to 0x0B, plus
 * PROCID_ALL at 0x0C; the annotation itself is discarded at compile time.
 */
package com.valvirex.module.call.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ProcId {
    int PROCID_ATX = 0x00;
    int PROCID_ARX = 0x01;
    int PROCID_PVTX = 0x02;
    int PROCID_PVRX = 0x03;
    int PROCID_CVTX = 0x04;
    int PROCID_CVRX = 0x05;
    int PROCID_FECCTX = 0x06;
    int PROCID_FECCRX = 0x07;
    int PROCID_CATX = 0x08;
    int PROCID_CARX = 0x09;
    int PROCID_CFECCTX = 0x0A;
    int PROCID_CFECCRX = 0x0B;
    int PROCID_ALL = 0x0C;
}
