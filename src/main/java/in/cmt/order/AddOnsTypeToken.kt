package `in`.cmt.order

import com.google.gson.reflect.TypeToken
import `in`.cmt.helpers.AddOnsModel

/**
 * A concrete subclass keeps the generic list type at runtime so Gson can deserialize into
 * ArrayList of AddOnsModel.
 */
class AddOnsTypeToken : TypeToken<ArrayList<AddOnsModel?>?>()
