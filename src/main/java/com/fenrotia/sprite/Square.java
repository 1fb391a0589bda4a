/*
 * Represents one tappable grid cell with a position and an inverted flag. The flag picks which of
 * the two shared textures the cell shows, and both drawing and hit-testing use that texture.
 */
package com.fenrotia.sprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.fenrotia.Main;

public class Square {

    private Vector2 position;
    private Texture texture;
    private boolean inverted;

    public Square(int x, int y, boolean inverted){
        this.position = new Vector2(x,y);
        this.inverted = inverted;

        if(this.inverted){
            texture = Main.assetManager.invertedTexture;
        }
        else{
            texture = Main.assetManager.notInvertedTexture;
        }
    }

    /**
     * The texture is swapped together with the flag because render draws whatever getTexture
     * returns.
     */
    public void setInverted(boolean inverted){
        this.inverted = inverted;

        if(inverted){
            texture = Main.assetManager.invertedTexture;
        }
        else{
            texture = Main.assetManager.notInvertedTexture;
        }
    }

    public boolean isInverted(){
        return inverted;
    }

    /**
     * The comparisons are strict, so edges miss: at position (100,505) a tap at x=100 is outside.
     * The hit size comes from the current texture's width and height.
     */
    public boolean isClicked(int x, int y){
        return x > position.x && x < position.x+ texture.getWidth() && y > position.y && y < position.y + texture.getHeight();
    }

    public Texture getTexture(){
        return texture;
    }

    public Vector2 getPosition(){return position;}

    /**
     * The texture belongs to AssetManager and is shared by every cell, so it is not disposed here.
     */
    public void dispose(){
    }
}
