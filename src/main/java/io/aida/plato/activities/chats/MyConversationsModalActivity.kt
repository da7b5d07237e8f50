/*
 * Shows a list of conversations inside the shared modal layout. If the intent carries an
 * "exhibitor" JSON extra, onCreate parses it into an Exhibitor model and the screen shows that
 * exhibitor's conversations. Otherwise it shows the current user's own conversations. In both
 * cases the chosen fragment gets the common modal arguments, and onResume refreshes it on every
 * return.
 */
package io.aida.plato.activities.chats

import models.Exhibitor
import utils.BundleUtils
import parsers.IdParser
import android.os.Bundle
import common.BaseFragment
import common.translate
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity
import conversations.ExhibitorConversationsFragment
import conversations.MyConversationsFragment

class MyConversationsModalActivity : BaseActivity() {

    override fun getActivityTitle(): String? {
        return translate(locale, "profile.labels.my_conversations")
    }

    override fun onPrepare() {

    }

    override fun onFinishLoad() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_modal
    }

    override fun onRefreshData() {
    }

    override fun finishWithAnimation() {
        finish()
        overridePendingTransition(R.anim.no_anim, R.anim.view_slide_out_right)
    }

    private var fragment: BaseFragment? = null
    /**
     * Null means no exhibitor extra was given, which selects the personal conversation list in
     * createFragment.
     */
    private var exhibitor: Exhibitor? = null

    private fun createFragment(): BaseFragment {
        // For example, an intent with an "exhibitor" JSON string gives an
        // ExhibitorConversationsFragment with that exhibitor serialised back into "exhibitor". An
        // intent without the key gives a MyConversationsFragment carrying only the common
        // arguments.
        if (exhibitor != null) {
            val exhibitorConversationsFragment = ExhibitorConversationsFragment()

            val args = Bundle()
            BundleUtils.addCommonArgs(args, modalArgs)
            args.putString("exhibitor", exhibitor.toString())

            exhibitorConversationsFragment.setArguments(args)

            return exhibitorConversationsFragment

        } else {
            val myConversationsFragment = MyConversationsFragment()

            val args = Bundle()
            BundleUtils.addCommonArgs(args, modalArgs)

            myConversationsFragment.setArguments(args)

            return myConversationsFragment
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extras bundle itself is required, even though the "exhibitor" key inside it is
        // optional.
        val bundle = intent.extras!!

        val exhibitorString = bundle.getString("exhibitor")

        // Only the presence of the key is checked; if it is present, its string is parsed as JSON.
        exhibitor = if (exhibitorString != null) {
            val jsonObject = IdParser.parseJson(exhibitorString)
            Exhibitor(jsonObject)
        } else {
            null
        }

        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        // The exhibitor must be resolved before this call, because createFragment branches on it.
        fragment = createFragment()
        transaction
                .replace(R.id.layout_modalFragment, fragment!!)
                .commit()
    }


    override fun onResume() {
        super.onResume()
        fragment!!.refreshData()
    }
}
