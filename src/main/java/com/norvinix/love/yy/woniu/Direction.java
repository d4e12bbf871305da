/*
 * Four directions a FlyDrop can travel across the board.
 */
package com.norvinix.love.yy.woniu;

public enum Direction {
	UP, DOWN, RIGHT, LEFT
}
