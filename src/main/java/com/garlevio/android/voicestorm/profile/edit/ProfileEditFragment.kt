/*
 * Edits a user's profile: it shows the profile image and a list of profile fields held by an
 * activity-scoped ProfileEditViewModel, lets the user pick or capture a new image, and saves the
 * changes. onCreate gets the view model and starts loading fields, and onCreateView binds the
 * adapter, registers this fragment as the view model's callback and attaches LiveData observers.
 * Picking an image runs through a branch dialog, MediaPickerFragment, an optional size dialog,
 * resizing and a crop screen, whose result sets imageUri. save() can start an image upload through
 * ProfileTaskFragment and a user post through the view model, with saveCount and isSaving tracking
 * the outstanding work. close() ends the activity with RESULT_OK if anything was edited.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.garlevio.android.voicestorm.activity.BaseActivity
import com.garlevio.android.voicestorm.activity.Callback
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.ConfirmChangesFragment
import com.garlevio.android.voicestorm.activity.FragmentCallback
import com.garlevio.android.voicestorm.activity.MessageDialogFragment
import com.garlevio.android.voicestorm.activity.MediaPickerFragment
import com.garlevio.android.voicestorm.activity.NavigationHelper
import com.garlevio.android.voicestorm.activity.NavigationHelper.ScreenTarget
import com.garlevio.android.voicestorm.BranchDialog
import com.garlevio.android.voicestorm.databinding.ProfileEditBinding
import com.garlevio.android.voicestorm.BundleBuilder
import com.garlevio.android.voicestorm.ItemDecorations
import com.garlevio.android.voicestorm.util.ErrorMessages
import com.garlevio.android.voicestorm.util.FileUtils
import com.garlevio.android.voicestorm.util.ProfileField
import com.garlevio.android.voicestorm.util.Utilities
import com.garlevio.android.voicestorm.profile.ProfileTaskFragment
import com.garlevio.android.voicestorm.profile.model.ProfileRepository
import com.garlevio.dsapi.v1.AuthHelper.SessionManager as DsApiHelper
import com.garlevio.dsapi.v1.DsApiCurrentUser
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiSettings
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.uipath.hq.garlevio.R

class ProfileEditFragment : ConfirmChangesFragment(), MessageDialogFragment.ButtonCallback,
  ProfileFieldAdapter.EventListener, ProfileEditViewModel.Callback {
  /**
   * Set in onCreateView, and every access uses !!, so any method that touches views needs the view
   * to exist.
   */
  private var binding: ProfileEditBinding? = null
  private var profileFieldAdapter: ProfileFieldAdapter? = null
  private lateinit var profileEditViewModel: ProfileEditViewModel

  /**
   * Cropped image chosen on this screen; when non-null, save() uploads it. It is kept across
   * re-creation through the instance state.
   */
  private var imageUri: Uri? = null
  /**
   * Number of image uploads save() started that have not reported back; onSaveImage decrements it
   * and closes at zero.
   */
  private var saveCount = 0
  /**
   * Decides the result code in close(); a field change or a save that started work sets it.
   */
  private var isEdited = false
  /**
   * True while a save is running; the LiveData observers close the screen only when it is set.
   */
  private var isSaving = false
  /**
   * Time the progress dialog was last shown, used by showProgress to delay a quick dismissal.
   */
  private var progressShownAtTime: Long = 0
  /**
   * Task handed over by onRequestError, run again by onMUCResult when that flow returns RESULT_OK.
   */
  private var errorForThisTask: Runnable? = null


   override fun onCreate(savedInstanceState: Bundle?) {
     super.onCreate(savedInstanceState)

     // Give me my options in the activity bar...
     setHasOptionsMenu(true)

     // Get view-model and load data...
     profileEditViewModel = ViewModelProviders.of(baseActivity!!).get(ProfileEditViewModel::class.java)
     // Runs on every onCreate, including after re-creation; onProfileFieldsLoaded later hides the
     // loading progress shown in onCreateView.
     profileEditViewModel.loadProfileFields()
   }

   // This is how we keep the picked image when the fragment is re-created
   override fun onSaveInstanceState(outState: Bundle) {
     super.onSaveInstanceState(outState)
     if (imageUri != null) {
       // Same key that onCreateView reads back, so a picked image survives re-creation.
       outState.putParcelable("com.garlevio.android.voicestorm.ImageUri", imageUri)
     }
   }

   // this nulls the title bar in nav bar of this activity,
   // removes the keyboard
   // and sets the cross as the navigation icon
   override fun onCreateOptionsMenu(menu: Menu,
                                       inflater: MenuInflater) {
     super.onCreateOptionsMenu(menu, inflater)
     baseActivity!!.title = null;

     // hide keyboard
     baseActivity!!.hideKeyboard(null)

     // change nav icon to cross
     val actionBar: ActionBar? = baseActivity!!.supportActionBar
     if (actionBar != null) {
       actionBar.setHomeAsUpIndicator(R.drawable.ic_cross)
     }
   }

  /**
   * Uses viewLifecycleOwner so the observers go away with the view; onCreateView calls this each
   * time a view is created.
   */
  private fun setupLiveData() {
    profileEditViewModel.selectedUserLiveData.observe(viewLifecycleOwner, Observer { user ->
      // If the edited user is the logged in user, update the local copy of the logged in user.
      if (user.id == DsApiHelper.getInstance(context).currentUser.id) {
        // Keeps the session's copy of the signed-in user in step with what the server returned.
        DsApiHelper.getInstance(context).currentUser.setUser(user)
      }
      // With profile fields edited, the screen is not closed here; it stays open until
      // selectedUserProfileLiveData emits while isSaving is set.
      if( profileEditViewModel.isUserProfileEdited) {
        // Refresh profile data.
        ProfileRepository.instance.refreshProfile(profileEditViewModel.user!!.id)
      } else {
        if( isSaving) {
          // close only when all saving activities are done.
          close()
        }
      }
    })
    profileEditViewModel.selectedUserProfileLiveData.observe(viewLifecycleOwner, Observer { _ ->
      if(isSaving) {
        // close only when all saving activities are done.
        close()
      }
    })
    profileEditViewModel.profileError.observe(viewLifecycleOwner, Observer { error ->
      if (profileEditViewModel.isUserProfileEdited) {
        // A profile load failure shows a default message and passes a callback for "getProfile" as
        // the point to resume at; otherwise the error is shown with no default and no resume
        // callback.
        onDsApiError(true, getString(R.string.profile_load_error_default),
          createCallback("getProfile"), error)
      }  else {
        onDsApiError(true,null,null,error)
      }
    })
  }

   override fun onCreateView(
     inflater: LayoutInflater,
     container: ViewGroup?,
     savedInstanceState: Bundle?
   ): View {
     binding = ProfileEditBinding.inflate(inflater, container, false)
     binding!!.profile = this@ProfileEditFragment
     // A URI restored from saved state wins over the current user's stored image URL; an empty
     // result leaves the image query unset.
     var imageUrl: String? = DsApiHelper.getInstance(context).getCurrentUser().getImageUrl()
     if (savedInstanceState != null) {
       imageUri = savedInstanceState.getParcelable("com.garlevio.android.voicestorm.ImageUri")
       if(imageUri != null) {
         imageUrl = imageUri!!.toString()
       }
     }
     if (!TextUtils.isEmpty(imageUrl)) {
       binding!!.setQuery(imageUrl)
     }

     // if image editing is not allowed, prevent click event on image view
     // and hide overlay on image view
     if (DsApiSettings.getInstance().settings.enableEditProfileImage) {
       binding!!.profileEditImageContainer.isEnabled = true
       binding!!.profileEditCamera.visibility = View.VISIBLE
     } else {
       binding!!.profileEditImageContainer.isEnabled = false
       binding!!.profileEditCamera.visibility = View.GONE
     }
     profileFieldAdapter = ProfileFieldAdapter(profileEditViewModel)
     binding!!.profileFieldRecyclerView.adapter = profileFieldAdapter
     binding!!.profileFieldRecyclerView.isNestedScrollingEnabled = false
     binding!!.profileFieldRecyclerView.addItemDecoration(
       ItemDecorations(
         Utilities.dpToPx(context!!, 1f), ContextCompat.getColor(baseActivity!!, R.color.divider)
       )
     )
     profileFieldAdapter!!.setEventListener(this)
     // Registered before the isDataLoaded check, so onProfileFieldsLoaded can hide the progress
     // shown just below.
     profileEditViewModel.setCallback(this)
     // When the view model already holds data, for example after re-creation, no loading progress
     // is shown.
     if (!profileEditViewModel.isDataLoaded) {
       showProgress(getString(R.string.progress_bar_loading), true)
     }
     setupLiveData()
     return binding!!.getRoot()
   }

   // Branch IDs are handled in onPickImageBranch: 4 picks an image, 5 takes a photo
   @CallbackKeep
   fun onImageClick(v: View) {
     val builder: BranchDialog.Builder = BranchDialog.newBuilder()
     builder.addBranch(R.string.pick_image_choose_image, 4)
     builder.addBranch(
       R.string.pick_image_take_photo,
       5
     )
     // The branch dialog reports the chosen ID to onPickImageBranch.
     builder.setCallback(createCallback("onPickImageBranch"))
     builder.show(fragmentManager)
   }

   /**
    * Reached after resizing; opens the crop screen with request code 1111, whose result
    * onActivityResult handles.
    */
   @CallbackKeep fun onResizeImage(imageUri: Uri) {
    val bundleBuilder: BundleBuilder = BundleBuilder.create()
    bundleBuilder.put("com.garlevio.android.voicestorm.ImageUri", imageUri)
    startActivityForResult(
      NavigationHelper.createIntent(
        activity,
        ScreenTarget.ImageCrop,
        bundleBuilder.build(),
        Intent.FLAG_ACTIVITY_CLEAR_TOP
      ), 1111
    )
  }


  @CallbackKeep
  override fun onDialogButtonPressed(args: Bundle) {
    // Positive button of the oversized-image dialog built in onPickImage; the URI comes from the
    // arguments added there and is resized with the same limit.
    val which: Int = args.getInt(MessageDialogFragment.BUTTON_WHICH)
    if (which == DialogInterface.BUTTON_POSITIVE) {
      val mediaPickerFragment = MediaPickerFragment.getOrAddInstance(fragmentManager!!)
      val imageUri = args.getParcelable<Parcelable>("com.garlevio.android.voicestorm.ImageUri") as Uri
      val callback: Callback = createCallback("onResizeImage")
      mediaPickerFragment.resizeImage(
        imageUri,
        5242880,
        callback
      )
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Results other than RESULT_OK and codes other than 1111 are ignored. The crop screen is
    // expected to return an intent carrying the cropped URI, which replaces the shown image.
    if (resultCode == AppCompatActivity.RESULT_OK) {
      // 1111 is the request code of the image crop screen
      if (requestCode == 1111) {
        imageUri = data!!.getParcelableExtra("com.garlevio.android.voicestorm.ImageUri")
        binding!!.setQuery(imageUri!!.toString())
      }
    }
  }

  override fun validateField(
    profileField: EditableProfileField,
    position: Int
  ): String? {
    // Returns the view model's error message for this field, or null when the edit is accepted.
    return profileEditViewModel.getErrorMessageIfInvalidEdit(profileField)
  }

  override fun onItemClicked(
    profileField: ClickableProfileField,
    position: Int
  ) {
    val targetClass: Class<*>? = profileField.targetClass
    // Fields with no target class, or calls made while detached, do nothing.
    if (targetClass == null || fragmentManager == null) {
      return
    }
    try {
      val transaction: FragmentTransaction = fragmentManager!!.beginTransaction()
      transaction.setCustomAnimations(
        R.anim.slide_left_enter,  // enter
        R.anim.slide_left_exit,  // exit
        R.anim.slide_right_enter,  // popEnter
        R.anim.slide_right_exit
      ) // popExit
      // The four known screens are built with their factories and given the field ID and a
      // back-stack tag; any other class is created with its no-argument constructor and added
      // under a null back-stack name.
      if (targetClass == TargetEditFragment::class.java) {
        transaction.replace(
          R.id.container,
          TargetEditFragment.newInstance(profileField.id)
        )
        transaction.addToBackStack(TargetEditFragment.getFragmentTag())
      } else if (targetClass == DivisionsFragment::class.java) {
        transaction.replace(R.id.container, DivisionsFragment())
        transaction.addToBackStack(DivisionsFragment.getFragmentTag())
      } else if (targetClass == ProfileQuestionSelectEditFragment::class.java) {
        transaction.replace(
          R.id.container,
          ProfileQuestionSelectEditFragment.companion.newInstance(profileField.id)
        )
        transaction.addToBackStack(ProfileQuestionSelectEditFragment.companion.getTag())
      } else if (targetClass == FreeTextInput::class.java) {
        transaction.replace(R.id.container, FreeTextInput.newInstance(profileField.id))
        transaction.addToBackStack(FreeTextInput.getFragmentTag())
      } else {
        val newFragment: Fragment = profileField.targetClass!!.newInstance() as Fragment
        transaction.replace(R.id.container, newFragment)
        transaction.addToBackStack(null)
      }
      transaction.commit()
    } catch (e: java.lang.Exception) {
      e.printStackTrace()
    }
  }

  override fun onProfileFieldsLoaded(profileFields: List<ProfileField>) {
    showProgress(null, false)
    profileFieldAdapter!!.notifyDataSetChanged()
  }

  override fun onProfileFieldChanged(position: Int, profileField: ProfileField) {
    isEdited = true
    // Redraws only the changed row and marks the screen as edited for the result code.
    profileFieldAdapter!!.notifyItemChanged(position)
  }

  override fun onBackPressed(): Boolean {
    // Runs only when the superclass has not consumed the press; edited profile fields are saved,
    // otherwise the screen closes. The press is always reported as handled.
    if (!super.onBackPressed()) {
      if (profileEditViewModel.isUserProfileEdited) {
        save()
      } else {
        isSaving = false
        close()
      }
    }
    return true
  }

  override fun shouldShowConfirmDialog(): Boolean {
    // Asks for confirmation only when a profile field was edited.
    return profileEditViewModel.isAnyProfileFieldEdited
  }

  override fun onClickNo() {
    close()
  }

  override fun onClickSave() {
    save()
  }

  /**
   * Resets the saving state and image click, hides progress, then finishes the activity with OK if
   * isEdited is set, else canceled.
   */
  fun close() {
    isSaving = false
    setImageClickable(true)
    showProgress(null, false)
    baseActivity!!.setResult(if (isEdited) AppCompatActivity.RESULT_OK else BaseActivity.RESULT_CANCELED)
    baseActivity!!.finish()
    baseActivity!!.hideKeyboard(null)
  }

  fun save() {
    // Invalid fields stop the save before any work starts.
    if(!profileEditViewModel.areProfileFieldsValid()) {
      return
    }

    baseActivity.hideKeyboard(null)
    // Example: with a new image and an edited name, saveCount becomes 1 and postUser is called, so
    // progress is shown; when onSaveImage brings saveCount to 0 the screen closes.
    saveCount = 0

    if (imageUri != null) {
      saveCount++
      val dsApiHelper: DsApiHelper = DsApiHelper.getInstance(context)
      val currentUser: DsApiCurrentUser = dsApiHelper.currentUser
      // Attaches the current user's image URL to the callback for onSaveImage.
      val callback: FragmentCallback = createCallback("onSaveImage").setArgs(currentUser.imageUrl)
      val profileTaskFragment: ProfileTaskFragment =
        ProfileTaskFragment.getOrCreate(fragmentManager!!)
      profileTaskFragment.saveImage(context!!, imageUri!!, callback)
    }

    if (profileEditViewModel.isUserInfoEdited) {
      val firstName = profileEditViewModel.firstNameProfileField.value
      val lastName = profileEditViewModel.lastNameProfileField.value
      val phoneNumber = profileEditViewModel.phoneNumberProfileField.value
      profileEditViewModel.postUser(firstName,lastName,phoneNumber)
      isSaving = true
    }

    // When there is no image to upload and no user info edit, the screen closes at once without
    // setting isEdited.
    if (saveCount <= 0 && !profileEditViewModel.isUserInfoEdited) {
      close()
      return
    }
    isEdited = true
    setImageClickable(false)
    showProgress(getString(R.string.progress_bar_saving), true)
    isSaving = true
  }

  @CallbackKeep
  private fun onPickImageBranch(branchId: Int) {
    val mediaPickerFragment = MediaPickerFragment.getOrAddInstance(fragmentManager!!)
    val callback = createCallback("onPickImage")
    // 4 opens the image picker and 5 the camera, both reporting to onPickImage; 6 and 7 are
    // ignored and any other ID is only logged.
    when (branchId) {
      4 -> {
        mediaPickerFragment.pickImage(callback)
      }
      5 -> {
        mediaPickerFragment.captureImage(true, callback)
      }
      6, 7 -> {
        // no action for these branches
      }
      else -> {
        Log.e(fragmentTag, "onPickImageBranch: unknown branch ID: $branchId")
      }
    }
  }

  @CallbackKeep
  private fun onPickImage(resultCode: Int, imageUri: Uri?) {
    // A result other than RESULT_OK, such as a cancel, does nothing; a null URI with OK shows a
    // load-error alert.
    if (resultCode == AppCompatActivity.RESULT_OK) {
      if (imageUri != null) {
        // 5242880 bytes is the largest image accepted without resizing
        if (5242880 < FileUtils.getFileSize(
            context, imageUri
          )
        ) {
          val dialog = MessageDialogFragment.newInstance(
            null,
            getString(R.string.profile_image_size_exceeded_error),
            null
          )
          dialog.setPositiveText(getString(R.string.image_resize))
          dialog.setNegativeText(getString(R.string.cancel))
          val b: BundleBuilder = BundleBuilder.create()
          b.put("com.garlevio.android.voicestorm.ImageUri", imageUri)
          dialog.addArguments(b.build())
          dialog.setCallbackForFragment(this, this)
          dialog.show(fragmentManager!!, MessageDialogFragment.FRAGMENT_TAG)
        } else {
          // Posted to the root view, so the resize starts after the current callback has returned;
          // both paths then reach onResizeImage and the crop screen.
          binding!!.root.post {
            MediaPickerFragment.getOrAddInstance(
              fragmentManager!!
            )
              .resizeImage(
                imageUri,
                5242880,
                createCallback("onResizeImage")
              )
          }
        }
      } else {
        MessageDialogFragment.showAlert(
          activity, ErrorMessages.getStringOrDefault(
            context, R.string.error_load_image
          ), true
        )
      }
    }
  }

  @CallbackKeep
  private fun onSaveImage(
    url: String?,
    imageData: Bitmap?,
    response: DsApiResponse<DsApiSuccess?>
  ) {
    // Decremented before the result check, so a failed upload also stops counting as outstanding.
    saveCount--
    if (DsApiUtilities.hasResult(response)) {
      // On success the local copy of the user points at the local image URI, and the screen closes
      // once no uploads remain.
      DsApiCurrentUser.getInstance().setImageUrl(imageUri!!.toString())
      if (saveCount == 0) {
        close()
      }
    } else {
      onDsApiError(true, null, null, response.error)
    }
  }

  override fun onRequestError(
    errorResponse: DsApiResponse<*>,
    errorForThisTask: Runnable
  ) {
    // Stored so onMUCResult can run the failed task again.
    this.errorForThisTask = errorForThisTask
    // When handleApiError does not take the error, a generic alert is shown instead.
    if (!handleApiError(errorResponse.error)) {
      MessageDialogFragment.showAlert(
        baseActivity, ErrorMessages.getErrorMessageOrDefault(
          baseActivity,
          null
        ), false
      )
    }
  }


    override fun onMUCResult(resultCode: Int, data: Intent): Boolean {
      if (resultCode == AppCompatActivity.RESULT_OK) {
        // On OK with a stored task, the task runs again and the result counts as handled;
        // otherwise the superclass decides.
        if (errorForThisTask != null) {
          errorForThisTask!!.run()
          return true
        }
      }
      return super.onMUCResult(resultCode, data)
    }

  override fun onDsApiError(
    showDialog: Boolean,
    defaultErrorMsg: String?,
    resumeAtMethod: Callback?,
    vararg errors: DsApiError
  ): Boolean {
    // Makes the image clickable again and hides progress before the superclass shows the error, so
    // a failed save leaves the screen usable.
    setImageClickable(true)
    showProgress(null, false)
    return super.onDsApiError(showDialog, defaultErrorMsg, resumeAtMethod, *errors)
  }

  // Enables or disables clicks on the profile image container
  private fun setImageClickable(clickable: Boolean) {
    binding!!.profileEditImageContainer.isClickable = clickable
  }

  override fun showProgress(message: String?, show: Boolean) {
    if (show) {
      progressShownAtTime = java.lang.System.currentTimeMillis()
      MessageDialogFragment.showInActivity(baseActivity, message, false)
    } else {

      // Prevent a quick flash if showProgress(true), showProgress(false) are called in quick
      // succession.
      if (java.lang.System.currentTimeMillis() - progressShownAtTime < 500) {
        binding!!.root.postDelayed({
          MessageDialogFragment.dismissDialog(
            fragmentManager
          )
        }, 500)
      } else {
        MessageDialogFragment.dismissDialog(fragmentManager)
      }
    }
  }

  companion object {
    fun getTag(): String {
      return fragmentTag
    }

    /**
     * Class name plus ".FRAGMENT_TAG", used for the log in onPickImageBranch and returned by
     * getTag.
     */
    private val fragmentTag = ProfileEditFragment::class.java.name + ".FRAGMENT_TAG"
  }

}
