/*
 * Binds each PayoutModel to a payout card. It puts fixed prefixes on the order id, item count,
 * total and settled amount, and colours the service and settlement status text by their value.
 * Empty settlement fields are shown as "---". The view holder looks up every view once when it is
 * created, so binding only sets text and colours. For settlement ref id, remarks and date, the
 * placeholder is written back into the model itself, so the adapter's list changes the first time
 * a row is bound.
 */
package `in`.cmt.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import `in`.cmt.R
import `in`.cmt.models.PayoutModel

class PayoutAdapter(
    private val data_set: ArrayList<PayoutModel>,
    private val mContext: Context
) : RecyclerView.Adapter<PayoutAdapter.MyViewHolder>() {

    /**
     * The findViewById results are cast to TextView without a null check, so creating a holder
     * throws if item_payout lacks any of these ids.
     */
    inner class MyViewHolder(convertView: View) :
        RecyclerView.ViewHolder(convertView) {

        val refId = convertView.findViewById(R.id.ref_id) as TextView
        val cartItemsTxt = convertView.findViewById(R.id.cart_items_txt) as TextView
        val cartItems = convertView.findViewById(R.id.cart_items) as TextView
        val grandTotal = convertView.findViewById(R.id.grand_total) as TextView
        val serviceDate = convertView.findViewById(R.id.service_date) as TextView
        val serviceStatus = convertView.findViewById(R.id.service_status) as TextView
        val settlementRefId = convertView.findViewById(R.id.settlement_ref_id) as TextView
        val settlementRemarks =
            convertView.findViewById(R.id.settlement_remarks) as TextView
        val settlementStatus =
            convertView.findViewById(R.id.settlement_status) as TextView
        val settledAmount = convertView.findViewById(R.id.settled_amount) as TextView
        val settledDate = convertView.findViewById(R.id.settled_date) as TextView
        val hintSettlementStatus =
            convertView.findViewById(R.id.hint_settlement_status) as TextView
        val hintServiceStatus =
            convertView.findViewById(R.id.hint_service_status) as TextView

        val viewSettlementRefId: View = convertView.findViewById(R.id.view_settlement_ref_id)
        val viewSettlementRemarks: View =
            convertView.findViewById(R.id.view_settlement_remarks)
        val viewSettlementStatus: View =
            convertView.findViewById(R.id.view_settlement_status)
        val viewSettledAmount: View = convertView.findViewById(R.id.view_settled_amount)
        val viewSettledDate: View = convertView.findViewById(R.id.view_settled_date)

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PayoutAdapter.MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_payout, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val payoutModel = data_set[position]

        // Plain string concatenation, so a ref_id of "123" gives "Order ID - #123", and a null
        // field shows as the text "null".
        val ref_id = "Order ID - #" + payoutModel.ref_id
        val items_count = "Items : " + payoutModel.cart_items
        val total_price = "Total : Rs " + payoutModel.grand_total
        // This is a var because it is replaced by "---" further down when settled_amount is null
        // or empty. For example, "500" gives "Rs 500", while a null value first gives "Rs null"
        // and is then overwritten.
        var amount = "Rs " + payoutModel.settled_amount

        // The match is exact and case-sensitive. Any status other than "Pending" or "Completed"
        // sets no colour, so the view keeps whatever colour it already had, including one from a
        // recycled row.
        if (payoutModel.service_status == "Pending") {
            holder.serviceStatus.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.colorRed
                )
            )
        } else if (payoutModel.service_status == "Completed") {
            holder.serviceStatus.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.colorDarkGreen
                )
            )
        }

        // A completed settlement uses the brand colour, while a completed service uses dark green.
        if (payoutModel.settlement_status == "Pending") {
            holder.settlementStatus.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.colorRed
                )
            )
        } else if (payoutModel.settlement_status == "Completed") {
            holder.settlementStatus.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.colorBrand
                )
            )
        }

        // This assignment changes the model, not just the displayed text, so later binds of this
        // row find "---" and skip the check.
        if (payoutModel.settlement_ref_id.isNullOrEmpty()) {
            payoutModel.settlement_ref_id = "---"
        }

        if (payoutModel.settlement_remarks.isNullOrEmpty()) {
            payoutModel.settlement_remarks = "---"
        }

        // Only the local display string is replaced, so settled_amount in the model stays empty.
        if (payoutModel.settled_amount.isNullOrEmpty()) {
            amount = "---"
        }

        if (payoutModel.settled_date.isNullOrEmpty()) {
            payoutModel.settled_date = "---"
        }

        holder.refId.text = ref_id
        holder.cartItemsTxt.text = payoutModel.cart_items_txt
        holder.cartItems.text = items_count
        holder.grandTotal.text = total_price
        holder.serviceDate.text = payoutModel.service_date
        holder.serviceStatus.text = payoutModel.service_status
        holder.settlementRefId.text = payoutModel.settlement_ref_id
        holder.settlementRemarks.text = payoutModel.settlement_remarks
        holder.settlementStatus.text = payoutModel.settlement_status
        holder.settledAmount.text = amount
        holder.settledDate.text = payoutModel.settled_date

    }

    /**
     * The count follows the list passed to the constructor, so it changes if the caller changes
     * that list.
     */
    override fun getItemCount(): Int {
        return data_set.size
    }

}
