/*
 * Opens MainActivity and finishes at once, so Back from the main screen never returns here.
 */
package belrovan.blogger.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import belrovan.blogger.main.MainActivity

/**
 * The app's entry, started again by logout(): opens the main screen and finishes.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An explicit intent, which startApp in the tests reads back.
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
