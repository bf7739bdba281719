package app.store;

/**
 * The publisher the app ships under. The values are placeholders: the owner supplies the real
 * name, developer code, domain, support address and pages.
 */
public enum DeveloperInfo {
    /**
     * Order: name, detail, developer code, domain, support mail, policy page, website.
     */
    FEW_ARGS("Few Args", "Games", "fewargs", "fewargs", "support@example.com",
            "https://example.com/privacy", "https://example.com"),
    GEEKY_LOGICS("Geeky Logics", "Games", "geekylogics", "geekylogics", "support@example.com",
            "https://example.com/privacy", "https://example.com");

    private final String name;
    private final String detail;
    private final String code;
    private final String domain;
    private final String supportEmail;
    private final String policyUrl;
    private final String websiteUrl;

    DeveloperInfo(String name, String detail, String code, String domain, String supportEmail, String policyUrl, String websiteUrl) {
        this.name = name;
        this.detail = detail;
        this.code = code;
        this.domain = domain;
        this.supportEmail = supportEmail;
        this.policyUrl = policyUrl;
        this.websiteUrl = websiteUrl;
    }

    public String getName() {
        return name;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * Used as the Play developer id in the more-games link.
     */
    public String getCode() {
        return code;
    }

    public String getDomain() {
        return domain;
    }

    /** The support address the feedback mail goes to. */
    public String getSupportEmail() {
        return supportEmail;
    }

    /**
     * Opened by About's PRIVACY POLICY button; getWebsiteUrl is opened by its WEBSITE button.
     */
    public String getPolicyUrl() {
        return policyUrl;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }
}
