/*
 * Launches each modal activity with the intent extras it reads, then hands the result to the
 * shared assertScreen helper. That helper gets the container id, the fragment class, an expected
 * text, an expected title, an animation id and, in some tests, a trailing true. Extras go to
 * launch as name-to-value pairs, with JSON payloads passed as raw strings. In most tests the
 * expected text is the title or name field of one of those strings. Some tests also read the
 * fragment's arguments back to confirm that an extra reached the fragment unchanged.
 */
package io.aida.plato

import calendar.MeetingModalFragment
import calendar.MeetingsWithUserFragment
import calendar.MyCalendarFragment
import calendar.NewMeetingFragment
import calendar.SelectMeetingSlotFragment
import calendar.VideoCallFragment
import chatbot.ChatBotFragment
import customerreport.CustomerReportSelectionFragment
import excelreport.JobReportExcelFragment
import io.aida.plato.activities.leaderboards.LeaderboardModalActivity
import io.aida.plato.activities.my_calendar.MeetingModalActivity
import io.aida.plato.activities.my_calendar.MeetingsWithUserModalActivity
import io.aida.plato.activities.my_calendar.MyCalendarModalActivity
import io.aida.plato.activities.my_calendar.NewMeetingModalActivity
import io.aida.plato.activities.my_calendar.SelectMeetingSlotModalActivity
import io.aida.plato.activities.my_calendar.VideoCallModalActivity
import io.aida.plato.activities.my_contacts.AddContactModalActivity
import io.aida.plato.activities.my_contacts.ScanContactModalActivity
import io.aida.plato.activities.navigation.FeatureItemModalActivity
import io.aida.plato.activities.navigation.FeatureModalActivity
import io.aida.plato.activities.offline_games.AwardMedalToUsersModalActivity
import io.aida.plato.activities.offline_games.AwardeesModalActivity
import io.aida.plato.activities.offline_games.ScanUserToAwardModalActivity
import io.aida.plato.activities.polls.NewPollModalActivity
import io.aida.plato.activities.timeline.TimelineSearchModalActivity
import io.aida.plato.activities.venue_maps.VenueMapModalActivity
import io.aida.plato.activities.workforce.CustomerJobModalActivity
import io.aida.plato.activities.workforce.CustomerJobRatingModalActivity
import io.aida.plato.activities.workforce.EditAdditionalJobFieldsActivity
import io.aida.plato.activities.workforce.JobNotesModalActivity
import io.aida.plato.activities.workforce.WorkerJobModalActivity
import io.aida.plato.activities.workforce.reports.CustomerReportSelectionModalActivity
import io.aida.plato.activities.workforce.target_ach_focus.WorkerSetTargetsModalActivity
import io.aida.plato.activities.workforce.target_ach_focus.WorkerTargetAchWorkforceModalActivity
import jobreport.JobReportFragment
import jobs.CustomerJobFragment
import jobs.CustomerJobRatingFragment
import jobs.EditAdditionalJobFieldsFragment
import jobs.JobNotesFragment
import jobs.WorkerJobFragment
import leaderboard.LeaderboardFragment
import contacts.AddContactFragment
import contacts.ScanContactFragment
import offlinegames.AwardMedalToUsersFragment
import offlinegames.AwardeesFragment
import offlinegames.ScanUserFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import polls.NewPollFragment
import search.TimelineSearchFragment
import sessions.SessionFragment
import targets.WorkerSetTargetsFragment
import targets.WorkerTargetAchWorkforceFragment
import venuemaps.VenueMapFragment
import io.aida.plato.activities.workforce.reports.basic.JobReportModalActivity as BasicReportActivity
import io.aida.plato.activities.workforce.reports.excel.JobReportModalActivity as ExcelReportActivity

/** Jobs J13, J14 and J37 to J61: the feature modals and the other modal screens. */
class FeatureScreensTest : ScreenTest() {

    /**
     * Minimal JSON payloads shared by several tests. Each holds one field, and that field's value
     * comes back as the expected text: the slot's title is checked on the meeting, new-meeting and
     * video-call screens.
     */
    private val slot = """{"title": "Coffee"}"""
    private val user = """{"name": "Ann"}"""
    private val medal = """{"title": "Gold"}"""
    /**
     * Shared by the five workforce job screens below, where its title is the expected text and,
     * for the customer job, the expected title too.
     */
    private val job = """{"title": "Fix the door"}"""
    private val report = """{"title": "May"}"""

