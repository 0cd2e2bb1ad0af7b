/*
 * Gives Gson the generic APIResponse type so replies can be parsed.
 */
package `in`.cmt.menu

import com.google.gson.reflect.TypeToken

import `in`.cmt.models.APIResponse

import java.util.Objects

class ItemQuantityResponseType : TypeToken<APIResponse<Objects>>()
