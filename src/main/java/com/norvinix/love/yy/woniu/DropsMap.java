/*
 * One level: a 6x6 int grid, a drop count and a map index.
 */
package com.norvinix.love.yy.woniu;

public class DropsMap {

	public int[][] map;
	public int drops;
	public int mapIndex;

	public DropsMap() {
		map = new int[6][6];
	}

}
