/*
 * Each test launches one modal activity through ScreenTest.launch with the extras it reads, then
 * hands the controller to assertScreen. That helper checks the hosted fragment's class and
 * container, its shown text, the activity title, redraw on resume, optional result forwarding and
 * the exit animation on back. The shown text and title come either from the extras, such as the
 * JSON fixtures below, or from the document ScreenTest stores before every test. Some tests also
 * read the returned fragment's arguments to prove that an extra reached it unchanged.
 */
package io.aida.plato

import challenges.ChallengeFragment
import challenges.ChallengeTaskFragment
import chatbot.ChatBotFragment
import conversations.ConversationFragment
import conversations.ConversationSettingsFragment
import conversations.CreateGroupConversationFragment
import conversations.ExhibitorConversationsFragment
import conversations.MyConversationsFragment
import conversations.NewGroupConversationFragment
import conversations.StartConversationFragment
import eventcalendar.EventNotesFragment
import eventcalendar.EventQuestionsFragment
import eventcalendar.EventRsvpsFragment
import eventregistration.EventAccessDeniedFragment
import eventregistration.EventHomeFragment
import eventregistration.EventRegistrationFormFragment
import io.aida.plato.activities.agenda.SessionCheckinScanModalActivity
import io.aida.plato.activities.agenda.SessionModalActivity
import io.aida.plato.activities.agenda.SessionNotesModalActivity
import io.aida.plato.activities.agenda.SessionQuestionCommentsModalActivity
import io.aida.plato.activities.agenda.SessionRsvpsModalActivity
import io.aida.plato.activities.challenges.ChallengeModalActivity
import io.aida.plato.activities.challenges.ChallengeTaskModalActivity
import io.aida.plato.activities.challenges.quiz.ChallengeTaskQuizModalActivity
import io.aida.plato.activities.challenges.takephoto.ChallengeTaskTakePhotoModalActivity
import io.aida.plato.activities.chatbot.ChatBotModalActivity
import io.aida.plato.activities.chats.ConversationModalActivity
import io.aida.plato.activities.chats.ConversationSettingsModalActivity
import io.aida.plato.activities.chats.CreateGroupConversationModalActivity
import io.aida.plato.activities.chats.MyConversationsModalActivity
import io.aida.plato.activities.chats.NewGroupConversationModalActivity
import io.aida.plato.activities.chats.StartConversationModalActivity
import io.aida.plato.activities.event_calendars.EventNotesModalActivity
import io.aida.plato.activities.event_calendars.EventQuestionsModalActivity
import io.aida.plato.activities.event_calendars.EventRsvpsModalActivity
import io.aida.plato.activities.event_registration.EventAccessDeniedModalActivity
import io.aida.plato.activities.event_registration.EventHomeModalActivity
import io.aida.plato.activities.event_registration.EventRegistrationFormModalActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import quiz.ChallengeTaskQuizFragment
import sessions.SessionCheckinScanFragment
import sessions.SessionFragment
import sessions.SessionNotesFragment
import sessions.SessionQuestionCommentsFragment
import sessions.SessionRsvpsFragment
import takephoto.TakePhotoFragment

/** Jobs J15 to J36: the modal screens of agenda, challenges, chat bot, chats and events. */
class ModalScreensTest : ScreenTest() {

    /**
     * JSON fixtures are passed as plain string extras; the title or name inside each one is the
     * text the tests expect the screen to show, and sometimes also to use as its title.
     */
    private val session = """{"title": "Keynote"}"""
    private val task = """{"title": "Step 1"}"""
    private val challenge = """{"title":"Walk 5 km"}"""
    private val conversation = """{"name": "Team"}"""
    private val event = """{"title": "Gala"}"""

    @Test
    fun session() {
        // No session JSON is passed, so "Keynote" and the title "Agenda" can only come from the
        // stored document: item s1's title and the name of feature agenda. The -1 exit value is
        // the Robolectric shadow's value when no pending transition was recorded, so this host
        // sets no exit animation on back.
        val screen = launch(SessionModalActivity::class.java, "feature_id" to "agenda", "item_id" to "s1")
        val fragment = assertScreen(screen, R.id.content, SessionFragment::class, "Keynote", "Agenda", -1)
        // The item id extra must reach the fragment's arguments under the same key.
        assertEquals("s1", fragment.requireArguments().getString("item_id"))
    }

    @Test
    fun sessionOfAnUnknownFeatureFinishes() {
        // Feature "none" is not in the stored document, so the activity is already finishing after
        // create(); assertScreen is not used because no fragment is expected.
        assertTrue(controller(SessionModalActivity::class.java, "feature_id" to "none", "item_id" to "s1").create().get().isFinishing)
    }

