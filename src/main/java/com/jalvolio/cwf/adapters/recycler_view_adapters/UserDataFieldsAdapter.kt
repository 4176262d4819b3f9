/*
 * Lists editable UserDataField items, one label and input each, and writes every edit back into
 * the bound field object. Each holder keeps one TextWatcher for its whole life plus a pointer to
 * the field it shows; bind switches that pointer, and showErrors rebinds all rows to add or clear
 * the required-field error.
 */
package com.jalvolio.cwf.adapters.recycler_view_adapters

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalvolio.cwf.R
import com.jalvolio.cwf.models.internal_models.UserDataField

/**
 * The extra profile fields of the config, one label and input per field. Typing writes straight
 * into the field's value.
 */
class UserDataFieldsAdapter : RecyclerView.Adapter<UserDataFieldsAdapter.FieldHolder>() {

    private val fields = ArrayList<UserDataField>()
    private var showErrors = false

    fun setData(data: List<UserDataField>) {
        fields.clear()
        // The list is copied, but the UserDataField objects are shared, so edits land in the
        // caller's objects.
        fields.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Marks each required field that is still empty.
     */
    fun showErrors(isError: Boolean) {
        showErrors = isError
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FieldHolder {
        return FieldHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_user_data_field, parent, false))
    }

    override fun onBindViewHolder(holder: FieldHolder, position: Int) {
        holder.bind(fields[position])
    }

    override fun getItemCount(): Int = fields.size

    inner class FieldHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val label: TextView = view.findViewById(R.id.item_user_data_field_label)
        private val value: EditText = view.findViewById(R.id.item_user_data_field_value)
        private var field: UserDataField? = null

        init {
            value.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    field?.value = s?.toString()
                }
            })
        }

        fun bind(item: UserDataField) {
            // Clearing the pointer first stops setText from writing into the previously bound
            // field: the watcher fires on setText, so a holder that showed field A and now binds B
            // with value x would otherwise set A's value to x.
            field = null
            label.text = if (item.isRequired) "${item.label} *" else item.label
            value.setText(item.value)
            field = item
            // A required field counts as empty when its value is null, empty or only whitespace,
            // as isNullOrBlank tests.
            value.error = if (showErrors && item.isRequired && item.value.isNullOrBlank())
                value.context.getString(R.string.text_field_required) else null
        }
    }
}
