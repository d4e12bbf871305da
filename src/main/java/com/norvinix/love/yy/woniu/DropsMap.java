package com.norvinix.love.yy.woniu;

import java.lang.reflect.Array;

public class DropsMap {

	public int[][] map;
	public int drops;
	public int mapIndex;

	public DropsMap() {
		int size[] = { 6, 6 };
		// Builds a 6x6 int grid through reflection, the same as new int[6][6]; every cell starts
		// at 0.
		map = (int[][]) Array.newInstance(int.class, size);
	}

}
