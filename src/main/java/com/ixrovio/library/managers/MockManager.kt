/*
 * Holds canned responses and matches outgoing Volley requests against them by URL and HTTP method.
 */
package com.ixrovio.library.managers

import com.android.volley.Request
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.Singleton
import com.ixrovio.library.mocking.IMockConfiguration
import com.ixrovio.library.mocking.IMockResponse

@Suppress("unused")
@DebugLoggingEnabled(enabled = false)
class MockManager private constructor() {

    companion object : Singleton<MockManager>(::MockManager) {
        val MOCK_INTENT_PARAM = "MOCK"
    }
    
    private var _responseMocks: MutableList<IMockResponse> = mutableListOf()
    
    var mockingEnabled = false

    /**
     * Appends rather than replaces, so repeated calls accumulate mocks. This also switches
     * `mockingEnabled` on, and nothing here switches it off.
     */
    fun configureMocks(configuration: IMockConfiguration) {
        this.mockingEnabled = true
        this._responseMocks.addAll(configuration.mockResponses)
    }
    
    /**
     * The first registered match wins, so a mock added earlier shadows later ones for the same URL
     * and method. It returns null when none match.
     */
    fun mock(request: Request<*>): IMockResponse? = this._responseMocks.firstOrNull { mock ->
        mock.url == request.url && mock.method.value == request.method
    }
}
