/*
 * Shows the level picker: level buttons in pages of nine, a page label, two page arrows and a
 * return button. Each button's unlocked or locked look comes from the "level" + index + "complete"
 * preferences read in the constructor. A tap on an unlocked button of the current page pushes a
 * PlayState for that index. curPage decides which slice of levelButtons update, render and dispose
 * walk, and the arrow textures are swapped as curPage reaches either end.
 */
package com.fenrotia.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.Array;
import com.fenrotia.Main;
import com.fenrotia.utils.Button;

public class StageSelectState extends State {

    private Texture background;
    private Array<Button> levelButtons;
    private Button returnButton, backButton, forwardButton;
    private BitmapFont pageFont, levelFont;
    private int curPage, totalPage;

    StageSelectState(GameStateManager gsm) {
        super(gsm);

        cam.setToOrtho(false, Main.WIDTH, Main.HEIGHT);
        background = Main.assetManager.levelSelectBackground;
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Main.assetManager.fontFile);
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Font pixel sizes scale with screen density so text keeps a similar physical size. The
        // generator is needed only to build the two fonts and is disposed right after.
        parameter.size = (int) (14 * Gdx.graphics.getDensity());
        pageFont = generator.generateFont(parameter);
        pageFont.setColor(Color.WHITE);
        parameter.size = (int) (20 * Gdx.graphics.getDensity());
        levelFont = generator.generateFont(parameter);
        levelFont.setColor(Color.WHITE);
        // Linear filtering smooths the glyph textures when the camera scales them to the screen.
        pageFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        levelFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        generator.dispose();

        levelButtons = new Array<Button>();
        // x counts columns 0-2 and y counts rows 0-2. y wraps after the third row, so every page
        // of nine reuses the same 3x3 spots: index 4 lands at (190,320), and index 9 at (50,500),
        // like index 0.
        int x = 0, y = 0;
        for(int i = 0; i<Main.assetManager.levels.size(); i++){
            if(Main.prefs.getBoolean("level"+i+"complete")){
                levelButtons.add(new Button(x*140+50,500-(y*180), Main.assetManager.unlockLevelButtonTexture, 100,100));
            }
            else{
                levelButtons.add(new Button(x*140+50,500-(y*180), Main.assetManager.lockedLevelButtonTexture, 100,100));
            }
            x++;
            if(x>2){
                x = 0;
                y++;
            }
            if(y>2){
                y= 0;
            }
        }
        backButton = new Button(100, 20, Main.assetManager.inactiveBackButtonTexture);
        if(levelButtons.size>8){
            forwardButton = new Button(330, 20, Main.assetManager.activeForwardButtonTexture);
        }
        else{
            forwardButton = new Button(330, 20, Main.assetManager.inactiveForwardButtonTexture);
        }
        returnButton = new Button(30, 630, Main.assetManager.returnButtonTexture);
        curPage = 0;
        // totalPage is the zero-based index of the last page: 18 levels give 18/9-1=1, which is
        // two pages, and 19 levels give 19/9=2, which is three pages.
        if(Main.assetManager.levels.size() % 9 == 0){
            totalPage = (Main.assetManager.levels.size()/9)-1;
        }
        else{
            totalPage = Main.assetManager.levels.size()/9;
        }
    }

    @Override
    public void update(float dt) {
        if(Gdx.input.justTouched()){
            int x = (int)(Gdx.input.getX() / (Gdx.graphics.getWidth() / cam.viewportWidth));
            int y = (int)(Main.HEIGHT - (Gdx.input.getY() /(Gdx.graphics.getHeight() / cam.viewportHeight)));
            // Only indices on the current page are tested, and the loop stops at the end of the
            // list. Locked levels ignore taps because the preference is checked before the hit
            // test.
            for(int i = curPage*9; i<(curPage+1)*9; i++){
                if((i < levelButtons.size)){
                    if(Main.prefs.getBoolean("level"+i+"complete")){
                        if(levelButtons.get(i).isClicked(x, y)){
                            gsm.push(new PlayState(gsm, i));
                        }
                    }
                }
                else{
                    break;
                }
            }
            // Stepping back reactivates the forward arrow, and stepping forward reactivates the
            // back arrow. Reaching page 0 or totalPage greys out the arrow for that direction, and
            // a tap on an arrow already at its end leaves curPage unchanged.
            if(backButton.isClicked(x,y)){
                if(curPage > 0){
                    curPage--;
                    forwardButton.setTexture(Main.assetManager.activeForwardButtonTexture);
                }
                if(curPage == 0){
                    backButton.setTexture(Main.assetManager.inactiveBackButtonTexture);
                }
            }
            else if(forwardButton.isClicked(x,y)){
                if(curPage < totalPage){
                    curPage++;
                    backButton.setTexture(Main.assetManager.activeBackButtonTexture);
                }
                if(curPage == totalPage){
                    forwardButton.setTexture(Main.assetManager.inactiveForwardButtonTexture);
                }
            }
            else if(returnButton.isClicked(x, y)){
                gsm.push(new MenuState(gsm));
            }
        }
        cam.update();
    }

    @Override
    public void render(SpriteBatch sb) {
        sb.setProjectionMatrix(cam.combined);
        sb.begin();
        sb.draw(background, 0, 0);

        for(int i = curPage*9; i<(curPage+1)*9; i++){
            if((i < levelButtons.size)){
                // Each button is drawn at 100x100 whatever its texture's size.
                sb.draw(levelButtons.get(i).getTexture(), levelButtons.get(i).getPosition().x, levelButtons.get(i).getPosition().y, 100f, 100f);
                // Numbers are drawn only on unlocked buttons, as 1-based labels. Starting from the
                // texture's half width, the x offset subtracts a sixth of the text width for a
                // one-digit label and a third for longer ones; the text baseline is 70 units above
                // the button.
                if(Main.prefs.getBoolean("level"+i+"complete")){
                    GlyphLayout glyphLayout = new GlyphLayout();
                    String s = "" + (i + 1);
                    glyphLayout.setText(levelFont, s);
                    if(s.length() == 1){
                        levelFont.draw(sb, glyphLayout, (levelButtons.get(i).getPosition().x + (levelButtons.get(i).getTexture().getWidth()/2) - glyphLayout.width/6), levelButtons.get(i).getPosition().y+70);
                    }
                    else{
                        levelFont.draw(sb, glyphLayout, (levelButtons.get(i).getPosition().x + (levelButtons.get(i).getTexture().getWidth()/2) - glyphLayout.width/3), levelButtons.get(i).getPosition().y+70);
                    }

                }
            }
            else{
                break;
            }
        }
        sb.draw(returnButton.getTexture(), returnButton.getPosition().x, returnButton.getPosition().y );
        sb.draw(backButton.getTexture(), backButton.getPosition().x, backButton.getPosition().y);
        sb.draw(forwardButton.getTexture(), forwardButton.getPosition().x, forwardButton.getPosition().y);
        // The page label uses 1-based numbers, so 10 levels on the first page show "1/2".
        pageFont.draw(sb, (curPage+1) + "/" + (totalPage+1), 215, 60);

        sb.end();
    }

    @Override
    public void dispose() {
        // Walks only the current page's buttons, the same slice render draws. The two fonts were
        // generated by this state, so it disposes them.
        for(int i = curPage*9; i<(curPage+1)*9; i++){
            if((i < levelButtons.size)){
                levelButtons.get(i).dispose();
            }
            else{
                break;
            }
        }
        returnButton.dispose();
        backButton.dispose();
        forwardButton.dispose();
        levelFont.dispose();
        pageFont.dispose();
    }
}
