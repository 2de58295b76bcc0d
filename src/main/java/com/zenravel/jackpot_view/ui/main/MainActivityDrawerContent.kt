/*
 * Draws the main screen's navigation drawer as a column of clickable rows. Each row closes the
 * drawer, may start a view-model fetch, writes its route into the shared selectedScreen state and
 * then navigates to that route. Three view-model states control what appears. isLoggedIn gates the
 * account header and the Report, BatHistory and Logout rows. selectedScreen decides which row gets
 * the selectedMenuColor highlight. showMore expands or collapses the block of secondary links.
 * Because every row reads the same selectedScreen value for its highlight and for navigate, the
 * highlighted row matches the last destination chosen from this drawer.
 */
package com.zenravel.jackpot_view.ui.main

import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DrawerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.zenravel.jackpot_view.R
import com.zenravel.jackpot_view.data.models.Screen
import com.zenravel.jackpot_view.theme.backgroundBlue
import com.zenravel.jackpot_view.theme.selectedMenuColor
import com.zenravel.jackpot_view.utils.AppPreferences
import com.zenravel.jackpot_view.utils.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * An extension on ColumnScope, so each Row and Spacer below stacks vertically inside the caller's
 * Column. All menu state is read from activity.viewModel, so callers only need to supply the
 * scope, drawer state, nav controller and progress flag.
 */
