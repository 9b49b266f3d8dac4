/*
 * Outcome states of a share; DTShareContent starts at WAIT and parcels them by ordinal.
 */
package com.lanlevan.dtshare.core;

public enum DTShareResult {
    WAIT, SUCCESS, CANCEL, FAIL, NOTSUPPORT
}
