/*
 * Shows the signed-in user's profile, app settings and support actions. createRepository reads the
 * stored auth token, builds the user API with it and pairs that API with the Room user DAO in a
 * UserRepository. It also saves the token in a field that the user observer reads later.
 * onViewCreated fills the profile views from cached users and lets the network user Resource drive
 * the refresh spinner; on success it sets the user's _id from the token payload and saves the user
 * through viewModel.updateUser. Click handlers open other activities, dialogs, an email chooser
 * and logout, while night mode is read once to set the switch and then collected to apply the
 * app-wide mode.
 */
package learn.programming.courses.ui.home.settings

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.lifecycleScope
import app.ui.base.BaseFragment
import app.ui.binding.FragmentSettingsBinding
import app.player.DialogDismissOnClick
import app.ui.helpers.decodeJwtPayload
import coil.Coil
import coil.request.ImageRequest
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.R
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.repository.BaseRepository
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.room.UserDao
import learn.programming.courses.ui.AboutUsActivity
import learn.programming.courses.ui.CreditsActivity
import learn.programming.courses.ui.FaqActivity
import kotlin.random.Random
import settings.DeleteConfirmListener
import settings.RateUsListener
import settings.SettingsViewModel

class SettingsFragment : BaseFragment<SettingsViewModel, FragmentSettingsBinding, BaseRepository>() {
    /**
     * Only createRepository assigns this token, so it stays null until that runs. The Success
     * branch of the user observer decodes it to get the user id.
     */
    private var token: String? = null



    companion object {
        /**
         * Used as a ColorDrawable color, 0 has alpha 0 and is fully transparent, which clears the
         * delete dialog's default window background.
         */
        const val TRANSPARENT = 0
    }

