/*
 * Keeps one shared instance per id for each `Model` class, so repeated lookups of an id return the
 * same object. Every identity-map access goes through `_getIdentityMap` under `_lockObject`.
 * `getOrCreate` looks an id up and on a miss builds a new instance, sets its id for an `Entity`,
 * and stores it. `reset` empties one class's map, and `resetAllData` empties every map.
 */
package com.ixrovio.library.managers

import com.fasterxml.jackson.databind.type.ClassKey
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.Singleton
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.data.Entity
import com.ixrovio.library.data.Model

@Suppress("unused")
@DebugLoggingEnabled(enabled = false)
class ModelManager private constructor() {

    companion object : Singleton<ModelManager>(::ModelManager)
    
    private val _identityMapsByClass: MutableMap<ClassKey, MutableMap<String, Model>> = hashMapOf()
    private val _lockObject = Any()

    /**
     * Callers must hold `_lockObject`. The first request for a class registers an empty map, so a
     * lookup then misses and returns null.
     */
    private fun <T : Model> _getIdentityMap(clazz: Class<T>): MutableMap<String, Model> {
        val classKey = ClassKey(clazz)
        var identityMap = this._identityMapsByClass[classKey]
        if (identityMap == null) {
            identityMap = hashMapOf()
        }
        if (!this._identityMapsByClass.containsKey(classKey)) {
            this._identityMapsByClass[classKey] = identityMap
            logDebug(this) { "Creating identity map for $clazz" }
        }
        return identityMap
    }

    /**
     * Needs a no-argument constructor. Any failure is reported through `AnalyticsManager` and
     * turned into null.
     */
    fun <T : Model> create(clazz: Class<T>): T? = try {
        clazz.newInstance()
    } catch (e: Exception) {
        val analyticsManager = AnalyticsManager.getInstance()
        analyticsManager.log(this, "Failed to create instance")
        analyticsManager.logException(this, e)
        null
    }

    @Suppress("UNCHECKED_CAST")
    operator fun <T : Model> get(id: String?, clazz: Class<T>): T? {
        if (id == null) return null
        return synchronized(_lockObject) { _getIdentityMap(clazz = clazz)[id] as? T }
    }

    fun <T : Model> getOrCreate(id: String?, clazz: Class<T>): T? {
        if (id == null) return null
        // Lookup and insert share one lock, so two threads asking for the same new id get one
        // instance. The nested `synchronized` in `get` is allowed because JVM monitors are
        // reentrant.
        synchronized(_lockObject) {
            var model = this[id, clazz]
            if (model == null) {
                val identityMap = _getIdentityMap(clazz)
                model = create(clazz = clazz)
                // A failed creation stores nothing, so the next call for that id tries again.
                if (model == null) return null
                logDebug(this) { "Created ${clazz.simpleName} with id: $id" }
                // Only `Entity` subclasses receive the id; other models are stored under it
                // without knowing it.
                if (model is Entity) {
                    model.id = id
                }
                identityMap[id] = model
            } else {
                logDebug(this) { "Got existing ${clazz.simpleName} with id: $id" }
            }
            return model
        }
    }
    
    fun <T : Model> getOrCreateList(list: List<String>?, clazz: Class<T>): List<T>? = if (list == null) {
        null
    } else {
        // Ids whose creation fails are dropped from the result. Repeated ids give the same
        // instance, so ["a","a"] returns one object twice.
        list.map { getOrCreate(it, clazz) }.filterNotNull()
    }

    fun <T : Model> reset(clazz: Class<T>) {
        logDebug(this) { "Resetting identity map for $clazz" }
        synchronized(_lockObject) { _getIdentityMap(clazz = clazz).clear() }
    }
    
    /**
     * Per-class maps are emptied but kept. Instances already handed out stay usable but are no
     * longer tracked, so a later `getOrCreate` builds new ones.
     */
    fun resetAllData() {
        logDebug(this) { "Resetting all identity map data." }
        synchronized(_lockObject) {
            this._identityMapsByClass.values.forEach { identityMap ->
                identityMap.clear()
            }
        }
    }
}
