/*
 * Builds one asset descriptor for the strings bundle in the chosen language's locale and queues it
 * on the asset manager as soon as the loader is built; bundle stays null until reload() runs.
 */
package text

import app.store.Language
import com.badlogic.gdx.assets.AssetDescriptor
import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.assets.loaders.I18NBundleLoader
import com.badlogic.gdx.utils.I18NBundle
import java.util.Locale

/**
 * Loads the game's strings (assets/i18n/strings*.properties) for the chosen language through the
 * shared asset manager.
 */
class TextLoader(private val assets: AssetManager, language: Language) {
    private val descriptor = AssetDescriptor(
        "i18n/strings",
        I18NBundle::class.java,
        I18NBundleLoader.I18NBundleParameter(Locale(language.code))
    )

    var bundle: I18NBundle? = null
        private set

    init {
        assets.load(descriptor)
    }

    fun reload() {
        // AssetManager.get throws if the bundle has not finished loading, so reload belongs after
        // the manager's loading completes.
        bundle = assets.get(descriptor)
    }
}
