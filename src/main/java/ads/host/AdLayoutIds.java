/*
 * Holds the content layout resource id that AdBaseActivity.createAdLayout passes to
 * setContentView.
 */
package ads.host;

import com.telrenia.ludo.R;

public abstract class AdLayoutIds {

    public static final int CONTENT_LAYOUT_ID ;

    static {
        CONTENT_LAYOUT_ID = R.layout.activity_main ;
    }

}
