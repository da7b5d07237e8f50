/*
 * Every named function here and both Bundle extensions end in putContainerIds, so choosing one
 * over another changes nothing in the bundle.
 */
package utils

import android.os.Bundle
import core.ContainerIds

/** Writes the app container into a fragment's arguments, under one key whatever the name. */
object BundleUtils {

    /**
     * Writes only organisationId, as a string under ContainerIds.KEY. A second call replaces the
     * earlier value, so the last container wins. IntentBuilder writes the same key into intents.
     */
    fun putContainerIds(bundle: Bundle, containerIds: ContainerIds) =
        bundle.putString(ContainerIds.KEY, containerIds.organisationId)

    fun addCommonArgs(bundle: Bundle, containerIds: ContainerIds) = putContainerIds(bundle, containerIds)

    fun copyArgs(bundle: Bundle, containerIds: ContainerIds) = putContainerIds(bundle, containerIds)

    fun putScope(bundle: Bundle, containerIds: ContainerIds) = putContainerIds(bundle, containerIds)

    fun putLevel(bundle: Bundle, containerIds: ContainerIds) = putContainerIds(bundle, containerIds)

    fun attach(bundle: Bundle, containerIds: ContainerIds) = putContainerIds(bundle, containerIds)

    fun putAppContainer(bundle: Bundle, containerIds: ContainerIds) = putContainerIds(bundle, containerIds)

    fun addBaseArgs(bundle: Bundle, containerIds: ContainerIds) = putContainerIds(bundle, containerIds)

    fun putSharedArguments(bundle: Bundle, containerIds: ContainerIds) = putContainerIds(bundle, containerIds)

    fun putNavigationArgs(bundle: Bundle, containerIds: ContainerIds) = putContainerIds(bundle, containerIds)
}

/**
 * These extensions let a caller write bundle.putContainer(ids) on the Bundle itself.
 */
fun Bundle.putContainer(containerIds: ContainerIds) = BundleUtils.putContainerIds(this, containerIds)

fun Bundle.putScope(containerIds: ContainerIds) = BundleUtils.putContainerIds(this, containerIds)
