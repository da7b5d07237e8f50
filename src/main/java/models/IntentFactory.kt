/*
 * Turns a deep link into intents for the feature screen and, when the link names an item, for the
 * item screen too, each carrying the container and the given id. buildTaskStack then puts the home
 * screen beneath them.
 */
package models

import android.content.Context
import android.content.Intent
import androidx.core.app.TaskStackBuilder
import app.ActivityRouter
import core.ContainerIds
import io.aida.plato.activities.navigation.FeatureItemModalActivity
import io.aida.plato.activities.navigation.FeatureModalActivity

/** The screens a link names, and the task stack that puts them over home. */
object IntentFactory {

    /** The feature's screen, then its item's; withFeature keeps the feature under the item. */
    fun buildIntents(
        context: Context, link: DeepLink, containerIds: ContainerIds, id: String?, withFeature: Boolean
    ): List<Intent> {
        // A link that names only the organisation yields no intents.
        val featureId = link.featureId() ?: return emptyList()
        // An unknown feature throws here, and an item the feature lacks fails the require below,
        // so a bad link ends in an exception.
        val feature = containerIds.repository(context).organisation().findFeature(featureId)
            ?: throw IllegalArgumentException("no feature $featureId in ${containerIds.organisationId}")
        val itemId = link.itemId()
        require(itemId == null || feature.findItem(itemId) != null) { "no item $itemId in $featureId" }
        val featureIntent = intent(context, FeatureModalActivity::class.java, containerIds, id)
            .putExtra("feature_id", featureId)
        if (itemId == null) return listOf(featureIntent)
        val itemIntent = intent(context, FeatureItemModalActivity::class.java, containerIds, id)
            .putExtra("feature_id", featureId).putExtra("item_id", itemId)
        // With withFeature false, back from the item skips the feature screen, and the stack is
        // home, then item.
        return if (withFeature) listOf(featureIntent, itemIntent) else listOf(itemIntent)
    }

    fun buildTaskStack(
        context: Context, containerIds: ContainerIds, id: String?, intents: List<Intent>
    ): TaskStackBuilder {
        // Home is added first, so it sits at the bottom of the back stack beneath the linked
        // screens.
        val stack = TaskStackBuilder.create(context)
            .addNextIntent(intent(context, ActivityRouter.homeActivity(context, containerIds), containerIds, id))
        intents.forEach { stack.addNextIntent(it) }
        return stack
    }

    private fun intent(context: Context, screen: Class<*>, containerIds: ContainerIds, id: String?) =
        Intent(context, screen).putExtra(ContainerIds.KEY, containerIds.organisationId).putExtra("id", id)
}