    /**
     * Returns a value from the closed range min..max, both ends included; for example,
     * randomInt(0, 5) gives one of six values. Each call makes a new generator seeded with
     * System.nanoTime, and min greater than max fails the require with IllegalArgumentException.
     */
    private fun randomInt(min: Int, max: Int): Int {
        require(min <= max) { "Illegal Argument" }
        val seed = System.nanoTime()
        val rand = Random(seed)
        return (min..max).random(rand)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A pull asks the view model to reload; the spinner is then turned on and off by the
        // Resource states in the user observer, not here.
        binding.swipeRefreshLayoutProfile.setOnRefreshListener {
                viewModel.refreshProfile()
        }



        //set user data
        viewModel.users.observe(viewLifecycleOwner) { profileData ->
            if (profileData.isNotEmpty()) {
                // Only the first cached user is shown, and an empty list leaves the views
                // unchanged.
                val user = profileData.first()
                //profile image
                val imageView = binding.imageViewUserProfile
                val baseUrl = "https://media.example/"
                // replace removes every "files/" in the stored path before the path is added to
                // the base.
                val urlPath = user.profileImage?.replace("files/", "")
                val fullImageUrl = baseUrl + urlPath

                // The shared Coil loader runs the request asynchronously and shows the placeholder
                // both while loading and on any failure.
                val imageLoader = Coil.imageLoader(imageView.context)
                val request = ImageRequest.Builder(imageView.context).apply {
                    data(fullImageUrl)
                    target(imageView)
                    placeholder(R.drawable.ic_face_placeholder)
                    error(R.drawable.ic_face_placeholder)
                }.build()
                imageLoader.enqueue(request)
                //user name
                binding.textViewUserName.text = user.fullName

                //user email
                binding.textViewUserEmail.text = user.email

                //user phone
                binding.textViewUserPhone.text= user.phone?:"Phone Number"
            }
        }


        //saving the data in database
        viewModel.user.observe(viewLifecycleOwner) {
            // Of the three Resource cases, only Success writes to the database.
            when(it){
                is Resource.Success -> {
                    // the user id is the "_id" field of the decoded token payload
                    val userId=token?.let {token->
                        decodeJwtPayload(token)?.let { payload ->
                            try {
                                // Any failure while reading the payload or its "_id" field becomes
                                // null instead of crashing the observer; a null token or a null
                                // decodeJwtPayload result also gives null.
                                Gson().fromJson(payload, JsonObject::class.java).get("_id").asString
                            } catch (e: Exception) {
                                null
                            }
                        }
                    }
                    // Logs the resolved id, or the text "null" when no id could be read.
                    Log.i("UserInfo", userId.toString())
                    // The id from the token replaces any _id the response carried, even with null,
                    // before updateUser stores the user.
                    it.value.data._id = userId
                    viewModel.updateUser(it.value.data)
                    binding.swipeRefreshLayoutProfile.isRefreshing = false
                }
                is Resource.Loading -> {
                    // Loading turns the spinner on, and both Success and Failure turn it off, so a
                    // refresh ends either way.
                    binding.swipeRefreshLayoutProfile.isRefreshing = true
                }
                is Resource.Failure -> {
                    binding.swipeRefreshLayoutProfile.isRefreshing = false
                }
            }
        }



        //navigate to about us
        binding.cardViewAboutUs.setOnClickListener {
            val intent = Intent(requireContext(), AboutUsActivity::class.java)
            startActivity(intent)
        }


        //navigate to Credits
        binding.linerLayoutCredits.setOnClickListener {
            val intent = Intent(requireContext(), CreditsActivity::class.java)
            startActivity(intent)
        }

        binding.cardDeleteDownload.setOnClickListener {
            // Builds a confirmation dialog from dialog_confirmation. The title and message are set
            // in code, and the size params are prepared here but applied only after show.
            val dialog = Dialog(requireContext())
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_confirmation)
            dialog.setCancelable(true)
            val layoutParams = WindowManager.LayoutParams()
            // copyFrom keeps the window's other attributes, so only width and height change when
            // these params are written back.
            layoutParams.copyFrom(dialog.window!!.attributes)
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT

            val editTextUserInput = dialog.findViewById<EditText>(R.id.editTextConfirm)!!



            // Set the title and message
            val title = dialog.findViewById<TextView>(R.id.textViewTitle)!!
            title.text = "Clear all download ?"
            val message = dialog.findViewById<TextView>(R.id.textViewMsg)!!
            message.text = "All download video will be deleted from this device"


            val buttonYes = dialog.findViewById<AppCompatButton>(R.id.buttonDelete)!!
            // The listener gets the button, this fragment, the input field, both text views and
            // the dialog, so the confirm step and the dismissal are handled there.
            buttonYes.setOnClickListener(DeleteConfirmListener(buttonYes,this,editTextUserInput,message,dialog,title))

            val buttonCancel=dialog.findViewById<AppCompatButton>(R.id.buttonCancel)!!
            buttonCancel.setOnClickListener(DialogDismissOnClick(dialog))


            dialog.window?.setBackgroundDrawable(ColorDrawable(TRANSPARENT))
            dialog.show()
            // Writing the attributes after show() makes the shown dialog fill the screen in both
            // directions.
            dialog.window!!.attributes = layoutParams
        }
        //navigate to FAQ
        binding.cardViewAnnouncement.setOnClickListener {
            val intent = Intent(requireContext(), FaqActivity::class.java)
            startActivity(intent)
        }
        binding.linerLayoutLogout.setOnClickListener {
            // On each click, logout() runs first and then viewModel.logoutUser().
            logout()
            viewModel.logoutUser()

        }

