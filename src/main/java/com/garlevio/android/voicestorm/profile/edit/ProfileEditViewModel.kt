/*
 * Builds and maintains the rows of a profile edit screen and writes edited user data back through
 * ProfileRepository. loadProfileFields runs on a background executor and appends rows to
 * profileFields in display order: the cached name and phone rows first, then divisions when
 * enabled, then confirmable targets, the time zone and publicly visible profile questions. Results
 * and failures go to the Callback through uiHandler, and each failure carries a Runnable that
 * reruns the whole load. After the user picks new values, the update methods rewrite one row's
 * values and report its position. setCallback must be called before any result is delivered,
 * because the callback is dereferenced with !!.
 */
package com.garlevio.android.voicestorm.profile.edit

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.customviews.DivisionsView
import com.garlevio.android.voicestorm.network.UiHandler
import com.garlevio.android.voicestorm.network.UiHandlerSingleton
import com.garlevio.android.voicestorm.profile.data.DivisionRepository
import com.garlevio.android.voicestorm.profile.model.ProfileRepository
import com.garlevio.android.voicestorm.util.ProfileField
import com.garlevio.android.voicestorm.util.Utilities
import com.garlevio.dsapi.v1.DsApiCurrentUser
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiSettings
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiCommunitySettings
import com.garlevio.dsapi.v1.type.DsApiDivision
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPhoneNumber
import com.garlevio.dsapi.v1.type.DsApiProfile
import com.garlevio.dsapi.v1.type.DsApiProfileQuestion
import com.garlevio.dsapi.v1.type.DsApiTargetDefinitionInfo
import com.garlevio.dsapi.v1.type.DsApiTargetInfo
import com.garlevio.dsapi.v1.type.DsApiTimeZone
import com.garlevio.dsapi.v1.type.DsApiUser
import com.uipath.hq.garlevio.R
import java.util.Arrays
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Dependencies are read once, in init, from DefaultDependencyProvider. Later calls to the
 * provider's singletons are not reflected here.
 */
open class ProfileEditViewModel : ViewModel() {
  /**
   * Each call to loadProfileFields takes a pool thread, so the load never blocks the caller.
   */
  private val executor: Executor = Executors.newCachedThreadPool()
  private var callback: Callback? = null
  private lateinit var communityInfo: DsApiCommunitySettings
  lateinit var firstNameProfileField: EditableProfileField
    private set
  lateinit var lastNameProfileField: EditableProfileField
    private set
  lateinit var phoneNumberProfileField: EditableProfileField
    private set
  private var timeZoneProfileField: ClickableProfileField? = null
  private lateinit var uiHandler: UiHandler
  private var divisionsProfileField: ClickableProfileField? = null
  private lateinit var stringProvider: StringProvider

  private lateinit var settings: DsApiSettings

  internal lateinit var user: DsApiUser
  /**
   * A copy-on-write list lets the UI iterate the rows while the worker thread appends them. The
   * position reported to the callback is the index in this list.
   */
  val profileFields: MutableList<ProfileField> = CopyOnWriteArrayList()
  private var targetProfileFields: MutableList<ClickableProfileField>? = null
  private var questionsProfileFields: MutableList<ClickableProfileField>? = null
  /**
   * Set by every update method that finds its row. No shown code resets it, so it stays true after
   * the first update.
   */
  private var userProfileEdited = false

  var isDataLoaded = false
    private set

  init {
    initWith(DefaultDependencyProvider())
  }

  private fun initWith(dependencyProvider: DependencyProvider) {
    user = dependencyProvider.user
    settings = dependencyProvider.settings
    communityInfo = dependencyProvider.communitySettings
    uiHandler = dependencyProvider.uiHandler
    stringProvider = dependencyProvider.stringProvider
  }

