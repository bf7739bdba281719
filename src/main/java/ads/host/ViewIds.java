/*
 * Copies view ids from the generated R class into public static constants, so code outside the app
 * package can find the root layout and the native ad views by id.
 */
package ads.host;

import com.telrenia.ludo.R;

/**
 * Ids of the views in the activity_main layout.
 */
public class ViewIds {
    public static final int ROOT_LAYOUT_ID = R.id.root_layout;
    public static final int nativeAdCloseButton = R.id.nativeAdCloseButton;
    public static final int smallNativeTemplate = R.id.smallNativeTemplate;
    public static final int mediumNativeTemplate = R.id.mediumNativeTemplate;
    public static final int mediumNativeContainer = R.id.mediumNativeContainer;
}
