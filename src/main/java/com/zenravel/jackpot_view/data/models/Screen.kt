/*
 * Navigation destinations, each pairing a display label, a Material icon and a route string.
 */
package com.zenravel.jackpot_view.data.models

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.List
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * values() returns entries in declaration order, from Home to Logout.
 */
enum class Screen(val screenName: String, val resource: ImageVector, val route: String) {
    Home("Home", Icons.Default.Home, "home"),
    /**
     * Result, Report, BatHistory and Print share the List icon, so only label and route tell them
     * apart.
     */
    Result("Result", Icons.Default.List, "result"),
    Report("Report", Icons.Default.List, "report"),
    BatHistory("Bat History", Icons.Default.List, "batHistory"),
    Print("Print", Icons.Default.List, "print"),
    /**
     * The five info pages share the Info icon; their routes use snake_case, unlike batHistory.
     */
    AboutUs("About Us", Icons.Default.Info, "about_us"),
    ContactUs("Contact Us", Icons.Default.Info, "contact_us"),
    Disclaimer("Disclaimer", Icons.Default.Info, "disclaimer"),
    DMCA("DMCA", Icons.Default.Info, "dmca"),
    PrivacyPolicy("Privacy Policy", Icons.Default.Info, "privacy_policy"),
    TermsAndConditions("Terms & Conditions", Icons.Default.Info, "terms_conditions"),
    Logout("Logout", Icons.Default.ExitToApp, "logout"),
}
