package model

/** The notice a NoticeScreen shows: the privacy dialog or the update prompt. */
enum class NoticeType {
    /**
     * A NoticeScreen shows exactly one of these two notices.
     */
    GENERIC_CONSENT,
    FORCE_UPDATE
}
