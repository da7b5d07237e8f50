package navigation

/** The navigation of the stored document changed. */
class NavigationChangedEvent

/** A page's badges changed. */
class BadgeChangedEvent

/** Asks the home screen for an in-app rating. */
class RequestRatingEvent

/** Asks the home screen to show the tab at position. */
class SelectTabEvent(private val position: Int) {
    fun position() = position
}
