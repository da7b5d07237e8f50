/*
 * Holds three event screens, each a BaseFragment built with "event".
 */
package eventcalendar

import common.BaseFragment

class EventNotesFragment : BaseFragment("event")

class EventQuestionsFragment : BaseFragment("event")

class EventRsvpsFragment : BaseFragment("event")
