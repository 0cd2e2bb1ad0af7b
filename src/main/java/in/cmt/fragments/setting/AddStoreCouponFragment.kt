/*
 * Provides a form screen that creates a store coupon or, when given a coupon id, loads that coupon
 * and submits changes to it. In edit mode fetchData posts the id, parses the reply with Gson and
 * hands it to setData, which fills the form. The submit button runs verifyInput and then
 * createCoupon, which posts every field and sends the id only in edit mode. The two date pickers
 * share one Calendar and limit each other's range through the text of the date buttons. Each
 * request turns the loader on with setScreenLoader and its listeners turn it off, so the host must
 * be a PlainActivity.
 */
package `in`.cmt.fragments.setting

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import `in`.cmt.R
import `in`.cmt.activity.PlainActivity
import `in`.cmt.app.AppController
import `in`.cmt.databinding.FragmentAddStoreCouponBinding
import `in`.cmt.helpers.IConstants
import `in`.cmt.models.APIResponse
import `in`.cmt.models.CouponCodesModel

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

/**
 * A null coupon_id means create mode; a non-null one changes the button label, triggers fetchData,
 * and is sent as "id" by both requests.
 */
class AddStoreCouponFragment(val coupon_id: String? = null): Fragment() {
    private val TAG = "AddStoreCoupon_Fragment"
    private lateinit var binder: FragmentAddStoreCouponBinding
    /**
     * The yyyy-MM-dd pattern is what the date buttons show, what the pickers parse back, and what
     * is posted as start_date and end_date, so changing it changes all three.
     */
    private var displayDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    /**
     * Shared by both pickers; each setter reseeds it before opening a dialog, so it holds whatever
     * date was chosen or parsed last.
     */
    private var calendar = Calendar.getInstance()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Every other method reads binder, so it must be assigned here before onViewCreated runs.
        binder = FragmentAddStoreCouponBinding.inflate(layoutInflater, container, false)
// Inflate the layout for this fragment
        return binder.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Edit mode: relabel the button and load the existing coupon into the form.
        if (coupon_id != null) {
            binder.addCouponBtn.setText(requireActivity().getString(R.string.hint_update))
            fetchData()
        }
        binder.btnFromDate.setOnClickListener { setFromDate() }
        binder.btnToDate.setOnClickListener { setToDate() }

