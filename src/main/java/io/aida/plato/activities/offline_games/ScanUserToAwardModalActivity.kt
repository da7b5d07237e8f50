/*
 * Opens a modal screen for scanning a user to award. createFragment builds a ScanUserFragment
 * whose arguments carry the app container plus feature_id and game_medal taken from extras. The
 * fragment goes into fragment_container. The screen has an empty title, closes with a fade-out and
 * refreshes the fragment on each resume.
 */
package io.aida.plato.activities.offline_games

import android.os.Bundle
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity
import offlinegames.ScanUserFragment
import common.BaseFragment
import utils.BundleUtils

class ScanUserToAwardModalActivity : BaseActivity() {

    private var fragment: BaseFragment? = null

    private fun createFragment(): BaseFragment {
        val scanFragment = ScanUserFragment()
        val bundle = Bundle()

        BundleUtils.attach(bundle, appContainer())
        bundle.putString("feature_id", extras!!.getString("feature_id"))
        // This screen reads the key "game_medal", while the other award screens use
        // "offline_game_medal".
        bundle.putString("game_medal", extras!!.getString("game_medal"))
        scanFragment.setArguments(bundle)

        return scanFragment
    }

    override fun getScreenTitle(): String {
        // The empty title leaves the toolbar without text.
        return ""
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_container
    }

    override fun onReset() {}

    override fun onLoad() {}

    override fun onUnload() {}

    override fun closeWithTransition() {
        finish()
        // Called after finish so leaving the screen fades out without animating the screen
        // beneath.
        overridePendingTransition(R.anim.no_animation, R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val ft = supportFragmentManager.beginTransaction()
        fragment = createFragment()
        ft.replace(R.id.fragment_container, fragment!!).commit()
    }

    override fun onResume() {
        super.onResume()
        // The fragment is created in onCreate, which always runs before onResume.
        fragment!!.refresh()
    }
}
