/*
 * Models a rectangular on-screen button that tests whether a point falls inside it and optionally
 * carries a texture. Its size comes either from the texture or from explicit width and height, and
 * hasTexture reports which constructor or setter was used.
 */
package com.fenrotia.utils;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.math.Vector2;

public class Button {
    private Vector2 position;
    private Texture texture;
    private int width;
    private int height;
    private boolean hasTexture;

    /**
     * Width and height are taken from the texture, so the hit area matches the image size.
     */
    public Button(int x, int y, Texture texture) {
        this.position = new Vector2(x, y);
        this.texture = texture;

        width = this.texture.getWidth();
        height = this.texture.getHeight();
        this.texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        hasTexture = true;

    }

    /**
     * This form never sets hasTexture, so hasTexture() stays false even when a texture is passed,
     * until setTexture is called; the texture is not dereferenced here.
     */
    public Button(int x, int y, Texture texture, int width, int height) {
        this.position = new Vector2(x, y);
        this.texture = texture;

        this.width = width;
        this.height = height;
    }

    /**
     * Bounds are strict, so edges miss: with x 10 and width 50, x values 11 to 59 hit while 10 and
     * 60 do not; the point must use the same coordinate space as position.
     */
    public boolean isClicked(int x, int y) {
        if (x > this.position.x && x < this.position.x + this.width && y > this.position.y && y < this.position.y + this.height)
            return true;
        return false;
    }

    public boolean hasTexture() {
        return this.hasTexture;
    }

    public Texture getTexture() {
        return this.texture;
    }

    public Vector2 getPosition() {
        return this.position;
    }

    /**
     * The hit area keeps its earlier width and height; only the drawn texture changes.
     */
    public void setTexture(Texture texture) {
        this.texture = texture;
        this.hasTexture = true;
        this.texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    }

    /**
     * The texture belongs to AssetManager and is shared with other buttons and states, so it is
     * not disposed here.
     */
    public void dispose() {
    }
}