  fun loadProfileFields() {
    executor.execute {
      // Clearing the list and the loaded flag first lets the retry Runnables start from an empty
      // list.
      profileFields.clear()
      isDataLoaded = false
      loadCachedUserData()

      if (settings.communitySettings.enableDivisions) {
        // The divisions row is added only when divisions are enabled in the settings and
        // DivisionsView.hasUserDivisions accepts the repository's division list.
        if (DivisionsView.hasUserDivisions(DivisionRepository.INSTANCE.getDivisions().result)) {
          if (user.divisions != null) {
            // The "it = n" entries are placeholders, one per division, and the loop overwrites
            // each one. For example, two divisions give ["it = 0", "it = 1"], which then become
            // both division names.
            val divisionsNames = Array(user.divisions.size) { "it = $it" }

            // Fill divisions names
            for (i in user.divisions.indices) {
              divisionsNames[i] = user.divisions[i].name
            }
            divisionsProfileField = ClickableProfileField(
              getString(R.string.profile_field_divisions),
              *divisionsNames
            )
          } else {
            // A user with null divisions still gets the row, showing a single empty value.
            divisionsProfileField = ClickableProfileField(
              getString(R.string.profile_field_divisions),
              ""
            )
          }

          divisionsProfileField!!.setSelectActivityClass(DivisionsFragment::class.java)
          // The string resource id also serves as the request code, so results can be matched back
          // to this row.
          divisionsProfileField!!.setRequestCode(R.string.profile_field_divisions)
          addProfileField(divisionsProfileField)
        }
      }
      // Make request for target fields
      val targetDefinitionIdsInOrderResponse =
        ProfileRepository.instance.getTargetDefinitionIdsInOrder(user.id)
      // If the target id list fails, the time zone and questions are skipped and only the error,
      // with a retry, is posted.
      if (DsApiUtilities.hasResult(targetDefinitionIdsInOrderResponse)) {
        targetProfileFields = ArrayList()
        val ids: List<Long> = targetDefinitionIdsInOrderResponse.result

        // Fill the target profile fields with the values from id's
        for (id in ids) {
          val targetDefinition = ProfileRepository.instance.getTargetDefinition(id)
          // Only definitions flagged for user confirmation become rows. Other ids are still
          // fetched and then dropped.
          if (targetDefinition.getUserConfirmation) {
            val targetField = ClickableProfileField(
              targetDefinition.name,
              *getSelectedTargetsName(targetDefinition).toTypedArray()
            )
            // The stored id is what updateTargetProfileField matches against.
            targetField.id = targetDefinition.id
            targetField.setSelectActivityClass(TargetEditFragment::class.java)
            addProfileField(targetField)
            targetProfileFields!!.add(targetField)
          }
        }

        // Make request for time zones
        val timeZonesResponse =
          ProfileRepository.instance.getTimeZones(user.timeZone)
        // A failed time zone request posts an error but does not stop the load. The questions are
        // still requested, so the callback can get both onRequestError and onProfileFieldsLoaded.
        if (DsApiUtilities.hasResult(timeZonesResponse)) {
          timeZoneProfileField = ClickableProfileField(
            getString(R.string.profile_field_time_zone),
            ProfileRepository.instance.getUserSelectedTimeZone().fullName
          )
          timeZoneProfileField!!.setSelectActivityClass(TimeZonePicker::class.java)
          timeZoneProfileField!!.setRequestCode(R.string.profile_field_time_zone)
          addProfileField(timeZoneProfileField)
        } else {
          uiHandler.post(Runnable {
            callback!!.onRequestError(
              timeZonesResponse,
              Runnable { loadProfileFields() }
            )
          })
        }


        // Make request for profile questions
        val questionIdsInOrderResponse =
          ProfileRepository.instance.getProfileQuestionIdsInOrder(user.id)
        if (DsApiUtilities.hasResult(questionIdsInOrderResponse)) {
          questionsProfileFields = ArrayList()
          val ids = questionIdsInOrderResponse.result

          // Fill the profile question fields with the values from id's
          for (id in ids) {
            val questionAndAnswers = ProfileRepository.instance.getProfileQuestion(id)
            val question = questionAndAnswers.question
            // Questions that are not publicly visible get no row.
            if (question.isPubliclyVisible) {
              val questionField = ClickableProfileField(
                question.name,
                *getSelectedAnswers(questionAndAnswers)
              )
              // Free-text questions open FreeTextInput. Single- and multiple-answer questions open
              // the selection fragment.
              questionField.setSelectActivityClass(
                if (questionAndAnswers.question.questionType == DsApiEnums.ProfileQuestionTypeEnum.FreeText) FreeTextInput::class.java else ProfileQuestionSelectEditFragment::class.java
              )
              // Every question row shares request code 150. Rows are told apart by the id set
              // below.
              questionField.setRequestCode(150)
              questionField.id = questionAndAnswers.question.questionId
              addProfileField(questionField)
              questionsProfileFields!!.add(questionField)
            }
          }
          // The flag becomes true only when both the target and the question id requests
          // succeeded.
          isDataLoaded = true
          // Posted through uiHandler so the callback runs on the handler's thread, not the worker.
          uiHandler.post(Runnable {
            callback!!.onProfileFieldsLoaded(
              profileFields
            )
          })
        } else {
          uiHandler.post(Runnable {
            callback!!.onRequestError(
              questionIdsInOrderResponse,
              Runnable { loadProfileFields() }
            )
          })
        }
      } else {
        uiHandler.post(Runnable {
          callback!!.onRequestError(
            targetDefinitionIdsInOrderResponse,
            Runnable { loadProfileFields() }
          )
        })
      }
    }
  }

