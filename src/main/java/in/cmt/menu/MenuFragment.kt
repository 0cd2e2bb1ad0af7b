/*
 * Shows the vendor's menu categories in a RecyclerView and reloads them from a categories endpoint
 * by POST each time the fragment resumes or is pulled to refresh. onCreateView binds the views,
 * picks the add-controls layout from the app config and wires the add buttons. fetchData fills the
 * shared listItems from the JSON reply, and setData then shows either the list or an empty-state
 * message. setScreenLoader dims the list behind a progress bar and passes the same status to the
 * host activity's userInteraction. The add handlers clear AppController's current menu or menuItem
 * before opening MenuItemActivity with a "type" extra.
 */
package `in`.cmt.menu

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.transition.TransitionManager

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.google.android.material.floatingactionbutton.FloatingActionButton

import `in`.cmt.R
import `in`.cmt.activity.MainActivity
import `in`.cmt.activity.PlainActivity
import `in`.cmt.adapters.MenuAdapter
import `in`.cmt.app.AppController
import `in`.cmt.helpers.IConstants
import `in`.cmt.helpers.Menu


import org.json.JSONException
import org.json.JSONObject

/**
 * Bundle keys that newInstance writes and onCreate reads back.
 */
private const val ARG_PARAM1 = "param1"

private const val ARG_PARAM2 = "param2"

class MenuFragment : Fragment() {
    private val TAG = "MENU_FRAGMENT"
    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null
    private var rootView: View? = null
    private var recyclerView: RecyclerView? = null
    private var tvEmpty: TextView? = null
    private var tvAddCategory: FloatingActionButton? = null
    private var errorImage: ImageView? = null
    private var footerProgressBar: ProgressBar? = null
    private var pullToRefresh: SwipeRefreshLayout? = null
    private var menuActionView: LinearLayout? = null
    /**
     * Emptied and refilled on each parsed reply, and handed by reference to every MenuAdapter that
     * setData creates.
     */
    val listItems: ArrayList<Menu> = ArrayList()

    /**
     * Slides the button down by its height plus bottom padding (56 + 16 gives 72 px) with an
     * accelerating curve.
     */
    private fun hideFab() {
        if (tvAddCategory != null) {
            tvAddCategory!!.animate()?.translationY((tvAddCategory!!.height + tvAddCategory!!.paddingBottom).toFloat())?.setInterpolator(AccelerateInterpolator(2f))?.start()
        }
        tvAddCategory?.visibility = View.GONE
    }

