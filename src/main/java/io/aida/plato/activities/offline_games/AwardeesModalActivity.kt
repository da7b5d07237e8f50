/*
 * Shows the awardees of one offline-game medal in a modal screen. onCreate stores the extras, then
 * parses the medal and game strings with IdParser into MedalData and GameData. createFragment
 * turns both back into strings with toString and puts them into the AwardeesFragment arguments,
 * along with the feature id and app container. The title comes from the parsed medal. The screen
 * closes with a fade-out and refreshes its fragment on resume.
 */
package io.aida.plato.activities.offline_games

import android.os.Bundle
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity
import model.GameData
import model.MedalData
import offlinegames.AwardeesFragment
import parsers.IdParser
import common.BaseFragment
import utils.BundleUtils

class AwardeesModalActivity : BaseActivity() {

    private var fragment: BaseFragment? = null
    /**
     * This field and game are filled in onCreate before createFragment runs, because the fragment
     * arguments are built from them.
     */
    private var medal: MedalData? = null
    private var game: GameData? = null

    private fun createFragment(): BaseFragment {
        val awardeesFragment = AwardeesFragment()
        val bundle = Bundle()

        BundleUtils.attach(bundle, appContainer())
        // When the extra was absent, medal is null and Kotlin's toString on null puts the text
        // "null" here.
        bundle.putString("offline_game_medal", medal.toString())
        bundle.putString("offline_game", game.toString())
        bundle.putString("feature_id", extras!!.getString("feature_id"))
        awardeesFragment.setArguments(bundle)

        return awardeesFragment
    }

    override fun getScreenTitle(): String {
        // With a null medal the safe call yields null, and toString turns it into the title
        // "null".
        return medal?.getTitle().toString()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_container
    }

    override fun onReset() {}

    override fun onLoad() {}

    override fun onUnload() {}

    override fun closeWithTransition() {
        finish()
        overridePendingTransition(R.anim.no_animation, R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initExtras(intent.extras)

        // An absent extra skips parsing through ?.let and leaves medal null.
        medal = extras!!.getString("offline_game_medal")
                ?.let { MedalData(IdParser.parse(it)) }

        game = extras!!.getString("offline_game")
                ?.let { GameData(IdParser.parse(it)) }

        val ft = supportFragmentManager.beginTransaction()
        fragment = createFragment()
        ft.replace(R.id.fragment_container, fragment!!).commit()
    }

    override fun onResume() {
        super.onResume()
        fragment!!.refresh()
    }
}
