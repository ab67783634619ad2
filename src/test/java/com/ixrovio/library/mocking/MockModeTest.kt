/*
 * Checks that mock responses handed to an activity in its intent are what UniverseClient answers
 * with. After a restart, with no server started, a ParcelableMockConfiguration maps GET on the
 * current-user URL to a fixed JSON body. Launching AuthenticateActivity with it under
 * MockManager.MOCK_INTENT_PARAM installs the mocks. A getCurrentUser call must then yield status
 * 200 and a parsed User with the mocked email.
 */
package com.ixrovio.library.mocking

import android.content.Intent
import com.ixrovio.TestApp
import com.ixrovio.library.activities.AuthenticateActivity
import com.ixrovio.library.clients.UniverseClient
import com.ixrovio.library.clients.UniverseResponse
import com.ixrovio.library.common.http.HttpMethod
import com.ixrovio.library.data.entities.User
import com.ixrovio.library.managers.MockManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MockModeTest {
    @Test
    fun activityStartedWithMocksAnswersFromThem() {
        TestApp.restart() // no organiser API runs: only the mock can answer
        val body = """{"current_user":{"id":"usr_mock","email":"mock@organiser.example","first_name":"Mo"}}"""
        val mocks = ParcelableMockConfiguration()
        // The URL is built by the client's own buildUrl, so it has the same form as the URL
        // getCurrentUser requests. The body is passed as a list of bytes.
        mocks.mockResponse(ParcelableMockResponse(HttpMethod.GET, url = UniverseClient.getInstance().buildUrl("/api/v2/current_user.json"),
            data = body.toByteArray().toList()))
        val intent = Intent(RuntimeEnvironment.getApplication(), AuthenticateActivity::class.java).putExtra(MockManager.MOCK_INTENT_PARAM, mocks)
        Robolectric.buildActivity(AuthenticateActivity::class.java, intent).setup()

        var response: UniverseResponse? = null
        UniverseClient.getInstance().getCurrentUser { response = it }
        TestApp.waitFor("mocked answer") { response != null }
        assertEquals(200, response!!.statusCode)
        // The result map holds an already parsed User under "current_user", so the mocked JSON
        // went through the client's normal parsing.
        assertEquals("mock@organiser.example", (response!!.result["current_user"] as User).email)
    }
}
