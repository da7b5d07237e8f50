package common

/** The modal toolbar as the hosted fragment gives it: its title is the fragment's item. */
class ModalToolbarConfig private constructor(private val fragment: BaseFragment) {

    fun title() = fragment.itemTitle()

    companion object {
        fun of(fragment: BaseFragment) = ModalToolbarConfig(fragment)

        fun create(fragment: BaseFragment) = of(fragment)

        fun fromFragment(fragment: BaseFragment) = of(fragment)
    }
}
