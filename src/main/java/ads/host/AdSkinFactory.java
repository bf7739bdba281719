/*
 * Builds and owns the UI graphics: two bitmap fonts, a texture atlas, a texture from pixel.png, a
 * sprite batch and an AssetManager. The constructor loads the fonts and atlas at once, queues the
 * subclass's skin file on the asset manager, and builds defaultSkin in code from atlas patches.
 * skin stays null until loadSkin runs after the manager finishes loading. dispose releases the
 * native resources created here.
 */
package ads.host;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Disposable;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;

public abstract class AdSkinFactory implements Disposable {

    public final AssetManager assets;

    public final TextureAtlas legalAtlas  ;

    public final BitmapFont smallFont ;
    /**
     * White text on smallFont; the local variable of the same name in buildSkin shadows it and
     * does not change it.
     */
    public Label.LabelStyle labelStyle;

    public final BitmapFont largeFont ;
    public final Label.LabelStyle titleLabelStyle ;

    private final AssetDescriptor<Skin> skinAsset ;
    /**
     * Null until loadSkin runs.
     */
    public Skin skin ;
    public final Skin defaultSkin ;

    public final com.badlogic.gdx.graphics.g2d.Batch batch;
    public final com.badlogic.gdx.graphics.Texture pixelTexture  ;



    public Color primaryColor ;
    public final Color grayColor ;

    public final Color textColor ;


    public AdSkinFactory() {

        legalAtlas = new TextureAtlas("legal_assets.atlas") ;

        smallFont = new BitmapFont( com.badlogic.gdx.Gdx.files.internal("skin/Roboto-Medium_24.fnt") ) ;

        labelStyle = new Label.LabelStyle( smallFont , Color.WHITE);

        largeFont = new BitmapFont( com.badlogic.gdx.Gdx.files.internal ("skin/Roboto-Medium_32.fnt") ) ;

        titleLabelStyle = new Label.LabelStyle( largeFont , Color.WHITE );

        assets = new AssetManager( ) ;

        // getSkinPath is called during construction, so an override must not depend on subclass
        // fields, which are not yet initialized.
        skinAsset = new AssetDescriptor<>( getSkinPath() , Skin.class );

        // Not final, but buildSkin reads it during construction, so later changes do not reach
        // defaultSkin's button tint.
        primaryColor = Color.valueOf("#1A5276") ;


        grayColor = Color.valueOf("#757575");

        textColor = Color.valueOf("#343434");


        // textures
        batch = new com.badlogic.gdx.graphics.g2d.SpriteBatch() ;
        pixelTexture = new com.badlogic.gdx.graphics.Texture("pixel.png");

        // set linear filter on the font textures
        com.badlogic.gdx.graphics.GLTexture fontTexture = largeFont.getRegion().getTexture() ;
        com.badlogic.gdx.graphics.Texture.TextureFilter fontFilter = com.badlogic.gdx.graphics.Texture.TextureFilter.Linear ;

        fontTexture.setFilter(
            fontFilter,
            fontFilter
        );
        smallFont.getRegion().getTexture().setFilter(
            fontFilter,
            fontFilter
        );

        // load resources
        assets.load(skinAsset) ;

        // Runs last, because it needs the fonts, the atlas and pixelTexture built above.
        defaultSkin = buildSkin() ;
    }

    public void loadSkin() {
        skin = assets.get(skinAsset) ;
    }

    protected abstract String getSkinPath() ;


    public Skin buildSkin() {

        Skin uiSkin = new Skin();

        // window
        Window.WindowStyle style = new Window.WindowStyle(
            largeFont,
            Color.WHITE,
            new NinePatchDrawable(legalAtlas.createPatch("button"))
        );

        Sprite backgroundCover = new Sprite(pixelTexture) ;
        // The stage background is drawn over the stage behind the window at 0.7 alpha.
        backgroundCover.setColor(new Color (0f, 0f, 0f, 0.7f));

        style.stageBackground = new SpriteDrawable( backgroundCover ) ;

        uiSkin.add("default", style, Window.WindowStyle.class);

        // labels
        Label.LabelStyle textStyle = new Label.LabelStyle( smallFont, Color.valueOf("#343434"));

        Label.LabelStyle labelStyle = new Label.LabelStyle( largeFont, Color.valueOf("#343434"));

        // Registers "default" with the small font and "title" with the large font, both in the
        // same text color.
        uiSkin.add("default", textStyle, Label.LabelStyle.class);
        uiSkin.add("title", labelStyle, Label.LabelStyle.class);


        // button
        NinePatch baseButton = legalAtlas.createPatch("button") ;

        // Tints the patch, so the normal state shows primaryColor.
        baseButton.setColor(primaryColor);

        // The pressed patch stays untinted and is shared by both button styles.
        NinePatch downButton = legalAtlas.createPatch("button") ;
        NinePatch disabledButton = legalAtlas.createPatch("button") ;

        // A copy, so setting its alpha leaves the shared grayColor field unchanged.
        Color disabledColor = new Color( grayColor) ;
        disabledColor.a = 0.2f ;
        disabledButton.setColor(disabledColor);

        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle(
            new NinePatchDrawable( baseButton) ,
            new NinePatchDrawable( downButton ) ,
            null ,
            smallFont
        );
        buttonStyle.disabled = new NinePatchDrawable(disabledButton);
        buttonStyle.disabledFontColor = grayColor;
        buttonStyle.downFontColor = primaryColor ;
        buttonStyle.fontColor = Color.WHITE;

        uiSkin.add("default", buttonStyle, TextButton.TextButtonStyle.class);

        // style gray buttons
        NinePatch grayBgButton = legalAtlas.createPatch("button") ;
        grayBgButton.setColor(Color.GRAY);
        // getColor returns the patch's own color, so this lowers the alpha of the tint already set
        // without changing Color.GRAY.
        grayBgButton.getColor().a = 0.4f  ;

        TextButton.TextButtonStyle grayStyle = new TextButton.TextButtonStyle(
            new NinePatchDrawable( grayBgButton),
            new NinePatchDrawable(downButton) ,
            null ,
            smallFont
        );
        grayStyle.disabled = new NinePatchDrawable( disabledButton );
        // A chained assignment gives both the pressed and the disabled text grayColor.
        grayStyle.downFontColor = grayStyle.disabledFontColor = grayColor;
        grayStyle.fontColor =  Color.WHITE ;

        uiSkin.add("gray", grayStyle  , TextButton.TextButtonStyle.class ) ;


        return uiSkin;
    }

    @Override
    public void dispose() {
        legalAtlas.dispose();
        smallFont.dispose();
        largeFont.dispose();
        batch.dispose();
        pixelTexture.dispose();
        // Disposing the asset manager also unloads the queued skin file that skin points to.
        assets.dispose() ;
    }
}
