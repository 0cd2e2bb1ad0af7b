/*
 * Loads the vendor profile from the backend and fills the form, then lets the user pick, crop,
 * compress and upload a new display image. fetchProfile is the entry point: a valid reply goes to
 * setData, which fills the fields, stores the country, city and location ids, and starts the
 * fetchCountries, fetchCities, fetchLocations chain. Each step of that chain refills its own list
 * and then starts the next step. The image path runs from selectImage through the crop activity to
 * onActivityResult and uploadMultipart, which stores the returned name in imageName for
 * updateProfile. Every Volley request is sent the same way: an access_token form field, a Bearer
 * header when a token key exists, no cache, no retries, and a loader shown through
 * setScreenLoader.
 */
package `in`.cmt.fragments.setting

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.koushikdutta.ion.Ion
import com.squareup.picasso.Picasso
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import id.zelory.compressor.Compressor
import `in`.cmt.R
import `in`.cmt.activity.PlainActivity
import `in`.cmt.adapters.LocationSpinnerAdapter
import `in`.cmt.app.AppController
import `in`.cmt.databinding.FragmentProfileBinding
import `in`.cmt.helpers.FilePath
import `in`.cmt.helpers.IConstants
import `in`.cmt.helpers.KeyValue
import org.json.JSONException
import org.json.JSONObject
import java.io.File

/**
 * Shows the vendor profile and lets the display image be replaced.
 */
class ProfileFragment : Fragment() {

    /**
     * Log tag used by every Log.d call in this fragment.
     */
    private var TAG = "Profile_Fragment"

    /**
     * Assigned in onCreateView, so any use before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binder: FragmentProfileBinding
    /**
     * These three ids are empty until setData copies them from the profile reply, which happens
     * before the list fetches that compare against them.
     */
    private var countryID = ""
    private var cityID = ""
    private var locationsId = ""
    /**
     * Each list is cleared and rebuilt whenever its fetch returns, so repeated fetches replace
     * entries instead of adding duplicates.
     */
    val countries = arrayListOf<KeyValue>()
    val cities = arrayListOf<KeyValue>()
    val locations = arrayListOf<KeyValue>()
    /**
     * Server-side name of the last uploaded image, sent by updateProfile as m_display_image. It
     * stays empty until an upload in this fragment succeeds.
     */
    private var imageName = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binder = FragmentProfileBinding.inflate(layoutInflater, container, false)
        return binder.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The submit button stays hidden from the start, whatever the layout declares.
        binder.btnSubmit.visibility = View.GONE

        binder.btnUpload.setOnClickListener {
            // Hides the soft keyboard with the tapped view's window token before the picker or the
            // permission dialog opens.
            it.hideKeyboard()
            selectImage()
        }
        binder.btnSubmit.setOnClickListener {
        }