    @Test
    fun featureModalShowsTheFeatureByItsType() {
        // The "bot" feature yields a chat bot fragment here and the feature item modal yields a
        // venue map fragment for "maps". This shows the hosted fragment follows the feature and
        // not the activity class.
        val screen = launch(FeatureModalActivity::class.java, "feature_id" to "bot")
        assertScreen(screen, R.id.fragment_container, ChatBotFragment::class, "Ask us", "Ask us", -1, true)
    }

    @Test
    fun featureModalTakesTheConfigTitleAndRebuildsItsToolbarWhenTheDocumentChanges() {
        // get() gives the activity itself, so its title and toolbarConfig can be read directly.
        val activity = launch(FeatureModalActivity::class.java, "feature_id" to "bot", "config" to """{"title": "Help"}""").get()
        assertEquals("Help", activity.title)
        // Keeps the current config instance so the reference comparison below can tell whether it
        // was replaced.
        val config = activity.toolbarConfig
        demo.repository(app).store(JSONObject(DOCUMENT))
        // assertNotSame compares references, so storing the document must produce a new config
        // object; reusing the old one, even if unchanged, fails.
        assertNotSame(config, activity.toolbarConfig)
    }

    @Test
    fun featureModalsOfAnUnknownFeatureFinish() {
        // create() runs only onCreate, which is enough to see either modal finish on a feature id
        // that resolves to nothing, without starting or resuming it.
        assertTrue(controller(FeatureModalActivity::class.java, "feature_id" to "none").create().get().isFinishing)
        assertTrue(controller(FeatureItemModalActivity::class.java, "feature_id" to "none", "item_id" to "m1").create().get().isFinishing)
    }

    @Test
    fun featureItemModalShowsTheItemByTheFeaturesType() {
        val screen = launch(FeatureItemModalActivity::class.java, "feature_id" to "maps", "item_id" to "m1", "additional_data" to "x")
        val fragment = assertScreen(screen, R.id.fragment_container, VenueMapFragment::class, "Hall A", "Maps", -1)
        // The additional_data extra is an opaque string and must reach the fragment's arguments
        // verbatim.
        assertEquals("x", fragment.requireArguments().getString("additional_data"))
    }

    @Test
    fun featureItemModalTakesTheForcedTypeAndTitle() {
        // force_feature_type and force_title override what the feature supplies, so the expected
        // title is "Today" instead of a feature-derived one.
        val screen = launch(FeatureItemModalActivity::class.java, "feature_id" to "agenda", "item_id" to "s1",
            "force_feature_type" to "agenda", "force_title" to "Today")
        assertScreen(screen, R.id.fragment_container, SessionFragment::class, "Keynote", "Today", -1)
    }

    @Test
    fun leaderboard() {
        // The team JSON's name is expected as both text and title, and this screen hosts its
        // fragment in feature_fragment_container.
        val screen = launch(LeaderboardModalActivity::class.java, "feature_id" to "l", "team" to """{"name": "Blue"}""")
        val fragment = assertScreen(screen, R.id.feature_fragment_container, LeaderboardFragment::class, "Blue", "Blue", R.anim.fade_out)
        // Opening from a team passes from_team_filter as true in the fragment arguments.
        assertTrue(fragment.requireArguments().getBoolean("from_team_filter"))
    }

    @Test
    fun meeting() {
        val screen = launch(MeetingModalActivity::class.java, "slot_request" to slot, "slot_request_id" to "r1", "cancel" to true)
        // The expected title is the label key itself. The animation id is a raw integer here,
        // while other tests use named R.anim constants.
        val fragment = assertScreen(screen, R.id.container, MeetingModalFragment::class, "Coffee", "meeting.labels.details", 2130772021)
        // The boolean cancel extra is forwarded to the fragment arguments.
        assertTrue(fragment.requireArguments().getBoolean("cancel"))
    }

    @Test
    fun meetingsWithUser() {
        val screen = launch(MeetingsWithUserModalActivity::class.java, "user" to user)
        assertScreen(screen, R.id.container, MeetingsWithUserFragment::class, "Ann", "meetings.labels.your_meetings", 2130772021, true)
    }

