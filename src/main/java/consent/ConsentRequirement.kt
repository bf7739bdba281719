package consent

/** Whether the user still has to answer the consent form; OBTAINED counts as NOT_REQUIRED. */
enum class ConsentRequirement {
    /**
     * Any UMP status other than REQUIRED, NOT_REQUIRED or OBTAINED.
     */
    UNKNOWN,
    REQUIRED,
    NOT_REQUIRED
}
