/*
 * Calendar screens, each titled from its argument key; NewMeetingFragment tries slot_request, then
 * user, and MyCalendarFragment uses feature_id and item_id.
 */
package calendar

import common.BaseFragment

class MeetingModalFragment : BaseFragment("slot_request")

class MeetingsWithUserFragment : BaseFragment("user")

class MyCalendarFragment : BaseFragment()

class NewMeetingFragment : BaseFragment("slot_request", "user")

class SelectMeetingSlotFragment : BaseFragment("user")

class VideoCallFragment : BaseFragment("slot_request")
