package util

/**
 * A flag paired with a key; the result dialog reads the key as the winner's colour and the flag
 * as "last winner".
 */
class KeyValue<K>(val value: Boolean, val key: K)
