/*
 * Starts the app as one Compose tree that reads the saved brand and theme mode from private shared
 * preferences, applies them through the theme, and shows a short splash before crossfading to the
 * main content. Brand and mode are Compose state inside FixoraRoot. The appearance controller's
 * callbacks update that state and store the enum name back in preferences, so a selection both
 * recomposes the theme and is kept across launches.
 */
package com.dravidor.app

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Build
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.dravidor.app.core.designsystem.FixiAppearanceController
import com.dravidor.app.core.designsystem.FixiBrand
import com.dravidor.app.core.designsystem.FixiMotion
import com.dravidor.app.core.designsystem.FixiThemeMode
import com.dravidor.app.core.designsystem.FixoraTheme
import com.dravidor.app.fixi.FixoraApp
import kotlinx.coroutines.delay

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent { FixoraRoot() }
    }
}

@Composable
private fun FixoraRoot() {
    val context = LocalContext.current
    // Keyed on context, so the preferences object is fetched again only if the context changes;
    // the "brand" and "mode" keys below both live in this one file.
    val preferences = remember(context) { context.getSharedPreferences("fixi_appearance", Context.MODE_PRIVATE) }
    // The stored value is read only on first composition; later changes arrive through the
    // controller's callbacks, not by reading preferences again.
    var selectedBrand by remember { mutableStateOf(FixiBrand.fromPreference(preferences.getString("brand", null))) }
    var selectedMode by remember { mutableStateOf(FixiThemeMode.fromPreference(preferences.getString("mode", null))) }
    // Keyed on both selections, so every change builds a new controller that carries the current
    // values; each callback sets state first, which triggers recomposition, then saves
    // asynchronously with apply().
    val appearanceController = remember(selectedBrand, selectedMode) {
        FixiAppearanceController(
            brand = selectedBrand,
            mode = selectedMode,
            onBrandChange = {
                selectedBrand = it
                preferences.edit().putString("brand", it.name).apply()
            },
            onModeChange = {
                selectedMode = it
                preferences.edit().putString("mode", it.name).apply()
            }
        )
    }
    // Worked out again on every recomposition, so with SYSTEM the theme follows the device's dark
    // setting when it changes.
    val darkTheme = when (selectedMode) {
        FixiThemeMode.SYSTEM -> isSystemInDarkTheme()
        FixiThemeMode.LIGHT -> false
        FixiThemeMode.DARK -> true
    }
    // Not saved state, so recreating the activity, for example on rotation, shows the splash
    // again.
    var showSplash by remember { mutableStateOf(true) }

    // Keep the splash visible briefly before switching to the app content
    LaunchedEffect(Unit) {
        // The app appears after about 480 ms: this 280 ms wait plus the 200 ms crossfade.
        delay(280)
        showSplash = false
    }

    FixoraTheme(darkTheme = darkTheme, brand = selectedBrand, appearanceController = appearanceController) {
        Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
            Crossfade(targetState = showSplash, animationSpec = tween(FixiMotion.standardMillis), label = "splashToApp") { isSplash ->
                if (isSplash) SplashScreen() else {
                    FixoraApp()
                }
            }
        }
    }
}

@Composable
private fun SplashScreen() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon is decorative, with no content description, because the title text below names
        // the screen.
        Icon(Icons.Rounded.Build, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
        Spacer(Modifier.height(8.dp))
        Text(
            "FIXI",
            style = MaterialTheme.typography.headlineMedium,
            color = FixoraTheme.primaryOnSurface
        )
        Text("Todas tus reparaciones, bajo control", style = MaterialTheme.typography.bodyMedium, modifier = Modifier.padding(top = 4.dp))
    }
}
