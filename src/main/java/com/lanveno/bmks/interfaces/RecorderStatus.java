/*
 * Four recorder states, declared from INITIAL through RECORDING to RELEASED.
 */
package com.lanveno.bmks.interfaces;

public enum RecorderStatus {
    INITIAL,
    INITIALIZED,
    RECORDING,
    RELEASED
}
