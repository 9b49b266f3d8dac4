/*
 * Frame size plus a buffer, line size and length for each of three planes.
 */
package com.player.engine;

import java.nio.ByteBuffer;

public class YuvFrame {
	public int width;
	public int height;
	public ByteBuffer[] planes = new ByteBuffer[3];
	public int[] lineSizes = new int[3];
	public int[] lengths = new int[3];
}
