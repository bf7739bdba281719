package app.store;

/**
 * A social page of the developer: the network, the page or user id, the user name and the web
 * page used when the network's app is missing.
 */
public final class SocialID {

    private final SocialType type;
    private final String id;
    private final String username;
    private final String webPageURL;

    /**
     * Nothing is checked, so any field may be null; webPageURL is the fallback when the network's
     * app is missing.
     */
    public SocialID(SocialType type, String id, String username, String webPageURL) {
        this.type = type;
        this.id = id;
        this.username = username;
        this.webPageURL = webPageURL;
    }

    public SocialType getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getWebPageURL() {
        return webPageURL;
    }
}