        //send report
        binding.cardViewAdd.setOnClickListener{
            // Builds a delimited block with the OS release, brand, model and manufacturer from
            // Build, plus fixed app version text, to use as the email body.
            val device  = "\n ----------start-----------------\n" +
                    " Please don't remove this information\n" +
                    " Device OS: Android \n" +
                    " Device OS version: " + Build.VERSION.RELEASE + "\n" +
                    " App Version: 0.1.1\n" +
                    " App Version Code: 12\n" +
                    " Device Brand: " + Build.BRAND + "\n" +
                    " Device Model: " + Build.MODEL + "\n" +
                    " Device Manufacturer: " + Build.MANUFACTURER + "\n" +
                    " -----------end-----------------\n "

            // ACTION_VIEW uses a bare mailto: URI, and the recipient, subject and body go in
            // extras; createChooser asks for an email app every time instead of using a remembered
            // default.
            val emailIntent=Intent(Intent.ACTION_VIEW, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
                .putExtra(Intent.EXTRA_SUBJECT, "app-issue")
                .putExtra(Intent.EXTRA_TEXT,device)
            startActivity(Intent.createChooser(emailIntent,"Choose email client"))
        }
        //Rate US
        binding.linerLayoutRateUs.setOnClickListener {
            // The layout is inflated with no parent and set as the AlertDialog's view. The window
            // background is made transparent after show, once the window exists.
            val builder = AlertDialog.Builder(activity)
            val inflater = layoutInflater
            val view = inflater.inflate(R.layout.dialog_rate_us, null)
            builder.setView(view)
            val dialog = builder.create()
            dialog.show()

            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            val notNowTextView = view.findViewById<View>(R.id.textViewNotNow)!!
            // Both dialogs use DialogDismissOnClick, which only receives the dialog.
            notNowTextView.setOnClickListener(DialogDismissOnClick(dialog))
            val rateUsTextView = view.findViewById<View>(R.id.buttonRateUs)!!
            // RateUsListener gets this fragment and the dialog, so the rate action and the
            // dismissal are handled there.
            rateUsTextView.setOnClickListener(RateUsListener(this, dialog))

        }


        //quote print
        var index = 1
        // Each pass draws one number in 0..5 and shows its quote; the last of the five passes
        // stays.
        while (index<=5) {
            // Every value in 0..5 matches exactly one branch, so each pass sets the text; for
            // example, pick 3 shows the fourth quote.
            val pick = randomInt(0, 5)
            if (pick==0){
                binding.textViewQuote.text="“It’s harder to read code than to write it.” — Joel Spolsky"
            }else if (pick==1){
                binding.textViewQuote.text="“First, solve the problem. Then, write the code.” – John Johnson"
            }else if (pick==2){
                binding.textViewQuote.text="“Make it work, make it right, make it fast.” – Kent Beck"
            }else if (pick==3){
                binding.textViewQuote.text="“Before software can be reusable it first has to be usable.” – Ralph Johnson"
            }else if (pick==4){
                binding.textViewQuote.text="“Talk is cheap. Show me the code.” ― Linus Torvalds "
            }else if (pick==5){
                binding.textViewQuote.text="“Truth can only be found in one place: the code.” ― Robert C. Martin"
            }
            index++
        }
        //change theme mode
         runBlocking {
             // runBlocking waits on the calling thread for the first stored value. firstOrNull
             // gives null if the flow ends empty, and null leaves the switch unchecked.
             userPreferences.nightMode.firstOrNull()
         }.also {
             binding.dayNightMode.isChecked=it?:false
         }
        binding.dayNightMode.setOnClickListener{
            lifecycleScope.launch {
                // Stores the switch's checked state after the click in a coroutine tied to the
                // fragment's lifecycle; the collector below then applies it.
                userPreferences.toggleNightMode(binding.dayNightMode.isChecked)
            }
        }
        // Each emitted value sets the app-wide default mode, and both null and false map to
        // MODE_NIGHT_NO. launchWhenStarted pauses collection while the view is below STARTED.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            userPreferences.nightMode.collectLatest { isNightMode ->
                AppCompatDelegate.setDefaultNightMode(
                    if (isNightMode == true) {
                        AppCompatDelegate.MODE_NIGHT_YES
                    } else {
                        AppCompatDelegate.MODE_NIGHT_NO
                    }
                )
            }
        }

    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSettingsBinding {
        // The binding is inflated with attachToParent false, and the view is returned for the
        // fragment to use.
        return FragmentSettingsBinding.inflate(inflater, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * This hook does nothing here.
     */
    override fun onViewDestroyed() {
    }

    override fun createRepository(): BaseRepository {
         // Blocks until authToken emits. first() throws NoSuchElementException if the flow ends
         // without a value, and the token is kept for the user observer.
         token = runBlocking { userPreferences.authToken.first() }
        val userApi=remoteDataSource.buildApi(UserApi::class.java, token)
        // The cast requires the application object to be App; any other class throws
        // ClassCastException.
        val userDao: UserDao = (requireContext().applicationContext as App).getDatabase().userDao()
        return UserRepository(userApi,userDao)
    }



    /**
     * Gives BaseFragment the view model class to create for this fragment.
     */
    override fun getViewModelClass(): Class<SettingsViewModel> =
        SettingsViewModel::class.java

}
