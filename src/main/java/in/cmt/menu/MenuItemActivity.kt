/*
 * Hosts the menu-management screens in one container. onCreate reads the "type" extra and commits
 * the matching fragment into R.id.container; two of the screens also get a Serializable "payload"
 * extra. The options menu depends on which fragment is in the container and on
 * AppController.instance's menu, and its edit action swaps in AddCategoryFragment on the back
 * stack. userInteraction turns touch input for the whole window off or on.
 */
package `in`.cmt.menu

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import `in`.cmt.R
import `in`.cmt.app.AppController
import `in`.cmt.models.ItemAddonModel
import `in`.cmt.models.ItemQuantityModel

class MenuItemActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_menu_item)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        // Types are compared ignoring case, so "ADD_CAT" matches "add_cat". A missing type, or one
        // that matches no branch, commits nothing and leaves the container empty.
        if (intent != null && intent.hasExtra("type")) {
            if (intent.getStringExtra("type").equals("add_cat", true)) {
                supportFragmentManager.beginTransaction().replace(R.id.container, AddCategoryFragment())
                    .commit()
            } else if (intent.getStringExtra("type").equals("add_item", true)) {
                supportFragmentManager.beginTransaction().replace(R.id.container, AddItemFragment())
                    .commit()
            } else if (intent.getStringExtra("type").equals("item_list", true)) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.container, CategoryItemsFragment()).commit()
            } else if (intent.getStringExtra("type").equals("item_quantities", true)) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.container, ItemQuantitiesFragment()).commit()
            } else if (intent.getStringExtra("type").equals("add_item_quantity", true)) {
                // The as? cast turns a missing payload, or one of another class, into null, and
                // that null is what AddItemQuantityFragment then receives.
                var itemQuantityModel =
                    intent.getSerializableExtra("payload") as? ItemQuantityModel
                supportFragmentManager.beginTransaction()
                    .replace(R.id.container, AddItemQuantityFragment(itemQuantityModel))
                    .commit()
            } else if (intent.getStringExtra("type").equals("add_ons", true)) {
                supportFragmentManager.beginTransaction().replace(R.id.container, ItemAddOnFragment())
                    .commit()
            } else if (intent.getStringExtra("type").equals("add_addOn_item", true)) {
                // Uses the same cast, giving null on a missing or mismatched payload.
                var addonModel = intent.getSerializableExtra("payload") as? ItemAddonModel
                supportFragmentManager.beginTransaction()
                    .replace(R.id.container, AddItemAddonFragment(addonModel)).commit()
            }
        }
    }

    /**
     * Status 1 sets FLAG_NOT_TOUCHABLE so the window ignores touches, and any other value, e.g. 0,
     * clears it; calls must be paired or the screen stays untouchable.
     */
    fun userInteraction(status: Int) {
        if (status == 1) {
            // disable touch elements
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            // enable touch elements
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    /**
     * The edit item is inflated only when CategoryItemsFragment is in the container and the shared
     * menu and its priority are non-null. Returning true still shows an empty menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        var fragment = supportFragmentManager.findFragmentById(R.id.container)
        if (fragment is CategoryItemsFragment) {
            if (AppController.instance!!.menu != null
                && AppController.instance!!.menu!!.priority != null
            ) {
                menuInflater.inflate(R.menu.edit, menu)
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.navigation_edit) {
            // Opens the editor for the current menu by its id, with an empty second argument. The
            // menu is non-null whenever this item was inflated.
            val fragment = AddCategoryFragment.newInstance(
                AppController.instance!!.menu!!.id!!,
                ""
            )
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.enter,
                    R.anim.exit,
                    R.anim.pop_enter,
                    R.anim.pop_exit
                )
                .replace(R.id.container, fragment)
                .addToBackStack("tag")
                .commit()
        } else {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Finishes regardless of the back stack, so the edit fragment pushed above is not popped
     * first. The home/up item also ends here.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.pop_enter, R.anim.pop_exit)
    }
}
