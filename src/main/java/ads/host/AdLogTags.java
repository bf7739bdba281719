/*
 * Holds the tag that AdScreenBase.pause logs under the legacy flow; it stays null until assigned.
 */
package ads.host;

public abstract class AdLogTags {

    public static String pauseTag;

}