    @Test
    fun sessionCheckinScan() {
        val screen = launch(SessionCheckinScanModalActivity::class.java, "feature_id" to "agenda", "item_id" to "s1")
        // Shown text again comes from the document's item s1, but this host leaves its title empty
        // and slides out down.
        assertScreen(screen, R.id.content, SessionCheckinScanFragment::class, "Keynote", "", R.anim.activity_out_down)
    }

    @Test
    fun sessionNotes() {
        // The "title" extra becomes the activity title, while the session JSON supplies the shown
        // text; true asks assertScreen to check that an activity result is passed on to the
        // fragment.
        val screen = launch(SessionNotesModalActivity::class.java, "title" to "Notes", "session" to session, "feature_id" to "agenda")
        assertScreen(screen, R.id.content, SessionNotesFragment::class, "Keynote", "Notes", R.anim.activity_out_down, true)
    }

    @Test
    fun sessionAnswers() {
        // The boolean goes through the Boolean branch of controller, so getBoolean reads it back
        // as the same type.
        val screen = launch(SessionQuestionCommentsModalActivity::class.java, "session_question" to """{"title": "Why?"}""",
            "session" to session, "type" to "poll", "votable" to true)
        // "Why?" comes from the question JSON, and "Answers" comes from the stored label
        // session.labels.answers.
        val fragment = assertScreen(screen, R.id.content, SessionQuestionCommentsFragment::class, "Why?", "Answers", R.anim.activity_out_down)
        assertEquals("poll", fragment.requireArguments().getString("type"))
        assertTrue(fragment.requireArguments().getBoolean("votable"))
    }

    @Test
    fun sessionRsvps() {
        val screen = launch(SessionRsvpsModalActivity::class.java, "session" to session)
        assertScreen(screen, R.id.content, SessionRsvpsFragment::class, "Keynote", "", R.anim.activity_out_down)
    }

    @Test
    fun challenge() {
        val screen = launch(ChallengeModalActivity::class.java, "challenge" to challenge, "feature_id" to "c")
        // One challenge title serves as both the shown text and the activity title.
        val fragment = assertScreen(screen, R.id.content, ChallengeFragment::class, "Walk 5 km", "Walk 5 km", R.anim.activity_out_down)
        assertEquals("c", fragment.requireArguments().getString("feature_id"))
    }

    @Test
    fun challengeTask() {
        val screen = launch(ChallengeTaskModalActivity::class.java, "challenge_task" to task, "challenge" to challenge)
        val fragment = assertScreen(screen, R.id.content, ChallengeTaskFragment::class, "Step 1", "Step 1", R.anim.activity_out_down)
        // The challenge JSON is forwarded to the fragment byte for byte as a string argument, not
        // re-serialised.
        assertEquals(challenge, fragment.requireArguments().getString("challenge"))
    }

    @Test
    fun challengeTaskQuiz() {
        val screen = launch(ChallengeTaskQuizModalActivity::class.java, "challenge_task" to task, "challenge" to challenge)
        // Quiz, photo, chat bot and chat hosts use a different container and slide out to the
        // right, unlike the agenda and challenge hosts above.
        assertScreen(screen, R.id.layout_modalFragment, ChallengeTaskQuizFragment::class, "Step 1", "Step 1", R.anim.view_slide_out_right)
    }

    @Test
    fun challengeTaskTakePhoto() {
        val screen = launch(ChallengeTaskTakePhotoModalActivity::class.java, "challenge_task" to task, "challenge" to challenge)
        assertScreen(screen, R.id.layout_modalFragment, TakePhotoFragment::class, "Step 1", "Step 1", R.anim.view_slide_out_right, true)
    }

    @Test
    fun chatBot() {
        val screen = launch(ChatBotModalActivity::class.java, "feature_id" to "bot")
        // "Ask us" is the name of feature bot in the stored document; the title is not taken from
        // that name.
        assertScreen(screen, R.id.layout_modalFragment, ChatBotFragment::class, "Ask us", "Chat Bot", R.anim.view_slide_out_right)
    }

    @Test
    fun conversationIsTitledByItsToolbarConfig() {
        val screen = launch(ConversationModalActivity::class.java, "conversation" to conversation, "conversation_id" to "7")
        // The conversation_id extra is passed but only the conversation name is checked, both as
        // text and as title.
        assertScreen(screen, R.id.layout_modalFragment, ConversationFragment::class, "Team", "Team", R.anim.view_slide_out_right, true)
    }

