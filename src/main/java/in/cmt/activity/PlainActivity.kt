/*
 * Shows one screen picked by the launching intent's "type" extra. onCreate installs the toolbar as
 * the action bar, then walks an if-else chain and puts the first matching fragment into
 * R.id.container. Some branches also set the title or pass the fragment values read from other
 * extras. The up arrow and the back key both end in onBackPressed, which finishes the activity
 * with a pop animation. userInteraction and setSnackBar are public helpers: one blocks or restores
 * touch on the whole window, the other shows a long snackbar over the content.
 */
package `in`.cmt.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar

import `in`.cmt.R
import `in`.cmt.databinding.ActivityPlainBinding
import `in`.cmt.fragments.OrderArrivalFragment
import `in`.cmt.fragments.PreQuestDetailsFragment
import `in`.cmt.fragments.PreparationTimeFragment
import `in`.cmt.fragments.UnderMaintenanceFragment
import `in`.cmt.fragments.main.OrdersFragment
import `in`.cmt.fragments.main.PreQuestOrdersFragment
import `in`.cmt.fragments.main.StaticsFragment
import `in`.cmt.fragments.setting.AddStoreCouponFragment
import `in`.cmt.fragments.setting.AllOrdersFragment
import `in`.cmt.fragments.setting.BankDetailsFragment
import `in`.cmt.fragments.setting.BusinessFragment
import `in`.cmt.fragments.setting.CMSFragment
import `in`.cmt.fragments.setting.PasswordFragment
import `in`.cmt.fragments.setting.PayoutsFragment
import `in`.cmt.fragments.setting.ProfileFragment
import `in`.cmt.fragments.setting.SettingFragment
import `in`.cmt.fragments.setting.VendorCouponsFragment
import `in`.cmt.menu.MenuFragment
import `in`.cmt.models.VendorTodayStatsModel

class PlainActivity : AppCompatActivity() {