        // The limit field is shown only for multiple use, matching verifyInput, which requires a
        // limit only in that case.
        binder.rgCouponUsage.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.rbMultiple) binder.couponLimitView.setVisibility(View.VISIBLE) else binder.couponLimitView.setVisibility(View.GONE)
        }

        // Percent values are limited to 2 digits (at most 99) and flat values to 3 (at most 999);
        // a LengthFilter only restricts new input, so the field is cleared first so that a longer
        // old value cannot stay.
        binder.rgDiscounType.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.rbPercent) {
                binder.etDiscoutValue.text.clear()
                binder.etDiscoutValue.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(2)))
            } else {
                binder.etDiscoutValue.text.clear()
                binder.etDiscoutValue.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(3)))
            }
        }
        binder.addCouponBtn.setOnClickListener { if (verifyInput()) createCoupon() }
        setScreenLoader(0)
    }

    /**
     * Opens a date picker for the start date, seeded from the current start text or from today,
     * and capped at the end date if one is set, otherwise at today.
     */
    private fun setFromDate() {
        if(activity == null) return
        try {
            if (binder.btnFromDate.getText().toString().length == 0) calendar.setTime(Date()) else {
                val fromDate = displayDateFormat.parse(binder.btnFromDate.getText().toString())
                // A null or unparsable result leaves the calendar at its previous value, so the
                // picker opens on the last date used.
                fromDate?.let {calendar.setTime(it)
                }

            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // The picker's month is zero-based, the same as Calendar.MONTH, so it is stored without
        // adjustment.
        val date = DatePickerDialog.OnDateSetListener({ view, year, month, day ->
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.DAY_OF_MONTH, day)
            val dateFormat = displayDateFormat.format(calendar.getTime())
            binder.btnFromDate.setText(dateFormat)
        })
        val datePickerDialog = DatePickerDialog(requireActivity(), date, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH))
        // This default cap of today is replaced below when an end date exists.
        datePickerDialog.datePicker.maxDate = Date().getTime()
        if (binder.btnToDate.getText().toString().length > 0) {
            try {
                val maxDate = Calendar.getInstance()
                val maximumDate = displayDateFormat.parse(binder.btnToDate.getText().toString())
                maxDate.time = maximumDate!!
                datePickerDialog.datePicker.maxDate = maxDate.getTime().getTime()
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        } else {
            datePickerDialog.datePicker.maxDate = Date().getTime() //set maximum date to current system date
        }
        datePickerDialog.show()
    }

    /**
     * Opens a date picker for the end date; its range runs from the chosen start date, if any, up
     * to today.
     */
    private fun setToDate() {
        if(activity == null) return
        try {
            if (binder.btnToDate.getText().toString().length == 0) calendar.setTime(Date()) else {
                val toDate = displayDateFormat.parse(binder.btnToDate.getText().toString())
                calendar.setTime(toDate!!)
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        val date = DatePickerDialog.OnDateSetListener({ view, year, month, day ->
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.DAY_OF_MONTH, day)
            val dateFormat = displayDateFormat.format(calendar.getTime())
            binder.btnToDate.setText(dateFormat)

        })
        val datePickerDialog = DatePickerDialog(requireActivity(), date, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH))
        // The end date can never be later than today, whatever the start date is.
        datePickerDialog.datePicker.maxDate = Date().getTime() //set maximum date to current system date
        if (binder.btnFromDate.getText().toString().length > 0) {
            try {
                val minDate = Calendar.getInstance()
                val minimumDate = displayDateFormat.parse(binder.btnFromDate.getText().toString())
                minDate.time = minimumDate!!
                datePickerDialog.datePicker.minDate = minDate.getTime().getTime()
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        datePickerDialog.show()
    }

    /**
     * Checks the required fields in screen order and stops at the first empty one, so only one
     * error is shown at a time. Only emptiness is checked: a value of two spaces has length 2 and
     * passes, and numbers are not range-checked. The description is optional, and the usage limit
     * is required only when multiple use is selected.
     */
    private fun verifyInput(): Boolean {
        if (binder.etCouponCode.getText()?.toString() == null || binder.etCouponCode.getText()?.toString()?.length == 0) {
            binder.etCouponCode.setError("Please enter the coupon code")
            return false
        }
        if (binder.etTitle.getText()?.toString() == null || binder.etTitle.getText()?.toString()?.length == 0) {
            binder.etTitle.setError("Please enter the coupon title")
            return false
        }
        if (binder.btnFromDate.getText()?.toString() == null || binder.btnFromDate.getText()?.toString()?.length == 0) {
            binder.btnFromDate.setError("Please enter the start date")
            return false
        }
        if (binder.btnToDate.getText()?.toString() == null || binder.btnToDate.getText()?.toString()?.length == 0) {
            binder.btnToDate.setError("Please enter the end date")
            return false
        }
        if (binder.etDiscoutValue.getText().toString().length == 0) {
            binder.etDiscoutValue.setError("Please enter the discount value")
            return false
        }
        if (binder.etMinDiscout.getText()?.toString() == null || binder.etMinDiscout.getText()?.toString()?.length == 0) {
            binder.etMinDiscout.setError("Please enter the minimum discount value")
            return false
        }
        if (binder.etMaxDiscout.getText()?.toString() == null || binder.etMaxDiscout.getText()?.toString()?.length == 0) {
            binder.etMaxDiscout.setError("Please enter the maximum discount value")
            return false
        }
        if (binder.rgCouponUsage.getCheckedRadioButtonId() == R.id.rbMultiple) {
            if (binder.etCouponLimit.getText()?.toString() == null || binder.etCouponLimit.getText()?.toString()?.length == 0) {
                binder.etCouponLimit.setError("Please enter the coupon usage limit")
                return false
            }
        }
        return true
    }

    /**
     * Serves both add and update; the server tells them apart only by whether the "id" parameter
     * is present.
     */
    private fun createCoupon() {
        setScreenLoader(1)
        val stringRequest = object : StringRequest(Request.Method.POST, "https://www.storefront.example/api/vendor/coupons/add",
                Response.Listener { response ->
                    if (activity == null) return@Listener
                    Log.d(TAG, "createCoupon: $response")
                    setScreenLoader(0)
                    try {
                        val jsonObject = JSONObject(response!!)
                        Log.d(TAG, jsonObject.toString())

                        // A case-insensitive "valid" closes the form and then shows the server
                        // message; any other code shows the message and keeps the form open. A
                        // malformed reply is only printed, with the loader already hidden.
                        if (jsonObject.getString("err_code").equals("valid", ignoreCase = true)) {
                            if (activity != null) {
                                requireActivity().onBackPressed()
                                Toast.makeText(requireActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            Toast.makeText(requireActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show()
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                },
                Response.ErrorListener { volleyError ->
                    setScreenLoader(0)
                    // The loader is hidden before the activity check, since setScreenLoader does
                    // its own check.
                    if (activity != null) Toast.makeText(activity, volleyError.message, Toast.LENGTH_LONG).show()
                }) {
            @Throws(AuthFailureError::class)
            override fun getParams(): Map<String, String> {

                val maps: MutableMap<String, String> = HashMap()
                // With no user or token, calling toString on the null value sends the text "null",
                // whereas fetchData sends an empty string in that case.
                maps.put("access_token",  AppController.instance?.user?.accessToken.toString())
                coupon_id?.let { maps.put("id", it) }
                maps.put("request_from", "mobile")
                maps.put("coupon_code", binder.etCouponCode.getText()?.toString() ?: "")
                maps.put("title", binder.etTitle.getText()?.toString() ?: "")
                maps.put("description", binder.etCouponDesc.getText()?.toString() ?: "")
                maps.put("start_date", binder.btnFromDate.getText()?.toString() ?: "")
                maps.put("end_date", binder.btnToDate.getText()?.toString() ?: "")
                maps.put("discount_value", binder.etDiscoutValue.getText()?.toString() ?: "")
                maps.put("max_discount_value", binder.etMaxDiscout.getText()?.toString() ?: "")
                maps.put("minimum_to_apply_discount", binder.etMinDiscout.getText()?.toString() ?: "")
                // Anything other than rbPercent, including no selection, is posted as "flat".
                if (binder.rgDiscounType.getCheckedRadioButtonId() == R.id.rbPercent) maps.put("discount_type", "percentage") else maps.put("discount_type", "flat")

                if (binder.rgCouponUsage.getCheckedRadioButtonId() == R.id.rbMultiple) maps.put("coupon_usage_type", "multiple") else maps.put("coupon_usage_type", "single")
                // coupon_usage_attempts is added only for multiple use, so single-use coupons post
                // no attempts key.
                if (binder.rgCouponUsage.getCheckedRadioButtonId() == R.id.rbMultiple) maps.put("coupon_usage_attempts", binder.etCouponLimit.getText()?.toString() ?: "")

                // The log omits the access token but shows every other parameter.
                Log.d(TAG, (maps - "access_token").toString())
                return maps
            }

            override fun getHeaders(): MutableMap<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                val key = IConstants.JwtKeys.token_key
                // The Authorization header is added only when token_key is non-null; otherwise the
                // request goes out with no headers.
                key?.let { headers.put("Authorization", "Bearer $key") }
                return headers
            }
        }
        // A 20000 ms timeout with 0 retries means Volley does not resend the POST after a timeout,
        // so one tap submits at most once.
        stringRequest.setShouldCache(false)
        stringRequest.setRetryPolicy(DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
        AppController.instance?.addToRequestQueue(stringRequest)
    }

    /**
     * Loads the coupon named by coupon_id and passes it to setData; if no user is logged in and an
     * activity is attached, it closes every activity in the task instead of loading.
     */
    private fun fetchData() {
        if (AppController.instance!!.user == null && activity != null){
            requireActivity().finishAffinity()
            return
        }
        setScreenLoader(1)
        val stringRequest = object : StringRequest(Request.Method.POST, "https://www.storefront.example/api/vendor/coupons",
                Response.Listener { response ->
                    Log.d(TAG, "fetchData: $response")
                    setScreenLoader(0)
                    if (activity != null){
                        try {
                            // The TypeToken keeps the generic argument so that Gson builds a
                            // CouponCodesModel for data. Here err_code must be exactly "valid",
                            // unlike the case-insensitive check in createCoupon.
                            val type = object : TypeToken<APIResponse<CouponCodesModel?>?>() {}.type
                            val apiResponse: APIResponse<CouponCodesModel> = Gson().fromJson(response, type)
                            if (apiResponse.err_code == "valid") {
                                apiResponse.data?.let {
                                    setData(it)
                                }
                            }
                        } catch (e: Exception) {
                            // Any parse or fill error is swallowed, leaving the form empty or
                            // partly filled.
                            e.printStackTrace()
                        }

                    }

                },
                Response.ErrorListener { volleyError ->
                    if (activity != null){

                        // Network errors are only printed; no message is shown to the user.
                        volleyError.printStackTrace()
                    }
                }) {
            @Throws(AuthFailureError::class)
            override fun getParams(): Map<String, String> {
                val maps: MutableMap<String, String> = HashMap()
                maps.put("access_token", AppController.instance?.user?.accessToken  ?: "")
                maps.put("request_from", "mobile")
                coupon_id?.let {
                    maps.put("id", it) }
                Log.d(TAG, (maps - "access_token").toString())
                return maps
            }

            override fun getHeaders(): MutableMap<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                val key = IConstants.JwtKeys.token_key
                key?.let { headers.put("Authorization", "Bearer $it") }
                return headers
            }
        }
        stringRequest.setShouldCache(false)
        stringRequest.retryPolicy = DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        AppController.instance!!.addToRequestQueue(stringRequest)
    }

    /**
     * Copies the model into the form, turning null text fields into empty strings. A discount_type
     * other than "percentage", including null, selects flat, and a coupon_usage_type other than
     * "single", including null, selects multiple.
     */
    private fun setData(model: CouponCodesModel) {
        binder.etCouponCode.setText(model.coupon_code ?: "")
        binder.etTitle.setText(model.title ?: "")
        binder.etCouponDesc.setText(model.description ?: "")
        binder.btnFromDate.setText(model.start_date ?: "")
        binder.btnToDate.setText(model.end_date ?: "")
        binder.etMinDiscout.setText(model.minimum_to_apply_discount ?: "")
        binder.etMaxDiscout.setText(model.max_discount_value ?: "")
        // The discount type listener clears the value field, so the type is selected first
        if (model.discount_type.equals("percentage")) binder.rbPercent.setChecked(true) else binder.rbFlat.setChecked(true)
        // This is set after the type radio, whose listener would otherwise clear it and apply the
        // wrong length filter.
        binder.etDiscoutValue.setText(model.discount_value ?: "")
        if (model.coupon_usage_type.equals("single")) binder.rbSingle.setChecked(true) else {
            // Checking this button also fires the usage listener, which shows couponLimitView.
            binder.rbMultiple.setChecked(true)
            binder.etCouponLimit.setVisibility(View.VISIBLE)
            binder.etCouponLimit.setText(model.coupon_usage_attempts ?: "")
        }
    }

    /**
     * A status of 1 shows the progress bar and any other value hides it; the status is also passed
     * to the host's userInteraction, and the cast throws if the host is not a PlainActivity.
     */
    private fun setScreenLoader(status: Int) {
        if (activity == null) return
        (requireActivity() as PlainActivity).userInteraction(status)
        if (status == 1) {
            binder.progressBar.setVisibility(View.VISIBLE)
            binder.progressBar.animate().alpha(1.0f)
        } else {
            binder.progressBar.animate().alpha(0.0f)
            binder.progressBar.setVisibility(View.GONE)
        }
    }
}
