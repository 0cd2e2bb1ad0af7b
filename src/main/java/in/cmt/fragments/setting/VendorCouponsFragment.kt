/*
 * Lists the vendor's coupons from a POST request and lets the user open the add-coupon screen. The
 * list is fetched again in every onResume, so returning from the add screen reloads it. Each
 * request shows the progress bar via setScreenLoader(1) and hides it when either listener runs. A
 * valid reply fills couponsListView with a CouponsAdapter, and any other err_code shows the
 * server's message in tvError.
 */
package `in`.cmt.fragments.setting

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import `in`.cmt.R
import `in`.cmt.activity.PlainActivity
import `in`.cmt.adapters.CouponsAdapter
import `in`.cmt.app.AppController
import `in`.cmt.databinding.FragmentVendorCouponsBinding
import `in`.cmt.helpers.IConstants
import `in`.cmt.models.APIResponse
import `in`.cmt.models.CouponCodesModel
import java.lang.reflect.Type

/**
 * Must be hosted by PlainActivity, because setScreenLoader casts the host to it.
 */
class VendorCouponsFragment : Fragment() {

    private val TAG = "VendorCouponsFragment"
    private lateinit var binder: FragmentVendorCouponsBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binder = FragmentVendorCouponsBinding.inflate(layoutInflater, container, false)
        return binder.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Opens PlainActivity with type "add_coupon" and a custom transition; no result is
        // awaited, since onResume fetches the list again afterwards.
        binder.addCouponBtn.setOnClickListener {
            val intent = Intent(requireActivity(), PlainActivity::class.java)
            intent.putExtra("type", "add_coupon")
            startActivity(intent)
            requireActivity().overridePendingTransition(R.anim.enter, R.anim.exit)
        }

        setScreenLoader(0)
    }

    override fun onResume() {
        super.onResume()
        fetchData()
    }

    private fun fetchData() {
        // If no user is logged in while attached, finishAffinity closes this activity and those
        // below it in the task, and no request is sent.
        AppController.instance!!.user.let {
            if (it == null && activity != null) {
                requireActivity().finishAffinity()
                return
            }
        }
        setScreenLoader(1)

        val request = object : StringRequest(
            Method.POST, "https://www.vendorapp.example/api/vendor/coupons",
            Response.Listener { response ->
                Log.d(TAG, "fetchData: " + response)
                setScreenLoader(0)
                activity?.let {

                    try {
                        // TypeToken keeps the generic List<CouponCodesModel> type for Gson, which
                        // a plain class literal would lose to erasure.
                        val type: Type? = object : TypeToken<APIResponse<List<CouponCodesModel>>?>() {}.type

                        val apiResponse: APIResponse<List<CouponCodesModel>> = Gson().fromJson(response, type)
                        // Compared case-sensitively here, so only exactly "valid" fills the list.
                        if (apiResponse.err_code == "valid") {
                            binder.tvError.visibility = View.GONE

                            // A null data field sets the adapter to null, so the list shows
                            // nothing while tvError stays hidden.
                            binder.couponsListView.adapter = apiResponse.data?.let { data ->
                                CouponsAdapter(
                                    requireActivity(),
                                    data.toMutableList()
                                )
                            }
                        } else {
                            binder.tvError.visibility = View.VISIBLE
                            binder.tvError.text = apiResponse.message
                        }

                    } catch (e: Exception) {
                        // Catches any exception, including Gson parse errors on a non-JSON body;
                        // the loader is already hidden by this point.
                        e.printStackTrace()
                    }
                }
            },
            Response.ErrorListener { error ->
                setScreenLoader(0)
                // Errors are only printed; the user sees no message.
                activity?.let {
                    error.printStackTrace()
                }
            }) {
            override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()

                // A missing user or token sends an empty access_token instead of throwing.
                params["access_token"] = AppController.instance?.user?.accessToken ?: ""
                params["request_from"] = "mobile"

                Log.d(TAG, (params - "access_token").toString())
                return params
            }

            override fun getHeaders(): MutableMap<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                val key = IConstants.JwtKeys.token_key
                if (key != null)
                    headers["Authorization"] = "Bearer $key"
                return headers
            }
        }
        request.setShouldCache(false)
        // 20000 ms timeout with no retries.
        request.retryPolicy = DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        AppController.instance!!.addToRequestQueue(request)
    }

    private fun setScreenLoader(status: Int) {
        if (activity == null) return

        (requireActivity() as PlainActivity).userInteraction(status)
        if (status == 1) {
            binder.progressBar.visibility = View.VISIBLE
            binder.progressBar.animate().alpha(1f)
        } else {
            binder.progressBar.animate().alpha(0f)
            binder.progressBar.visibility = View.GONE
        }
    }

}