    private lateinit var binder: ActivityPlainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated before setContentView and setSupportActionBar, because both need
        // its root and its toolbar.
        binder = ActivityPlainBinding.inflate(layoutInflater)
        setContentView(binder.root)
        setSupportActionBar(binder.toolbar)
        // The action bar was installed from the toolbar on the line above, so the non-null
        // assertions hold. Home-as-up makes the arrow deliver a MenuItem to onOptionsItemSelected.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        // Branches are tried in order and the first match wins. If the extra is null or matches no
        // branch, no fragment is placed and the container stays empty.
        if (intent != null && intent.hasExtra("type")) {
            // Most branches use Kotlin's nullable String.equals with ignoreCase, so "Profile" and
            // "profile" open the same screen. The underMaintenance and New Order branches use ==
            // and need the exact case.
            if (intent.getStringExtra("type").equals("business_hour", ignoreCase = true)) {
                supportFragmentManager.beginTransaction().replace(R.id.container, BusinessFragment()).commit()
            } else if (intent.getStringExtra("type").equals("password", ignoreCase = true)) {
                supportFragmentManager.beginTransaction().replace(R.id.container, PasswordFragment()).commit()
            } else if (intent.getStringExtra("type").equals("profile", ignoreCase = true)) {
                // Only the profile branch restyles the toolbar, with a brand background, a white
                // title and its own navigation icon.
                binder.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBrand))
                binder.toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white))
                binder.toolbar.setNavigationIcon(R.drawable.ic_arrow_right)
                supportFragmentManager.beginTransaction().replace(R.id.container, ProfileFragment()).commit()
            } else if (intent.getStringExtra("type").equals("all_orders", ignoreCase = true)) {
                val mFragment = AllOrdersFragment()
                // This branch falls back to "Pre Order" when orderType is missing. The
                // All_Orders_Type branch below passes the extra through unchanged, null included.
                mFragment.order_type = intent.getStringExtra("orderType") ?: "Pre Order"
                supportFragmentManager.beginTransaction().replace(R.id.container, mFragment).commit()
            } else if (intent.getStringExtra("type").equals("payouts", ignoreCase = true)) {
                supportFragmentManager.beginTransaction().replace(R.id.container, PayoutsFragment()).commit()
            } else if (intent.getStringExtra("type").equals("bank_details", ignoreCase = true)) {
                supportFragmentManager.beginTransaction().replace(R.id.container, BankDetailsFragment()).commit()
            } else if (intent.getStringExtra("type").equals("preReQuest", ignoreCase = true)) {
                supportFragmentManager.beginTransaction().replace(R.id.container, PreQuestOrdersFragment()).commit()
            } else if (intent.getStringExtra("type").equals("preQuest_Details", ignoreCase = true)) {
                val mFragment = PreQuestDetailsFragment()
                // The bid flag from the intent, false when absent, is handed to the fragment
                // before the transaction is committed.
                mFragment.checkBidStatus(intent.getBooleanExtra("bidStatus",false))
                supportFragmentManager.beginTransaction().replace(R.id.container, mFragment).commit()
            } else if (intent.getStringExtra("type").equals("All_Orders_Type", ignoreCase = true)) {
                val mFragment = AllOrdersFragment()
                mFragment.order_type = intent.getStringExtra("orderType")
                supportFragmentManager.beginTransaction().replace(R.id.container, mFragment).commit()
            } else if (intent.getStringExtra("type") == "underMaintenance") {
                // Assigning title changes the text shown in the support action bar above the
                // fragment.
                title = getString(R.string.hint_under_maintenance)
                val mFragment = UnderMaintenanceFragment()
                mFragment.isDefault = intent.getBooleanExtra("underMaintenance",false)
                supportFragmentManager.beginTransaction().replace(R.id.container, mFragment).commit()
            } else if (intent.getStringExtra("type") == "New Order") {
                title = getString(R.string.hint_new_order_request)
                val mFragment = OrderArrivalFragment()
                // The reference id comes from an extra whose key is the same "New Order" string
                // that the type matched.
                mFragment.refID = intent.getStringExtra("New Order")
                intent.getBooleanExtra("underMaintenance",false)
                supportFragmentManager.beginTransaction().replace(R.id.container, mFragment).commit()
            } else if (intent.getStringExtra("type").equals("terms", ignoreCase = true)) {
                title = getString(R.string.hint_terms)
                supportFragmentManager.beginTransaction().replace(R.id.container, CMSFragment()).commit()
            } else if (intent.getStringExtra("type").equals("OrderList", ignoreCase = true)) {
                // The OrderList extra must hold a VendorTodayStatsModel; a missing or other-typed
                // value makes the non-null cast throw before any fragment is placed. The model's
                // name becomes the title and its type is passed to OrdersFragment.
                val model = intent.getSerializableExtra("OrderList") as VendorTodayStatsModel
                title = model.name
                supportFragmentManager.beginTransaction().replace(R.id.container, OrdersFragment(model.type)).commit()
            } else if (intent.getStringExtra("type").equals("stats", ignoreCase = true)) {
                title = getString(R.string.txt_statics)
                supportFragmentManager.beginTransaction().replace(R.id.container, StaticsFragment()).commit()
            } else if (intent.getStringExtra("type").equals("categories", ignoreCase = true)) {
                title = getString(R.string.txt_categories)
                supportFragmentManager.beginTransaction().replace(R.id.container, MenuFragment()).commit()
            } else if (intent.getStringExtra("type").equals("setting", ignoreCase = true)) {
                title = getString(R.string.title_settings)
                supportFragmentManager.beginTransaction().replace(R.id.container, SettingFragment()).commit()
            } else if (intent.getStringExtra("type").equals("food_preparation_time", ignoreCase = true)) {
                title = getString(R.string.tit_preparation_time)
                supportFragmentManager.beginTransaction().replace(R.id.container, PreparationTimeFragment()).commit()
            } else if (intent.getStringExtra("type").equals("manage_coupon", ignoreCase = true)) {
                title = getString(R.string.tit_manage_coupon)
                supportFragmentManager.beginTransaction().replace(R.id.container, VendorCouponsFragment()).commit()
            } else if (intent.getStringExtra("type").equals("add_coupon", ignoreCase = true)) {
                val id = intent.getStringExtra("id")
                // A null or empty id picks the add-coupon title and any other value the edit
                // title. The id itself, possibly null, goes to the fragment either way.
                title = if (id.isNullOrEmpty()) getString(R.string.tit_add_coupons) else getString(R.string.tit_edit_coupons)
                supportFragmentManager.beginTransaction().replace(R.id.container, AddStoreCouponFragment(id)).commit()
            }
        }
    }

    // status 1 blocks touch input on the window, anything else restores it
    fun userInteraction(status: Int) {
        if (status == 1) {
            // FLAG_NOT_TOUCHABLE is passed as its own mask so only that bit changes. It stays set
            // until this is called with another status, and while set no view in the window
            // receives touch events.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item closes the activity here, not only the home arrow; super is still called
        // to supply the return value.
        onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The activity finishes first and the pop animation then replaces the default exit
        // transition. Base back handling never runs, so back always closes the whole activity.
        finish()
        overridePendingTransition(R.anim.pop_enter, R.anim.pop_exit)
    }

    fun setSnackBar(message: String) {
        // Anchoring to android.R.id.content places the long snackbar at the bottom of the
        // activity's content, over whichever fragment is shown.
        val snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
        snackbar.show()
    }

}
