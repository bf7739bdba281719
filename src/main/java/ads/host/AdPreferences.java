/*
 * A persistent settings wrapper over a libGDX Preferences store named after the developer domain
 * and the app id. The constructor copies each stored value into the in-memory key objects, falling
 * back to each key's default, and the getters then read only those cached values. Every setter
 * updates the cache and the store and then flushes, so a change is written to disk at once.
 */
package ads.host;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import prefs.BooleanKey;
import prefs.BooleanPreference;
import prefs.IntKey;
import prefs.IntPreference;
import prefs.StringKey;
import prefs.StringPreference;

public abstract class AdPreferences {
    public int getAge() {
        return IntKey.AGE.getValue() ;
    }

    public void setAge(int i) {
        saveInt( IntKey.AGE , i );
    }

    /**
     * Returns an int key, which AdScreenBase.createTextLoader maps to a language through
     * Language.getMap.
     */
    public int getLanguage() {
        return IntKey.LANGUAGE.getValue() ;
    }

    public boolean hasConsent() {
        return BooleanKey.HAS_CONSENT.getValue() ;
    }


    public String getIdentifier() {
        return StringKey.IDENTIFIER.getValue() ;
    }

    public boolean isGradientEnabled() {
        return BooleanKey.GRADIENT.getValue() ;
    }

    public void setHasConsent(boolean b) {
        saveBoolean( BooleanKey.HAS_CONSENT , b) ;
    }


    /**
     * Protected but reachable within the package; AdScreenBase.removeAds sets it, and
     * onSessionStart reads it back on later launches.
     */
    protected void setNoAdsEnabled ( boolean b) {
        saveBoolean( BooleanKey.NO_ADS_ENABLED , b ) ;
    }


    public boolean isNoAdsEnabled() {
        return BooleanKey.NO_ADS_ENABLED.getValue() ;
    }

    // add prefix name to it
    protected String buildPrefsName() {
        // With the default appId this gives "com.<domain>.delta"; AdConfig must be set up before
        // construction, because the store name is fixed then.
        return "com." + AdConfig.getInstance().developerInfo.getDomain() + "." + AdConfig.getInstance().appId ;
    }

    public AdPreferences() {
        // initialize preference values
        prefs = Gdx.app.getPreferences ( buildPrefsName()) ;



        loadStrings( StringKey.values());
        loadInts( IntKey.values());
        loadBooleans( BooleanKey.values());
    }

    /**
     * A key missing from the store gets the preference's own default value.
     */
    protected void loadBoolean ( BooleanPreference pref ) {
        pref.setValue(
            prefs.getBoolean(pref.getKey() , pref.getDefaultValue() )
        ) ;
    }


    protected void loadInt (IntPreference pref ) {
        pref.setValue(
            prefs.getInteger( pref.getKey(), pref.getDefaultValue() )
        ) ;
    }

    protected void loadString ( StringPreference pref) {
        pref.setValue(
            prefs.getString( pref.getKey() , pref.getDefaultValue() )
        ) ;
    }

    public void loadBooleans( BooleanPreference[] list) {
        for (BooleanPreference pref : list) {
            loadBoolean( pref ) ;
        }
    }

    public void loadInts( IntPreference[] list) {
        for (IntPreference pref : list) {
            loadInt( pref ) ;
        }
    }

    public void loadStrings( StringPreference[] list) {
        for (StringPreference pref : list) {
            loadString( pref ) ;
        }
    }

    public int getSessionCount (){
        return IntKey.SESSION_COUNT.getValue() ;
    }



    public void incrementSessionCount() {
        // Reads the cached count, so it relies on the constructor having loaded it.
        int count = getSessionCount() ;
        saveInt( IntKey.SESSION_COUNT , count + 1 ) ;
    }

    public boolean isSoundEnabled() {
        return BooleanKey.SOUND_ENABLED.getValue() ;
    }

    public void toggleSound() {
        // Flips the cached value and saves the result through setSoundEnabled.
        setSoundEnabled ( !BooleanKey.SOUND_ENABLED.getValue() ) ;
    }

    public void setAttPopupRequested(boolean b) {
        saveBoolean(BooleanKey.IS_ATT_POPUP_REQUESTED, b) ;
    }

    public void setSoundEnabled( boolean b) {
        saveBoolean( BooleanKey.SOUND_ENABLED , b ) ;
    }


    /**
     * Updates the cache first, then writes and flushes, so each call costs a disk write.
     */
    protected void saveBoolean(BooleanPreference pref , boolean val) {
        pref.setValue(val) ;
        prefs.putBoolean( pref.getKey() , val ) ;
        prefs.flush() ;
    }

    protected void saveInt(IntPreference pref , int val ) {
        pref.setValue(val);
        prefs.putInteger( pref.getKey() , val );
        prefs.flush() ;
    }

    protected final Preferences prefs ;

}
