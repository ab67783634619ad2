/*
 * Tracks who is signed in and the resulting auth state (guest, signed in or uninitialized), stores
 * these through PrefsHelper and announces changes as events on the UI bus. Sign-in, QR join-team
 * sign-in and su each call UniverseClient, and a successful response goes through
 * _parseAuthResponse. That method stores the tokens, then setCurrentUser, which updates the user
 * ID and derives the auth state. For join team, fetchJoinTeamSettings must succeed before
 * completeJoinTeamAuthentication runs, because the latter reads the lateinit joinTeamAuthInfo. The
 * initializer restores state from preferences and registers for AccessTokenChangedEvent.
 */
package com.ixrovio.library.managers

import android.os.Handler
import android.text.TextUtils
import com.fasterxml.jackson.databind.node.NullNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.ixrovio.library.clients.UniverseClient
import com.ixrovio.library.clients.UniverseResponse
import com.ixrovio.library.common.AuthState
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.Singleton
import com.ixrovio.library.common.TeamConfiguration
import com.ixrovio.library.common.events.AccessTokenChangedEvent
import com.ixrovio.library.common.events.AppStateChangedEvent
import com.ixrovio.library.common.events.CurrentUserChangedEvent
import com.ixrovio.library.common.events.CurrentUserIdChangedEvent
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.common.helpers.StringHelper
import com.ixrovio.library.common.helpers.TokenHelper
import com.ixrovio.library.common.http.ImageResponse
import com.ixrovio.library.common.http.JsonMapper
import com.ixrovio.library.common.http.OkHttp4Stack
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.data.entities.User
import com.ixrovio.library.data.enums.CardReaderPreference
import com.ixrovio.library.data.enums.RequireBuyerInfoPreference
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@DebugLoggingEnabled(enabled = true)
class AuthManager private constructor() {
  /*
  Public Properties & Methods
  */
  val authState: AuthState?
    get() = _authState


  /**
   * Assigned only by fetchJoinTeamSettings, and only when the response succeeds with non-null
   * metadata; reading it before that throws UninitializedPropertyAccessException.
   */
  lateinit var joinTeamAuthInfo: JoinTeamAuthInfo
    private set

  val currentUser: User?
    get() =_currentUser

  val currentUserId: String?
    get() = _currentUserId

  /**
   * Invoked by completeJoinTeamAuthentication after the stored response has been parsed and before
   * the user is refetched.
   */
  var configureJoinTeamClosure: (() -> Unit)? = null

  /**
   * Clears state locally only; unlike signOut, it makes no server call.
   */
  fun cancelAuthTokens() {
    setAuthState(AuthState.UNINITIALIZED)
    PrefsHelper.reset()
    _clearCredentials()
  }

  fun completeJoinTeamAuthentication(isFinished: () -> Unit) {
    val teamConfig = joinTeamAuthInfo.teamConfiguration
    // The host configuration falls back to a default TeamConfiguration when none was parsed, while
    // the join-team configuration is stored as is, possibly null.
    PrefsHelper.setHostJoinTeamConfiguration(teamConfig ?: TeamConfiguration())
    PrefsHelper.setJoinTeamConfiguration(teamConfig)
    PrefsHelper.setDidSignInWithJoinTeam(true)
    PrefsHelper.setCardReaderPreference(CardReaderPreference.getCardReader(teamConfig?.cardReader))
    PrefsHelper.setRequireBuyerInfoPreference(RequireBuyerInfoPreference.getRequireBuyerInfo(teamConfig?.requireBuyerInfo))

    // The overselling and scan mode preferences are overwritten only when the team configuration
    // specifies them; otherwise earlier values stay.
    if (teamConfig?.isOversellingEnabled != null) {
      PrefsHelper.setOversellingEnabled(teamConfig.isOversellingEnabled ?: false)
    }

    if (teamConfig?.scanModeString != null) {
        PrefsHelper.setScanMode(teamConfig.scanMode)
    }

    // Stores the tokens and user from the QR sign-in response; a null response takes the sign-out
    // path in _parseAuthResponse.
    _parseAuthResponse(joinTeamAuthInfo.response)
    configureJoinTeamClosure?.invoke()

    // make a getCurrentUser call to get the latest user
    UniverseClient.getInstance().getCurrentUser { response ->
      if (response.success()) {
        _parseAndSetCurrentUser(response)
      }
      // Runs whether or not the user refetch succeeded.
      isFinished()
    }
  }

