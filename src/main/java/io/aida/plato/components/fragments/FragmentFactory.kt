/*
 * Wraps each home page in a PageFragment whose arguments carry the container, the page's JSON as
 * text, and the feature id read from that JSON.
 */
package io.aida.plato.components.fragments

import android.app.Activity
import android.os.Bundle
import common.PageFragment
import core.ContainerIds
import models.Page
import utils.BundleUtils

object FragmentFactory {

    /** The fragment of a home page: the page, showing the feature it names. */
    fun create(
        activity: Activity, containerIds: ContainerIds, page: Page, additionalData: String?
    ) = PageFragment().apply {
        arguments = Bundle().apply {
            BundleUtils.putContainerIds(this, containerIds)
            putString("page", page.toString())
            // A page without feature_id stores an empty string here, not null.
            putString("feature_id", page.json.optString("feature_id"))
            putString("additional_data", additionalData)
        }
    }
}
