/*
 * Fills the name and e-mail boxes from Prefs, lists the fields that the presenter sends through a
 * RecyclerView adapter, and hands saving to the presenter. The presenter answers through the
 * AdditionalInfoView callbacks: showFields fills the list and refreshes the names, setButtonState
 * drives the save button and may add a toast, and showError and connectionError raise a red
 * pop-up.
 */
package com.jalvolio.cwf.ui.activities

import android.os.Bundle
import android.view.MotionEvent

import androidx.recyclerview.widget.LinearLayoutManager

import com.jalvolio.cwf.R
import com.jalvolio.cwf.adapters.recycler_view_adapters.UserDataFieldsAdapter
import com.jalvolio.cwf.databinding.ActivityAdditionalInfoBinding
import com.jalvolio.cwf.models.internal_models.ButtonStateEnum
import com.jalvolio.cwf.models.internal_models.UserDataField
import com.jalvolio.cwf.storage.Prefs
import com.jalvolio.cwf.ui.BaseActivity
import com.jalvolio.cwf.ui.presenters.additional_info.AdditionalInfoPresenter
import com.jalvolio.cwf.ui.presenters.additional_info.AdditionalInfoView
import com.jalvolio.cwf.util.extensions.click
import com.jalvolio.cwf.util.extensions.gone

import javax.inject.Inject

import moxy.presenter.InjectPresenter

/**
 * The profile's names and e-mail, and the extra fields of the config, which can be edited and saved.
 */
class AdditionalInfoActivity : BaseActivity(), AdditionalInfoView {

    @InjectPresenter
    lateinit var presenter: AdditionalInfoPresenter

    @Inject
    lateinit var prefs: Prefs

    private lateinit var binding: ActivityAdditionalInfoBinding
    private val fieldsAdapter = UserDataFieldsAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAdditionalInfoBinding.inflate(layoutInflater)
        // binding.root is the field of the view with id root; the layout's root comes from getRoot().
        setContentView(binding.getRoot())
        // Injection has to come before the prefs reads below. Reading the lateinit prefs first
        // would throw UninitializedPropertyAccessException.
        component.inject(this)

        binding.toolbar.toolbarTitle.text = getString(R.string.additional_info_text)
        binding.toolbar.toolbarClose.click { finish() }
        binding.etFirstName.setText(prefs.firstName)
        binding.etLastName.setText(prefs.lastName)
        binding.etEmail.setText(prefs.userEmail)
        binding.tvVersionName.text = packageManager.getPackageInfo(packageName, 0).versionName
        binding.rvFields.layoutManager = LinearLayoutManager(this)
        // The adapter is created along with the activity, so showFields can fill it any time after
        // this without a null check.
        binding.rvFields.adapter = fieldsAdapter
        binding.btSave.setText(getString(R.string.text_save))
        binding.btSave.click { presenter.save() }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Any touch anywhere on the screen removes the current pop-up before the event is routed;
        // the event still goes to super, so normal handling is kept.
        dismissPopUpMessage()
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The fetch that brings the fields also stores the profile's current names.
     */
    override fun showFields(fields: ArrayList<UserDataField>) {
        // Re-reads Prefs so the boxes show the names that the fetch stored; anything typed into
        // them before this is overwritten.
        binding.etFirstName.setText(prefs.firstName)
        binding.etLastName.setText(prefs.lastName)
        fieldsAdapter.setData(fields)
    }

    override fun setButtonState(state: ButtonStateEnum, isSuccess: Boolean) {
        binding.btSave.setButtonState(state)
        // The toast appears only when the presenter flags the change as a success; other calls
        // only change the button.
        if (isSuccess) {
            showSuccessDataUpdateToast()
        }
    }

    override fun showError(isConfigError: Boolean) {
        // True means the fields failed to load, false means saving failed; both cases show a red
        // pop-up.
        showPopUp(getString(if (isConfigError) R.string.text_fields_load_error else R.string.text_fields_save_error), true)
    }

    override fun connectionError(isLoadingField: Boolean) {
        showConnectionError()
    }

    override fun goneProgress() {
        binding.llProgress.gone()
    }
}
