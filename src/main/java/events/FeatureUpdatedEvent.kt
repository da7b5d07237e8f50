package events

/** Posted when a container's stored document changes, so open screens rebuild from it. */
class FeatureUpdatedEvent

/** A page's toolbar actions changed. */
class PageChangedEvent