  /**
   * Rebuilds the three lateinit rows on every load. The name rows are frozen, and the phone row is
   * not.
   */
  private fun loadCachedUserData() {
    firstNameProfileField = EditableProfileField(
      getString(R.string.profile_edit_first_name),
      user.firstName
    )
    firstNameProfileField.setRequestCode(R.string.profile_edit_first_name)
    firstNameProfileField.setFrozen(true)
    addProfileField(firstNameProfileField)
    lastNameProfileField = EditableProfileField(
      getString(R.string.profile_edit_last_name),
      user.lastName
    )
    lastNameProfileField.setRequestCode(R.string.profile_edit_last_name)
    lastNameProfileField.setFrozen(true)
    addProfileField(lastNameProfileField)
    phoneNumberProfileField = EditableProfileField(
      getString(R.string.profile_field_phone_number),
      if (user.phoneNumber != null) user.phoneNumber.primaryNumber else ""
    )
    phoneNumberProfileField.setRequestCode(R.string.profile_field_phone_number)
    phoneNumberProfileField.setTypeOfInput(3)
    addProfileField(phoneNumberProfileField)
  }

  private fun getString(@StringRes resId: Int): String {
    return stringProvider.getString(resId)
  }

  /**
   * Null is ignored, so the nullable division and time zone rows can be passed directly.
   */
  private fun addProfileField(profileField: ProfileField?) {
    if (profileField != null) {
      profileFields.add(profileField)
    }
  }

  /**
   * Returns -1 if the row is not in the list.
   */
  fun getProfileFieldPos(profileField: ProfileField): Int {
    return profileFields.indexOf(profileField)
  }

  fun getErrorMessageIfInvalidEdit(profileField: EditableProfileField): String? {
    // The message appears only when the row is both invalid and required. An invalid optional row
    // returns null.
    return if (profileField.isNotValid && profileField.isRequired) getString(R.string.profile_field_required) else null
  }

  private fun getSelectedTargetsName(info: DsApiTargetDefinitionInfo): ArrayList<String> {
    val outValues = ArrayList<String>()
    getSelectedTargetsName(info.childTargets, outValues)
    return outValues
  }

  // Recursively collects the names of the selected targets into outValues
  private fun getSelectedTargetsName(
    targetInfo: List<DsApiTargetInfo>?,
    outValues: ArrayList<String>
  ): ArrayList<String> {
    if (targetInfo == null) {
      return outValues
    }
    // Walks the tree depth first, adding a parent's name before its descendants. For example, with
    // A selected and its child B selected, the result is [A, B].
    for (target in targetInfo) {
      if (ProfileRepository.instance.isTargetSelectedByUser(target.id)) {
        outValues.add(target.name)
      }
      getSelectedTargetsName(target.childTargets, outValues)
    }
    return outValues
  }