  fun fetchJoinTeamSettings(qrCode: String, completion: (UniverseResponse) -> Unit) {
    // The QR sign-in starts with no previous token, cookies or user.
    _clearCredentials()
    UniverseClient.getInstance().signIn(qrCode) { response ->

      if (response.success()
              && response.result.containsKey("metadata")
              && response.result.get("metadata") !is NullNode) {
        val metadata = response.result.get("metadata") as ObjectNode?
        if (metadata != null) {
          val teamConfig = JsonMapper.nodeToObject(metadata, TeamConfiguration::class.java)
          joinTeamAuthInfo = JoinTeamAuthInfo(teamConfig, response)
        }
      }
      // Called on every response, even when no metadata was found and joinTeamAuthInfo was left
      // unset or unchanged.
      completion(response)
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(event: AccessTokenChangedEvent) {
    // Refetches only when no user ID is known yet, so token changes for a loaded user do not
    // trigger another request.
    if (_currentUserId == null) {
      _refreshCurrentUser()
    }
  }

  fun signIn(email: String, password: String, completion: (UniverseResponse) -> Unit) {
    _clearCredentials()
    UniverseClient.getInstance().signIn(email, password) { response ->
      if (response.success()) {
        _parseAuthResponse(response)
      }
      completion(response)
    }
  }

  fun signOut(completion: (UniverseResponse) -> Unit) {
    setAuthState(AuthState.UNINITIALIZED)
    PrefsHelper.reset()
    // The completion can run after the local credentials below have already been cleared.
    UniverseClient.getInstance().signOut { response ->
      completion(response)
    }
    _clearCredentials()
  }

  fun skipSignIn() {
    PrefsHelper.setSkippedAuth(true)
    setAuthState(AuthState.GUEST)
    // Tells the UI to react to the new guest state.
    BusManager.post(BusManager.Bus.UI, AppStateChangedEvent(AppManager.getInstance().appState))
  }

  fun getJoinTeamImage(metadata: String, completion: (ImageResponse) -> Unit) {
    UniverseClient.getInstance().postForJoinTeamImage(metadata, completion)
  }


  fun initialize() {
    this._refreshCurrentUser()
  }

  /**
   * Unlike signIn, this keeps the current credentials until a successful response replaces them.
   */
  fun su(userId: String, completion: (UniverseResponse) -> Unit) {
    UniverseClient.getInstance().su(userId) { response ->
      if (response.success()) {
        _parseAuthResponse(response)
      }
      completion(response)
    }
  }


  /*
  Private Properties & Methods
  */
  private var _authState: AuthState? = null
  private var _currentUser: User? = null
  private var _currentUserId: String? = null


  private fun _clearCredentials() {
    val client = UniverseClient.getInstance()
    // The client's token is reset only when one is present.
    if (client.hasAccessToken) {
      client.setAccessToken(null, null, null)
    }
    OkHttp4Stack.clearCookieCache()
    _currentUserId = null
    _currentUser = null

    // Only the user object is announced as null; the auth state and stored user ID stay unchanged
    // here.
    BusManager.post(BusManager.Bus.UI, CurrentUserChangedEvent(null))
  }

  private fun _parseAndSetCurrentUser(response: UniverseResponse?) {
    if (response?.json == null) {
      return
    }

    // The "current_user" key takes precedence over "user"; a value that is not a User is ignored
    // and the current user stays as it was.
    var user: Any? = null
    if (response.result != null && response.result.containsKey(AUTH_CURRENT_USER)) {
      user = response.result.get(AUTH_CURRENT_USER)
    } else if (response.result != null && response.result.containsKey("user")) {
      user = response.result.get("user")
    }

    if (user != null && user is User) {
        setCurrentUser(user)
    }
  }

  private fun _parseAuthResponse(response: UniverseResponse?) {
    if (response?.json == null) {
      // no JSON in the response: we clear credentials and get back into a good state.

      signOut { Handler().postDelayed({
        BusManager.post(BusManager.Bus.UI, AppStateChangedEvent(AppManager.getInstance().appState));
      }, 1000) }
    } else {
      val tokenData = TokenHelper.parseTokenResponse(response)
      UniverseClient.getInstance()
              .setAccessToken(tokenData.accessToken, tokenData.refreshToken, tokenData.accessTokenExpiryDate)
      _parseAndSetCurrentUser(response)
    }
  }

  private fun _refreshCurrentUser() {
    if (UniverseClient.getInstance().hasAccessToken) {
      UniverseClient.getInstance().getCurrentUser { response ->
        if (response.success()) {
          _parseAuthResponse(response)
        }
        // signOut if the access token is rejected
        else if (response.statusCode == 401 && response.jsonErrorMessage != null) {
          // Only these two 401 messages sign the user out; other failures leave the state
          // untouched.
          when {
            response.jsonErrorMessage == "Invalid authentication token." -> signOut {}
            response.jsonErrorMessage?.contains("strategies.doorkeeper.failed") ?: false ->
                signOut {}
          }
        }
      }
    } else {
      // With no token, this clears the stored ID and sets the state to GUEST or UNINITIALIZED.
      setCurrentUser(null)
    }
  }

  private fun setAuthState(authState: AuthState) {
    // Repeated calls with the same state are no-ops, so the log records only changes.
    if (_authState == authState) {
      return
    }
    logDebug(this) { "Set auth state: $authState" }
    _authState = authState
  }

  private fun setCurrentUser(currentUser: User?) {
    setCurrentUserId(currentUser?.id)

    // The object is replaced only when it differs, but analytics and the event run on every call.
    if (_currentUser != currentUser) {
      logDebug(this) {
        "Set current user. Name: ${currentUser?.name}. Email: ${currentUser?.email}" }
      _currentUser = currentUser
    }

    AnalyticsManager.getInstance().updateMetadata()
    BusManager.post(BusManager.Bus.UI, CurrentUserChangedEvent(_currentUser))
  }

  private fun setCurrentUserId(currentUserId: String?) {
    if (currentUserId != null) {
      // Any known user ends guest mode, so the GUEST branch below is not reached afterwards.
      PrefsHelper.removeSkippedAuth()
    }
    if (!TextUtils.equals(_currentUserId, currentUserId)) {
      // An empty ID removes the stored value, yet it is still non-null. For example, "" sets
      // _currentUserId to "" and the state to SIGNED_IN.
      if (!StringHelper.isEmpty(currentUserId)) {
        PrefsHelper.setCurrentUserID(currentUserId)
      } else {
        PrefsHelper.removeCurrentUserID()
      }

      logDebug(this) { "Set current user ID: $currentUserId" }
      _currentUserId = currentUserId
    }

    AnalyticsManager.getInstance().updateMetadata()

    BusManager.post(BusManager.Bus.UI, CurrentUserIdChangedEvent(_currentUserId))
    // For example, a null ID with skippedAuth true gives GUEST; with skippedAuth false it gives
    // UNINITIALIZED.
    setAuthState(when {
      currentUserId != null -> AuthState.SIGNED_IN
      PrefsHelper.skippedAuth -> AuthState.GUEST
      else -> AuthState.UNINITIALIZED
    })
  }

  /*
  Initializer
  */  init {
    _currentUserId = PrefsHelper.currentUserID

    // The stored guest flag is checked before the stored ID, so GUEST wins when both are present.
    if (PrefsHelper.skippedAuth) {
      setAuthState(AuthState.GUEST)
    } else if (_currentUserId != null) {
      setAuthState(AuthState.SIGNED_IN)
    } else {
      setAuthState(AuthState.UNINITIALIZED)
    }

    // Needed for onEventMainThread to receive AccessTokenChangedEvent.
    BusManager.register(BusManager.Bus.UI, this)
  }

  /*
  Companion Object
  */
  companion object : Singleton<AuthManager>({ AuthManager() }) { // wrapper for Singleton
    // The key that _parseAndSetCurrentUser checks first.
    const val AUTH_CURRENT_USER = "current_user"
    const val AUTH_PROVIDER_EMAIL = "email"
    const val AUTH_PROVIDER_JOIN_QR = "qr_code"
  }
}
