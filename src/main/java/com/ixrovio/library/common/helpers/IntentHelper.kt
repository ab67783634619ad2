package com.ixrovio.library.common.helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.ixrovio.library.R
import com.ixrovio.library.common.AppState
import com.ixrovio.library.common.AuthState
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.managers.AuthManager
import com.ixrovio.library.managers.ContextManager
import java.io.Serializable

class IntentHelper
{
    companion object
    {
        var ROOT_ACTIVITY_CLASS: Class<out Activity>? = null

        var AUTH_ACTIVITY_CLASS: Class<out Activity>? = null

        var SIGN_UP_ACTIVITY_CLASS: Class<out Activity>? = null

        /**
         * Key for intent extra with value we wish to provide
         */
        val EXTRA_CONTENT_VALUES = "com.ixrovio.EXTRA_CONTENT_VALUES"

        /**
         * Key for intent extra with request ID
         */
        val EXTRA_ID = "com.ixrovio.EXTRA_ID"

        /**
         * Shared param. It used to be pass data between activities
         */
        private var _sharedParameter: Any? = null

        /**
         * Getter for shared parameter. After this param will be null
         */
        fun getSharedParameter(): Any?
        {
            val sharedParameter = _sharedParameter
            _sharedParameter = null

            return sharedParameter
        }

        /**
         * Starts next activity.
         *
         * @param from context
         * @param clazz next activity
         * @param finishCurrentActivity does current activity should be finished
         * @param contentValue serializable content value. It might be ignored if NULL.
         * @param requestId if we want to know which value we asks this activity to fetch to us we should
         * provide this ID to the next activity.
         * @param sharedParam to pass some shared param.
         */
        fun navigateToActivity(from: Context, clazz: Class<out Activity>, finishCurrentActivity: Boolean = true,
            contentValue: Serializable? = null, requestId: String? = null, sharedParam: Any? = null)
        {
            val intent = Intent(from, clazz)

            if (_sharedParameter != null)
                logDebug {

                    "Shared parameter wasn't read prior to next navigateToActivity call."
                }

            _sharedParameter = sharedParam

            if (contentValue != null)
            {
                intent.putExtra(EXTRA_CONTENT_VALUES, contentValue)
            }

            if (!StringHelper.isEmpty(requestId))
            {
                intent.putExtra(EXTRA_ID, requestId)
            }

            from.startActivity(intent)

            if (from is Activity)
            {
                from.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out)

                if (finishCurrentActivity)
                {
                    from.finish()
                }
            }
        }

        fun finish(from: Activity)
        {
            from.finish()
            from.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out)
        }

        /**
         * Enters the root or auth activity based on the [appState] argument
         */
        fun navigateToAppState(root: Activity, appState: AppState, finishCurrentActivity: Boolean)
        {
            logDebug { "Navigating to app state: $appState" }

            val rootActivity = when (appState)
            {
                AppState.AUTHENTICATED -> ROOT_ACTIVITY_CLASS

                AppState.UNAUTHENTICATED -> AUTH_ACTIVITY_CLASS

                AppState.UPDATE_REQUIRED -> ROOT_ACTIVITY_CLASS

                AppState.UNINITIALIZED -> return
            }

            val newTargetActivity = if (appState == AppState.UNAUTHENTICATED &&
                                    AuthManager.getInstance().authState == AuthState.GUEST)
                                ROOT_ACTIVITY_CLASS
                            else
                                rootActivity

            if (newTargetActivity != null && finishCurrentActivity)
            {
                val i = Intent(ContextManager.getInstance().appContext, newTargetActivity)
                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                root.startActivity(i)
                root.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                root.finish()
            }
        }

        /**
         * Shows activity from any context. Activity shouldn't be null.
         */
        fun presentActivity(clazz: Class<out Activity>, contentValue: Serializable? = null,
            extras: Map<String, String>? = null, sharedParam: Any? = null, flags: Int = 0)
        {
            val context = ContextManager.getInstance().appContext
            val intent = Intent(context, clazz)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    flags

            if (_sharedParameter != null)
                logDebug {

                    "Shared parameter wasn't read prior to next navigateToActivity call."
                }

            _sharedParameter = sharedParam

            if (contentValue != null)
            {
                intent.putExtra(EXTRA_CONTENT_VALUES, contentValue)
            }

            extras?.forEach()
            { e ->
                intent.putExtra(e.key, e.value)
            }

            context.startActivity(intent)
        }

        /**
         * Checks [Intent] availability
         */
        private fun _isIntentAvailable(intent: Intent): Boolean
        {
            val packageManager = ContextManager.getInstance().appContext.packageManager
            val list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

            return list.size > 0
        }

        /**
         * Checks [Intent] availability
         */
        private fun _isIntentAvailable(action: String): Boolean
        {
            return _isIntentAvailable(Intent(action))
        }

        fun presentActivityWithoutAnimation(clazz: Class<out Activity>, extras: Map<String, String>? = null)
        {
            presentActivity(clazz, null, extras, null, Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }

        fun setSharedParameter(sharedParameter: Any?)
        {
            IntentHelper._sharedParameter = sharedParameter
        }
    }
}
