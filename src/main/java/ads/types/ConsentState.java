/*
 * A consent state enum whose only value is UNKNOWN.
 */
package ads.types;

public enum ConsentState {
    UNKNOWN
}