    /**
     * Makes the button visible first so the slide back to translation 0 can be seen.
     */
    private fun showFab() {
        tvAddCategory?.visibility = View.VISIBLE
        tvAddCategory?.animate()?.translationY(0F)?.setInterpolator(DecelerateInterpolator(2f))?.start()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }


    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_menu, container, false)
        pullToRefresh = rootView!!.findViewById(R.id.pullToRefresh)
        recyclerView = rootView!!.findViewById(R.id.recyclerView)
        footerProgressBar = rootView!!.findViewById(R.id.footerProgressBar)
        tvEmpty = rootView!!.findViewById(R.id.tvEmpty)
        tvAddCategory = rootView!!.findViewById(R.id.tvAddCategory)
        errorImage = rootView!!.findViewById(R.id.errorImage)
        menuActionView = rootView!!.findViewById(R.id.menuActionView)
        // Any oldScrollY of zero or more shows the add button and a negative value hides it, and
        // the delayed transition on the container animates that change.
        recyclerView?.setOnScrollChangeListener { v: View?,scrollX:Int,scrollY:Int,oldScrollX:Int,oldScrollY:Int ->
            container?.let { TransitionManager.beginDelayedTransition(it) }
            if (oldScrollY >= 0) {
                tvAddCategory?.visibility = View.VISIBLE
            } else {
                tvAddCategory?.visibility = View.GONE
            }
        }
        // Status 1 leaves the full-screen loader off, because SwipeRefreshLayout draws its own
        // spinner and both reply listeners clear it.
        pullToRefresh?.setOnRefreshListener { fetchData(1) }
        footerProgressBar?.visibility = View.GONE
        tvEmpty?.visibility = View.GONE
        errorImage?.visibility = View.GONE
        // Starts in the idle state, which hides the progress bar and passes 0 to the host's
        // userInteraction.
        setScreenLoader(0)
        val btnAddCategory: Button = rootView!!.findViewById(R.id.btnAddCategory)
        val btnAddItem: Button = rootView!!.findViewById(R.id.btnAddItem)
        // UI version 1 uses only the floating button, and any other value, including a null
        // config, uses the button row.
        if(AppController.instance?.appConfig?.vendor_home_ui_version==1){
            menuActionView?.visibility=View.GONE
            tvAddCategory?.visibility=View.VISIBLE
        }else{
            menuActionView?.visibility=View.VISIBLE
            tvAddCategory?.visibility=View.GONE
        }
        btnAddCategory.setOnClickListener {
            // Clears the shared category before launching the editor in add_cat mode.
            AppController.instance!!.menu = null
            val intent = Intent(requireActivity(), MenuItemActivity::class.java)
            intent.putExtra("type", "add_cat")
            startActivity(intent)
            requireActivity().overridePendingTransition(R.anim.enter, R.anim.exit)
        }
        tvAddCategory?.setOnClickListener {
            AppController.instance?.menu = null
            val intent = Intent(requireActivity(), MenuItemActivity::class.java)
            intent.putExtra("type", "add_cat")
            startActivity(intent)
            requireActivity().overridePendingTransition(R.anim.enter, R.anim.exit)
        }
        btnAddItem.setOnClickListener {
            // Clears the shared item before launching the editor in add_item mode.
            AppController.instance!!.menuItem = null
            val intent = Intent(requireActivity(), MenuItemActivity::class.java)
            intent.putExtra("type", "add_item")
            startActivity(intent)
            requireActivity().overridePendingTransition(R.anim.enter, R.anim.exit)
        }
        return rootView
    }

    /**
     * Runs on every resume, so the list reloads after returning from MenuItemActivity.
     */
    override fun onResume() {
        fetchData(0)
        super.onResume()
    }

    /**
     * Status 0 covers the screen with the loader and any other value leaves it alone, and both
     * listeners undo it only for status 0.
     */
    private fun fetchData(status: Int) {
        if (status == 0) {
            setScreenLoader(1)
        }
        val request = object : StringRequest(Method.POST, "https://www.vendor-app.example/api/vendor/categories", Response.Listener { response: String ->
            if (status == 0) {
                setScreenLoader(0)
            }
            // The reply can arrive after the fragment has detached, so nothing in the view is
            // touched in that case.
            if (activity != null) {
                pullToRefresh!!.isRefreshing = false
                try {
                    val jsonObject = JSONObject(response)
                    Log.d(TAG, jsonObject.toString())
                        // The list and the shared menu are reset before err_code is checked, so a
                        // reply that is not "valid" ends with an empty list and its message shown
                        // by setData.
                        listItems.clear()
                        AppController.instance!!.menu = null
                        if (jsonObject.getString("err_code").equals("valid", ignoreCase = true)) {
                            val categories = jsonObject.getJSONArray("data")
                            for (i in 0 until categories.length()) {
                                val category = categories.getJSONObject(i)
                                val menuItem = Menu()
                                menuItem.id = category.getString("id")
                                menuItem.name = category.getString("name")
                                menuItem.isRecommended = category.getInt("is_recommened")
                                menuItem.priority = category.getString("priority")
                                menuItem.available = category.getBoolean("available")
                                listItems.add(menuItem)
                            }
                        }
                         // The message is read whatever the outcome, and if it is missing the
                         // JSONException skips setData and leaves the old views on screen.
                         val message = jsonObject.getString("message")
                         setData(message)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }, Response.ErrorListener { error: VolleyError ->
            if (status == 0) {
                setScreenLoader(0)
            }
            if (activity != null) {
                pullToRefresh!!.isRefreshing = false
                Toast.makeText(activity, error.message, Toast.LENGTH_LONG).show()
            }
        }) {
            // Sends a form body, and the !! calls throw if no user or access token is set when
            // Volley builds the body.
            override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["access_token"] = AppController.instance!!.user!!.accessToken!!
                params["request_from"] = "mobile"
                Log.d(TAG, params.keys.toString())
                return params
            }

            // The bearer header is added only when the stored token key is non-null.
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                val token = IConstants.JwtKeys.token_key
                token?.let {
                    headers["Authorization"] = "Bearer $it"
                }
                return headers
            }
        }
        // With caching off and zero retries, each fetch makes one network attempt that times out
        // after 20000 ms, so the backoff multiplier has no effect.
        request.setShouldCache(false)
        request.retryPolicy = DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        AppController.instance!!.addToRequestQueue(request)
    }

    /**
     * An empty list hides the RecyclerView and shows the message and error image, and otherwise a
     * new single-span grid, which lays out like a vertical list, gets a fresh adapter on each
     * call.
     */
    fun setData(message: String) {
        if (listItems.isEmpty()) {
            recyclerView?.visibility = View.GONE
            tvEmpty?.visibility = View.VISIBLE
            errorImage?.visibility = View.VISIBLE
            tvEmpty?.text = message
        } else {
            recyclerView?.visibility = View.VISIBLE
            tvEmpty?.visibility = View.GONE
            errorImage?.visibility = View.GONE
            val layoutManager = GridLayoutManager(requireActivity(), 1, LinearLayoutManager.VERTICAL, false)
            recyclerView?.layoutManager = layoutManager
            val adapter = MenuAdapter(listItems, requireActivity())
            recyclerView?.adapter = adapter
        }
    }

    /**
     * Returns early when detached, and the host must be a MainActivity or a PlainActivity, since
     * any other activity makes the cast throw.
     */
    private fun setScreenLoader(status: Int) {
        if (activity == null) {
            return
        }
        val progressBar = rootView!!.findViewById<ProgressBar>(R.id.progressBar)
        if (requireActivity() is MainActivity){
            (requireActivity() as MainActivity).userInteraction(status)
        }else{
            (requireActivity() as PlainActivity).userInteraction(status)
        }
        // Status 1 shows the bar and fades the list to 0.2 alpha, and any other status hides the
        // bar and brings the list back to full opacity.
        if (status == 1) {
            progressBar.visibility = View.VISIBLE
            progressBar.animate().alpha(1.0f)
            recyclerView!!.animate().alpha(0.2f)
        } else {
            progressBar.animate().alpha(0.0f)
            progressBar.visibility = View.GONE
            recyclerView!!.animate().alpha(1.0f)
        }
    }

    /**
     * Does nothing unless the host activity implements the listener interface.
     */
    fun onButtonPressed(uri: Uri) {
        if (listener != null) {
            listener!!.onFragmentInteraction(uri)
        }
    }

    /**
     * The listener is set only when the host implements the interface, and onDetach drops it so
     * the fragment does not keep the activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Implemented by the hosting activity to receive interaction events
     * from this fragment.
     */
    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    /**
     * Puts both strings in the arguments bundle, which the fragment manager keeps across
     * recreation and onCreate copies into param1 and param2.
     */
    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                MenuFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }
}
