/*
 * Shows a scrollable list of licences, fetched once from LicenseRepository, as tappable rows, each
 * with its name and a divider. Tapping a row stores that licence's index and raises a flag that
 * opens an alert dialog with the licence's full text as its title. LicenseScreen holds both values
 * in remembered state. Dismissing the dialog or pressing its close button only clears the flag.
 */
package com.calldorado.sdk.ui.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import callid.name.announcer.R
import com.calldorado.sdk.ui.repository.License
import com.calldorado.sdk.ui.repository.LicenseRepository

@Composable
fun LicenseScreen() {
    // Remembered, so the repository is queried once while this screen stays in composition rather
    // than on every recomposition.
    val licenses = remember { LicenseRepository.getLicenses() }
    val showDialog = remember { mutableStateOf(false) }
    // Its starting 0 is never shown on its own, because the dialog only opens after a tap has set
    // the index.
    val selectedLicenseIndex = remember { mutableStateOf<Int>(0) }
    LazyColumn() {
        items(licenses) { license ->
            LicenseRow(license) {
                showDialog.value = true
                // indexOf compares by equality, so the dialog shows the first entry equal to the
                // tapped one.
                selectedLicenseIndex.value = licenses.indexOf(license)
            }
        }
    }

    if (showDialog.value) {
        AlertDialog(
            onDismissRequest = { showDialog.value = false },
            title = {
                Text(text = licenses[selectedLicenseIndex.value].licenseText)
            },
            confirmButton = {
                Button(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp),
                    onClick = {
                        showDialog.value = false
                    }
                ) {
                    Icon(painter = painterResource(R.drawable.calldorado_a_close_icon),
                        contentDescription = "Go back",
                        tint = colorResource(id = R.color.cdo_color_black)
                    )
                }
            }
        )
    }
}

@Composable
fun LicenseRow(license: License, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 18.dp, top = 18.dp, bottom = 18.dp)
            .clickable { onClick() }
    ) {
        Text(text = license.name, fontSize = 18.sp)
    }
    // The divider sits outside the Row, so it is not part of the clickable area.
    Divider(modifier = Modifier
        .padding(start = 4.dp, end = 4.dp))
}