    @Test
    fun myCalendar() {
        val screen = launch(MyCalendarModalActivity::class.java)
        // Needs no extras, and its expected text is empty.
        assertScreen(screen, R.id.container, MyCalendarFragment::class, "", "profile.labels.my_sessions", 2130772021)
    }

    @Test
    fun newMeetingEditsASlotRequestOrCreatesOneWithAUser() {
        // A slot_request puts the screen in edit mode, titled with the edit label, and
        // booking_from_slot is forwarded. With only a user, as on the check below, the title is
        // the create label instead.
        val screen = launch(NewMeetingModalActivity::class.java, "slot_request" to slot, "booking_from_slot" to true)
        val fragment = assertScreen(screen, R.id.container, NewMeetingFragment::class, "Coffee", "global.labels.edit", 2130772021)
        assertTrue(fragment.requireArguments().getBoolean("booking_from_slot"))
        assertScreen(launch(NewMeetingModalActivity::class.java, "user" to user), R.id.container, NewMeetingFragment::class, "Ann", "meetings.labels.create_new", 2130772021)
    }

    @Test
    fun selectMeetingSlot() {
        val screen = launch(SelectMeetingSlotModalActivity::class.java, "user" to user)
        assertScreen(screen, R.id.container, SelectMeetingSlotFragment::class, "Ann", "meetings.labels.create_new", 2130772021, true)
    }

    @Test
    fun videoCall() {
        val screen = launch(VideoCallModalActivity::class.java, "slot_request" to slot)
        assertScreen(screen, R.id.container, VideoCallFragment::class, "Coffee", "Video Call", 2130772021)
    }

    @Test
    fun addContact() {
        val screen = launch(AddContactModalActivity::class.java, "feature_id" to "bot", "contact" to """{"name": "Bob"}""")
        // Both contact screens host in R.id.content and expect an empty title.
        assertScreen(screen, R.id.content, AddContactFragment::class, "Bob", "", 2130772021)
    }

    @Test
    fun scanContact() {
        val screen = launch(ScanContactModalActivity::class.java, "feature_id" to "bot", "exhibitor_id" to "e1")
        // The expected text matches the "bot" feature used in the feature modal test, not the
        // exhibitor_id value.
        assertScreen(screen, R.id.content, ScanContactFragment::class, "Ask us", "", 2130772021)
    }

    @Test
    fun awardMedal() {
        val screen = launch(AwardMedalToUsersModalActivity::class.java, "offline_game_medal" to medal)
        assertScreen(screen, R.id.fragment_container, AwardMedalToUsersFragment::class, "Gold", "offline_game.labels.award", R.anim.fade_out)
    }

    @Test
    fun awardees() {
        // Awardees is titled with the medal's title. The offline_game JSON carries only an id.
        val screen = launch(AwardeesModalActivity::class.java, "offline_game_medal" to medal, "offline_game" to """{"id": "g"}""")
        assertScreen(screen, R.id.fragment_container, AwardeesFragment::class, "Gold", "Gold", R.anim.fade_out)
    }

    @Test
    fun scanUserToAward() {
        // This screen reads the medal from game_medal, not from offline_game_medal like the two
        // award screens above.
        val screen = launch(ScanUserToAwardModalActivity::class.java, "game_medal" to medal)
        assertScreen(screen, R.id.fragment_container, ScanUserFragment::class, "Gold", "", R.anim.fade_out)
    }

    @Test
    fun newPoll() {
        val screen = launch(NewPollModalActivity::class.java, "feature_id" to "bot")
        assertScreen(screen, R.id.fragment_container, NewPollFragment::class, "Ask us", "new_poll.action", R.anim.fade_out, true)
    }

    @Test
    fun timelineSearch() {
        // group_ids goes in as a string ArrayList extra, and the hashtag serves as both text and
        // title.
        val screen = launch(TimelineSearchModalActivity::class.java, "hashtag" to "fun", "group_ids" to arrayListOf("g1"))
        val fragment = assertScreen(screen, R.id.container, TimelineSearchFragment::class, "fun", "fun", R.anim.slide_out_bottom)
        // List equality compares contents, so this passes as long as the same single id arrives.
        assertEquals(listOf("g1"), fragment.requireArguments().getStringArrayList("group_ids"))
    }

