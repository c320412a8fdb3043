/*
 * Lets a user change their password from a settings screen. onCreate asks a fragment-scoped
 * SecurityViewModel to fetch community security settings, and onActivityCreated observes them to
 * fill the requirements text under the new-password field. Each of the three fields gets the same
 * clear-button, keyboard-action and focus wiring. The Done menu item and the keyboard Go/Enter key
 * both run changePassword, which checks the fields locally and then hands the old and new
 * passwords to LoginFragment with a callback that either finishes the host activity or shows an
 * error.
 */
package com.garlevio.android.voicestorm.settings

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.BaseFragment
import com.garlevio.android.voicestorm.databinding.PasswordSettingBinding
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiCommunitySecurity
import com.garlevio.dsapi.v1.type.DsApiPasswordComplexity
import com.garlevio.dsapi.v1.type.DsApiUser
import com.uipath.hq.garlevio.R

class PasswordSettingFragment : BaseFragment() {
    companion object {
        /**
         * Built from the class name, so the tag stays distinct from other fragments' tags.
         */
        private val FRAGMENT_TAG: String = PasswordSettingFragment::class.java.name + ".FRAGMENT_TAG"

        fun getFragmentTag(): String = FRAGMENT_TAG
    }

    private lateinit var viewModel: SecurityViewModel
    private lateinit var binding: PasswordSettingBinding

    /**
     * Checks run in order and only the first failure is shown: with all fields empty the message
     * is the missing current password, and with "abc" and "abd" as new and verify the message is
     * the no-match one. No length or complexity rule is checked here.
     */
    private fun changePassword() {
        val oldPassword: String = binding.currentPwdEdit.text.toString()
        val password: String = binding.newPwdEdit.text.toString()
        val confirmPassword: String = binding.verifyPwdEdit.text.toString()

        if (TextUtils.isEmpty(oldPassword)) {
            setActiveState(R.string.em_missing_current_password)
        } else if (TextUtils.isEmpty(password)) {
            setActiveState(R.string.em_missing_new_password)
        } else if (TextUtils.isEmpty(confirmPassword)) {
            setActiveState(R.string.em_missing_verify_password)
        } else if (password != confirmPassword) {
            setActiveState(R.string.em_verify_password_no_match)
        } else {
            binding.pwdProgress.visibility = View.VISIBLE
            // The progress bar stays visible until onChangePassword hides it. The string passed to
            // createCallback names that handler method.
            LoginFragment.getOrCreate(fragmentManager!!).login(context!!, oldPassword, password, createCallback("onChangePassword"))
        }
    }

    private fun setupTouchDelegate(cross: Button) {
        val parent = cross.parent as View
        // post queues the runnable on the UI thread, so it runs after the current layout pass
        // rather than inside this call.
        parent.post(TouchDelegateRunnable(cross, parent))
    }

    private fun setActiveState(@StringRes messageId: Int) {
        val message = getString(messageId)
        showError(message)
    }

    private fun showError(message: String)
    {
        // The banner stays up until a character is typed in any field, which hides it in
        // onTextChanged.
        binding.errorContainer.visibility = View.VISIBLE
        binding.errorMessage.text = message
    }

