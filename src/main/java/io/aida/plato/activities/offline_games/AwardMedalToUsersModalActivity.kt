/*
 * Opens a modal screen for awarding a medal to users. onCreate stores the intent extras through
 * initExtras, then builds an AwardMedalToUsersFragment. Its arguments carry the app container plus
 * the medal and feature id copied from those extras. The title is the localized
 * "offline_game.labels.award" string. Closing finishes with a fade-out, and every resume refreshes
 * the fragment.
 */
package io.aida.plato.activities.offline_games

import android.os.Bundle
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity
import offlinegames.AwardMedalToUsersFragment
import common.BaseFragment
import ui.LocalizationHelper
import utils.BundleUtils

class AwardMedalToUsersModalActivity : BaseActivity() {
    private var fragment : BaseFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_container
    }

    override fun onReset() {}

    override fun getScreenTitle(): String {
        // The concatenation yields the key "offline_game.labels.award".
        return LocalizationHelper.get(localization(), "offline_game.labels.award")
    }

    private fun createFragment(): BaseFragment {
        val awardFragment = AwardMedalToUsersFragment()
        val bundle = Bundle()
        BundleUtils.attach(bundle, appContainer())
        // The medal string is passed through unparsed; this screen never reads its contents.
        bundle.putString("offline_game_medal", extras!!.getString("offline_game_medal"))
        bundle.putString("feature_id", extras!!.getString("feature_id"))
        awardFragment.setArguments(bundle)

        return awardFragment
    }

    override fun onLoad() {}

    override fun onUnload() {}

    override fun closeWithTransition() {
        finish()
        // This is set right after finish so the exit fades out while the screen underneath does
        // not animate.
        overridePendingTransition(R.anim.no_animation, R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before createFragment, which reads extras to fill the fragment arguments.
        initExtras(intent.extras)

        val ft = supportFragmentManager.beginTransaction()
        fragment = createFragment()
        ft.replace(R.id.fragment_container, fragment!!).commit()
    }

    override fun onResume() {
        super.onResume()
        fragment!!.refresh()
    }
}