    @Test
    fun venueMap() {
        // venue_map_id "m1" of feature "maps" gives the same "Hall A" text as the feature item
        // modal test, but here it is hosted in R.id.content.
        val screen = launch(VenueMapModalActivity::class.java, "venue_map_id" to "m1", "feature_id" to "maps", "location" to """{"lat":1}""")
        val fragment = assertScreen(screen, R.id.content, VenueMapFragment::class, "Hall A", "", R.anim.slide_out_down)
        // The location JSON is forwarded as the same string, not re-serialised.
        assertEquals("""{"lat":1}""", fragment.requireArguments().getString("location"))
    }

    @Test
    fun customerJobIsTitledByItsToolbarConfig() {
        val screen = launch(CustomerJobModalActivity::class.java, "feature_id" to "jobs", "item" to job, "item_id" to "j1")
        assertScreen(screen, R.id.content, CustomerJobFragment::class, "Fix the door", "Fix the door", R.anim.slide_out_down)
    }

    @Test
    fun customerJobRating() {
        val screen = launch(CustomerJobRatingModalActivity::class.java, "feature_id" to "jobs", "job" to job)
        assertScreen(screen, R.id.content, CustomerJobRatingFragment::class, "Fix the door", "Rate", R.anim.slide_out_down)
    }

    @Test
    fun editAdditionalJobFields() {
        // The title extra sets the expected title directly, while the text still comes from the
        // job JSON. is_customer is forwarded.
        val screen = launch(EditAdditionalJobFieldsActivity::class.java, "title" to "Fields", "job" to job, "is_customer" to true)
        val fragment = assertScreen(screen, R.id.content, EditAdditionalJobFieldsFragment::class, "Fix the door", "Fields", R.anim.slide_out_down, true)
        assertTrue(fragment.requireArguments().getBoolean("is_customer"))
    }

    @Test
    fun jobNotes() {
        val screen = launch(JobNotesModalActivity::class.java, "item" to job)
        assertScreen(screen, R.id.content, JobNotesFragment::class, "Fix the door", "job_notes.action", R.anim.slide_out_down)
    }

    @Test
    fun workerJob() {
        val screen = launch(WorkerJobModalActivity::class.java, "item" to job, "item_id" to "j1")
        // The worker job screen expects an empty title, unlike the customer job screen with the
        // same job.
        assertScreen(screen, R.id.content, WorkerJobFragment::class, "Fix the door", "", R.anim.slide_out_down)
    }

    @Test
    fun customerReportSelection() {
        val screen = launch(CustomerReportSelectionModalActivity::class.java, "feature_id" to "jobs")
        // The expected text "Jobs" comes through the feature id, since no report JSON is passed.
        assertScreen(screen, R.id.container, CustomerReportSelectionFragment::class, "Jobs", "Select Report", R.anim.slide_to_bottom)
    }

    @Test
    fun jobReport() {
        // Two classes share the simple name JobReportModalActivity, and the import aliases keep
        // them apart. The same extras lead to a basic report fragment here and an Excel report
        // fragment in the next test.
        val screen = launch(BasicReportActivity::class.java, "job_report" to report, "job_report_id" to "r1")
        assertScreen(screen, R.id.container, JobReportFragment::class, "May", "Report", R.anim.slide_to_bottom)
    }

    @Test
    fun excelJobReport() {
        val screen = launch(ExcelReportActivity::class.java, "job_report" to report, "job_report_id" to "r1")
        assertScreen(screen, R.id.container, JobReportExcelFragment::class, "May", "Report", R.anim.slide_to_bottom)
    }

    @Test
    fun workerSetTargets() {
        // The display text comes from period_label; period is only the identifier.
        val screen = launch(WorkerSetTargetsModalActivity::class.java, "period" to "q1", "period_label" to "Q1")
        assertScreen(screen, R.id.container, WorkerSetTargetsFragment::class, "Q1", "Set Targets", R.anim.slide_to_bottom)
    }

    @Test
    fun workerTargetAchievement() {
        // The worker's name serves as both the expected text and the title.
        val screen = launch(WorkerTargetAchWorkforceModalActivity::class.java, "worker" to """{"name": "Sam"}""", "period" to "q1")
        assertScreen(screen, R.id.container, WorkerTargetAchWorkforceFragment::class, "Sam", "Sam", R.anim.slide_to_bottom)
    }
}
