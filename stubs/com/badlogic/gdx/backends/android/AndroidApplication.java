// Stand-in for libGDX's com.badlogic.gdx.backends.android.AndroidApplication (gdx-backend-android),
// whose real form needs a GL device: the ApplicationListener runs on the main Looper over the
// desktop natives, headless files/input/audio and a no-op GL, so it also runs under Robolectric.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessNet;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.Map;

public class AndroidApplication extends Activity implements Application {

    /**
     * Frames run on the main Looper, each one posted 16 ms after the previous frame ends. Under a
     * paused Looper they advance only when a test idles or advances it, whereas the real backend
     * renders continuously on its own GL thread.
     */
    private static final long FRAME_MILLIS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Array<LifecycleListener> lifecycleListeners = new Array<>();
    private ApplicationListener listener;
    private View view;
    private HostGraphics graphics;
    private Audio audio;
    private Input input;
    private Files files;
    private Net net;
    private ApplicationLogger logger = new LogcatLogger();
    private int logLevel = LOG_INFO;
    private boolean created;
    private boolean paused;
    private int width;
    private int height;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            graphics.updateTime();
            int w = graphics.getWidth(), h = graphics.getHeight();
            if (w != width || h != height) {
                width = w;
                height = h;
                listener.resize(w, h);
            }
            listener.render();
            graphics.incrementFrameId();
            handler.postDelayed(this, FRAME_MILLIS);
        }
    };

    /**
     * The config is ignored, whereas the real backend applies its settings, such as immersive
     * mode. The returned view is a plain View with no GL surface. Create, the first resize and the
     * first frame are posted rather than run here, so they happen on the next main Looper turn.
     */
    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        GdxNativesLoader.load();
        this.listener = listener;
        view = new View(this);
        GL20 gl = newNoOpGl();
        graphics = new HostGraphics();
        graphics.setGL20(gl);
        files = new HostFiles();
        input = new MockInput() {
            // keeps the processor the game sets, so touches and keys can be sent to it
            private com.badlogic.gdx.InputProcessor processor;
            @Override public void setInputProcessor(com.badlogic.gdx.InputProcessor p) { processor = p; }
            @Override public com.badlogic.gdx.InputProcessor getInputProcessor() { return processor; }
        };
        audio = new MockAudio();
        net = new HostNet();
        Gdx.app = this;
        Gdx.graphics = graphics;
        Gdx.files = files;
        Gdx.input = input;
        Gdx.audio = audio;
        Gdx.net = net;
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        handler.post(() -> {
            listener.create();
            created = true;
            width = graphics.getWidth();
            height = graphics.getHeight();
            listener.resize(width, height);
            frame.run();
        });
        return view;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!created) return;
        handler.removeCallbacks(frame);
        synchronized (lifecycleListeners) {
            for (LifecycleListener l : lifecycleListeners) l.pause();
        }
        listener.pause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!paused) return;
        paused = false;
        synchronized (lifecycleListeners) {
            for (LifecycleListener l : lifecycleListeners) l.resume();
        }
        listener.resume();
        handler.post(frame);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!created) return;
        handler.removeCallbacks(frame);
        synchronized (lifecycleListeners) {
            for (LifecycleListener l : lifecycleListeners) l.dispose();
        }
        listener.dispose();
        created = false;
    }

    // GL stand-in: shaders compile and link, names are fresh ints, every other call does nothing
    // and answers 0 / false / "" / null.
    private static GL20 newNoOpGl() {
        int[] lastName = {0};
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL30.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    Class<?> type = method.getReturnType();
                    if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                        int pname = (Integer) args[1];
                        ((IntBuffer) args[2]).put(0,
                                pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                        return null;
                    }
                    if (type == int.class) {
                        return name.startsWith("glGen") || name.startsWith("glCreate") ? ++lastName[0] : 0;
                    }
                    if (type == boolean.class) return false;
                    if (type == float.class) return 0f;
                    if (type == long.class) return 0L;
                    if (type == String.class) return "";
                    return null;
                });
    }

    private class HostGraphics extends MockGraphics {
        private long lastFrame = SystemClock.uptimeMillis();
        private float delta;

        @Override
        public void updateTime() {
            long now = SystemClock.uptimeMillis();
            delta = (now - lastFrame) / 1000f;
            lastFrame = now;
        }

        @Override
        public float getDeltaTime() {
            return delta;
        }

        @Override
        public int getWidth() {
            // A plain View reports size 0 until it is laid out, so the display metrics stand in
            // until then. The real backend reports the size of its GL surface instead.
            return view.getWidth() > 0 ? view.getWidth() : getResources().getDisplayMetrics().widthPixels;
        }

        @Override
        public int getHeight() {
            return view.getHeight() > 0 ? view.getHeight() : getResources().getDisplayMetrics().heightPixels;
        }

        @Override
        public int getBackBufferWidth() {
            return getWidth();
        }

        @Override
        public int getBackBufferHeight() {
            return getHeight();
        }
    }

    /** Headless files, with local files under the activity's files directory as on a device. */
    private class HostFiles implements Files {
        private final Files headless = new HeadlessFiles();

        @Override public FileHandle getFileHandle(String path, FileType type) {
            return type == FileType.Local ? local(path) : headless.getFileHandle(path, type);
        }
        @Override public FileHandle classpath(String path) { return headless.classpath(path); }
        @Override public FileHandle internal(String path) { return headless.internal(path); }
        @Override public FileHandle external(String path) { return headless.external(path); }
        @Override public FileHandle absolute(String path) { return headless.absolute(path); }
        @Override public FileHandle local(String path) { return headless.absolute(new File(getFilesDir(), path).getPath()); }
        @Override public String getExternalStoragePath() { return headless.getExternalStoragePath(); }
        @Override public boolean isExternalStorageAvailable() { return headless.isExternalStorageAvailable(); }
        @Override public String getLocalStoragePath() { return getFilesDir().getPath(); }
        @Override public boolean isLocalStorageAvailable() { return true; }
    }

    private class HostNet extends HeadlessNet {
        HostNet() {
            super(new HeadlessApplicationConfiguration());
        }

        @Override
        public boolean openURI(String uri) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                return true;
            } catch (ActivityNotFoundException e) {
                return false; // nothing can open the link
            }
        }
    }

    // Puts collect in an editor until flush(), as libGDX preferences do.
    private static class HostPreferences implements Preferences {
        private final SharedPreferences prefs;
        private SharedPreferences.Editor editor;

        HostPreferences(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        private SharedPreferences.Editor edit() {
            if (editor == null) editor = prefs.edit();
            return editor;
        }

        @Override public Preferences putBoolean(String key, boolean val) { edit().putBoolean(key, val); return this; }
        @Override public Preferences putInteger(String key, int val) { edit().putInt(key, val); return this; }
        @Override public Preferences putLong(String key, long val) { edit().putLong(key, val); return this; }
        @Override public Preferences putFloat(String key, float val) { edit().putFloat(key, val); return this; }
        @Override public Preferences putString(String key, String val) { edit().putString(key, val); return this; }

        @Override
        public Preferences put(Map<String, ?> vals) {
            for (Map.Entry<String, ?> e : vals.entrySet()) {
                Object v = e.getValue();
                if (v instanceof Boolean) putBoolean(e.getKey(), (Boolean) v);
                else if (v instanceof Integer) putInteger(e.getKey(), (Integer) v);
                else if (v instanceof Long) putLong(e.getKey(), (Long) v);
                else if (v instanceof Float) putFloat(e.getKey(), (Float) v);
                else if (v instanceof String) putString(e.getKey(), (String) v);
            }
            return this;
        }

        @Override public boolean getBoolean(String key) { return prefs.getBoolean(key, false); }
        @Override public int getInteger(String key) { return prefs.getInt(key, 0); }
        @Override public long getLong(String key) { return prefs.getLong(key, 0); }
        @Override public float getFloat(String key) { return prefs.getFloat(key, 0); }
        @Override public String getString(String key) { return prefs.getString(key, ""); }
        @Override public boolean getBoolean(String key, boolean def) { return prefs.getBoolean(key, def); }
        @Override public int getInteger(String key, int def) { return prefs.getInt(key, def); }
        @Override public long getLong(String key, long def) { return prefs.getLong(key, def); }
        @Override public float getFloat(String key, float def) { return prefs.getFloat(key, def); }
        @Override public String getString(String key, String def) { return prefs.getString(key, def); }
        @Override public Map<String, ?> get() { return prefs.getAll(); }
        @Override public boolean contains(String key) { return prefs.contains(key); }
        @Override public void clear() { edit().clear(); }
        @Override public void remove(String key) { edit().remove(key); }

        @Override
        public void flush() {
            if (editor != null) {
                editor.apply();
                editor = null;
            }
        }
    }

    private static class LogcatLogger implements ApplicationLogger {
        @Override public void log(String tag, String message) { Log.i(tag, message); }
        @Override public void log(String tag, String message, Throwable exception) { Log.i(tag, message, exception); }
        @Override public void error(String tag, String message) { Log.e(tag, message); }
        @Override public void error(String tag, String message, Throwable exception) { Log.e(tag, message, exception); }
        @Override public void debug(String tag, String message) { Log.d(tag, message); }
        @Override public void debug(String tag, String message, Throwable exception) { Log.d(tag, message, exception); }
    }

    @Override public ApplicationListener getApplicationListener() { return listener; }
    @Override public Graphics getGraphics() { return graphics; }
    @Override public Audio getAudio() { return audio; }
    @Override public Input getInput() { return input; }
    @Override public Files getFiles() { return files; }
    @Override public Net getNet() { return net; }

    @Override public void log(String tag, String message) { if (logLevel >= LOG_INFO) logger.log(tag, message); }
    @Override public void log(String tag, String message, Throwable e) { if (logLevel >= LOG_INFO) logger.log(tag, message, e); }
    @Override public void error(String tag, String message) { if (logLevel >= LOG_ERROR) logger.error(tag, message); }
    @Override public void error(String tag, String message, Throwable e) { if (logLevel >= LOG_ERROR) logger.error(tag, message, e); }
    @Override public void debug(String tag, String message) { if (logLevel >= LOG_DEBUG) logger.debug(tag, message); }
    @Override public void debug(String tag, String message, Throwable e) { if (logLevel >= LOG_DEBUG) logger.debug(tag, message, e); }
    @Override public void setLogLevel(int logLevel) { this.logLevel = logLevel; }
    @Override public int getLogLevel() { return logLevel; }
    @Override public void setApplicationLogger(ApplicationLogger logger) { this.logger = logger; }
    @Override public ApplicationLogger getApplicationLogger() { return logger; }

    @Override public ApplicationType getType() { return ApplicationType.Android; }
    @Override public int getVersion() { return Build.VERSION.SDK_INT; }
    @Override public long getJavaHeap() { return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory(); }
    @Override public long getNativeHeap() { return Debug.getNativeHeapAllocatedSize(); }

    @Override
    public Preferences getPreferences(String name) {
        return new HostPreferences(getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    @Override
    public Clipboard getClipboard() {
        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        return new Clipboard() {
            @Override
            public boolean hasContents() {
                return manager.hasPrimaryClip();
            }

            @Override
            public String getContents() {
                ClipData clip = manager.getPrimaryClip();
                return clip == null || clip.getItemCount() == 0 ? null : String.valueOf(clip.getItemAt(0).getText());
            }

            @Override
            public void setContents(String contents) {
                manager.setPrimaryClip(ClipData.newPlainText(contents, contents));
            }
        };
    }

    /**
     * Runnables go straight onto the main Looper queue and run in queue order among the frame
     * posts. The real backend runs them on its render thread just before the next render call.
     */
    @Override public void postRunnable(Runnable runnable) { handler.post(runnable); }
    @Override public void exit() { finish(); }

    @Override
    public void addLifecycleListener(LifecycleListener l) {
        synchronized (lifecycleListeners) {
            lifecycleListeners.add(l);
        }
    }

    @Override
    public void removeLifecycleListener(LifecycleListener l) {
        synchronized (lifecycleListeners) {
            lifecycleListeners.removeValue(l, true);
        }
    }
}
