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

import o1.a_2;
import o1.d_2;

/**
 * Builds fonts, colors, textures and the programmatic default skin. It loads the file-based skin
 * asynchronously through the asset manager.
 */
public abstract class AdSkinFactory implements Disposable {

    public final d_2 assets;

    public final TextureAtlas legalAtlas  ;

    public final BitmapFont smallFont ;
    public Label.LabelStyle labelStyle;

    public final BitmapFont largeFont ;
    public final Label.LabelStyle titleLabelStyle ;

    private final a_2<Skin> skinAsset ;
    public Skin skin ;
    public final Skin defaultSkin ;

    public final com.badlogic.gdx.graphics.g2d.b_2 whiteTexture;
    public final v1.l_2 pixelTexture  ;



    public Color primaryColor ;
    public final Color grayColor ;

    public final Color borderColor ;


    public AdSkinFactory() {

        legalAtlas = new TextureAtlas("legal_assets.atlas") ;

        smallFont = new BitmapFont( n1.i_2.e.a("skin/Roboto-Medium_24.fnt") ) ;

        // The font has to be constructed before any style that references it.
        labelStyle = new Label.LabelStyle( smallFont , Color.e);

        largeFont = new BitmapFont( n1.i_2.e.a ("skin/Roboto-Medium_32.fnt") ) ;

        titleLabelStyle = new Label.LabelStyle( largeFont , Color.e );

        assets = new d_2( ) ;

        // getSkinPath() is abstract and called from this constructor, so subclass fields are not
        // yet initialized when it runs.
        skinAsset = new a_2<>( getSkinPath() , Skin.class );

        primaryColor = Color.valueOf("#1A5276") ;


        grayColor = Color.valueOf("#757575");

        borderColor = Color.valueOf("#343434");


        // textures
        whiteTexture = new com.badlogic.gdx.graphics.g2d.j_2() ;
        pixelTexture = new v1.l_2("pixel.png");

        // set linear filter on the font textures
        v1.g_2 fontTexture = largeFont.G().f() ;
        v1.l_2.b_2 fontFilter = v1.l_2.b_2.Linear ;

        fontTexture.H(
            fontFilter,
            fontFilter
        );
        smallFont.G().f().H(
            fontFilter,
            fontFilter
        );

        // load resources
        assets.V(skinAsset) ;

        // Must run last, because buildSkin reads the atlas, fonts, pixel texture and colors
        // assigned above.
        defaultSkin = buildSkin() ;
    }

    public void loadSkin() {
        skin = assets.I(skinAsset) ;
    }

    protected abstract String getSkinPath() ;


    public Skin buildSkin() {

        Skin uiSkin = new Skin();

        // window
        Window.WindowStyle style = new Window.WindowStyle(
            largeFont,
            Color.e,
            new NinePatchDrawable(legalAtlas.createPatch("button"))
        );

        Sprite backgroundCover = new Sprite(pixelTexture) ;
        // A 70% opaque black layer, drawn behind windows over the rest of the stage.
        backgroundCover.setColor(new Color (0f, 0f, 0f, 0.7f));

        style.stageBackground = new SpriteDrawable( backgroundCover ) ;

        uiSkin.add("default", style, Window.WindowStyle.class);

        // labels
        Label.LabelStyle textStyle = new Label.LabelStyle( smallFont, Color.valueOf("#343434"));

        Label.LabelStyle labelStyle = new Label.LabelStyle( largeFont, Color.valueOf("#343434"));

        uiSkin.add("default", textStyle, Label.LabelStyle.class);
        uiSkin.add("title", labelStyle, Label.LabelStyle.class);


        // button
        NinePatch baseButton = legalAtlas.createPatch("button") ;

        baseButton.setColor(primaryColor);

        // The down patch is left untinted and is reused by the gray style below.
        NinePatch downButton = legalAtlas.createPatch("button") ;
        NinePatch disabledButton = legalAtlas.createPatch("button") ;

        // A copy is made so that setting alpha does not change the shared grayColor.
        Color disabledColor = new Color( grayColor) ;
        disabledColor.d = 0.2f ;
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
        buttonStyle.fontColor = Color.e;

        uiSkin.add("default", buttonStyle, TextButton.TextButtonStyle.class);

        // style gray buttons
        NinePatch grayBgButton = legalAtlas.createPatch("button") ;
        grayBgButton.setColor(Color.g);
        // Sets the alpha of the patch's own color to 0.4 after the tint is applied.
        grayBgButton.e().d = 0.4f  ;

        TextButton.TextButtonStyle grayStyle = new TextButton.TextButtonStyle(
            new NinePatchDrawable( grayBgButton),
            new NinePatchDrawable(downButton) ,
            null ,
            smallFont
        );
        grayStyle.disabled = new NinePatchDrawable( disabledButton );
        grayStyle.downFontColor = grayStyle.disabledFontColor = grayColor;
        grayStyle.fontColor =  Color.e ;

        uiSkin.add("gray", grayStyle  , TextButton.TextButtonStyle.class ) ;


        return uiSkin;
    }

    @Override
    public void dispose() {
        // Releases the textures and fonts created in the constructor, plus everything loaded
        // through the asset manager.
        legalAtlas.dispose();
        smallFont.dispose();
        largeFont.dispose();
        whiteTexture.dispose();
        pixelTexture.dispose();
        assets.dispose() ;
    }
}
