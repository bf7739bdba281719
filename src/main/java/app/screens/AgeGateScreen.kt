/*
 * Shows an age prompt: a slider from a platform-dependent minimum age up to 60, a live age
 * readout, and a Continue button that saves the age and runs the switchScreen callback. show()
 * builds the stage and every widget, so it must run before resize() or render() touch the lateinit
 * fields. resize() rebuilds the root table's rows each time. The slider's change listener keeps
 * the label and the Continue button's enabled state in step with the slider value, and the
 * Continue click listener reads the same slider value.
 */
package app.screens

import ads.host.AdConfig
import ads.host.AdScreenBase
import app.store.AnalyticsEvent
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Slider
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.Application
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.ScreenAdapter
import com.badlogic.gdx.utils.viewport.ExtendViewport
import java.util.Locale

class AgeGateScreen(val main: AdScreenBase, val switchScreen: Runnable) : ScreenAdapter() {

    /**
     * The slider starts at this value, and this value is treated as "no age chosen". It is 3 on
     * iOS and 2 on other platforms.
     */
    private val minAge: Float = if (Gdx.app.type == Application.ApplicationType.iOS) 3f else 2f

    private val maxAge: Float = 60f

    private val themeColor: Color = main.skinFactory.primaryColor

    private val disabledColor = Color.valueOf("#757575")

    private val whiteColor: Color = Color.WHITE

    private val textColor: Color = Color.valueOf("#343434")

    private val buttonTable = Table()

    private lateinit var rootTable: Table

    private lateinit var stage: Stage

    private lateinit var ageLabel: Label

    private lateinit var topLabel: Label

    private lateinit var bottomLabel: Label

    private lateinit var slider: Slider

    /**
     * Read once when the screen is constructed. The Review button reports this URL to analytics
     * and opens it.
     */
    private val privacyUrl: String = AdConfig.getInstance().developerInfo.policyUrl

    override fun render(delta: Float) {
        with(Gdx.gl) {
            this.glClearColor(1f, 1f, 1f, 1f)
            this.glClear(GL20.GL_COLOR_BUFFER_BIT)
        }
        stage.act()
        stage.draw()
    }

    /**
     * Clears the root table and adds the five rows again in top-to-bottom order, so calling this
     * repeatedly does not stack duplicate rows. The bottom padding lifts the whole block above the
     * lower edge.
     */
    override fun resize(width: Int, height: Int) {
        stage.viewport.update(width, height, true)
        rootTable.clear()
        rootTable.add(topLabel).width(470f).row()
        rootTable.add(ageLabel).width(70f).height(65f).padTop(20f).row()
        rootTable.add(slider).width(460f).height(50f).padTop(10f).row()
        rootTable.add(bottomLabel).width(470f).padTop(30f).row()
        rootTable.add(buttonTable).width(470f).height(75f).padTop(50f).row()

        rootTable.padBottom(70f)
    }

    /**
     * Set after the first accepted Continue click, so later clicks cannot save the age or switch
     * screens again.
     */
    var completed = false

