/*
 * Three deployment environments, each mapped by getValue to a lowercase string.
 */
package app.store;

public enum Environment {

    TEST("test"),
    STAGE("stage"),
    PROD("prod");

    private final String value;

    private Environment(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
