/*
 * Loads a vendor's weekly business hours and the selectable time slots from two POST endpoints,
 * shows one row per day with a working-day switch and from/to spinners, and posts the edited hours
 * back. Control runs in a chain: onCreateView calls fetchData, whose success handler calls
 * fetchTimeSlot, whose success handler calls setData. Because of this chain, items is filled
 * before timeSlots, and both are filled before any row is built. On submit, makeJsonData reads
 * each row back by position and pairs it with items at the same index, so rows and items must stay
 * aligned. Every request sends access_token as a form field and adds a bearer header when a token
 * key exists, with no caching, a 20 s timeout and no retries.
 */
package `in`.cmt.fragments.setting

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

import `in`.cmt.R
import `in`.cmt.activity.PlainActivity
import `in`.cmt.adapters.TimeAdapter
import `in`.cmt.app.AppController
import `in`.cmt.helpers.IConstants
import `in`.cmt.helpers.KeyValue

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class BusinessFragment : Fragment() {
    val TAG = "Business_Fragment"
    var rootView: View? = null
    var listItems: ViewGroup? = null
    /**
     * One entry per day from business_hours, in server order; setData and makeJsonData both index
     * it by row position.
     */
    val items = ArrayList<KeyValue>()
    /**
     * Slot key/value pairs from time_slots; every row's spinners use this list as adapter data,
     * and spinner positions index into it.
     */
    val timeSlots = ArrayList<KeyValue>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Kept in a field because setData and setScreenLoader look up views from it later, when
        // network replies arrive.
        rootView = inflater.inflate(R.layout.fragment_business, container, false)
        if (activity != null) {
            requireActivity().title = "Business hours"
        }
        // Starts the fetch chain. If the button is pressed before setData runs, listItems is still
        // null and makeJsonData sends an empty array.
        fetchData()
        val btnSubmit = rootView!!.findViewById<Button>(R.id.btnSubmit)
        btnSubmit.setOnClickListener {
            hideKeyboard(btnSubmit)
            // The loader shown here is hidden only by updateHours' response or error handlers.
            setScreenLoader(1)
            makeJsonData()
        }
        return rootView
    }

    private fun fetchData() {
        setScreenLoader(1)
        val stringRequest: StringRequest = object :
            StringRequest(Method.POST, "https://www.salon-api.example/api/vendor/business_hours", Response.Listener { s ->
                try {
                    val response = JSONObject(s)
                    Log.d(TAG, response.toString())
                    items.clear()
                    // The shared menu is cleared on every parsed response, before err_code is
                    // checked.
                    AppController.instance!!.menu = null
                    // When err_code is not "valid" (case-insensitive), items stays empty but
                    // fetchTimeSlot still runs, so setData builds zero rows.
                    if (response.getString("err_code")
                            .equals("valid", ignoreCase = true)
                    ) {
                        val dataArray: JSONArray = response.getJSONArray("data")
                        val length = dataArray.length()
                        for (i in 0 until length) {
                            val dataObject: JSONObject = dataArray.getJSONObject(i)
                            val keyValue = KeyValue()
                            keyValue.id = dataObject.getString("id")
                            // Read as an int; setData treats only 1 as a working day.
                            keyValue.isChecked = dataObject.getInt("is_working_day")
                            keyValue.key = dataObject.getString("week_name")
                            keyValue.name = dataObject.getString("display_week_name")
                            keyValue.fromTime = dataObject.getString("from_time")
                            keyValue.toTime = dataObject.getString("to_time")
                            items.add(keyValue)
                        }
                    }
                    // The loader stays on here; fetchTimeSlot shows it again and hides it when its
                    // own reply arrives.
                    fetchTimeSlot()
                } catch (e: JSONException) {
                    e.printStackTrace()
                    // A malformed reply ends the chain here, so no slots are loaded and no rows
                    // are built.
                    setScreenLoader(0)
                }
            }, Response.ErrorListener { e ->
                setScreenLoader(0)
                if (activity != null) {
                    Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
                }
            }) {
            override fun getParams(): MutableMap<String, String> {
                val user = AppController.instance!!.user!!
                val params: MutableMap<String, String> = HashMap()
                // The !! calls throw if there is no logged-in user or token when the queue builds
                // the body.
                params["access_token"] = user.accessToken!!
                params["request_from"] = "mobile"
                // Map minus a key returns a new map, so the token is left out of the log but still
                // sent.
                Log.d(TAG, (params - "access_token").toString())
                return params
            }

            override fun getHeaders(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                val token_key = IConstants.JwtKeys.token_key
                // The Authorization header is added only when a token key exists; otherwise the
                // header map is empty.
                if (token_key != null) {
                    params["Authorization"] = "Bearer $token_key"
                }
                return params
            }
        }

        stringRequest.setShouldCache(false)
        // A 20000 ms timeout with zero retries sends the request once, and a timeout reaches the
        // ErrorListener.
        stringRequest.retryPolicy = DefaultRetryPolicy(
            20000,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        AppController.instance!!.addToRequestQueue(stringRequest)
    }

    private fun fetchTimeSlot() {
        setScreenLoader(1)
        val stringRequest: StringRequest = object :
            StringRequest(Method.POST, "https://www.salon-api.example/api/vendor/time_slots", Response.Listener { s ->
                setScreenLoader(0)
                try {
                    val response = JSONObject(s)
                    Log.d(TAG, response.toString())
                    // If err_code is not "valid", the list stays empty and setData still runs,
                    // giving spinners with no entries.
                    timeSlots.clear()
                    if (response.getString("err_code")
                            .equals("valid", ignoreCase = true)
                    ) {
                        val dataArray: JSONArray = response.getJSONArray("data")
                        val length = dataArray.length()
                        for (i in 0 until length) {
                            val dataObject: JSONObject = dataArray.getJSONObject(i)
                            val keyValue = KeyValue()
                            keyValue.key = dataObject.getString("key")
                            keyValue.value = dataObject.getString("value")
                            timeSlots.add(keyValue)
                        }
                    }
                    // Runs only after both lists are loaded, which ends the chain started in
                    // onCreateView.
                    setData()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }, Response.ErrorListener { e ->
                setScreenLoader(0)
                if (activity != null) {
                    Toast.makeText(activity, e.message, Toast.LENGTH_LONG)
                        .show()
                }
            }) {
            override fun getParams(): MutableMap<String, String> {
                val user = AppController.instance!!.user!!
                val params: MutableMap<String, String> = HashMap()
                params["access_token"] = user.accessToken!!
                params["request_from"] = "mobile"
                Log.d(TAG, (params - "access_token").toString())
                return params
            }

            override fun getHeaders(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                val token_key = IConstants.JwtKeys.token_key
                if (token_key != null) {
                    params["Authorization"] = "Bearer $token_key"
                }
                return params
            }
        }
        stringRequest.setShouldCache(false)

        //Send request only once, even if it times out
        stringRequest.retryPolicy = DefaultRetryPolicy(
            20000,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        AppController.instance!!.addToRequestQueue(stringRequest)
    }

    /**
     * Rebuilds every row from scratch: clears listItems, inflates item_business for each day,
     * binds the switch and name, and preselects both spinners. It returns without doing anything
     * if the fragment is detached.
     */
    fun setData() {
        if (activity == null) {
            return
        }
        val inflater =
            requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        listItems = rootView!!.findViewById(R.id.listItems)
        listItems!!.removeAllViews()
        var i = 0
        val size = items.size
        while (i < size) {
            val item = items[i]
            val mainView = inflater.inflate(
                R.layout.item_business,
                listItems!!,
                false
            )
            val switchBox = mainView.findViewById<SwitchCompat>(R.id.switchBtn)
            val tvName = mainView.findViewById<TextView>(R.id.tvName)
            val spinFrom = mainView.findViewById<Spinner>(R.id.spinFrom)
            val spinTo = mainView.findViewById<Spinner>(R.id.spinTo)
            // Only the value 1 turns the switch on; 0 or any other int leaves it off.
            switchBox.isChecked = item.isChecked == 1
            tvName.text = item.name
            // Each row gets its own adapter, but all the adapters wrap the same timeSlots list,
            // and the from and to spinners of a row share one.
            val timeAdapter = TimeAdapter(
                requireActivity(),
                R.layout.item_spinner, timeSlots
            )

            //Set time spinner adapter
            spinTo.adapter = timeAdapter
            spinFrom.adapter = timeAdapter

            //Default set on ui, for from time
            for (a in timeSlots.indices) {
                // Linear search by slot key. If the third slot's key equals fromTime, position 2
                // is selected; with no match the spinner keeps its default first entry.
                if (item.fromTime == timeSlots[a].key) {
                    spinFrom.setSelection(a)
                    break
                }
            }
            for (a in timeSlots.indices) {
                if (item.toTime == timeSlots[a].key) {
                    spinTo.setSelection(a)
                    break
                }
            }

            //Add view to the parent layout
            listItems!!.addView(mainView, i)
            // Using i as the insert position makes child i match items[i], and makeJsonData
            // depends on that match.
            i++
        }
    }

    // build the business hours JSON from the list rows and send it
    private fun makeJsonData() {
        val dataArray = JSONArray()
        if (listItems != null) {
            // Walks the children by count and reads items at the same index, so one child per
            // item, in order, is required.
            val count = listItems!!.childCount
            for (i in 0 until count) {
                val item = items[i]
                val mainView = listItems!!.getChildAt(i)
                val switchBox = mainView.findViewById<SwitchCompat>(R.id.switchBtn)
                val spinFrom = mainView.findViewById<Spinner>(R.id.spinFrom)
                val spinTo = mainView.findViewById<Spinner>(R.id.spinTo)
                val dataObject = JSONObject()
                dataObject.put("week_name", item.key)
                // Sent as the string "1" or "0", while fetchData reads the field as an int.
                if (switchBox.isChecked) {
                    dataObject.put("is_working_day", "1")
                } else {
                    dataObject.put("is_working_day", "0")
                }
                // selectedItemPosition is -1 when a spinner has no selection, such as when
                // timeSlots came back empty; the row then goes without that time and the server's
                // reply names the day, as it does for other invalid timings.
                val fromKV = timeSlots.getOrNull(spinFrom.selectedItemPosition)
                val toKV = timeSlots.getOrNull(spinTo.selectedItemPosition)
                dataObject.put("from_time", fromKV?.key)
                dataObject.put("to_time", toKV?.key)
                dataArray.put(dataObject)
            }
        }
        Log.d(TAG, "makeJsonData: $dataArray")
        // The loader shown by the click handler stays on until updateHours gets a reply.
        updateHours(dataArray)
    }

    /**
     * Posts the rows as the "data" form field. Success closes the host activity, and a non-valid
     * reply shows the server's message.
     */
    private fun updateHours(dataArray: JSONArray) {
        val stringRequest: StringRequest = object :
            StringRequest(Method.POST, "https://www.salon-api.example/api/vendor/business_hours/add", Response.Listener { s ->
                setScreenLoader(0)
                try {
                    val response = JSONObject(s)
                    Log.d(TAG, response.toString())
                    // If the fragment has detached, the reply is ignored; the loader was already
                    // hidden above.
                    if (activity != null) {
                        if (response.getString("err_code")
                                .equals("valid", ignoreCase = true)
                        ) {
                            // finish is called before overridePendingTransition, so the pop
                            // animations apply to this closing.
                            requireActivity().finish()
                            requireActivity().overridePendingTransition(
                                R.anim.pop_enter,
                                R.anim.pop_exit
                            )
                        } else {
                            (activity as PlainActivity).setSnackBar(
                                response.getString(
                                    "message"
                                )
                            )
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }, Response.ErrorListener { e ->
                setScreenLoader(0)
                if (activity != null) {
                    Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
                }
            }) {
            override fun getParams(): MutableMap<String, String> {
                val user = AppController.instance!!.user!!
                val params: MutableMap<String, String> = HashMap()
                params["access_token"] = user.accessToken!!
                params["request_from"] = "mobile"
                // The JSON array text, for example
                // [{"week_name":…,"is_working_day":"1","from_time":…,"to_time":…}], one object per
                // row.
                params["data"] = dataArray.toString()
                Log.d(TAG, (params - "access_token").toString())
                return params
            }

            override fun getHeaders(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                val token_key = IConstants.JwtKeys.token_key
                if (token_key != null) {
                    params["Authorization"] = "Bearer $token_key"
                }
                return params
            }
        }

        stringRequest.setShouldCache(false)

        //Send request only once, even if it times out
        stringRequest.retryPolicy = DefaultRetryPolicy(
            20000,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        AppController.instance!!.addToRequestQueue(stringRequest)
    }

    /**
     * Uses the window token of the given view to dismiss the soft keyboard before the loader takes
     * over the screen.
     */
    private fun hideKeyboard(view: View) {
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    // set screen loader view
    private fun setScreenLoader(status: Int) {
        // Skipped when detached, because requireActivity would throw and the views may be gone.
        if (activity == null) {
            return
        }
        val mLoader = rootView!!.findViewById<ProgressBar>(R.id.progressBar)
        val mMainView = rootView!!.findViewById<ScrollView>(R.id.mainView)
        (requireActivity() as PlainActivity).userInteraction(status)

        //0: no_loader
        //1: show_loader
        when (status) {
            // 1 fades the loader in and the form out; any other value takes the else branch and
            // hides the loader.
            1 -> {
                mLoader.visibility = View.VISIBLE
                mLoader.animate().alpha(1.0f)
                mMainView.animate().alpha(0.0f)
            }
            else -> {
                mLoader.animate().alpha(0.0f)
                // Visibility is set to GONE right after the fade-out starts, so the loader
                // vanishes at once rather than fading.
                mLoader.visibility = View.GONE
                mMainView.animate().alpha(1.0f)
            }
        }
    }
}
