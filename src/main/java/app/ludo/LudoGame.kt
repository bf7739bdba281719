/*
 * Ties the game into the ad-hosting base class by overriding its setup hooks. createSkinFactory
 * and createPrefs build the AssetsScreen and GamePrefs and keep them in fields. setupUi and
 * preInit then use assets.skin for dialogs, so they depend on createSkinFactory having run first.
 * The two event helpers turn game results into string maps for tracking.
 */
package app.ludo

import ads.host.AdHost
import ads.host.AdPreferences
import ads.host.AdScreenBase
import ads.host.AdSkinFactory
import app.dialog2.ListDialog
import app.dialog2.StatusDialog
import app.dialog2.WinDialog
import game.model.GameMode
import game.state.AboutScreen
import game.state.GameScreen
import game.state.MainMenuScreen
import game.state.SettingsScreen

class LudoGame(private val platformServices: AdHost) : AdScreenBase(platformServices) {
    lateinit var assets: AssetsScreen
    lateinit var prefs: GamePrefs
    lateinit var gameScreen: GameScreen
    lateinit var mainMenuScreen: MainMenuScreen
    lateinit var settingsScreen: SettingsScreen
    lateinit var aboutScreen: AboutScreen

    override fun create() {
        super.create()
        // Sounds are loaded only after super.create(), once the base setup is done.
        soundPlayer.load(SoundEffect.values())
    }

    override fun createSkinFactory(): AdSkinFactory {
        assets = AssetsScreen()
        return assets
    }

    override fun createPrefs(): AdPreferences {
        prefs = GamePrefs(this)
        return prefs
    }

    override fun setupUi() {
        // The store dialog is a ListDialog drawn with the game skin.
        storeController.storeDialog = ListDialog(this, assets.skin)
    }

    override fun preInit() {
        // The win and status dialogs are given to the stats tracker so it can show them.
        statsTracker.setDialogs(
            WinDialog(this, assets.skin),
            StatusDialog(this, assets.skin)
        )
    }

    fun sendGameWonEvent(mode: GameMode, playerCount: Int, winName: String) {
        // All values are strings, so a player count of 4 is sent as "4".
        trackGameWon(
            mapOf(
                "Mode" to mode.name,
                "Player_Count" to playerCount.toString(),
                "Win" to winName
            )
        )
    }

    fun sendGameStartEvent(mode: GameMode, playerCount: Int) {
        trackGameStart(
            mapOf(
                "Mode" to mode.name,
                "Player_Count" to playerCount.toString()
            )
        )
    }

    /**
     * Every screen is built here, but only the main menu is shown.
     */
    override fun initLayout() {
        // All four screens are created at this point, so changing screens later does not rebuild
        // them.
        settingsScreen = SettingsScreen(this, true)
        gameScreen = GameScreen(this, true)
        mainMenuScreen = MainMenuScreen(this)
        aboutScreen = AboutScreen(this, true)
        setScreen(mainMenuScreen)
    }
}
