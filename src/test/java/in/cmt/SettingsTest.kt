/*
 * Robolectric tests for the settings screens, each opened in PlainActivity through its "type"
 * extra, as the settings rows open them. Each test types into or taps the screen's views, waits
 * for the asynchronous server reply with await or AppDriver.settle, then checks what the screen
 * shows and what the fake server holds. Server data is read and changed through state, which holds
 * the lock on the server state. Network loss comes from cutNetwork and HTML error pages from
 * serveErrorPage. Setting api.host back to server.url() makes later requests reach the server
 * again. Clicking and destroying inside synchronized(server.state()) holds back the server's reply
 * until the screen is gone.
 */
package `in`.cmt

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.theartofdev.edmodo.cropper.CropImageActivity
import `in`.cmt.activity.PlainActivity
import `in`.cmt.app.AppController
import `in`.cmt.helpers.KeyValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.LocalDate
import java.util.Locale
import javax.imageio.ImageIO

class SettingsTest : AppTestBase() {

    /**
     * Works for EditText and Spinner selections too, since both are read through TextView text
     * here.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Lays the list out tall enough for every row and returns the texts of its rows. */
    private fun RecyclerView.rowTexts(): List<String> {
        measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 720, 8000)
        return AppDriver.texts(this)
    }

    /**
     * Runs the block with the server state as receiver while holding its monitor. Reads and writes
     * then cannot interleave with the server thread, which is also locked out for the whole block.
     */
    private fun <T> state(read: vendorapi.VendorState.() -> T): T = synchronized(server.state()) { server.state().read() }

    /**
     * Checks the fixed order of the settings rows, that a row starts PlainActivity with its own
     * type, and that the coupon row appears only while the server's app config allows it.
     */
    @Test
    fun settingsRowsOpenTheirScreensAndTheCouponRowFollowsTheAppConfig() {
        val settings = openPlain("setting")
        AppDriver.settle(0.2)
        val list = settings.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("Profile", "Business Hours", "Preparation Time", "Manage Coupons", "Bank Details",
            "All orders", "Payouts", "Update Password", "Terms & Condition", "Logout"), list.rowTexts())
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvTitle).text == "Payouts" }.click()
        assertEquals("payouts", shadowOf(settings).nextStartedActivity.getStringExtra("type"))

        // The config is read when the screen opens, so only the newly opened screen shows the
        // change.
        state { appConfig["manage_store_coupons_app"] = false }
        val without = openPlain("setting")
        AppDriver.settle(0.2)
        assertFalse("Manage Coupons" in without.findViewById<RecyclerView>(R.id.recyclerView).rowTexts())
    }

    /**
     * Checks the profile fields filled from the server, the permission request before any photo
     * pick, and a cropped photo sent to the server and then shown.
     */
    @Test
    fun profileShowsTheServerDetailsAndUploadsACroppedPhoto() {
        val profile = openPlain("profile")
        await("profile details") { profile.text(R.id.etName) == "Spice Route Kitchen" }
        assertEquals("Anil Reddy", profile.text(R.id.etOwner))
        assertEquals("Hyderabad", profile.text(R.id.spinCity))
        assertEquals("30", profile.text(R.id.etMaxTime))

        // Without the permissions the button only asks for them.
        profile.findViewById<View>(R.id.btnUpload).click()
        // Three permissions are requested, the same three granted below.
        assertEquals(3, shadowOf(profile).lastRequestedPermission.requestedPermissions.size)
        // Robolectric records the permission request as an activity started for result with
        // ACTION_REQUEST_PERMISSIONS.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(profile).nextStartedActivityForResult.intent.action)

        shadowOf(app as Application).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        profile.findViewById<View>(R.id.btnUpload).click()
        val crop = shadowOf(profile).nextStartedActivityForResult
        assertEquals(CropImageActivity::class.java.name, crop.intent.component!!.className)

        // The cropper answers with the file of the crop.
        val cropped = File(app.cacheDir, "cropped.jpg")
        // A 48×32 JPEG stands in for the cropper's output; its width is checked on the server and
        // on screen.
        cropped.outputStream().use { Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(cropped)))

        // Uploads are stored under keys starting with img_. The wait is longer at 20 s because the
        // photo is encoded and sent.
        await("the upload on the server", 20.0) { state { uploads.keys.any { it.startsWith("img_") } } }
        val uploaded = state { uploads.entries.first { it.key.startsWith("img_") }.value.bytes() }
        // Decoding the stored bytes and finding width 48 shows the cropped file's image reached
        // the server at its own width.
        assertEquals(48, ImageIO.read(uploaded.inputStream()).width)
        val photo = profile.findViewById<ImageView>(R.id.imgRestaurant)
        // The photo view must end up holding a bitmap 48 pixels wide, the uploaded image.
        await("the uploaded photo shown", 20.0) { ((photo.drawable as? BitmapDrawable)?.bitmap?.width) == 48 }
    }

    /** PlainActivity with [type], as the settings rows open it, without signing in again; the controller can pause or destroy it. */
    private fun buildPlain(type: String, extras: Intent.() -> Unit = {}) =
        Robolectric.buildActivity(PlainActivity::class.java, Intent(app, PlainActivity::class.java).putExtra("type", type).apply(extras)).setup()

    /**
     * With the network cut, the profile load and a photo upload each fail with one toast, and the
     * screen stays usable after each.
     */
    @Test
    fun profileStaysUsableWhenTheNetworkFailsAndAFailedUploadIsTold() {
        start()
        cutNetwork()
        // Built directly after start(), so the screen's first load already meets the cut network.
        val profile = buildPlain("profile").get()
        await("the failed load") { ShadowToast.shownToastCount() == 1 }
        assertTrue(profile.touchable)
        assertFalse(profile.findViewById<View>(R.id.progressBar).isShown)

        shadowOf(app as Application).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        profile.findViewById<View>(R.id.btnUpload).click()
        val crop = shadowOf(profile).nextStartedActivityForResult
        val cropped = File(app.cacheDir, "cropped.jpg")
        cropped.outputStream().use { Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(cropped)))
        // The second toast belongs to the failed upload; the first was the failed load.
        await("the failed upload told", 20.0) { ShadowToast.shownToastCount() == 2 }
        assertTrue(profile.touchable)
    }

    /**
     * A successful change must update both the server and the saved password in shared preferences
     * under USER_PASSWORD.
     */
    @Test
    fun changePasswordUpdatesTheServerAndTheSavedPassword() {
        val screen = openPlain("password")
        screen.type(R.id.etCurrentPwd, SEED_PASSWORD)
        screen.type(R.id.etNewPwd, "newpass7")
        screen.type(R.id.etCnfPwd, "newpass7")
        screen.findViewById<View>(R.id.btnSubmit).click()
        await("password changed") { screen.isFinishing }
        assertEquals("newpass7", state { password })
        assertEquals("newpass7", app.getSharedPreferences(AppController.PREFS, Context.MODE_PRIVATE)
            .getString(AppController.USER_PASSWORD, null))
    }

    /**
     * Destroys the password screen while its request is pending; the test passes if the late reply
     * throws nothing.
     */
    @Test
    fun leavingThePasswordScreenBeforeTheReplyKeepsTheAppRunning() {
        start()
        val controller = buildPlain("password")
        val screen = controller.get()
        screen.type(R.id.etCurrentPwd, SEED_PASSWORD)
        screen.type(R.id.etNewPwd, "newpass7")
        screen.type(R.id.etCnfPwd, "newpass7")
        // The server holds its answer until the screen is gone.
        synchronized(server.state()) {
            screen.findViewById<View>(R.id.btnSubmit).click()
            controller.pause().stop().destroy()
        }
        // Waiting for the server to apply the change, then letting 1 s pass, gives the reply time
        // to reach the destroyed screen.
        await("password changed") { state { password } == "newpass7" }
        AppDriver.settle(1.0)
    }

    /**
     * Each bad input must show exactly one error, on the field at fault, and must leave the server
     * password unchanged.
     */
    @Test
    fun passwordFormChecksItsFields() {
        val screen = openPlain("password")
        // Fills all three fields, submits and returns the only error shown. single() fails if a
        // previous error is still shown, so each submit must clear the earlier ones.
        fun error(current: String, new: String, confirm: String): String {
            screen.type(R.id.etCurrentPwd, current)
            screen.type(R.id.etNewPwd, new)
            screen.type(R.id.etCnfPwd, confirm)
            screen.findViewById<View>(R.id.btnSubmit).click()
            return listOf(R.id.viewCurrentPwd, R.id.viewNewPwd, R.id.viewCnfPwd)
                .mapNotNull { screen.findViewById<TextInputLayout>(it).error?.toString() }.single()
        }
        assertEquals("Please enter current password", error("", "newpass7", "newpass7"))
        assertEquals("Please enter new password", error(SEED_PASSWORD, "", "newpass7"))
        // "abc12" has five characters, one under the six required.
        assertEquals("Please enter minimum 6 character password", error(SEED_PASSWORD, "abc12", "abc12"))
        assertEquals("Please enter confirm password", error(SEED_PASSWORD, "newpass7", ""))
        // A three-character confirmation gets the length message rather than the mismatch message,
        // so length is checked first.
        assertEquals("Please enter minimum 6 character password", error(SEED_PASSWORD, "newpass7", "abc"))
        assertEquals("Your confirm password and new password doesn't match", error(SEED_PASSWORD, "newpass7", "newpass8"))
        assertEquals("Old password and New password should not be same", error(SEED_PASSWORD, SEED_PASSWORD, SEED_PASSWORD))
        assertEquals(SEED_PASSWORD, state { password })
    }

    /**
     * Bank details load from the server, and a changed branch location is saved under the server's
     * "branch" key with the other fields kept.
     */
    @Test
    fun bankDetailsArePrefilledAndSaved() {
        val screen = openPlain("bank_details")
        await("bank details") { screen.text(R.id.ifsc_code) == "SBIN0001234" }
        assertEquals("Spice Route Kitchen", screen.text(R.id.accName))
        screen.type(R.id.branchLocation, "Gachibowli")
        screen.findViewById<View>(R.id.btnSubmit).click()
        await("saved") { screen.isFinishing }
        assertEquals("Bank details updated successfully", ShadowToast.getTextOfLatestToast())
        assertEquals(mapOf("id" to "1", "branch" to "Gachibowli", "account_number" to "123456789012"),
            state { bank.filterKeys { it in listOf("id", "branch", "account_number") } })
    }

    /**
     * With the network cut, both the load and a save of a fully filled form must end with the
     * screen usable and the loader hidden.
     */
    @Test
    fun bankDetailsScreenStaysUsableWhenTheNetworkFails() {
        start()
        cutNetwork()
        val screen = buildPlain("bank_details").get()
        val loader = screen.findViewById<View>(R.id.progressBar)
        await("the failed load") { screen.touchable && !loader.isShown }
        listOf(R.id.accName to "Spice Route Kitchen", R.id.accNumber to "123456789012", R.id.branchName to "SBI",
            R.id.branchLocation to "Gachibowli", R.id.ifsc_code to "SBIN0001234").forEach { (field, text) -> screen.type(field, text) }
        screen.findViewById<View>(R.id.btnSubmit).click()
        // Right after submit the screen blocks touches while the save runs.
        assertFalse(screen.touchable)
        await("the failed save") { screen.touchable && !loader.isShown }
        assertFalse(screen.isFinishing)
    }

    /**
     * Each field, when empty on its own, must show its own message in its error view.
     */
    @Test
    fun bankDetailsFormNamesTheFirstEmptyField() {
        val screen = openPlain("bank_details")
        await("bank details") { screen.text(R.id.ifsc_code).isNotEmpty() }
        val fields = listOf(R.id.accName to R.id.accNameError, R.id.accNumber to R.id.accNumberError,
            R.id.branchName to R.id.branchNameError, R.id.branchLocation to R.id.branchError, R.id.ifsc_code to R.id.ifscError)
        // Empties one field, submits, then puts the old text back, so that only one field is empty
        // at each submit.
        val messages = fields.map { (field, error) ->
            val before = screen.text(field)
            screen.type(field, "")
            screen.findViewById<View>(R.id.btnSubmit).click()
            screen.type(field, before)
            screen.text(error)
        }
        assertEquals(listOf("Enter account name", "Enter your account number", "Enter branch naame", "Enter branch",
            "Enter IfSC code"), messages)
        assertFalse(screen.isFinishing)
    }

    /**
     * The week's seven rows load from the server, and turning Sunday on with an earlier closing
     * time saves that row on the server.
     */
    @Test
    fun businessHoursAreLoadedAndSaved() {
        val screen = openPlain("business_hour")
        val rows = screen.findViewById<android.view.ViewGroup>(R.id.listItems)
        await("the week") { rows.childCount == 7 }
        // Rows run Monday to Sunday, so Sunday is at index 6 and Monday at index 0.
        val sunday = rows.getChildAt(6)
        assertEquals("Sunday", sunday.findViewById<TextView>(R.id.tvName).text)
        assertFalse(sunday.findViewById<SwitchCompat>(R.id.switchBtn).isChecked)
        assertEquals("10:30 PM", (rows.getChildAt(0).findViewById<Spinner>(R.id.spinTo).selectedItem as KeyValue).value)

        sunday.findViewById<SwitchCompat>(R.id.switchBtn).isChecked = true
        val to = sunday.findViewById<Spinner>(R.id.spinTo)
        // Moving the closing spinner two positions earlier is saved as to_time 21:30:00, with
        // from_time 09:00:00 and Sunday marked working.
        to.setSelection(to.selectedItemPosition - 2)
        screen.findViewById<View>(R.id.btnSubmit).click()
        await("saved") { screen.isFinishing }
        assertEquals(mapOf("is_working_day" to 1, "from_time" to "09:00:00", "to_time" to "21:30:00"),
            state { hours[6].filterKeys { it in listOf("is_working_day", "from_time", "to_time") } })
    }

    /**
     * Three failures must leave the hours screen usable: the server refusing the save without time
     * slots, a save with the network cut, and a load with the network cut.
     */
    @Test
    fun businessHoursStayUsableWithoutTimeSlotsOrNetwork() {
        // With no time slots on the server, the save is refused with a message starting "Select
        // valid timings".
        state { slots.clear() }
        val screen = openPlain("business_hour")
        val rows = screen.findViewById<android.view.ViewGroup>(R.id.listItems)
        await("the week") { rows.childCount == 7 && screen.touchable }
        screen.findViewById<View>(R.id.btnSubmit).click()
        await("the server's answer") { screen.texts().any { it.startsWith("Select valid timings") } }
        assertTrue(screen.touchable)
        assertFalse(screen.isFinishing)

        cutNetwork()
        screen.findViewById<View>(R.id.btnSubmit).click()
        await("the failed save") { ShadowToast.shownToastCount() == 1 }
        assertTrue(screen.touchable)
        assertFalse(screen.isFinishing)

        val offline = buildPlain("business_hour").get()
        // The count reaches two because the failed save already showed one toast.
        await("the failed load") { ShadowToast.shownToastCount() == 2 }
        assertTrue(offline.touchable)
        assertFalse(offline.findViewById<View>(R.id.progressBar).isShown)
    }

    /**
     * Times load as 15 and 30, and new values 20 and 45 are sent to the server's profile.
     */
    @Test
    fun preparationTimeIsLoadedAndUpdated() {
        val screen = openPlain("food_preparation_time")
        await("times") { screen.text(R.id.etMaxFoodPreparationTime) == "30" }
        assertEquals("15", screen.text(R.id.etMinFoodPreparationTime))
        screen.type(R.id.etMinFoodPreparationTime, "20")
        screen.type(R.id.etMaxFoodPreparationTime, "45")
        screen.findViewById<View>(R.id.btnContinue).click()
        await("updated") { screen.isFinishing }
        assertEquals("Preparation time updated successfully", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("20", "45"), state { listOf(profile["min_food_preparation_time"], profile["max_food_preparation_time"]) })
    }

    /**
     * Each bad pair shows its message in tvError, the screen stays open and the server keeps its
     * minimum of 15.
     */
    @Test
    fun preparationTimeFormChecksItsFields() {
        val screen = openPlain("food_preparation_time")
        await("times") { screen.text(R.id.etMaxFoodPreparationTime).isNotEmpty() }
        fun error(min: String, max: String): String {
            screen.type(R.id.etMinFoodPreparationTime, min)
            screen.type(R.id.etMaxFoodPreparationTime, max)
            screen.findViewById<View>(R.id.btnContinue).click()
            return screen.text(R.id.tvError)
        }
        assertEquals("Please enter Minimum Preparation Time", error("", "30"))
        assertEquals("Please enter Maximum Preparation Time", error("15", ""))
        // A minimum of 40 over a maximum of 30 is rejected.
        assertEquals("Minimum Preparation Time should less than Maximum Preparation time", error("40", "30"))
        assertFalse(screen.isFinishing)
        assertEquals("15", state { profile["min_food_preparation_time"] })
    }

    /**
     * With the network cut, the loader goes off after both a failed load and a failed update. An
     * update whose reply comes after the screen is destroyed must throw nothing.
     */
    @Test
    fun preparationTimeLoaderGoesOffOnANetworkErrorAndLeavingDuringTheUpdateCrashesNothing() {
        start()
        cutNetwork()
        val intent = Intent(app, `in`.cmt.activity.PlainActivity::class.java).putExtra("type", "food_preparation_time")
        val controller = Robolectric.buildActivity(PlainActivity::class.java, intent).setup()
        val screen = controller.get()
        val loaderOff = { screen.touchable && !screen.findViewById<View>(R.id.progressBar).isShown }
        await("the loader off after the failed load") { loaderOff() }
        screen.type(R.id.etMinFoodPreparationTime, "20")
        screen.type(R.id.etMaxFoodPreparationTime, "45")
        screen.findViewById<View>(R.id.btnContinue).click()
        // Touches are blocked as soon as the update starts.
        assertFalse(screen.touchable)
        await("the loader off after the failed update") { loaderOff() }
        assertFalse(screen.isFinishing)

        System.setProperty("api.host", server.url())
        // The server answers only once the screen is gone.
        synchronized(server.state()) {
            screen.findViewById<View>(R.id.btnContinue).click()
            controller.pause().stop().destroy()
        }
        // The server applying 20 shows the held request went through; settle gives the late reply
        // time to reach the destroyed screen.
        await("updated") { state { profile["min_food_preparation_time"] } == "20" }
        AppDriver.settle(0.5)
    }

    /**
     * Two coupons are listed, and deleting the first after the confirmation dialog leaves only
     * FLAT40 on the server.
     */
    @Test
    fun couponsAreListedAndOneIsDeletedAfterConfirming() {
        val screen = openPlain("manage_coupon")
        val list = screen.findViewById<RecyclerView>(R.id.couponsListView)
        await("coupons") { list.adapter?.itemCount == 2 }
        assertTrue(list.rowTexts().containsAll(listOf("Welcome offer", "WELCOME50", "Flat 40", "FLAT40")))

        list.getChildAt(0).findViewById<View>(R.id.deleteCouponBtn).click()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue("Are you sure you want to delete this coupon?" in AppDriver.texts(dialog.window!!.decorView))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).click()
        await("deleted") { list.adapter!!.itemCount == 1 }
        assertEquals("Coupon deleted successfully", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("FLAT40"), state { coupons.map { it["coupon_code"] } })
    }

    /**
     * An error page in answer to a delete leaves the list unchanged. Two deletes whose replies
     * overlap must still remove both rows.
     */
    @Test
    fun couponDeletesOutliveAnErrorPageAndOverlappingReplies() {
        val screen = openPlain("manage_coupon")
        val list = screen.findViewById<RecyclerView>(R.id.couponsListView)
        await("coupons") { list.adapter?.itemCount == 2 }
        // Lays out the rows so that getChildAt below returns them.
        list.rowTexts()
        // Taps the row's delete button, confirms the latest dialog and runs the main looper so the
        // request is sent.
        val confirmDelete = { row: Int ->
            list.getChildAt(row).findViewById<View>(R.id.deleteCouponBtn).click()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).click()
            shadowOf(Looper.getMainLooper()).idle()
        }

        serveErrorPage()
        confirmDelete(0)
        AppDriver.settle(1.0)
        // Both coupons remain, so the error page removed nothing on screen.
        assertEquals(2, list.adapter!!.itemCount)

        System.setProperty("api.host", server.url())
        synchronized(server.state()) {
            // The server answers neither delete until both are confirmed; it answers in turn.
            confirmDelete(0)
            Thread.sleep(500)
            // Row 1 is the second coupon as laid out before either reply, since the list has not
            // changed yet.
            confirmDelete(1)
        }
        await("both deleted") { list.adapter!!.itemCount == 0 }
        // An empty server list shows that both deletes reached the server.
        assertEquals(emptyList<Any>(), state { coupons.toList() })
    }

    /**
     * With the network cut the first load fails. After resuming with an error page served, the
     * screen blocks touches while it reloads, then becomes usable again.
     */
    @Test
    fun couponListStaysUsableWhenTheNetworkFailsOrAnErrorPageComes() {
        start()
        cutNetwork()
        val controller = buildPlain("manage_coupon")
        val screen = controller.get()
        await("the failed load") { screen.touchable && !screen.findViewById<View>(R.id.progressBar).isShown }
        serveErrorPage()
        // The pause and resume start a new load; touchable being false right after shows it is
        // running.
        controller.pause().resume()
        assertFalse(screen.touchable)
        await("the error page read") { screen.touchable }
    }

    /**
     * Opening with id 2 fills the form from that coupon and labels the button Update. Changing the
     * title saves only the title, keeping the discount type flat and the usage limit 3.
     */
    @Test
    fun editingACouponPrefillsItAndSavesTheChange() {
        val screen = openPlain("add_coupon") { putExtra("id", "2") }
        await("coupon") { screen.text(R.id.etCouponCode) == "FLAT40" }
        assertEquals("Update", screen.text(R.id.addCouponBtn))
        assertEquals("40", screen.text(R.id.etDiscoutValue))
        assertEquals("3", screen.text(R.id.etCouponLimit))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.couponLimitView).visibility)
        screen.type(R.id.etTitle, "Flat 40 weekend")
        screen.findViewById<View>(R.id.addCouponBtn).click()
        await("saved") { screen.isFinishing }
        assertEquals("Coupon updated successfully", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Flat 40 weekend", "flat", "3"),
            state { coupons[1].let { listOf(it["title"], it["discount_type"], it["coupon_usage_attempts"]) } })
    }

    /**
     * A failed save shows one toast and leaves the form usable. A refused save answered after
     * destroy changes nothing. An error page for another coupon leaves an empty, usable form.
     */
    @Test
    fun couponFormStaysUsableWhenASaveFailsAnErrorPageComesOrTheScreenLeftEarly() {
        start()
        val controller = buildPlain("add_coupon") { putExtra("id", "1") }
        val screen = controller.get()
        await("coupon") { screen.text(R.id.etCouponCode) == "WELCOME50" }
        cutNetwork()
        screen.findViewById<View>(R.id.addCouponBtn).click()
        await("the failed save") { ShadowToast.shownToastCount() == 1 }
        assertTrue(screen.touchable)

        // A refused save whose answer comes after the screen left.
        System.setProperty("api.host", server.url())
        // FLAT40 is coupon 2's code; the server refuses the save, and coupon 1 keeps WELCOME50.
        screen.type(R.id.etCouponCode, "FLAT40")
        synchronized(server.state()) {
            screen.findViewById<View>(R.id.addCouponBtn).click()
            controller.pause().stop().destroy()
        }
        AppDriver.settle(2.0)
        assertEquals("WELCOME50", state { coupons[0]["coupon_code"] })

        serveErrorPage()
        val broken = buildPlain("add_coupon") { putExtra("id", "2") }.get()
        AppDriver.settle(2.0)
        assertTrue(broken.touchable)
        // The error page filled nothing, so the code field stays empty.
        assertEquals("", broken.text(R.id.etCouponCode))
    }

    /**
     * Fields are checked in a fixed order, one message at a time, and no coupon is added until all
     * pass.
     */
    @Test
    fun newCouponFormChecksItsFieldsThenAddsTheCoupon() {
        val screen = openPlain("add_coupon")
        val submit = screen.findViewById<View>(R.id.addCouponBtn)
        // Submits and returns the error set on the given view, or null if none.
        fun error(id: Int): String? {
            submit.click()
            return screen.findViewById<TextView>(id).error?.toString()
        }
        // Opens the date picker and confirms its preset date, which is taken here as today; the
        // added coupon's end_date is checked against today below.
        fun pickToday(button: Int) {
            screen.findViewById<View>(button).click()
            (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).click()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("Please enter the coupon code", error(R.id.etCouponCode))
        screen.type(R.id.etCouponCode, "NEW25")
        assertEquals("Please enter the coupon title", error(R.id.etTitle))
        screen.type(R.id.etTitle, "New 25")
        assertEquals("Please enter the start date", error(R.id.btnFromDate))
        pickToday(R.id.btnFromDate)
        assertEquals("Please enter the end date", error(R.id.btnToDate))
        pickToday(R.id.btnToDate)
        assertEquals("Please enter the discount value", error(R.id.etDiscoutValue))
        screen.type(R.id.etDiscoutValue, "25")
        assertEquals("Please enter the minimum discount value", error(R.id.etMinDiscout))
        screen.type(R.id.etMinDiscout, "200")
        assertEquals("Please enter the maximum discount value", error(R.id.etMaxDiscout))
        screen.type(R.id.etMaxDiscout, "75")
        // Choosing multiple use makes the usage limit required.
        screen.findViewById<RadioButton>(R.id.rbMultiple).isChecked = true
        assertEquals("Please enter the coupon usage limit", error(R.id.etCouponLimit))
        // None of the refused submits reached the server.
        assertEquals(2, state { coupons.size })

        screen.type(R.id.etCouponLimit, "2")
        submit.click()
        await("added") { screen.isFinishing }
        assertEquals("Coupon added successfully", ShadowToast.getTextOfLatestToast())
        val added = state { coupons.last().toMap() }
        // percentage is never chosen in this test, so it is the form's preset discount type;
        // coupon_usage_type comes from the multiple radio button.
        assertEquals(listOf("NEW25", "percentage", "25", "multiple", "2", LocalDate.now().toString()),
            listOf("coupon_code", "discount_type", "discount_value", "coupon_usage_type", "coupon_usage_attempts", "end_date").map { added[it] })
    }

    /**
     * Payouts start on today's range, widen with a custom range, filter by status, and show an
     * empty-list message when nothing matches.
     */
    @Test
    fun payoutsKeepTodayAndAreFilteredByRangeAndStatusAndAnEmptyListSaysSo() {
        // Moving ORD0921 to today gives the default range exactly one pending payout.
        state { orders.first { it["ref_id"] == "ORD0921" }["service_date"] = LocalDate.now().toString() }
        val screen = openPlain("payouts")
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        await("today's pending payout") { list.adapter?.itemCount == 1 }
        assertTrue(list.rowTexts().containsAll(listOf("Order ID - #ORD0921", "Pending")))
        // A 30-day custom range shows 5 pending payouts, and status position 1 shows 7 completed
        // ones.
        screen.customRange(30)
        await("pending payouts") { list.adapter?.itemCount == 5 }

        val status = screen.findViewById<Spinner>(R.id.spinOrderStatus)
        status.setSelection(1)
        await("completed payouts") { list.adapter?.itemCount == 7 }
        assertTrue(list.rowTexts().containsAll(listOf("Completed", "Weekly settlement")))

        // With the settlements cleared, the pending list is empty too, so tvEmpty is shown and the
        // adapter holds no rows.
        state { settlements.clear() }
        status.setSelection(0)
        await("empty list") { screen.findViewById<View>(R.id.tvEmpty).isShown }
        assertEquals("No payouts found", screen.text(R.id.tvEmpty))
        assertEquals(0, list.adapter!!.itemCount)
    }

    /**
     * The page title is set straight away; the text arrives from the server.
     */
    @Test
    fun termsPageShowsTheServerText() {
        val screen = openPlain("terms")
        assertEquals("Terms & Conditions", screen.title)
        await("terms") { screen.text(R.id.tvContent).contains("Orders must be accepted or rejected within two minutes.") }
    }

    /**
     * Destroys the terms page while its request is held; the test passes if the late reply throws
     * nothing.
     */
    @Test
    fun leavingTheTermsPageBeforeTheReplyKeepsTheAppRunning() {
        start()
        // The server holds its answer until the page is gone.
        synchronized(server.state()) { buildPlain("terms").pause().stop().destroy() }
        AppDriver.settle(1.0)
    }

    /**
     * The unsettled amount is the sum of the server's Pending settlements, shown with two
     * decimals. For example, 1200 and 350.5 would show ₹1550.50, and the completed orders count is
     * 12.
     */
    @Test
    fun statisticsShowUnsettledAmountAndCompletedOrders() {
        val screen = openPlain("stats")
        val list = screen.findViewById<RecyclerView>(R.id.statsListView)
        await("stats") { list.adapter?.itemCount == 2 }
        val pending = state { settlements.filter { it["settlement_status"] == "Pending" }.sumOf { it["amount"].toString().toDouble() } }
        // Locale.ROOT keeps the decimal point a dot whatever the default locale.
        assertEquals(listOf("Unsettled Amount", "₹" + String.format(Locale.ROOT, "%.2f", pending), "Completed Orders", "12"),
            list.rowTexts())
    }

    /**
     * With the network cut the stats loader goes off. A second screen destroyed before its reply
     * must leave the app running.
     */
    @Test
    fun statisticsLoaderGoesOffOnANetworkErrorAndLeavingBeforeTheReplyCrashesNothing() {
        start()
        cutNetwork()
        val intent = Intent(app, `in`.cmt.activity.PlainActivity::class.java).putExtra("type", "stats")
        val screen = Robolectric.buildActivity(PlainActivity::class.java, intent).setup().get()
        await("the loader off") { screen.touchable && !screen.findViewById<View>(R.id.progressBar).isShown }

        System.setProperty("api.host", server.url())
        // The server answers only once the screen is gone.
        synchronized(server.state()) {
            // A new screen is built because the first was built while the network was cut; its
            // request is answered only after destroy.
            Robolectric.buildActivity(PlainActivity::class.java, intent).setup().pause().stop().destroy()
        }
        AppDriver.settle(1.0)
    }
}
