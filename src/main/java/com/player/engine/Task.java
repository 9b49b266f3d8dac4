/*
 * Single-method unit of work that its holder runs.
 */
package com.player.engine;

public interface Task {

    void run();
}