  /**
   * For choice questions the array length equals the number of selected answer ids, and names fill
   * it in the order of profileQuestion.answers. For example, answers 10 "Red", 20 "Blue" and 30
   * "Green" with selected {30, 10} give ["Red", "Green"].
   */
  private fun getSelectedAnswers(profileQuestion: DsApiProfileQuestion): Array<out String> {
    // Next free slot in answers. It advances only on a match.
    var i = 0
    return when (profileQuestion.question.questionType) {
      DsApiEnums.ProfileQuestionTypeEnum.SingleAnswer,
      DsApiEnums.ProfileQuestionTypeEnum.MultipleAnswer -> {
        val selectedAnswerIds = ProfileRepository.instance.getUserAnswerForQuestion(profileQuestion.question.questionId)
        val answers = Array(selectedAnswerIds.size) { "it = $it" }
        for (answer in profileQuestion.answers) {
          if (selectedAnswerIds.contains(answer.answerId)) {
            answers[i] = answer.answer
            i++
          }
        }
        answers
      }
      // Free-text questions always yield exactly one value, the stored answer text.
      DsApiEnums.ProfileQuestionTypeEnum.FreeText ->
        arrayOf(ProfileRepository.instance.getUserFreeTextAnswerForQuestion(profileQuestion.question.questionId))
    }
  }

  /**
   * Only EditableProfileField rows count. Changes made through clickable rows are tracked by
   * userProfileEdited.
   */
  val isAnyProfileFieldEdited: Boolean
    get() {
      for (profileField in profileFields) {
        if (profileField is EditableProfileField) {
          if (profileField.isEdited) {
            return true
          }
        }
      }
      return false
    }

  /**
   * Reads the lateinit name and phone rows, so it throws before the first load has reached
   * loadCachedUserData.
   */
  val isUserInfoEdited: Boolean
    get() {
      if (firstNameProfileField.isEdited) {
        return true
      }
      if (lastNameProfileField.isEdited) {
        return true
      }
      return if (phoneNumberProfileField.isEdited) {
        true
      } else false
    }

  /**
   * Covers picker changes and phone edits. Name edits are reported only by isUserInfoEdited.
   */
  val isUserProfileEdited: Boolean
    get() = userProfileEdited || phoneNumberProfileField.isEdited

  /**
   * Rewrites the divisions row from the entries Utilities.forEachDivision visits and returns their
   * ids for the caller. It requires the divisions row to have been created during loading.
   */
  fun updateDivisionProfileField(divisions: List<DsApiDivision>): Set<Long> {
    userProfileEdited = true
    val divisionNames = ArrayList<String>()
    val divisionIds = HashSet<Long>()
    // Collects the names and ids of the given divisions
    Utilities.forEachDivision(divisions) { division ->
      divisionNames.add(division.name)
      divisionIds.add(division.id)
    }
    divisionsProfileField!!.values = divisionNames
    // The callback is invoked directly on the calling thread, not through uiHandler.
    callback!!.onProfileFieldChanged(getProfileFieldPos(divisionsProfileField!!), divisionsProfileField!!)
    return divisionIds
  }

  fun updateProfileQuestionProfileField(profileQuestionId: Long) {
    // Requires a completed question load. An unknown id changes nothing and leaves the edited flag
    // untouched.
    for (profileField in questionsProfileFields!!) {
      if (profileField.id == profileQuestionId) {
        userProfileEdited = true
        profileField.values =
          Arrays.asList(*getSelectedAnswers(ProfileRepository.instance.getProfileQuestion(profileQuestionId)))
        callback!!.onProfileFieldChanged(getProfileFieldPos(profileField), profileField)
        return
      }
    }
  }

  fun updateTargetProfileField(targetDefinitionId: Long) {
    // Requires a successful target load. An unmatched id is ignored.
    for (targetField in targetProfileFields!!) {
      if (targetField.id == targetDefinitionId) {
        userProfileEdited = true
        targetField.values =
          getSelectedTargetsName(
            ProfileRepository.instance.getTargetDefinition(targetDefinitionId)
          )
        callback!!.onProfileFieldChanged(getProfileFieldPos(targetField), targetField)
        return
      }
    }
  }

  fun updateTimeZoneProfileField(newTimeZone: DsApiTimeZone) {
    userProfileEdited = true
    // Requires the time zone row from a successful load. The row is left with exactly one value.
    timeZoneProfileField!!.values = mutableListOf(newTimeZone.fullName)
    callback!!.onProfileFieldChanged(getProfileFieldPos(timeZoneProfileField!!), timeZoneProfileField!!)
  }

  /**
   * Only editable rows are checked. Clickable rows never make the result false.
   */
  fun areProfileFieldsValid(): Boolean {
    for (profileField in profileFields) {
      if (profileField is EditableProfileField) {
        if (profileField.isNotValid) {
          return false
        }
      }
    }
    return true
  }