    override fun show() {
        // All widths and heights in resize() are in this 480x720 virtual space, not in device pixels.
        stage = Stage(ExtendViewport(480.0f, 720.0f), main.skinFactory.batch)

        val font = main.skinFactory.smallFont
        val textStyle = Label.LabelStyle(font, textColor)

        topLabel = Label("Please verify your age to launch the game.".uppercase(Locale.ENGLISH),
            textStyle)
        topLabel.wrap = true
        topLabel.setAlignment(Align.center)

        // The label is given its own LabelStyle, so the background set below applies to this label
        // only and not to the shared text style.
        ageLabel = Label(minAge.toInt().toString(), Label.LabelStyle(font, Color.WHITE))
        ageLabel.setAlignment(Align.center)
        val circle = main.skinFactory.legalAtlas.createPatch("square")
        circle.setColor(themeColor)
        ageLabel.style.background = NinePatchDrawable(circle)

        bottomLabel = Label(
            "I have read and accept the user agreement and brightleaf's privacy and cookie policy.".uppercase(Locale.ENGLISH),
            textStyle)
        bottomLabel.wrap = true
        bottomLabel.setAlignment(Align.center)

        val shape = main.skinFactory.legalAtlas.createPatch("button")
        shape.setColor(themeColor)
        val hoverShape = main.skinFactory.legalAtlas.createPatch("button")
        val disabledShape = main.skinFactory.legalAtlas.createPatch("button")
        // A copy of the grey colour is made before lowering alpha to 0.2, so disabledColor stays
        // opaque for the disabled font colour.
        disabledShape.setColor(Color(disabledColor).apply { a = 0.2f })

        val shapeD: Drawable = NinePatchDrawable(shape)
        val hoverShapeD: Drawable = NinePatchDrawable(hoverShape)

        // The constructor takes the up, down and checked drawables in that order. So the untinted
        // patch is shown while the button is pressed, with theme-coloured text from downFontColor.
        val textButtonStyle = TextButton.TextButtonStyle(
            shapeD,
            hoverShapeD, null,
            main.skinFactory.smallFont
        )
        textButtonStyle.disabled = NinePatchDrawable(disabledShape)
        textButtonStyle.downFontColor = themeColor
        textButtonStyle.fontColor = Color.WHITE
        textButtonStyle.disabledFontColor = disabledColor
        val continueButton = TextButton("CONTINUE", textButtonStyle)
        // Starts disabled because the slider starts at minAge.
        continueButton.isDisabled = true
        continueButton.color = Color.WHITE

        continueButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                // Repeats the slider rule: a click that reaches this listener while the slider is
                // at minAge does nothing. For example, at 2 on Android the click is ignored, and
                // at 18 it saves 18.
                if (slider.value != minAge && !completed) {
                    main.prefs.setAge(slider.value.toInt())
                    main.trackEvent(AnalyticsEvent.AGE_CONTINUE, "Age", "${main.prefs.getAge()}")
                    switchScreen.run()
                    completed = true
                }
                super.clicked(event, x, y)
            }
        })

        val reviewButton = TextButton("REVIEW", textButtonStyle)
        reviewButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                main.trackEvent(
                    AnalyticsEvent.PRIVACY_POLICY_REVIEWED,
                    "Policy_URL", privacyUrl,
                    "Screen", "COPPAScreen"
                )
                Gdx.net.openURI(privacyUrl)
                super.clicked(event, x, y)
            }
        })

        // buttonTable is created once per screen instance, so it is cleared here in case show()
        // runs more than once.
        buttonTable.clear()
        buttonTable.defaults().padLeft(25f).padRight(25f)
        buttonTable.add(reviewButton).width(170f).height(75f)
        buttonTable.add(continueButton).width(170f).height(75f)

        val barShape = main.skinFactory.legalAtlas.createPatch("bar")
        barShape.setColor(themeColor)
        val barShapeD: Drawable = NinePatchDrawable(barShape)

        val knobD = TextureRegionDrawable(main.skinFactory.legalAtlas.findRegion("knob"))
        val sliderStyle = Slider.SliderStyle(
            barShapeD,
            knobD
        )
        // The slider insets the knob range by these background widths, so zeroing them lets the
        // knob travel across the full bar.
        sliderStyle.background.leftWidth = 0f
        sliderStyle.background.rightWidth = 0f
        slider = Slider(minAge, maxAge, 1f, false, sliderStyle)
        // Continue stays disabled while the slider rests on the minimum age
        slider.addListener(object : ChangeListener() {
            override fun changed(event: ChangeEvent, actor: Actor) {
                val age = slider.value
                // Only the maximum gets a plus sign, so 60 is shown as "60+", while 59 is shown as
                // "59".
                ageLabel.setText(if (age == maxAge) age.toInt().toString() + "+" else age.toInt().toString())
                continueButton.isDisabled = age == minAge
            }
        })

        rootTable = Table()
        rootTable.setFillParent(true)
        val bgTex = main.skinFactory.pixelTexture
        val sprite = Sprite(bgTex)
        sprite.setColor(whiteColor)

        rootTable.background = SpriteDrawable(sprite)
        stage.addActor(rootTable)

        // Routes touch and mouse input to this stage so the slider and buttons respond.
        Gdx.input.setInputProcessor(stage)
    }
}
