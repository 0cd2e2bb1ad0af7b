/*
 * Hosts the order detail screen. It reads the ref_id extra and puts an OrderDetailFragment into
 * the container, and that fragment calls userInteraction to block touches during its requests.
 * Back and the toolbar's up button both go through onBackPressed, which closes the activity when
 * the detail fragment is on top and otherwise pops the pushed reject or delivery screen.
 */
package `in`.cmt.order

import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import `in`.cmt.R

class OrderActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        // The ref_id extra is required; launching without it throws here.
        val fragment:Fragment = OrderDetailFragment.newInstance(intent.getStringExtra("ref_id")!!,"")
        val fm: FragmentManager = supportFragmentManager
        fm.beginTransaction().replace(R.id.container, fragment).commit()
    }

    // Blocks touch input on the window while status is 1
    fun userInteraction(status: Int) {
        if (status == 1) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        if (fragment is OrderDetailFragment) {
            finish()
            // Called after finish so that closing uses the pop animations.
            overridePendingTransition(R.anim.pop_enter, R.anim.pop_exit)
        } else {
            super.onBackPressed()
        }
    }
}