  fun postUser(firstName: String, lastName: String, phoneNumber: String) {
    // Starts from Utilities.deepCopy of the current user rather than the user captured at init.
    val updatedUser: DsApiUser =
      Utilities.deepCopy(
        DsApiCurrentUser.getInstance().user
      )
    // A new DsApiPhoneNumber carrying only the primary number replaces the user's whole phone
    // object.
    val number = DsApiPhoneNumber()
    number.primaryNumber = phoneNumber
    updatedUser.phoneNumber = number
    updatedUser.firstName = firstName
    updatedUser.lastName = lastName
    ProfileRepository.instance.updateDivision(updatedUser)
  }

  fun setUserDivisions(divisions: Collection<DsApiDivision>) {
    val newUserDivisions = ArrayList<DsApiDivision>(divisions)
    val updatedUser: DsApiUser =
      Utilities.deepCopy(
        DsApiCurrentUser.getInstance().user
      )
    // Divisions hidden from the member are carried over from the current user, so the caller only
    // has to pass visible ones. For example, passing {A} when the user also has hidden H posts [A,
    // H].
    for (division in updatedUser.divisions.orEmpty()) {
      if (division.memberHidden) {
        newUserDivisions.add(division)
      }
    }
    updatedUser.divisions = newUserDivisions
    ProfileRepository.instance.postUser(updatedUser)
  }

  /**
   * These getters pass the repository's LiveData straight through without caching.
   */
  val profileError: LiveData<DsApiError>
    get() = ProfileRepository.instance.networkError

  val selectedUserProfileLiveData: LiveData<DsApiProfile>
    get() = ProfileRepository.instance.currentProfile

  val selectedUserLiveData: LiveData<DsApiUser>
    get() = ProfileRepository.instance.currentUser

  fun setCallback(callback: Callback) {
    this.callback = callback
  }

  /**
   * Pending runnables posted by the worker still call callback!!. Swapping in DummyCallback makes
   * them no-ops instead of reaching a discarded screen.
   */
  public override fun onCleared() {
    callback = DummyCallback()
    super.onCleared()
  }

  /**
   * A no-op Callback. It is open so tests or subclasses can override single methods.
   */
  open class DummyCallback : Callback {
    override fun onProfileFieldChanged(changedFieldPos: Int, profileField: ProfileField) {}

    override fun onRequestError(errorResponse: DsApiResponse<*>, errorForThisTask: Runnable) {}

    override fun onProfileFieldsLoaded(profileFields: List<ProfileField>) {}
  }

  /**
   * Receives load results, load errors with a retry Runnable, and single-row changes with the
   * row's index in profileFields.
   */
  interface Callback {
    fun onProfileFieldChanged(changedFieldPos: Int, profileField: ProfileField)

    fun onRequestError(response: DsApiResponse<*>, retryRequest: Runnable)

    fun onProfileFieldsLoaded(profileFields: List<ProfileField>)
  }

  /**
   * Each getter re-reads its singleton on every access.
   */
  class DefaultDependencyProvider constructor() : DependencyProvider {
    override val uiHandler: UiHandler
      get() = UiHandlerSingleton.getInstance()

    override val user: DsApiUser
      get() = DsApiCurrentUser.getInstance().user

    override val communitySettings: DsApiCommunitySettings
      get() = DsApiSettings.getInstance().communitySettings
    override val stringProvider: StringProvider
      get() = DefaultStringProvider
    override val settings: DsApiSettings
      get() = DsApiSettings.getInstance()
  }

  /**
   * Supplies everything initWith needs, which keeps the singletons behind one seam.
   */
  interface DependencyProvider {
    val uiHandler: UiHandler
    val user: DsApiUser
    val communitySettings: DsApiCommunitySettings
    val stringProvider: StringProvider
    val settings: DsApiSettings
  }

  interface StringProvider {
    fun getString(@StringRes stringResId: Int): String
  }

  /**
   * Resolves strings through the application context, so it does not depend on any Activity.
   */
  object DefaultStringProvider : StringProvider {
    override fun getString(@StringRes withResId: Int): String {
      return VoiceStormApp.getAppContext().getString(withResId)
    }
  }
}