@Composable
internal fun ColumnScope.MainActivityDrawerContent(
    activity: MainActivity,
    scope: CoroutineScope,
    drawerState: DrawerState,
    navController: NavHostController,
    showProgressBar: MutableState<Boolean>
) {
    // Account header with the logged in id and the current balance
    if (activity.viewModel.isLoggedIn.value) {
        Spacer(modifier = Modifier.height(40.dp))
        // Modifier order matters here: the first padding acts as an outer margin, the background
        // then paints a rounded card inside it, and the second padding insets the text within that
        // card.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp, 6.dp)
                .background(selectedMenuColor, RoundedCornerShape(12.dp))
                .padding(12.dp, 6.dp)
        ) {
            Column {
                Row {
                    // The id is read from shared preferences on every composition; if the
                    // LOGGED_IN_ID key is absent, the default "" makes the label read just "ID :
                    // ".
                    Text(
                        text = "ID : " + AppPreferences.getInstance(activity)
                            .sharedPreferences.getString("LOGGED_IN_ID", "")
                    )
                }
                Row {
                    // Empty contentDescription: the balance icon carries no accessible label of
                    // its own.
                    Image(
                        painter = painterResource(R.drawable.balance),
                        contentDescription = "",
                        modifier = Modifier.requiredSize(24.dp)
                    )
                    // Falls back to "0" both when no balance response has been stored yet and when
                    // the response holds a null bal.
                    val bal = activity.viewModel.balanceResponse.value?.bal ?: "0"
                    Text(
                        text = bal,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }
        }
    }
    // This gap is always shown and separates the header, or the top of the drawer, from the menu
    // rows.
    Spacer(modifier = Modifier.height(40.dp))

    // Home row; its background turns selectedMenuColor only while selectedScreen equals
    // Screen.Home.route, otherwise it stays transparent.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp, 6.dp)
            .clickable {
                // drawerState.close() suspends, so it runs in a coroutine on the main dispatcher;
                // the click handler does not wait for it, and navigation starts while the drawer
                // is still animating closed.
                scope.launch(Dispatchers.Main) { drawerState.close() }
                // The progress bar is shown for a fixed 500 ms on the main looper, timed
                // independently of getTodayResult rather than tied to when its data arrives.
                showProgressBar.value = true
                Handler(Looper.getMainLooper()).postDelayed({
                    showProgressBar.value = false
                }, 500L)
                // Today's result is requested before navigating, so the Home screen starts with
                // fresh data each time it is chosen from the drawer.
                activity.viewModel.getTodayResult()
                // selectedScreen is written before navigate so that the route passed to navigate
                // and the highlight checks in every row read the same value.
                activity.viewModel.selectedScreen.value = Screen.Home.route
                navController.navigate(activity.viewModel.selectedScreen.value)
            }
            .background(
                if (activity.viewModel.selectedScreen.value == Screen.Home.route) selectedMenuColor else Color.Transparent,
                RoundedCornerShape(12.dp)
            )
            .padding(6.dp, 6.dp)
    ) {
        Image(
            painter = painterResource(R.drawable.home),
            contentDescription = Screen.Home.screenName,
            modifier = Modifier.requiredSize(24.dp)
        )
        Spacer(modifier = Modifier.width(5.dp))
        Text(
            text = Screen.Home.screenName,
            style = MaterialTheme.typography.titleMedium
        )
    }

    // Result row; same close, load, select and navigate sequence as Home, but without the progress
    // bar.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp, 6.dp)
            .clickable {
                scope.launch(Dispatchers.Main) { drawerState.close() }
                // Resets the result date to today as "yyyy-MM-dd" (four-digit year, two-digit
                // month and day joined by dashes), discarding any date picked earlier on the
                // Result screen.
                activity.viewModel.resultDate.value =
                    AppUtils.getDate("yyyy-MM-dd", System.currentTimeMillis())
                // The freshly stored date is passed straight to getResult, so the request and the
                // stored date always agree.
                activity.viewModel.getResult(activity.viewModel.resultDate.value)
                activity.viewModel.selectedScreen.value = Screen.Result.route
                navController.navigate(activity.viewModel.selectedScreen.value)
            }
            .background(
                if (activity.viewModel.selectedScreen.value == Screen.Result.route) selectedMenuColor else Color.Transparent,
                RoundedCornerShape(12.dp)
            )
            .padding(6.dp, 6.dp)
    ) {
        Image(
            painter = painterResource(R.drawable.results),
            contentDescription = Screen.Result.screenName,
            modifier = Modifier.requiredSize(24.dp)
        )
        Spacer(modifier = Modifier.width(5.dp))
        Text(
            text = Screen.Result.screenName,
            style = MaterialTheme.typography.titleMedium
        )
    }

    // Report is offered only to logged-in users, matching the header gate above.
    if (activity.viewModel.isLoggedIn.value) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp, 6.dp)
                .clickable {
                    scope.launch(Dispatchers.Main) { drawerState.close() }
                    // Both the server time and the report are requested before navigating; the
                    // activity is passed to getReport, presumably for preference or context
                    // access.
                    activity.viewModel.getServerTimeResponse()
                    activity.viewModel.getReport(activity)
                    activity.viewModel.selectedScreen.value = Screen.Report.route
                    navController.navigate(activity.viewModel.selectedScreen.value)
                }
                .background(
                    if (activity.viewModel.selectedScreen.value == Screen.Report.route) selectedMenuColor else Color.Transparent,
                    RoundedCornerShape(12.dp)
                )
                .padding(6.dp, 6.dp)
        ) {
            Image(
                painter = painterResource(R.drawable.report),
                contentDescription = Screen.Report.screenName,
                modifier = Modifier.requiredSize(24.dp)
            )
            Spacer(modifier = Modifier.width(5.dp))
            Text(
                text = Screen.Report.screenName,
                style = MaterialTheme.typography.titleMedium
            )
        }
    }

    // Bet history row, also shown only when logged in.
    if (activity.viewModel.isLoggedIn.value) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp, 6.dp)
                .clickable {
                    scope.launch(Dispatchers.Main) { drawerState.close() }
                    // Like the Result row, the history date is reset to today's "yyyy-MM-dd"
                    // string on every open from the drawer.
                    activity.viewModel.batHistoryDate.value =
                        AppUtils.getDate("yyyy-MM-dd", System.currentTimeMillis())
                    // getBatHistory receives both the activity and the date just stored, so the
                    // first load always covers today.
                    activity.viewModel.getBatHistory(activity, activity.viewModel.batHistoryDate.value)
                    activity.viewModel.selectedScreen.value = Screen.BatHistory.route
                    navController.navigate(activity.viewModel.selectedScreen.value)
                }
                .background(
                    if (activity.viewModel.selectedScreen.value == Screen.BatHistory.route) selectedMenuColor else Color.Transparent,
                    RoundedCornerShape(12.dp)
                )
                .padding(6.dp, 6.dp)
        ) {
            Image(
                painter = painterResource(R.drawable.bet_details),
                contentDescription = Screen.BatHistory.screenName,
                modifier = Modifier.requiredSize(24.dp)
            )
            Spacer(modifier = Modifier.width(5.dp))
            Text(
                text = Screen.BatHistory.screenName,
                style = MaterialTheme.typography.titleMedium
            )
        }
    }

    // Toggles the expandable "More" section
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp, 6.dp)
            .clickable {
                // Only flips showMore. It neither closes the drawer nor navigates, and this row
                // has no highlight background because it is not a destination.
                activity.viewModel.showMore.value = !activity.viewModel.showMore.value
            }
            .padding(6.dp, 6.dp)
    ) {
        // The More header reuses the AboutUs vector icon, tinted backgroundBlue.
        Image(
            imageVector = Screen.AboutUs.resource,
            contentDescription = Screen.AboutUs.screenName,
            modifier = Modifier.requiredSize(24.dp),
            colorFilter = ColorFilter.tint(backgroundBlue)
        )
        Spacer(modifier = Modifier.width(5.dp))
        // weight(1f) lets the label take all remaining width, which pushes the dropdown arrow to
        // the row's end.
        Text(
            text = "More",
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            style = MaterialTheme.typography.titleMedium
        )
        // The arrow is always ArrowDropDown; it does not flip with showMore.
        Image(
            imageVector = Icons.Default.ArrowDropDown,
            contentDescription = Screen.AboutUs.screenName,
            colorFilter = ColorFilter.tint(backgroundBlue)
        )
    }

    // The secondary links render only while showMore is true. Collapsing hides them but leaves
    // selectedScreen unchanged.
    if (activity.viewModel.showMore.value) {
        // About Us row; like the rows after it, it only closes the drawer, sets the route and
        // navigates, with no data request.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp, 6.dp)
                .clickable {
                    scope.launch(Dispatchers.Main) { drawerState.close() }
                    activity.viewModel.selectedScreen.value = Screen.AboutUs.route
                    navController.navigate(activity.viewModel.selectedScreen.value)
                }
                .background(
                    if (activity.viewModel.selectedScreen.value == Screen.AboutUs.route) selectedMenuColor else Color.Transparent,
                    RoundedCornerShape(12.dp)
                )
                .padding(6.dp, 6.dp)
        ) {
            Image(
                imageVector = Screen.AboutUs.resource,
                contentDescription = Screen.AboutUs.screenName,
                modifier = Modifier.requiredSize(24.dp),
                colorFilter = ColorFilter.tint(backgroundBlue)
            )
            Spacer(modifier = Modifier.width(5.dp))
            Text(
                text = Screen.AboutUs.screenName,
                style = MaterialTheme.typography.titleMedium
            )
        }

        // Contact Us row, using the same pattern as About Us.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp, 6.dp)
                .clickable {
                    scope.launch(Dispatchers.Main) { drawerState.close() }
                    activity.viewModel.selectedScreen.value = Screen.ContactUs.route
                    navController.navigate(activity.viewModel.selectedScreen.value)
                }
                .background(
                    if (activity.viewModel.selectedScreen.value == Screen.ContactUs.route) selectedMenuColor else Color.Transparent,
                    RoundedCornerShape(12.dp)
                )
                .padding(6.dp, 6.dp)
        ) {
            Image(
                imageVector = Screen.ContactUs.resource,
                contentDescription = Screen.ContactUs.screenName,
                modifier = Modifier.requiredSize(24.dp),
                colorFilter = ColorFilter.tint(backgroundBlue)
            )
            Spacer(modifier = Modifier.width(5.dp))
            Text(
                text = Screen.ContactUs.screenName,
                style = MaterialTheme.typography.titleMedium
            )
        }

        // Disclaimer row; its highlight follows selectedScreen like the others.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp, 6.dp)
                .clickable {
                    scope.launch(Dispatchers.Main) { drawerState.close() }
                    activity.viewModel.selectedScreen.value = Screen.Disclaimer.route
                    navController.navigate(activity.viewModel.selectedScreen.value)
                }
                .background(
                    if (activity.viewModel.selectedScreen.value == Screen.Disclaimer.route) selectedMenuColor else Color.Transparent,
                    RoundedCornerShape(12.dp)
                )
                .padding(6.dp, 6.dp)
        ) {
            Image(
                imageVector = Screen.Disclaimer.resource,
                contentDescription = Screen.Disclaimer.screenName,
                modifier = Modifier.requiredSize(24.dp),
                colorFilter = ColorFilter.tint(backgroundBlue)
            )
            Spacer(modifier = Modifier.width(5.dp))
            Text(
                text = Screen.Disclaimer.screenName,
                style = MaterialTheme.typography.titleMedium
            )
        }

        // DMCA row, using the same close, select and navigate sequence.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp, 6.dp)
                .clickable {
                    scope.launch(Dispatchers.Main) { drawerState.close() }
                    activity.viewModel.selectedScreen.value = Screen.DMCA.route
                    navController.navigate(activity.viewModel.selectedScreen.value)
                }
                .background(
                    if (activity.viewModel.selectedScreen.value == Screen.DMCA.route) selectedMenuColor else Color.Transparent,
                    RoundedCornerShape(12.dp)
                )
                .padding(6.dp, 6.dp)
        ) {
            Image(
                imageVector = Screen.DMCA.resource,
                contentDescription = Screen.DMCA.screenName,
                modifier = Modifier.requiredSize(24.dp),
                colorFilter = ColorFilter.tint(backgroundBlue)
            )
            Spacer(modifier = Modifier.width(5.dp))
            Text(
                text = Screen.DMCA.screenName,
                style = MaterialTheme.typography.titleMedium
            )
        }

        // Privacy Policy row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp, 6.dp)
                .clickable {
                    scope.launch(Dispatchers.Main) { drawerState.close() }
                    activity.viewModel.selectedScreen.value = Screen.PrivacyPolicy.route
                    navController.navigate(activity.viewModel.selectedScreen.value)
                }
                .background(
                    if (activity.viewModel.selectedScreen.value == Screen.PrivacyPolicy.route) selectedMenuColor else Color.Transparent,
                    RoundedCornerShape(12.dp)
                )
                .padding(6.dp, 6.dp)
        ) {
            Image(
                imageVector = Screen.PrivacyPolicy.resource,
                contentDescription = Screen.PrivacyPolicy.screenName,
                modifier = Modifier.requiredSize(24.dp),
                colorFilter = ColorFilter.tint(backgroundBlue)
            )
            Spacer(modifier = Modifier.width(5.dp))
            Text(
                text = Screen.PrivacyPolicy.screenName,
                style = MaterialTheme.typography.titleMedium
            )
        }

        // Terms and Conditions row, the last entry inside the expandable block.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp, 6.dp)
                .clickable {
                    scope.launch(Dispatchers.Main) { drawerState.close() }
                    activity.viewModel.selectedScreen.value = Screen.TermsAndConditions.route
                    navController.navigate(activity.viewModel.selectedScreen.value)
                }
                .background(
                    if (activity.viewModel.selectedScreen.value == Screen.TermsAndConditions.route) selectedMenuColor else Color.Transparent,
                    RoundedCornerShape(12.dp)
                )
                .padding(6.dp, 6.dp)
        ) {
            Image(
                imageVector = Screen.TermsAndConditions.resource,
                contentDescription = Screen.TermsAndConditions.screenName,
                modifier = Modifier.requiredSize(24.dp),
                colorFilter = ColorFilter.tint(backgroundBlue)
            )
            Spacer(modifier = Modifier.width(5.dp))
            Text(
                text = Screen.TermsAndConditions.screenName,
                style = MaterialTheme.typography.titleMedium
            )
        }
    }

    // Logout appears only when logged in and sits after the expandable block, so it stays visible
    // whether or not More is open.
    if (activity.viewModel.isLoggedIn.value) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp, 6.dp)
                .clickable {
                    // Unlike the other rows, both steps run inside one coroutine. close() suspends
                    // until the drawer has finished closing, and only then does the logout step
                    // run.
                    scope.launch(Dispatchers.Main) {
                        drawerState.close()
                        // CloseDrawerAndLogout(drawerState, activity) returns a function value
                        // that is invoked immediately by the trailing ().
                        CloseDrawerAndLogout(drawerState, activity)()
                    }
                }
                .background(
                    if (activity.viewModel.selectedScreen.value == Screen.Logout.route) selectedMenuColor else Color.Transparent,
                    RoundedCornerShape(12.dp)
                )
                .padding(6.dp, 6.dp)
        ) {
            // The logout icon is a drawable resource tinted backgroundBlue, like the vector icons
            // in the More section.
            Image(
                painter = painterResource(R.drawable.logout),
                contentDescription = Screen.Logout.screenName,
                modifier = Modifier.requiredSize(24.dp),
                colorFilter = ColorFilter.tint(backgroundBlue)
            )
            Spacer(modifier = Modifier.width(5.dp))
            // The label comes from Screen.Logout.screenName, like every other destination row.
            Text(
                text = Screen.Logout.screenName,
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}