    @CallbackKeep
    private fun onChangePassword(response: DsApiResponse<DsApiUser>) {
        binding.pwdProgress.visibility = View.GONE

        // On success the host activity is closed, so this fragment goes with it. On failure
        // handleErrors gets the first chance, and only if it returns false is the first server
        // message shown in the banner.
        if (DsApiUtilities.hasResult(response)) {
            hostActivity?.apply {
                setAdjustResize()
                Toast.makeText(this, R.string.password_success_message, Toast.LENGTH_LONG).show()
                finish()
            }
        } else {
            if (!handleErrors(false, null, null, response.error)) {
                val message = response.error.messages[0]
                showError(message)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // This runs after onCreateView, so binding is already set when onCommunitySecurity writes
        // to it.
        viewModel.communitySecurity.observe(this,
                Observer { onCommunitySecurity(it) })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ViewModel is scoped to this fragment, and fetch runs once per onCreate.
        viewModel = ViewModelProviders.of(this).get(SecurityViewModel::class.java)
        viewModel.fetch()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first drops any items already in the menu, so only the Done item is shown.
        menu.clear()
        inflater.inflate(R.menu.menu_done, menu)
        hostActivity?.tintMenu()

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
        binding = PasswordSettingBinding.inflate(inflater, container, false)
        binding.errorContainer.visibility = View.GONE
        // The requirements text is shown only while the new-password field has focus. See the
        // focus listener in setupViews.
        binding.newPwdRequirements.visibility = View.GONE

        // Only the new-password field gets a requirements view. The null passed for the other two
        // makes the safe calls in the focus listener do nothing.
        setupViews(binding.currentPwdEdit, binding.currentPwdClear, null)
        setupViews(binding.newPwdEdit, binding.newPwdClear, binding.newPwdRequirements)
        setupViews(binding.verifyPwdEdit, binding.verifyPwdClear, null)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_done) {
            changePassword()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    private fun onCommunitySecurity(security: DsApiCommunitySecurity) {
        binding.newPwdRequirements.text = passwordRequirements(security.passwordComplexity)
    }

    private fun setupViews(edit: EditText, cross: Button, requirements: TextView?) {
        hideCross(cross)

        edit.setOnEditorActionListener(TextView.OnEditorActionListener { textView, actionId, keyEvent ->
            onEditorActionImportLink(textView, actionId, keyEvent)
        })

        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // A null sequence takes the else branch. Clearing a field hides its cross but
                // leaves any error showing, while typing any character hides the error.
                if (charSequence != null && charSequence.isEmpty()) {
                    hideCross(cross)
                } else {
                    binding.errorContainer.visibility = View.GONE
                    unhideCross(cross, edit)
                }
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })

        edit.onFocusChangeListener = View.OnFocusChangeListener { view: View, focused: Boolean ->
            if (focused) {
                // On focus the cross appears only if there is text. Losing focus always hides both
                // the cross and the requirements.
                if (!edit.text.isEmpty()) {
                    unhideCross(cross, edit)
                }

                requirements?.visibility = View.VISIBLE
            } else {
                hideCross(cross)
                requirements?.visibility = View.GONE
            }
        }
    }

    private fun onEditorActionImportLink(textView: TextView?, actionId: Int, keyEvent: KeyEvent?) : Boolean {
        var handled = false

        // && binds tighter than ||, so this is Go, or a non-null Enter key event. Returning true
        // marks the action as consumed.
        if (actionId == EditorInfo.IME_ACTION_GO || keyEvent != null && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER) {
            changePassword()
            handled = true
        }

        return handled
    }

    private fun hideCross(cross: Button) {
        cross.visibility = View.INVISIBLE
        // The listener is removed here and set again by unhideCross each time the cross is shown.
        cross.setOnClickListener(null)
    }

    private fun unhideCross(cross: Button, edit: EditText) {
        cross.visibility = View.VISIBLE
        // This is called on every non-empty text change, so a new TouchDelegateRunnable is posted
        // on each keystroke.
        setupTouchDelegate(cross)
        cross.setOnClickListener { view: View? ->
            edit.setText("")
            hideCross(cross)
        }
    }

    // Builds the newline-separated list of password requirements for the given complexity rules.
    private fun passwordRequirements(complexity: DsApiPasswordComplexity): String {
        // Example: minLength 8, minUpper 1 and all other minimums 0 give four lines, the two fixed
        // ones plus length and uppercase, followed by a trailing newline. Only the
        // special-character line is appended without a newline.
        val builder = StringBuilder()
        builder.append(getString(R.string.password_requirements_no_angle_brackets)).append('\n')
        builder.append(getString(R.string.password_requirements_no_common_phrases)).append('\n')

        val minLength: Int = complexity.minLength
        if (minLength > 0) {
            builder.append(getString(R.string.password_requirements_length, minLength)).append('\n')
        }

        val minUpper: Int = complexity.minUpper
        if (minUpper > 0) {
            builder.append(getPluralString(R.plurals.password_requirements_upper, minUpper)).append('\n')
        }

        val minLower: Int = complexity.minLower
        if (minLower > 0) {
            builder.append(getPluralString(R.plurals.password_requirements_lower, minLower)).append('\n')
        }

        val minNumber: Int = complexity.minNumber
        if (minNumber > 0) {
            builder.append(getPluralString(R.plurals.password_requirements_number, minNumber)).append('\n')
        }

        val minSpecial: Int = complexity.minSpecial
        if (minSpecial > 0) {
            builder.append(getPluralString(R.plurals.password_requirements_special, minSpecial))
        }

        return builder.toString()
    }

    private fun getPluralString(@PluralsRes pluralId: Int, quantity: Int):String {
        // quantity is passed twice: once to pick the plural form and once as the format argument.
        // For example, 2 picks the plural form for 2 and inserts the number 2 into that string.
        return resources.getQuantityString(pluralId, quantity, quantity)
    }
}
