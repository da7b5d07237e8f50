/*
 * Shows the leaderboard in a modal screen for one team. onCreate reads the feature id and an
 * optional team from the launching intent, builds the fragment with those values as arguments
 * and places it in the container. Every later resume refreshes that fragment, and closing the
 * screen finishes it with a fade-out.
 */
package io.aida.plato.activities.leaderboards

import leaderboard.LeaderboardFragment
import models.Team
import utils.putContainer
import parsers.IdParser
import android.os.Bundle
import common.BaseFragment
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity

class LeaderboardModalActivity : BaseActivity() {

    private lateinit var fragment: BaseFragment

    private var featureId: String? = null
    private var team: Team? = null

    /**
     * Reads the featureId and team fields, so it must run after onCreate has parsed the extras.
     * The from_team_filter flag is always true here, and the team argument is null when no team
     * extra was given.
     */
    private fun createFragment(): BaseFragment {
        val fragment = LeaderboardFragment()
        val args: Bundle = Bundle()
        args.putContainer(appContainer)
        args.putString("feature_id", featureId)
        args.putBoolean("from_team_filter", true)
        args.putString("team", team?.toString())
        fragment.arguments = args
        return fragment
    }

    override fun initView() {

    }

    override fun bindLabels() {

    }

    override fun bindListeners() {

    }

    override fun getLayoutResId(): Int {
        return R.layout.plato_modal_fragment_layout
    }

    protected override fun getTeamName(): String {
        // Falls back to an empty string when the screen was opened without a team.
        return team?.name ?: ""
    }

    override fun finishWithTransition() {
        finish()
        overridePendingTransition(R.anim.no_change, R.anim.fade_out);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if the activity is started without any extras.
        val b = intent.extras!!
        featureId = b.getString("feature_id")
        val teamJson = b.getString("team")
        if (teamJson != null) {
            team = Team(IdParser.parse(teamJson))
        }

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()


        fragment = createFragment()

        transaction
                .replace(R.id.feature_fragment_container, fragment)
                .commit()
    }

    override fun onResume() {
        super.onResume()

        // This is safe to call because onCreate assigns the lateinit fragment, and onCreate always
        // runs before onResume.
        fragment.refresh()
    }
}
