/*
 * Each public function passes one Screen to InfoPage, so all six pages look the same and differ
 * only in the screenName they show.
 */
package com.zenravel.jackpot_view.ui.main

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zenravel.jackpot_view.data.models.Screen

// The six pages of the drawer's More section.
@Composable
private fun InfoPage(screen: Screen) {
    // The text fills the whole area, with 16dp of padding inside it, and uses the theme's
    // headlineSmall style.
    Text(
        text = screen.screenName,
        modifier = Modifier.fillMaxSize().padding(16.dp),
        style = MaterialTheme.typography.headlineSmall
    )
}

/**
 * These are the functions the NavHost in BuildContent calls for the static routes.
 */
@Composable
fun aboutUsScreen() = InfoPage(Screen.AboutUs)

@Composable
fun contactUsScreen() = InfoPage(Screen.ContactUs)

@Composable
fun disclaimerScreen() = InfoPage(Screen.Disclaimer)

@Composable
fun dmcaScreen() = InfoPage(Screen.DMCA)

@Composable
fun privacyPolicyScreen() = InfoPage(Screen.PrivacyPolicy)

@Composable
fun termsAndConditionsScreen() = InfoPage(Screen.TermsAndConditions)
