package ads.types;

/**
 * Which ad units run: the test units, the live ones, or the live ones on a test device.
 */
public enum AdStatus {
    TEST("test", "test"),
    LIVE("live", "live"),
    /**
     * Uses the live unit ids but shares the "test" topic suffix with TEST.
     */
    LIVE_TEST("live_test", "test");

    private final String label;
    private final String topicSuffix;

    AdStatus(String label, String topicSuffix) {
        this.label = label;
        this.topicSuffix = topicSuffix;
    }

    public String getLabel() {
        return label;
    }

    public String getTopicSuffix() {
        return topicSuffix;
    }
}
