package com.ixrovio.library.providers

import com.ixrovio.library.views.ViewContainer

class ViewContainerProvider {
    companion object {
        // Falls back to a container that only uses the interface defaults
        private var viewContainerFactory: (() -> ViewContainer) = { object : ViewContainer {} }

        val viewContainer: ViewContainer
            get() = viewContainerFactory()

        fun setViewContainerFactory(factory: () -> ViewContainer) {
            viewContainerFactory = factory
        }
    }
}
