/*
 * Holds fixed Compose UI pieces for the call-blocking screen as reusable lambdas. These include a
 * white title text, a back-arrow icon, the action labels "Ok", "Add" and "Delete", and the field
 * labels "prefix" and "number".
 */
package com.calldorado.blocking.activity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object BlockingComposableSingletons {
    val `lambda-1`: @Composable () -> Unit = {
        Text("Call Blocking", color = Color.White)
    }

    val `lambda-2`: @Composable () -> Unit = {
        Icon(Icons.Filled.ArrowBack, "")
    }

    /**
     * The RowScope receiver lets this and the other row-scoped lambdas fill content slots that run
     * inside a row, such as a button's content.
     */
    val `lambda-3`: @Composable RowScope.() -> Unit = {
        Text("Ok")
    }

    val `lambda-4`: @Composable () -> Unit = {
        Text("Blocked numbers")
    }

    val `lambda-5`: @Composable RowScope.() -> Unit = {
        Text("Add")
    }

    val `lambda-6`: @Composable RowScope.() -> Unit = {
        Text("Delete")
    }

    val `lambda-7`: @Composable () -> Unit = {
        Text("prefix")
    }

    val `lambda-8`: @Composable () -> Unit = {
        Text("number")
    }
}
