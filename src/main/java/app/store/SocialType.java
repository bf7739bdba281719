/*
 * A plain enum of three social networks, with no data attached.
 */
package app.store;

public enum SocialType {
    FACEBOOK,
    TWITTER,
    INSTAGRAM;
}
