/*
 * Keeps a bounded queue of the newest elements. add and addAll both go through offer, which holds
 * one reentrant lock while it drops the head once the queue holds maxSize items and then appends.
 */
package com.stripe.stripeterminal

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * A concurrent queue with a max size, evicts from head when size exceeds the max
 */
internal class EvictingConcurrentQueue<T : Any>(
    private val maxSize: Int
) : ConcurrentLinkedQueue<T>() {
    init {
        if (maxSize <= 0) {
            throw IllegalArgumentException("maxSize must be a positive integer")
        }
    }

    private val lock = ReentrantLock()

    override fun addAll(elements: Collection<T>) = lock.withLock {
        elements.forEach { add(it) }
        true
    }

    override fun offer(element: T) = lock.withLock {
        // With maxSize 3 and three items queued, offering a fourth removes the oldest first, so
        // the size stays at 3.
        if (size == maxSize) {
            remove()
        }
        super.offer(element)
        true
    }

    override fun add(element: T) = offer(element)

    override val size
        get() = super.size
}
