/*
 * Fragment, view and activity helpers: they turn failed API results into on-screen feedback,
 * toggle a view's enabled state, opacity and visibility, parse UTC timestamps, read a token
 * payload, check connectivity and restart an activity as a fresh task. handleApiError is the main
 * path. It chooses between a snackbar with optional retry, an inline field error or warning dialog
 * on LoginFragment, and logout through BaseFragment, based on the network flag and the HTTP code.
 * The helpers share no state.
 */
@file:JvmName("ApiUtils")

package app.ui.helpers

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ui.base.BaseFragment
import com.google.android.material.snackbar.Snackbar
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.TimeZone
import learn.programming.courses.R
import learn.programming.courses.data.network.Resource
import learn.programming.courses.ui.auth.LoginFragment

/**
 * A network error always shows a snackbar, with Retry only when retry is given. On LoginFragment,
 * 400 and 404 mark the email field, and 401 marks the password field when the body mentions
 * "password" and shows the warning dialog otherwise. On other fragments, 400 and 401 call logout,
 * so those fragments must extend BaseFragment or the cast throws ClassCastException.
 */
fun Fragment.handleApiError(
    failure: Resource.Failure,
    retry: (() -> Unit)? = null
) {
    if (failure.isNetworkError) {
        requireView().snakbar("Please check your internet connection", retry)
    } else {
        when (failure.errorCode) {
            400 -> {
                if (this is LoginFragment) {
                    binding.emailAddressForLoginLayout.error =
                        requireContext().getString(R.string.login_error_warning_email)
                } else {
                    (this as BaseFragment<*, *, *>).logout()
                }

            }
            401 -> {
                if (this is LoginFragment) {
                    // A missing body becomes the text "null" through toString(), which has no
                    // "password" in it and so leads to the dialog.
                    val actualResponse = failure.errorBody?.string().toString()

                    if (!actualResponse.contains("password")) {
                        val ERROR_DEVICE_REMOVE = requireContext().getString(R.string.login_error_device_remove)
                        val dialog = Dialog(requireContext())
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        dialog.setContentView(R.layout.dialog_warning)
                        dialog.setCancelable(true)
                        // The params are copied from the window before show() and assigned back
                        // after it, which makes the dialog fill the screen.
                        val lp = WindowManager.LayoutParams()
                        lp.copyFrom(dialog.window!!.attributes)
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT
                        lp.height = WindowManager.LayoutParams.MATCH_PARENT
                        val text = dialog.findViewById<View>(R.id.textViewMsg) as TextView
                        text.text = ERROR_DEVICE_REMOVE

                        val dialogButton = dialog.findViewById<View>(R.id.buttonClose) as View
                        dialogButton.setOnClickListener {

                            dialog.dismiss()
                        }

                        val imgClose = dialog.findViewById<View>(R.id.imageViewClose) as View
                        imgClose.setOnClickListener {
                            dialog.dismiss()
                        }
                        // The transparent window background leaves only the layout's own drawing
                        // visible.
                        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        dialog.show()
                        dialog.window!!.attributes = lp

                    } else {
                        binding.passwordInputLayout.error =
                            requireContext().getString(R.string.login_error_warning_password)
                    }

                } else {
                    (this as BaseFragment<*, *, *>).logout()
                }


            }
            404 -> {
                if (this is LoginFragment) {
                    binding.emailAddressForLoginLayout.error =
                        requireContext().getString(R.string.login_error_warning_email)
                } else {
                    val errorResponse: String? = failure.errorBody?.string()
                    requireView().snakbar("Something went wrong. Please try again")
                }

            }
            else -> {

                val errorResponse = failure.errorBody?.string()

                requireView().snakbar("Something went wrong. Please try again")
            }
        }
    }
}

/**
 * Disabled views are dimmed to half opacity; setAlphaByState below changes only the look and
 * leaves the enabled state alone.
 */
fun View.setEnabledWithAlpha(isEnabled: Boolean) {
    this.isEnabled = isEnabled
    this.alpha = if (isEnabled) 1f else 0.5f
}

fun View.setAlphaByState(isEnabled: Boolean) {
    this.alpha = if (isEnabled) 1f else 0.5f
}

fun String.getFullTimeStamp(): Long {

    // The 'Z' marks UTC, so the time is read in UTC whatever the device's zone. Unparseable
    // input throws ParseException.
    val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
    val date = format.parse(this)

    return if (date != null) {
        date.time
    } else {

        return System.currentTimeMillis() + 7200

    }
}

/**
 * Returns the second dot-separated segment, base64url-decoded (with - and _ in place of + and /)
 * and read as UTF-8 text.
 */
fun decodeJwtPayload(jwtEncoded: String): String? {

    var payload: String? = null
    try {
        val split = jwtEncoded.split(".")
        Log.d("Home", split.toString())

        payload = String(Base64.decode(split[1], Base64.URL_SAFE), Charset.forName("UTF-8"))
    } catch (e: UnsupportedEncodingException) {
        // Left as null when the charset is unavailable
    }
    return payload

}

/**
 * On API 23 and later, the active network counts only if it reports a cellular or Wi-Fi transport,
 * so an Ethernet-only link gives false. Older versions accept any network that is connected or
 * connecting.
 */
fun isNetworkAvailable(context: Context): Boolean {
    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    if (Build.VERSION.SDK_INT >= 23) {

        val networkInfo = connectivityManager.getActiveNetwork()

        if (networkInfo != null) {

            // The network may be gone by now, and then it has no capabilities.
            val capabilities = connectivityManager.getNetworkCapabilities(networkInfo) ?: return false

            return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || capabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_WIFI
            )
        }
        return false

    } else {

        @Suppress("DEPRECATION")
        val networkInfo = connectivityManager.activeNetworkInfo

        @Suppress("DEPRECATION")
        return networkInfo != null && networkInfo.isConnectedOrConnecting
    }
}

/**
 * Returns true when createdAt, read as UTC, is strictly before currentTimeStamp in epoch
 * milliseconds. A createdAt one millisecond earlier gives true, and an equal one gives false. Text
 * that does not parse throws ParseException.
 */
fun isReleaseExpired(createdAt: String, currentTimeStamp: Long): Boolean {


    Log.d("ReleaseData", createdAt)
    val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
    val date = format.parse(createdAt)
    var isValid = false
    if (date != null) {
        Log.d("ReleaseData", "${date.time} => $currentTimeStamp")
        isValid = date.time < currentTimeStamp

    }
    return isValid
}

/**
 * Shows a LENGTH_LONG snackbar on this view, and the Retry action is added only when retry is
 * non-null.
 */
fun View.snakbar(message: String, retry: (() -> Unit)? = null) {
    Snackbar.make(this, message, Snackbar.LENGTH_LONG).also { snackbar ->
        retry?.let {
            snackbar.setAction("Retry") {
                retry()
            }
        }
    }.show()
}

/**
 * NEW_TASK together with CLEAR_TASK clears the current task and starts the target as its only
 * activity, so Back does not return here.
 */
fun <A : Activity> Activity.startNewActivity(activity: Class<A>) {
    Intent(this, activity).also {
        it.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(it)
    }
}

fun View.visible(isVisible: Boolean) {
    // GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
    visibility = if (isVisible) View.VISIBLE else View.GONE
}