    @Test
    fun conversationSettings() {
        val screen = launch(ConversationSettingsModalActivity::class.java, "conversation" to conversation)
        assertScreen(screen, R.id.layout_modalFragment, ConversationSettingsFragment::class, "Team", "Settings", R.anim.view_slide_out_right)
    }

    @Test
    fun createGroupConversation() {
        val screen = launch(CreateGroupConversationModalActivity::class.java, "user_ids" to "u1,u2")
        // The stored labels have no chats.labels.create_group key, and the expected title is the
        // key text itself; the user id list string is shown as given.
        assertScreen(screen, R.id.layout_modalFragment, CreateGroupConversationFragment::class, "u1,u2",
            "chats.labels.create_group", R.anim.view_slide_out_right)
    }

    @Test
    fun myConversationsOrAnExhibitors() {
        // The same activity picks its fragment from the extras: with "other" it hosts
        // MyConversationsFragment with no shown text.
        val mine = launch(MyConversationsModalActivity::class.java, "other" to "x")
        assertScreen(mine, R.id.layout_modalFragment, MyConversationsFragment::class, "", "profile.labels.my_conversations", R.anim.view_slide_out_right)
        // With an exhibitor JSON it hosts ExhibitorConversationsFragment instead, showing the
        // exhibitor's name under the same title key.
        val exhibitors = launch(MyConversationsModalActivity::class.java, "exhibitor" to """{"name": "Acme"}""")
        assertScreen(exhibitors, R.id.layout_modalFragment, ExhibitorConversationsFragment::class, "Acme", "profile.labels.my_conversations", R.anim.view_slide_out_right)
    }

    @Test
    fun newGroupConversation() {
        val screen = launch(NewGroupConversationModalActivity::class.java, "conversation" to conversation, "is_meeting" to true)
        val fragment = assertScreen(screen, R.id.layout_modalFragment, NewGroupConversationFragment::class, "Team",
            "chats.labels.add_participants", R.anim.view_slide_out_right)
        // The meeting flag must survive as a boolean argument.
        assertTrue(fragment.requireArguments().getBoolean("is_meeting"))
    }

    @Test
    fun startConversation() {
        val screen = launch(StartConversationModalActivity::class.java)
        // With no extras the title is the stored label chats.labels.new_chat.
        assertScreen(screen, R.id.layout_modalFragment, StartConversationFragment::class, "", "New chat", R.anim.view_slide_out_right)
    }

    @Test
    fun eventNotes() {
        val screen = launch(EventNotesModalActivity::class.java, "title" to "Notes", "event" to event, "feature_id" to "e")
        // Event hosts use the fragment_container id and fade out on back.
        assertScreen(screen, R.id.fragment_container, EventNotesFragment::class, "Gala", "Notes", R.anim.fade_out, true)
    }

    @Test
    fun eventQuestions() {
        val screen = launch(EventQuestionsModalActivity::class.java, "event" to event)
        // No title extra is given, so the title stays empty.
        assertScreen(screen, R.id.fragment_container, EventQuestionsFragment::class, "Gala", "", R.anim.fade_out)
    }

    @Test
    fun eventRsvps() {
        val screen = launch(EventRsvpsModalActivity::class.java, "title" to "RSVPs", "event" to event)
        assertScreen(screen, R.id.fragment_container, EventRsvpsFragment::class, "Gala", "RSVPs", R.anim.fade_out)
    }

    @Test
    fun eventAccessDeniedByTheLoginLimit() {
        val screen = launch(EventAccessDeniedModalActivity::class.java, "login_limit_exceeded" to true)
        // The shown text is the stored label users.message.login_limit_exceeded, chosen because
        // the limit flag is true.
        assertScreen(screen, R.id.fragment_container, EventAccessDeniedFragment::class, "Too many devices", "", R.anim.fade_out, true)
    }

    @Test
    fun eventHome() {
        val screen = launch(EventHomeModalActivity::class.java, "title" to "Home")
        // Only a title is passed, so the fragment shows nothing.
        assertScreen(screen, R.id.fragment_container, EventHomeFragment::class, "", "Home", R.anim.fade_out, true)
    }

    @Test
    fun eventRegistrationForm() {
        val screen = launch(EventRegistrationFormModalActivity::class.java, "upgradable_ticket_types" to "VIP", "is_upgrade_flow" to true)
        // The ticket type string is shown as given, and the upgrade flag is checked separately as
        // a boolean argument.
        val fragment = assertScreen(screen, R.id.fragment_container, EventRegistrationFormFragment::class, "VIP", "", R.anim.fade_out, true)
        assertTrue(fragment.requireArguments().getBoolean("is_upgrade_flow"))
    }
}
