/*
 * Shows targets in a RecyclerView, mixing section headers with checkbox rows, and routes each
 * checkbox tap to TargetEditViewModel. The list comes only from setItems, which swaps it whole and
 * redraws everything, and each item's view type picks its layout. Selection state is not kept in
 * the adapter: each row asks the view model whether its target id is selected, both on bind and
 * after a click.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.dsapi.v1.type.DsApiTargetInfo
import com.uipath.hq.garlevio.R

class TargetAdapter(
    private val targetEditViewModel: TargetEditViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts empty, so nothing is shown until setItems is called.
     */
    private var items: List<CompositeTargetField<*>> = emptyList()

    private fun getItem(pos: Int): CompositeTargetField<*> {
        return items.get(pos)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The holder type follows onCreateViewHolder, so a header item must carry view type 0 and
        // every other item must hold a DsApiTargetInfo value for the cast below.
        if (holder is HeaderViewHolder) {
            holder.bind(getItem(position))
        } else if (holder is TargetViewHolder) {
            holder.bind(getItem(position) as CompositeTargetField<DsApiTargetInfo>)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Any view type other than 0 gets the checkbox row.
        return when (viewType) {
            // View type 0 is a section header.
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_target_header, parent, false)
                HeaderViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_checkbox, parent, false)
                TargetViewHolder(view)
            }
        }
    }

    fun setItems(items: List<CompositeTargetField<*>>) {
        this.items = items
        // The whole list is rebound without diffing, which also redraws the header top lines that
        // depend on position.
        notifyDataSetChanged()
    }

    internal inner class TargetViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val nameText: TextView
        private val checkBox: CheckBox
        /**
         * This is set in bind and read in onClick; because holders are reused, it always points to
         * the item bound last.
         */
        lateinit var currentTargetInfo: CompositeTargetField<DsApiTargetInfo>

        init {
            nameText = itemView.findViewById<TextView>(R.id.text)!!
            checkBox = itemView.findViewById<CheckBox>(R.id.checkbox)!!
        }

        fun bind(targetInfo: CompositeTargetField<DsApiTargetInfo>) {
            currentTargetInfo = targetInfo
            nameText.text = currentTargetInfo.value!!.name
            checkBox.isChecked = targetEditViewModel.isTargetSelectedByUser(currentTargetInfo.value!!.id)
            // The holder itself is the listener, so rebinding it to another row needs no new
            // listener.
            checkBox.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // The checkbox follows the view model's answer, not the tap. If removal returns false,
            // the box stays checked; if adding returns false, it stays unchecked.
            if (targetEditViewModel.isTargetSelectedByUser(currentTargetInfo.value!!.id)) {
                val removed = targetEditViewModel.removeFromUserSelectedTargets(currentTargetInfo.value!!.id)
                checkBox.isChecked = !removed
            } else {
                val added = targetEditViewModel.addToUserSelectedTargets(currentTargetInfo.value!!.id)
                checkBox.isChecked = added
            }
        }
    }

    internal inner class HeaderViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val headerText: TextView
        private val headerTopLine: View

        init {
            headerText = itemView.findViewById<TextView>(R.id.header_view)!!
            headerTopLine = itemView.findViewById<View>(R.id.header_top_line)!!
        }

        fun bind(header: CompositeTargetField<*>) {
            // Any value is shown through toString. An empty result hides the header text but keeps
            // the row.
            headerText.text = header.value!!.toString()
            if (TextUtils.isEmpty(headerText.text)) {
                headerText.visibility = View.GONE
            } else {
                headerText.visibility = View.VISIBLE
            }

            // The divider above a header is hidden only at list position 0. For example, a header
            // at position 0 has no line, while one at position 5 shows it.
            if (adapterPosition == 0) {
                headerTopLine.visibility = View.GONE
            } else {
                headerTopLine.visibility = View.VISIBLE
            }
        }
    }
}
