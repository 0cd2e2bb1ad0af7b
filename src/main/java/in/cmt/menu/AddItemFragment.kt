/*
 * Lets the vendor create or edit a food item. AppController.menuItem being null means a new item;
 * otherwise its fields pre-fill the form and its id is sent. On view creation the fragment fetches
 * categories into categoryItems and the spinner. A picked image file is read into imageData by
 * uploadImage and posted as multipart, and the server's image name is kept in imageName. Submit
 * runs checkData and then sendData, which posts the form. setScreenLoader toggles the loader and
 * calls MenuItemActivity.userInteraction, so the host must be a MenuItemActivity. Every request
 * disables caching, uses a 20 s timeout with no retries, and sends a Bearer header when token_key
 * is set.
 */
package `in`.cmt.menu

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.StringRequest
import com.colourmoon.imagepicker.CMImagePicker
import com.colourmoon.imagepicker.utils.ResultImage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.squareup.picasso.Picasso
import `in`.cmt.R
import `in`.cmt.adapters.MenuSpinnerAdapter
import `in`.cmt.app.AppController
import `in`.cmt.databinding.FragmentAddItemBinding
import `in`.cmt.helpers.FileDataPart
import `in`.cmt.helpers.IConstants
import `in`.cmt.helpers.Menu
import `in`.cmt.helpers.VolleyFileUploadRequest
import `in`.cmt.models.APIResponse
import `in`.cmt.models.ImageUploadModel
import java.io.BufferedInputStream
import java.io.File
import java.io.InputStream
import java.lang.reflect.Type
import java.nio.charset.Charset
import org.json.JSONException
import org.json.JSONObject

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class AddItemFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null
    private val TAG = "AddItemFragment"
    /**
     * Holds the bytes of the last picked image; uploadImage fills it and getByteData reads it when
     * Volley builds the multipart body.
     */
    private var imageData: ByteArray? = null
    private lateinit var binder: FragmentAddItemBinding
    /**
     * Registered in a field initializer, which runs when the fragment is constructed, before the
     * lifecycle point after which registerForActivityResult is no longer allowed. Only a RESULT_OK
     * result is handled; any other result does nothing.
     */
    private val resultCallback: ResultImage = object : ResultImage() {
        override val result: ActivityResultLauncher<Intent> = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                val mImagePath: String?
                var mImageFile: File? = null
                if (data != null) {
                    mImagePath = data.getStringExtra("RESULT_IMAGE_PATH")
                }
                // From API 33 the typed getSerializableExtra overload is used; older versions use
                // the untyped call and a cast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (data != null) {
                        mImageFile = data.getSerializableExtra(
                            "RESULT_IMAGE_FILE",
                            File::class.java
                        )
                    }
                } else {
                    mImageFile =
                        data?.getSerializableExtra("RESULT_IMAGE_FILE") as File
                }
                // An existing file is uploaded; a missing or absent file reopens the picker so the
                // user can choose again.
                if (mImageFile != null && mImageFile.exists()) {
                    uploadImage(mImageFile)
                } else {
                    callImagePicker()
                }
            }
        }
    }
    /**
     * This is the server-side image name returned by a successful upload, sent as m_image. It
     * stays empty until then, and checkData requires it only for new items.
     */
    private var imageName: String = ""
    /**
     * Filled only by fetchCategory's response. Spinner positions index into this list, and
     * sendData reads the selected entry from it.
     */
    val categoryItems: ArrayList<Menu> = ArrayList()

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment AddItemFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String): AddItemFragment {
            // Stores both strings in the arguments bundle under "param1" and "param2", which
            // onCreate reads back.
            val fragment = AddItemFragment()
            val args = Bundle()
            args.putString("param1", param1)
            args.putString("param2", param2)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            param1 = requireArguments().getString("param1")
            param2 = requireArguments().getString("param2")
        }
    }

    fun callImagePicker() {
        // Crop is enabled, compression is set to 60, and both "only" flags are false, so gallery
        // and camera are both offered. The picked file returns through resultCallback.
        CMImagePicker(
            requireActivity(),
            resultCallback
        ).allowCrop(true)
            .allowCompress(true, 60)
            .allowGalleryOnly(false)
            .allowCameraOnly(false).start()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binder = FragmentAddItemBinding.inflate(layoutInflater, container, false)
        return binder.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binder.btnSubmit.setOnClickListener {
            hideKeyboard(
                it
            )
            // hideKeyboard runs first so the keyboard is closed before validation messages or the
            // loader appear.
            if (checkData()) {
                sendData()
            }
        }
        binder.btnUpload.setOnClickListener {
            hideKeyboard(
                it
            )
            callImagePicker()
        }
        // The form is filled from menuItem before fetchCategory runs; fetchCategory shows the
        // loader until its response arrives.
        setData()
        setScreenLoader(0)
        fetchCategory()
    }

    private fun setData() {
        // For a new item, the commission label is hidden. If the user's food_type is "Veg" (case
        // ignored), Veg is preselected and the Non Veg option is hidden.
        if (AppController.instance?.menuItem == null) {

            binder.adminCommission.visibility = View.GONE
            if (AppController.instance?.user?.food_type.equals("Veg", true)) {
                binder.rbVeg.isChecked = true
                binder.rbNonVeg.visibility = View.GONE

            }
        } else {
            val input = AppController.instance?.menuItem
            // Selects the first category whose id equals the item's restaurantCategoriesId, using
            // whatever categoryItems holds at this point.
            for (i in 0 until categoryItems.size) {
                if (categoryItems[i].id == input!!.restaurantCategoriesId) {
                    binder.spinCategory.setSelection(i)
                    break
                }
            }
            binder.etName.setText(input!!.name!!)
            if (!input.image.isNullOrEmpty()) {
                binder.imgItem.visibility = View.VISIBLE
                Picasso.get().load(input.image).into(binder.imgItem)
            }
            binder.etPrice.setText(input.actualPrice)
            binder.etOffer.setText(input.offerPercentage)
            binder.etDescription.setText(input.description)
            binder.etWeight.setText(input.weight)
            binder.etTax.setText(input.tax_percentage)
            binder.adminCommission.text =
                "Admin commission will be ${input.admin_commission_percentage} %"
            // Only the value 1 marks the item recommended; every other value checks No.
            if (input.isRecommended == 1) {
                binder.rbYes.isChecked = true
            } else {
                binder.rbNo.isChecked = true
            }
            // foodType must match "Veg" or "Non Veg" exactly; any other value leaves both
            // food-type buttons as they were.
            if (input.foodType == "Veg") {
                binder.rbVeg.isChecked = true
            } else if (input.foodType == "Non Veg") {
                binder.rbNonVeg.isChecked = true
            }
            // The vendor's own food type overrides the item's: for a Veg vendor, Veg is checked
            // and Non Veg is hidden even if the item said Non Veg.
            if (AppController.instance?.user?.food_type.equals("Veg", true)) {
                binder.rbVeg.isChecked = true
                binder.rbNonVeg.visibility = View.GONE

            }
            // In edit mode the submit button shows the update label instead of the add label.
            binder.btnSubmit.text = getString(R.string.hint_update)
        }
    }

    /**
     * Returns early if the fragment is detached, or shows "RETRY" if there is no user. The file is
     * read fully into imageData, and the method stops if that leaves imageData null. If
     * profilePath is null, reading is skipped and whatever imageData already holds is sent.
     */
    private fun uploadImage(profilePath: File?) {
        if (activity == null) {
            return
        }
        if (AppController.instance!!.user == null) {
            Toast.makeText(
                this.requireActivity(),
                "RETRY", Toast.LENGTH_SHORT
            ).show()
            return
        }
        if (profilePath != null) {
            var inputStream: InputStream? =
                this.requireActivity().contentResolver.openInputStream(Uri.fromFile(profilePath))
            if (inputStream != null) {
                // Wraps the stream in a buffered one unless it already is; use closes it after
                // readBytes.
                if (inputStream !is BufferedInputStream) {
                    inputStream = BufferedInputStream(inputStream, DEFAULT_BUFFER_SIZE);
                }
                inputStream.use {
                    imageData = it.readBytes()
                }
            }
            if (imageData == null)
                return
        }
        // The loader is shown only once the bytes are ready; both response paths hide it again.
        setScreenLoader(1)
        val uploadRequest = object : VolleyFileUploadRequest(
            Method.POST,
            "https://www.vendor-portal.example/api/vendor/upload_image",
            Response.Listener { response: NetworkResponse? ->
                Log.d(
                    TAG,
                    "sendData: $response"
                )
                setScreenLoader(0)
                try {
                    // Decodes the raw multipart response body using the charset that
                    // HttpHeaderParser.parseCharset derives from the response headers.
                    val resp = String(response?.data ?: ByteArray(0),
                        Charset.forName(HttpHeaderParser.parseCharset(response?.headers)))
                    Log.d(TAG, "uploadMultipart: $resp")
                    val responseType: Type =
                        object : TypeToken<APIResponse<ImageUploadModel?>?>() {}.type
                    val gson = Gson()
                    // The TypeToken makes Gson build the data field as an ImageUploadModel, which
                    // is what lets the cast on the next lines succeed.
                    val apiResponse = gson.fromJson<APIResponse<*>>(resp, responseType)
                    if (apiResponse.err_code.equals("valid", true)) {
                        val upload: ImageUploadModel = apiResponse.data as ImageUploadModel
                        // imageName is what sendData later posts; the returned url is used only to
                        // show a preview in imgItem.
                        imageName = upload.image ?: ""
                        binder.imgItem.visibility = View.VISIBLE
                        Picasso.get().load(upload.url).into(binder.imgItem)
                    } else {
                        binder.tvError.visibility = View.VISIBLE
                        binder.tvError.text = apiResponse.message
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, Response.ErrorListener { error: VolleyError ->
                if (activity != null) {
                    setScreenLoader(0)
                    Toast.makeText(requireActivity(), error.message, Toast.LENGTH_LONG).show()
                }
            }) {
            @Throws(AuthFailureError::class)
            override fun getParams(): Map<String, String> {
                // No text fields are sent, so the multipart body carries only the image part.
                return HashMap()
            }

            override fun getByteData(): Map<String, FileDataPart> {
                val params: MutableMap<String, FileDataPart> = HashMap()
                if (imageData != null) {
                    // The image is sent as the part named "image" with file name image.jpeg and
                    // type "jpeg"; the part is omitted when imageData is null.
                    params["image"] = FileDataPart("image.jpeg", imageData!!, "jpeg")
                }
                return params
            }

            override fun getHeaders(): MutableMap<String, String> {
                val header: MutableMap<String, String> = HashMap()
                val token = IConstants.JwtKeys.token_key
                if (token != null) {
                    header["Authorization"] = "Bearer $token"
                }
                return header
            }
        }

        uploadRequest.setShouldCache(false)
        uploadRequest.setRetryPolicy(
            DefaultRetryPolicy(
                20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
        AppController.instance!!.addToRequestQueue(uploadRequest)

    }

    /**
     * Posts the access token and request_from. On a valid response it rebuilds categoryItems,
     * binds a MenuSpinnerAdapter to the spinner, and selects the row that getCategory picks.
     */
    private fun fetchCategory() {
        setScreenLoader(1)
        val postRequest: StringRequest = object : StringRequest(
            Method.POST,
            "https://www.vendor-portal.example/api/vendor/categories",
            Response.Listener { response: String? ->
                setScreenLoader(0)
                try {
                    val jsonObject = JSONObject(response)
                    Log.d(TAG, jsonObject.toString())
                    // The list is cleared before err_code is checked, so a non-valid response
                    // leaves it empty and checkData then fails with the add-category message.
                    categoryItems.clear()
                    if (jsonObject.getString("err_code").equals("valid", ignoreCase = true)) {
                        val jsonArray = jsonObject.getJSONArray("data")
                        for (i in 0 until jsonArray.length()) {
                            val jsonObject = jsonArray.getJSONObject(i)
                            val category = Menu()
                            category.id = jsonObject.getString("id")
                            category.name = jsonObject.getString("name")
                            // getInt throws a JSONException if the key is missing or not numeric.
                            // The catch below then leaves the list partly filled and the spinner
                            // without a new adapter.
                            category.isRecommended = jsonObject.getInt("is_recommened")
                            category.priority = jsonObject.getString("priority")
                            if (AppController.instance?.menuItem?.id == category.id) {
                            }
                            categoryItems.add(category)
                        }
                        val adapter =
                            MenuSpinnerAdapter(requireActivity(), R.layout.item_spinner, categoryItems)
                        binder.spinCategory.adapter = adapter
                        // getCategory returns 0 when no entry matches, so the first category is
                        // selected by default.
                        binder.spinCategory.setSelection(getCategory(categoryItems))

                    } else {
                        binder.tvError.visibility = View.VISIBLE
                        binder.tvError.text = jsonObject.getString("message")
                    }
                } catch (e: JSONException) {
                    setScreenLoader(0)
                    e.printStackTrace()

                }
            },
            Response.ErrorListener { error: VolleyError ->
                setScreenLoader(0)
                if (activity != null) {
                    Toast.makeText(activity, error.message, Toast.LENGTH_LONG).show()
                }
            }) {
            override fun getParams(): Map<String, String> {
                val map = HashMap<String, String>()
                // If the user or token is null, toString yields the text "null", which is then
                // sent as the access token.
                map["access_token"] =
                    AppController.instance?.user?.accessToken.toString()
                map["request_from"] = "mobile"
                // Subtracting the key builds a copy used only for logging; the returned map still
                // contains the token.
                Log.d(TAG, (map - "access_token").toString())
                return map
            }

            override fun getHeaders(): MutableMap<String, String> {
                val header: MutableMap<String, String> = HashMap()
                val token = IConstants.JwtKeys.token_key
                if (token != null) {
                    header["Authorization"] = "Bearer $token"
                }
                return header
            }
        }
        postRequest.setShouldCache(false)
        postRequest.setRetryPolicy(
            DefaultRetryPolicy(
                20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
        AppController.instance?.addToRequestQueue(postRequest)

    }

    /**
     * Returns the index of the entry whose id matches AppController.menu's id, ignoring case, else
     * 0.
     */
    fun getCategory(categories: List<Menu>): Int {
        for (i in categories.indices) {
            val id = categories[i].id
            // A null entry id never matches here, because the comparison is against a non-null
            // string. When AppController.menu is null, the comparison value is an empty string.
            if (id.equals(AppController.instance!!.menu?.id ?: "", ignoreCase = true)) return i
        }
        return 0
    }

    /**
     * The checks run in order and only the first failure's message is shown. When editing, an
     * empty imageName passes and m_image is then sent empty.
     */
    private fun checkData(): Boolean {
        var errorText = ""
        var isValid = true
        if (categoryItems.isEmpty()) {
            isValid = false
            errorText = "Sorry! Please add category of foods"
        } else if (binder.etName.text.isNullOrEmpty()) {
            isValid = false
            errorText = "Enter food name"
        } else if (imageName.isEmpty() && AppController.instance?.menuItem == null) {
            errorText = "Upload image"
            isValid = false
        } else if (binder.etPrice.text.toString().isEmpty()) {
            errorText = "Please enter food price"
            isValid = false
        } else if (binder.etPrice.text.toString().isEmpty()) {
            errorText = "Please enter food price"
            isValid = false
        } else if (binder.etDescription.text.toString().isEmpty()) {
            errorText = "Please enter the description of the food item"
            isValid = false
        }
        if (!isValid) {
            binder.tvError.visibility = View.VISIBLE
            binder.tvError.text = errorText
        }
        return isValid
    }

    /**
     * On a valid response, if AppController.menu is null it is set to a Menu holding the chosen
     * category id, so getCategory can preselect that category later; the fragment then goes back.
     * Any other err_code shows the server message in tvError.
     */
    private fun sendData() {
        setScreenLoader(1)
        val postRequest =
            object : StringRequest(
                Method.POST,
                "https://www.vendor-portal.example/api/vendor/food_items/add",
                Response.Listener { response: String? ->
                    setScreenLoader(0)
                    try {
                        val jsonObject = JSONObject(response)
                        Log.d(TAG, jsonObject.toString())
                        if (jsonObject.getString("err_code").equals("valid", ignoreCase = true)) {
                            if (activity != null) {
                                if (AppController.instance?.menu == null) {
                                    val category = Menu()
                                    category.id =
                                        categoryItems[binder.spinCategory.selectedItemPosition]!!.id!!
                                    AppController.instance?.menu = category
                                }
                                requireActivity()?.onBackPressed()
                            }
                        } else {
                            binder.tvError.visibility = View.VISIBLE
                            binder.tvError.text = jsonObject.getString("message")
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                },
                Response.ErrorListener { error: VolleyError ->
                    setScreenLoader(0)
                    if (activity != null) {
                        Toast.makeText(activity, error.message, Toast.LENGTH_LONG).show()
                    }
                }) {
                override fun getParams(): Map<String, String> {
                    val map = HashMap<String, String>()
                    map["access_token"] =
                        AppController.instance?.user?.accessToken.toString()
                    map["request_from"] = "mobile"
                    // getParams runs when Volley builds the body, so the spinner selection and
                    // field values are read at send time, not at click time.
                    map["restaurant_categories_id"] =
                        categoryItems[binder.spinCategory.selectedItemPosition]!!.id.toString()
                    map["item_name"] = binder.etName.text.toString().trim()
                    map["actual_price"] = binder.etPrice.text.toString()
                    map["offer_percentage"] = binder.etOffer.text.toString()
                    map["description"] = binder.etDescription.text.toString().trim()
                    map["weight"] = binder.etWeight.text.toString()
                    map["m_image"] = imageName
                    // The flag is "1" only when Yes is checked; No, or no selection at all, sends
                    // "0".
                    if (binder.rgRecommended.checkedRadioButtonId == R.id.rbYes) {
                        map["is_recommened"] = "1"
                    } else {
                        map["is_recommened"] = "0"
                    }
                    // When neither food-type button is checked, food_type is left out of the
                    // request.
                    when (binder.rgFoodType.checkedRadioButtonId) {
                        R.id.rbVeg -> {
                            map["food_type"] = "Veg"
                        }

                        R.id.rbNonVeg -> {
                            map["food_type"] = "Non Veg"
                        }
                    }
                    if (AppController.instance?.menuItem != null) {
                        // editing an existing item, so its id is sent

                        map["id"] =
                            AppController.instance?.menuItem?.id.toString()
                    }
                    // tax_percentage is sent only when the field has text, so an empty tax field
                    // omits the key instead of sending an empty value.
                    if (!binder.etTax.text.isNullOrEmpty()) {
                        map["tax_percentage"] = binder.etTax.text.toString()
                    }

                    Log.d(TAG, (map - "access_token").toString())
                    return map
                }

                override fun getHeaders(): MutableMap<String, String> {
                    val header: MutableMap<String, String> = HashMap()
                    val token = IConstants.JwtKeys.token_key
                    if (token != null) {
                        header["Authorization"] = "Bearer $token"
                    }
                    return header
                }
            }
        postRequest.setShouldCache(false)
        postRequest.setRetryPolicy(
            DefaultRetryPolicy(
                20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
        AppController.instance?.addToRequestQueue(postRequest)

    }

    /**
     * A status of 1 shows the progress bar and fades out the main view; any other value does the
     * reverse. The cast throws ClassCastException if the host is not a MenuItemActivity, and
     * nothing happens while the fragment is detached.
     */
    private fun setScreenLoader(status: Int) {
        if (activity == null) {
            return
        }
        (requireActivity() as MenuItemActivity).userInteraction(status)
        if (status == 1) {
            binder.progressBar.visibility = View.VISIBLE
            binder.progressBar.animate()?.alpha(1f)
            binder.mainView.animate()?.alpha(0f)
        } else {
            binder.progressBar.visibility = View.GONE
            binder.progressBar.animate()?.alpha(0f)
            binder.mainView.animate()?.alpha(1f)
        }
    }

    /**
     * Closes the soft keyboard using the window token of the view that was clicked.
     */
    private fun hideKeyboard(view: View) {
        val inputMethodManager =
            view.context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Forwards the uri only when the host activity implements OnFragmentInteractionListener;
     * onAttach sets listener and onDetach clears it.
     */
    fun onButtonPressed(uri: Uri) {
        if (listener != null) {
            listener!!.onFragmentInteraction(uri)
        }
    }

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

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri?)
    }
}
