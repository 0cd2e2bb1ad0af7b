/*
 * Exercises the menu editing screens against the replacement server: categories, food items,
 * quantity options and add-ons. Each test signs in and opens PlainActivity of type categories.
 * From there, taps lead to MenuItemActivity screens, which AppDriver.follow returns. The test
 * fills forms, then checks both the shown texts and the server's lists, read under the state lock
 * through state. Failure tests point requests at an HTML page, a JSON answer of an odd shape, or a
 * dead port, and wait until the screen's loader is off and its window takes touches again. The
 * seed gives four categories with two items in each of the first two, and six items in all.
 */
package `in`.cmt

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.colourmoon.imagepicker.CroppingActivity
import com.colourmoon.imagepicker.ImagePickerActivity
import `in`.cmt.activity.PlainActivity
import `in`.cmt.menu.MenuItemActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class MenuTest : AppTestBase() {

    /** Signs in and opens the categories screen as the home `categoryBtn` does; the controller pauses/resumes it. */
    private fun openMenu(): ActivityController<PlainActivity> {
        start()
        val intent = Intent(app, PlainActivity::class.java).putExtra("type", "categories")
        // setup runs create, start and resume, so the categories load has begun before the
        // controller is returned. Tests later call pause and resume on it to load the list again.
        return Robolectric.buildActivity(PlainActivity::class.java, intent).setup()
    }

    /**
     * Most screens use recyclerView; the quantity and add-on screens pass their own list id.
     */
    private fun Activity.list(id: Int = R.id.recyclerView): RecyclerView = findViewById(id)

    private fun Activity.fill(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Taps the category row [i] on the categories screen and returns the item list it opens. */
    private fun openCategory(menu: Activity, i: Int, count: Int): MenuItemActivity {
        // Waiting for the exact count also covers the row index, since row(i) fails on a null
        // holder for a row that doesn't exist.
        await("categories") { menu.list().adapter?.itemCount == count }
        menu.list().row(i).click()
        // follow returns the MenuItemActivity that the row's tap started.
        return AppDriver.follow() as MenuItemActivity
    }

    /** Taps [button] on the food item row [i] of the item list and returns the screen it opens. */
    private fun onItem(items: Activity, i: Int, count: Int, button: Int): MenuItemActivity {
        await("food items") { items.list().adapter?.itemCount == count }
        // button picks the part of the row to tap: mainView opens the item form, while
        // btnAddQuantity and btnAddOns open those lists.
        items.list().row(i).findViewById<View>(button).click()
        return AppDriver.follow() as MenuItemActivity
    }

    /**
     * Runs read on the server state while holding its lock, so the read does not overlap the
     * server's own changes.
     */
    private fun <T> state(read: vendorapi.VendorState.() -> T): T = synchronized(server.state()) { server.state().read() }

    /** Whether the screen's loader is off and its window takes touches again. */
    private fun Activity.freed() = touchable && !findViewById<View>(R.id.progressBar).isShown

    @Test
    fun categoriesListAndSoldOutSwitch() {
        val menu = openMenu().get()
        // The seed gives four categories, with Starters first.
        await("categories") { menu.list().adapter?.itemCount == 4 }
        val row = menu.list().row(0)
        assertEquals("Starters", row.text(R.id.tvName))
        row.findViewById<View>(R.id.switchBtn).click()
        // The switch posts the new availability. The test first waits for the server's flag, then
        // for the snackbar the screen shows.
        await("category sold out") { state { categories[0]["available"] } == false }
        await("snackbar") { "Category marked as sold out" in menu.texts() }
    }

    @Test
    fun failedCategoryLoadAndRefreshFreeTheScreen() {
        val controller = openMenu()
        val menu = controller.get()
        await("categories") { menu.list().adapter?.itemCount == 4 }
        cutNetwork()
        // With the network cut, resume loads the list again and that load fails. The three-second
        // limit makes a stuck loader fail the test.
        controller.pause().resume()
        await("loader off after a failed load", 3.0) { menu.freed() }
        val pull = menu.findViewById<SwipeRefreshLayout>(R.id.pullToRefresh)
        // pull sets isRefreshing itself and calls the listener, so only the screen's handling of
        // the failed refresh can turn the spinner off.
        pull.pull()
        await("spinner stops after a failed refresh", 3.0) { !pull.isRefreshing }
    }

    @Test
    fun addCategoryAppearsInTheList() {
        val controller = openMenu()
        controller.get().findViewById<View>(R.id.btnAddCategory).click()
        val form = AppDriver.follow() as MenuItemActivity
        // btnAddCategory opens a MenuItemActivity set up as the add form.
        assertEquals("Add category", form.title)
        form.fill(R.id.etName, "Soups")
        form.fill(R.id.etPriority, "9")
        form.findViewById<RadioButton>(R.id.rbYes).isChecked = true
        form.findViewById<View>(R.id.btnSubmit).click()
        await("form closes") { form.isFinishing }
        // The yes choice reaches the server state as the number 1 under is_recommened.
        assertEquals(1, state { categories.first { it["name"] == "Soups" }["is_recommened"] })
        controller.pause().resume()
        // After resume the list loads again with five rows, and Soups is the last one, at index 4.
        await("new category listed") { controller.get().list().adapter?.itemCount == 5 }
        assertEquals("Soups", controller.get().list().row(4).text(R.id.tvName))
    }

    @Test
    fun categoryFormChecks() {
        val menu = openMenu().get()
        menu.findViewById<View>(R.id.btnAddCategory).click()
        val form = AppDriver.follow() as MenuItemActivity
        // A lambda, so each call reads the error text as it is at that moment.
        val error = { form.findViewById<TextView>(R.id.tvError).text.toString() }
        form.findViewById<View>(R.id.btnSubmit).click()
        // Both errors are checked right after the click with no wait, so the form sets them before
        // any request: first the empty name, then the missing recommended choice.
        assertEquals(form.getString(R.string.hint_error_category_name), error())
        form.fill(R.id.etName, "Starters")
        form.findViewById<View>(R.id.btnSubmit).click()
        assertEquals(form.getString(R.string.hint_error_is_recommended), error())
        form.findViewById<RadioButton>(R.id.rbNo).isChecked = true
        form.findViewById<View>(R.id.btnSubmit).click()
        // Starters already exists in the seed, so the server refuses it. Its message replaces the
        // error text, the form stays open, and the count stays at 4.
        await("server refusal shown") { error() == "Category already exists" }
        assertFalse(form.isFinishing)
        assertEquals(4, state { categories.size })
    }

    @Test
    fun categoryFormComesBackWhenTheNetworkFails() {
        val menu = openMenu().get()
        menu.findViewById<View>(R.id.btnAddCategory).click()
        val form = AppDriver.follow() as MenuItemActivity
        form.fill(R.id.etName, "Soups")
        form.findViewById<RadioButton>(R.id.rbYes).isChecked = true
        cutNetwork()
        // The network is cut before submit, so the request fails. The form must drop its loader
        // and stay open for another try.
        form.findViewById<View>(R.id.btnSubmit).click()
        await("form back after a failed submit", 3.0) { form.freed() }
        assertFalse(form.isFinishing)
    }

    @Test
    fun editCategoryFromItsItemList() {
        val dishes = openCategory(openMenu().get(), 0, 4)
        // The edit action exists only once the toolbar menu is inflated, so the test waits for it
        // before clicking.
        await("edit action") { dishes.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.navigation_edit) != null }
        shadowOf(dishes).clickMenuItem(R.id.navigation_edit)
        // The click turns the same screen into the update form. The settle lets its title, name
        // field and button text change before they are read.
        AppDriver.settle(0.2)
        assertEquals("Update category", dishes.title)
        assertEquals("Starters", dishes.findViewById<EditText>(R.id.etName).text.toString())
        assertEquals(dishes.getString(R.string.hint_update), dishes.findViewById<TextView>(R.id.btnSubmit).text.toString())
        // Starters is seeded as recommended.
        assertTrue(dishes.findViewById<RadioButton>(R.id.rbYes).isChecked)
        dishes.fill(R.id.etName, "Snacks")
        dishes.findViewById<RadioButton>(R.id.rbNo).isChecked = true
        dishes.findViewById<View>(R.id.btnSubmit).click()
        await("screen closes") { dishes.isFinishing }
        // Starters has the string id "1". Its name and flag are changed in place, and no category
        // is added.
        val starters = state { categories.first { it["id"] == "1" } }
        assertEquals("Snacks", starters["name"])
        assertEquals(0, starters["is_recommened"])
        assertEquals(4, state { categories.size })
    }

    @Test
    fun categoryItemsAndAvailabilitySwitch() {
        val dishes = openCategory(openMenu().get(), 0, 4)
        await("food items") { dishes.list().adapter?.itemCount == 2 }
        assertEquals("Starters", dishes.title)
        val row = dishes.list().row(0)
        assertEquals("Paneer Tikka", row.text(R.id.tvName))
        // The rupee sign with a whole-number price; quantity option prices show two decimals
        // instead.
        assertEquals("\u20B9220", row.text(R.id.tvPrice))
        row.findViewById<View>(R.id.switchBtn).click()
        // Paneer Tikka is item id 101 in the server state.
        await("item sold out") { state { items.first { it["id"] == "101" }["available"] } == false }
        await("snackbar") { "Item marked as sold out" in dishes.texts() }
    }

    @Test
    fun failedCategoryItemsLoadFreesTheScreen() {
        val menu = openMenu().get()
        await("categories") { menu.list().adapter?.itemCount == 4 }
        // The network is cut after the categories have loaded, so the tap still opens the item
        // list, but its own load fails.
        cutNetwork()
        val dishes = openCategory(menu, 0, 4)
        await("loader off after a failed load", 3.0) { dishes.freed() }
    }

    @Test
    fun emptyCategoryAndEmptyMenuShowTheServerMessage() {
        synchronized(server.state()) {
            // A fifth category with no items, added before the menu opens, so it is row 4 of 5.
            server.state().categories.add(linkedMapOf<String, Any>("id" to "9", "name" to "Soups", "is_recommened" to 0,
                "priority" to "9", "available" to true))
        }
        val controller = openMenu()
        val dishes = openCategory(controller.get(), 4, 5)
        // The empty text comes from the server's answer for a category with no items.
        await("empty message") { dishes.findViewById<TextView>(R.id.tvEmpty).text.toString() == "No items in this category" }
        assertEquals(0, dishes.list().adapter?.itemCount ?: 0)

        // Clearing every category and resuming must show the server's empty text and the error
        // image, and must hide the list.
        synchronized(server.state()) { server.state().categories.clear() }
        controller.pause().resume()
        val menu = controller.get()
        await("empty menu") { menu.findViewById<TextView>(R.id.tvEmpty).text.toString() == "No categories found" }
        assertTrue(menu.findViewById<View>(R.id.errorImage).isShown)
        assertFalse(menu.list().isShown)
    }

    @Test
    fun addItemWithPhotoFromThePicker() {
        val menu = openMenu().get()
        menu.findViewById<View>(R.id.btnAddItem).click()
        val form = AppDriver.follow() as MenuItemActivity
        // The spinner gets its adapter only when the form's category load returns the four
        // categories.
        await("categories in the spinner") { form.findViewById<Spinner>(R.id.spinCategory).adapter?.count == 4 }
        form.findViewById<View>(R.id.btnUpload).click()

        // The picker: chooser → gallery → the system's GET_CONTENT answered with a small JPEG → crop → confirm.
        val pick = shadowOf(form).nextStartedActivityForResult
        // Each activity started for a result is built by hand, and its result is passed back with
        // receiveResult.
        assertEquals(ImagePickerActivity::class.java.name, pick.intent.component!!.className)
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, pick.intent).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.gallery).click()
        val getContent = shadowOf(picker).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, getContent.intent.action)
        val jpeg = File(app.cacheDir, "dish.jpg")
        // Writes a 40 x 30 JPEG to the cache dir; its file Uri is given as the GET_CONTENT answer.
        jpeg.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(picker).receiveResult(getContent.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(jpeg)))
        val cropStart = shadowOf(picker).nextStartedActivityForResult
        val crop = Robolectric.buildActivity(CroppingActivity::class.java, cropStart.intent).setup().get()
        crop.findViewById<View>(R.id.yesConfirm).click()
        assertTrue(crop.isFinishing)
        // The crop screen's code and intent go back to the picker, which must then finish with
        // RESULT_OK.
        shadowOf(picker).receiveResult(cropStart.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)

        // The uploads are counted right after the photo reaches the form, and the wait expects
        // exactly one more.
        val before = state { uploads.size }
        await("photo uploaded") { state { uploads.size } == before + 1 }
        await("preview shown") { form.findViewById<View>(R.id.imgItem).isShown }
        form.fill(R.id.etName, "Tomato Soup")
        form.fill(R.id.etPrice, "140")
        form.fill(R.id.etDescription, "Fresh tomatoes, slow cooked.")
        form.findViewById<RadioButton>(R.id.rbVeg).isChecked = true
        form.findViewById<View>(R.id.btnSubmit).click()
        await("form closes") { form.isFinishing }
        val soup = state { items.first { it["item_name"] == "Tomato Soup" } }
        // No category is picked in the spinner, so the item goes to the first one, id "1".
        assertEquals("1", soup["restaurant_categories_id"])
        assertEquals("Veg", soup["food_type"])
        assertTrue(soup["image"].toString().endsWith(".jpeg"))
        // The item's image path ends in .jpeg, and its last segment is a key in the server's
        // uploads.
        assertTrue(state { uploads[soup["image"].toString().substringAfterLast('/')] } != null)
    }

    @Test
    fun addItemFormComesBackWhenTheNetworkFails() {
        val menu = openMenu().get()
        // The network is cut before the form opens, so its category load fails, and the form must
        // still free its screen.
        cutNetwork()
        menu.findViewById<View>(R.id.btnAddItem).click()
        val form = AppDriver.follow() as MenuItemActivity
        await("form back after a failed category load", 3.0) { form.freed() }
    }

    @Test
    fun newItemFormChecks() {
        // A copy of the categories is kept, then the list is emptied, so the form opens with no
        // category to choose.
        val saved = state { ArrayList(categories) }
        synchronized(server.state()) { server.state().categories.clear() }
        val menu = openMenu().get()
        menu.findViewById<View>(R.id.btnAddItem).click()
        var form = AppDriver.follow() as MenuItemActivity
        val error = { form.findViewById<TextView>(R.id.tvError).text.toString() }
        // The test waits for any adapter rather than a count, since with no categories there is
        // nothing to count.
        await("categories fetched") { form.findViewById<Spinner>(R.id.spinCategory).adapter != null }
        form.fill(R.id.etName, "Soup")
        form.findViewById<View>(R.id.btnSubmit).click()
        // With no category, this error comes before any check on the name.
        assertEquals("Sorry! Please add category of foods", error())

        synchronized(server.state()) { server.state().categories.addAll(saved) }
        menu.findViewById<View>(R.id.btnAddItem).click()
        // Reassigning form also retargets error, because the lambda reads the variable and not the
        // old screen.
        form = AppDriver.follow() as MenuItemActivity
        await("categories in the spinner") { form.findViewById<Spinner>(R.id.spinCategory).adapter?.count == 4 }
        form.findViewById<View>(R.id.btnSubmit).click()
        assertEquals("Enter food name", error())
        form.fill(R.id.etName, "Soup")
        form.fill(R.id.etPrice, "100")
        form.fill(R.id.etDescription, "Hot")
        form.findViewById<View>(R.id.btnSubmit).click()
        // The name, price and description are filled, so the missing photo is the error left. No
        // item is added beyond the six seeded ones.
        assertEquals("Upload image", error())
        assertEquals(6, state { items.size })
    }

    @Test
    fun editItemAndItsFormChecks() {
        val dishes = openCategory(openMenu().get(), 0, 4)
        val form = onItem(dishes, 0, 2, R.id.mainView)
        // The edit form fills its fields only after loading the item, hence the wait.
        await("prefilled") { form.findViewById<EditText>(R.id.etName).text.toString() == "Paneer Tikka" }
        assertEquals("Admin commission will be 10 %", form.findViewById<TextView>(R.id.adminCommission).text.toString())
        assertEquals(form.getString(R.string.hint_update), form.findViewById<TextView>(R.id.btnSubmit).text.toString())
        val error = { form.findViewById<TextView>(R.id.tvError).text.toString() }
        form.fill(R.id.etPrice, "")
        form.findViewById<View>(R.id.btnSubmit).click()
        // Each empty field has its own message, and price is checked before description.
        assertEquals("Please enter food price", error())
        form.fill(R.id.etPrice, "230")
        form.fill(R.id.etDescription, "")
        form.findViewById<View>(R.id.btnSubmit).click()
        assertEquals("Please enter the description of the food item", error())
        form.fill(R.id.etDescription, "Smoky paneer.")
        form.findViewById<View>(R.id.btnSubmit).click()
        await("form closes") { form.isFinishing }
        val paneer = state { items.first { it["id"] == "101" } }
        // Prices are stored as strings in the server state.
        assertEquals("230", paneer["actual_price"])
        assertEquals("Smoky paneer.", paneer["description"])
        assertEquals(6, state { items.size })
    }

    @Test
    fun quantityOptionsListAndDelete() {
        val dishes = openCategory(openMenu().get(), 1, 4)
        // Category 1's first item is Veg Biryani, id 103, which has two quantity options.
        val quantities = onItem(dishes, 0, 2, R.id.btnAddQuantity)
        assertEquals("Veg Biryani", quantities.title)
        val list = quantities.list(R.id.itemQuantityList)
        await("options") { list.adapter?.itemCount == 2 }
        val row = list.row(0)
        assertEquals("Half", row.text(R.id.tvItemName))
        // Option prices show two decimals.
        assertEquals("\u20B9110.00", row.text(R.id.tvItemPrice))
        row.findViewById<View>(R.id.deleteItem).click()
        await("row removed") { list.adapter?.itemCount == 1 }
        // Only Full remains among item 103's options.
        assertEquals(listOf("Full"), state { options.filter { it["restaurant_food_items_id"] == "103" }.map { it["name"] } })
    }

    @Test
    fun quantityOptionsSurviveOddAnswersAndFailures() {
        val dishes = openCategory(openMenu().get(), 1, 4)
        val quantities = onItem(dishes, 0, 2, R.id.btnAddQuantity)
        val list = quantities.list(R.id.itemQuantityList)
        await("options") { list.adapter?.itemCount == 2 }
        // A success answer whose data is an empty array; the screen must handle it and free
        // itself.
        serve("""{"err_code":"valid","message":"Quantity deleted successfully","data":[]}""")
        list.row(0).findViewById<View>(R.id.deleteItem).click()
        await("delete answered with a list as data", 3.0) { quantities.freed() }
        // The next list load gets an HTML page.
        serveErrorPage()
        val second = onItem(dishes, 0, 2, R.id.btnAddQuantity)
        await("list answered with a page", 3.0) { second.freed() }
        cutNetwork()
        // Repeats the delete and the list open with no network at all.
        list.row(0).findViewById<View>(R.id.deleteItem).click()
        await("failed delete", 3.0) { quantities.freed() }
        val third = onItem(dishes, 0, 2, R.id.btnAddQuantity)
        await("failed list", 3.0) { third.freed() }
    }

    @Test
    fun addQuantityOptionWithItsFormChecks() {
        val dishes = openCategory(openMenu().get(), 1, 4)
        val quantities = onItem(dishes, 0, 2, R.id.btnAddQuantity)
        quantities.findViewById<View>(R.id.tvAddQuantity).click()
        val form = AppDriver.follow() as MenuItemActivity
        // The name error shows first. Once a name is set, errName is hidden and the price error
        // appears.
        form.findViewById<View>(R.id.btnSubmit).click()
        assertEquals("Enter item name", form.findViewById<TextView>(R.id.errName).text.toString())
        form.fill(R.id.etName, "Family pack")
        form.findViewById<View>(R.id.btnSubmit).click()
        assertFalse(form.findViewById<View>(R.id.errName).isShown)
        assertEquals("Enter item price", form.findViewById<TextView>(R.id.errPrice).text.toString())
        form.fill(R.id.etPrice, "400")
        form.findViewById<View>(R.id.btnSubmit).click()
        await("form closes") { form.isFinishing }
        // On success the form shows this toast and closes.
        assertEquals("Quantity added successfully", ShadowToast.getTextOfLatestToast())
        val pack = state { options.first { it["name"] == "Family pack" } }
        // The new option belongs to item 103, whose list was open.
        assertEquals("103", pack["restaurant_food_items_id"])
        assertEquals("400", pack["actual_price"])
    }

    @Test
    fun quantityFormStaysOnAnErrorPage() {
        val dishes = openCategory(openMenu().get(), 1, 4)
        val quantities = onItem(dishes, 0, 2, R.id.btnAddQuantity)
        quantities.findViewById<View>(R.id.tvAddQuantity).click()
        val form = AppDriver.follow() as MenuItemActivity
        form.fill(R.id.etName, "Family pack")
        form.fill(R.id.etPrice, "400")
        serveErrorPage()
        form.findViewById<View>(R.id.btnSubmit).click()
        // With an HTML answer the form must hide its progress bar and stay open.
        await("answer handled", 3.0) { !form.findViewById<View>(R.id.progressBar).isShown }
        assertFalse(form.isFinishing)
    }

    @Test
    fun editQuantityOption() {
        val dishes = openCategory(openMenu().get(), 1, 4)
        // Category 1's second item is Chicken Biryani, id 104; its second option is Full.
        val quantities = onItem(dishes, 1, 2, R.id.btnAddQuantity)
        val list = quantities.list(R.id.itemQuantityList)
        await("options") { list.adapter?.itemCount == 2 }
        list.row(1).findViewById<View>(R.id.editItem).click()
        val form = AppDriver.follow() as MenuItemActivity
        assertEquals("Full", form.title)
        assertEquals("250", form.findViewById<EditText>(R.id.etPrice).text.toString())
        // The option's offer percent is prefilled along with its price.
        assertEquals("5", form.findViewById<EditText>(R.id.etOfferPercent).text.toString())
        form.fill(R.id.etPrice, "270")
        form.findViewById<View>(R.id.btnSubmit).click()
        await("form closes") { form.isFinishing }
        val full = state { options.filter { it["restaurant_food_items_id"] == "104" }.first { it["name"] == "Full" } }
        assertEquals("270", full["actual_price"])
        // Editing changes the option in place, so item 104 still has two.
        assertEquals(2, state { options.count { it["restaurant_food_items_id"] == "104" } })
    }

    @Test
    fun addOnsListAndDelete() {
        val dishes = openCategory(openMenu().get(), 1, 4)
        val addOns = onItem(dishes, 1, 2, R.id.btnAddOns)
        val list = addOns.list(R.id.itemAddonList)
        await("add-ons") { list.adapter?.itemCount == 2 }
        assertEquals("Chicken Biryani", addOns.title)
        val row = list.row(1)
        assertEquals("Boiled Egg", row.text(R.id.tvItemName))
        // Add-on prices show no decimals; Boiled Egg is id 204.
        assertEquals("\u20B920", row.text(R.id.tvItemPrice))
        row.findViewById<View>(R.id.deleteItem).click()
        await("row removed") { list.adapter?.itemCount == 1 }
        assertNull(state { addons.firstOrNull { it["id"] == "204" } })
    }

    @Test
    fun addOnsSurviveOddAnswersAndFailures() {
        val dishes = openCategory(openMenu().get(), 1, 4)
        val addOns = onItem(dishes, 1, 2, R.id.btnAddOns)
        val list = addOns.list(R.id.itemAddonList)
        await("add-ons") { list.adapter?.itemCount == 2 }
        // A success answer with no data key at all.
        serve("""{"err_code":"valid","message":"No add-ons"}""")
        val second = onItem(dishes, 1, 2, R.id.btnAddOns)
        await("list answered without data", 3.0) { second.freed() }
        serveErrorPage()
        // Deletes from the first add-on list, which still shows its rows.
        list.row(1).findViewById<View>(R.id.deleteItem).click()
        await("delete answered with a page", 3.0) { addOns.freed() }
        val third = onItem(dishes, 1, 2, R.id.btnAddOns)
        await("list answered with a page", 3.0) { third.freed() }
        cutNetwork()
        list.row(1).findViewById<View>(R.id.deleteItem).click()
        await("failed delete", 3.0) { addOns.freed() }
        val fourth = onItem(dishes, 1, 2, R.id.btnAddOns)
        await("failed list", 3.0) { fourth.freed() }
    }

    @Test
    fun addAddOnWithMandatoryChoiceAndFormChecks() {
        val dishes = openCategory(openMenu().get(), 1, 4)
        val addOns = onItem(dishes, 0, 2, R.id.btnAddOns)
        addOns.findViewById<View>(R.id.tvAddAddons).click()
        val form = AppDriver.follow() as MenuItemActivity
        form.findViewById<View>(R.id.btnSubmit).click()
        assertEquals("Enter item name", form.findViewById<TextView>(R.id.errName).text.toString())
        form.fill(R.id.etName, "Papad")
        form.findViewById<View>(R.id.btnSubmit).click()
        assertEquals("Enter item price", form.findViewById<TextView>(R.id.errPrice).text.toString())
        form.fill(R.id.etPrice, "10")
        // rbYes marks the add-on as mandatory, and the server stores is_mandatory as the string
        // "1".
        form.findViewById<RadioButton>(R.id.rbYes).isChecked = true
        form.findViewById<View>(R.id.btnSubmit).click()
        await("form closes") { form.isFinishing }
        assertEquals("Add-on added successfully", ShadowToast.getTextOfLatestToast())
        val papad = state { addons.first { it["name"] == "Papad" } }
        assertEquals("103", papad["restaurant_food_items_id"])
        assertEquals("1", papad["is_mandatory"])
    }

    @Test
    fun addOnFormStaysOnAnErrorPage() {
        val dishes = openCategory(openMenu().get(), 1, 4)
        val addOns = onItem(dishes, 0, 2, R.id.btnAddOns)
        addOns.findViewById<View>(R.id.tvAddAddons).click()
        val form = AppDriver.follow() as MenuItemActivity
        form.fill(R.id.etName, "Papad")
        form.fill(R.id.etPrice, "10")
        serveErrorPage()
        form.findViewById<View>(R.id.btnSubmit).click()
        // As with the quantity form, an HTML answer must end the progress bar without closing the
        // form.
        await("answer handled", 3.0) { !form.findViewById<View>(R.id.progressBar).isShown }
        assertFalse(form.isFinishing)
    }

    @Test
    fun emptyQuantityAndAddOnListsInviteAdding() {
        val dishes = openCategory(openMenu().get(), 0, 4)
        // Category 0's second item has neither options nor add-ons, so each list shows its empty
        // view with an invitation to add.
        val quantities = onItem(dishes, 1, 2, R.id.btnAddQuantity)
        await("empty options") { quantities.findViewById<View>(R.id.emptyView).isShown }
        assertEquals("Add Item quantity", quantities.findViewById<TextView>(R.id.tvEmptyMsg).text.toString())
        val addOns = onItem(dishes, 1, 2, R.id.btnAddOns)
        await("empty add-ons") { addOns.findViewById<View>(R.id.emptyView).isShown }
        assertEquals("Add Item Add on", addOns.findViewById<TextView>(R.id.tvEmptyMsg).text.toString())
    }
}
