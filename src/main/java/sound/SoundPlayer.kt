package sound

import app.ludo.SoundEffect
import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.audio.Sound

/**
 * Plays the game's sound effects. load() queues them on the shared asset manager; reload() takes
 * the loaded ones, and only those play.
 */
class SoundPlayer(private val assets: AssetManager) {
    private val effects: MutableList<SoundEffect> = ArrayList()
    private val sounds: MutableMap<SoundEffect, Sound> = HashMap()

    fun load(effects: Array<SoundEffect>) {
        for (effect in effects) {
            // This only queues the load. play() stays silent until the manager finishes and
            // reload() picks the sound up.
            assets.load(effect.path, Sound::class.java)
            this.effects.add(effect)
        }
    }

    fun reload() {
        for (effect in effects) {
            // Effects still loading or failed are skipped, so play and stop do nothing for them.
            if (assets.isLoaded(effect.path, Sound::class.java)) {
                sounds[effect] = assets.get(effect.path, Sound::class.java)
            }
        }
    }

    fun play(effect: SoundEffect) {
        sounds[effect]?.play()
    }

    fun stop(effect: SoundEffect) {
        sounds[effect]?.stop()
    }
}
