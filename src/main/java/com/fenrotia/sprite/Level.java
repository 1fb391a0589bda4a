/*
 * Holds one level's grid size and its starting cell flags, indexed [column][row].
 */
package com.fenrotia.sprite;

public class Level {

    public int width;
    public int height;
    public boolean[][] squares;

    public Level(int width, int height, boolean[][] squares) {
        this.width = width;
        this.height = height;
        this.squares = squares;
    }
}
