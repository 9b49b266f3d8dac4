/*
 * Error kinds passed to onPlayerError; Finish is its only value.
 */
package com.lanlevan.playerui;

public enum PlayerError {
    Finish
}