        // Resets the overlay to its idle state before fetchProfile turns it on again.
        setScreenLoader(0)
        fetchProfile()
    }

    /**
     * First step of the list chain, called only from setData. It turns the loader on, and on a
     * parsed reply it always hands over to fetchCities, so the loader stays visible until
     * fetchLocations answers. A JSON error or a network error hides the loader and ends the chain
     * at this step.
     */
    private fun fetchCountries() {
        setScreenLoader(1)
// Request a string response from the provided URL.
        val stringReq: StringRequest =
            object : StringRequest(Method.POST, "https://www.vendor-backend.example/api/countries",
                Response.Listener { response ->
                    if (activity == null) return@Listener
                    try {
                        val obj = JSONObject(response)
                        Log.d(TAG, obj.toString())

                        countries.clear()
                        // err_code is compared to "valid" ignoring case. Any other value leaves
                        // countries empty, but fetchCities still runs.
                        if (obj.getString("err_code").equals("valid", true)) {
                            // Here data is a plain array of objects. A missing id or name makes
                            // getString throw, which skips the rest of the loop and stops the
                            // chain through the catch below.
                            val jsonArray = obj.getJSONArray("data")

                            var item: JSONObject
                            for (i in 0 until jsonArray.length()) {
                                item = jsonArray.getJSONObject(i)
                                val keyValue = KeyValue()
                                keyValue.key = item.getString("id")
                                keyValue.value = item.getString("name")
                                if (keyValue.key == countryID) {
                                }
                                countries.add(keyValue)
                            }

                            val countryAdapter = LocationSpinnerAdapter(
                                requireActivity(), R.layout.item_spinner,
                                countries
                            )
                        }
                        // Runs after either branch of the err_code check, so the chain continues
                        // even when the server rejects this request.
                        fetchCities()

                    } catch (e: JSONException) {
                        // Only JSON parsing errors are caught here. The loader is hidden because
                        // the chain will not reach fetchLocations.
                        e.printStackTrace()
                        setScreenLoader(0)
                    }

                }, Response.ErrorListener { error ->
                    setScreenLoader(0)
                    //displaying the error in toast if occurren
                    if (activity != null)
                        Toast.makeText(activity, error.message, Toast.LENGTH_LONG).show()

                }) {
                // Volley sends these pairs form-encoded in the POST body. Each !! throws
                // NullPointerException if the app instance, the user or the token is null when the
                // queue builds the body.
                override fun getParams(): MutableMap<String, String>? {
                    val params = HashMap<String, String>()
                    params["access_token"] = AppController.instance!!.user!!.accessToken!!
                    params["request_from"] = "mobile"
                    // Logs every parameter except the access token.
                    Log.d(TAG, params.filterKeys { it != "access_token" }.toString())
                    return params
                }

                // The Authorization header is added only when the token key is non-null. Otherwise
                // the request goes out with no extra headers.
                override fun getHeaders(): Map<String, String> {
                    val params = HashMap<String, String>()
                    val tokenKey: String? = IConstants.JwtKeys.token_key

                    if (tokenKey != null)
                        params["Authorization"] = "Bearer " + tokenKey

                    return params
                }
            }

        // With caching off, a 20000 ms timeout and 0 retries, each call makes exactly one attempt.
        stringReq.setShouldCache(false)
        stringReq.retryPolicy = DefaultRetryPolicy(
            20000,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        // Volley delivers the listener callbacks on the main thread, so they can touch views and
        // the lists directly.
        AppController.instance!!.addToRequestQueue(stringReq)
    }

    /**
     * Second step of the chain, with the same rules as fetchCountries. It differs in its endpoint
     * and reply shape, and it continues with fetchLocations.
     */
    private fun fetchCities() {
        setScreenLoader(1)
// Request a string response from the provided URL.
        val stringReq: StringRequest =
            object : StringRequest(Method.POST, "https://www.vendor-backend.example/api/cities",
                Response.Listener { response ->
                    if (activity == null) return@Listener
                    try {
                        val obj = JSONObject(response)
                        Log.d(TAG, obj.toString())

                        cities.clear()
                        if (obj.getString("err_code").equals("valid", true)) {
                            // Unlike the country and location replies, data here is an object
                            // whose results array holds the entries.
                            val jsonData = obj.getJSONObject("data")
                            val jsonArray = jsonData.getJSONArray("results")

                            var item: JSONObject
                            for (i in 0 until jsonArray.length()) {
                                item = jsonArray.getJSONObject(i)
                                val keyValue = KeyValue()
                                keyValue.key = item.getString("id")
                                keyValue.value = item.getString("name")
                                if (keyValue.key == cityID) {
                                }
                                cities.add(keyValue)
                            }

                            val citiesAdapter = LocationSpinnerAdapter(
                                requireActivity(), R.layout.item_spinner,
                                cities
                            )
                        }
                        // Starts the last step whether or not the city list was filled.
                        fetchLocations()

                    } catch (e: JSONException) {
                        e.printStackTrace()
                        setScreenLoader(0)
                    }

                }, Response.ErrorListener { error ->
                    setScreenLoader(0)
                    //displaying the error in toast if occurren
                    if (activity != null)
                        Toast.makeText(activity, error.message, Toast.LENGTH_LONG).show()

                }) {
                override fun getParams(): MutableMap<String, String>? {
                    val params = HashMap<String, String>()
                    params["access_token"] = AppController.instance!!.user!!.accessToken!!
                    params["request_from"] = "mobile"
                    Log.d(TAG, params.filterKeys { it != "access_token" }.toString())
                    return params
                }

                override fun getHeaders(): Map<String, String> {
                    val params = HashMap<String, String>()
                    val tokenKey: String? = IConstants.JwtKeys.token_key

                    if (tokenKey != null)
                        params["Authorization"] = "Bearer " + tokenKey

                    return params
                }
            }

        stringReq.setShouldCache(false)
        stringReq.retryPolicy = DefaultRetryPolicy(
            20000,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        AppController.instance!!.addToRequestQueue(stringReq)
    }

    /**
     * Last step of the chain, and the only one whose success path hides the loader that
     * fetchCountries turned on.
     */
    private fun fetchLocations() {
        setScreenLoader(1)
        // Request a string response from the provided URL.
        val stringReq: StringRequest =
            object : StringRequest(Method.POST, "https://www.vendor-backend.example/api/locations",
                Response.Listener { response ->
                    if (activity == null) return@Listener
                    // The loader is hidden before parsing, so a JSON error here still leaves the
                    // screen usable.
                    setScreenLoader(0)
                    try {
                        val obj = JSONObject(response)
                        Log.d(TAG, obj.toString())

                        locations.clear()
                        if (obj.getString("err_code").equals("valid", true)) {
                            val jsonArray = obj.getJSONArray("data")

                            var item: JSONObject
                            for (i in 0 until jsonArray.length()) {
                                item = jsonArray.getJSONObject(i)
                                val keyValue = KeyValue()
                                keyValue.key = item.getString("id")
                                keyValue.value = item.getString("name")
                                if (keyValue.key == locationsId) {
                                }
                                locations.add(keyValue)
                            }

                            val locationsAdapter = LocationSpinnerAdapter(
                                requireActivity(), R.layout.item_spinner,
                                locations
                            )
                        }

                    } catch (e: JSONException) {
                        // Nothing follows this step, so a parse failure only leaves locations
                        // partly filled or empty.
                        e.printStackTrace()
                    }

                }, Response.ErrorListener { error ->
                    setScreenLoader(0)
                    //displaying the error in toast if occurren
                    if (activity != null)
                        Toast.makeText(activity, error.message, Toast.LENGTH_LONG).show()

                }) {
                override fun getParams(): MutableMap<String, String>? {
                    val params = HashMap<String, String>()
                    params["access_token"] = AppController.instance!!.user!!.accessToken!!
                    params["request_from"] = "mobile"
                    cities.isEmpty()

                    Log.d(TAG, params.filterKeys { it != "access_token" }.toString())
                    return params
                }

                override fun getHeaders(): Map<String, String> {
                    val params = HashMap<String, String>()
                    val tokenKey: String? = IConstants.JwtKeys.token_key

                    if (tokenKey != null)
                        params["Authorization"] = "Bearer " + tokenKey

                    return params
                }
            }

        stringReq.setShouldCache(false)
        stringReq.retryPolicy = DefaultRetryPolicy(
            20000,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        AppController.instance!!.addToRequestQueue(stringReq)
    }

    /**
     * Entry point, called once from onViewCreated. Its body carries only access_token, with no
     * request_from field.
     */
    private fun fetchProfile() {
        setScreenLoader(1)
        // Request a string response from the provided URL.
        val stringReq: StringRequest =
            object : StringRequest(Method.POST, "https://www.vendor-backend.example/api/vendor/profile",
                Response.Listener { response ->
                    setScreenLoader(0)
                    try {
                        val obj = JSONObject(response)
                        Log.d(TAG, obj.toString())

                        // A valid reply passes vendor_details to setData. Any other reply shows
                        // the server message in the host's snackbar, which needs the host to be a
                        // PlainActivity.
                        if (obj.getString("err_code").equals("valid", true)) {
                            val jsonObject = obj.getJSONObject("vendor_details")
                            setData(jsonObject)
                        } else {
                            (activity as PlainActivity).setSnackBar(
                                obj.getString(
                                    "message"
                                )
                            )
                        }

                    } catch (e: JSONException) {
                        // Also catches JSONExceptions thrown inside setData, so a missing profile
                        // key leaves the remaining fields unset and the list chain never starts.
                        e.printStackTrace()
                    }

                }, Response.ErrorListener { error ->
                    setScreenLoader(0)
                    //displaying the error in toast if occurren
                    if (activity != null)
                        Toast.makeText(activity, error.message, Toast.LENGTH_LONG).show()

                }) {
                override fun getParams(): MutableMap<String, String>? {
                    val params = HashMap<String, String>()
                    params["access_token"] = AppController.instance!!.user!!.accessToken!!

                    Log.d(TAG, params.filterKeys { it != "access_token" }.toString())
                    return params
                }

                override fun getHeaders(): Map<String, String> {
                    val params = HashMap<String, String>()
                    val tokenKey: String? = IConstants.JwtKeys.token_key

                    if (tokenKey != null)
                        params["Authorization"] = "Bearer " + tokenKey

                    return params
                }
            }

        stringReq.setShouldCache(false)
        stringReq.retryPolicy = DefaultRetryPolicy(
            20000,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        AppController.instance!!.addToRequestQueue(stringReq)
    }

    /**
     * Every key read here must be present, or getString throws JSONException back to fetchProfile.
     * getString also turns numbers into text, so a numeric 30 becomes "30" in the field.
     */
    fun setData(data: JSONObject) {
        binder.etName.setText(data.getString("restaurant_name"))
        val image = data.getString("display_image")
        // An empty display_image skips Picasso and keeps the layout's default picture.
        if (image.isNotEmpty()) {
            Picasso.get().load(data.getString("display_image")).into(binder.imgRestaurant)
        }
        binder.etDescription.setText(data.getString("description"))
        binder.etLandmark.setText(data.getString("land_mark"))
        binder.etAddress.setText(data.getString("address"))
        binder.etZip.setText(data.getString("zipcode"))
        binder.etEmailAddress.setText(data.getString("contact_email"))
        binder.etPhNo.setText(data.getString("mobile"))
        binder.etOwner.setText(data.getString("owner_name"))
        binder.etMinOrder.setText(data.getString("minimum_order_amount"))
        binder.etMinTime.setText(data.getString("min_food_preparation_time"))
        binder.etMaxTime.setText(data.getString("max_food_preparation_time"))
        binder.etMaxTime.setText(data.getString("max_food_preparation_time"))

        // The ids are stored before fetchCountries is started, so the list parsers can compare
        // each entry's id against them.
        countryID = data.getString("countries_id")
        cityID = data.getString("cities_id")
        locationsId =
            data.getString("locations_id")

        binder.etRadius.setText(data.getString("delivery_radius"))

        // The location pickers show the names from the profile reply directly, without waiting for
        // the lists.
        binder.spinCity.setText(data.getString("cities_name"))
        binder.spinLocation.setText(data.getString("locations_name"))
        binder.spinCountry.setText(data.getString("countries_name"))

        Log.d(TAG, countryID)
        // Starts the country, city, location chain.
        fetchCountries()
    }

    /**
     * Opens the cropper only when camera, read-storage and write-storage permissions are all
     * granted.
     */
    private fun selectImage() {
        if (activity == null) return

        if (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // start picker to get image for cropping and then use the image in cropping activity
            CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(requireActivity(), this)
        } else {
            // If any permission is missing, all three are requested with request code 0 and
            // nothing else happens. The user has to tap upload again after granting them.
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                0
            )
        }
    }

    /**
     * Receives the cropper's result because it was started with this fragment as the caller. Other
     * request codes, and a cancelled crop, do nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // handle result of CropImageActivity
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Reads the cropper's result object out of the returned intent extras.
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                val resultUri: Uri = result.uri
                // On success the cropped image's Uri goes straight to the upload.
                uploadMultipart(resultUri)
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.error
            }
        }

    }

    /**
     * Turns the Uri into a file path, compresses that file and posts it as multipart field
     * "image". On a valid reply it stores the returned image name and shows the returned URL in
     * the image view.
     */
    private fun uploadMultipart(uri: Uri) {
        if (activity == null) return

        val path = FilePath.getPath(requireActivity(), uri)
        // A null path means FilePath could not map the Uri to a local file, so the user sees a
        // snackbar and nothing is uploaded.
        if (path == null) {
            (activity as PlainActivity).setSnackBar("Please move your .pdf file to internal storage and retry")
        } else {

            // Compression runs synchronously on the calling thread before the upload starts, and
            // it happens outside the try below.
            val compressedImageFile = Compressor(activity).compressToFile(
                File(
                    path
                )
            )
            // The catch covers exceptions thrown while the request is built and started. Failures
            // after that arrive in the callback as e.
            try {
                setScreenLoader(1)
                // The fixed endpoint is passed through AppController.urlRewriter before Ion loads
                // it.
                Ion.with(activity)
                    .load(AppController.urlRewriter.rewriteUrl("https://www.vendor-backend.example/api/vendor/upload_image"))
                    .setMultipartFile("image", "application/zip", compressedImageFile)
                    .asJsonObject()
                    .setCallback { e, result ->
                        setScreenLoader(0)
                        // e is null on success. A missing err_code or message key returns null
                        // from Gson, and asString on that throws inside the callback.
                        if (e == null) {
                            Log.d(TAG, result.toString())
                            val errCode = result["err_code"].asString
                            val message = result["message"].asString

                            if (errCode.equals("valid", true)) {
                                val jsonObject = result.getAsJsonObject("data")
                                // Keeps the server's name for the next updateProfile and shows the
                                // uploaded picture from the URL it returns.
                                imageName = jsonObject["image"].asString
                                Picasso.get().load(jsonObject["url"].asString)
                                    .into(binder.imgRestaurant)
                            } else (activity as PlainActivity).setSnackBar(message)

                        } else {
                            Log.d(TAG, e.toString())
                            if (activity != null)
                                Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
                        }

                    }
            } catch (e: Exception) {
                setScreenLoader(0)
                Toast.makeText(activity, e.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Posts the current text of every form field, plus imageName, to the update endpoint. A valid
     * reply closes the host activity with the pop animations; any other reply shows the server
     * message.
     */
    private fun updateProfile() {
        setScreenLoader(1)
        // Request a string response from the provided URL.
        val stringReq: StringRequest =
            object : StringRequest(Method.POST, "https://www.vendor-backend.example/api/vendor/profile/update",
                Response.Listener { response ->
                    setScreenLoader(0)

                    try {
                        val obj = JSONObject(response)
                        Log.d(TAG, obj.toString())
                        // Checked after the JSON is parsed and logged, so a detached fragment only
                        // logs the reply.
                        if (activity == null) return@Listener

                        if (obj.getString("err_code").equals("valid", true)) {
                            activity?.finish()
                            activity?.overridePendingTransition(R.anim.pop_enter, R.anim.pop_exit)
                        } else {
                            (activity as PlainActivity).setSnackBar(
                                obj.getString(
                                    "message"
                                )
                            )
                        }


                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }, Response.ErrorListener { error ->
                    setScreenLoader(0)
                    //displaying the error in toast if occurren
                    if (activity != null)
                        Toast.makeText(activity, error.message, Toast.LENGTH_LONG).show()

                }) {
                override fun getParams(): MutableMap<String, String>? {
                    val params = HashMap<String, String>()
                    params["access_token"] = AppController.instance!!.user!!.accessToken!!
                    // Field text is read when Volley builds the body, so it reflects the form at
                    // send time rather than when this method was called.
                    params["restaurant_name"] = binder.etName.text.toString()
                    params["owner_name"] = binder.etOwner.text.toString()
                    params["contact_email"] = binder.etEmailAddress.text.toString()
                    params["mobile"] = binder.etPhNo.text.toString()
                    params["min_food_preparation_time"] = binder.etMinTime.text.toString()
                    params["max_food_preparation_time"] = binder.etMaxTime.text.toString()
                    params["minimum_order_amount"] = binder.etMinOrder.text.toString()
                    params["land_mark"] = binder.etLandmark.text.toString()
                    params["address"] = binder.etAddress.text.toString()
                    params["zipcode"] = binder.etZip.text.toString()
                    params["description"] = binder.etDescription.text.toString()
                    // Sent empty when no image has been uploaded during this fragment's life.
                    params["m_display_image"] = imageName
                    params["delivery_radius"] = binder.etRadius.text.toString()

                    Log.d(TAG, params.filterKeys { it != "access_token" }.toString())
                    return params
                }

                override fun getHeaders(): Map<String, String> {
                    val params = HashMap<String, String>()
                    val tokenKey: String? = IConstants.JwtKeys.token_key

                    if (tokenKey != null)
                        params["Authorization"] = "Bearer " + tokenKey

                    return params
                }
            }

        stringReq.setShouldCache(false)
        stringReq.retryPolicy = DefaultRetryPolicy(
            20000,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        AppController.instance!!.addToRequestQueue(stringReq)
    }

    /**
     * Asks the input method manager to hide the keyboard attached to this view's window.
     */
    private fun View.hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * A status of 1 blocks input through the host's userInteraction, shows the progress bar and
     * dims the main view to 0.2 alpha. Any other value undoes this. It does nothing while the
     * fragment is detached, so late callbacks never touch binder.
     */
    private fun setScreenLoader(status: Int) {
        if (activity == null) return

        (requireActivity() as PlainActivity).userInteraction(status)
        if (status == 1) {
            binder.progressBar.visibility = View.VISIBLE
            binder.progressBar.animate().alpha(1f)
            binder.mainView.animate().alpha(0.2f)
        } else {
            binder.progressBar.animate().alpha(0f)
            binder.progressBar.visibility = View.GONE
            binder.mainView.animate().alpha(1f)
        }
    }
}
